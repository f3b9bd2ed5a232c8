/*
 * Adapts the static onDashangSuccess handler to an RxJava Action1. It captures the JavaScript
 * bridge callback, the custom dialog and the progress dialog but no fragment reference, because
 * the target method is static. Each emitted value is forwarded together with those three objects.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.ui.dialog.MyProgressDialog;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$68 implements Action1 {
    private final CallBackFunction callBackFunction;
    private final CustomDialog customDialog;
    private final MyProgressDialog progressDialog;

    private ArticleDetailFragmentNew$$Lambda$68(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        this.callBackFunction = callBackFunction;
        this.customDialog = customDialog;
        this.progressDialog = myProgressDialog;
    }

    public static Action1 create(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        return new ArticleDetailFragmentNew$$Lambda$68(callBackFunction, customDialog, myProgressDialog);
    }

    private static Action1 newInstance(CallBackFunction callBackFunction, CustomDialog customDialog, MyProgressDialog myProgressDialog) {
        return new ArticleDetailFragmentNew$$Lambda$68(callBackFunction, customDialog, myProgressDialog);
    }

    @Override
    public void call(Object obj) {
        // Emitted values are cast to HttpResponse, so a stream that emits any other type fails
        // here with ClassCastException. Arguments go in the order callback, custom dialog,
        // progress dialog, response.
        ArticleDetailFragmentNew.onDashangSuccess(this.callBackFunction, this.customDialog, this.progressDialog, (HttpResponse) obj);
    }
}
