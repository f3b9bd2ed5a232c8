package com.lordenor.wxrd.record.listener;

import android.content.ContentValues;

/**
 * A record stored as a row of one RecordProvider table.
 */
public interface DbInterface<T> {
    ContentValues getContentValues();
}
