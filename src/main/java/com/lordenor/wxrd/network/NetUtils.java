package com.lordenor.wxrd.network;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import cn.callerio.news.net.RestApi;
import com.woodys.core.control.preference.config.NetConfig;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds request urls and parameters for the action table. The host is the server_url setting
 * (preference 48); the host a caller names is only used while that setting is empty.
 */
public final class NetUtils {
    public static final int SERVER_URL = 48;
    private static final String DEFAULT_HOST = "http://api.example";

    private NetUtils() {
    }

    /**
     * Server address without a trailing "/".
     */
    public static String getBaseUrl() {
        return trimSlash(getHost(SERVER_URL, DEFAULT_HOST));
    }

    /**
     * Full server link of a path.
     */
    public static String buildUrl(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            return path;
        }
        return joinPath(getBaseUrl(), path);
    }

    /**
     * Url of an action: the host comes from preference hostKey (then server_url, then
     * defaultHost). The result ends with "?" or "&", ready for the first query field.
     */
    public static String buildUrl(String url, int hostKey, String defaultHost) {
        String full;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            full = url;
        } else {
            full = joinPath(trimSlash(getHost(hostKey, defaultHost)), url);
        }
        if (full.endsWith("?") || full.endsWith("&")) {
            return full;
        }
        return full + (full.contains("?") ? "&" : "?");
    }

    public static String getUrl(String url, int hostKey, String defaultHost) {
        return buildUrl(url, hostKey, defaultHost);
    }

    /**
     * Pairs the config's paramKeys with the values by index. Null keys and null values are left
     * out; with filterEmpty or skipDefault so is "-1". The common pairs of every request (uid,
     * device id, channel, version, ..., as RestApi sends them) follow, unless a value names the key.
     */
    public static ArrayList<Pair<String, String>> getParams(NetConfig config, Object[] values) {
        ArrayList<Pair<String, String>> params = new ArrayList<>();
        if (config == null) {
            return params;
        }
        addValues(params, config, values);
        List<String> keys = new ArrayList<>();
        for (Pair<String, String> pair : params) {
            keys.add(pair.first);
        }
        for (Map.Entry<String, String> entry : RestApi.getExtraParams().entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null && !keys.contains(entry.getKey())) {
                params.add(new Pair<>(entry.getKey(), entry.getValue()));
            }
        }
        return params;
    }

    private static void addValues(ArrayList<Pair<String, String>> params, NetConfig config, Object[] values) {
        if (config.paramKeys == null || values == null) {
            return;
        }
        boolean skipDefault = config.filterEmpty || config.skipDefault;
        for (int i = 0; i < config.paramKeys.length && i < values.length; i++) {
            String key = config.paramKeys[i];
            Object value = values[i];
            if (key == null || value == null) {
                continue;
            }
            String text = value.toString();
            if (skipDefault && "-1".equals(text)) {
                continue;
            }
            params.add(new Pair<>(key, text));
        }
    }

    /**
     * Appends the pairs, url-encoded, as query fields.
     */
    public static String appendParams(String url, ArrayList<Pair<String, String>> params) {
        if (url == null) {
            url = "";
        }
        String query = toQuery(params);
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String joinUrl(String url, ArrayList<Pair<String, String>> params) {
        return appendParams(url, params);
    }

    /**
     * Headers written as "name:value" entries separated by "|" or new lines.
     */
    public static ArrayList<Pair<String, String>> getHeaders(String headers) {
        ArrayList<Pair<String, String>> list = new ArrayList<>();
        if (TextUtils.isEmpty(headers)) {
            return list;
        }
        for (String entry : headers.split("[|\\n]")) {
            int index = entry.indexOf(':');
            if (index > 0) {
                list.add(new Pair<>(entry.substring(0, index).trim(), entry.substring(index + 1).trim()));
            }
        }
        return list;
    }

    public static ArrayList<Pair<String, String>> parseHeaders(String headers) {
        return getHeaders(headers);
    }

    /**
     * All pairs packed into the single field "p": the query string in url-safe Base64,
     * url-encoded.
     */
    public static String encodeParams(ArrayList<Pair<String, String>> params) {
        String query = toQuery(params);
        String packed = Base64.encodeToString(query.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return encode(packed);
    }

    private static String toQuery(ArrayList<Pair<String, String>> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Pair<String, String> pair : params) {
                if (pair == null || pair.first == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(encode(pair.first)).append('=').append(encode(pair.second == null ? "" : pair.second));
            }
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String getHost(int hostKey, String defaultHost) {
        String host = PrefernceUtils.getString(hostKey);
        if (TextUtils.isEmpty(host) && hostKey != SERVER_URL) {
            host = PrefernceUtils.getString(SERVER_URL);
        }
        return TextUtils.isEmpty(host) ? defaultHost : host;
    }

    static String trimSlash(String url) {
        while (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    static String joinPath(String host, String path) {
        if (TextUtils.isEmpty(path)) {
            return host;
        }
        return host + (path.startsWith("/") ? path : "/" + path);
    }
}
