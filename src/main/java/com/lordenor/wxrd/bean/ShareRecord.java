/*
 * Records that a user shared an article, with a type and an update time. The record is stored as a
 * row through the app's content resolver and can be passed across a Parcel. getContentValues and
 * getLists convert to and from rows at getUri, using the columns from getSelection. save and
 * delete hand the record to DbHelper's async upsert and delete. The Parcel constructor, used by
 * ShareRecordCreator, reads fields in writeToParcel's order.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;

import java.util.ArrayList;

public class ShareRecord implements Parcelable, DbData<ShareRecord> {

    public long uid;

    public String articleId;

    public long ut;

    public int type;

    public ShareRecord() {

    }

    /**
     * ut is left at 0 here and gets a real value only when the record is written to the database
     * or read back from it.
     */
    public ShareRecord(long uid, String articleId, int type) {
        this.uid = uid;
        this.articleId = articleId;
        this.type = type;
    }

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_SHARE_TIMES;
    }

    @Override
    public String[] getSelection() {
        return MyTable.SHARE_TIMES_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("articleId", articleId);
        // Stores the current time rather than the ut field, so every save refreshes the timestamp.
        cv.put("ut", System.currentTimeMillis());
        // type is stored under the key "name".
        cv.put("name", type);
        return cv;
    }

    @Override
    public ArrayList<ShareRecord> getLists(String selection, String[] selectionArgs, String sortOrder) {
        // The result is never null: a null cursor gives an empty list.
        ArrayList<ShareRecord> list = new ArrayList<ShareRecord>();
        Cursor cc = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
        if (cc != null) {
            while (cc.moveToNext()) {
                ShareRecord sr = new ShareRecord();
                // Columns are read by position: uid, then articleId, then ut, then type.
                sr.uid = cc.getLong(0);
                sr.articleId = cc.getString(1);
                sr.ut = cc.getLong(2);
                sr.type = cc.getInt(3);
                list.add(sr);
            }
            cc.close();
        }
        return list;
    }

    public void save() {
        DbHelper.upsertAsyncDefault(this);
    }

    public void delete(String where, String[] whereArgs) {
        DbHelper.deleteAsync(this, where, whereArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.articleId);
        dest.writeLong(this.ut);
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<ShareRecord> CREATOR = new ShareRecordCreator();

    protected ShareRecord(Parcel in) {
        this.uid = in.readLong();
        this.articleId = in.readString();
        this.ut = in.readLong();
        this.type = in.readInt();
    }
}
