/*
 * Sends HTTP requests through one shared OkHttp client and exposes each result as an RxJava
 * Observable of HttpResponse. call() merges a per-event NetConfig from ConfigManager with extra
 * parameters and file keys, while request(String, ...) builds a one-off config from a URL. Either
 * way, subscribing checks the network and then runs request(Subscriber, ...), which builds a GET
 * or a multipart POST and enqueues it. The JSON reply is parsed into an HttpResponse, and the
 * subscriber gets onNext or an HttpException.
 */
package com.lordenor.wxrd.rxhttp.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.NetUtils;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadManager;
import com.lordenor.wxrd.network.download.OkDownloadRequest;
import com.lordenor.wxrd.network.impl.ReceivedCookiesInterceptor;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.rxhttp.RxHttpInterface;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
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
import rx.schedulers.Schedulers;

public class RxOKHttp implements RxHttpInterface {
	public static final String TAG = "RxOKHttp";
	/**
	 * Every uploaded file part is sent with this image type, whatever the file really contains.
	 */
	private static final MediaType MEDIA_TYPE = MediaType.parse("image/*");
	/**
	 * One static client, so every request shares these timeouts and the cookie network
	 * interceptor.
	 */
	private static final OkHttpClient mClient =  new OkHttpClient.Builder()
			.readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
			.writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
			.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
			.addNetworkInterceptor(new ReceivedCookiesInterceptor())
			.build();

	@Override
	public Observable<HttpResponse> call(final String event, Object[] values, ArrayList<Pair<String, String>> params,
	final String[] fileKeys, final File[] files) {
		// The extended key arrays are written back onto the config object that ConfigManager
		// returns, not onto a copy made here.
		NetConfig oldconfig = ConfigManager.getInstance().getConfig(event);
		{
			if (params != null && !params.isEmpty()) {
				// Extra params go after the positional values so that key i still pairs with value
				// i; with 2 values and 3 params, len is 5 and slots 2 to 4 get the pairs.
				int len = values != null?values.length:0;
				len += params.size();
				oldconfig.paramKeys = Arrays.copyOf(oldconfig.paramKeys, len);
				Object[] newValues = values != null ? Arrays.copyOf(values, len) : new Object[len];
				for (int index = len - params.size(), i = 0; index < len; index++,i++) {
					Pair<String, String> pair = params.get(i);
					oldconfig.paramKeys[index] = pair.first;
					newValues[index] = pair.second;
				}

				values = newValues;
			}

			// New file keys go after any existing ones; 1 stored key plus 2 passed gives 3, with
			// indices 1 and 2 filled from fileKeys.
			if (fileKeys != null) {
				if (oldconfig.fileKeys == null) {
					oldconfig.fileKeys = new String[0];
				}
				int oldLen = oldconfig.fileKeys.length;
				int newLen = oldconfig.fileKeys.length + fileKeys.length;
				oldconfig.fileKeys = Arrays.copyOf(oldconfig.fileKeys, newLen);
				for (int i = oldLen; i < newLen; i++) {
					oldconfig.fileKeys[i] = fileKeys[i - oldLen];
				}
			}
		}
		// Final copies so the anonymous OnSubscribe can capture them.
		final NetConfig config = oldconfig;
		final Object[] vals = values;
		Observable<HttpResponse> observable = Observable.create(new Observable.OnSubscribe<HttpResponse>() {
			@Override
			public void call(final Subscriber<? super HttpResponse> subscriber) {
				// The network is checked at subscribe time, not when the Observable is built; with
				// no network, onError gets code -1.
				if (!RxHttp.checkNetWork()) {
					subscriber.onError(new HttpException(null, "NO_NETWORK", -1));
				} else {
					request(subscriber, config, vals, files);
				}
				Loger.logDebug("net:" + Thread.currentThread().getName());
			}
		});
		// Only the subscribe body runs on the io scheduler; the response later arrives on OkHttp's
		// callback thread.
		return observable.subscribeOn(Schedulers.io());
	}

	@Override
	public Observable<HttpResponse> request(final String baseUrl, final @NetMethod.Method String method, final ArrayList<Pair<String, String>> params) {
		// A throwaway config with ignoreResult set, so any non-empty JSON reply is emitted through
		// onNext even when "success" is not true.
		final NetConfig config = new NetConfig();
		config.filterEmpty = false;
		config.appendParams = false;
		config.ignoreResult = true;
		config.url = baseUrl;
		// Any method other than "get" is treated as POST.
		config.method = "get".equals(method) ? "get" : "post";

		Object[] values = null;
		if (params != null && !params.isEmpty()) {
			int len = params.size();
			config.paramKeys = new String[len];
			values = new Object[len];
			for (int i = 0; i < len; i++) {
				Pair<String, String> pair = params.get(i);
				config.paramKeys[i] = pair.first;
				values[i] = pair.second;
			}
		}

		final Object[] vals = values;
		Observable<HttpResponse> observable = Observable.create(new Observable.OnSubscribe<HttpResponse>() {
			@Override
			public void call(final Subscriber<? super HttpResponse> subscriber) {
				if (!RxHttp.checkNetWork()) {
					subscriber.onError(new HttpException(null, "NO_NETWORK", -1));
				} else {
					request(subscriber, config, vals, null);
				}
			}
		});
		return observable.subscribeOn(Schedulers.io());
	}

