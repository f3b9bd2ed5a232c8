/*
 * Framework factory that rebuilds ArticleCache objects through their Parcel constructor and
 * allocates ArticleCache arrays.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleCacheCreator implements Parcelable.Creator<ArticleCache> {
    @Override
    public ArticleCache createFromParcel(Parcel source) {
        return new ArticleCache(source);
    }

    @Override
    public ArticleCache[] newArray(int size) {
        return new ArticleCache[size];
    }
}
