/*
 * Stateless dialog listener that forwards the dialog and the value Android passes for the press to
 * HomeListAdapter.lambda$showDialog$26.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.DialogInterface;

final /* synthetic */ class HomeListAdapter$$Lambda$27 implements DialogInterface.OnClickListener {
    /**
     * Built once at class load and returned by every lambdaFactory$ call.
     */
    private static final HomeListAdapter$$Lambda$27 instance = new HomeListAdapter$$Lambda$27();

    private HomeListAdapter$$Lambda$27() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    /**
     * i is DialogInterface's which value, a button constant or item index, passed on unchanged.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        HomeListAdapter.lambda$showDialog$26(dialogInterface, i);
    }
}
