package com.lordenor.wxrd.ui;

import android.text.TextUtils;

import com.lordenor.wxrd.widget.SearchView;

class AccountSubscribeSearchFragment$1 implements SearchView.OnSearchListener {
    final AccountSubscribeSearchFragment fragment;

    AccountSubscribeSearchFragment$1(AccountSubscribeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        // Emptying the text resets keyword so the same word can be searched again. The adapter is
        // emptied but kept.
        if (TextUtils.isEmpty(s) && this.fragment.searchAdapter != null) {
            this.fragment.keyword = null;
            this.fragment.mListView.setFooterShown(false);
            this.fragment.searchAdapter.clearItems();
            this.fragment.searchAdapter.notifyDataSetChanged();
            this.fragment.mSearchView.showInput();
        }
    }

    @Override
    public void onSearch(CharSequence s) {
        // page is reset to 1 before every submitted search.
        AccountSubscribeSearchFragment.startSearch(this.fragment, s.toString(), this.fragment.page = 1);
    }
}
