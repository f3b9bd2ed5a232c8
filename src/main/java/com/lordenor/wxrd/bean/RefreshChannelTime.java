/*
 * Records when the channel identified by id was last refreshed, stores it through the app's
 * content resolver via the DbData interface, and can be passed across a Parcel. getContentValues
 * and getLists map instances to and from rows at the URI and columns given by getUri and
 * getSelection. The Parcel constructor, used by RefreshChannelTimeCreator, reads id and ut in
 * writeToParcel's order.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.util.Loger;

import java.util.ArrayList;

public class RefreshChannelTime implements Parcelable, DbData<RefreshChannelTime> {

    public String id;

    public long ut;

    public RefreshChannelTime() {

    }

    public RefreshChannelTime(String id) {
        this.id = id;
        // Stamps the creation time in milliseconds since the epoch.
        this.ut = System.currentTimeMillis();
    }

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_REFRESH_CHANNEL_TIME;
    }

    @Override
    public String[] getSelection() {
        return MyTable.REFRESH_CHANNEL_TIME_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        // The stored ut is the time of this call, not the ut field, so every write refreshes the
        // timestamp.
        cv.put("ut", System.currentTimeMillis());
        return cv;
    }

    @Override
    public ArrayList<RefreshChannelTime> getLists(String selection, String[] selectionArgs, String sortOrder) {
        // list stays null when the query returns no cursor or throws before it is created, so
        // callers must handle null as well as an empty list. An exception in the middle of the
        // loop returns the rows read so far.
        ArrayList<RefreshChannelTime> list = null;
        Cursor cursor = null;
        try {
            cursor = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
            if (cursor != null) {
                list = new ArrayList<RefreshChannelTime>();
                while (cursor.moveToNext()) {
                    RefreshChannelTime r = new RefreshChannelTime();
                    // Columns are read by position, so getSelection must list id first and ut
                    // second.
                    r.id = cursor.getString(0);
                    r.ut = cursor.getLong(1);
                    list.add(r);
                }
            }
        } catch (Exception e) {
            if (e != null)
                Loger.logDebug(e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 返回描述对象，一般返回0即可
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 实现Parcelable，序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(ut);
    }

    /**
     * 初始化单个实例
     */
    public static final Parcelable.Creator<RefreshChannelTime> CREATOR = new RefreshChannelTimeCreator();

    protected RefreshChannelTime(Parcel in) {
        id = in.readString();
        ut = in.readLong();
    }
}
