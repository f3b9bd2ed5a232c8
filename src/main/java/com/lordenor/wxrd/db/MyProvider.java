package com.lordenor.wxrd.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider for authority cn.callerio.news.main over MyDb. Each table of MyTable.TABLE_NAMES
 * is reached at content://cn.callerio.news.main/{table}.
 */
public class MyProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The code of a table is its index in TABLE_NAMES.
        for (int i = 0; i < MyTable.TABLE_NAMES.length; i++) {
            uriMatcher.addURI(MyTable.AUTHORITY, MyTable.TABLE_NAMES[i], i);
        }
    }

    private MyDb myDb;

    @Override
    public boolean onCreate() {
        myDb = new MyDb(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return MyTable.TABLE_NAMES[code];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTable(uri));
        // The builder puts the selection in parentheses, so a selection may close them and add a
        // group by clause, as the read history does.
        Cursor cursor = qb.query(myDb.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As in bulkInsert, a row whose key is already stored is replaced (a read article comes back to today).
        long rowId = myDb.getWritableDatabase().insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = myDb.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = myDb.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * All rows are written in one transaction. A row whose key is already stored replaces it.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        SQLiteDatabase database = myDb.getWritableDatabase();
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (database.replace(table, null, value) >= 0) {
                    count++;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
