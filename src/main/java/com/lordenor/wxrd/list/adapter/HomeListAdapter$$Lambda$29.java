/*
 * Stateless dialog click listener that forwards the dialog and the which value to
 * HomeListAdapter.lambda$null$24. Its single instance is built once when the class loads and is
 * reused by every lambdaFactory$ call.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.DialogInterface;

final /* synthetic */ class HomeListAdapter$$Lambda$29 implements DialogInterface.OnClickListener {
    private static final HomeListAdapter$$Lambda$29 instance = new HomeListAdapter$$Lambda$29();

    private HomeListAdapter$$Lambda$29() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        HomeListAdapter.lambda$null$24(dialogInterface, i);
    }
}
