package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Account from a Parcel through its protected constructor.
 */
final class AccountCreator implements Parcelable.Creator<Account> {
    @Override
    public Account createFromParcel(Parcel source) {
        return new Account(source);
    }

    @Override
    public Account[] newArray(int size) {
        return new Account[size];
    }
}
