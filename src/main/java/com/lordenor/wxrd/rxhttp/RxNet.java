/*
 * Wraps OkHttp calls in RxJava 1 observables that are driven by per-action NetConfig entries.
 * callItems looks up a config, merges the positional values with extra key/value pairs, and
 * subscribes on the io scheduler. request then builds a GET URL or a multipart POST body, enqueues
 * the call on one shared client, and turns the JSON reply into an HttpResponse or an
 * HttpException. callItems maps results to typed lists on the main thread and delivers them
 * through a NetStatusSubscriber tied to a shared NetStatusHandler. Its subscriptions are recorded
 * in static maps keyed by the tag's toString, so removeObserverables can later unsubscribe them.
 */
package com.lordenor.wxrd.rxhttp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.NetUtils;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadManager;
import com.lordenor.wxrd.network.download.OkDownloadRequest;
import com.lordenor.wxrd.rxhttp.helper.NetStatusHandler;
import com.lordenor.wxrd.rxhttp.helper.NetStatusSubscriber;
import com.lordenor.wxrd.rxhttp.helper.NetStatusSubscriberListener;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.RunUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.config.NetConfig;
import com.woodys.core.control.preference.preference.ConfigManager;
import com.woodys.core.model.entity.DebugConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action3;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxNet {
    private static final String TAG = "RxNet";
    private final static MediaType MEDIA_TYPE = MediaType.parse("image/*");
    /**
     * One client is shared by every instance and every call; reads may take up to 30 seconds,
     * while connecting and writing each give up after 10.
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Static registry from a tag's toString to the actions started under it; entries build up
     * across all instances until removeTags drops the key, and an action is listed again each time
     * it is requested.
     */
    private final static HashMap<String, ArrayList<String>> mRequestTags = new HashMap<>();
    /**
     * Parallel registry of the subscriptions made by callItems, keyed the same way;
     * removeObserverables unsubscribes and drops them.
     */
    private final static HashMap<String, ArrayList<Subscription>> mRequestObservables = new HashMap<>();
    /**
     * Shared by every instance: both setProgressMode variants load views into it and each
     * callItems subscriber is built with it.
     */
    private final static NetStatusHandler mainHandler = new NetStatusHandler();
    /**
     * Key for the two registries; when the tag is a Context or an Activity, the same object is
     * also kept in the typed fields below.
     */
    private Object objectTag;
    private Context contextTag;
    private Activity activityTag;
    private boolean isRefresh;
    /**
     * Positional request values, paired by index with the config's paramKeys.
     */
    private Object[] paramsValue;
    /**
     * Extra key/value pairs that findValues appends after the positional values.
     */
    private ArrayList<Pair<String, String>> pairs;
    private String action;
    /**
     * Upload files, matched by index with the config's fileKeys.
     */
    File[] files;
    /**
     * Receives failures from callItems; its first argument is true only when the failure came from
     * the offline check.
     */
    HttpAction httpAction;
    private Action1<HttpResponse> httpResponseAction1;

    /**
     * -1 marks a mode not yet chosen; the ProgressMode constants run from 0 to 3.
     */
    @ProgressMode.Flavour
    private int progressMode = -1;

    private RxNet(Builder builder) {

    }

    private RxNet() {}

    /**
     * Starts a fluent chain; each setter below mutates this instance and returns it.
     */
    public static RxNet with() {
        return new RxNet();
    }

    public static final class ProgressMode {
        public static final int NONE = 0;
        public static final int FRAME_VIEW = 1;
        public static final int TITLE_BAR = 2;
        public static final int FRAME_VIEW_AND_TITLE_BAR = 3;

        public @interface Flavour {
        }
    }

    public static class Builder {
        private Object objectTag;
        private Context contextTag;
        private Activity activityTag;
        private boolean isRefresh;
        private Object[] paramsValue;
        private ArrayList<Pair<String, String>> pairs;
        private String action;
        private File[] files;
        private HttpAction httpAction;
        private Action1<HttpResponse> httpResponseAction1;
        @ProgressMode.Flavour
        private int progressMode = -1;

        public Builder setProgressMode(@ProgressMode.Flavour int progressMode) {
            this.progressMode = progressMode;
            mainHandler.loadViews(activityTag, progressMode);
            return this;
        }

        public Builder tag(Object object) {
            this.objectTag = object;
            if (object instanceof Context) {
                this.contextTag = (Context) object;
            }
            if (object instanceof Activity) {
                this.activityTag = (Activity) object;
            }
            return this;
        }

        public Builder setRefresh(boolean refresh) {
            isRefresh = refresh;
            return this;
        }

        public Builder setParamsValue(Object... paramsValue) {
            this.paramsValue = paramsValue;
            return this;
        }

        public Builder setPairs(ArrayList<Pair<String, String>> pairs) {
            this.pairs = pairs;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setHttpAction(HttpAction action) {
            this.httpAction = action;
            return this;
        }

        public Builder setFiles(File[] files) {
            this.files = files;
            return this;
        }

        public Builder setHttpResponseAction1(Action1<HttpResponse> consumer) {
            this.httpResponseAction1 = consumer;
            return this;
        }

        public RxNet build() {
            return new RxNet(this);
        }
    }

    /**
     * Order matters: loadViews receives the activity stored so far, so tag should be called with
     * the Activity first, otherwise it gets null.
     */
    public RxNet setProgressMode(@ProgressMode.Flavour int progressMode) {
        this.progressMode = progressMode;
        mainHandler.loadViews(activityTag, progressMode);
        return this;
    }

    /**
     * An Activity is also a Context, so passing one fills all three fields; any other object only
     * sets the registry key.
     */
    public RxNet tag(Object object) {
        this.objectTag = object;
        if (object instanceof Context) {
            this.contextTag = (Context) object;
        }
        if (object instanceof Activity) {
            this.activityTag = (Activity) object;
        }
        return this;
    }

    public RxNet setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }

    public RxNet setParamsValue(Object... paramsValue) {
        this.paramsValue = paramsValue;
        return this;
    }

    public RxNet setPairs(ArrayList<Pair<String, String>> pairs) {
        this.pairs = pairs;
        return this;
    }

    public RxNet setAction(String action) {
        this.action = action;
        return this;
    }

    public RxNet setHttpAction(HttpAction action) {
        this.httpAction = action;
        return this;
    }

    public RxNet setFiles(File[] files) {
        this.files = files;
        return this;
    }

    public RxNet setHttpResponseAction1(Action1<HttpResponse> consumer) {
        this.httpResponseAction1 = consumer;
        return this;
    }

    /**
     * Runs the request for one configured action and hands a non-empty item list, the hasnext flag
     * and the full top-level map to action3. Failures go to httpAction, which may be null. The
     * subscription is recorded under objectTag right after subscribe returns, while the reply
     * arrives later.
     */
    public <T> void callItems(final String action, final Class<T> claxx, final Action3<ArrayList<T>, Boolean, Map<String, String>> action3) {
        // findValues modifies this config object when pairs are set, so its paramKeys may grow.
        NetConfig config = ConfigManager.getInstance().getNetConfig(action);
        final Object[] params = findValues(config);
        final NetStatusSubscriber subscriber = new NetStatusSubscriber(new NetStatusSubscriberListener<Pair<ArrayList<T>, HttpResponse>>() {
            @Override
            public void onError(HttpException ex) {
                // ex.code is -1 only for the NO_NETWORK error raised below, so the flag tells
                // httpAction the device was offline.
                if (httpAction != null)
                    httpAction.call(ex.code == -1, ex);
            }

            @Override
            public void onNext(final Pair<ArrayList<T>, HttpResponse> object) {
                final HttpResponse httpResponse = object.second;
                if (null != object.first && !object.first.isEmpty()) {
                    Map<String, String> params = httpResponse.params;
                    // hasNext is true only when JsonUtils.toInt yields exactly 1, so "1" means
                    // more pages and any other value means none.
                    int hasnext = JsonUtils.toInt(params.get("hasnext"));
                    boolean hasNext = 1 == hasnext;
                    action3.call(object.first, hasNext, params);
                } else {
                    // An empty or missing item list is reported as a failure with code 5 and the
                    // server's error code, not as an empty page.
                    if (httpAction != null)
                        httpAction.call(false, new HttpException(null, "条目数据数据为空", 5, httpResponse.code));
                }
            }

            // Re-runs with this call's action, class and callback; isRefresh, the tag and the
            // other fields are read again from this instance at that time.
            @Override
            public void onRefresh() {
                // 重新请求
                callItems(action, claxx, action3);
            }

        }, mainHandler, isRefresh);
        // Runs on the io thread at subscription. The offline check fails fast; otherwise request
        // only enqueues the call, and the reply is emitted later from OkHttp's callback thread.
        Observable<HttpResponse> fullObservable = Observable.create(new Observable.OnSubscribe<HttpResponse>() {
            @Override
            public void call(Subscriber<? super HttpResponse> subscriber) {
                if (!checkNetWork()) {
                    subscriber.onError(new HttpException(null, "NO_NETWORK", -1));
                } else {
                    request(subscriber, config, params, files);
                }
                Loger.logError("net:" + Thread.currentThread().getName());
            }
        });

        // Because map follows observeOn, the items JSON is parsed into typed objects on the main
        // thread, and the subscriber also runs there.
        Subscription subscription = fullObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<HttpResponse, Pair<ArrayList<T>, HttpResponse>>() {
                    @Override
                    public Pair<ArrayList<T>, HttpResponse> call(HttpResponse httpResponse) {
                        return new Pair<>(JsonUtils.toList(httpResponse.itemValue, claxx), httpResponse);
                    }
                })
                .subscribe(subscriber);
        // Both helpers return at once for a null tag, so untagged calls are not recorded.
        cacheTag(objectTag, action);
        cacheSubscritions(objectTag, subscription);
    }

    /**
     * Returns paramsValue unchanged when there are no pairs. Otherwise it resizes config.paramKeys
     * and the values to one length and writes each pair after the positional values; e.g. two
     * values and one pair give length 3, with index 2 holding the pair's key and value.
     * Arrays.copyOf also truncates, so config keys beyond that length are dropped.
     */
    private Object[] findValues(NetConfig config) {
        Object[] params = null;
        if (pairs != null && !pairs.isEmpty()) {  // 把pairs追加到参数列表后面
            int pLength = paramsValue == null ? 0 : paramsValue.length;
            int linkLength = pLength + pairs.size();
            config.paramKeys = Arrays.copyOf(config.paramKeys, linkLength);
            // With no positional values, pLength is 0 and the new array holds only the pairs.
            params = paramsValue == null ? new Object[linkLength] : Arrays.copyOf(paramsValue, linkLength);
            for (int i = pLength; i < linkLength; i++) {
                Pair<String, String> pair = pairs.get(i - pLength);
                config.paramKeys[i] = pair.first;
                params[i] = pair.second;
            }
        }
        return params == null ? paramsValue : params;
    }

    /**
     * Tags with equal toString share one list.
     */
    private void cacheTag(Object objectTag, String action) {
        if (objectTag == null) {
            return;
        }
        String key = objectTag.toString();
        ArrayList<String> actions = mRequestTags.get(key);
        if (actions == null) {
            actions = new ArrayList<>();
            mRequestTags.put(key, actions);
        }
        actions.add(action);
    }

    private void cacheSubscritions(Object objectTag, Subscription subscription) {
        if (objectTag == null) {
            return;
        }
        String key = objectTag.toString();
        ArrayList<Subscription> subscriptions = mRequestObservables.get(key);
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
            mRequestObservables.put(key, subscriptions);
        }
        subscriptions.add(subscription);
    }

    /**
     * Each stored action goes to removeCall through RunUtils.runSafely, one at a time, and the
     * tag's whole list is dropped afterwards.
     */
    public void removeTags(Object objectTag) {
        if (objectTag == null) {
            return;
        }
        String key = objectTag.toString();
        ArrayList<String> actions = mRequestTags.get(key);
        if (actions == null || actions.isEmpty()) {
            return;
        }
        for (String action : actions) {
            final String action1 = action;
            RunUtils.runSafely(new Runnable() {
                @Override
                public void run() {
                    removeCall(action1);
                }
            });
        }
        mRequestTags.remove(key);
    }

    /**
     * Unsubscribing stops further delivery to the NetStatusSubscriber; the key is removed so a
     * later callItems under the same tag starts a fresh list.
     */
    public void removeObserverables(Object objectTag) {
        if (objectTag == null) {
            return;
        }
        String key = objectTag.toString();
        ArrayList<Subscription> subscriptions = mRequestObservables.get(key);
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        mRequestObservables.remove(key);
    }


    /**
     * Builds and enqueues one HTTP call for config and returns as soon as it is enqueued. On a
     * transport failure only onError is called; on any reply, one onNext or onError is followed by
     * onCompleted.
     */
    final void request(final Subscriber<? super HttpResponse> subscriber,
                       final NetConfig config,
                       Object[] values,
                       final File[] files) {

        Request.Builder requestBuilder = new Request.Builder();
        MultipartBody.Builder partBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Key/value pairs come from NetUtils using the config's keys and these values; they feed
        // the URL or body as well as the logs.
        final ArrayList<Pair<String, String>> params = NetUtils.getParams(config, values);
        // Host and code depend on whether this action is routed to the test server; see
        // getNetConfig.
        Pair<Integer, String> configInfo = getNetConfig(config.action);
        final String finalUrl = NetUtils.buildUrl(config.url, configInfo.first, configInfo.second);
        // Any method other than "post", including null, is sent as GET.
        String mode = "post".equals(config.method) ? "post" : "get";
        // Headers are added only for encrypted configs.
        if (null != config && config.encrypt) {
            ArrayList<Pair<String, String>> headers = NetUtils.getHeaders(config.headers);
            for (int i = 0; i < headers.size(); i++) {
                Pair<String, String> value = headers.get(i);
                requestBuilder.addHeader(value.first, value.second);
            }
        }
        String url = finalUrl;

        // With no params, no query or body parts are added at all; for an encrypted POST this also
        // means no files are attached.
        if (params != null && !params.isEmpty()) {
            if (null != config && config.encrypt) {
                String encodeParam = NetUtils.encodeParams(params);
                if ("get".equals(mode)) {
                    // The encoded string is concatenated directly onto the built URL as the single
                    // parameter p.
                    url = finalUrl + "p=" + encodeParam;
                } else if ("post".equals(mode)) {
                    // An encrypted POST sends the whole encoded parameter set as one form field p,
                    // plus any files.
                    partBuilder.addFormDataPart("p", encodeParam);
                    if (null != files && config.fileKeys != null) {// 文件
                        String[] fileKeys = config.fileKeys;
                        if (null != files) {
                            for (int i = 0, size = fileKeys.length; i < size; i++) {
                                // Files pair with fileKeys by index; null keys and keys past the
                                // end of the file array are skipped.
                                if (fileKeys[i] == null || i >= files.length)
                                    continue;
                                partBuilder.addFormDataPart(fileKeys[i], files[i].getName(),
                                        RequestBody.create(MEDIA_TYPE, files[i]));
                            }
                        }
                    }
                }
            } else if ("get".equals(mode)) {
                url = NetUtils.appendParams(finalUrl, params);
            } else if ("post".equals(mode)) {
                // An unencrypted POST builds individual form fields from the positional values,
                // optionally from the NetUtils pairs, and from the files.
                addPostParamValue(config, values, files, params, partBuilder);
            }
        }
        // The action is attached as the OkHttp request tag.
        requestBuilder.tag(config.action);
        if ("post".equals(mode)) {
            requestBuilder.url(url);
            // POST always sends the multipart form body built above.
            requestBuilder.post(partBuilder.build());
        } else {
            requestBuilder.url(url);
        }

        mClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Failure logs show the unencrypted parameters appended to the URL, whichever mode
                // was used.
                Logcat.withTag(TAG).debug("url: " + NetUtils.appendParams(finalUrl, params), new Object[0]);
                Logcat.withTag(TAG).debug("failure: " + e.toString(), new Object[0]);
                Logcat.withTag(TAG).error(e, e.getMessage());
                insertResult(config, 0, finalUrl, e.getMessage(), params);
                // Transport failures use code 0 and pass the exception message as the raw result.
                subscriber.onError(new HttpException(e.getMessage(), "onFailure", 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // readLine strips line breaks, so a multi-line body is joined into one string;
                // e.g. the lines "{" and "}" become "{}".
                String responseInfo = new String();
                final ResponseBody body = response.body();
                try {
                    InputStream in = body.byteStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = br.readLine()) != null) {
                        responseInfo += line;
                    }
                } catch (Exception e) {
                    Logcat.withTag(TAG).error(e, "onResponse()");
                } finally {
                    body.close();
                }
                // The URL and reply are logged only when params were built.
                if (params != null) {
                    Logcat.withTag(TAG).info("url: " + NetUtils.appendParams(finalUrl, params), new Object[0]);
                    Logcat.withTag(TAG).debug(responseInfo, new Object[0]);
                    Logcat.withTag(TAG).json(responseInfo);
                }
                HttpResponse httpResponse = new HttpResponse();
                // Outcome codes: an empty body gives 1, a body JsonUtils cannot map gives 3, and
                // success not true gives 4; the offline check uses -1 and callItems adds 5 for
                // empty items.
                boolean hasData = !TextUtils.isEmpty(responseInfo);
                if (hasData) {
                    Map<String, String> stringMap = JsonUtils.toMap(responseInfo);
                    if (null != stringMap) {
                        httpResponse.result = responseInfo;
                        httpResponse.params = stringMap;
                        // Boolean.valueOf is true only for the text "true" in any case; a missing
                        // key gives false.
                        Boolean success = Boolean.valueOf(stringMap.get("success"));
                        httpResponse.success = success;
                        httpResponse.code = JsonUtils.toInt(stringMap.get("error_code"));
                        httpResponse.next = Boolean.valueOf(stringMap.get("hasnext"));
                        httpResponse.itemValue = stringMap.get("items");
                        httpResponse.message = stringMap.get("message");
                        // acceptFailure lets a reply with success false still go to onNext, so
                        // such callers must check httpResponse.success themselves.
                        if (success || config.acceptFailure) { // 把服务器的数据返回过去
                            subscriber.onNext(httpResponse);// 回调数据
                            insertResult(config, 1, finalUrl, responseInfo, params);
                        } else {
                            insertResult(config, 0, finalUrl, responseInfo, params);
                            subscriber.onError(new HttpException(responseInfo, httpResponse.message == null ? "DATA_FAIL" : httpResponse.message, 4, httpResponse.code));
                        }
                    } else { // 没有json数据直接报错
                        insertResult(config, 0, finalUrl, responseInfo, params);
                        subscriber.onError(new HttpException(responseInfo, "No_Data", 3));
                    }
                } else {
                    insertResult(config, 0, finalUrl, responseInfo, params);
                    subscriber.onError(new HttpException(responseInfo, "Request_Fail", 1));
                }
                // onCompleted follows both the onNext and the onError branches above.
                subscriber.onCompleted();
                removeCall(config.action);
            }
        });
    }

    /**
     * Returns the code and host passed to NetUtils.buildUrl. The defaults apply unless the tag is
     * non-empty, the app's DebugConfig enables the test server, and its testActions list contains
     * this exact tag.
     */
    private Pair<Integer, String> getNetConfig(String tag) {
        String finalHost = "http://api.example";
        int code = 48;
        if (!TextUtils.isEmpty(tag)) {
            DebugConfig appConfig = App.getAppConfig();
            if (appConfig != null && appConfig.useTestServer) {
                ArrayList<String> apis = appConfig.testActions;
                if (apis != null && !apis.isEmpty() && apis.contains(tag)) { // 列表中的接口走测试服务器
                    code = 71;
                    finalHost = "http://staging.example";
                }
            }
        }
        return new Pair<>(code, finalHost);
    }

    /**
     * Adds three groups of form fields in order: positional values under paramKeys by index, then
     * the NetUtils pairs if appendPairs is set, then files under fileKeys by index. With
     * filterInvalid, null values and the text "-1" are left out; e.g. values {"a", -1} under keys
     * {"x", "y"} send only x=a.
     */
    private void addPostParamValue(NetConfig config, Object[] values, File[] files, ArrayList<Pair<String, String>> params, MultipartBody.Builder partBuilder) {
        if (config.paramKeys != null && values != null) {
            for (int i = 0, size = config.paramKeys.length; i < size; i++) {
                if (config.paramKeys[i] == null || i >= values.length)
                    continue;
                if (config.filterInvalid) {
                    if (values[i] != null && !"-1".equals(values[i].toString()))
                        partBuilder.addFormDataPart(config.paramKeys[i], values[i].toString());
                } else {
                    partBuilder.addFormDataPart(config.paramKeys[i], values[i].toString());
                }
            }
        }

        if (config.appendPairs && params != null) {
            for (int i = 0, size = params.size(); i < size; i++) {
                Pair<String, String> pair = params.get(i);
                String key = pair.first;
                String value = pair.second;
                if (config.filterInvalid) {
                    if (value != null && !"-1".equals(value)) {
                        partBuilder.addFormDataPart(key, value);
                    }
                } else {
                    partBuilder.addFormDataPart(key, value);
                }
            }
        }
        if (null != files && config.fileKeys != null) {// 文件
            String[] fileKeys = config.fileKeys;
            if (null != fileKeys && null != files) {
                for (int i = 0, size = fileKeys.length; i < size; i++) {
                    if (fileKeys[i] == null || i >= files.length)
                        continue;
                    partBuilder.addFormDataPart(fileKeys[i], files[i].getName(),
                            RequestBody.create(MEDIA_TYPE, files[i]));
                }
            }
        }
    }

    /**
     * Builds a one-off NetConfig from a raw URL so any endpoint can use the same pipeline.
     * acceptFailure is set, so any JSON reply arrives through onNext. No action is set, so
     * getNetConfig keeps its defaults. Each subscription sends a new request.
     */
    public Observable<HttpResponse> request(final String url, @NetMethod.Method String method, ArrayList<Pair<String, String>> params) {
        final NetConfig config = new NetConfig();
        config.filterInvalid = false;
        config.appendPairs = false;
        config.acceptFailure = true;
        config.url = url;
        // Anything other than "get" is sent as POST here, the reverse of the rule in the other
        // request method.
        config.method = "get".equals(method) ? "get" : "post";
        final Object[] values;
        if (null != params && !params.isEmpty()) {
            int size = params.size();
            config.paramKeys = new String[size];
            values = new Object[size];
            for (int i = 0; i < size; i++) {
                Pair<String, String> pair = params.get(i);
                config.paramKeys[i] = pair.first;
                values[i] = pair.second;
            }
        } else {
            values = null;
        }
        final Object[] finalValues = values;
        // Only subscribeOn is applied, so the caller picks the thread for observing; the reply
        // itself is emitted on OkHttp's callback thread.
        final Observable<HttpResponse> responseObservable = Observable.create(new Observable.OnSubscribe<HttpResponse>() {
            @Override
            public void call(Subscriber<? super HttpResponse> subscriber) {
                if (!checkNetWork()) {
                    subscriber.onError(new HttpException(null, "NO_NETWORK", -1));
                } else {
                    request(subscriber, config, finalValues, null);
                }
            }
        }).subscribeOn(Schedulers.io());
        return responseObservable;
    }

    public void removeCall(final String action) {
    }

    final void insertResult(NetConfig config, int action, String url, String response, ArrayList<Pair<String, String>> params) {
    }

    private Pair<String, String> getParamsFromUrl(ArrayList<Pair<String, String>> params) {
        String paramsKeys = new String(), paramsValues = new String();
        if (null != params && !params.isEmpty()) {
            int size = params.size();
            for (int i = 0; i < size; i++) {
                Pair<String, String> value = params.get(i);
                paramsKeys += value.first + (size - 1 == i ? "" : "|");
                paramsValues += value.second + (size - 1 == i ? "" : "|");
            }
        }
        return new Pair<>(paramsKeys, paramsValues);
    }

    /**
     * Does nothing when the URL is empty or the file is null; otherwise the download is queued on
     * OkDownloadManager with the application context and reported to listener.
     */
    public void down(String url, File file, OkDownloadEnqueueListener listener) {
        if (TextUtils.isEmpty(url) || file == null)
            return;
        Context context = App.getAppContext();
        final OkDownloadRequest request = new OkDownloadRequest.Builder()
                .url(url)
                .filePath(file.getAbsolutePath())
                .build();
        OkDownloadManager manager = OkDownloadManager.getInstance(context);
        manager.enqueue(request, listener);
    }

    /**
     * Only Wi-Fi and mobile connections are checked, so any other transport counts as offline.
     */
    public static boolean checkNetWork() {
        boolean result;
        Context context = App.getAppContext();
        result = isWIFI(context);
        result |= isMoble(context);
        return result;
    }

    public static boolean isWIFI(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, as on a device without that radio, counts as not connected.
        if (mWifi != null)
            return mWifi.isConnected();
        return false;
    }

    public static boolean isMoble(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMoble = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Same rule as for Wi-Fi: a missing mobile NetworkInfo counts as not connected.
        if (mMoble != null)
            return mMoble.isConnected();
        return false;
    }
}
