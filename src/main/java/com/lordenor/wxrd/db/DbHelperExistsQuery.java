/*
 * Emits whether a provider query returns at least one row, for DbHelper.existsAsync.
 */
package com.lordenor.wxrd.db;

import android.database.Cursor;
import android.net.Uri;

import com.lordenor.wxrd.App;

import rx.Observable;
import rx.Subscriber;

final class DbHelperExistsQuery implements Observable.OnSubscribe<Boolean> {
    final Uri uri;
    final String selection;
    final String[] selectionArgs;

    DbHelperExistsQuery(Uri uri, String selection, String[] selectionArgs) {
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        Cursor query = App.getAppContext().getContentResolver().query(this.uri, null, this.selection, this.selectionArgs, null);
        // moveToFirst is false for an empty cursor, and a null cursor also gives false. The cursor
        // is closed before the result is emitted.
        boolean exists = query != null && query.moveToFirst();
        if (query != null) {
            query.close();
        }
        subscriber.onNext(exists);
        subscriber.onCompleted();
    }
}
