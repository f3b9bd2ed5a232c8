/*
 * Creates the SQLite database record.db with four tables (net, exception, event and open), whose
 * columns match DbTable. insertRecord does not go through this helper. It hands a record's
 * ContentValues to the content resolver, so the row reaches whatever provider is registered for
 * the uri.
 */
package com.lordenor.wxrd.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lordenor.wxrd.record.listener.DbInterface;

/**
 * The local record database record.db with the tables net, exception, event and open.
 */
public class RecordDb extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "record.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in an existing database and calls
     * onUpgrade when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;

    public RecordDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when record.db does not yet exist on the device, so editing these statements
        // leaves an existing database unchanged. The column names must match the keys each model
        // puts into its ContentValues.
        db.execSQL("CREATE TABLE net(_id INTEGER PRIMARY KEY AUTOINCREMENT,start_time LONG,name TEXT,tag TEXT,code INTEGER,method TEXT,url TEXT,param_keys TEXT,param_values TEXT,day TEXT,result TEXT,duration LONG)");
        db.execSQL("CREATE TABLE exception(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,exception TEXT,stack_trace TEXT,app_version TEXT,model TEXT,os_release TEXT,time LONG)");
        db.execSQL("CREATE TABLE event(_id INTEGER PRIMARY KEY AUTOINCREMENT,open_id TEXT,time LONG,type INTEGER,name TEXT,param TEXT,extra TEXT)");
        db.execSQL("CREATE TABLE open(_id INTEGER PRIMARY KEY AUTOINCREMENT,open_id TEXT,start_time LONG,last_start_time LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the record through RecordProvider at uri.
     */
    public static <T extends DbInterface<T>> void insertRecord(Context context, T record, Uri uri) {
        // insert returns the uri of the new row, which is dropped here.
        context.getContentResolver().insert(uri, record.getContentValues());
    }
}
