package com.lordenor.wxrd.listener;

public interface OnInitListener {
    void onSuccess();

    void onError(String message);
}
