/*
 * Connects a comment dialog's submit action to the fragment's submitComment. The task listener and
 * the comment being replied to are captured when create runs. Each time the user submits, they are
 * combined with the dialog, its progress bar and the typed text.
 */
package com.lordenor.wxrd.ui;

import android.widget.ProgressBar;

import com.lordenor.wxrd.bean.RelevantComment;
import com.lordenor.wxrd.listener.RunTaskListener;
import com.lordenor.wxrd.ui.dialog.CommentDialog;

final class ArticleDetailFragmentNew$$Lambda$63 implements CommentDialog.CommentListener {
    private final ArticleDetailFragmentNew fragment;
    private final RelevantComment comment;
    private final RunTaskListener taskListener;

    private ArticleDetailFragmentNew$$Lambda$63(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        this.fragment = articleDetailFragmentNew;
        this.taskListener = runTaskListener;
        this.comment = relevantComment;
    }

    public static CommentDialog.CommentListener create(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        return new ArticleDetailFragmentNew$$Lambda$63(articleDetailFragmentNew, runTaskListener, relevantComment);
    }

    private static CommentDialog.CommentListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        return new ArticleDetailFragmentNew$$Lambda$63(articleDetailFragmentNew, runTaskListener, relevantComment);
    }

    @Override
    public void onCommentSubmit(CommentDialog commentDialog, ProgressBar progressBar, String str) {
        // The argument order differs from the constructor. submitComment takes the task listener
        // first, then the captured comment, then the three values supplied by the dialog. Changing
        // either signature means keeping this order in step.
        this.fragment.submitComment(this.taskListener, this.comment, commentDialog, progressBar, str);
    }
}
