/*
 * Click listener that hands every click, with the clicked View, to onRetryClick on the captured
 * fragment.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$15 implements View.OnClickListener {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$15(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static View.OnClickListener lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$15(articleDetailFragmentNew);
    }

    private static View.OnClickListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$15(articleDetailFragmentNew);
    }

    @Override
    public void onClick(View view) {
        // The View passed is the one the framework reports as clicked, so the same listener can be
        // set on several views and onRetryClick receives whichever was clicked.
        this.arg$1.onRetryClick(view);
    }
}
