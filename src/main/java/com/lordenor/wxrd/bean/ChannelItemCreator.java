/*
 * Framework factory that rebuilds ChannelItem objects through their Parcel constructor and
 * allocates ChannelItem arrays.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelItemCreator implements Parcelable.Creator<ChannelItem> {
    @Override
    public ChannelItem createFromParcel(Parcel source) {
        return new ChannelItem(source);
    }

    @Override
    public ChannelItem[] newArray(int size) {
        return new ChannelItem[size];
    }
}
