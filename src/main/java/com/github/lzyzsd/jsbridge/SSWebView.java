package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callerio.news.utils.SP2Util;

import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.util.Loger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重写原生webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class SSWebView extends WebView implements WebViewJavascriptBridge
{

    private final String tag = "BridgeWebView";
    /**
     * Outer client stored by setWebViewClient; it only receives calls forwarded by
     * BridgeWebViewClient.
     */
    private WebViewClient webViewClient;


    /**
     * Pending Java callbacks, keyed by generated JAVA_CB_ ids or by keys from BridgeUtil.a; an
     * entry is removed once a reply under its key is handled.
     */
    Map<String, CallBackFunction> cbfs = new HashMap<>();
    /**
     * Handlers registered by name, each wrapped in OnDelayedBridgeHandler and looked up for
     * incoming requests when m.e() is non-empty.
     */
    Map<String, BridgeHandler> rhs = new HashMap<>();
    /**
     * Handles incoming requests where m.e() is empty; setDefaultHandler can replace it, and a null
     * value makes such requests be dropped.
     */
    BridgeHandler defaultHandler = new DefaultHandler();

    /**
     * Outgoing messages held before the first onPageFinished; that call flushes the list in order
     * and sets it to null, after which queueMessage sends directly.
     */
    List<Message> ms = new ArrayList<>();

    /**
     * Counter for callback ids, pre-incremented so the first id used is 1.
     */
    long id = 0;
    /**
     * True on API level 19 and lower.
     */
    final boolean legacyWebView = 19 >= android.os.Build.VERSION.SDK_INT;
    private String serverUrl;
    private Context context;

    public SSWebView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        this.context = context;
        // All constructors chain here, so the bridge client is installed once per view.
        init();
    }


    public SSWebView(Context context, AttributeSet set)
    {
        // Passes the platform's webViewStyle attribute id as the default style.
        this(context, set, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
    }

    public SSWebView(Context context)
    {
        this(context, null);
    }


    /**
     * 聚合服务器的Url,如果有值,则只处理该url开头的页面跳转
     */
    public void setServerUrl(String url)
    {
        this.serverUrl = url;
    }

    public void setSupportMultipleWindows(boolean support)
    {
        WebSettings webSetting = this.getSettings();
        webSetting.setSupportMultipleWindows(support);
    }

    public void setDefaultHandler(BridgeHandler handler)
    {
        this.defaultHandler = handler;
    }


    private void init()
    {
        // Skipped when rendered by the layout editor.
        if (!isInEditMode())
        {
            if (Build.VERSION.SDK_INT >= 19)
            {
                // Pages can be inspected from a connected debugger in debuggable builds only.
                WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            // Uses super because this class's setWebViewClient only stores a client and would not
            // install this one.
            super.setWebViewClient(new BridgeWebViewClient());
        }
    }

    /**
     * The client actually installed on the view; it intercepts bridge URLs and forwards page
     * events to the outer webViewClient.
     */
    class BridgeWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return handleUrl(view, url);
        }

        private boolean handleUrl(WebView view, String url)
        {
            String _url = null;
            try
            {
                _url = URLDecoder.decode(url, "UTF-8");
            }
            catch (Exception e)
            {
                // 解码失败则使用原始url
                e.printStackTrace();
                _url = url;
            }
            if (_url.startsWith("wkd://return/"))
            { // 如果是返回数据
                SSWebView.this.handleCallbackResponse(_url);
                return true;
            }
            else if (_url.startsWith("wkd://"))
            {
                try
                {
                    // Failures while fetching are printed, and the URL is still reported as
                    // handled so the view never loads it.
                    SSWebView.this.fetchQueue();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
            else
            {
                if (TextUtils.isEmpty(serverUrl) || _url.startsWith(serverUrl))
                {
                    return super.shouldOverrideUrlLoading(view, _url);
                }
                else
                {
                    // URLs outside serverUrl are handed to the outer client and never loaded here,
                    // because true is returned whether or not an outer client is set.
                    if (webViewClient != null)
                    {
                        webViewClient.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                }

            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon)
        {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            // The outer client sees the finish before buffered messages go out, and super runs
            // last.
            if (webViewClient != null)
            {
                webViewClient.onPageFinished(webView, url);
            }
            // Only the first finished page flushes; ms is null afterwards, so later pages skip
            // this block.
            if (ms != null)
            {
                for (Message m : ms)
                {
                    dispatchToJs(m);
                }
                ms = null;
            }

            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Forwards the error to the outer client before the default handling.
            if (webViewClient != null)
            {
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError)
        {
            // Every SSL error cancels the load, and the outer client is not consulted.
            handler.cancel();
        }
    }

    /**
     * 返回数据
     */
    private void handleCallbackResponse(String url)
    {
        // The value from BridgeUtil.c selects the pending callback in cbfs, and the value from
        // BridgeUtil.b is what gets passed to it.
        String oriJson = BridgeUtil.c(url);
        CallBackFunction function = cbfs.get(oriJson);
        String data = BridgeUtil.b(url);
        // Without a matching entry the data is discarded; a matched entry is removed right after
        // it runs, so it runs at most once.
        if (function != null)
        {
            function.a(data);
            cbfs.remove(oriJson);
        }
    }


    public static String getCookieValue()
    {
        // Builds a cookie string from the saved c_value: parts split on | each contribute their
        // text before the first semicolon, joined by semicolons. For example a=1; path=/|b=2;
        // path=/ gives a=1;b=2.
        String value = "";
        String cookie = SP2Util.getString("c_value", "");
        if (!TextUtils.isEmpty(cookie))
        {
            try
            {
                String[] sets = cookie.split("\\|");
                if (sets != null && sets.length > 0)
                {
                    for (int i = 0; i < sets.length; i++)
                    {
                        String t = sets[i];
                        // Empty parts, such as the middle of a||b, add nothing.
                        if (TextUtils.isEmpty(t))
                            continue;
                        String[] _t = t.split(";");
                        if (_t != null && _t.length > 0)
                        {
                            value += _t[0];
                            value += ";";
                        }
                    }
                    if (value.length() > 1)
                    {
                        // Drops the trailing separator: a=1;b=2; becomes a=1;b=2.
                        return value.substring(0, value.length() - 1);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Reached when nothing was saved, nothing was collected, or splitting threw.
        return "";
    }

    /**
     * 打开网页,非http或本站的链接先经过NetWorkConfig处理
     */
    public void openUrl(String url)
    {
        if (TextUtils.isEmpty(url)) return;
        // Urls that start with "http" (so also "https") and do not contain "news.example" load
        // unchanged; all others pass through NetWorkConfig.getLoginUrl first.
        if (!(url.startsWith("http") && !url.contains("news.example")))
        {
            url = NetWorkConfig.getLoginUrl(url);
        }
        Loger.logError("打开网页的url:" + url);
        loadUrl(url);
    }


    @Override
    public void setWebViewClient(WebViewClient webViewClient)
    {
        // Only stores the client; BridgeWebViewClient stays installed and forwards
        // shouldOverrideUrlLoading, onPageFinished and onReceivedError to it.
        this.webViewClient = webViewClient;
    }

    @Override
    public void b(String data)
    {
        // Sends data with no handler name and no callback, so any reply finds nothing in cbfs.
        a(data, (CallBackFunction) null);
    }

    @Override
    public void a(String data, CallBackFunction responseCallback)
    {
        // Sends data with no handler name; a reply under the generated key reaches
        // responseCallback.
        sendMessage(null, data, responseCallback);
    }

    private void sendMessage(String handlerName, String data, CallBackFunction callBack)
    {
        Message m = new Message();
        // Empty data and empty handler names are left unset on the message rather than stored.
        if (!TextUtils.isEmpty(data))
        {
            m.d(data);
        }
        if (callBack != null)
        {
            // The key combines the counter with the thread's CPU time, e.g. id 4 and 1234 ms give
            // JAVA_CB_5_1234; the callback stays in cbfs until a reply under this key is handled.
            String callbackStr = String.format("JAVA_CB_%s", ++id + "_" + SystemClock.currentThreadTimeMillis());
            cbfs.put(callbackStr, callBack);
            m.c(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName))
        {
            m.e(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m)
    {
        // Before the first onPageFinished, messages wait here and go out in order during that
        // call.
        if (ms != null)
        {
            ms.add(m);
        }
        else
        {
            dispatchToJs(m);
        }
    }

    private void dispatchToJs(Message m)
    {
        // Escapes the JSON for the single-quoted JS string: a quote not preceded by a backslash
        // gains one, so {"k":"v"} becomes {\"k\":\"v\"}, and a backslash followed by anything but
        // u, t, r or n gets two more in front of it.
        String messageJson = m.f().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"");

        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // 只在主线程里执行; from another thread it is posted there
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            loadUrl(javascriptCommand);
        }
        else
        {
            post(() -> loadUrl(javascriptCommand));
        }
    }

    public void fetchQueue()
    {
        // 只在主线程里执行
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            String javascriptCommand = "javascript:WebViewJavascriptBridge._fetchQueue();";
            // loadUrlWithCallback stores this callback in cbfs; it runs when
            // handleCallbackResponse finds it, and its data is parsed as a message list.
            loadUrlWithCallback(javascriptCommand, new CallBackFunction()
            {
                @Override
                public void a(String data)
                {
                    // deserializeMessage
                    List<Message> list = null;
                    try
                    {
                        // Data that fails to parse is printed and ignored; a null or empty list
                        // also ends processing.
                        list = Message.g(data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return;
                    }
                    if (list == null || list.size() == 0)
                    {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++)
                    {
                        Message m = list.get(i);
                        String responseId = m.a();
                        // 是否是response
                        if (!TextUtils.isEmpty(responseId))
                        {
                            CallBackFunction function = cbfs.get(responseId);
                            String responseData = m.b();
                            // An id that is unknown or already answered has no callback left.
                            if (function != null) function.a(responseData);
                            // Removed even when no callback was found, so a repeated responseId
                            // finds nothing.
                            cbfs.remove(responseId);
                        }
                        else
                        {
                            CallBackFunction responseFunction = null;
                            // if had callbackId
                            final String callbackId = m.c();
                            // With a callbackId, the handler's reply is queued back as a new
                            // message carrying that id; without one, replies are discarded.
                            if (!TextUtils.isEmpty(callbackId))
                            {
                                responseFunction = new CallBackFunction()
                                {
                                    @Override
                                    public void a(String data)
                                    {
                                        Message responseMsg = new Message();
                                        responseMsg.a(callbackId);
                                        responseMsg.b(data);
                                        queueMessage(responseMsg);
                                    }
                                };
                            }
                            else
                            {
                                responseFunction = new CallBackFunction()
                                {
                                    @Override
                                    public void a(String data)
                                    {
                                    }
                                };
                            }
                            BridgeHandler handler;
                            // A non-empty m.e() is the key into rhs; an unknown key gives null and
                            // the request is dropped, as it is when defaultHandler is null.
                            if (!TextUtils.isEmpty(m.e()))
                            {
                                handler = rhs.get(m.e());
                            }
                            else
                            {
                                handler = defaultHandler;
                            }
                            if (handler != null) handler.handler(m.d(), responseFunction);
                        }
                    }
                }
            });
        }
    }

    public void loadUrlWithCallback(String jsUrl, CallBackFunction returnCallback)
    {
        // Registers returnCallback in cbfs under the value BridgeUtil.a derives from jsUrl; a
        // later call giving the same key replaces the earlier callback.
        this.loadUrl(jsUrl);
        cbfs.put(BridgeUtil.a(jsUrl), returnCallback);
    }

    @Override
    public void a(String handlerName, BridgeHandler handler)
    {
        // Null handlers are ignored; registering a name again replaces the earlier handler.
        if (handler != null)
        {
            rhs.put(handlerName, new OnDelayedBridgeHandler(handler));
        }
    }

    @Override
    public void a(String handlerName, String data, CallBackFunction callBack)
    {
        // Sends to the named handler, with the same buffering and callback rules as the unnamed
        // forms.
        sendMessage(handlerName, data, callBack);
    }

    /**
     * Receives scroll deltas rather than positions.
     */
    public interface OnScrollChangedCallback
    {
        public void onScrolled(int l, int t);
    }

    /**
     * Receives the view plus new and old scroll positions.
     */
    public interface OnScrollChangeListener
    {
        void onWebScrolled(WebView view, int l, int t, int oldl, int oldt);
    }

    OnScrollChangedCallback callback;

    private OnScrollChangeListener scrollChangeListener;

    public void setWebViewOnScrollChangeListener(OnScrollChangeListener scrollChangeListener)
    {
        this.scrollChangeListener = scrollChangeListener;
    }

    public OnScrollChangeListener getOnScrollChangeListener()
    {
        return this.scrollChangeListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null)
        {
            scrollChangeListener.onWebScrolled(this, l, t, oldl, oldt);
        }
        if (null != callback)
        {
            // Reports deltas: scrolling from t=40 to t=100 reports 60, and scrolling back reports
            // -60.
            callback.onScrolled(l - oldl, t - oldt);
        }
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        // Declares no overlapping content, so the framework can apply alpha without an offscreen
        // layer.
        return false;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding)
    {
        // Platform exceptions while loading are printed and swallowed, so callers never see them.
        try
        {
            super.loadData(data, mimeType, encoding);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        try
        {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url)
    {
        // This also wraps the bridge's own javascript: calls from dispatchToJs and fetchQueue, so
        // a failure there is only printed.
        try
        {
            super.loadUrl(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        try
        {
            super.loadUrl(url, additionalHttpHeaders);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canGoBack()
    {
        // Falls back to false when the platform call throws.
        boolean goBack = false;
        try
        {
            goBack = super.canGoBack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return goBack;
    }

    @Override
    public boolean canGoBackOrForward(int steps)
    {
        boolean goBack = false;
        try
        {
            goBack = super.canGoBackOrForward(steps);
        }
        catch (Exception ignored)
        {
        }
        return goBack;
    }


    @Override
    public boolean canGoForward()
    {
        boolean canGoForward = false;
        try
        {
            canGoForward = super.canGoForward();
        }
        catch (Exception ignored)
        {
        }
        return canGoForward;
    }

    @Override
    public void clearCache(boolean includeDiskFiles)
    {
        try
        {
            super.clearCache(includeDiskFiles);
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void clearFormData()
    {
        try
        {
            super.clearFormData();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void clearHistory()
    {
        try
        {
            super.clearHistory();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void computeScroll()
    {
        try
        {
            super.computeScroll();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public int getContentHeight()
    {
        // Reports 0 if the platform call throws.
        int height = 0;
        try
        {
            height = super.getContentHeight();
        }
        catch (Exception ignored)
        {
        }
        return height;
    }

    @Override
    public int getProgress()
    {
        int progress = 0;
        try
        {
            progress = super.getProgress();
        }
        catch (Exception ignored)
        {
        }
        return progress;
    }

    @Override
    public String getUrl()
    {
        // Stays the empty string only if the platform call throws.
        String url = "";
        try
        {
            url = super.getUrl();
        }
        catch (Exception ignored)
        {
        }
        return url;
    }


    @Override
    public void goBack()
    {
        try
        {
            super.goBack();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void goBackOrForward(int steps)
    {
        try
        {
            super.goBackOrForward(steps);
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void goForward()
    {
        try
        {
            super.goForward();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A throwing touch dispatch reports the event as not consumed.
        boolean onTouch = false;
        try
        {
            onTouch = super.onTouchEvent(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return onTouch;
    }

    @Override
    public void reload()
    {
        try
        {
            super.reload();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundColor(int color)
    {
        try
        {
            super.setBackgroundColor(color);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener)
    {
        try
        {
            super.setDownloadListener(listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp)
    {
        try
        {
            super.setNetworkAvailable(networkUp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void stopLoading()
    {
        // Failures while stopping are printed, not rethrown.
        try
        {
            super.stopLoading();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback()
    {
        return callback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback)
    {
        // Replaces any previous callback; null turns off delta reporting.
        this.callback = onScrollChangedCallback;
    }
}
