/*
 * Represents a cached article row that can be both parcelled and stored through the app's content
 * resolver. As a DbData it names its content URI and projection, turns itself into ContentValues
 * for writes, and getLists turns a query cursor back into objects. The Parcel constructor and
 * writeToParcel must keep the same field order, and ArticleCacheCreator calls the former.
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

public class ArticleCache implements Parcelable , DbData<ArticleCache> {
    public int id;
    public String title;
    public String source;
    public String url;
    public long ct;

    public ArticleCache() {

    }

    public ArticleCache(int id, long ct, String title, String url,String source) {
        this.id = id;
        this.ct = ct;
        this.title = title;
        this.url = url;
        this.source = source;
    }

    @Override
    public Uri getUri() {
        return MyTable.CONTENT_URI_ARTICLE;
    }

    @Override
    public String[] getSelection() {
        return MyTable.ARTICLE_COLUMNS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("ct",ct);
        contentValues.put("title",title);
        contentValues.put("url",url);
        contentValues.put("source",source);
        return contentValues;
    }

    @Override
    public ArrayList<ArticleCache> getLists(String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<ArticleCache> articleCaches = null;
       // Returns null, not an empty list, when the resolver yields no cursor; a cursor with zero
       // rows gives an empty list.
       Cursor cursor = App.getAppResolver().query(getUri(),getSelection(),selection,selectionArgs,sortOrder);
        if (null != cursor){
            articleCaches = new ArrayList<>();
            while(cursor.moveToNext()){
                // Reads by column index, so the projection from getSelection must list id, ct,
                // title, url and source in that order, matching the constructor's argument order.
                ArticleCache articleCache = new ArticleCache(cursor.getInt(0),cursor.getLong(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));
                articleCaches.add(articleCache);
            }
            cursor.close();
        }
        return articleCaches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.ct);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.source);
    }

    protected ArticleCache(Parcel in) {
        this.id = in.readInt();
        this.ct = in.readLong();
        this.title = in.readString();
        this.url = in.readString();
        this.source = in.readString();
    }

    public static final Creator<ArticleCache> CREATOR = new ArticleCacheCreator();
}
