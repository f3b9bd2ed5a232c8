// Stand-in for the JsBridge library: reads the pieces of the bridge's javascript: and wkd://return/ urls.
package com.github.lzyzsd.jsbridge;

public class BridgeUtil {
    static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    static final String RETURN_PREFIX = "wkd://return/";

    /** The function a command calls: "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String a(String jsUrl) {
        String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int paren = name.indexOf('(');
        return paren < 0 ? name : name.substring(0, paren);
    }

    /** The data of "wkd://return/<function>/<data>" (everything after the function), or null. */
    public static String b(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /** The function of "wkd://return/<function>/<data>". */
    public static String c(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }
}
