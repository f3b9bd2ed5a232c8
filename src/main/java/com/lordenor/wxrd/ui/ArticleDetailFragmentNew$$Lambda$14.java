/*
 * Runnable that, when run, calls showSharePrompt on the fragment captured at construction.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$14 implements Runnable {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$14(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Each call yields a distinct Runnable; to cancel a posted one, keep the instance that was
     * posted, since another from this factory is not equal to it.
     */
    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$14(articleDetailFragmentNew);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$14(articleDetailFragmentNew);
    }

    @Override
    public void run() {
        this.arg$1.showSharePrompt();
    }
}
