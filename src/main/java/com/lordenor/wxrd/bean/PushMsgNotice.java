package com.lordenor.wxrd.bean;

/**
 * Unread counters delivered by push, with the message tab to open.
 */
public class PushMsgNotice extends MessageReadBean {
    public int type;
}
