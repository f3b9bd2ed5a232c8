/*
 * Shows each ResolveInfo as a single TextView, built in code, with the app's label and its icon to
 * the left. Both the label and the icon are loaded through the PackageManager taken from the
 * constructor's context. Each icon is drawn as a fixed 36dp square.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;

/**
 * App picker rows: the app's icon and name.
 */
public class AppChooseAdapter extends MyBaseAdapter<ResolveInfo> {
    private final PackageManager packageManager;
    private final int iconSize;

    public AppChooseAdapter(Context context, ArrayList<ResolveInfo> items) {
        super(context, items);
        this.packageManager = context.getPackageManager();
        // The size is computed once and reused on every bind. For example, at density 2.0 it is
        // 72px.
        this.iconSize = UnitUtils.dip2px(context, 36);
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        // The row is a plain TextView with 12dp padding on all sides and between icon and text. It
        // has no holder, and bindItemView casts the view itself.
        TextView view = new TextView(context);
        int padding = UnitUtils.dip2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ResolveInfo info = getItem(position);
        TextView view = (TextView) convertView;
        view.setText(info.loadLabel(packageManager));
        android.graphics.drawable.Drawable icon = info.loadIcon(packageManager);
        // loadIcon may return null, which simply leaves the row without an icon.
        // setCompoundDrawables draws a drawable only within the bounds it has been given, so the
        // bounds must be set first.
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        view.setCompoundDrawables(icon, null, null, null);
    }
}
