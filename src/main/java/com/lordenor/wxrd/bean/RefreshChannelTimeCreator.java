/*
 * Rebuilds RefreshChannelTime objects from a Parcel through the protected Parcel constructor, and
 * makes arrays of them.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RefreshChannelTimeCreator implements Parcelable.Creator<RefreshChannelTime> {
	@Override
	public RefreshChannelTime createFromParcel(Parcel in) {
		return new RefreshChannelTime(in);
	}

	@Override
	public RefreshChannelTime[] newArray(int size) {
		return new RefreshChannelTime[size];
	}
}
