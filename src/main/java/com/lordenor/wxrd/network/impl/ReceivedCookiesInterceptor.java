/*
 * OkHttp interceptor that passes the request on unchanged. When the response carries Set-Cookie
 * headers, it stores all of them as one string through SP2Util.
 */
package com.lordenor.wxrd.network.impl;

import java.io.IOException;
import java.util.List;

import cn.callerio.news.utils.SP2Util;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the Set-Cookie headers of a response, joined with "|", under "c_value".
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    public ReceivedCookiesInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        // A response without cookies leaves the stored value as it was, so the last cookie-bearing
        // response wins.
        if (!cookies.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String cookie : cookies) {
                if (builder.length() > 0) {
                    builder.append('|');
                }
                // Two headers "a=1" and "b=2" are stored as "a=1|b=2".
                builder.append(cookie);
            }
            SP2Util.putString("c_value", builder.toString());
        }
        return response;
    }
}
