/*
 * Runnable that, when run, passes a string fixed at construction to logLoadTime on the captured
 * fragment.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$13 implements Runnable {
    private final ArticleDetailFragmentNew arg$1;
    /**
     * Fixed at creation, so the value logged is whatever was passed to lambdaFactory$, not a value
     * read at run time.
     */
    private final String arg$2;

    private ArticleDetailFragmentNew$$Lambda$13(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$13(articleDetailFragmentNew, str);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$13(articleDetailFragmentNew, str);
    }

    @Override
    public void run() {
        this.arg$1.logLoadTime(this.arg$2);
    }
}
