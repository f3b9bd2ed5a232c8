/*
 * Wraps content-provider queries, inserts, updates and deletes in RxJava 1 Observables. Most
 * public methods build an Observable from a lambda or from one of the package's OnSubscribe
 * classes, run it on Schedulers.io() and observe it on the main thread. Results go to a caller
 * callback, and failures go to an error handler specific to each method. The config methods and
 * the two methods that return Observables skip observeOn. The bulk paths all end in bulkInsertSync
 * or in the same loop inside DbHelperBulkInsert, which turns each DbData into ContentValues, adds
 * the fixed column pairs and calls bulkInsert. insertSync and columnExists run on the caller's
 * thread.
 */
package com.lordenor.wxrd.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.util.Pair;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.AppConfig;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Static entry points for content-provider reads and writes. The async variants do the resolver
 * work on Schedulers.io() and deliver their callbacks on the Android main thread.
 */
public class DbHelper {
    public static final String HYPERLINKS = "hyperlinks";
    public static final String STOCKS = "stocks";
    public static final String UID = "uid";
    public static final String HOT_SEARCH = "hot_search";

    /**
     * Emits true when the query returns at least one row. The callback runs on the main thread,
     * and any error is only printed.
     */
    public static void existsAsync(Uri uri, String selection, String[] selectionArgs, Action1<Boolean> action) {
        Observable.create(new DbHelperExistsQuery(uri, selection, selectionArgs)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, DbHelper::logTrace);
    }

    static void logTrace(Throwable e) {
        e.printStackTrace();
    }

    /**
     * A null cursor counts as 0 rows. Errors go to RunUtils.printStackTrace, and the callback is
     * not called.
     */
    public static void countAsync(Uri uri, String selection, String[] selectionArgs, Action1<Integer> action) {
        Observable.create(new DbHelperCountQuery(uri, selection, selectionArgs)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, DbHelper::reportRunError);
    }

    static void reportRunError(Throwable e) {
        RunUtils.printStackTrace(e);
    }

    /**
     * Fire-and-forget upsert with no completion callback.
     */
    public static <T extends DbData<T>> void upsert(T data, String selection, String... selectionArgs) {
        upsertAsync(data, selection, selectionArgs, null);
    }