	void request(final Subscriber<? super HttpResponse> subscriber, final NetConfig config, Object[] values, File[] files) {
		Request.Builder builder = (new Request.Builder());
		final MultipartBody.Builder muBuilder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
		final ArrayList<Pair<String, String>> params = NetUtils.getParams(config, values);
		Pair<Integer, String> port = getNetConfig(config.event);
		final String baseUrl = NetUtils.getUrl(config.url, port.first, port.second);
		String url = null;
		// Anything other than "post", including null, is sent as GET.
		final String method = "post".equals(config.method) ? "post" : "get";
		// Headers from config.headers are added only in packed mode.
		if (config != null && config.packParams) {
			ArrayList<Pair<String, String>> hParams = NetUtils.getHeaders(config.headers);
			for (int i = 0; i < hParams.size(); i++) {
				Pair<String, String> param = hParams.get(i);
				builder.addHeader(param.first, param.second);
			}
		}
		if ((params == null || params.isEmpty()) != true) {
			if (config != null && config.packParams) {
				// all parameters are sent packed into the single "p" field
				String cS = NetUtils.encodeParams(params);
				// The encoded string is joined straight onto baseUrl; no "?" or "&" is added here.
				if ("get".equals(method)) {
					url = baseUrl + "p=" + cS;
				} else if ("post".equals(method)) {
					url = baseUrl;
					muBuilder.addFormDataPart("p", cS);
					// Each file part pairs fileKeys[i] with files[i] by index; null keys and keys
					// beyond the files array are skipped.
					if ((files == null || config.fileKeys == null) != true) {
						String[] keys = config.fileKeys;
						if (files != null) {
							for (int i = 0; i < keys.length; i++) {
								if (keys[i] != null && i < files.length) {
									muBuilder.addFormDataPart(keys[i], files[i].getName(),
											RequestBody.create(MEDIA_TYPE, files[i]));
								}
							}
						}
					}
				} else {
					url = baseUrl;
				}
			} else {
				// Unpacked GET appends each parameter to the query string.
				if ("get".equals(method)) {
					url = NetUtils.appendParams(baseUrl, params);
				} else if ("post".equals(method)) {
					// Unpacked POST builds the form parts from paramKeys and the raw values rather
					// than from the params list alone.
					addPostParamValue(config, values, files, params, muBuilder);
					url = baseUrl;
				} else {
					url = baseUrl;
				}
			}
		} else {
			url = baseUrl;
		}

		builder.tag(config.event);
		if ("post".equals(method)) {
			builder.url(url);
			builder.post(muBuilder.build());
		} else {
			builder.url(url);
		}

		Request request = builder.build();

		Call call = mClient.newCall(request);

		// The call is asynchronous, so request returns at once and the subscriber is driven from
		// these callbacks.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				// Transport failures report code 0 with the exception message.
				Logcat.tag(TAG).error("url: " + NetUtils.appendParams(baseUrl, params), new Object[0]);
				Logcat.tag(TAG).error("failure: " + e.toString(), new Object[0]);
				Logcat.tag(TAG).exception(e, e.getMessage());
				insertResult(config, 0, baseUrl, e.getMessage(), params);
				subscriber.onError(new HttpException(e.getMessage(), "onFailure", 0));
			}

			@Override
			public void onResponse(Call call, Response response) {
				String result = new String();
				StringBuffer responseData = new StringBuffer();
				ResponseBody resBody = null;
				try {
					resBody = response.body();
					InputStream is = resBody.byteStream();
					// readLine drops line terminators and none are added back, so the body becomes
					// one unbroken string; the platform default charset is used.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String readLine;
					while ((readLine = reader.readLine()) != null) {
						responseData.append(readLine);
					}
				} catch (Exception e) {
					Logcat.tag(TAG).exception(e, "onResponse()");
				} finally {
					if (resBody != null) {
						resBody.close();
					}
				}
				result = responseData.toString();

				if (params != null) {
					Logcat.tag(TAG).info("url: " + NetUtils.appendParams(baseUrl, params), new Object[0]);
				} else {
					Logcat.tag(TAG).info("url: " + baseUrl, new Object[0]);
				}

				Logcat.tag(TAG).print(result);
				HttpResponse resObj = new HttpResponse();
				// The HTTP status code is never checked; only the body decides the outcome. An
				// empty body gives code 1, a body that is not a JSON map gives code 3, and a JSON
				// body without success gives code 4.
				if (!TextUtils.isEmpty(result)) {
					Map<String, String> jsonObj = JsonUtils.toMap(result);
					if (jsonObj != null) {
						Boolean success = false;
						try {
							// Boolean.valueOf is true only for the text "true", ignoring case; a
							// missing key or "1" gives false.
							success = Boolean.valueOf(jsonObj.get("success"));
							resObj.success = success;
							resObj.result = result;
							resObj.params = jsonObj;
							resObj.code = JsonUtils.toInt(jsonObj.get("error_code"));
							resObj.next = Boolean.valueOf(jsonObj.get("hasnext"));
							resObj.itemValue = jsonObj.get(("items"));
							resObj.message = jsonObj.get(("message"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (success || config.ignoreResult) {
							subscriber.onNext(resObj);
							insertResult(config, 1, baseUrl, result, params);
						} else {
							insertResult(config, 0, baseUrl, result, params);
							// The error carries the server "message", or "DATA_FAIL" when it is
							// absent, plus the parsed error_code.
							subscriber.onError(new HttpException(result, resObj.message == null ? "DATA_FAIL" : resObj.message, 4, resObj.code));
						}
					} else {
						insertResult(config, 0, baseUrl, result, params);
						subscriber.onError(new HttpException(result, "No_Data", 3));
					}

				} else {
					insertResult(config, 0, baseUrl, result, params);
					subscriber.onError(new HttpException(result, "Request_Fail", 1));
				}

				// onCompleted and removeCall run on every response path, after either onNext or
				// onError.
				subscriber.onCompleted();
				removeCall(config.event);
			}
		});
	}

