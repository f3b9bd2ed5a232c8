/*
 * Adapts a fragment to CommentDialog.CommentListener, so a comment submit runs the fragment's
 * submitDefaultComment with the dialog, progress bar and text, in that order.
 */
package com.lordenor.wxrd.ui;

import android.widget.ProgressBar;

import com.lordenor.wxrd.ui.dialog.CommentDialog;

final class ArticleDetailFragmentNew$$Lambda$58 implements CommentDialog.CommentListener {
    /**
     * The fragment that handles every submit from this listener.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$58(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static CommentDialog.CommentListener lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$58(articleDetailFragmentNew);
    }

    private static CommentDialog.CommentListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$58(articleDetailFragmentNew);
    }

    @Override
    public void onCommentSubmit(CommentDialog commentDialog, ProgressBar progressBar, String str) {
        // Dialog, progress bar and text pass through in the same order; this listener does not
        // check the text or close the dialog.
        this.arg$1.submitDefaultComment(commentDialog, progressBar, str);
    }
}
