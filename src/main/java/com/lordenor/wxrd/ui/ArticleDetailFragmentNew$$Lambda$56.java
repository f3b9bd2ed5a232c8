package com.lordenor.wxrd.ui;

import cn.callerio.news.net.BaseResponseModel;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$56 implements Action1 {
    /**
     * Captures nothing, so one instance is shared. Each item is cast to BaseResponseModel before
     * ignoreConfig.
     */
    private static final ArticleDetailFragmentNew$$Lambda$56 instance = new ArticleDetailFragmentNew$$Lambda$56();

    private ArticleDetailFragmentNew$$Lambda$56() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ArticleDetailFragmentNew.ignoreConfig((BaseResponseModel) obj);
    }
}
