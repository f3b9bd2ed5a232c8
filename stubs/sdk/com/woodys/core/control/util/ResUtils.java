// Stand-in for the woodys core library: string resources of the app.
package com.woodys.core.control.util;

import com.woodys.core.BaseApp;

public class ResUtils {

    public static String getString(int resId) {
        return BaseApp.getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return BaseApp.getContext().getString(resId, args);
    }
}
