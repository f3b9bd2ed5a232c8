/*
 * Builds and caches the Retrofit services for the API, and adds common app and device parameters
 * plus a signature to GET and form requests. Both services share the same OkHttp setup. An
 * interceptor merges the parameters from getExtraParams with those already in the query string or
 * form body, signs the merged set in addToken and writes the result back into the request. A
 * logging interceptor then records the rewritten traffic when App.isDebug() returns true. The two
 * services differ only in their converter and call adapter factories.
 */
package cn.callerio.news.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.network.NetUtils;
import com.lordenor.wxrd.util.DeviceUtils;
import com.lordenor.wxrd.util.EncryptUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static, and each service instance is created on first use and then reused for
 * the life of the process.
 */
public class RestApi {
    public static final String KEY = "";
    private static ApiService mApiService;
    private static ApiV2Service mApiV2Service;
    /**
     * Charset used to read a form body whose content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Builds the v1 service on the first call and returns the same instance afterwards, so a later
     * change to NetUtils.getBaseUrl() does not reach an existing service.
     */
    public static ApiService getApiService() {
        if (mApiService == null) {
            mApiService = buildRetrofit(1).create(ApiService.class);
        }
        return mApiService;
    }

    public static ApiV2Service getApiV2Service() {
        if (mApiV2Service == null) {
            mApiV2Service = buildRetrofit(2).create(ApiV2Service.class);
        }
        return mApiV2Service;
    }

