/*
 * Reads a handful of stored values by their numeric preference keys and shows them, labelled, in a
 * selectable, scrollable text view. The values are read once, when the activity is created.
 */
package com.lordenor.wxrd.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenor.wxrd.ui.TitleBarFragment;
import com.woodys.core.control.preference.preference.PrefernceUtils;

/**
 * Debug state of the signed-in user: login state, phone, and the stored user record.
 */
public class DebugInfoFragment extends TitleBarFragment {
	private TextView infoView;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(context);
		infoView = new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		infoView.setPadding(padding, padding, padding, padding);
		infoView.setTextIsSelectable(true);
		scrollView.addView(infoView);
		return scrollView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title comes from the "title" argument, so arguments must be set.
		setTitle(getArguments().getString("title"));
		// The " (已绑定)" suffix is added to the phone line only when key 62 reads true. Key 102 is
		// printed exactly as stored, with no formatting.
		infoView.setText("uid：" + PrefernceUtils.getString(2)
				+ "\n手机号：" + PrefernceUtils.getString(11) + (PrefernceUtils.getBoolean(62) ? " (已绑定)" : "")
				+ "\n邀请码：" + PrefernceUtils.getString(18)
				+ "\n用户信息：" + PrefernceUtils.getString(102));
	}
}
