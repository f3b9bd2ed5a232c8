/*
 * Rebuilds Subscribe objects from a Parcel through the protected Parcel constructor, and makes
 * Subscribe arrays.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscribeCreator implements Parcelable.Creator<Subscribe> {
	@Override
	public Subscribe createFromParcel(Parcel in) {
		return new Subscribe(in);
	}

	@Override
	public Subscribe[] newArray(int size) {
		return new Subscribe[size];
	}
}
