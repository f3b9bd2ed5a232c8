package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

final class ArticleDetailFragmentNew$$Lambda$54 implements HttpAction {
    /**
     * One shared instance. logHttpException gets only the boolean and the exception, with
     * no fragment or other captured state.
     */
    private static final ArticleDetailFragmentNew$$Lambda$54 instance = new ArticleDetailFragmentNew$$Lambda$54();

    private ArticleDetailFragmentNew$$Lambda$54() {
    }

    public static HttpAction lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(boolean z, HttpException httpException) {
        ArticleDetailFragmentNew.logHttpException(z, httpException);
    }
}
