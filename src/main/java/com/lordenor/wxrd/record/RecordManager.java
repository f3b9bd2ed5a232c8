/*
 * Singleton that writes diagnostic records into the record database through content URIs.
 * recordException turns a throwable into an ExceptionInfo with its stack trace, app version,
 * device model and OS release, and saves it on the calling thread. recordEvent builds an EventInfo
 * carrying the user's open id and saves it on a background thread. Both paths check the enabled
 * flag first, so setEnabled(false) stops new records. saveRecord hands any record to
 * RecordDb.insertRecord together with its table's URI.
 */
package com.lordenor.wxrd.record;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.record.db.DbTable;
import com.lordenor.wxrd.record.db.RecordDb;
import com.lordenor.wxrd.record.listener.DbInterface;
import com.lordenor.wxrd.record.model.EventInfo;
import com.lordenor.wxrd.record.model.ExceptionInfo;
import com.lordenor.wxrd.util.RunUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RecordManager {

    private boolean enabled = true;

    /** 唯一实例 */
    private static final RecordManager instance = new RecordManager();

    /**
     * 获取管理器实例
     * 
     * @return RecordManager
     */
    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether or not recording is enabled.
     * 
     * @param enabled
     *            pass false to disable recording.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 记录异常
    public void recordException(Context context, int ExceptionType, Throwable ex) {
        // Runs on the calling thread, unlike recordEvent. Nothing is saved when recording is
        // disabled or ex is null; the full stack trace text comes from printStackTrace into a
        // StringWriter.
        RecordManager rm = RecordManager.getInstance();
        if (rm.isEnabled() && (ex != null)) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            ExceptionInfo info = new ExceptionInfo(ExceptionType, ex.toString(), sw.toString(), getAppVersion(context),
                    Build.MODEL, Build.VERSION.RELEASE, System.currentTimeMillis());
            rm.saveRecord(context, DbTable.EXCEPTION_URI, info);
        }
    }

    // 自定义事件
    public void recordEvent(final Context context, final int eventType, final String eventName, final String param,
            final String extra) {
        // Returns at once; the enabled and empty-name checks run later on the background thread,
        // inside saveEvent.
        RunUtils.runInBackground(() -> saveEvent(eventName, eventType, param, extra, context));
    }

    static void saveEvent(String eventName, int eventType, String param, String extra, Context context) {
        RecordManager rm = RecordManager.getInstance();
        // Events with a null or empty name are dropped.
        if (rm.isEnabled() && !TextUtils.isEmpty(eventName)) {
            //保存行为记录
            EventInfo info = new EventInfo(App.getOpenId(), System.currentTimeMillis(), eventType, eventName, param, extra);
            rm.saveRecord(context, DbTable.EVENT_URI, info);
        }
    }

    public void recordOpen(Context context, int open_create_start, String activityName, String millis) {
    }

    // 获取应用的版本号
    public String getAppVersion(Context context) {
        // Stays null if the package lookup throws, so an exception record can carry a null
        // version.
        String pgver = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pgver = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pgver;
    }

    /**
     * 保存记录
     */
    public <T extends DbInterface<T>> void saveRecord(Context context, Uri uri, T record) {
        // 插入记录
        RecordDb.insertRecord(context, record, uri);
    }

}
