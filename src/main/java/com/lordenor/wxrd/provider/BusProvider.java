package com.lordenor.wxrd.provider;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The one otto bus of the app. Events posted off the main thread are handed to the main thread, so
 * subscribers always run there.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            HANDLER.post(() -> BUS.post(event));
        }
    }
}
