/*
 * Packages a call to the fragment's fillShareThumb as an RxJava Action0, carrying the ShareInfo
 * chosen at creation. Action0 takes no arguments, so the ShareInfo must be captured here. Every
 * call passes that same object, which means repeated calls act on one shared instance.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.share.ShareInfo;

import rx.functions.Action0;

final class ArticleDetailFragmentNew$$Lambda$65 implements Action0 {
    private final ArticleDetailFragmentNew fragment;
    private final ShareInfo shareInfo;

    private ArticleDetailFragmentNew$$Lambda$65(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        this.fragment = articleDetailFragmentNew;
        this.shareInfo = shareInfo;
    }

    public static Action0 create(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        return new ArticleDetailFragmentNew$$Lambda$65(articleDetailFragmentNew, shareInfo);
    }

    private static Action0 newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        return new ArticleDetailFragmentNew$$Lambda$65(articleDetailFragmentNew, shareInfo);
    }

    @Override
    public void call() {
        this.fragment.fillShareThumb(this.shareInfo);
    }
}
