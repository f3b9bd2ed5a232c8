/*
 * Counts the rows returned by a provider query and emits that number once, for
 * DbHelper.countAsync.
 */
package com.lordenor.wxrd.db;

import android.database.Cursor;
import android.net.Uri;

import com.lordenor.wxrd.App;

import rx.Observable;
import rx.Subscriber;

final class DbHelperCountQuery implements Observable.OnSubscribe<Integer> {
    final Uri uri;
    final String selection;
    final String[] selectionArgs;

    DbHelperCountQuery(Uri uri, String selection, String[] selectionArgs) {
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        Cursor query = App.getAppContext().getContentResolver().query(this.uri, null, this.selection, this.selectionArgs, null);
        // A null cursor and an empty result both give 0, so the caller cannot tell them apart.
        int count = query == null ? 0 : query.getCount();
        if (query != null) {
            query.close();
        }
        subscriber.onNext(count);
        subscriber.onCompleted();
    }
}
