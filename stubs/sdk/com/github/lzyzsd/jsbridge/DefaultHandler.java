// Stand-in for the JsBridge library: takes page messages sent without a handler name.
package com.github.lzyzsd.jsbridge;

/** Nothing on the native side handles unnamed messages; the page's callback is answered with no data. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.a(null);
        }
    }
}
