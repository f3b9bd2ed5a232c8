/*
 * Holds one exception row and turns it into ContentValues keyed by the exception table's columns,
 * for RecordDb.insertRecord. _id is left out so that SQLite assigns it, and a null string is
 * stored as SQL NULL.
 */
package com.lordenor.wxrd.record.model;

import android.content.ContentValues;

import com.lordenor.wxrd.record.listener.DbInterface;

/**
 * A caught exception with the device it happened on, stored in the exception table.
 */
public class ExceptionInfo implements DbInterface<ExceptionInfo> {
    public int exceptionType;
    public String exception;
    public String stackTrace;
    public String appVersion;
    public String model;
    public String osRelease;
    public long time;

    public ExceptionInfo(int exceptionType, String exception, String stackTrace, String appVersion, String model,
                         String osRelease, long time) {
        this.exceptionType = exceptionType;
        this.exception = exception;
        this.stackTrace = stackTrace;
        this.appVersion = appVersion;
        this.model = model;
        this.osRelease = osRelease;
        this.time = time;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Field-to-column pairs that differ in name: exceptionType to type, stackTrace to
        // stack_trace, appVersion to app_version, osRelease to os_release.
        values.put("type", exceptionType);
        values.put("exception", exception);
        values.put("stack_trace", stackTrace);
        values.put("app_version", appVersion);
        values.put("model", model);
        values.put("os_release", osRelease);
        values.put("time", time);
        return values;
    }
}
