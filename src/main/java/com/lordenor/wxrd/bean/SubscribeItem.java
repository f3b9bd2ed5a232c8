/*
 * Maps one subscription entry between content-provider rows, ContentValues and Parcels.
 * getContentValues and getLists both target the subscribe table through getUri and getSelection,
 * and getLists rebuilds items by column position, so the projection order, the values written and
 * the reads must agree. writeToParcel and the Parcel constructor carry more fields than the table
 * does. equals identifies items only by a non-empty id.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.MyTable;

import java.util.ArrayList;

public class SubscribeItem implements Parcelable, DbData<SubscribeItem> {
	public String	id;// 公众号id
	public String	avatar;
	public String	name;// 公众号名称
	public int		catid;
	public String	account_id;
	public String	account;
	public String	url;
	public String	good_rate;// "good_rate": "95.45%"
	public String description;
	public String	source;
	public String	subs;
	public String	count;
	public String	follow;
	public boolean	isSub;
	public int		is_import;
	/**
	 * Neither written nor read by the table methods; it survives only a Parcel round trip.
	 */
	public boolean	isReaded;
	/**
	 * Filled by getLists from the ut column, which getContentValues sets to the save time; the
	 * value held here is never written back.
	 */
	public long		input_time;// 订阅时间

	public SubscribeItem() {
	}

	@Override
	public Uri getUri() {
		return MyTable.CONTENT_URI_SUBSCRIBE;
	}

	@Override
	public String[] getSelection() {
		return MyTable.SUBSCRIBE_COLUMNS;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("avatar", avatar);
		values.put("name", name);
		values.put("catid", catid);
		values.put("account", account);
		values.put("good_rate", good_rate);
		values.put("description", description);
		values.put("subs", subs);
		values.put("is_sub", isSub);
		// ut is restamped with the current time on every call. getLists reads it back as input_time.
		values.put("ut", System.currentTimeMillis());
		return values;
	}

	@Override
	public ArrayList<SubscribeItem> getLists(String selection, String[] selectionArgs, String sortOrder) {
		// The receiver only supplies the URI and projection; none of its own fields affect the
		// query.
		Cursor cursor = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
		if (null == cursor) {
			// A missing cursor gives null rather than an empty list, so callers must check for
			// null as well as for no rows.
			return null;
		}
		ArrayList<SubscribeItem> item = new ArrayList<SubscribeItem>();
		while (cursor.moveToNext()) {
			SubscribeItem si = new SubscribeItem();
			// Columns are read by position, so SUBSCRIBE_COLUMNS must list id, avatar, name,
			// catid, account, good_rate, description, subs, is_sub, ut in this order.
			si.id = cursor.getString(0);
			si.avatar = cursor.getString(1);
			si.name = cursor.getString(2);
			si.catid = cursor.getInt(3);
			si.account = cursor.getString(4);
			si.good_rate = cursor.getString(5);
			si.description = cursor.getString(6);
			si.subs = cursor.getString(7);
			// Only a stored 1 counts as subscribed; any other value, including a NULL column read
			// as 0, gives false.
			si.isSub = 1 == cursor.getInt(8);
			si.input_time = cursor.getLong(9);
			item.add(si);
		}
		cursor.close();
		return item;
	}

	@Override
	public boolean equals(Object o) {
		// Two items match only when both ids are non-empty and equal: ids "a" and "a" match, but
		// two items with null ids do not, and an item with an empty id does not match itself.
		if (o == null||!(o instanceof SubscribeItem)) {
			return false;
		}
		
		SubscribeItem item = (SubscribeItem) o;
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(item.id)) {
			return id.equals(item.id);
		} else {
			return false;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.account_id);
		dest.writeString(this.avatar);
		dest.writeString(this.name);
		dest.writeInt(this.catid);
		dest.writeString(this.account);
		dest.writeString(this.good_rate);
		dest.writeString(this.description);
		dest.writeString(this.subs);
		dest.writeString(this.count);
		dest.writeString(this.follow);
		dest.writeByte(isSub ? (byte)1 : (byte)0);
		dest.writeByte(isReaded ? (byte)1 : (byte)0);
		dest.writeInt(this.is_import);
		dest.writeString(this.url);
		dest.writeString(this.source);
	}

	protected SubscribeItem(Parcel in) {
		this.id = in.readString();
		this.account_id = in.readString();
		this.avatar = in.readString();
		this.name = in.readString();
		this.catid = in.readInt();
		this.account = in.readString();
		this.good_rate = in.readString();
		this.description = in.readString();
		this.subs = in.readString();
		this.count = in.readString();
		this.follow = in.readString();
		this.isSub = in.readByte() != 0;
		this.isReaded = in.readByte() != 0;
		this.is_import = in.readInt();
		this.url = in.readString();
		this.source = in.readString();
	}

	/**
	 * Lets Android rebuild items from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<SubscribeItem> CREATOR = new Parcelable.Creator<SubscribeItem>() {
		public SubscribeItem createFromParcel(Parcel source) {
			return new SubscribeItem(source);
		}

		public SubscribeItem[] newArray(int size) {
			return new SubscribeItem[size];
		}
	};
}
