/*
 * Sends HTTP requests through one shared OkHttp client and delivers their outcomes to the app's
 * listener interfaces on the main thread. send, sendWithListener and request all lead into
 * execute. execute picks GET or POST, builds either the query URL or a multipart form, fills a
 * NetInfo record and enqueues the call. The enqueued callback reads the body, parses it as JSON
 * where needed and notifies the first non-null listener. recordRequest saves the outcome with code
 * 1 or 0 when recording is enabled. download passes files to a separate download manager instead
 * of this client.
 */
package com.lordenor.wxrd.network.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.HttpInterface;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.NetUtils;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;
import com.lordenor.wxrd.network.download.OkDownloadError;
import com.lordenor.wxrd.network.download.OkDownloadManager;
import com.lordenor.wxrd.network.download.OkDownloadRequest;
import com.lordenor.wxrd.record.RecordManager;
import com.lordenor.wxrd.record.db.DbTable;
import com.lordenor.wxrd.record.model.NetInfo;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.RunUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.config.NetConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * OKHttp 的 Response 回调发生在子线程中，这里统一放在 UI 线程中回调
 */
public class OKHttp implements HttpInterface {
	/**
	 * Static, so every instance shares one connection pool, these timeouts and the cookie-reading
	 * network interceptor.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.readTimeout(30, TimeUnit.SECONDS)// 设置读取超时时间
			.writeTimeout(10, TimeUnit.SECONDS)// 设置写的超时时间
			.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
			.addNetworkInterceptor(new ReceivedCookiesInterceptor())
			.build();
	// Tag
	public static final String TAG = "RxOKHttp";
	/**
	 * Every uploaded file part is sent with this media type, whatever the file actually contains.
	 */
	private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");
	/**
	 * Bound to the main looper so listener callbacks posted from OkHttp's worker threads run on
	 * the UI thread.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * Passes only the params listener and the files, so the response is parsed into a map before
	 * the listener sees it.
	 */
	@Override
	public void send(NetConfig netConfig, HttpManager.ResponseParamsListener listener, Object[] params, File[] files) {
		execute(netConfig, listener, null, null, params, files);
	}

	/**
	 * Passes only the plain listener and no files; on success that listener receives just the
	 * "items" value of the JSON body.
	 */
	@Override
	public void sendWithListener(NetConfig netConfig, HttpManager.ResponseListener listener, Object... params) {
		execute(netConfig, null, listener, null, params, null);
	}