    /**
     * Any value of i other than 1 gives the v2 setup. Each call makes a fresh OkHttpClient and
     * Gson, so the two services do not share a connection pool.
     */
    private static Retrofit buildRetrofit(int i) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String str) {
                if (App.isDebug()) {
                    try {
                        // Lines starting with '{' are treated as JSON and pretty-printed. If that
                        // throws, the raw line goes to the error log instead, so logging cannot
                        // fail the request.
                        if (str.startsWith("{")) {
                            Logcat.json(str);
                        } else {
                            Log.d("PRETTYLOGGER", str);
                        }
                    } catch (Exception unused) {
                        Log.e("PRETTYLOGGER", str);
                    }
                }
            }
        });
        // BODY level logs headers and full bodies, but the logger above drops every line unless
        // debug is on.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The extras interceptor is added first, so the logging interceptor sees the request after
        // the extra parameters and token are in place. Both timeouts are 30 seconds.
        OkHttpClient build = new OkHttpClient.Builder().addInterceptor(getAddExtrasParamsInterceptor()).addInterceptor(httpLoggingInterceptor).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        // Excludes reflection Field and Method objects wherever they appear, so Gson never tries
        // to read or write them. No individual field is skipped.
        ExclusionStrategy fieldExclusionStrategy = new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return false;
            }

            public boolean shouldSkipClass(Class<?> cls) {
                return ((cls == Field.class) || (cls == Method.class));
            }
        };
        // The same numeric adapters are registered for both the boxed and the primitive forms of
        // int, double and long, so fields of either declared type go through them.
        Gson apiGson = new GsonBuilder().addSerializationExclusionStrategy(fieldExclusionStrategy).addDeserializationExclusionStrategy(fieldExclusionStrategy).registerTypeAdapter(Integer.class, new IntegerDefault0Adapter()).registerTypeAdapter(Integer.TYPE, new IntegerDefault0Adapter()).registerTypeAdapter(Double.class, new DoubleDefault0Adapter()).registerTypeAdapter(Double.TYPE, new DoubleDefault0Adapter()).registerTypeAdapter(Long.class, new LongDefault0Adapter()).registerTypeAdapter(Long.TYPE, new LongDefault0Adapter()).create();
        if (i == 1) {
            Retrofit ok_httpgson2 = buildV1Retrofit(build, apiGson);
            return ok_httpgson2;
        } else if (i == 2) {
            Retrofit ok_v2Retrofit = buildV2Retrofit(build, apiGson);
            return ok_v2Retrofit;
        } else {
            Retrofit ok_v2Retrofit = buildV2Retrofit(build, apiGson);
            return ok_v2Retrofit;
        }
    }

    private static Retrofit buildV1Retrofit(OkHttpClient okHttpClient, Gson gson) {
        // v1 routes errors through ApiErrorGsonConverterFactory and
        // RxErrorHandlingCallAdapterFactory. The slash is appended because Retrofit rejects a base
        // URL that does not end in '/'.
        return new Retrofit.Builder().baseUrl(NetUtils.getBaseUrl() + "/").client(okHttpClient).addConverterFactory(ApiErrorGsonConverterFactory.create(gson)).addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create()).build();
    }

    private static Retrofit buildV2Retrofit(OkHttpClient okHttpClient, Gson gson) {
        // v2 uses the stock Gson converter and the RxJava call adapter over the same base URL and
        // client.
        return new Retrofit.Builder().baseUrl(NetUtils.getBaseUrl() + "/").client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    private static Interceptor getAddExtrasParamsInterceptor() {
        return new Interceptor() {
            // There are three cases. A GET has its query rebuilt. A FormBody is read out, merged
            // and replaced. Any other body that is not multipart is replaced by a form holding
            // only the extras and the token.
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request;
                Request originalRequest = chain.request();
                RequestBody requestBody = originalRequest.body();
                Buffer buffer = new Buffer();
                if ("GET".equals(originalRequest.method())) {
                    HttpUrl httpUrl = originalRequest.url();
                    // The still-encoded query, for example a=1&b=x%20y, is parsed by
                    // addOriginParams. The merged, signed map is then added as query parameters to
                    // a builder started from the original URL.
                    String query = httpUrl.encodedQuery();
                    HttpUrl.Builder newBuilder = httpUrl.newBuilder();
                    addGetExtraParams(newBuilder, query);
                    request = originalRequest.newBuilder().url(newBuilder.build()).build();
                } else if (requestBody != null) {
                    if (requestBody instanceof FormBody) {
                        // Writing the form into a buffer yields its encoded text, such as a=1&b=2,
                        // which is the shape addOriginParams splits.
                        requestBody.writeTo(buffer);
                        Charset charset = RestApi.UTF8;
                        MediaType contentType = requestBody.contentType();
                        if (contentType != null) {
                            // The content type's charset is used if it names one, otherwise UTF-8.
                            charset = contentType.charset(RestApi.UTF8);
                        }
                        String encoded = buffer.readString(charset);
                        FormBody.Builder builder = new FormBody.Builder();
                        addPostExtraParams(builder, encoded);
                        // post() swaps in the rebuilt form, which carries the original fields, the
                        // extras and the token.
                        request = originalRequest.newBuilder().post(builder.build()).build();
                    } else if (requestBody instanceof MultipartBody) {
                        // Multipart uploads are sent as they are, without extra parameters or a
                        // token.
                        request = originalRequest;
                    } else {
                        // Any other body is not parsed. It is replaced by a form containing only
                        // the extras and the token, so its original content is not sent.
                        FormBody.Builder builder2 = new FormBody.Builder();
                        addPostExtraParams(builder2, null);
                        request = originalRequest.newBuilder().post(builder2.build()).build();
                    }
                } else {
                    // non-GET request without a body is passed through unchanged
                    request = originalRequest;
                }
                return chain.proceed(request);
            }
        };
    }

    private static void addGetExtraParams(HttpUrl.Builder builder, String str) throws IOException {
        // Original query values are put after the extras, so a query parameter with the same name
        // as an extra overrides it. Empty values are then dropped by addToken.
        Map<String, String> addToken = addToken(addOriginParams(getExtraParams(), str));
        for (String next : addToken.keySet()) {
            builder.addQueryParameter(next, addToken.get(next));
        }
    }

    private static void addPostExtraParams(FormBody.Builder builder, String str) throws IOException {
        // Same merge and signing as the GET path, but the result is written as form fields.
        Map<String, String> addToken = addToken(addOriginParams(getExtraParams(), str));
        for (String next : addToken.keySet()) {
            builder.add(next, addToken.get(next));
        }
    }

    // str is still encoded, so an '&' or '=' inside a name or value does not split it; each part
    // is decoded after the split.
    private static Map<String, String> addOriginParams(Map<String, String> map, String str) throws IOException {
        // An empty or null str leaves the map unchanged. Only pieces that split into exactly two
        // parts are kept. For example, a=1 is kept, while a= (split drops the trailing empty part)
        // and a=b=c are skipped.
        if (!TextUtils.isEmpty(str)) {
            for (String split : str.split("&")) {
                String[] split2 = split.split("=");
                if (split2.length == 2) {
                    // Entries go into the map passed in, which here is the TreeMap from
                    // getExtraParams, so the sorted key order carries on into addToken.
                    map.put(URLDecoder.decode(split2[0], "UTF-8"), URLDecoder.decode(split2[1], "UTF-8"));
                }
            }
        }
        return map;
    }

    /**
     * Concatenates key=value for each entry with a non-empty value, in the input map's iteration
     * order with no separator between pairs, then signs that string with EncryptUtils.encrypt. For
     * example, {a=1, b=, c=3} gives a=1c=3, and the result holds a, c and token. Callers here pass
     * a TreeMap, so the signed order follows sorted keys. The returned HashMap has no order of its
     * own.
     */
    public static Map<String, String> addToken(Map<String, String> map) {
        HashMap hashMap = new HashMap();
        Iterator<String> it = map.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            String next = it.next();
            String str = map.get(next);
            if (!TextUtils.isEmpty(str)) {
                sb.append(next).append("=").append(str);
                hashMap.put(next, str);
            }
        }
        // Put last, so an incoming entry named token is overwritten by the signature.
        hashMap.put("token", EncryptUtils.encrypt(sb.toString() + ""));
        return hashMap;
    }

    /**
     * Returns a TreeMap so keys iterate in sorted order, which fixes the order of the signed
     * string in addToken. A new map is built on each call, so request_time is fresh for every
     * request.
     */
    public static Map<String, String> getExtraParams() {
        TreeMap treeMap = new TreeMap();
        Context appContext = App.getAppContext();
        treeMap.put("channel", App.getChannel());
        String uid = App.getUid();
        // uid and device_id are left out entirely when empty rather than sent blank.
        if (!TextUtils.isEmpty(uid)) {
            treeMap.put("uid", uid);
        }
        String deviceId = PrefernceUtils.getString(109);
        if (!TextUtils.isEmpty(deviceId)) {
            treeMap.put("device_id", deviceId);
        }
        treeMap.put("version_code", String.valueOf(19));
        treeMap.put("app-version", "1.2.7");
        treeMap.put("app_version", "1.2.7");
        treeMap.put("", "1.2.2");
        // Milliseconds are divided by 1000 and truncated, so 1999 ms gives 1.
        treeMap.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
        treeMap.put("access", NetCheckUtils.getNetworkType(appContext));
        treeMap.put("device_type", "android");
        treeMap.put("resolution", App.sWidth + "" + App.sHeight);
        treeMap.put("os_version", Build.DISPLAY);
        treeMap.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_brand", Build.BRAND);
        treeMap.put("", DeviceUtils.getMacAddress());
        treeMap.put("openudid", App.getDid());
        // sim is 1 when DeviceUtils reports the SIM ready, and 2 otherwise.
        treeMap.put("sim", DeviceUtils.isSimReady() ? "1" : "2");
        treeMap.put("carrier", DeviceUtils.getNetworkOperatorName2());
        return treeMap;
    }

    /**
     * Wraps each string value as a RequestBody with no media type and logs each pair under the
     * RestApi tag. A request sent as a MultipartBody passes the interceptor unchanged, so these
     * parts get no extras or token.
     */
    public static Map<String, RequestBody> getPartMap(Map<String, String> map) {
        HashMap hashMap = new HashMap();
        for (String next : map.keySet()) {
            String str = map.get(next);
            Log.d("RestApi", "key=" + next + "value=" + str);
            hashMap.put(next, RequestBody.create(null, str));
        }
        return hashMap;
    }
}
