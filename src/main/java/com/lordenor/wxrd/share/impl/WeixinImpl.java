package com.lordenor.wxrd.share.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.util.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import cn.callerio.news.wxapi.WXAction;
import rx.functions.Action0;

/**
 * WeChat through its SDK: authorisation, sharing, and the server requests that log in or bind
 * with the authorisation code. Answers of WeChat come back through WXEntryActivity.
 * Share types: 1 link to moments, 2 link to a friend, 6 image to a friend, 8 image to moments.
 */
public class WeixinImpl {
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    /**
     * Action of the server request that turns an authorisation code into a login or a binding;
     * its last value says which ("login", "binding", "binding-wechat-pay").
     */
    private static final String ACTION_AUTH = "wechat_auth";
    private static final int THUMB_SIZE = 150;

    private final Context context;
    private final String appId;
    private final IWXAPI api;
    private AuthListener authListener;
    private HttpManager.ResponseParamsListener requestListener;

    public WeixinImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public void setAuthListener(AuthListener listener) {
        this.authListener = listener;
    }

    /**
     * Gets the server's answer to requestUserInfo / bindAccount; its content is the "items"
     * JSON when there is one, else the whole body.
     */
    public void setRequestListener(HttpManager.ResponseParamsListener listener) {
        this.requestListener = listener;
    }

    public void authorize(Activity activity) {
        AuthListener listener = authListener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        WXAction.getInstance().setAuthListener(listener);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            WXAction.getInstance().takeAuthListener();
            if (listener != null) {
                listener.onFail(false, new Exception("WeChat is not available"));
            }
        }
    }

    public void requestUserInfo(Activity activity, SendAuth.Resp resp, String action) {
        requestAuth(activity, resp, action);
    }

    public void bindAccount(Activity activity, SendAuth.Resp resp, String action) {
        requestAuth(activity, resp, action);
    }

    private void requestAuth(Activity activity, SendAuth.Resp resp, String action) {
        final HttpManager.ResponseParamsListener listener = requestListener;
        HttpManager.requestWithParams(activity, ACTION_AUTH, new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean success, int code, Map<String, String> params, String content) {
                if (listener != null) {
                    String items = params == null ? null : params.get("items");
                    listener.onSuccess(success, code, params, TextUtils.isEmpty(items) ? content : items);
                }
            }

            @Override
            public void onFail(boolean netWorkErr, Exception e) {
                if (listener != null) {
                    listener.onFail(netWorkErr, e);
                }
            }
        }, resp == null ? null : resp.code, appId, action);
    }

    /**
     * Shares through the SDK; onShared runs when WeChat reports the share done. When WeChat
     * cannot take the request, fallback runs instead (the callers then share by intent).
     */
    public void share(Activity activity, int type, ShareInfo info, Runnable onShared, Action0 fallback) {
        if (!send(type, info, onShared) && fallback != null) {
            fallback.call();
        }
    }

    /**
     * Shares by handing the content straight to WeChat's share screens.
     */
    public void shareOneKey(Activity activity, int type, ShareInfo info, Runnable onShared) {
        switch (type) {
            case 1:
            case 8:
                ShareUtils.shareMultiImageToTimeline(activity, info);
                break;
            case 6:
                ShareUtils.shareImgUIImages(activity, info);
                break;
            default:
                ShareUtils.shareTextContent(activity, info);
                break;
        }
        if (onShared != null) {
            onShared.run();
        }
    }

    /**
     * Invitation link to a friend (toSession) or to moments.
     */
    public void invite(ShareInfo info, boolean toSession, Runnable onDone) {
        send(toSession ? 2 : 1, info, onDone);
    }

    public void openApp(Activity activity) {
        api.openWXApp();
    }

    private boolean send(int type, ShareInfo info, Runnable onShared) {
        if (info == null || !api.isWXAppInstalled()) {
            return false;
        }
        Bitmap thumb = TextUtils.isEmpty(info.thumb) ? null : ShareUtils.loadCachedBitmap(info.thumb);
        WXMediaMessage message;
        if (type == 6 || type == 8) {
            if (thumb == null) {
                return false;
            }
            message = new WXMediaMessage(new WXImageObject(thumb));
        } else {
            String url = TextUtils.isEmpty(info.share_url) ? info.url : info.share_url;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = info.title;
            message.description = info.description;
        }
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = (type == 1 || type == 8) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXAction.getInstance().setShareCallback(onShared);
        if (!api.sendReq(req)) {
            WXAction.getInstance().takeShareCallback();
            return false;
        }
        return true;
    }
}
