/*
 * Lets the Android framework rebuild AccountSubscribe objects from a Parcel through the protected
 * Parcel constructor, and allocate arrays of them.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountSubscribeCreator implements Parcelable.Creator<AccountSubscribe> {
    @Override
    public AccountSubscribe createFromParcel(Parcel source) {
        return new AccountSubscribe(source);
    }

    @Override
    public AccountSubscribe[] newArray(int size) {
        return new AccountSubscribe[size];
    }
}
