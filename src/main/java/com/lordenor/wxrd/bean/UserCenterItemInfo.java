/*
 * Plain data holder for one list entry; it has no behavior.
 */
package com.lordenor.wxrd.bean;

/**
 * 我的中心提现列表中的item类
 */
public class UserCenterItemInfo {

    public String image;
    public String name;
    public String desc;
    public String url;
    public int type;
    public int is_login;
}
