// Stand-in for the WeChat SDK response base: the response travels in the callback activity's intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Round-trips errCode, errStr and transaction through a Bundle under key names of its own.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxapi_command", getType());
        bundle.putInt("wxapi_err_code", errCode);
        bundle.putString("wxapi_err_str", errStr);
        bundle.putString("wxapi_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_err_code");
        errStr = bundle.getString("wxapi_err_str");
        transaction = bundle.getString("wxapi_transaction");
    }
}
