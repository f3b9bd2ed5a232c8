/*
 * Adapts the fragment's font-size handler to the OnCheckListener interface. create captures the
 * fragment, and each option selection is passed straight to setFontSize with the same index and
 * label, so the listener holds no state of its own beyond that reference.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.listener.OnCheckListener;

final class ArticleDetailFragmentNew$$Lambda$59 implements OnCheckListener {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$59(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static OnCheckListener create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$59(articleDetailFragmentNew);
    }

    private static OnCheckListener newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$59(articleDetailFragmentNew);
    }

    @Override
    public void onOptionSelected(int i, String str) {
        this.fragment.setFontSize(i, str);
    }
}
