package com.lordenor.wxrd.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it follows the previous passed click within the delay, so a double
 * tap opens a page once.
 */
public class OnDelayedClickListener implements View.OnClickListener {
    private static final long DELAY = 500L;
    private final View.OnClickListener listener;
    private long lastClickTime;

    public OnDelayedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= DELAY) {
            lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
