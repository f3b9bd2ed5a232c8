/*
 * Carries one ChannelItem reference, which is public and set by the constructor.
 */
package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.ChannelItem;

public class ChannelClickEvent {
    public ChannelItem channel;

    public ChannelClickEvent(ChannelItem channel) {
        this.channel = channel;
    }
}