	@Override
	public void removeCall(String event) {

	}

	@Override
	public void down(final String url, File file, final OkDownloadEnqueueListener listener) {
			// Returns silently, with no listener callback, when the URL is empty or the file is
			// null.
			if (TextUtils.isEmpty(url) || file == null) {
				return;
			}
		Context context = App.getAppContext();
		OkDownloadRequest request = new OkDownloadRequest.Builder()
				.url(url)//下载地址
				.filePath(file.getAbsolutePath())//地址和文件名
				.build();
		// The download is handed to OkDownloadManager with the application context, so the request
		// is not tied to a caller's Context.
		OkDownloadManager.getInstance(context).enqueue(request, listener);
	}

	private Pair<Integer, String> getNetConfig(final String tag) {
		// The default host and port pair; the other pair is chosen only when debug testing is
		// enabled and the event name is listed in testEvents.
		int port = 48;
		String host = "http://api.example";

		if (!TextUtils.isEmpty(tag)) {
			DebugConfig mDebugConfig = App.getAppConfig();
			if (mDebugConfig != null && mDebugConfig.testEnabled) {
				ArrayList<String> testAprList = mDebugConfig.testEvents;
				if (testAprList != null && !testAprList.isEmpty() && testAprList.contains(tag)) {
					port = 71;
					host = "http://staging.example";
				}
			}
		}
		return new Pair<>(port, host);
	}

	final void insertResult(final NetConfig config, final int status, final String url, final String result, final ArrayList<Pair<String, String>> params) {
	}

	private void addPostParamValue(NetConfig config, final Object[] values, final File[] files, ArrayList<Pair<String, String>> params, final MultipartBody.Builder muBuilder) {
		if (config.paramKeys == null || values == null) {
		} else {
			for (int i = 0; i < config.paramKeys.length; i++) {
				String key = config.paramKeys[i];
				if (key != null && i < values.length) {
					// With filterEmpty set, null values and the literal string "-1" are left out;
					// otherwise every keyed value is sent with toString().
					if (config.filterEmpty) {
						if (values[i] != null
								&& !"-1".equals(values[i].toString())) {
							muBuilder.addFormDataPart(key, values[i].toString());
						}
					} else {
						muBuilder.addFormDataPart(key, values[i].toString());
					}
				}
			}
		}
		// With appendParams set, the params list is also added as form parts, after the keyed
		// values and with the same filter.
		if (config.appendParams && params != null && !params.isEmpty()) {
			for (int i = 0, len = params.size(); i < len; i++) {
				Pair<String, String> pair = params.get(i);
				String key = pair.first;
				String value = pair.second;
				if (config.filterEmpty) {
					if ((value == null || "-1".equals(value)) != true) {
						muBuilder.addFormDataPart(key, value);
					}
				} else {
					muBuilder.addFormDataPart(key, value);
				}
			}
		}
		if ((files == null || config.fileKeys == null) != true) {
			String[] keys = config.fileKeys;
			if (keys != null && files != null) {
				for (int i = 0; i < keys.length; i++) {
					if (keys[i] != null && i < files.length) {
						muBuilder.addFormDataPart(keys[i], files[i].getName(),
								RequestBody.create(MEDIA_TYPE, files[i]));
					}
				}
			}
		}
	}

	/**
	 * Joins keys and values into two strings separated by "|", with no trailing separator;
	 * [(a,1),(b,2)] gives ("a|b", "1|2"), and an empty or null list gives two empty strings.
	 */
	private Pair<String, String> getParamsFromUrl(final ArrayList<Pair<String, String>> params) {
		String cKey = new String();
		String cValue = new String();
		if (params != null && !params.isEmpty()) {
			for (int i = 0, len = params.size(); i < len; i++) {
				Pair<String, String> pair = params.get(i);
				String ckey = pair.first;
				cKey += ckey + (len - 1 == i ? "" : "|");
				String cvalue = pair.second;
				cValue += cvalue + (len - 1 == i ? "" : "|");
			}
		}
		return new Pair<String, String>(cKey, cValue);
	}
}
