/*
 * Sends a Baidu native ad request whose only setting is a download-app confirmation policy of 1,
 * using the BaiduNative the caller passes in.
 */
package cn.callerio.news.helper;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.woodys.core.control.logcat.Logcat;

public class BaiduHelper {
    public static void requestAd(BaiduNative baiduNative) {
        Logcat.d("请求广告关键词");
        RequestParameters build = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(build);
    }
}
