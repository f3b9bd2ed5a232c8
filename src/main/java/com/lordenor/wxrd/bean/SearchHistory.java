/*
 * Stores one search word with its type and its creation and update times as a row reached through
 * the app's content resolver, by implementing DbData. getContentValues writes the fields out, and
 * getLists reads rows back by column position.
 */
package com.lordenor.wxrd.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbData;
import com.lordenor.wxrd.db.MyTable;

import java.util.ArrayList;

public class SearchHistory implements DbData<SearchHistory> {

	/** 创建时间 */
	public long ct;
	/** 搜索词 */
	public String word;
	/** 搜索类型 */
	public int type;
	/** 更新时间 */
	public long ut;

	@Override
	public String toString() {
		return "SearchHistory [ct=" + ct + ", word=" + word + ", ut=" + ut + "]";
	}

	@Override
	public Uri getUri() {
		return MyTable.CONTENT_URI_SEARCH_HISTORY;
	}

	@Override
	public String[] getSelection() {
		return MyTable.SEARCH_HISTORY_COLUMNS;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("ct", ct);
		cv.put("word", word);
		// type is stored under the key "name", so any query on the type must use that column name.
		cv.put("name", type);
		cv.put("ut", ut);
		return cv;
	}

	@Override
	public ArrayList<SearchHistory> getLists(String selection, String[] selectionArgs, String sortOrder) {
		// The list starts out non-null, so a null cursor yields an empty list rather than null.
		ArrayList<SearchHistory> list = new ArrayList<SearchHistory>();
		Cursor cc = App.getAppResolver().query(getUri(), getSelection(), selection, selectionArgs, sortOrder);
		if (cc != null) {
			while (cc.moveToNext()) {
				SearchHistory sh = new SearchHistory();
				sh.ct = cc.getLong(0);
				sh.word = cc.getString(1);
				sh.type = cc.getInt(2);
				sh.ut = cc.getLong(3);
				list.add(sh);
			}
			cc.close();
		}
		return list;
	}
}