	/**
	 * Each entry point passes one non-null listener; the callbacks check paramsCallback, then
	 * listenerCallback, then resultCallback, and notify only the first one set.
	 */
	private void execute(final NetConfig netConfig, final HttpManager.ResponseParamsListener paramsCallback, final HttpManager.ResponseListener listenerCallback, final HttpManager.ResponseResultListener resultCallback, final Object[] objects, final File[] fileArray) {
		String method;
		String url;
		ArrayList<Pair<String, String>> params;
		final Request.Builder builder = new Request.Builder();
		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		params = NetUtils.getParams(netConfig, objects);// 获取参数

		url = NetUtils.buildUrl(netConfig.url, 48, "http://app-host.example");

		// Only the exact string "post" selects POST; null, "POST" or any other value falls back to
		// GET.
		if ("post".equals(netConfig.method)) {
			method = "post";
		} else {
			method = "get";
		}
		final NetInfo netInfo;
		long startMillis = System.currentTimeMillis();
		// fUrl is the URL with plain, unencrypted parameters appended; it is used for recording
		// and as the plain GET URL.
		String fUrl = NetUtils.joinUrl(url, params);
		// Gives the recorded key and value strings, each joined with backslashes.
		Pair<String, String> p = joinParams(params);
		String time = new SimpleDateFormat("MM:dd").format(startMillis);
		netInfo = new NetInfo(startMillis, netConfig.name,
				netConfig.tag, -1,
				TextUtils.isEmpty(netConfig.method) ? "get" : netConfig.method,
				fUrl,
				null != p ? p.first : null,
				null != p ? p.second : null,
				time, null);

		// A count of -1 fails the count >= 0 check in recordRequest, so nothing is saved before
		// the call finishes.
		recordRequest(netInfo, netConfig, -1, fUrl, null);
		// Headers are added only for encrypted configs.
		if (null != netConfig && netConfig.encrypt) {
			ArrayList<Pair<String, String>> headers = NetUtils.parseHeaders(netConfig.headers);
			for (int i = 0; i < headers.size(); i++) {
				Pair<String, String> header = headers.get(i);
				builder.addHeader(header.first, header.second);
			}
		}

		if (null != params && !params.isEmpty()) {
			if (null != netConfig && netConfig.encrypt) {
				// In encrypted mode all parameters travel as one encoded value under the key "p",
				// in the query for GET or as a form part for POST.
				String param = NetUtils.encodeParams(params);
				if ("get".equals(method)) {
					url = url + "p=" + param;
				} else if ("post".equals(method)) {
					multipartBodyBuilder.addFormDataPart("p", param);
				}
			} else {
				if ("get".equals(method)) {
					url = fUrl;
				} else if ("post".equals(method)) {
					addFormParts(netConfig, objects, fileArray, params, multipartBodyBuilder);
				}
			}
		}

		// The tag set on the request is the config tag, not the name, which is what gets recorded.
		final String tagName = netConfig.tag;
		builder.tag(tagName);
		if ("post".equals(method)) {
			builder.url(url);
			builder.post(multipartBodyBuilder.build());
		} else {
			builder.url(url);
		}
		Logcat.log("url -> %s", url);
		// enqueue runs the call asynchronously, so execute returns before any listener is called.
		client.newCall(builder.build()).enqueue(new Callback() {

			// Copies the captured values into fields so that both callback methods read the same
			// snapshot.
			private final HttpManager.ResponseParamsListener paramsListener = paramsCallback;
			private final HttpManager.ResponseListener listener = listenerCallback;
			private final HttpManager.ResponseResultListener resultListener = resultCallback;
			private final NetInfo info = netInfo;
			private final long startTime = startMillis;
			private final NetConfig config = netConfig;
			private final String url = fUrl;
			private final String tag = tagName;
			private final OKHttp http = OKHttp.this;

			@Override
			public void onFailure(Call call, IOException e) {
				if (null != paramsListener) {
					mainHandler.post(() -> paramsListener.onFail(true, e));
				} else if (null != listener) {
					mainHandler.post(() -> listener.onFail(true, e));
				} else if (null != resultListener) {
					mainHandler.post(() -> resultListener.onFail(true, e));
				}
				if (null != e) {
					Loger.logError(e.toString());
					Logcat.log("请求失败了-->" + e.toString());
				}
				// Duration is measured from the start time taken before the request was built.
				info.duration = System.currentTimeMillis() - startTime;
				http.recordRequest(info, config, 0, url, e.toString());
				if (TextUtils.isEmpty(tag)) {
					http.cancel(tag);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = new String();
				try {
					body = response.body().string();
				} catch (Exception e) {
					RunUtils.printStackTrace(e);
				}
				final String text = body;

				// A 2xx status with an empty or unreadable body also lands in the else branch,
				// giving a message such as "Non-Code:200".
				if (response.isSuccessful() && !TextUtils.isEmpty(body)) {
					Logcat.print(body);
					info.duration = System.currentTimeMillis() - startTime;
					http.recordRequest(info, config, 1, url, body);
					// Result listeners get the raw body and return early, so they never reach the
					// map parsing or the "Non" failure below.
					if (null != resultListener) {
						mainHandler.post(() -> resultListener.onResult(text));
						return;
					}

					Map<String, String> map = JsonUtils.toMap(body);
					if (null != map) {
						int status = JsonUtils.toInt(map.get("error_code"));
						// Boolean.valueOf is true only for the text "true", ignoring case; a
						// missing "success" key gives false.
						boolean success = Boolean.valueOf(map.get("success"));
						if (null != paramsListener) {
							mainHandler.post(() -> paramsListener.onSuccess(success, status, map, text));
						} else if (null != listener) {
							String jsonResult = map.get("items");
							mainHandler.post(() -> listener.onResponse(success, status, jsonResult));
						}
					} else {
						// A body that does not parse to a map is reported as a non-network failure
						// with the message "Non".
						if (null != paramsListener) {
							mainHandler.post(() -> paramsListener.onFail(false, new Exception("Non")));
						} else if (null != listener) {
							mainHandler.post(() -> listener.onFail(false, new Exception("Non")));
						}
					}
				} else {
					// For a 404 response the message is "Non-Code:404"; the same text is recorded
					// and passed to the listener.
					String msg = "Non-Code:" + response.code();
					Loger.logError("请求失败:" + msg);
					Logcat.log("请求失败了-->" + msg);
					info.duration = System.currentTimeMillis() - startTime;
					http.recordRequest(info, config, 0, url, msg);
					if (null != paramsListener) {
						mainHandler.post(() -> paramsListener.onFail(false, new Exception(msg)));
					} else if (null != listener) {
						mainHandler.post(() -> listener.onFail(false, new Exception(msg)));
					} else if (null != resultListener) {
						mainHandler.post(() -> resultListener.onFail(false, new Exception(msg)));
					}
				}
			}
		});
	}

	/**
	 * paramKeys[i] is paired with objects[i] by index; null keys are skipped, and objects beyond
	 * the key count are ignored.
	 */
	private void addFormParts(NetConfig netConfig, Object[] objects, File[] files,
							  ArrayList<Pair<String, String>> params,
							  MultipartBody.Builder multipartBodyBuilder) {
		if (null != netConfig.paramKeys && null != objects) {
			for (int i = 0, length = netConfig.paramKeys.length; i < length; ++i) {
				if (null != netConfig.paramKeys[i] && i < objects.length) {
					// With skipDefault, null values and values whose text is "-1" are left out of
					// the form.
					if (netConfig.skipDefault) {
						if (null != objects[i] && !"-1".equals(objects[i].toString())) {
							multipartBodyBuilder.addFormDataPart(netConfig.paramKeys[i], objects[i].toString());//主要参数
						}
					} else {
						multipartBodyBuilder.addFormDataPart(netConfig.paramKeys[i], objects[i].toString());//普通文本参数
					}
				}
			}
		}

		if (null != files && null != netConfig.fileKeys) {
			String[] fileName = netConfig.fileKeys;
			if (null != fileName && null != files) {
				for (int i = 0, length1 = fileName.length; i < length1; ++i) {
					// fileKeys[i] names the part for files[i], sent with the file's own name.
					if (null != fileName[i] && i < files.length) {
						multipartBodyBuilder.addFormDataPart(fileName[i], files[i].getName(),
								RequestBody.create(IMAGE_TYPE, files[i]));//图片
					}
				}
			}
		}

		// extraParams also appends every pair from NetUtils.getParams, after the keyed objects and
		// the files.
		if (netConfig.extraParams && null != params) {
			Pair<String, String> pair;
			for (int i = 0, size = params.size(); i < size; ++i) {
				pair = params.get(i);
				String key = pair.first;
				String objects1 = pair.second;
				if (netConfig.skipDefault) {
					if (null != objects1 && !"-1".equals(objects1)) {
						multipartBodyBuilder.addFormDataPart(key, objects1);//主要参数
					}
				} else {
					multipartBodyBuilder.addFormDataPart(key, objects1);//普通文本参数
				}
			}
		}
	}

	/**
	 * Saves only when recording is enabled, the config is non-null and count is at least 0;
	 * callers pass 1 for success and 0 for failure, and count becomes NetInfo.code.
	 */
	private void recordRequest(NetInfo info, NetConfig netConfig, int count, String url, String msg) {
		if (RecordManager.getInstance().isEnabled()) {
			if (null != netConfig) {
				if (count >= 0) {
					info.code = count;
					info.result = msg;
					RecordManager.getInstance().saveRecord(App.getAppContext(), DbTable.NET_URI, info);
				}
			}
		}
	}

	/**
	 * For [(a,1),(b,2)] this returns ("a\b", "1\2"); a null or empty list returns a pair of two
	 * empty strings.
	 */
	private Pair<String, String> joinParams(ArrayList<Pair<String, String>> params) {
		String key = new String();
		String value = new String();
		if (null != params && !params.isEmpty()) {
			Pair<String, String> pair;
			int size = params.size();
			for (int i = 0; i < size; ++i) {
				pair = params.get(i);
				key = key + pair.first + (size - 1 == i ? "" : "\\");
				value = value + pair.second + (size - 1 == i ? "" : "\\");
			}
		}
		return new Pair<>(key, value);
	}

	/**
	 * Wraps ad-hoc parameters in a fresh NetConfig without skipDefault or extraParams, so they are
	 * sent only through the key and value arrays.
	 */
	@Override
	public void request(String tag, String url, @NetMethod.Method String method, ArrayList<Pair<String, String>> params,
						HttpManager.ResponseResultListener listener) {
		NetConfig config = new NetConfig();
		config.skipDefault = false;
		config.extraParams = false;
		config.url = url;
		config.name = tag;
		// Here the fallback is reversed: only the exact string "get" gives GET, and anything else
		// gives POST.
		config.method = "get".equals(method) ? "get" : "post";

		Object[] values;
		if (null != params && !params.isEmpty()) {
			int size = params.size();
			String[] keys = new String[size];
			config.paramKeys = keys;
			values = new Object[size];
			Pair<String, String> pair;
			for (int i = 0; i < size; ++i) {
				pair = params.get(i);
				keys[i] = pair.first;
				values[i] = pair.second;
			}
		} else {
			values = null;
		}
		Logcat.log(tag, url);
		// Passing the result listener means the caller receives the raw body text rather than a
		// parsed map.
		execute(config, null, null, listener, values, null);//执行解析回调
	}

	/**
	 * Has an empty body, so calling it has no effect on queued or running calls.
	 */
	@Override
	public void cancel(String tag) {
	}

	@Override
	public void download(String url, File dest, HttpManager.ResponseParamsListener paramsListener) {
		// When the URL is empty or dest is null nothing is enqueued and the listener is never
		// called.
		if (!TextUtils.isEmpty(url) && null != dest) {
			final Context context = App.getAppContext();
			OkDownloadRequest mRequest = new OkDownloadRequest.Builder()
					.url(url).destination(dest.getAbsolutePath()).build();
			OkDownloadManager.getInstance(context).enqueue(mRequest, new OkDownloadEnqueueListenerAdapter() {
				private final HttpManager.ResponseParamsListener listener = paramsListener;

				// Unlike the HTTP callbacks, these are not posted through mainHandler; success
				// reports status 0 with a null map and text.
				@Override
				public void onSuccess() {
					super.onSuccess();
					if (null != listener) {
						listener.onSuccess(true, 0, null, null);
					}
				}

				@Override
				public void onError(OkDownloadError okDownloadError) {
					super.onError(okDownloadError);
					if (null != listener) {
						listener.onFail(false, new Exception(okDownloadError.getMessage()));
					}
				}
			});
		}
	}
}
