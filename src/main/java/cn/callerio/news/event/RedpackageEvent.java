package cn.callerio.news.event;

/**
 * hide and received carry the same value; subscribers read either name.
 */
public class RedpackageEvent {
    public boolean hide;
    public boolean received;

    public RedpackageEvent(boolean opened) {
        this.hide = opened;
        this.received = opened;
    }
}
