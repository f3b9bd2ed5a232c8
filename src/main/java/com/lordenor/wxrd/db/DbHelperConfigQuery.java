/*
 * Reads one config value by key for DbHelper.queryKeyAsync. It emits the second column of
 * CONFIG_COLUMNS from the first matching row, or null when no row matches, and then completes.
 */
package com.lordenor.wxrd.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.Loger;

import rx.Observable;
import rx.Subscriber;

final class DbHelperConfigQuery implements Observable.OnSubscribe<String> {
    final String key;

    DbHelperConfigQuery(String key) {
        this.key = key;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // Logs the current thread name, which shows whether the query is running on the io
        // scheduler.
        Loger.logDebug("call_thread:" + Thread.currentThread().getName());
        ContentResolver appResolver = App.getAppResolver();
        Uri uri = MyTable.CONTENT_URI_CONFIG;
        String[] columns = MyTable.CONFIG_COLUMNS;
        Cursor query = appResolver.query(uri, columns, "key=?", new String[]{this.key}, null);
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            // A missing key is signalled by a null item, not by an error or an empty stream, so
            // subscribers must handle null.
            subscriber.onNext(null);
        } else {
            subscriber.onNext(query.getString(1));
            query.close();
        }
        subscriber.onCompleted();
    }
}
