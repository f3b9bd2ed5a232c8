/*
 * ContentProvider over the record SQLite database with four tables: net, exception, event and
 * open. Each table is addressed by a path under the authority "cn.callerio.news.record" and
 * matched to codes 0–3 in the order given to initUriMatcher. onCreate opens a writable database
 * into a static field that every operation uses and getDatabase exposes. query limits columns
 * through per-table projection maps. insert, update, delete and bulkInsert resolve the table name
 * from the URI and notify observers after a write. update and delete accept only net, event and
 * open, so the exception table is written only through insert and bulkInsert.
 */
package com.lordenor.wxrd.record;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.lordenor.wxrd.record.db.DbTable;
import com.lordenor.wxrd.record.db.RecordDb;
import com.lordenor.wxrd.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordProvider extends ContentProvider {

	/**
	 * Each code must equal the index of its table name in the initUriMatcher call: net 0,
	 * exception 1, event 2, open 3.
	 */
	private static final int NET_CODE = 0;
	private static final int EXCEPTION_CODE = 1;
	private static final int EVENT_CODE = 2;
	private static final int OPEN_CODE = 3;

	/**
	 * Each map sends a column name to itself, so the query builder accepts only that table's
	 * listed columns.
	 */
	private HashMap<String, String> netProjection = new HashMap<String, String>();
	private HashMap<String, String> exceptionProjection = new HashMap<String, String>();
	private HashMap<String, String> eventProjection = new HashMap<String, String>();
	private HashMap<String, String> openProjection = new HashMap<String, String>();

	private UriMatcher uriMatcher = null;
	private List<Integer> codes = null;
	public static SQLiteDatabase database;

	public RecordProvider() {
		initUriMatcher("net", "exception", "event", "open");
		fillProjectionMap(netProjection, DbTable.NET_COLUMNS);
		fillProjectionMap(exceptionProjection, DbTable.EXCEPTION_COLUMNS);
		fillProjectionMap(eventProjection, DbTable.EVENT_COLUMNS);
		fillProjectionMap(openProjection, DbTable.OPEN_COLUMNS);
	}

	private void fillProjectionMap(HashMap<String, String> projectionMap,String[] columns) {
		if (projectionMap == null) {
			projectionMap = new HashMap<String, String>();
		}

		for (int i = 0; i < columns.length; i++) {
			projectionMap.put(columns[i], columns[i]);
		}
	}

	/**
	 * Registers each name as a path under the authority with its array index as match code. The
	 * codes are kept so matchCode can turn anything unregistered into -1.
	 */
	private void initUriMatcher(String... tables) {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		codes = new ArrayList<Integer>();
		if (tables != null) {
			for (int i = 0; i < tables.length; i++) {
				codes.add(i);
				uriMatcher.addURI("cn.callerio.news.record", tables[i], i);
			}
		}
	}

	@Override
	public boolean onCreate() {
		// Opened once and stored in the static field, so getDatabase and every operation share
		// this connection.
		database = new RecordDb(getContext()).getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case NET_CODE:
			qb.setTables("net");
			qb.setProjectionMap(netProjection);
			break;
		case EXCEPTION_CODE:
			qb.setTables("exception");
			qb.setProjectionMap(exceptionProjection);
			break;
		case EVENT_CODE:
			qb.setTables("event");
			qb.setProjectionMap(eventProjection);
			break;
		case OPEN_CODE:
			qb.setTables("open");
			qb.setProjectionMap(openProjection);
			break;
		default:
			break;
		}

		Cursor c = qb.query(database, projection, selection, selectionArgs,
				null, null, sortOrder);
		if (c != null) {
			// Lets observers of the returned cursor hear the notifyChange calls that the write
			// methods make for this URI.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public String getType(android.net.Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = null;
		switch (matchCode(uri)) {
		case NET_CODE:
			table = "net";
			break;
		case EXCEPTION_CODE:
			table = "exception";
			break;
		case EVENT_CODE:
			table = "event";
			break;
		case OPEN_CODE:
			table = "open";
			break;
		default:
			break;
		}
		ContentValues contentValues = null;
		if (values != null) {
			// A null values argument becomes an empty row rather than failing here.
			contentValues = new ContentValues(values);
		} else {
			contentValues = new ContentValues();
		}

		// insert returns -1 on failure, so only a stored row triggers a change notification. The
		// request URI is returned either way, without the new row id.
		long rowId = database.insert(table, null, contentValues);
		if (rowId > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return uri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String table = null;
		switch (matchCode(uri)) {
		case NET_CODE:
			table = "net";
			break;
		case EVENT_CODE:
			table = "event";
			break;
		case OPEN_CODE:
			table = "open";
			break;
		default:
			break;
		}
		// -1 means no delete was run: an unmatched URI, the exception table, or no database. In
		// that case observers are not notified.
		int count = -1;
		if (!TextUtils.isEmpty(table) && database != null) {
			count = database.delete(table, where, whereArgs);
		}
		if (-1 != count) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String table = null;
		switch (matchCode(uri)) {
		case NET_CODE:
			table = "net";
			break;
		case EVENT_CODE:
			table = "event";
			break;
		case OPEN_CODE:
			table = "open";
			break;
		default:
			break;
		}
		int count = -1;
		if (!TextUtils.isEmpty(table)) {
			// An update error is logged and leaves count at -1, so no notification is sent and the
			// caller sees -1.
			try {
				count = database.update(table, values, selection, selectionArgs);
			} catch (Exception e) {
				Loger.logInfo("update_db", e);
			}
		}
		if (-1 != count) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = null;
		switch (matchCode(uri)) {
		case NET_CODE:
			table = "net";
			break;
		case EXCEPTION_CODE:
			table = "exception";
			break;
		case EVENT_CODE:
			table = "event";
			break;
		case OPEN_CODE:
			table = "open";
			break;
		default:
			break;
		}
		int count = 0;
		long rowId = -1;
		if (!TextUtils.isEmpty(table) && database != null) {
			// All rows go in one transaction. replace inserts a row or overwrites one on a
			// conflicting key, and returns -1 for a failed row; three rows with the second failing
			// give count 2.
			database.beginTransaction();
			for (int i = 0; i < values.length; i++) {
				rowId = database.replace(table, null, values[i]);
				if (rowId >= 0) {
					count++;
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		// Notification depends only on the last row's id, appended to the URI (for example
		// event/42). If the last replace returned -1, or no row was written, no notification is
		// sent.
		if (rowId >= 0) {
			Uri uri1 = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri1, null);
		}
		return count;
	}

	/**
	 * UriMatcher returns NO_MATCH (-1) for unknown URIs; this check maps any code not registered
	 * to -1, which every switch treats as default.
	 */
	private int matchCode(Uri uri) {
		int code = uriMatcher.match(uri);
		if (!codes.contains(code)) {
			code = -1;
		}
		return code;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static SQLiteDatabase getDatabase() {
		return database;
	}

}
