/*
 * Runnable that, when run, calls hideFontPrompt on the fragment captured at construction.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$12 implements Runnable {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$12(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Builds a new Runnable on each call; removing a posted callback from a Handler needs the
     * exact instance that was posted, not a second one from this factory.
     */
    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$12(articleDetailFragmentNew);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$12(articleDetailFragmentNew);
    }

    @Override
    public void run() {
        this.arg$1.hideFontPrompt();
    }
}
