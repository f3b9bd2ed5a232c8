/*
 * Action3 that joins three emitted values (an ArrayList, a Boolean and a Map) with seven values
 * captured beside the fragment, then passes all ten to onArticlesLoaded. The captured values come
 * first and the three emitted values last, in the order call receives them. Each invocation of
 * call supplies one such triple, so onArticlesLoaded runs once per triple.
 */
package com.lordenor.wxrd.ui;

import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action3;

final /* synthetic */ class HomeListFragment$$Lambda$24 implements Action3 {
    private final HomeListFragment arg$1;
    private final long arg$2;
    private final long arg$3;
    private final String arg$4;
    /**
     * arg$5 is a captured primitive boolean. It is separate from the Boolean that arrives as the
     * second emitted value, and both reach onArticlesLoaded.
     */
    private final boolean arg$5;
    private final String arg$6;
    private final String arg$7;
    private final int arg$8;

    private HomeListFragment$$Lambda$24(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, String str2, String str3, int i) {
        this.arg$1 = homeListFragment;
        this.arg$2 = j;
        this.arg$3 = j2;
        this.arg$4 = str;
        this.arg$5 = z;
        this.arg$6 = str2;
        this.arg$7 = str3;
        this.arg$8 = i;
    }

    public static Action3 lambdaFactory$(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$24(homeListFragment, j, j2, str, z, str2, str3, i);
    }

    private static Action3 create(HomeListFragment homeListFragment, long j, long j2, String str, boolean z, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$24(homeListFragment, j, j2, str, z, str2, str3, i);
    }

    @Override
    public void call(Object obj, Object obj2, Object obj3) {
        // The captured order here is two longs, string, boolean, two strings, then int. Same-typed
        // neighbours can be swapped without a compile error, so keep this matched to
        // onArticlesLoaded.
        this.arg$1.onArticlesLoaded(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (ArrayList) obj, (Boolean) obj2, (Map) obj3);
    }
}
