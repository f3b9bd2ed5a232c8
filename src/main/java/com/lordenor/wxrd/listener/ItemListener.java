package com.lordenor.wxrd.listener;

import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Item click of a list shown in a popup; the popup is kept so the click can close it.
 */
public abstract class ItemListener implements AdapterView.OnItemClickListener {
    protected PopupWindow popupWindow;

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
