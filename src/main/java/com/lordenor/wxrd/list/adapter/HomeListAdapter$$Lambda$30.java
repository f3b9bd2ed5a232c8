/*
 * Dialog click listener that carries a Runnable but no adapter. Each press hands the Runnable, the
 * dialog and the which value to HomeListAdapter.lambda$showDialogWithRunnable$13; the Runnable is
 * not run inside this class.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.DialogInterface;

final /* synthetic */ class HomeListAdapter$$Lambda$30 implements DialogInterface.OnClickListener {
    /**
     * Stored as given, null included, and passed on first.
     */
    private final Runnable arg$1;

    private HomeListAdapter$$Lambda$30(Runnable runnable) {
        this.arg$1 = runnable;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Runnable runnable) {
        return new HomeListAdapter$$Lambda$30(runnable);
    }

    private static DialogInterface.OnClickListener get$Lambda(Runnable runnable) {
        return new HomeListAdapter$$Lambda$30(runnable);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        HomeListAdapter.lambda$showDialogWithRunnable$13(this.arg$1, dialogInterface, i);
    }
}
