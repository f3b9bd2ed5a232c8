/*
 * Relays a generic callback payload to the fragment's onCollectResult. The payload is passed as a
 * plain Object with no cast or null check, so whatever the caller of onCallBack supplies,
 * including null, reaches the fragment unchanged.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final class ArticleDetailFragmentNew$$Lambda$62 implements CallBackParamListener {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$62(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static CallBackParamListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$62(articleDetailFragmentNew);
    }

    private static CallBackParamListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$62(articleDetailFragmentNew);
    }

    @Override
    public void onCallBack(Object obj) {
        this.fragment.onCollectResult(obj);
    }
}
