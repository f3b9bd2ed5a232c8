package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Article from a Parcel through its protected constructor.
 */
final class ArticleCreator implements Parcelable.Creator<Article> {
    @Override
    public Article createFromParcel(Parcel source) {
        return new Article(source);
    }

    @Override
    public Article[] newArray(int size) {
        return new Article[size];
    }
}
