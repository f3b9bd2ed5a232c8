package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.share.ShareInfo;

import rx.functions.Action0;

/**
 * The ShareInfo is captured when the action is built, so a later call uses that same reference.
 * Fragment and ShareInfo go, in that order, to shareWeixinOneKey.
 */
final class ArticleDetailFragmentNew$$Lambda$48 implements Action0 {
    private final ArticleDetailFragmentNew arg$1;
    private final ShareInfo arg$2;

    private ArticleDetailFragmentNew$$Lambda$48(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = shareInfo;
    }

    public static Action0 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        return new ArticleDetailFragmentNew$$Lambda$48(articleDetailFragmentNew, shareInfo);
    }

    private static Action0 create(ArticleDetailFragmentNew articleDetailFragmentNew, ShareInfo shareInfo) {
        return new ArticleDetailFragmentNew$$Lambda$48(articleDetailFragmentNew, shareInfo);
    }

    @Override
    public void call() {
        this.arg$1.shareWeixinOneKey(this.arg$2);
    }
}
