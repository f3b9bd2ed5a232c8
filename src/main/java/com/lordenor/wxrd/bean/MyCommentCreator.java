/*
 * Reconstructs a MyComment from a Parcel by creating an empty instance and assigning every field
 * in the order MyComment.writeToParcel wrote them.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyCommentCreator implements Parcelable.Creator<MyComment> {

    @Override
    public MyComment[] newArray(int size) {
        return new MyComment[size];
    }

    @Override
    public MyComment createFromParcel(Parcel source) {
        MyComment _c = new MyComment();
        _c.id = source.readInt();
        _c.uid = source.readInt();
        _c.article_id = source.readInt();
        _c.content = source.readString();
        _c.title = source.readString();
        _c.thumb = source.readString();
        _c.idx = source.readInt();
        _c.isext = source.readInt();
        // Returns a new ArrayList, or null when a null list was written, so code reading extra
        // must handle null.
        _c.extra = source.createStringArrayList();
        _c.input_time = source.readLong();
        _c.read_num = source.readInt();
        _c.like_num = source.readInt();
        _c.account_id = source.readInt();
        _c.video = source.readInt();
        _c.image_type = source.readInt();
        // oid is an int both here and in writeToParcel, so if its type changes both sides must
        // change together.
        _c.oid = source.readInt();
        _c.account_name = source.readString();
        _c.url = source.readString();
        _c.article_type = source.readInt();
        return _c;
    }
}
