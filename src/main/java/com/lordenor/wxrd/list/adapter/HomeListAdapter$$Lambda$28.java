/*
 * Dialog click listener tied to an adapter. On each press it passes the adapter, the dialog and
 * Android's which value to HomeListAdapter.lambda$showDialog$25.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.DialogInterface;

final /* synthetic */ class HomeListAdapter$$Lambda$28 implements DialogInterface.OnClickListener {
    /**
     * Holds the adapter for as long as the dialog keeps this listener, and sends it as the first
     * argument.
     */
    private final HomeListAdapter arg$1;

    private HomeListAdapter$$Lambda$28(HomeListAdapter homeListAdapter) {
        this.arg$1 = homeListAdapter;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$28(homeListAdapter);
    }

    private static DialogInterface.OnClickListener get$Lambda(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$28(homeListAdapter);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        HomeListAdapter.lambda$showDialog$25(this.arg$1, dialogInterface, i);
    }
}
