/*
 * Adapts a dialog button click into the static WebViewFragment.dismissDialogAndRun, handing it a
 * ProgressDialog and a Runnable fixed at creation plus the clicked dialog and button value.
 */
package com.lordenor.wxrd.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final /* synthetic */ class WebViewFragment$$Lambda$66 implements OnClickListener {
    private final ProgressDialog arg$1;
    /**
     * The Runnable is only stored here and never run by this class; whether and when it runs is
     * decided inside dismissDialogAndRun.
     */
    private final Runnable arg$2;

    private WebViewFragment$$Lambda$66(ProgressDialog progressDialog, Runnable runnable) {
        this.arg$1 = progressDialog;
        this.arg$2 = runnable;
    }

    public static OnClickListener lambdaFactory$(ProgressDialog progressDialog, Runnable runnable) {
        return new WebViewFragment$$Lambda$66(progressDialog, runnable);
    }

    private static OnClickListener newInstance(ProgressDialog progressDialog, Runnable runnable) {
        return new WebViewFragment$$Lambda$66(progressDialog, runnable);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        WebViewFragment.dismissDialogAndRun(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
