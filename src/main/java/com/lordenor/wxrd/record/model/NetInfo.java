/*
 * Holds one net row and maps its fields to the net table's columns for RecordDb.insertRecord. _id
 * is left out so that SQLite assigns it.
 */
package com.lordenor.wxrd.record.model;

import android.content.ContentValues;

import com.lordenor.wxrd.record.listener.DbInterface;

/**
 * One network request, for the net table. Parameter keys and values are each joined into one
 * string; duration is set when the request ends.
 */
public class NetInfo implements DbInterface<NetInfo> {
    public long startTime;
    public String name;
    public String tag;
    public int code;
    public String method;
    public String url;
    public String paramKeys;
    public String paramValues;
    public String day;
    public String result;
    /**
     * The constructor does not set this field, so it stays 0 until a caller assigns it.
     * getContentValues writes whatever it holds at that moment, so a record inserted before it is
     * set stores a duration of 0.
     */
    public long duration;

    public NetInfo(long startTime, String name, String tag, int code, String method, String url, String paramKeys,
                   String paramValues, String day, String result) {
        this.startTime = startTime;
        this.name = name;
        this.tag = tag;
        this.code = code;
        this.method = method;
        this.url = url;
        this.paramKeys = paramKeys;
        this.paramValues = paramValues;
        this.day = day;
        this.result = result;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Fields whose column names differ: startTime to start_time, paramKeys to param_keys,
        // paramValues to param_values.
        values.put("start_time", startTime);
        values.put("name", name);
        values.put("tag", tag);
        values.put("code", code);
        values.put("method", method);
        values.put("url", url);
        values.put("param_keys", paramKeys);
        values.put("param_values", paramValues);
        values.put("day", day);
        values.put("result", result);
        values.put("duration", duration);
        return values;
    }
}
