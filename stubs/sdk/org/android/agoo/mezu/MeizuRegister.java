// Stand-in for the Umeng/agoo Meizu push channel: there is no Meizu push service to register with.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
