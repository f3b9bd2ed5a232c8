/*
 * Passes each config response to the fragment's ignoreConfig. Emitted values are cast to
 * BaseResponseModel before the call, so the stream must emit that type. The listener keeps only
 * the fragment reference and adds no filtering or error handling.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.net.BaseResponseModel;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$9 implements Action1 {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$9(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$9(articleDetailFragmentNew);
    }

    private static Action1 newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$9(articleDetailFragmentNew);
    }

    @Override
    public void call(Object obj) {
        this.fragment.ignoreConfig((BaseResponseModel) obj);
    }
}
