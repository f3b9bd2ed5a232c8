/*
 * Maps each WeChat answer onto exactly one callback. An authorisation reply goes to the listener
 * taken from WXAction: success calls onComplete, and user cancel or any other error calls onFail
 * with a different first argument. Any other reply runs the waiting share callback, but only on
 * success. Taking a callback clears it from WXAction, so a repeated answer finds nothing waiting.
 */
package cn.callerio.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordenor.wxrd.share.listener.AuthListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the answer of an authorisation or share request in the intent extras. It
 * hands the answer to the callback waiting in WXAction and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading an answer needs no app id.
        api = WXAPIFactory.createWXAPI(this, null);
        // The answer reaches onResp through handleIntent before finish closes the screen.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see this answer rather than the
        // first one.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            AuthListener listener = WXAction.getInstance().takeAuthListener();
            if (listener == null) {
                return;
            }
            // Cancel reports onFail(true, null); any other error reports onFail(false, ...)
            // wrapping the SDK's error text.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onComplete(resp);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onFail(true, null);
            } else {
                listener.onFail(false, new Exception(resp.errStr));
            }
        } else {
            // The callback is taken and cleared even on failure or cancel, so it can never fire
            // for a later share.
            Runnable callback = WXAction.getInstance().takeShareCallback();
            if (callback != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.run();
            }
        }
    }
}
