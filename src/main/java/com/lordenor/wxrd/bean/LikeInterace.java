package com.lordenor.wxrd.bean;

/**
 * A like or unlike asked for by the article page; action 1 likes.
 */
public class LikeInterace {
    public int action;
    public String article_id;
    public String id;
}
