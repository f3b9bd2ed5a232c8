/*
 * Carries one article category with its selection flag, and can be passed between components as a
 * Parcel.
 */
package cn.callerio.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ArticleType implements Parcelable {
    public String id;
    public String name;

    public boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeToParcel and the Parcel constructor must keep the same order: id, name, then
        // selected as byte 1 or 0. Any nonzero byte reads back as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    public ArticleType() {
    }

    protected ArticleType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ArticleType> CREATOR = new Parcelable.Creator<ArticleType>() {
        @Override
        public ArticleType createFromParcel(Parcel source) {
            return new ArticleType(source);
        }

        @Override
        public ArticleType[] newArray(int size) {
            return new ArticleType[size];
        }
    };
}
