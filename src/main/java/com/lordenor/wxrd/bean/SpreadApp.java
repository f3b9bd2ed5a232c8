/*
 * Describes an app entry with a title, description, image, ad size, url, package name, score and
 * download flag, and passes it across a Parcel. The two-argument constructor sets only title and
 * url. The nine-argument constructor sets its listed fields but leaves from and
 * support_resume_break_point at their initial values. writeToParcel and the protected Parcel
 * constructor, used by SpreadAppCreator, must keep the same field order.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpreadApp implements Parcelable {

    public String title;

    /**
     * Starts at -1 under every constructor except the Parcel one, which restores the value that
     * was written.
     */
    public int from = -1;

    public boolean support_resume_break_point = true;

    public SpreadApp(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public int id;

    public String description;

    public String image;

    public String ad_size;

    public String url;

    public String pkg;

    public int score;

    public int is_download;

    public SpreadApp(int id, String title, String description, String image, String ad_size, String url, String pkg,
            int score, int is_download) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.ad_size = ad_size;
        this.url = url;
        this.pkg = pkg;
        this.score = score;
        this.is_download = is_download;
    }

    public SpreadApp() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.ad_size);
        dest.writeString(this.url);
        dest.writeString(this.pkg);
        dest.writeInt(this.score);
        dest.writeInt(this.is_download);
        dest.writeInt(this.from);
        // The flag is stored as byte 1 or 0, and on reading any nonzero byte becomes true.
        dest.writeByte(this.support_resume_break_point ? (byte) 1 : (byte) 0);
    }

    protected SpreadApp(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.ad_size = in.readString();
        this.url = in.readString();
        this.pkg = in.readString();
        this.score = in.readInt();
        this.is_download = in.readInt();
        this.from = in.readInt();
        this.support_resume_break_point = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SpreadApp> CREATOR = new SpreadAppCreator();
}
