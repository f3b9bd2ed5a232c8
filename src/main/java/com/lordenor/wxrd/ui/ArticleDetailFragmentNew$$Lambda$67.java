/*
 * Links a callback from a custom dialog to the fragment's postDashang. The progress dialog and the
 * JavaScript bridge callback are captured when create runs. When the custom dialog reports back,
 * those two are joined with the dialog itself and its result object. postDashang therefore
 * receives both the state captured when the listener was built and whatever the dialog returned.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lordenor.wxrd.listener.DialogCallBackListener;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.ui.dialog.MyProgressDialog;

final class ArticleDetailFragmentNew$$Lambda$67 implements DialogCallBackListener {
    private final ArticleDetailFragmentNew fragment;
    private final MyProgressDialog progressDialog;
    private final CallBackFunction callBackFunction;

    private ArticleDetailFragmentNew$$Lambda$67(ArticleDetailFragmentNew articleDetailFragmentNew, MyProgressDialog myProgressDialog, CallBackFunction callBackFunction) {
        this.fragment = articleDetailFragmentNew;
        this.progressDialog = myProgressDialog;
        this.callBackFunction = callBackFunction;
    }

    public static DialogCallBackListener create(ArticleDetailFragmentNew articleDetailFragmentNew, MyProgressDialog myProgressDialog, CallBackFunction callBackFunction) {
        return new ArticleDetailFragmentNew$$Lambda$67(articleDetailFragmentNew, myProgressDialog, callBackFunction);
    }

    private static DialogCallBackListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, MyProgressDialog myProgressDialog, CallBackFunction callBackFunction) {
        return new ArticleDetailFragmentNew$$Lambda$67(articleDetailFragmentNew, myProgressDialog, callBackFunction);
    }

    @Override
    public void onCallBack(CustomDialog customDialog, Object obj) {
        // The result object is passed on without a cast, so postDashang must check and interpret
        // its type. The argument order is progress dialog, bridge callback, custom dialog, then
        // the result.
        this.fragment.postDashang(this.progressDialog, this.callBackFunction, customDialog, obj);
    }
}
