/*
 * Pairs a fragment with a string captured at build time; each emitted item is cast to UserInfo and
 * passed with that string to shareWeixinCircle.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.UserInfo;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$49 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;
    /**
     * Fixed when the action is built, so every item is paired with this same string.
     */
    private final String arg$2;

    private ArticleDetailFragmentNew$$Lambda$49(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = str;
    }

    /**
     * Each call builds a new action holding both captured values.
     */
    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$49(articleDetailFragmentNew, str);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$49(articleDetailFragmentNew, str);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a UserInfo throws ClassCastException here; a null item passes the
        // cast unchanged.
        this.arg$1.shareWeixinCircle(this.arg$2, (UserInfo) obj);
    }
}
