/*
 * Holds a URL string and, when run, hands it to the fragment's openUrlIntent. The string is
 * captured at creation and not checked, so a null or malformed value is passed through and
 * handled, if at all, by openUrlIntent.
 */
package com.lordenor.wxrd.ui;

final class ArticleDetailFragmentNew$$Lambda$66 implements Runnable {
    private final ArticleDetailFragmentNew fragment;
    private final String url;

    private ArticleDetailFragmentNew$$Lambda$66(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        this.fragment = articleDetailFragmentNew;
        this.url = str;
    }

    public static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$66(articleDetailFragmentNew, str);
    }

    private static Runnable newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$66(articleDetailFragmentNew, str);
    }

    @Override
    public void run() {
        this.fragment.openUrlIntent(this.url);
    }
}
