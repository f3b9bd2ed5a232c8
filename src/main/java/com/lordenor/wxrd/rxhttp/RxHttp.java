/*
 * Static entry point that sends HTTP requests through one shared RxOKHttp and hands the results to
 * callbacks on the Android main thread. Each request-building overload family fills its omitted
 * tag, error callback, files or argument array with null and funnels into one full method. That
 * method builds the Observable through the private call, does the request and any JSON parsing on
 * the IO scheduler, and delivers on the main thread. Depending on the family, the result is a
 * typed list, a single object, the response's params map or the raw HttpResponse. Failures reach
 * an ErrorAction that forwards them to an optional HttpAction, and the class also offers helpers
 * that read connectivity state.
 */
package com.lordenor.wxrd.rxhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.rxhttp.impl.RxOKHttp;
import com.lordenor.wxrd.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxHttp {

    /**
     * Bound to the main looper, so any Runnable posted to it runs on the UI thread whatever thread
     * posts it.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Single shared client: every request, download and raw request in this class goes through
     * this one instance.
     */
    public static final RxOKHttp mHttp = new RxOKHttp();

    /**
     * Uses the application context, so it can be called without an Activity; true when either the
     * Wi-Fi or the mobile NetworkInfo reports connected.
     */
    public static boolean checkNetWork() {
        Context context = App.getAppContext();
        boolean isWIFI = isWIFI(context);
        boolean isMoble = isMoble(context);
        return isWIFI || isMoble;
    }

    public static boolean isWIFI(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null, for example on a device without that radio, so null is
        // treated as not connected.
        NetworkInfo net = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return net != null ? net.isConnected() : false;
    }

    public static boolean isMoble(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same null handling as isWIFI: a missing mobile NetworkInfo counts as disconnected rather
        // than throwing.
        NetworkInfo net = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return net != null ? net.isConnected() : false;
    }

    /**
     * Fullest list overload; every other callItems overload ends here. The response's itemValue
     * JSON becomes an ArrayList of clz, and action gets the list, a has-next flag and the params
     * map.
     */
    public static <T> void callItems(Object tag,
                                     String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     final HttpAction onErrorAction,
                                     File[] files,
                                     final Object... objects) {
        Subscription subscription = callOservable(tag, url, objects, files)
                .map(new Func1<HttpResponse, Pair<ArrayList<T>, HttpResponse>>() {
                    @Override
                    public Pair<ArrayList<T>, HttpResponse> call(HttpResponse params) {
                        ArrayList<T> items = JsonUtils.toTypedList(params.itemValue, clz);
                        return new Pair<ArrayList<T>, HttpResponse>(items, params);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<ArrayList<T>, HttpResponse>>() {
                    @Override
                    public void call(Pair<ArrayList<T>, HttpResponse> httpResponse) {
                        HttpResponse params = httpResponse.second;
                        // A null or empty list counts as failure: the error callback gets
                        // showToast false and an HttpException carrying code 5 plus the server's
                        // response code, and action is not called.
                        if (httpResponse.first == null || httpResponse.first.isEmpty()) {
                            if (onErrorAction != null) {
                                onErrorAction.call(false, new HttpException(null, "条目数据数据为空", 5, params.code));
                            }
                            return;
                        }
                        Map<String, String> map = params.params;
                        // Has-next is true only when the "hasnext" param converts to exactly 1;
                        // for example "1" gives true and "0" or "2" give false.
                        int hasnext = JsonUtils.toInt(map.get("hasnext"));
                        action.call(httpResponse.first, 1 == hasnext, map);
                    }
                }, new ErrorAction() {

                    // Unlike the other families, this forwards the error inline on the delivering
                    // thread instead of posting it to mainHandler.
                    @Override
                    public void call(boolean showToast, HttpException exception) {
                        if (onErrorAction != null) {
                            onErrorAction.call(showToast, exception);
                        }
                    }
                });
        cacheSubscritions(tag, subscription);
    }

    /**
     * Passes null for files, so no upload parts are sent.
     */
    public static <T> void callItems(Object tag,
                                     String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     final HttpAction onErrorAction,
                                     final Object... objects) {
        callItems(tag, url, clz, action, onErrorAction, null, objects);
    }

    public static <T> void callItems(Object tag,
                                     String url,
                                     Class<T> clz,
                                     Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     HttpAction onErrorAction) {
        // The Object[] cast makes null the whole varargs array instead of a one-element array
        // holding null, and it also picks the six-argument overload.
        callItems(tag, url, clz, action, onErrorAction, (Object[]) null);
    }

    public static <T> void callItems(String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     final HttpAction onErrorAction,
                                     final Object... objects) {
        // Tag-less overloads pass null as the tag to the private call.
        callItems(null, url, clz, action, onErrorAction, objects);
    }

    public static <T> void callItems(String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     final Object... objects) {
        callItems(null, url, clz, action, null, objects);
    }

    public static <T> void callItems(String url,
                                     Class<T> clz,
                                     Action3<ArrayList<T>, Boolean, Map<String, String>> action,
                                     HttpAction onErrorAction) {
        callItems(null, url, clz, action, onErrorAction, (Object[]) null);
    }

    public static <T> void callItems(Object tag, String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action) {
        callItems(tag, url, clz, action, null, (Object[]) null);
    }

    public static <T> void callItems(String url,
                                     final Class<T> clz,
                                     final Action3<ArrayList<T>, Boolean, Map<String, String>> action) {
        callItems(null, url, clz, action, null, (Object[]) null);
    }

    /**
     * Single-object counterpart of callItems: itemValue is parsed with JsonUtils.fromJson into one
     * clz instance, and action gets it with the params map. No files can be attached on this path.
     */
    public static <T> void callItem(Object tag,
                                    String url,
                                    final Class<T> clz,
                                    final Action2<T, Map<String, String>> action,
                                    final HttpAction onErrorAction, Object... objects) {
        Subscription subscription = callOservable(tag, url, objects, (File[]) null)
                .map(new Func1<HttpResponse, Pair<T, HttpResponse>>() {
                    @Override
                    public Pair<T, HttpResponse> call(HttpResponse params) {
                        // Parsing runs on the IO scheduler set below; the Pair keeps the
                        // HttpResponse so its params can reach action.
                        T item = JsonUtils.fromJson(params.itemValue, clz);
                        Pair<T, HttpResponse> pair = new Pair<T, HttpResponse>(item, params);
                        return pair;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<T, HttpResponse>>() {
                    @Override
                    public void call(Pair<T, HttpResponse> httpResponse) {
                        HttpResponse params = httpResponse.second;
                        if (httpResponse != null) {
                            action.call(httpResponse.first, params.params);
                        } else {
                            if (onErrorAction != null) {
                                onErrorAction.call(true, new HttpException(null, "条目数据为空", 5, params.code));
                            }
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(final boolean showToast, final HttpException exception) {

                        // Posting queues the error callback as a new main-looper message rather
                        // than running it inside the current onError dispatch.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onErrorAction != null) {
                                    onErrorAction.call(showToast, exception);
                                }
                            }
                        });
                    }
                });
        cacheSubscritions(tag, subscription);
    }

    /**
     * Every shorter callItem overload fills tag, error callback or objects with null and lands in
     * the full overload above.
     */
    public static <T> void callItem(Object tag,
                                    String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action,
                                    HttpAction onErrorAction) {
        callItem(tag, url, clz, action, onErrorAction, (Object[]) null);
    }

    public static <T> void callItem(String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action,
                                    HttpAction onErrorAction, Object... objects) {
        callItem(null, url, clz, action, onErrorAction, objects);
    }

    public static <T> void callItem(Object tag,
                                    String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action,
                                    Object... objects) {
        callItem(tag, url, clz, action, null, objects);
    }

    public static <T> void callItem(String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action,
                                    Object... objects) {
        callItem(null, url, clz, action, null, objects);
    }

    public static <T> void callItem(String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action,
                                    HttpAction onErrorAction) {
        callItem(null, url, clz, action, onErrorAction, (Object[]) null);
    }

    public static <T> void callItem(Object tag,
                                    String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action) {
        callItem(tag, url, clz, action, null, (Object[]) null);
    }

    public static <T> void callItem(String url,
                                    Class<T> clz,
                                    Action2<T, Map<String, String>> action) {
        callItem(null, url, clz, action, null, (Object[]) null);
    }

    /**
     * Fullest raw-response overload: besides objects it accepts string arrays, file uploads and a
     * list of key/value pairs, and delivers the unparsed HttpResponse. Both action and
     * onErrorAction may be null, so a call with neither is fire-and-forget.
     */
    public static void call(Object tag,
                            String url,
                            final Action1<HttpResponse> action,
                            final HttpAction onErrorAction, String[] arrays, File[] files, ArrayList<Pair<String, String>> list,
                            final Object... objects) {
        // This resolves to the private call below, which takes objects before list, arrays and
        // files.
        Subscription subscription = call(tag, url, objects, list, arrays, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse>() {
                    @Override
                    public void call(HttpResponse params) {
                        // A null response is reported with showToast true and error code 5,
                        // without a server response code because there is no response to read one
                        // from.
                        if (params != null) {
                            if (action != null) {
                                action.call(params);
                            }
                        } else {
                            if (onErrorAction != null) {
                                onErrorAction.call(true, new HttpException(null, "条目数据为空", 5));
                            }
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(final boolean showToast, final HttpException exception) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onErrorAction != null) {
                                    onErrorAction.call(showToast, exception);
                                }
                            }
                        });
                    }
                });
        cacheSubscritions(tag, subscription);
    }

    /**
     * Omits the string arrays.
     */
    public static void call(Object tag, String url, Action1<HttpResponse> action, HttpAction onErrorAction, File[] files, ArrayList<Pair<String, String>> list, Object... objects) {
        call(tag, url, action, onErrorAction, null, files,list, objects);
    }

    /**
     * Omits both the string arrays and the pair list.
     */
    public static void call(Object tag, String url, Action1<HttpResponse> action, HttpAction onErrorAction, File[] files, Object... objects) {
        call(tag, url, action, onErrorAction, files,null, objects);
    }

    public static void call(Object tag, String url, Action1<HttpResponse> action, HttpAction onErrorAction, Object... objects) {
        // With six arguments this resolves to the files overload above, with null as files.
        call(tag, url, action, onErrorAction, null, objects);
    }

    public static void call(Object tag, String url, Action1<HttpResponse> action, Object... objects) {
        call(tag, url, action, null, null, objects);
    }

    public static void call(String url, Action1<HttpResponse> action, HttpAction onErrorAction, Object... objects) {
        call(null, url, action, onErrorAction, null, objects);
    }

    public static void call(String url, Action1<HttpResponse> action, HttpAction onErrorAction) {
        call(null, url, action, onErrorAction, null, (Object[]) null);
    }

    public static void call(Object tag, String url, Action1<HttpResponse> action) {
        call(tag, url, action, null, null, (Object[]) null);
    }

    public static void call(String url, Action1<HttpResponse> action) {
        call(null, url, action, null, null, (Object[]) null);
    }

    /**
     * Runs the request with no success or error callback.
     */
    public static void call(Object tag, String url, Object... objects) {
        call(tag, url, null, null, null, objects);
    }

    public static void call(Object tag, String url) {
        call(tag, url, null, null, null, (Object[]) null);
    }

    public static void call(String url) {
        call(null, url, null, null, null, (Object[]) null);
    }

    /**
     * Returns only the params map of the response. No JSON body is parsed, and a null or empty map
     * is reported as an error with showToast true.
     */
    public static void callParams(Object tag,
                                  String url,
                                  final Action1<Map<String, String>> action,
                                  final HttpAction onErrorAction, File[] files, final Object... objects) {
        Subscription subscription = callOservable(tag, url, objects, files)
                .map(new Func1<HttpResponse, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(HttpResponse params) {
                        // Runs on the IO thread; whatever the response holds in params passes
                        // straight through.
                        return params.params;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> params) {
                        if (params == null || params.isEmpty()) {
                            if (onErrorAction != null) {
                                onErrorAction.call(true, new HttpException(null, "条目数据为空", 5));
                            }
                        } else if (action != null) {
                            // With no action given, a non-empty map is dropped without any
                            // callback.
                            action.call(params);
                        }
                    }
                }, new ErrorAction() {

                    @Override
                    public void call(final boolean showToast, final HttpException exception) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onErrorAction != null) {
                                    onErrorAction.call(showToast, exception);
                                }
                            }
                        });
                    }
                });
        cacheSubscritions(tag, subscription);
    }

    public static void callParams(Object tag,
                                  String url,
                                  final Action1<Map<String, String>> action,
                                  final HttpAction onErrorAction, final Object... objects) {
        // Every shorter callParams overload passes null for files and fills other gaps with null.
        callParams(tag, url, action, onErrorAction, null, objects);
    }

    public static void callParams(String url,
                                  final Action1<Map<String, String>> action,
                                  final HttpAction onErrorAction, final Object... objects) {
        callParams(null, url, action, onErrorAction, null, objects);
    }

    public static void callParams(String url,
                                  final Action1<Map<String, String>> action,
                                  final HttpAction onErrorAction) {
        callParams(null, url, action, onErrorAction, null, (Object[]) null);
    }

    public static void callParams(Object tag,
                                  String url,
                                  final Action1<Map<String, String>> action) {
        callParams(tag, url, action, null, null, (Object[]) null);
    }

    public static void callParams(Object tag, String url, Object... objects) {
        callParams(tag, url, null, null, null, objects);
    }

    public static void callParams(Object tag, String url) {
        callParams(tag, url, null, null, null, (Object[]) null);
    }

    public static void callParams(String url) {
        callParams(null, url, null, null, null, (Object[]) null);
    }

    /**
     * Returns the cold Observable without schedulers or a subscription; the caller chooses threads
     * and subscribes, and nothing is cached under a subscription.
     */
    public static Observable<HttpResponse> callObservable(String url, Object... objects) {
        return callOservable(null, url, objects, (File[]) null);
    }

    public static Observable<HttpResponse> callObservable(Object tag, String url, final Object... objects) {
        return callOservable(tag, url, objects, (File[]) null);
    }

    /**
     * Downloads bypass Rx: RxOKHttp.down is called directly with the target file, and progress and
     * completion go only to the listener.
     */
    public static void down(File file,
                            String url,
                            OkDownloadEnqueueListener listener) {
        mHttp.down(url, file, listener);
    }

    /**
     * Fixes the pair list and string arrays to null, leaving only objects and optional files.
     */
    private static Observable<HttpResponse> callOservable(Object tag,
                                                          String url,
                                                          Object[] objects, File... files) {
        return call(tag, url, objects, null, null, files);
    }

    private static Observable<HttpResponse> call(Object tag,
                                                 String url,
                                                 Object[] objects,
                                                 ArrayList<Pair<String, String>> list,
                                                 String[] arrays, File... files) {
        // The Observable is built before cacheTag runs; no request is made until something
        // subscribes to it.
        Observable<HttpResponse> mObservable = mHttp.call(url, objects, list, arrays, files);
        cacheTag(tag, url);
        return mObservable;
    }

    public static void removeObserverables(Object tag) {
    }

    /**
     * Uses RxOKHttp.request with an explicit NetMethod method and a pair list instead of the
     * objects path. It neither calls cacheTag nor sets schedulers, so the caller must pick threads
     * and subscribe.
     */
    public static Observable<HttpResponse> call(String url, @NetMethod.Method final String method, ArrayList<Pair<String, String>> args) {
        Observable<HttpResponse> call = mHttp.request(url, method, args);
        return call;
    }

    private static void cacheTag(Object tag, String url) {

    }

    private static void cacheSubscritions(Object tag, Subscription subscription) {

    }

    /**
     * Success callback carrying a has-next flag, a count and a message; failure arrives through
     * the inherited onFail.
     */
    public static interface ResponseListener extends FailListener {

        void onSuccess(boolean hasNext, int count, String message);

    }

    /**
     * Like ResponseListener, but onSuccess also receives the response params map.
     */
    public static interface ResponseParamsListener extends FailListener {

        void onSuccess(boolean hasNext, int count, Map<String, String> params, String message);

    }

    /**
     * The showToast flag tells the receiver whether to show the failure to the user.
     */
    public static interface FailListener {
        void onFail(boolean showToast, Exception e);
    }


    /**
     * Reads the active network, not just any connected one. Returns "WIFI", "4G" for LTE, "2G" for
     * CDMA, GPRS or EDGE, and "3G" for any other mobile subtype; an HSPA connection, for example,
     * falls to the default and yields "3G".
     */
    public static String getNetWorkState(Context context) {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";

                case ConnectivityManager.TYPE_MOBILE:
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";

                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "2G";

                        default:
                            return "3G";
                    }

                // Active networks of any other type, such as Ethernet, yield null rather than a
                // label, so callers must handle null separately from "NO".
                default:
                    return null;
            }
        }
        // Reached only when no network is active.
        return "NO";
    }
}
