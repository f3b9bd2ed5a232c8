package com.lordenor.wxrd.bean;

/**
 * A reward row: who got how much.
 */
public class RewardBean {
    public String avatar;
    public String nickname;
    public String money;
}
