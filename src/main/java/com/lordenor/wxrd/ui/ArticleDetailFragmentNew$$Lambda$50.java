package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.RelevantComment;
import com.lordenor.wxrd.listener.RunTaskListener;

/**
 * Captures the fragment, listener and comment at construction and passes them in that order to
 * showCommentDialog when run. All three fields are final, so a later run sees these same references,
 * not newer ones.
 */
final class ArticleDetailFragmentNew$$Lambda$50 implements Runnable {
    private final ArticleDetailFragmentNew arg$1;
    private final RunTaskListener arg$2;
    private final RelevantComment arg$3;

    private ArticleDetailFragmentNew$$Lambda$50(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = runTaskListener;
        this.arg$3 = relevantComment;
    }

    public static Runnable lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        return new ArticleDetailFragmentNew$$Lambda$50(articleDetailFragmentNew, runTaskListener, relevantComment);
    }

    private static Runnable create(ArticleDetailFragmentNew articleDetailFragmentNew, RunTaskListener runTaskListener, RelevantComment relevantComment) {
        return new ArticleDetailFragmentNew$$Lambda$50(articleDetailFragmentNew, runTaskListener, relevantComment);
    }

    @Override
    public void run() {
        this.arg$1.showCommentDialog(this.arg$2, this.arg$3);
    }
}
