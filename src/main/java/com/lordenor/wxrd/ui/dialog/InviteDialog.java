/*
 * Builds the sheet entirely in code: a four-column grid of channels backed by InvitedAdapter, with
 * a cancel row beneath it. The window is then anchored to the bottom and stretched to full width.
 * The adapter receives the share info and handles what each channel does; the dialog itself only
 * shows the grid and dismisses itself on cancel.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.wxrd.list.adapter.InvitedAdapter;
import com.lordenor.wxrd.share.ShareInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * "Invite friends" sheet at the bottom of the screen: the invite channels of InvitedAdapter and a
 * cancel button.
 */
public class InviteDialog extends Dialog {

	public InviteDialog(Activity activity, ShareInfo shareInfo) {
		super(activity);
		// Must be called before setContentView, because Dialog rejects window feature requests
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(0, padding, 0, 0);

		GridView gridView = new GridView(activity);
		// Five channels in four columns make two rows, with "复制链接" alone at the start of the
		// second row.
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(padding);
		// 顺序与InvitedAdapter中的图标和分享渠道一致
		ArrayList<String> items = new ArrayList<>(Arrays.asList("微信好友", "朋友圈", "QQ好友", "短信", "复制链接"));
		gridView.setAdapter(new InvitedAdapter(activity, shareInfo, items));
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = new TextView(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancel.setPadding(padding, padding, padding, padding);
		cancel.setOnClickListener(v -> dismiss());
		layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// After this, getWindow may still return null, hence the check that follows.
		setContentView(layout);

		Window window = getWindow();
		if (null != window) {
			// The window background is made transparent so that only the white layout shows.
			// Bottom gravity together with MATCH_PARENT width makes the dialog span the screen
			// edge to edge along the bottom.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
