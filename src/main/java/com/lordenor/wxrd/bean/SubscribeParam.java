package com.lordenor.wxrd.bean;

/**
 * A (un)subscribe asked for by the article page; action 1 subscribes.
 */
public class SubscribeParam {
    public int action;
    public String account_id;
    public boolean is_open;
    public String account;
}
