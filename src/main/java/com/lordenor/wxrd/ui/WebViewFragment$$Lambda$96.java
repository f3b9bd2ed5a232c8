/*
 * Runnable that holds a WebViewFragment and a String and, when run, passes both to the fragment's
 * static lambda$addToMyApp$8, so that step can run later on whatever thread runs this Runnable.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class WebViewFragment$$Lambda$96 implements Runnable {
    private final WebViewFragment arg$1;
    private final String arg$2;

    private WebViewFragment$$Lambda$96(WebViewFragment webViewFragment, String str) {
        this.arg$1 = webViewFragment;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(WebViewFragment webViewFragment, String str) {
        return new WebViewFragment$$Lambda$96(webViewFragment, str);
    }

    private static Runnable get$Lambda(WebViewFragment webViewFragment, String str) {
        return new WebViewFragment$$Lambda$96(webViewFragment, str);
    }

    @Override
    public void run() {
        WebViewFragment.lambda$addToMyApp$8(this.arg$1, this.arg$2);
    }
}
