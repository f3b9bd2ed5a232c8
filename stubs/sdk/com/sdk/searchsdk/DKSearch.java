// Stand-in for the DKSearch SDK: init and the user id are remembered, there is no search service behind them.
package com.sdk.searchsdk;

import android.content.Context;

public class DKSearch {
    static String appKey;
    static String userId;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setUesrId(Context context, String uid) {
        userId = uid;
    }
}
