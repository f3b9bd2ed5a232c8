/*
 * Share-result listener with the same behaviour as WebViewFragment$1: a failure or a cancel shows
 * the share_fail toast, and completion passes "shareCallback", "1" and null to the fragment's
 * webView through its a method.
 */
package com.lordenor.wxrd.ui;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.util.ToastUtils;

class WebViewFragment$2 implements AuthListener {
    final /* synthetic */ WebViewFragment this$0;

    WebViewFragment$2(WebViewFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFail(boolean isCancel, Exception e) {
        ToastUtils.showStringResToast(R.string.share_fail);
    }

    @Override
    public void onComplete(Object object) {
        this.this$0.webView.a("shareCallback", "1", null);
    }
}
