/*
 * Helpers that set up, feed and tear down WebView instances and their on-disk data.
 * configureWebView turns on JavaScript, DOM storage, database, app cache and geolocation under one
 * app-private directory, and accepts cookies, third-party ones too on API 21 and up.
 * bindDownloadListener routes page downloads to DownManager through startDownload, while
 * destroyWebViewDelayed passes a view through an Rx chain to destroyWebViewOnMain and
 * destroyWebView, which blank, detach and destroy it. clearWebViewCache deletes WebView databases
 * and cache folders with deleteRecursively; urlFlags and urlHistory are static collections shared
 * by all callers.
 */
package com.lordenor.wxrd.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.callerio.news.net.RxSchedulers;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.download.DownManager;
import com.woodys.core.control.util.ApkController;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import rx.Observable;

/**
 * WebView 基础设置
 */
public class WebViewUtils {

    public static final HashMap<String, Boolean> urlFlags = new HashMap<String, Boolean>();
    public static final LinkedList<String> urlHistory = new LinkedList<String>();
    /**
     * Filled in with String.format: a value of 1 gives "javascript:article.setDayMode(1);", which
     * calls setDayMode on the page's article object when loaded as a url.
     */
    public static final String DAY_MODE_SCRIPT = "javascript:article.setDayMode(%d);";
    private static final String TAG = "WebViewUtils";
    private static final String WEBCACHE_DIR = "/webcache";

    @SuppressLint("SetJavaScriptEnabled")
    /**
     * A page title is shown only when it is not empty and not the page's address.
     */
    public static boolean isValidTitle(String title) {
        return !TextUtils.isEmpty(title) && !title.startsWith("http");
    }

