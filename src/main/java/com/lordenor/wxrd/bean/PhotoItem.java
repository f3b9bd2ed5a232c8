/*
 * Describes one image with its id, pixel size, byte size, data string, name, bucket and a count,
 * and passes it across a Parcel. The shorter constructor delegates to the full one with a count of
 * 0. The protected Parcel constructor, reached through the PhotoItemCreator held in CREATOR, reads
 * the fields in the order writeToParcel wrote them.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Parcelable {

    public int id;

    public int width;

    public int height;

    public long size;

    public String data;

    public String name;

    public String bucket_id;

    public String bucket_display_name;

    public int count;

    public PhotoItem(int id, int width, int height, long size, String data, String name, String bucket_id,
            String bucket_display_name) {
        // Passes 0 for count, so an item built this way reports a count of zero until the field is
        // set.
        this(id, width, height, size, data, name, bucket_id, bucket_display_name, 0);
    }

    public PhotoItem(int id, int width, int height, long size, String data, String name, String bucket_id,
            String bucket_display_name, int count) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.size = size;
        this.data = data;
        this.name = name;
        this.bucket_id = bucket_id;
        this.bucket_display_name = bucket_display_name;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // size is a long and must be read with readLong; mixing int and long reads would misalign
        // every field that follows.
        dest.writeLong(this.size);
        dest.writeString(this.data);
        dest.writeString(this.name);
        dest.writeString(this.bucket_id);
        dest.writeString(this.bucket_display_name);
        dest.writeInt(this.count);
    }

    public static final Parcelable.Creator<PhotoItem> CREATOR = new PhotoItemCreator();

    protected PhotoItem(Parcel in) {
        this.id = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.size = in.readLong();
        this.data = in.readString();
        this.name = in.readString();
        this.bucket_id = in.readString();
        this.bucket_display_name = in.readString();
        this.count = in.readInt();
    }
}
