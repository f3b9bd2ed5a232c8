/*
 * Gives the framework the factory that rebuilds AppDate objects through their Parcel constructor
 * and makes AppDate arrays of a given size.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDateCreator implements Parcelable.Creator<AppDate> {
    @Override
    public AppDate createFromParcel(Parcel source) {
        return new AppDate(source);
    }

    @Override
    public AppDate[] newArray(int size) {
        return new AppDate[size];
    }
}
