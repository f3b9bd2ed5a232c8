package com.lordenor.wxrd.listener;

/**
 * Called once a screen's views exist, with the views the listener needs.
 */
public interface ViewLoadListener {
    void onViewLoad(Object... objs);
}
