/*
 * Adapts a list fixed at construction into an OnSubscribe for DbHelper.replaceAllAsync. It hands
 * the list to DbHelper.bulkInsertSync, which may clear the table first, inserts with the pairs and
 * emits the list.
 */
package com.lordenor.wxrd.db;

import android.net.Uri;
import android.util.Pair;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class DbHelperReplaceAll<T extends DbData<T>> implements Observable.OnSubscribe<List<T>> {
    final Uri uri;
    final List<T> list;
    final boolean clearFirst;
    final Pair<String, String>[] pairs;

    DbHelperReplaceAll(Uri uri, List<T> list, boolean clearFirst, Pair<String, String>[] pairs) {
        this.uri = uri;
        this.list = list;
        this.clearFirst = clearFirst;
        this.pairs = pairs;
    }

    @Override
    public void call(Subscriber<? super List<T>> subscriber) {
        // bulkInsertSync does all emitting and completing. For a null or empty list the stream
        // stays silent.
        DbHelper.bulkInsertSync(subscriber, this.uri, this.list, this.clearFirst, this.pairs);
    }
}
