package com.lordenor.wxrd.bean;

/**
 * Which share platforms are offered; 0 hides one.
 */
public class SharePlatformControl {
    public int qq_haoyou;
    public int qq_kongjian;
    public int weixin_haoyou;
    public int weixin_pengyou;

    public SharePlatformControl() {
    }
}
