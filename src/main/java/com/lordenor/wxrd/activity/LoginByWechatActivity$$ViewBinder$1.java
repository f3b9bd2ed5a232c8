/*
 * Click listener that the view binder attaches to the login image; each click that
 * DebouncingOnClickListener lets through is passed on, with the clicked view, to the activity's
 * onViewClicked.
 */
package com.lordenor.wxrd.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginByWechatActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final LoginByWechatActivity$$ViewBinder binder;
    /**
     * This is the activity the clicks are sent to; the binder field is stored but not used here.
     */
    final LoginByWechatActivity target;

    LoginByWechatActivity$$ViewBinder$1(LoginByWechatActivity$$ViewBinder binder, LoginByWechatActivity loginByWechatActivity) {
        this.binder = binder;
        this.target = loginByWechatActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
