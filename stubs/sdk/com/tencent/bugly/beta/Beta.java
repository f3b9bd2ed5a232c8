// Stand-in for the Bugly upgrade and hot-fix SDK: no upgrade is ever offered and no patch is installed.
package com.tencent.bugly.beta;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<>();

    public static void installTinker(Object applicationLike) {
    }

    public static void checkUpgrade() {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
