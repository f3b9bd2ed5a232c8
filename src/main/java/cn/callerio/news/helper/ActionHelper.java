/*
 * Static helpers that change the visibility of views and skip any null view, plus consumeFlag, a
 * one-shot gate stored as a boolean through SP2Util. consumeFlag reads and clears that boolean
 * before it runs the callback.
 */
package cn.callerio.news.helper;

import android.view.View;

import cn.callerio.news.listener.CallBackListener;
import cn.callerio.news.utils.SP2Util;

public class ActionHelper {
    /**
     * 执行完动作后，在返回结果之前,会改变值，保证  只执行一次
     *
     * @param key      设置key
     * @param listener 执行动作
     * @return 是否成功执行
     */
    public static boolean consumeFlag(String key, CallBackListener listener) {
        boolean canUse = true;
        // A key never stored reads as true because of the default passed in, so the first call
        // runs the listener. A null listener returns false and leaves the flag untouched.
        if (SP2Util.getBoolean(key, canUse) && listener != null) {
            // The flag is written false before the callback runs, so a second call returns false,
            // even one made from inside the callback.
            SP2Util.putBoolean(key, false);
            listener.onCallBack();
        } else {
            canUse = false;
        }
        return canUse;
    }

    /**
     * The opposite of showIf: true gives GONE and false gives VISIBLE.
     */
    public static void hideIf(boolean hide, View view) {
        if (view != null) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public static void showIf(boolean show, View view) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void hideViews(View... item) {
        // Null entries are skipped. An exception thrown while setting visibility ends the loop
        // silently, and the views after it keep their state.
        try {
            if (item == null || item.length == 0) {
                return;
            }
            for (View view : item) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void swapViews(View showView, View hideView) {
        // Does nothing unless both views are non-null, so one view never changes without the
        // other.
        if (showView == null || hideView == null) {
            return;
        }
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
    }

    public static void showViews(View... item) {
        try {
            if (item == null || item.length == 0) {
                return;
            }
            for (View view : item) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
