/*
 * Runnable that calls reportQzoneShare on the WebViewFragment captured by lambdaFactory$.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class WebViewFragment$$Lambda$88 implements Runnable {
    /**
     * Held strongly, so the fragment stays reachable while this Runnable is queued or stored.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$88(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static Runnable lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$88(webViewFragment);
    }

    private static Runnable newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$88(webViewFragment);
    }

    public void run() {
        // Runs on the caller's thread.
        this.arg$1.reportQzoneShare();
    }
}
