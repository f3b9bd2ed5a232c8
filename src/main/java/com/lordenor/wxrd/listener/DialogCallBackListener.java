package com.lordenor.wxrd.listener;

import com.lordenor.wxrd.ui.dialog.CustomDialog;

/**
 * Confirm callback of a CustomDialog; payload is the chosen value or null.
 */
public interface DialogCallBackListener {
    void onCallBack(CustomDialog dialog, Object payload);
}
