package com.lordenor.wxrd.share.config;

import android.text.TextUtils;

import cn.callerio.news.utils.SP2Util;

/**
 * Share and WeChat settings.
 */
public class ShareConstants {
    private static final String WITHDRAW_WX_ID = "YOUR_WITHDRAW_WX_APP_ID";
    private static boolean isExchange;

    private ShareConstants() {
    }

    /**
     * WeChat app id for the withdraw binding: the one the server gave with the exchange task, or
     * the built-in one.
     */
    public static String getWithdrawWxId() {
        String appId = SP2Util.getString("WECHAT_APPID2");
        return TextUtils.isEmpty(appId) ? WITHDRAW_WX_ID : appId;
    }

    /**
     * Set while a WeChat authorisation for the exchange (withdraw) binding is under way.
     */
    public static void setIsExchange(boolean exchange) {
        isExchange = exchange;
    }
}
