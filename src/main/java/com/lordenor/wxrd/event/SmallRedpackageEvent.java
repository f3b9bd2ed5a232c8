package com.lordenor.wxrd.event;

/**
 * show and redPackage carry the same value; subscribers read either name.
 */
public class SmallRedpackageEvent {
    public boolean show;
    public boolean redPackage;

    public SmallRedpackageEvent(boolean show) {
        this.show = show;
        this.redPackage = show;
    }
}
