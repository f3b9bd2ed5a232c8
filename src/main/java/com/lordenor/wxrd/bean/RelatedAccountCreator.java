package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RelatedAccount from a Parcel through its protected constructor.
 */
final class RelatedAccountCreator implements Parcelable.Creator<RelatedAccount> {
    @Override
    public RelatedAccount createFromParcel(Parcel source) {
        return new RelatedAccount(source);
    }

    @Override
    public RelatedAccount[] newArray(int size) {
        return new RelatedAccount[size];
    }
}
