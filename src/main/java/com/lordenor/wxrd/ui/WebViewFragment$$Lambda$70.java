/*
 * Runnable that invokes lambda$null$13 on the WebViewFragment captured by lambdaFactory$; each
 * factory call makes a new wrapper bound to its fragment.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class WebViewFragment$$Lambda$70 implements Runnable {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$70(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static Runnable lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$70(webViewFragment);
    }

    private static Runnable newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$70(webViewFragment);
    }

    /**
     * No thread switching happens here; the call runs on whichever thread calls run().
     */
    public void run() {
        this.arg$1.lambda$null$13();
    }
}
