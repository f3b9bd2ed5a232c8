// Stand-in for the Umeng/agoo Xiaomi push channel: there is no Xiaomi push service to register with.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
