/*
 * In-app browser for outside pages, using the fragment_webview layout with the title bar in place
 * of the layout's own title. Its WebViewClient keeps a per-page failure flag, so the FrameView
 * shows content only when a page finishes without error, and otherwise offers a retry that
 * reloads. The chrome client updates the progress bar and takes the page title when no title
 * argument was given. An optional one-shot timer reports a timed task to the server. Back, from
 * the title bar through onOperation, walks the page history before closing the activity, and the
 * WebView's lifecycle follows the fragment's.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.FrameView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plain in-app browser for pages that are not the app's own (ads, partners). Args: "url", optional
 * "title"; with "task_id" and "record_time" (seconds) the page is a timed task that reports
 * task_record_end once it has stayed open that long. Back goes back through the page history.
 */
public class WebAdFragment extends TitleBarFragment implements OperatListener {
	@ID(id = R.id.fv_frame)
	private FrameView frameView;
	@ID(id = R.id.webview)
	private WebView webView;
	@ID(id = R.id.new_title)
	private View titleView;
	@ID(id = R.id.pb_progress)
	private ProgressBar progressBar;
	private String title;
	/**
	 * Reset when each page starts, set when it fails and read when it finishes, so each page is
	 * judged on its own.
	 */
	private boolean loadFailed;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_webview, container, false);
		ViewHelper.init(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the inflated layout's own title; the fragment's title bar is used instead.
		titleView.setVisibility(View.GONE);
		Bundle args = getArguments();
		String url = args.getString("url");
		title = args.getString("title");
		setTitle(null == title ? "" : title);
		// The back arrow goes through onOperation with action 5, the same path as other back
		// requests.
		getTitleBar().setBackListener(v -> onOperation(5, null));
		frameView.setProgressShown(true);
		WebViewUtils.setupWebView(webView);
		WebViewUtils.bindDownloadListener(getActivity(), webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to the dialer helper and are never loaded in the page.
				if (url.startsWith("tel:")) {
					WebViewUtils.dialPhone(view.getContext(), url);
					return true;
				}
				// Returning false lets the WebView load http and https itself; any other scheme,
				// such as an app intent link, returns true and is dropped.
				return !url.startsWith("http");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadFailed = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished runs after a failed load as well; the flag keeps the content view
				// from covering the retry state.
				if (!loadFailed) {
					frameView.onLoadSuccess();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				// The retry reloads whatever page the WebView is currently on, not only the start
				// URL.
				frameView.setRepeatRunnable(view::reload);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// A title argument always wins; a page title is used only when none was given and
				// WebViewUtils accepts it.
				if (TextUtils.isEmpty(title) && WebViewUtils.isValidTitle(pageTitle)) {
					setTitle(pageTitle);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Hidden at exactly 100 and shown for every lower value, so each new navigation
				// brings it back.
				progressBar.setVisibility(100 == newProgress ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		});
		// With no url nothing loads and the frame stays in its progress state.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		// A missing record_time reads as 0, which skips the timer; start_time is passed on as
		// given, null included.
		startTaskTimer(args.getString("task_id"), args.getInt("record_time"), args.getString("start_time"));
	}

	private void startTaskTimer(String taskId, int recordTime, String startTime) {
		// Both a task id and a positive duration are needed; otherwise the page is an ordinary
		// browser.
		if (TextUtils.isEmpty(taskId) || recordTime <= 0) {
			return;
		}
		// Fires once, recordTime seconds after the activity is created (30 gives 30 seconds),
		// whatever the page's load state; it is kept in the inherited subscriptions collection.
		subscriptions.add(Observable.timer(recordTime, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(t -> RxHttp.call(this, "task_record_end", WebAdFragment::showTaskMessage, null,
						taskId, recordTime, startTime)));
	}

	/**
	 * Expects a JSON object in itemValue and shows its "message" entry as a prompt; an empty
	 * value, a failed parse or a missing message shows nothing.
	 */
	private static void showTaskMessage(HttpResponse response) {
		if (TextUtils.isEmpty(response.itemValue)) {
			return;
		}
		Map<String, String> model = JsonUtils.toMap(response.itemValue);
		if (null != model && !TextUtils.isEmpty(model.get("message"))) {
			ToastUtils.showPrompt(model.get("message"));
		}
	}

	@Override
	public void onOperation(int action, Bundle args) {
		// Only action 5, back, is handled, and only while the fragment is still attached to an
		// activity.
		if (5 != action || null == getActivity()) {
			return;
		}
		// Goes back within the page history first; the activity closes only when there is nothing
		// left to go back to.
		if (null != webView && webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passed on so the WebView resumes along with the fragment.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the WebView must not be used again; onResume and onPause also touch it, so
		// they rely on running before this point.
		webView.destroy();
	}
}
