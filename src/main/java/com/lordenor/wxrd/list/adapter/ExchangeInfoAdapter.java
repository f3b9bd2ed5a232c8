/*
 * Shows each exchange task as a TextView built in code, holding the task's text. A completed task
 * is drawn in the secondary font colour with a check mark on the right. The constructor copies the
 * given list, so later changes to the caller's list don't reach the adapter.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.ui.dialog.ExchangeListDialog;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange tasks: the text, with a check mark once the task is done.
 */
public class ExchangeInfoAdapter extends MyBaseAdapter<ExchangeListDialog.ExchangeInfo> {

    public ExchangeInfoAdapter(Context context, List<ExchangeListDialog.ExchangeInfo> items) {
        super(context, items == null ? null : new ArrayList<>(items));
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        int padding = UnitUtils.dip2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ExchangeListDialog.ExchangeInfo info = getItem(position);
        TextView view = (TextView) convertView;
        view.setText(info.text);
        // The colour and the right-hand drawable are set on every bind, so a reused view never
        // keeps the other state. Passing 0 as the resource removes the drawable.
        view.setTextColor(App.getResourcesColor(info.completed ? R.color.second_font_color : R.color.main_font_color));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.completed ? R.drawable.ic_check : 0, 0);
    }
}
