// Stand-in for the woodys core library: one request description of the app's action table.
package com.woodys.core.control.preference.config;

/**
 * Filled from one entry of the asset net_config.json, whose JSON keys are these field names:
 * "url" (request path, joined with the API host by NetUtils), "method" ("get" or "post"),
 * "paramKeys" (names of the positional values, in order), "fileKeys" (names of the uploaded files),
 * "headers" ("name:value" entries joined by "|"), "packParams" (all params packed into the one field "p", with headers),
 * "filterEmpty" (values null or "-1" are left out), "appendParams" (the common pairs are sent as well; on unless the entry says false),
 * "ignoreResult" (a reply without success still counts). "event" defaults to the action name.
 * The older stacks read the same flags under other names, which ConfigManager fills in:
 * encrypt = packParams, skipDefault = filterInvalid = filterEmpty,
 * extraParams = appendPairs = appendParams, acceptFailure = ignoreResult, action = name = tag = event.
 */
public class NetConfig {
    public String url;
    public String method;
    public String event;
    public String action;
    public String name;
    public String tag;
    public String headers;
    public String[] paramKeys;
    public String[] fileKeys;
    public boolean packParams;
    public boolean encrypt;
    public boolean filterEmpty;
    public boolean filterInvalid;
    public boolean skipDefault;
    public boolean appendParams;
    public boolean appendPairs;
    public boolean extraParams;
    public boolean ignoreResult;
    public boolean acceptFailure;

    public NetConfig() {
    }
}
