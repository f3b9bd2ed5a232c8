/*
 * Receives each File emitted to this RxJava Action1 and hands it to addShareImage on the captured
 * WebViewFragment, along with two lists and a ShareInfo fixed at creation. The fields hold
 * references rather than copies, so every emission passes the same list objects.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.share.ShareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$67 implements Action1 {
    private final WebViewFragment arg$1;
    private final ArrayList arg$2;
    private final List arg$3;
    private final ShareInfo arg$4;

    private WebViewFragment$$Lambda$67(WebViewFragment webViewFragment, ArrayList arrayList, List list, ShareInfo shareInfo) {
        this.arg$1 = webViewFragment;
        this.arg$2 = arrayList;
        this.arg$3 = list;
        this.arg$4 = shareInfo;
    }

    public static Action1 lambdaFactory$(WebViewFragment webViewFragment, ArrayList arrayList, List list, ShareInfo shareInfo) {
        return new WebViewFragment$$Lambda$67(webViewFragment, arrayList, list, shareInfo);
    }

    private static Action1 newInstance(WebViewFragment webViewFragment, ArrayList arrayList, List list, ShareInfo shareInfo) {
        return new WebViewFragment$$Lambda$67(webViewFragment, arrayList, list, shareInfo);
    }

    public void call(Object obj) {
        // The raw Object is cast to File, so an emission of any other type throws
        // ClassCastException before addShareImage runs.
        this.arg$1.addShareImage(this.arg$2, this.arg$3, this.arg$4, (File) obj);
    }
}
