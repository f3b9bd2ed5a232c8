/*
 * Packages a call to the fragment's recordWeixinCircleShare as a Runnable so it can be posted and
 * run later. The UserInfo reference is fixed when create runs, so run passes that same object
 * rather than one looked up when the task executes.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.UserInfo;

final class ArticleDetailFragmentNew$$Lambda$64 implements Runnable {
    private final ArticleDetailFragmentNew fragment;
    private final UserInfo userInfo;

    private ArticleDetailFragmentNew$$Lambda$64(ArticleDetailFragmentNew articleDetailFragmentNew, UserInfo userInfo) {
        this.fragment = articleDetailFragmentNew;
        this.userInfo = userInfo;
    }

    public static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew, UserInfo userInfo) {
        return new ArticleDetailFragmentNew$$Lambda$64(articleDetailFragmentNew, userInfo);
    }

    private static Runnable newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, UserInfo userInfo) {
        return new ArticleDetailFragmentNew$$Lambda$64(articleDetailFragmentNew, userInfo);
    }

    @Override
    public void run() {
        this.fragment.recordWeixinCircleShare(this.userInfo);
    }
}
