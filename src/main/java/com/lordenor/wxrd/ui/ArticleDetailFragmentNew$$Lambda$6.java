/*
 * Wraps the fragment as a DialogInterface.OnClickListener so that a dialog button press reaches
 * onRetryDialogConfirm. The dialog and the button code are forwarded unchanged, and the listener
 * keeps a strong reference to the fragment for as long as the dialog holds the listener.
 */
package com.lordenor.wxrd.ui;

import android.content.DialogInterface;

final class ArticleDetailFragmentNew$$Lambda$6 implements DialogInterface.OnClickListener {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$6(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static DialogInterface.OnClickListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$6(articleDetailFragmentNew);
    }

    private static DialogInterface.OnClickListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$6(articleDetailFragmentNew);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.onRetryDialogConfirm(dialogInterface, which);
    }
}
