/*
 * Describes one content channel, its id, name, sort order, picture, description and refresh
 * setting, and lets it be parcelled, stored through the app's content resolver and compared.
 * Equality and hashing depend only on id and name, so two items that differ in sort or state still
 * count as the same channel in lists and sets. The database mapping and the parcel mapping cover
 * different field sets: bookcount, realcount, status, isLoading and video_catid travel only in
 * parcels.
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

import java.util.ArrayList;

public class ChannelItem implements Parcelable, DbData<ChannelItem> {

    /**
     * 栏目对应的ID
     */
    public int id;
    /**
     * 栏目对应的名称
     */
    public String name;
    /**
     * 排序的值
     */
    public int sort;

    /**
     * 更新的时间
     */
    public long ut;
    /**
     * 新加
     */
    public boolean isNew;
    /**
     * 是否使用
     */
    public int is_use;
    public String pic;
    /**
     * 描述
     */
    public String description;

    public boolean isLoading;

    public String bookcount;
    public int video_catid;
    public int realcount;
    public int status;

    /**
     * Starts at 1 for every new item, including one built by the default constructor; stored rows
     * and parcels overwrite it with their own value.
     */
    public int down_refresh = 1;

    /**
     * Built from id and name alone, as equals compares them, so equal channels share a hash.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public ChannelItem() {

    }


    /**
     * Marks a channel built in code as in use and stamps ut with the current time in milliseconds.
     */
    public ChannelItem(int id, String name, int sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        this.ut = System.currentTimeMillis();
        this.is_use = 1;
    }

    @Override
    public String toString() {
        return "name=" + name;
    }

    /* 获取数据库表信息 */

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_COLUMN;
    }

    @Override
    public String[] getSelection() {
        return MyTable.COLUMN_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("name",name);
        contentValues.put("sort",sort);
        // Stores the write time rather than the ut field, so every insert or update refreshes the
        // timestamp and a value set on ut is not saved.
        contentValues.put("ut",System.currentTimeMillis());
        contentValues.put("pic",pic);
        contentValues.put("description",description);
        contentValues.put("isNew",isNew);
        contentValues.put("is_use",is_use);
        contentValues.put("down_refresh",down_refresh);
        return contentValues;
    }

    @Override
    public ArrayList<ChannelItem> getLists(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = App.getAppResolver().query(getUri(),getSelection(),selection,selectionArgs,sortOrder);
        ArrayList<ChannelItem> list = null;
        if (null != cursor) {
            list = new ArrayList<>();
            // Columns are read by index, so the projection from getSelection must list id, name,
            // sort, ut, pic, description, isNew, is_use and down_refresh in this order; isNew is
            // true only when the stored value is 1.
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem();
                item.id = cursor.getInt(0);
                item.name = cursor.getString(1);
                item.sort = cursor.getInt(2);
                item.ut = cursor.getLong(3);
                item.pic = cursor.getString(4);
                item.description = cursor.getString(5);
                item.isNew = 1 == cursor.getInt(6) ? true : false;
                item.is_use = cursor.getInt(7);
                item.down_refresh = cursor.getInt(8);
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }
    /**
     * Matches only other ChannelItems with the same id and an equal name; hashCode uses the same
     * two fields, keeping the pair consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof ChannelItem) {
            ChannelItem item = (ChannelItem) o;
            if (this.id == item.id && this.name.equals(item.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.is_use);
        dest.writeLong(this.ut);
        dest.writeString(this.pic);
        dest.writeString(this.description);
        dest.writeString(this.bookcount);
        dest.writeInt(this.realcount);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        dest.writeByte(isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(isLoading ? (byte) 1 : (byte) 0);
        dest.writeInt(this.video_catid);
        dest.writeInt(this.down_refresh);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, with the two booleans carried as
     * single bytes where any non-zero value means true.
     */
    protected ChannelItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.is_use = in.readInt();
        this.ut = in.readLong();
        this.pic = in.readString();
        this.description = in.readString();
        this.bookcount = in.readString();
        this.realcount = in.readInt();
        this.sort = in.readInt();
        this.status = in.readInt();
        this.isNew = in.readByte() != 0;
        this.isLoading = in.readByte() != 0;
        this.video_catid = in.readInt();
        this.down_refresh = in.readInt();
    }

    public static final Parcelable.Creator<ChannelItem> CREATOR = new ChannelItemCreator();
}
