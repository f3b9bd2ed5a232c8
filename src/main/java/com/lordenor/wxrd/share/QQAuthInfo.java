package com.lordenor.wxrd.share;

/**
 * The QQ login answer.
 */
public class QQAuthInfo {
    public int ret;
    public String openid;
    public String access_token;
    public long expires_in;
}
