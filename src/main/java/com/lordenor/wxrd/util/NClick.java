package com.lordenor.wxrd.util;

import android.os.SystemClock;

/**
 * Counts clicks: the n-th click within the interval of the first one runs doAction; the clicks
 * before it run showExitHint. A click after the interval starts a new count.
 */
public abstract class NClick<T> {
    private final int n;
    private final long interval;
    private int count;
    private long firstClickTime;

    public NClick(int n, long interval) {
        this.n = n;
        this.interval = interval;
    }

    @SafeVarargs
    public final void click(T... args) {
        long now = SystemClock.elapsedRealtime();
        if (count == 0 || now - firstClickTime > interval) {
            count = 0;
            firstClickTime = now;
        }
        count++;
        if (count >= n) {
            count = 0;
            doAction(args);
        } else {
            showExitHint();
        }
    }

    protected abstract void doAction(T... params);

    public void showExitHint() {
    }
}
