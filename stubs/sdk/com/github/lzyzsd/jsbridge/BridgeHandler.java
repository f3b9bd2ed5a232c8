// Stand-in for the JsBridge library: handles a named call from the page and answers through the function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
