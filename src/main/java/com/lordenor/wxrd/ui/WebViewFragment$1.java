/*
 * Share-result listener for WebViewFragment: onFail ignores isCancel and the exception and shows
 * the share_fail toast, while onComplete ignores its argument and passes "shareCallback" and "1"
 * to the fragment's webView.
 */
package com.lordenor.wxrd.ui;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.util.ToastUtils;

class WebViewFragment$1 implements AuthListener {
    final /* synthetic */ WebViewFragment this$0;

    WebViewFragment$1(WebViewFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFail(boolean isCancel, Exception e) {
        ToastUtils.showStringResToast(R.string.share_fail);
    }

    @Override
    public void onComplete(Object arg0) {
        this.this$0.webView.a("shareCallback", "1", null);
    }
}
