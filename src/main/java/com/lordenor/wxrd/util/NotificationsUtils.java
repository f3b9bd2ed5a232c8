/*
 * Reports whether the app may post notifications, returning false for a null context or when the
 * check throws.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 判断应用的通知权限
 */
public class NotificationsUtils {
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context c) {
        boolean isOpened = false;
        if (c == null) return isOpened;
        try {
            // Any exception leaves isOpened at false, so a failed check reads as disabled.
            isOpened = NotificationManagerCompat.from(c).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
}
