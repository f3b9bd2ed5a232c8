/*
 * Packages a fragment as a Runnable whose run calls recordWeixinShare on it, so that call can be
 * handed off and run later.
 */
package com.lordenor.wxrd.ui;

final class ArticleDetailFragmentNew$$Lambda$47 implements Runnable {
    /**
     * Captured at construction; each run acts on this same fragment.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$47(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a new Runnable per call.
     */
    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$47(articleDetailFragmentNew);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$47(articleDetailFragmentNew);
    }

    @Override
    public void run() {
        // Takes no arguments and returns nothing; running it again calls recordWeixinShare again.
        this.arg$1.recordWeixinShare();
    }
}
