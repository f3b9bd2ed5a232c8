/*
 * Carries one int position, which is public and set by the constructor.
 */
package com.lordenor.wxrd.event;

public class SubscribePageSelect {
    public int position;

    public SubscribePageSelect(int position) {
        this.position = position;
    }
}
