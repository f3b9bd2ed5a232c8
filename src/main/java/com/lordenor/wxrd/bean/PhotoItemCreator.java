/*
 * Turns a Parcel back into a PhotoItem through its protected Parcel constructor, and makes
 * PhotoItem arrays of a given size.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoItemCreator implements Parcelable.Creator<PhotoItem> {
    @Override
    public PhotoItem createFromParcel(Parcel source) {
        return new PhotoItem(source);
    }

    @Override
    public PhotoItem[] newArray(int size) {
        return new PhotoItem[size];
    }
}
