package com.lordenor.wxrd.bean;

/**
 * The comment the article page asks to reply to.
 */
public class RelevantComment {
    public String id;
    public String nickname;
}
