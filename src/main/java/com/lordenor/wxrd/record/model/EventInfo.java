/*
 * Holds one event row and maps its fields to the event table's columns for RecordDb.insertRecord.
 * _id is left out so that SQLite assigns it.
 */
package com.lordenor.wxrd.record.model;

import android.content.ContentValues;

import com.lordenor.wxrd.record.listener.DbInterface;

/**
 * A custom event, stored in the event table.
 */
public class EventInfo implements DbInterface<EventInfo> {
    public String openId;
    public long time;
    public int eventType;
    public String eventName;
    public String param;
    public String extra;

    public EventInfo(String openId, long time, int eventType, String eventName, String param, String extra) {
        this.openId = openId;
        this.time = time;
        this.eventType = eventType;
        this.eventName = eventName;
        this.param = param;
        this.extra = extra;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("open_id", openId);
        values.put("time", time);
        // The field names differ from the column names here: eventType is stored as type and
        // eventName as name.
        values.put("type", eventType);
        values.put("name", eventName);
        values.put("param", param);
        values.put("extra", extra);
        return values;
    }
}
