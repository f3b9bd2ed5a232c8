package com.lordenor.wxrd.share;

/**
 * WeChat's user answer (also the body of its access-token and user-info calls).
 */
public class WxAuthInfo {
    public String openid;
    public String nickname;
    public String headimgurl;

    public WxAuthInfo() {
    }
}
