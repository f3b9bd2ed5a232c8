/*
 * Click listener that hands the tapped View to openUserInfo on a captured WebViewFragment.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

final class WebViewFragment$$Lambda$5 implements View.OnClickListener {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$5(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static View.OnClickListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$5(webViewFragment);
    }

    private static View.OnClickListener $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$5(webViewFragment);
    }

    @Override
    public void onClick(View view) {
        // The View Android reports as clicked is passed through unchanged; if one listener is set
        // on several views, each forwards itself.
        this.arg$1.openUserInfo(view);
    }
}
