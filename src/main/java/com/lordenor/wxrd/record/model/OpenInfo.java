package com.lordenor.wxrd.record.model;

import android.content.ContentValues;

import com.lordenor.wxrd.record.listener.DbInterface;

/**
 * One start of the app, for the open table, with the start time of the start before it.
 */
public class OpenInfo implements DbInterface<OpenInfo> {
    public String openId;
    public long startTime;
    public long lastStartTime;

    public OpenInfo(String openId, long startTime, long lastStartTime) {
        this.openId = openId;
        this.startTime = startTime;
        this.lastStartTime = lastStartTime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("open_id", openId);
        values.put("start_time", startTime);
        values.put("last_start_time", lastStartTime);
        return values;
    }
}
