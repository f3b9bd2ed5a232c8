/*
 * Carries one of the user's comments together with details of the article it belongs to, and
 * writes all of its public fields into a Parcel. Reading back happens outside this class, in the
 * MyCommentCreator held in CREATOR, which fills a new instance field by field.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyComment implements Parcelable {

    public int id;

    public int uid;

    public int article_id;

    public String content;

    public String title;

    public String thumb;

    public int idx;

    public int isext;

    public ArrayList<String> extra;

    public long input_time;

    public int read_num;

    public int like_num;

    public int account_id;

    public int video;

    public int image_type;

    public int oid;

    public String account_name;

    public String url;

    public int article_type;

    public MyComment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // MyCommentCreator.createFromParcel reads the values in this exact order, so any write
        // added, removed or reordered here must be mirrored there.
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeInt(this.article_id);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.thumb);
        dest.writeInt(this.idx);
        dest.writeInt(this.isext);
        // The string list is written with its own length prefix, and the creator reads it back
        // with createStringArrayList.
        dest.writeStringList(this.extra);
        dest.writeLong(this.input_time);
        dest.writeInt(this.read_num);
        dest.writeInt(this.like_num);
        dest.writeInt(this.account_id);
        dest.writeInt(this.video);
        dest.writeInt(this.image_type);
        dest.writeInt(this.oid);
        dest.writeString(this.account_name);
        dest.writeString(this.url);
        dest.writeInt(this.article_type);
    }

    public static final Creator<MyComment> CREATOR = new MyCommentCreator();

}
