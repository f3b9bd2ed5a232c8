package cn.callerio.news.event;

/**
 * Asks the main screen to switch its bottom tab to position.
 */
public class CheckTapEvent {
    public int position;

    public CheckTapEvent(int position) {
        this.position = position;
    }
}
