package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.MessageReadBean;

/**
 * bean and messageReadBean hold the same object; subscribers read either name.
 */
public class MessageStatusEvent {
    public MessageReadBean bean;
    public MessageReadBean messageReadBean;

    public MessageStatusEvent(MessageReadBean bean) {
        this.bean = bean;
        this.messageReadBean = bean;
    }
}
