package com.lordenor.wxrd.ui;

import android.view.View;

/**
 * Click listener for the empty-articles view. It stores six request values at creation and passes
 * them, plus the clicked view, to retryLoadArticles. A later click therefore reuses the
 * original values, not newer ones.
 */
final class HomeListFragment$$Lambda$42 implements View.OnClickListener {
    private final HomeListFragment arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final int arg$7;

    private HomeListFragment$$Lambda$42(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str2;
        this.arg$6 = str3;
        this.arg$7 = i;
    }

    public static View.OnClickListener lambdaFactory$(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$42(homeListFragment, str, j, j2, str2, str3, i);
    }

    private static View.OnClickListener get$Lambda(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$42(homeListFragment, str, j, j2, str2, str3, i);
    }

    public void onClick(View view) {
        this.arg$1.retryLoadArticles(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, view);
    }
}
