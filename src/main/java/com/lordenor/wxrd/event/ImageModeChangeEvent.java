/*
 * Carries one long delay value, which is public and set by the constructor.
 */
package com.lordenor.wxrd.event;

public class ImageModeChangeEvent {
    public long delay;

    public ImageModeChangeEvent(long delay) {
        this.delay = delay;
    }
}
