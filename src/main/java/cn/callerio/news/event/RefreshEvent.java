/*
 * Event carrying one flag that tells subscribers whether to refresh.
 */
package cn.callerio.news.event;

public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
