/*
 * InitArticleListener that remembers one boolean from creation. When onArticles delivers a list
 * and its own flag, it calls setupAdapter with the captured boolean first.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.util.ArticleUtils;

import java.util.ArrayList;

final /* synthetic */ class HomeListFragment$$Lambda$30 implements ArticleUtils.InitArticleListener {
    private final HomeListFragment arg$1;
    private final boolean arg$2;

    private HomeListFragment$$Lambda$30(HomeListFragment homeListFragment, boolean z) {
        this.arg$1 = homeListFragment;
        this.arg$2 = z;
    }

    public static ArticleUtils.InitArticleListener lambdaFactory$(HomeListFragment homeListFragment, boolean z) {
        return new HomeListFragment$$Lambda$30(homeListFragment, z);
    }

    private static ArticleUtils.InitArticleListener create(HomeListFragment homeListFragment, boolean z) {
        return new HomeListFragment$$Lambda$30(homeListFragment, z);
    }

    @Override
    public void onArticles(ArrayList arrayList, boolean z) {
        // Two booleans reach setupAdapter: arg$2 was fixed when the listener was built, while z
        // comes from whoever calls onArticles.
        this.arg$1.setupAdapter(this.arg$2, arrayList, z);
    }
}
