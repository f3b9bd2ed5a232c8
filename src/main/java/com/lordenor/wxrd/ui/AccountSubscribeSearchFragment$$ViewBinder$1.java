/*
 * Click listener for the add-number row, attached by the view binder. It keeps the binder and the
 * fragment and passes on to the fragment's onClick each click that the debouncing base class lets
 * through.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSubscribeSearchFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final AccountSubscribeSearchFragment$$ViewBinder binder;
    final AccountSubscribeSearchFragment target;

    AccountSubscribeSearchFragment$$ViewBinder$1(AccountSubscribeSearchFragment$$ViewBinder binder, AccountSubscribeSearchFragment accountSubscribeSearchFragment) {
        this.binder = binder;
        this.target = accountSubscribeSearchFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
