package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.SubscribeItem;

/**
 * item is null when the event was built from the flags alone.
 */
public class SubscribeEvent {
    public SubscribeItem item;
    public boolean subscribed;
    public boolean silent;

    public SubscribeEvent(SubscribeItem item) {
        this.item = item;
    }

    public SubscribeEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public SubscribeEvent(boolean subscribed, boolean silent) {
        this.subscribed = subscribed;
        this.silent = silent;
    }
}
