/*
 * A shared, stateless dialog click listener. create returns one static instance, and every button
 * press, whatever its which code, is handed together with its dialog to the static dismissDialog.
 */
package com.lordenor.wxrd.ui;

import android.content.DialogInterface;

final class ArticleDetailFragmentNew$$Lambda$73 implements DialogInterface.OnClickListener {
    private static final ArticleDetailFragmentNew$$Lambda$73 instance = new ArticleDetailFragmentNew$$Lambda$73();

    private ArticleDetailFragmentNew$$Lambda$73() {
    }

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ArticleDetailFragmentNew.dismissDialog(dialogInterface, which);
    }
}
