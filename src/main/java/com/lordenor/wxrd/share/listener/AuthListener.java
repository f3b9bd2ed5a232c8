package com.lordenor.wxrd.share.listener;

/**
 * Answer of an authorisation or share: a SendAuth.Resp after a WeChat authorisation, the login
 * JSONObject after a QQ one.
 */
public interface AuthListener {
    void onComplete(Object result);

    void onFail(boolean isCancel, Exception e);
}
