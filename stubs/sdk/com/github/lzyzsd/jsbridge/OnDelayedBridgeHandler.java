// Stand-in for the JsBridge library: runs a registered handler later on the main thread.
package com.github.lzyzsd.jsbridge;

import android.os.Handler;
import android.os.Looper;

/**
 * The page's call arrives while the web view is still inside its url callback; the wrapped handler
 * runs after that returns, on the main thread, as a posted task.
 */
public class OnDelayedBridgeHandler implements BridgeHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final BridgeHandler handler;

    public OnDelayedBridgeHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handler(final String data, final CallBackFunction function) {
        MAIN.post(() -> handler.handler(data, function));
    }
}
