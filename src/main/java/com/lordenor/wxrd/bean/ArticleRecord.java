/*
 * Stores per-article reading statistics, a click count and read time plus two hint flags, through
 * the app's content resolver. It supplies its URI, projection and ContentValues for writes, and
 * getLists maps query rows back to records.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.MyTable;

import java.util.ArrayList;

public class ArticleRecord implements DbData<ArticleRecord> {
    public String article_id;
    public int click_times;
    public int read_time;
    public boolean click_times_hint;
    public boolean read_time_hint;

    public ArticleRecord() {

    }

    public ArticleRecord(String article_id, int click_times, int read_time, boolean click_times_hint, boolean read_time_hint) {
        this.article_id = article_id;
        this.click_times = click_times;
        this.read_time = read_time;
        this.click_times_hint = click_times_hint;
        this.read_time_hint = read_time_hint;
    }

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_ARTICLE_RECORD;
    }

    @Override
    public String[] getSelection() {
        return MyTable.ARTICLE_RECORD_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("article_id", article_id);
        contentValues.put("click_times", click_times);
        contentValues.put("read_time", read_time);
        // ContentValues keeps the two flags as Boolean values, which SQLite stores as 1 and 0;
        // getLists turns them back by testing for 1.
        contentValues.put("click_times_hint", click_times_hint);
        contentValues.put("read_time_hint", read_time_hint);
        return contentValues;
    }

    @Override
    public ArrayList<ArticleRecord> getLists(String selection, String[] args, String sortOrder) {
        // A null cursor gives a null result, while a query with no matching rows gives an empty
        // list.
        Cursor cursor = App.getAppResolver().query(getUri(), getSelection(), selection, args, sortOrder);
        ArrayList<ArticleRecord> records = null;
        if (null != cursor) {
            records = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Column indices assume the projection order article_id, click_times, read_time,
                // click_times_hint, read_time_hint; any stored flag value other than 1 reads as
                // false.
                ArticleRecord articleRecord = new ArticleRecord(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), 1 == cursor.getInt(3) ? true : false, 1 == cursor.getInt(4) ? true : false);
                records.add(articleRecord);
            }
        }
        if (null != cursor)
            cursor.close();
        return records;
    }
}
