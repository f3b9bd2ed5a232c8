/*
 * Builds a horizontal strip of four text actions on a dark rounded background inside a
 * PopupWindow. Each item carries an R.id, so callers can look it up with findView or getItemView,
 * or tell clicks apart with v.getId(). A click on any item first dismisses the popup and then
 * passes the view to the single listener, if one is set.
 */
package com.lordenor.wxrd.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ldfs.wxkd.R;

/**
 * Comment actions shown over a row: reply, praise, copy, report. A click is passed on and closes
 * the popup.
 */
public class CommentPopupWindow extends PopupWindow {
	/**
	 * This is the row that findView searches. The item order follows the order of the addItem
	 * calls.
	 */
	private final LinearLayout contentView;
	private View.OnClickListener listener;

	public CommentPopupWindow(Context context) {
		super(context);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		// The high alpha byte leaves the dark grey slightly see-through, about 90% opaque.
		background.setColor(0xE6333333);
		background.setCornerRadius(dp(context, 4));
		contentView.setBackground(background);
		addItem(context, R.id.tv_reply, "回复");
		addItem(context, R.id.tv_prise, "赞");
		addItem(context, R.id.tv_copy, "复制");
		addItem(context, R.id.tv_report, "举报");
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent window background, so only the rounded content strip is visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Converts a dp value to whole pixels; the fraction is dropped. At a density of 3.0, 4dp gives
	 * 12px.
	 */
	private static int dp(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	private void addItem(Context context, int id, String text) {
		TextView item = new TextView(context);
		item.setId(id);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		item.setGravity(Gravity.CENTER);
		int padding = dp(context, 12);
		// Vertical padding is two thirds of the horizontal: at 12px horizontal, it is 8px top and
		// bottom.
		item.setPadding(padding, padding * 2 / 3, padding, padding * 2 / 3);
		item.setOnClickListener(v -> {
			// The popup is dismissed before the listener runs, so a listener that opens another
			// window does not overlap this one.
			dismiss();
			if (null != listener) {
				listener.onClick(v);
			}
		});
		contentView.addView(item);
	}

	public View findView(int id) {
		return contentView.findViewById(id);
	}

	public View getItemView(int id) {
		// Gives the same result as findView.
		return findView(id);
	}

	/**
	 * Only one listener is kept. Setting a new one replaces the old, and null stops clicks from
	 * being forwarded, though they still dismiss the popup.
	 */
	public void setOnClickLitener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
