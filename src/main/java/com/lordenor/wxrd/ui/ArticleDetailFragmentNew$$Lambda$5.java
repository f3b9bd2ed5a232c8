/*
 * Routes click events to the fragment's onSharePromptClick, passing along the clicked View.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

final class ArticleDetailFragmentNew$$Lambda$5 implements View.OnClickListener {
    /**
     * The fragment that receives every click from this listener.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$5(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a new listener per call, bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$5(articleDetailFragmentNew);
    }

    private static View.OnClickListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$5(articleDetailFragmentNew);
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes through unchanged, so one listener can serve several views and the
        // fragment can tell them apart.
        this.arg$1.onSharePromptClick(view);
    }
}
