/*
 * Plain holder for three unread counts: notices, messages and replies.
 */
package com.lordenor.wxrd.bean;

public class MessageReadBean {

    public int unread_notice;
    public int unread_message;
    public int unread_reply;
}
