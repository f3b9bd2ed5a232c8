/*
 * Turns a login outcome into a comment-count update. create binds the fragment, and onLoginResult
 * passes the boolean result on to updateCommentCount without checking it, so the fragment decides
 * what a failed login means for the count.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.LoginListener;

final class ArticleDetailFragmentNew$$Lambda$61 implements LoginListener {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$61(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static LoginListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$61(articleDetailFragmentNew);
    }

    private static LoginListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$61(articleDetailFragmentNew);
    }

    @Override
    public void onLoginResult(boolean result) {
        this.fragment.updateCommentCount(result);
    }
}
