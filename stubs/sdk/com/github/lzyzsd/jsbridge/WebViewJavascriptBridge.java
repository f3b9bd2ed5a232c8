// Stand-in for the JsBridge library: the native side of the bridge, as the web view offers it.
package com.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {
    /** Sends data to the page's default handler. */
    void b(String data);

    /** Sends data to the page's default handler; the page's answer goes to responseCallback. */
    void a(String data, CallBackFunction responseCallback);

    /** Registers a handler the page can call by name. */
    void a(String handlerName, BridgeHandler handler);

    /** Calls the page's handler of that name. */
    void a(String handlerName, String data, CallBackFunction callBack);
}
