package com.lordenor.wxrd.event;

/**
 * Subscribers read the flag under different names, so all three carry the same value.
 */
public class FavoriteEvent {
    public boolean reload;
    public boolean refresh;
    public boolean handled;

    public FavoriteEvent(boolean flag) {
        this.reload = flag;
        this.refresh = flag;
        this.handled = flag;
    }
}
