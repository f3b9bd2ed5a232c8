/*
 * Carries the content of one share between screens as a Parcelable and compares by value. It can
 * be filled from an Article, from separate values, or from a Parcel. equals and hashCode cover
 * every field, so two infos with the same content match as keys in hash sets and maps.
 */
package com.lordenor.wxrd.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordenor.wxrd.bean.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * What to share. Field names are the keys of the pages' share JSON. type: 0 article, 1 share
 * count, 2 material, 3 special, 4 invite. from: where the share started (4 article detail, 5
 * special list, 10 favourite). share_way 2: the share is recorded when the panel comes back.
 */
public class ShareInfo implements Parcelable {
    public String id;
    public String url;
    public String share_url;
    public String title;
    public String description;
    public String thumb;
    /**
     * Starts as an empty list. The Parcel constructor replaces it with createStringArrayList,
     * which returns null when a null list was written.
     */
    public List<String> thumbs = new ArrayList<>();
    public int type;
    public int from;
    public int share_way;
    public int share_way_wechat;

    public ShareInfo() {
    }

    /**
     * Copies id, share_url, share_way and share_way_wechat from the article. The url argument is
     * kept separately from share_url, and thumbs stays empty.
     */
    public ShareInfo(Article article, String url, int type, int from) {
        this.id = article.id;
        this.title = article.title;
        this.thumb = article.thumb;
        this.description = article.description;
        this.share_url = article.share_url;
        this.share_way = article.share_way;
        this.share_way_wechat = article.share_way_wechat;
        this.url = url;
        this.type = type;
        this.from = from;
    }

    /**
     * id and share_url stay null and share_way and share_way_wechat stay 0, so a share built this
     * way uses url as its link.
     */
    public ShareInfo(String url, String title, String thumb, String description, int type, int from) {
        this.url = url;
        this.title = title;
        this.thumb = thumb;
        this.description = description;
        this.type = type;
        this.from = from;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a mismatch shifts every
     * later field into the wrong slot.
     */
    protected ShareInfo(Parcel in) {
        id = in.readString();
        url = in.readString();
        share_url = in.readString();
        title = in.readString();
        description = in.readString();
        thumb = in.readString();
        thumbs = in.createStringArrayList();
        type = in.readInt();
        from = in.readInt();
        share_way = in.readInt();
        share_way_wechat = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(share_url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumb);
        // Written as a string list so that createStringArrayList can read it back.
        dest.writeStringList(thumbs);
        dest.writeInt(type);
        dest.writeInt(from);
        dest.writeInt(share_way);
        dest.writeInt(share_way_wechat);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareInfo that = (ShareInfo) o;
        // thumbs is compared with List.equals, so the same images in a different order do not
        // match.
        return type == that.type && from == that.from && share_way == that.share_way
                && share_way_wechat == that.share_way_wechat
                && equal(id, that.id) && equal(url, that.url) && equal(share_url, that.share_url)
                && equal(title, that.title) && equal(description, that.description)
                && equal(thumb, that.thumb) && equal(thumbs, that.thumbs);
    }

    @Override
    public int hashCode() {
        // Folds the seven object fields and then the four ints as result = 31 * result + value.
        // Example: a default ShareInfo (null strings, empty thumbs, zero ints) gives 0 after the
        // six strings and 1 after the empty list. The four zero ints then multiply that by 31 four
        // times, giving 923521.
        Object[] values = {id, url, share_url, title, description, thumb, thumbs};
        int result = 0;
        for (Object value : values) {
            result = 31 * result + (value != null ? value.hashCode() : 0);
        }
        result = 31 * result + type;
        result = 31 * result + from;
        result = 31 * result + share_way;
        result = 31 * result + share_way_wechat;
        return result;
    }

    private static boolean equal(Object a, Object b) {
        // Two nulls are equal; null never equals a value.
        return a == null ? b == null : a.equals(b);
    }
}
