/*
 * Opens the app's SQLite database at schema version 344 and builds or migrates its tables. A new
 * file gets six base tables in onCreate. onCreate then runs onUpgrade from the stored version, so
 * the same list of steps adds every later table and column. onUpgrade switches on the old version,
 * and no case ends in break, so entering at one case runs that step and every later one in order
 * before the target version is recorded. A new step belongs in a final case labelled with the
 * current version, with DATABASE_VERSION then raised above it.
 */
package com.lordenor.wxrd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDb extends SQLiteOpenHelper {

	public MyDb(Context context) {
		// The null factory makes SQLiteOpenHelper use its default cursor factory. On open, the
		// helper compares the stored version with DATABASE_VERSION and calls onCreate or onUpgrade
		// as needed.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Must stay greater than every case label in onUpgrade, because SQLiteOpenHelper calls
	 * onUpgrade only when the stored version is lower. For example, a database stored at 343 gets
	 * onUpgrade(db, 343, 344).
	 */
	private static final int DATABASE_VERSION = 344;

	private static final String DATABASE_NAME = "weixinredian.db";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// hotspot is keyed on the pair (id, a), so two rows may share an id when a differs. Its
		// many later columns come from onUpgrade, not from this statement.
		db.execSQL("CREATE TABLE hotspot(_id INTEGER,id TEXT,a TEXT,wurl TEXT,title TEXT,catid TEXT,thumb TEXT,mid TEXT,input_time TEXT,idx TEXT,wid LONG,account_id TEXT,content TEXT,isoffline BOOLEAN DEFAULT false,account TEXT,share STRING,flag INTEGER,isext INTEGER,extra TEXT,url TEXT,position INTEGER,cat_name TEXT,ct LONG,is_read BOOLEAN DEFAULT FALSE,like_num STRING ,oid LONG,share_num STRING,cmt_num STRING,read_num STRING,behot_time LONG,PRIMARY KEY(id ,a))");
		// During the same creation, onUpgrade drops and rebuilds this table at case 2 and again at
		// case 7, so the case 7 layout is the one that remains.
		db.execSQL("CREATE TABLE column(_id INTEGER PRIMARY KEY,name TEXT NOT NULL,position INTEGER,ut LONG,catid INTEGER,is_useruse BOOLEAN DEFAULT true)");
		db.execSQL("CREATE TABLE hotspot_image(_id INTEGER,id INTEGER PRIMARY KEY,pic TEXT,url TEXT,width INTEGER,height INTEGER,class_id INTEGER,url_type TEXT,name TEXT,link_id INTEGER,android_address TEXT)");
		db.execSQL("CREATE TABLE hotspot_id(id INTEGER PRIMARY KEY,avatar TEXT,name TEXT,description TEXT)");
		db.execSQL("CREATE TABLE zhuangbi_category( id TEXT, title TEXT,image TEXT)");
		db.execSQL("CREATE TABLE share_times(_id INTEGER PRIMARY KEY,uid LONG,articleId TEXT,ut LONG,name INTEGER)");
		// SQLiteOpenHelper writes the new version only after onCreate returns, so getVersion()
		// still gives 0 here and the whole chain from case 0 runs on the fresh tables.
		onUpgrade(db, db.getVersion(), DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version with no matching label, such as 8 or 250, skips every step and only has
        // its version number rewritten.
        switch (oldVersion) {
            case 0:
            case 1:
                // SQLite's ADD COLUMN throws if the column already exists, so each unguarded ALTER
                // here relies on being reached once per database.
                db.execSQL("ALTER TABLE column ADD COLUMN pic TEXT");
            case 2:
                // Dropping column discards all of its rows. Case 7 does the same again, so no
                // channel rows stored before either step survive them.
                db.execSQL("DROP TABLE column");
                db.execSQL("CREATE TABLE column(_id INTEGER ,name TEXT NOT NULL,position INTEGER,ut LONG,catid INTEGER ,pic TEXT,is_useruse BOOLEAN DEFAULT true,PRIMARY KEY(catid))");
                // subscribe is keyed on its text id, so a second row with the same id breaks the
                // primary key.
                db.execSQL("CREATE TABLE subscribe(_id INTEGER,id TEXT,avatar TEXT,name TEXT,catid INTEGER,account TEXT ,good_rate TEXT,description TEXT,subs TEXT,is_sub INTEGER,ut LONG,PRIMARY KEY(id))");
            case 3:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN ad_label TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN display_type INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN image_type INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN video INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN article_type INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN item_type INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN ad_id INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN source INTEGER");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN description INTEGER");
                db.execSQL("CREATE TABLE article(_id INTEGER PRIMARY KEY,id INTEGER,ct LONG,title TEXT,url INTEGER,source TEXT)");
                db.execSQL("CREATE TABLE config(key TEXT PRIMARY KEY,value TEXT)");
            case 4:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN app_name TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN download_url TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN pkg TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN version TEXT");
            case 5:
                // IF NOT EXISTS lets this statement succeed even when search_history is already
                // present.
                db.execSQL("CREATE TABLE IF NOT EXISTS search_history(_id INTEGER PRIMARY KEY,ct LONG,word TEXT,name INTEGER,ut LONG)");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN date_info TEXT");
            case 6:
                // As with search_history, IF NOT EXISTS keeps this from failing when user already
                // exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS user(_id INTEGER PRIMARY KEY,uid TEXT,invite_code TEXT,is_blocked INTEGER,is_invited INTEGER,mobile TEXT,gender TEXT,nickname TEXT,avatar TEXT,sina_token TEXT,qq_token TEXT,wx_token INTEGER,phone_status INTEGER,sina_status INTEGER,qq_status INTEGER,wx_status INTEGER)");
            case 7:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN special_id TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN is_cache INTEGER");

                db.execSQL("ALTER TABLE hotspot ADD COLUMN op_mark_iurl TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN op_mark TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN op_mark_icolor TEXT");

                // This rebuild keys column on id instead of catid. COLUMN_COLUMNS in MyTable lists
                // these columns plus down_refresh.
                db.execSQL("DROP TABLE column");
                db.execSQL("CREATE TABLE column(_id INTEGER ,id INTEGER PRIMARY KEY,name TEXT NOT NULL,sort INTEGER,ut LONG,pic TEXT,description TEXT,isNew BOOLEAN,is_use BOOLEAN DEFAULT true)");
            case 200:
                // The guard tests only is_recom yet adds three columns, so a table that already
                // has is_recom also skips catname and step.
                if (!DbHelper.columnExists(db, MyTable.TABLE_HOTSPOT, "is_recom")) {
                    db.execSQL("ALTER TABLE hotspot ADD COLUMN catname TEXT");
                    db.execSQL("ALTER TABLE hotspot ADD COLUMN is_recom INTEGER");
                    db.execSQL("ALTER TABLE hotspot ADD COLUMN step INTEGER");
                }
            case 201:
                db.execSQL("CREATE TABLE active_config(_id INTEGER PRIMARY KEY,id Integer,ct LONG,uid TEXT,status TEXT,run_time Integer,ut LONG)");
            case 210:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN uid INTEGER");
                db.execSQL("CREATE TABLE refresh_channel_time(_id INTEGER PRIMARY KEY,id TEXT,ut LONG)");
            case 300:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN video_url TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN video_time TEXT");
                db.execSQL("ALTER TABLE hotspot ADD COLUMN avatar TEXT");
            case 340:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN ctype INTEGER");
            case 341:
                // Guarded because ADD COLUMN fails on a duplicate name. The down_refresh statement
                // below has no guard and targets the column table as rebuilt in case 7.
                if (!DbHelper.columnExists(db, MyTable.TABLE_HOTSPOT, "video_play_type")) {
                    db.execSQL("ALTER TABLE hotspot ADD COLUMN video_play_type INTEGER");
                }

                db.execSQL("ALTER TABLE column ADD COLUMN down_refresh INTEGER");
            case 342:
                db.execSQL("ALTER TABLE hotspot ADD COLUMN video_play_url TEXT");
            case 343:
                // article_record holds one row per article_id, and both hint flags default to 0.
                db.execSQL("CREATE TABLE article_record(article_id TEXT,click_times INTEGER,read_time INTEGER,click_times_hint BOOLEAN DEFAULT 0,read_time_hint BOOLEAN DEFAULT 0,PRIMARY KEY(article_id))");
        }
        // Runs whichever case matched, including none. For a new database, SQLiteOpenHelper writes
        // the same version again after onCreate.
        db.setVersion(newVersion);
    }

}
