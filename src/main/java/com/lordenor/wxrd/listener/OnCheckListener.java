package com.lordenor.wxrd.listener;

public interface OnCheckListener {
    void onOptionSelected(int index, String label);
}
