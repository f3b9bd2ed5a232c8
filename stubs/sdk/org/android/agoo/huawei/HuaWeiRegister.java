// Stand-in for the Umeng/agoo Huawei push channel: there is no Huawei push service to register with.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
