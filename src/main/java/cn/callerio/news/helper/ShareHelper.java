/*
 * Sends a ShareInfo to QQ, Qzone, Weixin or Weixin circle through share implementations that the
 * constructor takes from AuthorizeManager. share copies url into share_url, then picks the
 * implementation and a numeric share type from the ShareEnum. Every success path funnels into
 * notifyResult, which hands the enum's name to the caller's listener. The QQ and Qzone paths
 * install a new auth listener on the shared qqShare each call, so the most recent call's listener
 * is the one notified.
 */
package cn.callerio.news.helper;

import android.app.Activity;

import cn.callerio.news.listener.CallBackParamListener;

import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.ShareEnum;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;

public class ShareHelper {

    private Activity activity;
    private TencentQQImpl qqShare;
    private WeixinImpl weixinShare;

    public ShareHelper(final Activity activity) {
        qqShare = AuthorizeManager.get().getInstance(activity, TencentQQImpl.class, "YOUR_QQ_APP_ID");
        weixinShare = AuthorizeManager.get().getInstance(activity, WeixinImpl.class,
                "YOUR_WEIXIN_APP_ID");
        this.activity = activity;
    }

    public void share(final ShareEnum se, final ShareInfo shareInfo, final CallBackParamListener listener) {
        // This writes into the caller's ShareInfo, so the same object keeps share_url afterwards.
        shareInfo.share_url = shareInfo.url;
        // The switch has no default, so any other ShareEnum value does nothing and the listener is
        // never called.
        switch (se) {
            case QZONE:
                qqShare.setAuthListener(new AuthListener() {
                    @Override
                    public void onComplete(Object o) {
                        notifyResult(se, listener);
                    }

                    // onFail is empty, so a failed or cancelled QQ share never reaches the
                    // listener.
                    @Override
                    public void onFail(boolean isCancel, Exception e) {

                    }
                });
                qqShare.share(activity, 4, shareInfo, null, null);
                break;
            case QQ:
                qqShare.setAuthListener(new AuthListener() {
                    @Override
                    public void onComplete(Object o) {
                        notifyResult(se, listener);
                    }

                    @Override
                    public void onFail(boolean isCancel, Exception e) {

                    }
                });
                qqShare.share(activity, 5, shareInfo, null, null);
                break;
            case WEIXIN_CIRCLE:
                // The second callback runs shareOneKey with the same type code 1 and the same
                // ShareInfo.
                weixinShare.share(activity, 1, shareInfo,
                        () -> onWeixinCircleComplete(se, listener), () -> shareWeixinCircleOneKey
                                (shareInfo));
                break;
            case WEIXIN:
                weixinShare.share(activity, 2, shareInfo, () -> onWeixinComplete
                        (se, listener), () -> shareWeixinOneKey(shareInfo));
                break;
        }
    }

    final void onWeixinComplete(ShareEnum se, CallBackParamListener listener) {
        notifyResult(se, listener);
    }

    final void shareWeixinOneKey(ShareInfo shareInfo) {
        weixinShare.shareOneKey(activity, 2, shareInfo, null);
    }

    final void onWeixinCircleComplete(ShareEnum se, CallBackParamListener listener) {
        notifyResult(se, listener);
    }

    final void shareWeixinCircleOneKey(ShareInfo shareInfo) {

        weixinShare.shareOneKey(activity, 1, shareInfo, null);
    }

    /**
     * A null listener is allowed; the result is then dropped. Otherwise the callback receives a
     * string such as "QQ".
     */
    final void notifyResult(ShareEnum se, CallBackParamListener listener) {
        if (listener != null) {
            listener.onCallBack(se.name());
        }
    }

}
