package com.lordenor.wxrd.event;

/**
 * type 1 is the comment submit button.
 */
public class ButtonStateEvent {
    public int type;
    public boolean enabled;

    public ButtonStateEvent(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }
}
