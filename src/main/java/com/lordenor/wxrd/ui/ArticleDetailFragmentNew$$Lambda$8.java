/*
 * A shared, stateless Action1 that casts each emitted value to Throwable and hands it to the
 * static logUserConfigError. create always returns the same instance.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$8 implements Action1 {
    private static final ArticleDetailFragmentNew$$Lambda$8 instance = new ArticleDetailFragmentNew$$Lambda$8();

    private ArticleDetailFragmentNew$$Lambda$8() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ArticleDetailFragmentNew.logUserConfigError((Throwable) obj);
    }
}
