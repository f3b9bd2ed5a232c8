package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account related to an article detail. None of its fields is read, so it carries none.
 */
public class RelatedAccount implements Parcelable {

    public RelatedAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RelatedAccount(Parcel in) {
    }

    public static final Creator<RelatedAccount> CREATOR = new RelatedAccountCreator();
}
