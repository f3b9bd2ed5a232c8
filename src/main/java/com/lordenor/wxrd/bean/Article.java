/*
 * Holds one list item and moves it three ways. getContentValues turns it into a row for the
 * hotspot URI. getLists queries that URI through the app's content resolver and rebuilds one
 * Article per row. writeToParcel, paired with the protected constructor, carries it between
 * components. The table keeps only part of the fields, while the Parcel keeps every non-transient
 * field, so an item loaded from the database lacks some values that a parceled one has. clone
 * gives a copy whose extra list can be changed without touching the original.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.MyTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A news item of a list: article, video, web link, ad slot or placeholder, told apart by
 * item_type. It is Parcelable and stored as a hotspot row keyed by (id, a), where a is the channel
 * id ("-1" for read records).
 */
public class Article implements Parcelable, DbData<Article>, Cloneable {
    public String id;
    /**
     * 频道id
     */
    public String a;
    public String title;
    public String url;
    public String wurl;
    public String thumb;
    public String catid;
    public String catname;
    public String special_id;
    public String account_id;
    public String account_name;
    public String ad_label;
    /**
     * share_url, message, change_type, from, count, share_way and share_way_wechat travel through
     * the Parcel but getContentValues does not write them, so items loaded by getLists have them
     * null or 0.
     */
    public String share_url;
    public String source;
    public String description;
    public String content;
    public String message;
    public String input_time;
    public String read_num;
    public String app_name;
    public String download_url;
    public String pkg;
    public String op_mark;
    public String op_mark_icolor;
    public String op_mark_iurl;

    /**
     * Set directly only by the one-argument and ad constructors; the other constructors leave it 0
     * until assigned.
     */
    public int item_type;
    public int change_type;
    public int article_type;
    /**
     * 3 视频, 100 网页链接(wurl)
     */
    public int ctype;
    public int image_type;
    public int display_type;
    public int from;
    public int ad_id;
    public int flag;
    public int count;
    public int share_way;
    public int share_way_wechat;

    /**
     * Stored and read back unchanged as a long, unlike ct, which every save overwrites.
     */
    public long behot_time;
    /**
     * Time the row was written; read records are looked up by it.
     */
    public long ct;
    /**
     * Written to ContentValues as a Boolean and read back as true only when the column holds 1; in
     * the Parcel it takes one byte.
     */
    public boolean is_read;
    /**
     * The table keeps this as a JSON array string and the Parcel keeps it as a string list; both
     * paths bring a null list back as null.
     */
    public ArrayList<String> extra;

    /**
     * Being transient, these are skipped by Gson, and neither the Parcel nor the table carries
     * them, so they exist only in the instance that was given them; clone shares them rather than
     * copying.
     */
    public transient AdExpend adExpend;
    public transient NativeResponse nativeResponse;

    public Article() {
    }

    /**
     * Item with only its kind set; every other field stays null or 0.
     */
    public Article(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Ad slot whose ad object sits in a transient field that no storage or Parcel path carries.
     */
    public Article(AdExpend adExpend, int item_type) {
        this.adExpend = adExpend;
        this.item_type = item_type;
    }

    /**
     * Sets six fields for a short link; item_type stays 0, and from survives a Parcel but is not
     * written to the table.
     */
    public Article(String id, String title, String thumb, String url, String account_id, int from) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.url = url;
        this.account_id = account_id;
        this.from = from;
    }

    /**
     * Only ctype 3 counts; ctype 100, a web link, and every other value give false.
     */
    public boolean isVideo() {
        return ctype == 3;
    }

