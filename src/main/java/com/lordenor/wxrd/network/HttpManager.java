/*
 * Static networking helper that checks connectivity and runs requests. For a named API method,
 * doRequest records a caller tag, asks ConfigManager for that method's NetConfig, then in the
 * callback builds an HttpInterface implementation through a cached no-argument constructor and
 * sends with whichever listener was given. Plain GET, POST and file calls skip the config step and
 * go straight to one shared OKHttp instance. Offline requests fail at once with the network-error
 * flag set.
 */
package com.lordenor.wxrd.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.network.impl.OKHttp;
import com.lordenor.wxrd.record.RecordManager;
import com.woodys.core.control.preference.config.NetConfig;
import com.woodys.core.control.preference.preference.ConfigManager;
import com.woodys.core.listener.Task;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *  HTTP管理类
 *
 */
@Deprecated
public class HttpManager {

    /**
     * 缓存requestTag
     */
    private static final HashMap<String, ArrayList<String>> requestTags = new HashMap<String, ArrayList<String>>();

    /**
     *  缓存 Http 操作类
     */
    static final HashMap<Class<?>, Constructor<?>> constructorCache = new HashMap<Class<?>, Constructor<?>>();

    /**
     * Shared by uploadFile, sendGet and sendPost; doRequest instead creates a new instance of the
     * requested class for each call.
     */
    private static final OKHttp okHttp = new OKHttp();

    public static final int MAX_RETRIES = 10;

    /**
     * 判断网络是否连接
     * @return
     */
    public static boolean isNetworkAvailable() {
        // Uses the application context, so callers need no Context of their own.
        Context context = App.getAppContext();
        boolean wifi = isWifiConnected(context);
        boolean mobile = isMobileConnected(context);
        // Only Wi-Fi and mobile count, so any other transport reports no network here and
        // doRequest fails at once.
        return wifi || mobile;
    }

    /**
     * 判断wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no such network type, which is treated
        // as not connected.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断mobile网络是否连接
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }


    /**
     * 请求
     */
    public static <T extends HttpInterface> void requestWithClass(Object requestTag, String methodName, ResponseListener responseListener, Class<T> httpClass, Object... params) {
        // Passes only a ResponseListener, so doRequest uses sendWithListener, or the no-op send
        // path if that listener is null.
        doRequest(requestTag, methodName, null, responseListener, httpClass, params , null);
    }

    /**
     * 请求
     */
    public static void requestDefault(Object requestTag, String methodName, ResponseListener responseListener, Object... params) {
        doRequest(requestTag, methodName, null, responseListener, OKHttp.class, params , null);
    }

    /**
     * 回调为String请求，包含请求异常或请求头信息
     * @param className 请求模式
     */
    public static <T extends HttpInterface> void doRequest(final Object requestTag, final String methodName, final ResponseParamsListener responseParamsListener, final ResponseListener responseListener,
                                                            final Class<T> className, final Object[] params, final File[] files) {
        // When offline, onFail(true, null) goes to the params listener if set, otherwise to the
        // response listener. No tag is added and nothing is sent.
        if (HttpManager.isNetworkAvailable()) {
            // A null or empty method name does nothing at all, with no callback to either
            // listener.
            if (!TextUtils.isEmpty(methodName)) {
                // The tag is recorded before the config lookup, so it is kept even if the request
                // later fails.
                addTag(requestTag, methodName);
                // The request itself runs only when ConfigManager calls this task with the
                // method's NetConfig.
                ConfigManager.getInstance().getNetConfig(methodName, new Task<NetConfig>() {
                    @Override
                    public void run(final NetConfig netConfig) {
                        try {
                            Constructor<T> constructor = null;
                            // The cache is keyed by implementation class, and getConstructor needs
                            // a public no-argument constructor, else it throws and the exception
                            // is recorded below.
                            if (constructorCache.containsKey(className)) {
                                constructor = (Constructor<T>) constructorCache.get(className);
                            }
                            if (constructor == null) {
                                constructor = className.getConstructor();
                                constructorCache.put(className, constructor);
                            }
                            T t = constructor.newInstance();
                            // With both listeners null, send gets a SimpleResponseParamsListener
                            // that ignores results. A params listener takes precedence over a
                            // response listener. Only the send path receives files.
                            if(responseParamsListener == null && responseListener == null){
                                t.send(netConfig, responseParamsListener == null ? new SimpleResponseParamsListener() : responseParamsListener, params, files);
                            } else if (responseParamsListener != null) {
                                t.send(netConfig, responseParamsListener, params , files);
                            } else if(responseListener != null) {
                                t.sendWithListener(netConfig, responseListener, params);
                            }
                        } catch (Exception e) {
                            // Any exception here, from reflection or from sending, is recorded,
                            // and neither listener is called.
                            RecordManager.getInstance().recordException(App.getAppContext(),0,e);
                        }
                    }
                });
            }
        } else {
            if (responseParamsListener != null) {
                responseParamsListener.onFail(true, null);
            } else if(responseListener != null) {
                responseListener.onFail(true, null);
            }
        }
    }


