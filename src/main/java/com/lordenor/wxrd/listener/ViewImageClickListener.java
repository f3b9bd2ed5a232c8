package com.lordenor.wxrd.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click on an image view: passed on unless the previous one is still within the delay.
 */
public class ViewImageClickListener implements View.OnClickListener {
    private static final long DELAY = 300L;
    private final View.OnClickListener listener;
    private long lastClickTime;

    public ViewImageClickListener(View.OnClickListener listener) {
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
