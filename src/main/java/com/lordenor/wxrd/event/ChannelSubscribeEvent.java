/*
 * Pairs a ChannelItem with a boolean flag. Both are public and both are set only by the
 * constructor.
 */
package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.ChannelItem;

public class ChannelSubscribeEvent {
    public ChannelItem channel;
    public boolean subscribed;

    public ChannelSubscribeEvent(ChannelItem channel, boolean subscribed) {
        this.channel = channel;
        this.subscribed = subscribed;
    }
}
