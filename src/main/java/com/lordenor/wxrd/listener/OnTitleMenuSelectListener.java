package com.lordenor.wxrd.listener;

import android.view.View;

/**
 * The title bar's menu was chosen; titleView is the title bar's view group.
 */
public interface OnTitleMenuSelectListener {
    void onTitleMenuSelect(View titleView);
}
