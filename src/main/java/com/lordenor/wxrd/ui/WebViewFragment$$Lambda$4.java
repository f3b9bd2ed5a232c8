/*
 * Runnable that triggers loadWebPage on a captured fragment, so page loading can be passed
 * anywhere a Runnable is accepted.
 */
package com.lordenor.wxrd.ui;

final class WebViewFragment$$Lambda$4 implements Runnable {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$4(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static Runnable lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$4(webViewFragment);
    }

    private static Runnable $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$4(webViewFragment);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable; the fragment method takes no arguments.
        this.arg$1.loadWebPage();
    }
}
