// Stand-in for the JsBridge library: receives the answer of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void a(String data);
}
