package com.lordenor.wxrd.share;

/**
 * The QQ login answer.
 */
public class QQAuthInfo {
    public String openid;
    public String access_token;
}
