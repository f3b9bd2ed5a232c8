/*
 * Works like DbHelperReplaceAll but obtains the list from a Func0 at subscription. The list is
 * therefore built on the subscribing thread, which is Schedulers.io() in
 * DbHelper.bulkInsertAsyncFlagged, before DbHelper.bulkInsertSync inserts and emits it.
 */
package com.lordenor.wxrd.db;

import android.net.Uri;
import android.util.Pair;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

final class DbHelperSuppliedInsert<T extends DbData<T>> implements Observable.OnSubscribe<List<T>> {
    final Func0<List<T>> source;
    final Uri uri;
    final boolean clearFirst;
    final Pair<String, String>[] pairs;

    DbHelperSuppliedInsert(Func0<List<T>> source, Uri uri, boolean clearFirst, Pair<String, String>[] pairs) {
        this.source = source;
        this.uri = uri;
        this.clearFirst = clearFirst;
        this.pairs = pairs;
    }

    @Override
    public void call(Subscriber<? super List<T>> subscriber) {
        // Called once per subscription, so subscribing again rebuilds the list and inserts it
        // again.
        List<T> list = this.source.call();
        DbHelper.bulkInsertSync(subscriber, this.uri, list, this.clearFirst, this.pairs);
    }
}
