/*
 * A single shared, stateless HttpAction that forwards every failure flag and exception to the
 * static logHttpException. create always returns the same instance, so no object is allocated per
 * request.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

final class ArticleDetailFragmentNew$$Lambda$71 implements HttpAction {
    private static final ArticleDetailFragmentNew$$Lambda$71 instance = new ArticleDetailFragmentNew$$Lambda$71();

    private ArticleDetailFragmentNew$$Lambda$71() {
    }

    public static HttpAction create() {
        return instance;
    }

    @Override
    public void call(boolean result, HttpException httpException) {
        ArticleDetailFragmentNew.logHttpException(result, httpException);
    }
}
