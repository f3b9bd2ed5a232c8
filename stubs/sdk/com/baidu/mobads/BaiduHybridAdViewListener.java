// Stand-in for the Baidu ads SDK in-page ad callback.
package com.baidu.mobads;

public interface BaiduHybridAdViewListener {
    void onAdShow(int type, String info);

    void onAdClick(int type, String info);

    void onAdFailed(int type, String reason, String info);
}
