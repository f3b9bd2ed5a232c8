package com.lordenor.wxrd.bean;

/**
 * Comment count of an article detail.
 */
public class CommentBean {
    public String cmt_num;
}
