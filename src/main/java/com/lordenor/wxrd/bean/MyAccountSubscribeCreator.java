/*
 * Rebuilds MyAccountSubscribe objects from a Parcel by delegating to its protected Parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyAccountSubscribeCreator implements Parcelable.Creator<MyAccountSubscribe> {
	@Override
	public MyAccountSubscribe createFromParcel(Parcel in) {
		return new MyAccountSubscribe(in);
	}

	@Override
	public MyAccountSubscribe[] newArray(int size) {
		return new MyAccountSubscribe[size];
	}
}
