/*
 * Logs error text and, once reporting is enabled, sends an "exception_record" request through
 * HttpManager.requestDefault carrying the error fields plus device context. The static flag starts
 * false, so nothing is sent until setEnabled(true). The helper methods fix the error type code and
 * pass null for the fields they lack.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.error.ErrorType;
import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.woodys.core.control.logcat.Logcat;

/**
 * 错误工具类
 */
public class ExceptionUtils {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    /**
     * @param errorType   {@link ErrorType.Type} 错误类型
     * @param url         错误请求的Url
     * @param method      错误方法{@link com.lordenor.wxrd.bean.error.NetMethod.Method}
     * @param errorInfo   错误日志
     * @param errorReason 错误的Reason
     * @param noteInfo    错误说明
     */
    public static void reportException(@ErrorType.Type int errorType,
                                       String url,
                                       @NetMethod.Method String method,
                                       String errorInfo,
                                       String errorReason,
                                       String noteInfo) {
        // Logging happens before the enabled check, so errors reach logcat even with reporting
        // off.
        if (!TextUtils.isEmpty(errorInfo)) {
            Logcat.e(errorInfo);
        }
        if (!enabled) return;
        Context context = App.getAppContext();
        // Screen size truncated to whole pixels, so 1080.0 and 1920.0 give "1080x1920"; memoryInfo
        // is the total/active/free text from DeviceUtils.
        String resolution = (int) App.sWidth + "x" + (int) App.sHeight;
        String memoryInfo = DeviceUtils.getMemoryInfo(context);
        // Epoch time in whole seconds.
        final long currentSecond = System.currentTimeMillis() / 1000;
        // 上报异常统计
        HttpManager.requestDefault(null, "exception_record", (HttpManager.ResponseListener) null, Integer.valueOf(errorType),
                url, method, errorInfo, errorReason, noteInfo, currentSecond, App.getUseTime(),
                Build.BRAND,
                resolution, Runtime.getRuntime().availableProcessors(), memoryInfo);
        // Only the log line depends on the network check; the request above is issued either way.
        if (RxHttp.checkNetWork()) {
            Loger.logError("请求异常统计:" + errorType + " note:" + noteInfo);
        }
    }

    /**
     * Each helper below calls reportException with its own fixed type code, so the helpers differ
     * only in that code and in which fields they fill.
     */
    public static void reportWarning(String errorInfo, String noteInfo) {
        reportException(5, null, null, errorInfo, null, noteInfo);
    }

    public static void reportInfo(String info) {
        reportException(6, null, null, info, null, null);
    }

    public static void reportError(String errorInfo, String noteInfo) {
        reportException(7, null, null, errorInfo, null, noteInfo);
    }

    public static void reportVerbose(String errorInfo, String noteInfo) {
        reportException(2, null, null, errorInfo, null, noteInfo);
    }

    public static void reportNetError(String url, @NetMethod.Method String method, String errorInfo, String errorReason, String noteInfo) {
        reportException(4, url, method, errorInfo, errorReason, noteInfo);
    }

    public static void reportNetWarning(String url, @NetMethod.Method String method, String errorInfo, String errorReason, String noteInfo) {
        reportException(3, url, method, errorInfo, errorReason, noteInfo);
    }
}
