package com.lordenor.wxrd.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callerio.news.helper.ReadTimeHelper;

/**
 * The Home key sends the app to the background: the read time gathered so far is sent and the
 * read counts are saved.
 */
public class HomeEventReceiver extends BroadcastReceiver {
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";

    public HomeEventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_HOME_KEY.equals(intent.getStringExtra(SYSTEM_REASON))) {
            ReadTimeHelper.getInstance().sendReadTime(true);
            ReadTimeHelper.getInstance().saveRecords();
        }
    }
}
