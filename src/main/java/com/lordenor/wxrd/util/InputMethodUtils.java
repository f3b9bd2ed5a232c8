/*
 * Wraps InputMethodManager to show, hide or toggle the soft keyboard from a View, a focused
 * Activity, or any Context that wraps an Activity. Hiding needs a window token, taken from a given
 * view or from the activity's focused view. Showing needs the view that will receive input.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    private static Runnable pendingTask = null;

    public static void hideKeyboardAsync(@NonNull final Context context, @NonNull final View view) {
        // The hide is passed to RunUtils.runSafely as a lambda, so what happens when it throws
        // depends on that helper.
        RunUtils.runSafely(()->  hideSoftInput(context, view));
    }

    static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //切换键盘显示状态
    public static void toggleKeyboard(Context context) {
        try {
            InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (service != null) {
                // Passes showFlags 0 and HIDE_NOT_ALWAYS as hideFlags. Any exception, including
                // one from a null context, is caught and printed.
                service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A dialog's context wraps its activity; a context without an activity closes nothing.
     */
    public static void hideInputMethod(Context context) {
        // Unwraps nested wrappers until an Activity or a non-wrapper is reached. An Application
        // context stops at its base, which is not an Activity, so nothing is hidden.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    /**
     * Show the virtual keyboard
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboardDelayed(final View view, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The view is held until the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, delayMillis);
    }
}
