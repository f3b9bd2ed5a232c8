/*
 * Framework factory that rebuilds ArticleDetail objects through their Parcel constructor and
 * allocates ArticleDetail arrays.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleDetailCreator implements Parcelable.Creator<ArticleDetail> {
    @Override
    public ArticleDetail createFromParcel(Parcel source) {
        return new ArticleDetail(source);
    }

    @Override
    public ArticleDetail[] newArray(int size) {
        return new ArticleDetail[size];
    }
}
