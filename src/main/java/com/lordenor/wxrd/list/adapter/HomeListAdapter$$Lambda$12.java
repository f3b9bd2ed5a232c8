/*
 * Click listener that holds a DislikePopupWindow, a View, an int and an Article together with the
 * adapter that owns them. A click calls the adapter's instance method onDislikeItemClick with
 * those four captured values first and the clicked view last. The view captured at build time and
 * the view handed to onClick can be different objects.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.ui.menu.DislikePopupWindow;

final /* synthetic */ class HomeListAdapter$$Lambda$12 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    private final DislikePopupWindow arg$2;
    private final View arg$3;
    private final int arg$4;
    private final Article arg$5;

    private HomeListAdapter$$Lambda$12(HomeListAdapter homeListAdapter, DislikePopupWindow dislikePopupWindow, View view, int i, Article article) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = dislikePopupWindow;
        this.arg$3 = view;
        // The int is fixed when the listener is built and is sent unchanged on every click.
        this.arg$4 = i;
        this.arg$5 = article;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, DislikePopupWindow dislikePopupWindow, View view, int i, Article article) {
        return new HomeListAdapter$$Lambda$12(homeListAdapter, dislikePopupWindow, view, i, article);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, DislikePopupWindow dislikePopupWindow, View view, int i, Article article) {
        return new HomeListAdapter$$Lambda$12(homeListAdapter, dislikePopupWindow, view, i, article);
    }

    /**
     * This goes through an instance call on arg$1, so a null adapter would throw
     * NullPointerException when the click arrives, not when the listener is built.
     */
    public void onClick(View view) {
        this.arg$1.onDislikeItemClick(this.arg$2, this.arg$3, this.arg$4, this.arg$5, view);
    }
}
