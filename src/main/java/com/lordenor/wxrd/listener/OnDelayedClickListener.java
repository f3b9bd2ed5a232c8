package com.lordenor.wxrd.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it follows the previous passed click within the delay, so a double
 * tap opens a page once.
 */
public class OnDelayedClickListener implements View.OnClickListener {
    private final long delay;
    private final View.OnClickListener listener;
    private long lastClickTime;

    public OnDelayedClickListener(View.OnClickListener listener) {
        this(listener, 500L);
    }

    protected OnDelayedClickListener(View.OnClickListener listener, long delay) {
        this.listener = listener;
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= delay) {
            lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
