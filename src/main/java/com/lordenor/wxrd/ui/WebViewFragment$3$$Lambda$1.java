/*
 * Runnable bound to one WebViewFragment$3 listener and its SpreadApp; the listener passes it to
 * createDownloadDialog, and running it calls access$3000, which reaches the listener's private
 * downloadApp and so cancels that app's download.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.SpreadApp;

final /* synthetic */ class WebViewFragment$3$$Lambda$1 implements Runnable {
    private final WebViewFragment$3 arg$1;
    private final SpreadApp arg$2;

    private WebViewFragment$3$$Lambda$1(WebViewFragment$3 webViewFragment_3, SpreadApp spreadApp) {
        this.arg$1 = webViewFragment_3;
        this.arg$2 = spreadApp;
    }

    public static Runnable lambdaFactory$(WebViewFragment$3 webViewFragment_3, SpreadApp spreadApp) {
        return new WebViewFragment$3$$Lambda$1(webViewFragment_3, spreadApp);
    }

    private static Runnable get$Lambda(WebViewFragment$3 webViewFragment_3, SpreadApp spreadApp) {
        return new WebViewFragment$3$$Lambda$1(webViewFragment_3, spreadApp);
    }

    @Override
    public void run() {
        WebViewFragment$3.access$3000(this.arg$1, this.arg$2);
    }
}
