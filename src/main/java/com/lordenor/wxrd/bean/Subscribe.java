/*
 * Holds a subscribable item's id, name, image, type and book count, plus a subscribed flag and a
 * list item type, and can be passed across a Parcel.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Subscribe implements Parcelable {

    public int id;

    public String name;

    public String image;

    public String type;

    public String bookcount;

    public boolean subscribe;

    public int itemType;

    public Subscribe(int id, String name, String image, String type, String bookcount) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.type = type;
        this.bookcount = bookcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id, name, image, type and bookcount are written, so subscribe and itemType come
        // back from a Parcel as false and 0.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(type);
        dest.writeString(bookcount);
    }

    public Subscribe() {

    }

    /**
     * Sets only itemType; all other fields keep their default values.
     */
    public Subscribe(int itemType) {
        this.itemType = itemType;
    }

    protected Subscribe(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.type = in.readString();
        this.bookcount = in.readString();
    }

    public static final Parcelable.Creator<Subscribe> CREATOR = new SubscribeCreator();
}
