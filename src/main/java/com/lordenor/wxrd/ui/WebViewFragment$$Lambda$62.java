/*
 * Runnable that calls joinQqGroup on a fragment with a string captured at creation, so the call
 * can be deferred to anything that runs a Runnable.
 */
package com.lordenor.wxrd.ui;

final class WebViewFragment$$Lambda$62 implements Runnable {
    private final WebViewFragment arg$1;
    /**
     * Fixed when the task is built; every run passes this same value, even if run more than once.
     */
    private final String arg$2;

    private WebViewFragment$$Lambda$62(WebViewFragment webViewFragment, String str) {
        this.arg$1 = webViewFragment;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(WebViewFragment webViewFragment, String str) {
        return new WebViewFragment$$Lambda$62(webViewFragment, str);
    }

    private static Runnable $create$(WebViewFragment webViewFragment, String str) {
        return new WebViewFragment$$Lambda$62(webViewFragment, str);
    }

    @Override
    public void run() {
        this.arg$1.joinQqGroup(this.arg$2);
    }
}
