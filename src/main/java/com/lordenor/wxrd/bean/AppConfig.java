package com.lordenor.wxrd.bean;

import android.content.ContentValues;

/**
 * One row of the config table: a key and its value.
 */
public class AppConfig {
    public String key;
    public String value;

    public AppConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", key);
        contentValues.put("value", value);
        return contentValues;
    }
}
