/*
 * Init listener for loading one channel. On success it requests the article list using the channel
 * id and the saved last-article config. On failure it ends the refresh and sets up a retry path.
 * Both retry paths show progress and then call loadArticles with the same channel id.
 */
package com.lordenor.wxrd.ui;

import android.text.TextUtils;
import android.view.View;

import com.lordenor.wxrd.bean.LastArticleConfig;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.listener.OnInitListener;

class HomeListFragment$2 implements OnInitListener {
    final HomeListFragment fragment;
    final String channelId;
    final LastArticleConfig config;

    HomeListFragment$2(HomeListFragment homeListFragment, String str, LastArticleConfig lastArticleConfig) {
        this.fragment = homeListFragment;
        this.channelId = str;
        this.config = lastArticleConfig;
    }

    @Override
    public void onSuccess() {
        // behot_time, oid and step come from the config, while -1, null and 10 are fixed for every
        // call.
        this.fragment.requestArticleList(this.channelId, this.config.behot_time, -1, this.config.oid, null, 10, this.config.step);
    }

    @Override
    public void onError(String str) {
        this.fragment.finishRefresh();
        // A null or empty message shows the empty view with a delayed click listener and returns.
        // Any other message only installs the repeat runnable.
        if (TextUtils.isEmpty(str)) {
            this.fragment.mFrameView.setEmptyShown(true);
            this.fragment.mFrameView.setEmptyListener(new OnDelayedClickListener(HomeListFragment$2$$Lambda$1.lambdaFactory$(this, this.channelId)));
            return;
        }
        this.fragment.mFrameView.setRepeatRunnable(HomeListFragment$2$$Lambda$2.lambdaFactory$(this, this.channelId));
    }

    final void onEmptyClick(String str, View view) {
        this.fragment.mFrameView.setProgressShown(true);
        this.fragment.loadArticles(str);
    }

    final void retryInit(String str) {
        this.fragment.mFrameView.setProgressShown(true);
        this.fragment.loadArticles(str);
    }
}
