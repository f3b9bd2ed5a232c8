package com.lordenor.wxrd.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.provider.BusProvider;

/**
 * Tells the lists that the connection changed; they check the network themselves. The state
 * replayed on registering is not a change.
 */
public class NetStatusReceiver extends BroadcastReceiver {

    public NetStatusReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
            BusProvider.post(new NetEvent());
        }
    }
}