    public static void requestWithParams(Object requestTag, String methodName, ResponseParamsListener responseParamsListener, Object... params) {
        doRequest(requestTag, methodName, responseParamsListener, null , OKHttp.class, params , null);
    }
    public static void requestWithFiles(Object requestTag, String methodName, ResponseParamsListener responseParamsListener, Object[] params, File[] files) {
        doRequest(requestTag, methodName, responseParamsListener, null , OKHttp.class, params , files);
    }

    /**
     * Passes url, file and listener to the shared OKHttp's download method.
     */
    public static void uploadFile(String url, File file, ResponseParamsListener requestResultListener) {
        okHttp.download(url, file, requestResultListener);
    }


    /**
     * 添加请求时， 用于标记
     * @param requestTag
     * @param requestUrl
     */
    private static void addTag(Object requestTag, String requestUrl) {
        // A null tag records nothing. Tags are grouped by requestTag.toString(), so two objects
        // with equal strings share one list, and each call appends the method name, so duplicates
        // remain.
        if (requestTag != null) {
            String cls = requestTag.toString();
            ArrayList<String> tags = requestTags.get(cls);
            if (tags == null || tags.isEmpty()) {
                tags = new ArrayList<String>();
                requestTags.put(cls, tags);
            }
            tags.add(requestUrl);
        }
    }
    public static void cancelByTag(Object requestTag) {
        if (requestTag != null) {
            String tag = requestTag.toString();
            ArrayList<String> tags = requestTags.get(tag);
            if (tags != null && !tags.isEmpty()) {
                for (String url : tags) {
                    // TODO: 取消
                }
            }
        }
    }
    /**
     * No-op listener that doRequest uses when the caller supplies none.
     */
    public static class SimpleResponseParamsListener implements HttpManager.ResponseParamsListener {

        @Override
        public void onSuccess(boolean repeated, int results, Map<String, String> headers, String content) {
        }
        @Override
        public void onFail(boolean netWorkErr, Exception e) {
        }
    }
    public static class SimpleResponseListener implements HttpManager.ResponseListener{


        @Override
        public void onResponse(boolean repeat, int results, String response) {

        }

        @Override
        public void onFail(boolean netWorkErr, Exception e) {
        }
    }


    /*
   * 回调每个请求结果
   */
    public interface ResponseListener extends FailListener {
        void onResponse(boolean repeated, int results, String response);
    }

    public interface ResponseParamsListener extends FailListener {
        void onSuccess(boolean repeated, int results, Map<String, String> headers, String content);
    }

    /**
     * doRequest's offline path calls this with netWorkErr true and a null exception.
     */
    public interface FailListener {
        void onFail(boolean netWorkErr, Exception errorResultException);
    }

    /**
     * The method strings "get" and "post" select the HTTP verb in OKHttp.request; note the tag
     * comes before the URL there.
     */
    public static void sendGet(String url,String requestTag,  ArrayList<Pair<String, String>> params, ResponseResultListener responseResultListener) {
        okHttp.request(requestTag, url, "get",params, responseResultListener);
    }

    public static void sendPost(String url,String requestTag,  ArrayList<Pair<String, String>> params, ResponseResultListener responseResultListener) {
        okHttp.request(requestTag, url, "post", params, responseResultListener);
    }

    /**
     * 获取网络类型： WIFI  2G  3G  4G  NO
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        // Maps the active network to a label. With no active network it returns "NO", Wi-Fi gives
        // "WIFI", mobile LTE gives "4G", and GPRS, EDGE or CDMA give "2G". Every other mobile
        // subtype, such as HSPA, gives "3G". Any other active network type, such as Ethernet,
        // returns null.
        String netType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            netType = "NO";
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    netType = "2G";
                } else {
                    netType = "3G";
                }
            }
        }
        return netType;
    }


    /**
     * Receives the response body as a single string, plus the inherited onFail.
     */
    public interface ResponseResultListener extends FailListener {
        void onResult(String content);
    }
}
