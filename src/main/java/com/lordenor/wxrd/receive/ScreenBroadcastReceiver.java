package com.lordenor.wxrd.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callerio.news.helper.ReadTimeHelper;

/**
 * When the screen goes off the read time gathered so far is sent and the read counts are saved.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    public ScreenBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ReadTimeHelper.getInstance().sendReadTime(true);
            ReadTimeHelper.getInstance().saveRecords();
        }
    }
}
