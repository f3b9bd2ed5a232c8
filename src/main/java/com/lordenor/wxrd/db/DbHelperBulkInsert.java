/*
 * Builds ContentValues from a list obtained at subscription time, adds the fixed column pairs to
 * every row and bulk inserts the rows. It emits the inserted count paired with an optional string
 * taken from offsetSource. It backs DbHelper.bulkInsertObservable and runs on whichever thread
 * subscribes, which is Schedulers.io() there.
 */
package com.lordenor.wxrd.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Pair;

import com.lordenor.wxrd.App;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

final class DbHelperBulkInsert<T extends DbData<T>> implements Observable.OnSubscribe<Pair<Integer, String>> {
    final Func0<List<T>> source;
    final Pair<String, String>[] pairs;
    final Func0<Pair<Integer, String>> offsetSource;
    final Uri uri;

    DbHelperBulkInsert(Func0<List<T>> source, Pair<String, String>[] pairs, Func0<Pair<Integer, String>> offsetSource, Uri uri) {
        this.source = source;
        this.pairs = pairs;
        this.offsetSource = offsetSource;
        this.uri = uri;
    }

    // Emits the inserted row count, reduced by the offset's count when an offset is supplied.
    @Override
    public void call(Subscriber<? super Pair<Integer, String>> subscriber) {
        // The source is pulled at subscription time. A null or empty list emits nothing and does
        // not complete.
        List<T> list = this.source.call();
        if (list != null && !list.isEmpty()) {
            ContentResolver appResolver = App.getAppResolver();
            int size = list.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                values[i] = list.get(i).getContentValues();
                if (this.pairs != null) {
                    for (int j = 0; j < this.pairs.length; j++) {
                        Pair<String, String> pair = this.pairs[j];
                        values[i].put(pair.first, pair.second);
                    }
                }
            }
            // offsetSource runs before bulkInsert, so anything it reads from the table reflects
            // the state before this batch.
            try {
                Pair<Integer, String> offset;
                if (this.offsetSource != null) {
                    offset = this.offsetSource.call();
                } else {
                    offset = null;
                }
                int inserted = appResolver.bulkInsert(this.uri, values);
                if (offset != null) {
                    // Example: 10 rows inserted with offset (4, "a") emits (6, "a"); without an
                    // offsetSource the same insert emits (10, null).
                    subscriber.onNext(new Pair<Integer, String>(inserted - offset.first, offset.second));
                } else {
                    subscriber.onNext(new Pair<Integer, String>(inserted, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            subscriber.onCompleted();
        }
    }
}
