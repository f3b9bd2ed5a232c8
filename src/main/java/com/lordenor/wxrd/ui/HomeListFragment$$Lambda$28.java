/*
 * ArticleUtils.InitArticleListener that carries the fragment plus two longs, a String, a boolean
 * and an ArrayList. When onArticles reports a list and a flag, it calls appendArticles with the
 * captured values first and the reported pair last.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.util.ArticleUtils;

import java.util.ArrayList;

final /* synthetic */ class HomeListFragment$$Lambda$28 implements ArticleUtils.InitArticleListener {
    private final HomeListFragment arg$1;
    private final long arg$2;
    private final long arg$3;
    private final String arg$4;
    private final boolean arg$5;
    /**
     * arg$6 stores the reference it was given and makes no copy. Changes made to that list
     * elsewhere before onArticles fires are therefore seen by appendArticles.
     */
    private final ArrayList arg$6;

    private HomeListFragment$$Lambda$28(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, ArrayList arrayList) {
        this.arg$1 = homeListFragment;
        this.arg$2 = j;
        this.arg$3 = j2;
        this.arg$4 = str;
        this.arg$5 = z;
        this.arg$6 = arrayList;
    }

    public static ArticleUtils.InitArticleListener lambdaFactory$(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, ArrayList arrayList) {
        return new HomeListFragment$$Lambda$28(homeListFragment, j, j2, str, z, arrayList);
    }

    private static ArticleUtils.InitArticleListener create(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, ArrayList arrayList) {
        return new HomeListFragment$$Lambda$28(homeListFragment, j, j2, str, z, arrayList);
    }

    @Override
    public void onArticles(ArrayList arrayList, boolean z) {
        // Two ArrayLists reach appendArticles: the captured one first, then the one reported by
        // onArticles.
        this.arg$1.appendArticles(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, arrayList, z);
    }
}
