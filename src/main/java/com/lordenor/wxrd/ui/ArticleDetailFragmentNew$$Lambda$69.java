/*
 * Adapts the static onDashangFailed handler to the HttpAction interface. It carries the same three
 * objects that the Action1 adapter for onDashangSuccess carries: the JavaScript bridge callback,
 * the custom dialog and the progress dialog. Because the target is static, no fragment reference
 * is captured. The boolean flag and the HttpException from each call are forwarded along with the
 * captured objects.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.ui.dialog.MyProgressDialog;

final class ArticleDetailFragmentNew$$Lambda$69 implements HttpAction {
    private final CallBackFunction callBackFunction;
    private final CustomDialog customDialog;
    private final MyProgressDialog progressDialog;

    private ArticleDetailFragmentNew$$Lambda$69(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        this.callBackFunction = callBackFunction;
        this.customDialog = customDialog;
        this.progressDialog = myProgressDialog;
    }

    public static HttpAction create(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        return new ArticleDetailFragmentNew$$Lambda$69(callBackFunction, customDialog, myProgressDialog);
    }

    private static HttpAction newInstance(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        return new ArticleDetailFragmentNew$$Lambda$69(callBackFunction, customDialog, myProgressDialog);
    }

    @Override
    public void call(boolean result, HttpException httpException) {
        // Neither the boolean nor the exception is checked here, so a null exception reaches
        // onDashangFailed as it is.
        ArticleDetailFragmentNew.onDashangFailed(this.callBackFunction, this.customDialog, this.progressDialog, result, httpException);
    }
}
