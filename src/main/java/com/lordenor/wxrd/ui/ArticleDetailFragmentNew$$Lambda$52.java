package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

/**
 * Forwards the boolean and HttpException, after the fragment and the captured string, to
 * onArticleDataFailed. The exception is passed through exactly as given, null included.
 */
final class ArticleDetailFragmentNew$$Lambda$52 implements HttpAction {
    private final ArticleDetailFragmentNew arg$1;
    private final String arg$2;

    private ArticleDetailFragmentNew$$Lambda$52(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = str;
    }

    public static HttpAction lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$52(articleDetailFragmentNew, str);
    }

    private static HttpAction create(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$52(articleDetailFragmentNew, str);
    }

    @Override
    public void call(boolean z, HttpException httpException) {
        this.arg$1.onArticleDataFailed(this.arg$2, z, httpException);
    }
}
