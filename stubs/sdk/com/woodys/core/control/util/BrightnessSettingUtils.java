// Stand-in for the woodys core library: screen brightness (0..255) of an activity's window.
package com.woodys.core.control.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessSettingUtils {

    /** The window's own brightness, or the system brightness while the window follows it. */
    public static int getBrightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value >= 0) {
            return Math.round(value * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }

    /** Applies to the activity the context belongs to; a context without one is left alone. */
    public static void setBrightness(Context context, int brightness) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            setBrightness((Activity) context, brightness);
        }
    }
}
