/*
 * Carries one int channelId, which is public and set by the constructor.
 */
package com.lordenor.wxrd.event;

public class RemoveActionEvent {
    public int channelId;

    public RemoveActionEvent(int channelId) {
        this.channelId = channelId;
    }
}
