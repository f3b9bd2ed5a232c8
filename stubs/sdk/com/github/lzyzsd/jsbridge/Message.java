// Stand-in for the JsBridge library: one bridge message, as JSON {callbackId, responseId, responseData, data, handlerName}.
package com.github.lzyzsd.jsbridge;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All values are strings; null ones are left out of the JSON. */
public class Message {
    private static final Gson GSON = new Gson();

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String a() {
        return responseId;
    }

    public void a(String responseId) {
        this.responseId = responseId;
    }

    public String b() {
        return responseData;
    }

    public void b(String responseData) {
        this.responseData = responseData;
    }

    public String c() {
        return callbackId;
    }

    public void c(String callbackId) {
        this.callbackId = callbackId;
    }

    public String d() {
        return data;
    }

    public void d(String data) {
        this.data = data;
    }

    public String e() {
        return handlerName;
    }

    public void e(String handlerName) {
        this.handlerName = handlerName;
    }

    public String f() {
        return GSON.toJson(this);
    }

    /** A JSON array of messages, as the page's queue delivers it; null for null input. */
    public static List<Message> g(String json) {
        Message[] messages = GSON.fromJson(json, Message[].class);
        return messages == null ? null : new ArrayList<>(Arrays.asList(messages));
    }
}
