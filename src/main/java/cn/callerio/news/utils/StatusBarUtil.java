/*
 * Adjusts an activity window's status bar on Lollipop and later. It can make the bar transparent
 * with content laid out beneath it, tint it black, or give it a solid colour darkened by an alpha
 * amount. When content goes under the bar, an optional view is pushed down by the bar's height,
 * read from the platform dimension resource. Dark icons are detected from a system property, the
 * build display string and the SDK level. They are set through vendor window fields reached by
 * reflection, and the standard light-status-bar flag is also set on Android M and later; each
 * reflective step swallows its own failure.
 */
package cn.callerio.news.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar colour and translucency, and the dark status bar icons of MIUI, Flyme and Android M.
 */
public class StatusBarUtil {
    /**
     * Return codes of getStatusBarDarkModeType, which checks MIUI, then Flyme, then the SDK level,
     * so a device gets only the first code that applies.
     */
    public static final int DARK_MODE_NONE = 0;
    public static final int DARK_MODE_MIUI = 1;
    public static final int DARK_MODE_FLYME = 2;
    public static final int DARK_MODE_ANDROID_M = 3;

    /**
     * Lets the content draw under a transparent status bar. offsetView, when given, is moved down
     * by the status bar height.
     */
    public static void setTranslucent(Activity activity, View offsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and the window
        // draws the system bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // The new flags are ORed onto the current ones so that other system UI flags, such as a
        // light status bar, survive. LAYOUT_FULLSCREEN puts content under the bar, and
        // LAYOUT_STABLE keeps the insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // This runs on every call, so calling twice for the same view adds the bar height twice.
        addStatusBarMargin(activity, offsetView);
    }

    /**
     * Makes the status bar translucent, tinted black by alpha (0-255), and moves offsetView down by
     * the status bar height.
     */
    public static void applyStatusBarMarginForKitKat(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, offsetView);
        // With alpha 0 the bar stays transparent; alpha 128 gives roughly half-opaque black. Below
        // Lollipop nothing changes at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && alpha > 0) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    public static void applyStatusBarMarginToViewNoAlpha(Activity activity, View offsetView) {
        applyStatusBarMarginForKitKat(activity, 0, offsetView);
    }

    /**
     * Sets the status bar to color darkened by alpha (0-255).
     */
    public static void applyStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        // A null activity or a pre-Lollipop system leaves the bar untouched.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // No layout flags are set on this path, so content stays below the now opaque bar.
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void applyOpaqueStatusBarColor(Activity activity, int color) {
        applyStatusBarColorWithAlpha(activity, color, 0);
    }

    /**
     * Which way this device offers dark status bar icons, one of the DARK_MODE_ values.
     */
    public static int getStatusBarDarkModeType(Activity activity) {
        // Vendors are checked before the SDK level, so a MIUI device on Android M still reports
        // DARK_MODE_MIUI.
        if (isMiui()) {
            return DARK_MODE_MIUI;
        }
        if (isFlyme()) {
            return DARK_MODE_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return DARK_MODE_ANDROID_M;
        }
        return DARK_MODE_NONE;
    }

    public static boolean isMiui() {
        // A non-empty version property means MIUI; the null returned when the lookup fails counts
        // as absent.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Meizu devices with a smart bar report it through Build.hasSmartBar().
     */
    public static boolean hasSmartBar() {
        try {
            // getMethod throws where Build lacks this method, and the catch then yields false. The
            // catch also yields false when a null result fails to unbox.
            Method method = Build.class.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setMiuiStatusBarDarkMode(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        try {
            // Reads the flag's value from a hidden class, then sets or clears only that bit via
            // setExtraFlags(value, mask). The mask leaves the window's other extra flags alone.
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
        } catch (Exception e) {
            // not MIUI's window
        }
        // The standard flag is set too, so icons turn dark on Android M and later even when the
        // vendor call failed.
        setLightStatusBar(window, dark);
    }

    public static void setFlymeStatusBarDarkMode(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // The dark-icon bit comes from a private static field and is ORed into or cleared from
            // the per-window flags field. setAttributes then makes the window apply the change.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            // not Flyme's window
        }
        setLightStatusBar(window, dark);
    }

    private static void setLightStatusBar(Window window, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static void addStatusBarMargin(Activity activity, View view) {
        // Only views whose layout params carry margins can be moved.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The bar height is added to the existing margin rather than replacing it, so the layout's
        // own top margin is kept.
        lp.topMargin += getStatusBarHeight(activity);
        view.setLayoutParams(lp);
    }

    private static int getStatusBarHeight(Activity activity) {
        // An id of 0 means the dimension was not found; the resulting height of 0 leaves the
        // margin unchanged.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int darken(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 with rounding, and the colour's own alpha is
        // dropped. For example, 0xFF2080FF with alpha 51 gives factor 0.8, so red goes from 32 to
        // 26, green from 128 to 102 and blue from 255 to 204.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }

    /**
     * Calls the hidden SystemProperties.get by reflection; any failure returns null.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
