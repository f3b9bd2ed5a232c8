/*
 * Runs a list query through a DbData instance for DbHelper.queryList. The instance's getLists
 * builds the ArrayList from the selection, arguments and sort order, and that list is emitted once
 * before completion.
 */
package com.lordenor.wxrd.db;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

final class DbHelperListQuery<T extends DbData<T>> implements Observable.OnSubscribe<ArrayList<T>> {
    final T data;
    final String selection;
    final String[] selectionArgs;
    final String sortOrder;

    DbHelperListQuery(T data, String selection, String[] selectionArgs, String sortOrder) {
        this.data = data;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public void call(Subscriber<? super ArrayList<T>> subscriber) {
        // data only carries the query. getLists is called on the subscribing thread, which is
        // Schedulers.io() in queryList.
        subscriber.onNext(this.data.getLists(this.selection, this.selectionArgs, this.sortOrder));
        subscriber.onCompleted();
    }
}
