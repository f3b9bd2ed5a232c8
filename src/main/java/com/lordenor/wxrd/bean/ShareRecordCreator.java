/*
 * Recreates ShareRecord objects from a Parcel through the protected Parcel constructor, and
 * allocates ShareRecord arrays of a given size.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareRecordCreator implements Parcelable.Creator<ShareRecord> {
    @Override
    public ShareRecord createFromParcel(Parcel source) {
        return new ShareRecord(source);
    }

    @Override
    public ShareRecord[] newArray(int size) {
        return new ShareRecord[size];
    }
}
