/*
 * Holds one entry of a subscribed account's item list as public fields and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel writes the fields in a
 * fixed order. The protected Parcel constructor, reached through the MyAccountSubscribeCreator
 * held in CREATOR, reads them back in that same order.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAccountSubscribe implements Parcelable {

	public int id;
	public String wurl;
	public int account_id;
	public String account_name;
	public long mid;
	public long oid;
	public int width;
	public int height;

	public int idx;
	public String thumb;
	public String title;
	public long input_time;

	public String avatar;
	public String url;
	public String description;
	public String count;

	public MyAccountSubscribe() {

	}

	/**
	 * 返回描述对象，一般返回0即可
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 实现Parcelable，序列化
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order differs from the order the fields are declared in. The Parcel
		// constructor must read in exactly this sequence, or each later value shifts into the
		// wrong field.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(wurl);
		dest.writeInt(idx);
		dest.writeInt(account_id);
		dest.writeLong(mid);
		dest.writeLong(oid);
		dest.writeLong(input_time);
		dest.writeString(account_name);
		dest.writeString(avatar);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(thumb);
		dest.writeString(description);
		dest.writeString(count);
	}

	/**
	 * 初始化单个实例
	 */
	public static final Parcelable.Creator<MyAccountSubscribe> CREATOR = new MyAccountSubscribeCreator();

	protected MyAccountSubscribe(Parcel in) {
		id = in.readInt();
		title = in.readString();
		url = in.readString();
		wurl = in.readString();
		idx = in.readInt();
		account_id = in.readInt();
		mid = in.readLong();
		oid = in.readLong();
		input_time = in.readLong();
		account_name = in.readString();
		avatar = in.readString();
		width = in.readInt();
		height = in.readInt();
		thumb = in.readString();
		description = in.readString();
		count = in.readString();
	}
}
