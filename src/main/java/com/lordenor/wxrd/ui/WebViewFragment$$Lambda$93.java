/*
 * RxJava Action0 that, when invoked, calls shareOneKeySession on the captured WebViewFragment with
 * the ShareInfo fixed at creation.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.share.ShareInfo;

import rx.functions.Action0;

final /* synthetic */ class WebViewFragment$$Lambda$93 implements Action0 {
    private final WebViewFragment arg$1;
    /**
     * Only the reference is fixed at creation and the object is not copied, so the action sees the
     * ShareInfo's state at the moment call() runs.
     */
    private final ShareInfo arg$2;

    private WebViewFragment$$Lambda$93(WebViewFragment webViewFragment, ShareInfo shareInfo) {
        this.arg$1 = webViewFragment;
        this.arg$2 = shareInfo;
    }

    public static Action0 lambdaFactory$(WebViewFragment webViewFragment, ShareInfo shareInfo) {
        return new WebViewFragment$$Lambda$93(webViewFragment, shareInfo);
    }

    private static Action0 newInstance(WebViewFragment webViewFragment, ShareInfo shareInfo) {
        return new WebViewFragment$$Lambda$93(webViewFragment, shareInfo);
    }

    public void call() {
        this.arg$1.shareOneKeySession(this.arg$2);
    }
}
