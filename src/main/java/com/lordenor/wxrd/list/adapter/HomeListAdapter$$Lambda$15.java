/*
 * Stateless HttpAction whose call forwards its boolean and HttpException unchanged to
 * HomeListAdapter.lambda$null$11.
 */
package com.lordenor.wxrd.list.adapter;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

final /* synthetic */ class HomeListAdapter$$Lambda$15 implements HttpAction {
    /**
     * With nothing captured, one shared instance is created at class load, and lambdaFactory$
     * returns that same object every time.
     */
    private static final HomeListAdapter$$Lambda$15 instance = new HomeListAdapter$$Lambda$15();

    private HomeListAdapter$$Lambda$15() {
    }

    public static HttpAction lambdaFactory$() {
        return instance;
    }

    public void call(boolean z, HttpException httpException) {
        HomeListAdapter.lambda$null$11(z, httpException);
    }
}
