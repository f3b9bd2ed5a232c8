/*
 * Hosts a web page, given by the "url" and "title" arguments, in a WebView inside a title bar
 * screen that also has a menu entry for exchange records. createContentView fills the @ID fields
 * through ViewHelper. onActivityCreated hides the page's own title view, reads the arguments and
 * configures the WebView. The WebViewClient keeps links inside the view and tracks loadFailed and
 * pageLoaded to drive frameView, and the chrome client updates the title and progress bar.
 * onResume and onPause forward to the WebView and report page statistics. Both the menu item and
 * the page's clickComplete bridge reach the records page through startPage, which asks for login
 * first.
 */
package com.lordenor.wxrd.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.callerio.news.listener.LoginHelper;

import com.ldfs.wxkd.R;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.woodys.core.model.annotation.NotProguard;

import java.lang.reflect.Method;

/**
 * 提现
 */
@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public class AlipaySubmitWebViewFragment extends TitleBarFragment implements View.OnClickListener {

    @ID(id = R.id.fv_frame)
    FrameView frameView;
    @ID(id = R.id.webview)
    WebView webView;
    @ID(id = R.id.new_title)
    private View titleView;
    @ID(id = R.id.pb_progress)
    ProgressBar progressBar;
    String url;
    private String title;
    /**
     * Becomes true after the first page finishes. From then on, titles sent by the page no longer
     * replace the title bar text.
     */
    boolean pageLoaded;
    /**
     * Reset at each page start and set by any error. onPageFinished therefore reports success only
     * when no error arrived since the page began.
     */
    private boolean loadFailed;
    private TitleBar titleBar2;

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        ViewHelper.init(this, root);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setVisibility(View.GONE);// 不显示插件标题
        readArguments();
        initWebView();
    }

    public void readArguments() {
        // Without arguments, title and url stay null, and the title bar and loadUrl receive null.
        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");
            } else {
                title = "";
            }
            url = getArguments().getString("url");
        }
    }

    public void initWebView() {
        titleBar2 = getTitleBar();
        titleBar2.setTitle(title);
        // The menu item gets id 1, which is the value onClick matches to open the records page.
        titleBar2.addTextMenuItem(1, R.string.take_the_money_records, this);
        frameView.setProgressShown(true);
        long time = System.currentTimeMillis();
        WebViewUtils.setupWebView(webView);
        WebViewUtils.bindDownloadListener(getActivity(), webView);

        webView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the dialer helper, and mailto: links are swallowed. Every other
                // URL is loaded in this same WebView, and returning true tells the WebView the app
                // handled it.
                if (url.startsWith("tel:")) {
                    WebViewUtils.dialPhone(view.getContext(), url);
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }

            /**
             * 通知应用程序的浏览器页面已经开始加载。
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            /**
             * 通知应用程序的浏览器页面已经加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    frameView.onLoadSuccess();
                }
                pageLoaded = true;
            }

            /**
             * 接收到错误并通知应用程序错误的原因。
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On the request-based overload only main-frame failures mark the load as failed.
                // A failing image or script therefore does not replace the page with the error
                // view.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    frameView.onLoadError("加载出错，请从新加载或稍后尝试");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older overload has no request to inspect, so every error it reports marks
                // the load failed.
                loadFailed = true;
                frameView.onLoadError("加载出错，请从新加载或稍后尝试");
            }

            /**
             * 接收到HTTP身份验证请求。
             * 默认情况是在原始请求上取消
             */
            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is shown only until the first page has finished loading.
                if (!pageLoaded) titleBar2.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at exactly 100 and shown for any lower value. At 60 it is
                // visible and filled to 60.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

        });
        RunUtils.runSafely(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复paused状态的WebView
        try {
            // WebView.onResume is looked up and invoked by reflection, and any failure is only
            // printed. The statistics page name is the title bar's current title, and onPause uses
            // the same source for the matching onPageEnd.
            Method onResume = webView.getClass().getMethod("onResume");
            onResume.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 友盟页面统计开始
        MobclickAgent.onPageStart(titleBar2.getTitle());
    }


    @Override
    public void onPause() {
        super.onPause();
        // 暂停一个WebView实现。在页面不活跃时（隐藏或关闭），应该调用此菜单项目
        try {
            final Method onPause = webView.getClass().getMethod("onPause");
            onPause.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 友盟页面统计结束
        MobclickAgent.onPageEnd(titleBar2.getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed after super.onDestroyView, and it is not used again afterward.
        webView.destroy();
    }

    /**
     * Request code passed to the login screen when a guest opens the records page.
     */
    private static final int REQUEST_RECORDS = 1;

    protected <T extends MyFragment> void startPage(Class<T> cls, Bundle bundle) {
        // A logged-in user goes straight to the page. Otherwise the login screen starts for a
        // result with request code 1, and the records page is not opened in this call.
        if (App.isLogin()) {
            MoreActivity.startFragmentActivity((Activity) getActivity(), cls, bundle);
        } else {
            LoginHelper.startLoginForFragmentResult(this, REQUEST_RECORDS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                if (getActivity() != null)
                    getActivity().finish();
                break;
            // Matches the id 1 given to the text menu item in initWebView.
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("name", 1);
                startPage(ExchangeRecordsFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    public class JavaSpriptInterface {
        final void openRecords() {
            // An InitUserDataEvent is posted on the bus before the records page opens with the
            // same "name" value of 1 that the menu item uses.
            BusProvider.post(new InitUserDataEvent());
            Bundle bundle = new Bundle();
            bundle.putInt("name", 1);
            startPage(ExchangeRecordsFragment.class, bundle);
        }

        @JavascriptInterface
        @NotProguard
        public void clickComplete() {
            // Calls from page JavaScript arrive on a WebView thread rather than the main thread,
            // so the work is passed through runOnUiThread2 instead of running here directly.
            runOnUiThread2(() -> openRecords());
        }
    }
}
