/*
 * Dialog button listener that forwards the clicked dialog and button value to onOpenSettingsClick
 * on the WebViewFragment captured when lambdaFactory$ was called.
 */
package com.lordenor.wxrd.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final /* synthetic */ class WebViewFragment$$Lambda$74 implements OnClickListener {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$74(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static OnClickListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$74(webViewFragment);
    }

    private static OnClickListener newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$74(webViewFragment);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Both arguments pass through untouched, so onOpenSettingsClick sees exactly which dialog
        // and which button fired.
        this.arg$1.onOpenSettingsClick(dialogInterface, i);
    }
}
