/*
 * Callback with no argument, run when an awaited action finishes.
 */
package cn.callerio.news.listener;

public interface CallBackListener {
    void onCallBack();
}
