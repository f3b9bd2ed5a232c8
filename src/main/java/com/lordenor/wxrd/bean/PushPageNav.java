/*
 * Describes where a push notification should lead and opens that screen in a new task. nav first
 * checks for a web page: if is_wap is 1 and url is non-empty, it opens url in WebViewFragment when
 * the url contains a fixed host string, and in WebAdFragment otherwise. Failing that, action is
 * matched against the three route constants to open the invite page, the task list or the exchange
 * screen.
 */
package com.lordenor.wxrd.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.ui.ExchangeFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.WebAdFragment;
import com.lordenor.wxrd.ui.WebViewFragment;

public class PushPageNav {

    /**
     * 邀请码页面
     */
    public static final String INVITE = "invite";

    /**
     * 任务列表
     */
    public static final String TASK = "task";

    /**
     * 积分兑换
     */
    public static final String EXCHANGE = "exchange";

    /**
     * url
     */
    public String url;

    /**
     * 是否wap页面
     */
    public int is_wap;

    /**
     * 客户端跳转路由
     */
    public String action;

    /**
     * 判断是否是wap页面
     */
    public boolean isWap() {
        // Only the exact value 1 counts as a web page; 0 or any other value falls through to
        // action routing.
        return is_wap == 1;
    }

    /**
     * 推送跳转处理
     *
     * @param mActivity
     * @param nav
     */
    public static void nav(Context mActivity, PushPageNav nav) {
        if (nav == null) {
            return;
        }
        // A web entry whose url is empty is not opened here and falls back to action routing.
        if (nav.isWap() && !TextUtils.isEmpty(nav.url)) {
            if (nav.url.contains("reader.example")) {
                Bundle b = new Bundle();
                b.putString("url", nav.url);
                MoreActivity.startFragmentInNewTask(mActivity, WebViewFragment.class, b);
            } else {
                Bundle b = new Bundle();
                b.putString("url", nav.url);
                MoreActivity.startFragmentInNewTask(mActivity, WebAdFragment.class, b);
            }
            return;
        }
        // An unknown or null action opens nothing. equals is called on the constant, so a null
        // action raises no exception.
        if (INVITE.equals(nav.action)) {
            Bundle b = new Bundle();
            b.putString("url", NetWorkConfig.buildUidUrl("/user/invite"));
            MoreActivity.startFragmentInNewTask(mActivity, WebViewFragment.class, b);
        } else if (TASK.equals(nav.action)) {
            MoreActivity.startFragmentInNewTask(mActivity, NewSignFragment.class, new Bundle());
        } else if (EXCHANGE.equals(nav.action)) {
            MoreActivity.startFragmentInNewTask(mActivity, ExchangeFragment.class, ExchangeFragment.buildArguments());
        }
    }
}
