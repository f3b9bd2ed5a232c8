/*
 * Builds SpreadApp objects from a Parcel through the protected Parcel constructor, and creates
 * SpreadApp arrays.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SpreadAppCreator implements Parcelable.Creator<SpreadApp> {
	@Override
	public SpreadApp createFromParcel(Parcel in) {
		return new SpreadApp(in);
	}

	@Override
	public SpreadApp[] newArray(int size) {
		return new SpreadApp[size];
	}
}
