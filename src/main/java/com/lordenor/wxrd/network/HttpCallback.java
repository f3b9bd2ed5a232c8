package com.lordenor.wxrd.network;

import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;

/**
 * ResponseListener that reports through HttpResponse / HttpException. onPrepare runs when the
 * callback is made, that is when the request is sent; returning true drops the result.
 */
public abstract class HttpCallback implements HttpManager.ResponseListener {
    private final boolean cancelled;

    public HttpCallback() {
        cancelled = onPrepare();
    }

    public boolean onPrepare() {
        return false;
    }

    public void onLoading(long count, long current) {
    }

    public abstract void onFailure(Object o, boolean isNetError, HttpException error);

    public abstract void onSuccess(HttpResponse response, Object o);

    @Override
    public void onResponse(boolean success, int code, String items) {
        if (cancelled) {
            return;
        }
        if (success) {
            HttpResponse response = new HttpResponse();
            response.success = true;
            response.code = code;
            response.itemValue = items;
            // the listener gets the items only; the server's message does not reach it
            response.message = "";
            onSuccess(response, items);
        } else {
            onFailure(null, false, new HttpException(items, "DATA_FAIL", 4, code));
        }
    }

    @Override
    public void onFail(boolean netWorkErr, Exception e) {
        if (cancelled) {
            return;
        }
        onFailure(null, netWorkErr, new HttpException(null, e == null ? "NO_NETWORK" : e.getMessage(), netWorkErr ? -1 : 0));
    }
}
