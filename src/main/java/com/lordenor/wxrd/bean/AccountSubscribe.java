/*
 * Holds one subscribed account entry with its article fields and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must walk the fields in the
 * same order. The nested muti_list is written as a typed list of this same class, so its items
 * recurse through the same pair of methods. AccountSubscribeCreator hands the framework instances
 * built by the Parcel constructor.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AccountSubscribe implements Parcelable {
    public int id;
    public String description;
    public int account_id;
    public String account_name;
    public int count;
    public long input_time;
    public String thumb;
    public String url;
    public String title;
    public ArrayList<AccountSubscribe> muti_list;
    public long oid;
    public String wurl;
    public int idx;
    public int width;
    public int height;
    public String avatar;
    public long mid;

    public AccountSubscribe() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.wurl);
        dest.writeInt(this.idx);
        dest.writeInt(this.account_id);
        dest.writeLong(this.mid);
        dest.writeLong(this.oid);
        dest.writeLong(this.input_time);
        dest.writeString(this.account_name);
        dest.writeString(this.avatar);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumb);
        dest.writeString(this.description);
        dest.writeInt(this.count);
        // Written last and read back last through CREATOR; a null list stays null after the round
        // trip, since writeTypedList marks the null and createTypedArrayList returns null for it.
        dest.writeTypedList(this.muti_list);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two reads of the same
     * type would silently put values into the wrong fields.
     */
    protected AccountSubscribe(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.wurl = in.readString();
        this.idx = in.readInt();
        this.account_id = in.readInt();
        this.mid = in.readLong();
        this.oid = in.readLong();
        this.input_time = in.readLong();
        this.account_name = in.readString();
        this.avatar = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumb = in.readString();
        this.description = in.readString();
        this.count = in.readInt();
        this.muti_list = in.createTypedArrayList(AccountSubscribe.CREATOR);
    }

    public static final Creator<AccountSubscribe> CREATOR = new AccountSubscribeCreator();
}
