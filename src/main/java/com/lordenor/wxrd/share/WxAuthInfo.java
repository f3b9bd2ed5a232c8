package com.lordenor.wxrd.share;

/**
 * WeChat's access-token and user-info answers.
 */
public class WxAuthInfo {
    public String access_token;
    public String refresh_token;
    public long expires_in;
    public String scope;
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;

    public WxAuthInfo() {
    }
}
