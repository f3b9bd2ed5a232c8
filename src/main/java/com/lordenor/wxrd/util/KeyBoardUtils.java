/*
 * Shows or hides the soft keyboard for an EditText. It returns early on a null argument and
 * prints, rather than throws, any exception from the input method manager.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 */

public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     * @param editText   输入框
     */
    public static void showKeyboard(EditText editText, Context context) {
        if (editText == null || context == null) return;
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // A show request is followed by a toggle with raw integer flags. A null manager throws
            // inside the try and is only printed.
            inputManager.showSoftInput(editText, 2);

            inputManager.toggleSoftInput(2, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭软键盘
     *
     * @param editText   输入框
     */
    public static void hideKeyboard(EditText editText, Context context) {
        if (editText == null || context == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
