/*
 * Holds an article author's id, name and avatar and carries them across a Parcel: writeToParcel
 * writes the three strings in a fixed order, and the protected constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account (author) of an article detail.
 */
public class Account implements Parcelable {
    public String id;
    public String name;
    public String avatar;

    public Account() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
    }

    protected Account(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<Account> CREATOR = new AccountCreator();
}
