/*
 * Stores a scheduled task record in the timed-task table and carries it between components as a
 * Parcel. getContentValues turns fields into a row, getLists reads rows back by column position,
 * and save and delete hand the object to DbHelper's asynchronous helpers. writeToParcel and the
 * Parcel constructor move the same twelve fields in the same order.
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

/**
 * 数据库定时任务实体类
 */
public class TimedTaskInDb implements Parcelable, DbData<TimedTaskInDb> {

    /**
     * Written into the id column by getContentValues and read back from position 0 by getLists.
     */
    public long id;
    public String task_name;
    public String uid;
    public String package_name;
    public String apk_url;
    public String icon_url;
    public long task_time;
    public long create_time;
    public int status;
    public int is_complete; //是否完成
    public int spendTime; //应用使用时长
    public int type;


    public TimedTaskInDb() {
    }

    /**
     * Sets every field except is_complete and spendTime, which stay 0 until assigned.
     */
    public TimedTaskInDb(long id, String task_name, String uid, String package_name, String apk_url, String icon_url, long task_time, long create_time, int status, int type) {
        this.id = id;
        this.task_name = task_name;
        this.uid = uid;
        this.package_name = package_name;
        this.apk_url = apk_url;
        this.icon_url = icon_url;
        this.task_time = task_time;
        this.create_time = create_time;
        this.status = status;
        this.type = type;
    }

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_TIMED_TASK;
    }

    @Override
    public String[] getSelection() {
        return MyTable.TIMED_TASK_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        // Every call builds a fresh map from the current field values, so changes made after
        // saving reach the row only if the object is saved again.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("task_name", task_name);
        values.put("uid", uid);
        values.put("package_name", package_name);
        values.put("apk_url", apk_url);
        values.put("icon_url", icon_url);
        values.put("task_time", task_time);
        values.put("create_time", create_time);
        values.put("status", status);
        values.put("is_complete", is_complete);
        values.put("spendTime", spendTime);
        values.put("name", type);
        return values;
    }

    @Override
    public ArrayList<TimedTaskInDb> getLists(String selection, String[] selectionArgs, String sortOrder) {
        // Created before the query so the method never returns null: a missing cursor and a query
        // with no rows both give an empty list.
        ArrayList<TimedTaskInDb> lists = new ArrayList<TimedTaskInDb>();
        Cursor cursor = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                TimedTaskInDb item = new TimedTaskInDb();
                // Columns are read by index 0 to 11, so TIMED_TASK_COLUMNS must list id,
                // task_name, uid, package_name, apk_url, icon_url, task_time, create_time, status,
                // is_complete, spendTime and the type column in that order.
                item.id = cursor.getLong(0);
                item.task_name = cursor.getString(1);
                item.uid = cursor.getString(2);
                item.package_name = cursor.getString(3);
                item.apk_url = cursor.getString(4);
                item.icon_url = cursor.getString(5);
                item.task_time = cursor.getLong(6);
                item.create_time = cursor.getLong(7);
                item.status = cursor.getInt(8);
                item.is_complete = cursor.getInt(9);
                item.spendTime = cursor.getInt(10);
                item.type = cursor.getInt(11);
                lists.add(item);
            }
            cursor.close();
        }
        return lists;
    }

    /**
     * 保存任务
     */
    public void save() {
        // No result is returned; the caller gets no signal here when the write finishes.
        DbHelper.upsertAsyncDefault(this);
    }

    /**
     * 删除任务
     */
    public void delete(String selection, String[] selectionArgs) {
        // The selection and its arguments are passed to DbHelper.deleteAsync unchanged, so the
        // rows removed are chosen by them, not by this object's id.
        DbHelper.deleteAsync(this, selection, selectionArgs);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor, or every value after
        // the first mismatch lands in the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.task_name);
        dest.writeString(this.uid);
        dest.writeString(this.package_name);
        dest.writeString(this.apk_url);
        dest.writeString(this.icon_url);
        dest.writeLong(this.task_time);
        dest.writeLong(this.create_time);
        dest.writeInt(this.status);
        dest.writeInt(this.is_complete);
        dest.writeInt(this.spendTime);
        dest.writeInt(this.type);
    }

    protected TimedTaskInDb(Parcel in) {
        this.id = in.readLong();
        this.task_name = in.readString();
        this.uid = in.readString();
        this.package_name = in.readString();
        this.apk_url = in.readString();
        this.icon_url = in.readString();
        this.task_time = in.readLong();
        this.create_time = in.readLong();
        this.status = in.readInt();
        this.is_complete = in.readInt();
        this.spendTime = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<TimedTaskInDb> CREATOR = new Parcelable.Creator<TimedTaskInDb>() {
        public TimedTaskInDb createFromParcel(Parcel source) {
            return new TimedTaskInDb(source);
        }

        public TimedTaskInDb[] newArray(int size) {
            return new TimedTaskInDb[size];
        }
    };
}
