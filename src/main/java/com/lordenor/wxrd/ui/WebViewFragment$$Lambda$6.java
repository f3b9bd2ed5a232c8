/*
 * Click listener that calls onBindAlipayClick on a fragment with a UserInfo fixed when the
 * listener was built, plus the clicked view.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import com.lordenor.wxrd.bean.UserInfo;

final class WebViewFragment$$Lambda$6 implements View.OnClickListener {
    private final WebViewFragment arg$1;
    /**
     * A reference taken at creation: assigning a different UserInfo elsewhere does not update it,
     * but changes made to this same object are seen.
     */
    private final UserInfo arg$2;

    private WebViewFragment$$Lambda$6(WebViewFragment webViewFragment, UserInfo userInfo) {
        this.arg$1 = webViewFragment;
        this.arg$2 = userInfo;
    }

    public static View.OnClickListener lambdaFactory$(WebViewFragment webViewFragment, UserInfo userInfo) {
        return new WebViewFragment$$Lambda$6(webViewFragment, userInfo);
    }

    private static View.OnClickListener $create$(WebViewFragment webViewFragment, UserInfo userInfo) {
        return new WebViewFragment$$Lambda$6(webViewFragment, userInfo);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onBindAlipayClick(this.arg$2, view);
    }
}
