package com.lordenor.wxrd.bean;

/**
 * A reply to one of the user's comments, with the comment replied to as parent. isHeader and
 * isBottom mark the rows the list builds around a group.
 */
public class ReplyMessage {
    public boolean isHeader;
    public boolean isBottom;
    public int is_support;
    public int support;
    public String content;
    public String uid;
    public String nickname;
    public String avatar;
    public String article_id;
    public String commentid;
    public ReplyMessage parent;
}
