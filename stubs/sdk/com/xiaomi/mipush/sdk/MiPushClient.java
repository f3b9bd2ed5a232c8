// Stand-in for the Xiaomi push SDK: the user account is kept on the device, nothing is sent.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String account;

    public static void setUserAccount(Context context, String userAccount, String category) {
        account = userAccount;
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        if (userAccount != null && userAccount.equals(account)) {
            account = null;
        }
    }
}
