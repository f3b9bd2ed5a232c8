/*
 * Wraps the QQ SDK's Tencent object for login, sharing and invitations, plus a server request that
 * forwards the login data. One IUiListener field serves login, share and onActivityResult. Each
 * setAuthListener overload replaces it, adapting an AuthListener or a PlatformActionListener when
 * needed. When the field is null, safeListener supplies a listener that ignores every answer.
 * onActivityResult passes the listener current at that moment to the SDK, so it must be set before
 * the result arrives.
 */
package com.lordenor.wxrd.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.share.PlatformActionListener;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;

/**
 * QQ through its SDK: login, sharing, and the server request that binds the QQ account.
 * Share types: 4 and 9 to QZone, 5 and 10 to a QQ friend.
 */
public class TencentQQImpl {
    /**
     * Action of the server request that binds (or logs in with) the QQ login; its last value
     * says which.
     */
    private static final String ACTION_AUTH = "qq_auth";

    /**
     * Also sent as appName in every share bundle.
     */
    private final String appId;
    private final Tencent tencent;
    /**
     * Replaced by every setAuthListener call, and null clears it.
     */
    private IUiListener listener;
    private HttpManager.ResponseParamsListener requestListener;

    public TencentQQImpl(Context context, String appId) {
        this.appId = appId;
        this.tencent = Tencent.createInstance(appId, context);
    }

    /**
     * Gets the login JSONObject after authorize, anything after a share.
     */
    public void setAuthListener(AuthListener authListener) {
        // A null AuthListener clears the field rather than wrapping null. An SDK error becomes
        // onFail(false, e), where e carries the SDK message or a null message when the error is
        // null. A cancel becomes onFail(true, null).
        this.listener = authListener == null ? null : new IUiListener() {
            @Override
            public void onComplete(Object response) {
                authListener.onComplete(response);
            }

            @Override
            public void onError(UiError error) {
                authListener.onFail(false, new Exception(error == null ? null : error.errorMessage));
            }

            @Override
            public void onCancel() {
                authListener.onFail(true, null);
            }
        };
    }

    public void setAuthListener(PlatformActionListener actionListener) {
        this.listener = actionListener == null ? null : new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The type is always 0 here, and the raw SDK response is stored under the key
                // response.
                Map<String, Object> result = new HashMap<>();
                result.put("response", response);
                actionListener.onComplete(0, result);
            }

            @Override
            public void onError(UiError error) {
                actionListener.onError(0, new Exception(error == null ? null : error.errorMessage));
            }

            @Override
            public void onCancel() {
                actionListener.onCancel(0);
            }
        };
    }

    /**
     * Stored as given, null included.
     */
    public void setAuthListener(IUiListener uiListener) {
        this.listener = uiListener;
    }

    public void setRequestListener(HttpManager.ResponseParamsListener listener) {
        this.requestListener = listener;
    }

    public void authorize(Activity activity) {
        // Requests the all scope. The listener current at this call gets the login answer.
        tencent.login(activity, "all", safeListener());
    }

    public void bindAccount(Activity activity, String accessToken, String appId, String openid, String action) {
        // Captures requestListener now, so a later setRequestListener does not redirect this
        // request's answer.
        final HttpManager.ResponseParamsListener listener = requestListener;
        // Sends accessToken, appId, openid and action in that order. The appId sent is the
        // argument, not the field.
        HttpManager.requestWithParams(activity, ACTION_AUTH, new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean success, int code, Map<String, String> params, String content) {
                if (listener != null) {
                    listener.onSuccess(success, code, params, content);
                }
            }

            @Override
            public void onFail(boolean netWorkErr, Exception e) {
                if (listener != null) {
                    listener.onFail(netWorkErr, e);
                }
            }
        }, accessToken, appId, openid, action);
    }

    /**
     * onShared and fallback are for the WeChat-like call shape; QQ answers through the auth
     * listener.
     */
    public void share(Activity activity, int type, ShareInfo info, Runnable onShared, Action0 fallback) {
        // A null info does nothing: there is no SDK call and no listener callback.
        if (info == null) {
            return;
        }
        Bundle params = buildParams(info);
        // Type 4 or 9 goes to QZone. Every other type goes to QQ, not only 5 and 10.
        if (type == 4 || type == 9) {
            tencent.shareToQzone(activity, params, safeListener());
        } else {
            tencent.shareToQQ(activity, params, safeListener());
        }
    }

    public void inviteFriend(Activity activity, ShareInfo info, IUiListener uiListener) {
        if (info != null) {
            // Uses the given listener, not the field, so the stored listener is left as it is; a
            // null info sends nothing.
            tencent.shareToQQ(activity, buildParams(info), uiListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, safeListener());
    }

    private Bundle buildParams(ShareInfo info) {
        Bundle params = new Bundle();
        params.putString("title", info.title);
        params.putString("summary", info.description);
        // share_url wins when it is non-empty. For example, share_url "" with url set sends url.
        params.putString("targetUrl", TextUtils.isEmpty(info.share_url) ? info.url : info.share_url);
        params.putString("imageUrl", info.thumb);
        params.putString("appName", appId);
        return params;
    }

    /**
     * Returns the field when it is set, else a new listener that does nothing, so SDK calls never
     * receive null.
     */
    private IUiListener safeListener() {
        if (listener != null) {
            return listener;
        }
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        };
    }
}
