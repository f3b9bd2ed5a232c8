package com.lordenor.wxrd.rxhttp;

import java.util.Map;

/**
 * The server's JSON envelope: {success, error_code, hasnext, items, message}.
 */
public class HttpResponse {
    public boolean success;
    /**
     * The raw response body.
     */
    public String result;
    /**
     * Top-level fields of the body, each as a string.
     */
    public Map<String, String> params;
    /**
     * The server's error_code.
     */
    public int code;
    public boolean next;
    /**
     * The "items" value as JSON text.
     */
    public String itemValue;
    public String message;

    public HttpResponse() {
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "success=" + success +
                ", code=" + code +
                ", next=" + next +
                ", message='" + message + '\'' +
                ", itemValue='" + itemValue + '\'' +
                '}';
    }
}
