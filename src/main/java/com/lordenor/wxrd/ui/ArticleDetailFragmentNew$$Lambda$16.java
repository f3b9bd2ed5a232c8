/*
 * Runnable that, when run, calls runDelayedTask on the fragment captured at construction.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$16 implements Runnable {
    /**
     * Held strongly, so while this Runnable is pending or referenced the fragment stays reachable.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$16(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a fresh instance on every call; keep the posted one to remove it later.
     */
    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$16(articleDetailFragmentNew);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$16(articleDetailFragmentNew);
    }

    @Override
    public void run() {
        this.arg$1.runDelayedTask();
    }
}