    /**
     * Opens the dialler on a "tel:" url.
     */
    public static void dialPhone(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as configureWebView with isMoreview false.
     */
    public static void setupWebView(WebView webView) {
        configureWebView(webView, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView, boolean isMoreview) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setAllowFileAccess(true);
                settings.setDomStorageEnabled(true);
                settings.setJavaScriptEnabled(true);
                // Multiple windows are supported only on API 19 and below; on newer versions the
                // flag is false.
                settings.setSupportMultipleWindows(19 >= Build.VERSION.SDK_INT);

                if (Build.VERSION.SDK_INT >= 21) {
                    // Compatibility mode lets an https page load some http content instead of
                    // blocking all of it.
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                // These view settings, and remote debugging in debug builds, apply only above API
                // 19.
                if (Build.VERSION.SDK_INT > 19) {
                    // 是否 web 调试模式
                    if (App.isDebug()) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                    // 开启硬件加速
                    webView.setVerticalScrollBarEnabled(true);
                    webView.setVerticalScrollbarOverlay(true);
                    webView.setLongClickable(true);
                    webView.setScrollbarFadingEnabled(true);
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                settings.setJavaScriptEnabled(true);
                // 这个属性设置页面是否可以通过 js 自动打开新window
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                // 设置是否需要初始化获取焦点
                settings.setNeedInitialFocus(false);
                settings.setAllowFileAccess(true); // 设置允许访问文件数据
                // One private directory named "database" (mode 0 is Context.MODE_PRIVATE) holds
                // the web database, the app cache and the geolocation data.
                String databasePath = webView.getContext().getApplicationContext().
                        getDir("database", 0).getPath();
                // Each storage feature is set in its own try, so an exception from one does not
                // skip the ones after it.
                try {
                    settings.setDomStorageEnabled(true); // 设置开启DOM存储API
                    settings.setDatabaseEnabled(true);
                    settings.setDatabasePath(databasePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    settings.setAppCacheEnabled(true);
                    settings.setAppCachePath(databasePath);
                    // 5 × 1024 × 1024 = 5,242,880 bytes, a 5 MB cap.
                    settings.setAppCacheMaxSize(1024 * 1024 * 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 启用地理定位
                    settings.setGeolocationEnabled(true);
                    // 设置定位的数据库路径
                    settings.setGeolocationDatabasePath(databasePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 无缝滑动
                webView.setScrollContainer(false);
            }
        }
    }

    public static void bindDownloadListener(Context context, WebView webView) {
        if (webView != null) {
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                    startDownload(context, url, userAgent, contentDisposition, mimetype, contentLength));
        }
    }

    static void startDownload(Context context, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        SpreadApp app = new SpreadApp();
        // The url's hash becomes the download id, so the same url always gets the same id; an
        // empty or null url keeps SpreadApp's default id.
        app.id = TextUtils.isEmpty(url) ? app.id : url.hashCode();
        app.url = url;
        // ".apk" anywhere in the url, its query included, counts here; only then is the title
        // taken from ApkController.getApkName.
        if (url != null && url.lastIndexOf(".apk") != -1) {
            app.title = ApkController.getApkName(url);
        }
        DownManager.downloadWithPrompt(context, app);
    }

    public static void setTextSize(WebView webView, int scale) {
        if (webView != null) {
            try {
                // Steps 0 to 3 map to a zoom of 88, 100, 117 and 133 percent; any other value,
                // such as 7 or -1, falls to the default of 100.
                switch (scale) {
                    case 0:
                        webView.getSettings().setTextZoom(88);
                        break;
                    case 1:
                    default:
                        webView.getSettings().setTextZoom(100);
                        break;
                    case 2:
                        webView.getSettings().setTextZoom(117);
                        break;
                    case 3:
                        webView.getSettings().setTextZoom(133);
                        break;
                }
                Loger.logError("初始化文字大小完毕");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void destroyWebViewDelayed(final WebView webView) {
        try {
            // The emitted value is not used; it only carries the destroy call through the
            // io_main() composition. Errors in the chain are printed, not thrown.
            Observable.just(1).compose(RxSchedulers.io_main()).subscribe(integer ->
                    destroyWebViewOnMain(webView, integer),throwable -> throwable.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    static void destroyWebViewOnMain(WebView webView, Integer integer) {
        RunUtils.runSafely(() -> destroyWebView(webView));

    }

    /**
     * Blanking and stopping the page ends running content, clearing the clients stops callbacks
     * into app code, and the view leaves its parent before destroy so no layout still holds it. A
     * null view is ignored.
     */
    static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static void clearWebViewCache(final Activity activity) {
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // With a null activity nothing is deleted.
                if (activity != null) {
                    try {
                        // Database deletion has its own try, so a failure there still lets the
                        // folder deletion below run.
                        activity.deleteDatabase("webview.db");
                        activity.deleteDatabase("webviewCache.db");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getFilesDir().getParent() is the app's data directory, so this is its
                    // app_webview folder; webviewCache sits under the cache directory.
                    File appCacheDir = new File(activity.getFilesDir().getParent() + "/app_webview");
                    Log.e(TAG, "appCacheDir path=" + activity.getFilesDir().getParent());

                    File webviewCacheDir = new File(activity.getCacheDir().getAbsolutePath() + "/webviewCache");
                    Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

                    //删除webview 缓存目录
                    if (webviewCacheDir.exists()) {
                        deleteRecursively(webviewCacheDir);
                    }
                    //删除webview 缓存 缓存目录
                    if (appCacheDir.exists()) {
                        deleteRecursively(appCacheDir);
                    }

                }
            }
        });
    }

    /**
     * Only regular files are deleted; directories are walked but left in place, so a tree of empty
     * folders remains. A path that does not exist is only logged.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory()) {
                    // 注意这里-递归
                    for (File child : fileOrDirectory.listFiles()) {
                        deleteRecursively(child);
                    }
                } else {
                    boolean result = fileOrDirectory.delete();
                    Log.i(TAG, "delete file path= " + fileOrDirectory.getAbsolutePath() + " delete -> " + result);
                }
            } else {
                Log.e(TAG, "delete file no exists " + fileOrDirectory.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
