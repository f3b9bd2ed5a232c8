/*
 * Wraps the fragment's hideSharePrompt in a Runnable so it can be posted for later execution. run
 * invokes it on whichever thread executes the Runnable, with no thread switch of its own, so the
 * poster chooses the thread.
 */
package com.lordenor.wxrd.ui;

final class ArticleDetailFragmentNew$$Lambda$72 implements Runnable {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$72(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$72(articleDetailFragmentNew);
    }

    private static Runnable newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$72(articleDetailFragmentNew);
    }

    @Override
    public void run() {
        this.fragment.hideSharePrompt();
    }
}
