// Stand-in for the Umeng Meizu-channel push receiver: Meizu push broadcasts are received and dropped.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    public UmengMeizuPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
