/*
 * Carries one int id, which is public and set by the constructor.
 */
package com.lordenor.wxrd.event;

public class ChannelSelectedEvent {
    public int id;

    public ChannelSelectedEvent(int id) {
        this.id = id;
    }
}
