package com.lordenor.wxrd.listener;

import android.view.View;

/**
 * Click on an image view: passed on unless the previous one is still within the delay.
 */
public class ViewImageClickListener extends OnDelayedClickListener {

    public ViewImageClickListener(View.OnClickListener listener) {
        super(listener, 300L);
    }
}