    /**
     * super.clone copies every field shallowly, so strings and the ad objects are shared; only
     * extra gets a fresh list, so adding to the copy's list leaves this one unchanged.
     */
    @Override
    public Article clone() {
        try {
            Article article = (Article) super.clone();
            if (extra != null) {
                article.extra = new ArrayList<>(extra);
            }
            return article;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is turned into an
            // unchecked error instead of being declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public Uri getUri() {
        // Rows of every channel and of read records share this one URI; the a column separates
        // them.
        return MyTable.CONTENT_URI_HOTSPOT;
    }

    @Override
    public String[] getSelection() {
        // Projection used by getLists; each column name read there must be in it, or
        // getColumnIndex finds no column.
        return MyTable.HOTSPOT_COLUMNS;
    }

    /**
     * ct is saved as the time of this call, and date_info as that day, so read records can be
     * grouped by day.
     */
    @Override
    public ContentValues getContentValues() {
        // Taken once so that ct and date_info describe the same instant; the object's own ct field
        // is left as it was.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("a", a);
        values.put("title", title);
        values.put("url", url);
        values.put("wurl", wurl);
        values.put("thumb", thumb);
        values.put("catid", catid);
        values.put("catname", catname);
        values.put("special_id", special_id);
        values.put("account_id", account_id);
        // The field account_name goes to the column named account, and getLists reads it back from
        // that same name.
        values.put("account", account_name);
        values.put("ad_label", ad_label);
        values.put("source", source);
        values.put("description", description);
        values.put("content", content);
        values.put("input_time", input_time);
        values.put("read_num", read_num);
        values.put("app_name", app_name);
        values.put("download_url", download_url);
        values.put("pkg", pkg);
        values.put("op_mark", op_mark);
        values.put("op_mark_icolor", op_mark_icolor);
        values.put("op_mark_iurl", op_mark_iurl);
        values.put("item_type", item_type);
        values.put("article_type", article_type);
        values.put("ctype", ctype);
        values.put("image_type", image_type);
        values.put("display_type", display_type);
        values.put("ad_id", ad_id);
        values.put("flag", flag);
        values.put("behot_time", behot_time);
        // The object's ct is ignored here: each save stamps the current time.
        values.put("ct", now);
        // Ten-character year-month-day text in the device's default time zone, so two saves on the
        // same local day share one date_info value.
        values.put("date_info", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)));
        values.put("is_read", is_read);
        // Serialised as a JSON array, for example a list of "a" and "b" becomes ["a","b"]; a null
        // list is stored as null, which getLists turns back into a null list.
        values.put("extra", extra == null ? null : new Gson().toJson(extra));
        return values;
    }

    @Override
    public ArrayList<Article> getLists(String selection, String[] selectionArgs, String sortOrder) {
        // selection, selectionArgs and sortOrder go straight to the query, so passing null for all
        // three returns every hotspot row.
        Cursor cursor = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
        // Stays null when the query gives no cursor, so callers must tell null apart from an empty
        // list, which means no rows matched.
        ArrayList<Article> list = null;
        if (null != cursor) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Article item = new Article();
                // Each column is looked up by name on every row, so the order of columns in the
                // projection does not matter.
                item.id = getString(cursor, "id");
                item.a = getString(cursor, "a");
                item.title = getString(cursor, "title");
                item.url = getString(cursor, "url");
                item.wurl = getString(cursor, "wurl");
                item.thumb = getString(cursor, "thumb");
                item.catid = getString(cursor, "catid");
                item.catname = getString(cursor, "catname");
                item.special_id = getString(cursor, "special_id");
                item.account_id = getString(cursor, "account_id");
                item.account_name = getString(cursor, "account");
                item.ad_label = getString(cursor, "ad_label");
                item.source = getString(cursor, "source");
                item.description = getString(cursor, "description");
                item.content = getString(cursor, "content");
                item.input_time = getString(cursor, "input_time");
                item.read_num = getString(cursor, "read_num");
                item.app_name = getString(cursor, "app_name");
                item.download_url = getString(cursor, "download_url");
                item.pkg = getString(cursor, "pkg");
                item.op_mark = getString(cursor, "op_mark");
                item.op_mark_icolor = getString(cursor, "op_mark_icolor");
                item.op_mark_iurl = getString(cursor, "op_mark_iurl");
                item.item_type = cursor.getInt(cursor.getColumnIndex("item_type"));
                item.article_type = cursor.getInt(cursor.getColumnIndex("article_type"));
                item.ctype = cursor.getInt(cursor.getColumnIndex("ctype"));
                item.image_type = cursor.getInt(cursor.getColumnIndex("image_type"));
                item.display_type = cursor.getInt(cursor.getColumnIndex("display_type"));
                item.ad_id = cursor.getInt(cursor.getColumnIndex("ad_id"));
                item.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                item.behot_time = cursor.getLong(cursor.getColumnIndex("behot_time"));
                item.ct = cursor.getLong(cursor.getColumnIndex("ct"));
                item.is_read = 1 == cursor.getInt(cursor.getColumnIndex("is_read"));
                // Parsed only when not null; the TypeToken keeps the element type so Gson builds
                // an ArrayList of String rather than a raw list.
                String extra = getString(cursor, "extra");
                if (extra != null) {
                    item.extra = new Gson().fromJson(extra, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
                list.add(item);
            }
            // Closed once every row has been copied; the returned items hold no reference to the
            // cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Resolves the column index by name on each call and reads that column as text.
     */
    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this exact order. The ad objects are not carried.
        dest.writeString(this.id);
        dest.writeString(this.a);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.wurl);
        dest.writeString(this.thumb);
        dest.writeString(this.catid);
        dest.writeString(this.catname);
        dest.writeString(this.special_id);
        dest.writeString(this.account_id);
        dest.writeString(this.account_name);
        dest.writeString(this.ad_label);
        dest.writeString(this.share_url);
        dest.writeString(this.source);
        dest.writeString(this.description);
        dest.writeString(this.content);
        dest.writeString(this.message);
        dest.writeString(this.input_time);
        dest.writeString(this.read_num);
        dest.writeString(this.app_name);
        dest.writeString(this.download_url);
        dest.writeString(this.pkg);
        dest.writeString(this.op_mark);
        dest.writeString(this.op_mark_icolor);
        dest.writeString(this.op_mark_iurl);
        dest.writeInt(this.item_type);
        dest.writeInt(this.change_type);
        dest.writeInt(this.article_type);
        dest.writeInt(this.ctype);
        dest.writeInt(this.image_type);
        dest.writeInt(this.display_type);
        dest.writeInt(this.from);
        dest.writeInt(this.ad_id);
        dest.writeInt(this.flag);
        dest.writeInt(this.count);
        dest.writeInt(this.share_way);
        dest.writeInt(this.share_way_wechat);
        dest.writeLong(this.behot_time);
        dest.writeLong(this.ct);
        // The boolean goes as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(is_read ? (byte) 1 : (byte) 0);
        // Writes the list size and then each string; a null list is marked so that it reads back
        // as null.
        dest.writeStringList(this.extra);
    }

    /**
     * Reads every value in the same order and type that writeToParcel wrote them; moving, adding
     * or removing a field on only one side shifts every later value.
     */
    protected Article(Parcel in) {
        this.id = in.readString();
        this.a = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.wurl = in.readString();
        this.thumb = in.readString();
        this.catid = in.readString();
        this.catname = in.readString();
        this.special_id = in.readString();
        this.account_id = in.readString();
        this.account_name = in.readString();
        this.ad_label = in.readString();
        this.share_url = in.readString();
        this.source = in.readString();
        this.description = in.readString();
        this.content = in.readString();
        this.message = in.readString();
        this.input_time = in.readString();
        this.read_num = in.readString();
        this.app_name = in.readString();
        this.download_url = in.readString();
        this.pkg = in.readString();
        this.op_mark = in.readString();
        this.op_mark_icolor = in.readString();
        this.op_mark_iurl = in.readString();
        this.item_type = in.readInt();
        this.change_type = in.readInt();
        this.article_type = in.readInt();
        this.ctype = in.readInt();
        this.image_type = in.readInt();
        this.display_type = in.readInt();
        this.from = in.readInt();
        this.ad_id = in.readInt();
        this.flag = in.readInt();
        this.count = in.readInt();
        this.share_way = in.readInt();
        this.share_way_wechat = in.readInt();
        this.behot_time = in.readLong();
        this.ct = in.readLong();
        this.is_read = in.readByte() != 0;
        this.extra = in.createStringArrayList();
    }

    /**
     * The platform uses this to rebuild Articles and arrays of them from a Parcel; it calls the
     * protected constructor.
     */
    public static final Creator<Article> CREATOR = new ArticleCreator();
}
