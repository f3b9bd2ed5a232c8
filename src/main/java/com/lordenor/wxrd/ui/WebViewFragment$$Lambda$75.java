/*
 * Dialog button listener that hands the clicked dialog and button value to the static
 * WebViewFragment.onDismissClick.
 */
package com.lordenor.wxrd.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final /* synthetic */ class WebViewFragment$$Lambda$75 implements OnClickListener {
    /**
     * Needs no captured values, so every lambdaFactory$ call returns this one instance.
     */
    private static final WebViewFragment$$Lambda$75 instance = new WebViewFragment$$Lambda$75();

    private WebViewFragment$$Lambda$75() {
    }

    public static OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        WebViewFragment.onDismissClick(dialogInterface, i);
    }
}
