/*
 * Adapts a dialog button click into a call to the static WebViewFragment.dismissDialog, passing
 * the ProgressDialog captured at creation together with the clicked dialog and the button value.
 */
package com.lordenor.wxrd.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final /* synthetic */ class WebViewFragment$$Lambda$65 implements OnClickListener {
    /**
     * Set once by lambdaFactory$, so every click on this listener reaches the same ProgressDialog.
     */
    private final ProgressDialog arg$1;

    private WebViewFragment$$Lambda$65(ProgressDialog progressDialog) {
        this.arg$1 = progressDialog;
    }

    public static OnClickListener lambdaFactory$(ProgressDialog progressDialog) {
        return new WebViewFragment$$Lambda$65(progressDialog);
    }

    private static OnClickListener newInstance(ProgressDialog progressDialog) {
        return new WebViewFragment$$Lambda$65(progressDialog);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        WebViewFragment.dismissDialog(this.arg$1, dialogInterface, i);
    }
}