    /**
     * The stream emits no items, only completion, so action runs from the onCompleted slot after
     * the write. On failure action is skipped; a SQLiteFullException shows a disk-full toast
     * instead. action may be null.
     */
    public static <T extends DbData<T>> void upsertAsync(T data, String selection, String[] selectionArgs, Action0 action) {
        Observable.create(subscriber -> upsertSync(data, selection, selectionArgs, subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(DbHelper::discardResult, DbHelper::reportSaveError, () -> invokeAction(action));
    }

    // Updates the matching rows if any exist, otherwise inserts a new row.
    static void upsertSync(DbData dbData, String selection, String[] selectionArgs, Subscriber subscriber) {
        Uri contentUri = dbData.getUri();
        ContentResolver appResolver = App.getAppResolver();
        // The existence check reuses the selection and arguments of the later update, so the query
        // and the update target the same rows.
        Cursor query = appResolver.query(contentUri, null, selection, selectionArgs, null);
        if (query == null || !query.moveToFirst()) {
            appResolver.insert(contentUri, dbData.getContentValues());
        } else {
            appResolver.update(contentUri, dbData.getContentValues(), selection, selectionArgs);
        }
        // The cursor is only needed for the moveToFirst check, and it is closed on both branches
        // before completion.
        if (query != null) {
            query.close();
        }
        subscriber.onCompleted();
    }

    private static void discardResult(Object obj) {
    }

    /**
     * A SQLiteFullException becomes a disk-full toast. Any other error is printed, and its message
     * is passed to Loger.
     */
    static void reportSaveError(Throwable e) {
        if (e instanceof SQLiteFullException) {
            ToastUtils.showToast(App.getStr(R.string.disk_is_full));
        } else {
            e.printStackTrace();
            Loger.logToLogcatFiltered(e.getMessage());
        }
    }

    private static void invokeAction(Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    /**
     * Overload with no error callback. Failures are still printed by dispatchError.
     */
    public static <T extends DbData<T>> void queryList(T data, String selection, String[] selectionArgs, String sortOrder, Action1<ArrayList<T>> action) {
        queryList(data, selection, selectionArgs, sortOrder, action, null);
    }

    /**
     * A null data does nothing, so neither callback fires. The data instance supplies the rows
     * through getLists on the io thread, and both results and errors arrive on the main thread.
     */
    public static <T extends DbData<T>> void queryList(T data, String selection, String[] selectionArgs, String sortOrder, Action1<ArrayList<T>> action, Action1<Throwable> errorAction) {
        if (data != null) {
            Observable.create(new DbHelperListQuery<>(data, selection, selectionArgs, sortOrder)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> dispatchList(action, list), e -> dispatchError(errorAction, e));
        }
    }

    private static void dispatchList(Action1 action, ArrayList arrayList) {
        if (action != null) {
            action.call(arrayList);
        }
    }

    /**
     * Prints the error first, then forwards it to the optional error callback.
     */
    private static void dispatchError(Action1 action, Throwable e) {
        RunUtils.printStackTrace(e);
        if (action != null) {
            action.call(e);
        }
    }

    public static <T extends DbData<T>> void deleteAsync(T data, String selection, String... selectionArgs) {
        deleteAsyncWithCallback(data, selection, selectionArgs, null);
    }

    /**
     * A null data skips both the delete and the callback. Only completion is emitted, so action
     * runs on the main thread after the delete; on error it is skipped and the error is printed.
     */
    public static <T extends DbData<T>> void deleteAsyncWithCallback(T data, String selection, String[] selectionArgs, Action0 action) {
        if (data != null) {
            Observable.create(subscriber -> deleteSync(data, selection, selectionArgs, subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DbHelper::discardValue, DbHelper::logError, () -> invokeOptional(action));
        }
    }

    /**
     * The row count returned by delete is ignored.
     */
    static void deleteSync(DbData dbData, String selection, String[] selectionArgs, Subscriber subscriber) {
        App.getAppResolver().delete(dbData.getUri(), selection, selectionArgs);
        subscriber.onCompleted();
    }

    static void discardValue(Object obj) {
    }

    static void logError(Throwable e) {
        e.printStackTrace();
    }

    static void invokeOptional(Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    /**
     * Delegates to insertAsync with no callback. It inserts a new row whenever data is non-null,
     * without the existence check that upsertSync makes.
     */
    public static <T extends DbData<T>> void upsertAsyncDefault(T data) {
        insertAsync(data, null);
    }

    /**
     * Bulk inserts list with the pairs applied to every row, after deleting first when clearFirst
     * is true. action receives the same list on the main thread, and a no-op stands in when action
     * is null.
     */
    public static <T extends DbData<T>> void replaceAllAsync(Uri uri, List<T> list, boolean clearFirst, Action1<List<T>> action, Pair<String, String>... pairs) {
        Observable.create(new DbHelperReplaceAll<>(uri, list, clearFirst, pairs)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action == null ? DbHelper::discardList : action, DbHelper::reportQueryError);
    }

    private static void discardList(List list) {
    }

    /**
     * Other errors are only printed here, not passed to Loger as reportSaveError does.
     */
    static void reportQueryError(Throwable e) {
        if (e instanceof SQLiteFullException) {
            ToastUtils.showToast(App.getStr(R.string.disk_is_full));
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list from source on Schedulers.io() and inserts it without clearing the table.
     */
    public static <T extends DbData<T>> void bulkInsertAsync(Uri uri, Func0<List<T>> source, Action1<List<T>> action, Pair<String, String>... pairs) {
        bulkInsertAsyncFlagged(uri, source, action, false, pairs);
    }

    /**
     * Returns the Observable without subscribing it and without observeOn, so nothing runs until
     * the caller subscribes. It emits the inserted count, reduced by offsetSource's count when one
     * is given, together with offsetSource's string.
     */
    public static <T extends DbData<T>> Observable<Pair<Integer, String>> bulkInsertObservable(Uri uri, Func0<List<T>> source, Func0<Pair<Integer, String>> offsetSource, Pair<String, String>... pairs) {
        return Observable.create(new DbHelperBulkInsert<>(source, pairs, offsetSource, uri)).subscribeOn(Schedulers.io());
    }

    /**
     * source is called on the io thread at subscription, which keeps building the list off the
     * main thread.
     */
    public static <T extends DbData<T>> void bulkInsertAsyncFlagged(Uri uri, Func0<List<T>> source, Action1<List<T>> action, boolean clearFirst, Pair<String, String>... pairs) {
        Observable.create(new DbHelperSuppliedInsert<>(source, uri, clearFirst, pairs)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action == null ? DbHelper::discardListResult : action, DbHelper::reportInsertError);
    }

    static void discardListResult(List list) {
    }

    static void reportInsertError(Throwable e) {
        if (e instanceof SQLiteFullException) {
            ToastUtils.showToast(App.getStr(R.string.disk_is_full));
        } else {
            e.printStackTrace();
        }
    }

    // Optionally clears the table, then inserts every item with the extra column values applied.
    static <T extends DbData<T>> void bulkInsertSync(Subscriber<? super List<T>> subscriber, Uri uri, List<T> list, boolean clearFirst, Pair<String, String>... pairs) {
        // A null or empty list returns without emitting or completing. In that case the caller's
        // action never runs and the clearing delete never happens.
        if (list != null && !list.isEmpty()) {
            ContentResolver appResolver = App.getAppResolver();
            // The delete runs before the insert, so the new batch is not removed along with the
            // old rows.
            if (clearFirst) {
                appResolver.delete(uri, null, null);
            }
            int size = list.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                values[i] = list.get(i).getContentValues();
                // Every pair is put into each row's ContentValues and overwrites any value
                // getContentValues set for that column. For example, a pair ("col", "x") gives
                // every inserted row col = "x".
                if (pairs != null) {
                    for (int j = 0; j < pairs.length; j++) {
                        values[i].put(pairs[j].first, pairs[j].second);
                    }
                }
            }
            appResolver.bulkInsert(uri, values);
            // The original list is emitted, not the stored rows, and the count returned by
            // bulkInsert is discarded.
            subscriber.onNext(list);
            subscriber.onCompleted();
        }
    }

    /**
     * A null data does nothing. The row is inserted without an existence check. Only completion is
     * emitted, so action runs on the main thread after the insert and is skipped on error.
     */
    public static <T extends DbData<T>> void insertAsync(T data, Action0 action) {
        if (data != null) {
            Observable.create(subscriber -> insertSyncOn(data, subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DbHelper::discardItem, DbHelper::logDeleteError, () -> invokeQuietly(action));
        }
    }

    private static void insertSyncOn(DbData dbData, Subscriber subscriber) {
        App.getAppResolver().insert(dbData.getUri(), dbData.getContentValues());
        subscriber.onCompleted();
    }

    static void discardItem(Object obj) {
    }

    static void logDeleteError(Throwable e) {
        e.printStackTrace();
    }

    private static void invokeQuietly(Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    /**
     * Runs on the caller's thread, so a call from the main thread blocks it for the duration of
     * the insert.
     */
    public static <T extends DbData<T>> void insertSync(T data) {
        if (data != null) {
            App.getAppResolver().insert(data.getUri(), data.getContentValues());
        }
    }

    // Looks in sqlite_master for the table whose schema mentions the column.
    public static boolean columnExists(SQLiteDatabase database, String table, String column) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // LIKE with % on both sides is a substring match on the whole CREATE statement and is
            // case-insensitive for ASCII. As a result, column "id" also matches a table whose
            // schema only contains "uid". A table that does not exist yields no row, so the result
            // is false.
            cursor = database.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{table, "%" + column + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception e) {
            // Any exception is logged, and the method returns false.
            Loger.logToLogcatFiltered("checkColumnExists..." + e.getMessage());
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * No observeOn and no callback: the write happens on the io thread, and the caller cannot
     * learn when it finishes.
     */
    public static void updateConfigAsync(String key, String value) {
        Observable.create(subscriber -> saveConfigSync(key, value, subscriber)).subscribeOn(Schedulers.io()).subscribe(DbHelper::discardObject, DbHelper::logBulkError);
    }

    private static void saveConfigSync(String key, String value, Subscriber subscriber) {
        ContentResolver appResolver = App.getAppResolver();
        AppConfig appConfig = new AppConfig(key, value);
        // Uses the same check-then-insert-or-update as upsertSync, keyed by the config key column.
        Uri uri = MyTable.CONTENT_URI_CONFIG;
        Cursor query = appResolver.query(uri, null, "key=?", new String[]{key}, null);
        if (query == null || !query.moveToFirst()) {
            appResolver.insert(uri, appConfig.getContentValues());
        } else {
            appResolver.update(uri, appConfig.getContentValues(), "key=?", new String[]{key});
        }
        if (query != null) {
            query.close();
        }
    }

    static void discardObject(Object obj) {
    }

    static void logBulkError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Deletes every config row with this key on the io thread, with no callback.
     */
    public static void deleteConfigAsync(String key) {
        Observable.create(subscriber -> deleteConfigSync(key, subscriber)).subscribeOn(Schedulers.io()).subscribe(DbHelper::discardOne, DbHelper::logUpdateError);
    }

    private static void deleteConfigSync(String key, Subscriber subscriber) {
        App.getAppResolver().delete(MyTable.CONTENT_URI_CONFIG, "key=?", new String[]{key});
    }

    private static void discardOne(Object obj) {
    }

    private static void logUpdateError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Emits column 1 of the first matching config row, or null when none matches. No observeOn is
     * applied, so the caller chooses the thread for onNext.
     */
    public static Observable<String> queryKeyAsync(String key) {
        return Observable.create(new DbHelperConfigQuery(key)).subscribeOn(Schedulers.io());
    }
}
