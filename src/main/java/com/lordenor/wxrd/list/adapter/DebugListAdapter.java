/*
 * Shows debug entries in the platform's two-line list layout. The title comes from the list, and
 * the description comes from the infos array at the same index.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Debug entries: a title and its description below.
 */
public class DebugListAdapter extends MyBaseAdapter<String> {
    private final String[] infos;

    public DebugListAdapter(Context context, ArrayList<String> titles, String[] infos) {
        super(context, titles);
        this.infos = infos;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    /**
     * A row beyond the end of infos, or any row when infos is null, gets an empty second line. For
     * example, 3 titles with 2 infos leave the third description blank.
     */
    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(infos != null && position < infos.length ? infos[position] : null);
    }
}
