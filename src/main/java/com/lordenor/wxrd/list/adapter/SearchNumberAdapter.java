package com.lordenor.wxrd.list.adapter;

import android.content.Context;

import com.lordenor.wxrd.bean.SubscribeItem;

import java.util.ArrayList;

/**
 * Public accounts found by a search, with the same rows as the account directory.
 */
public class SearchNumberAdapter extends AccountSubscribeListAdapter {

    public SearchNumberAdapter(Context context, ArrayList<SubscribeItem> items) {
        super(context, items);
    }
}
