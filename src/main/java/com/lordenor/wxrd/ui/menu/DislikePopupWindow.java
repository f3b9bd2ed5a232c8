/*
 * Wraps a single styled TextView in a PopupWindow. The constructor measures the text straight away
 * and fixes the window width to that measurement. setOnClickLitener attaches the listener directly
 * to that text.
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
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One-item "not interested" bubble. Its size is measured at once, so getWidth() can place it
 * before it is shown.
 */
public class DislikePopupWindow extends PopupWindow {
	private final TextView textView;

	public DislikePopupWindow(Context context, String text) {
		super(context);
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		// Horizontal padding is 1.5 times the vertical. At 10dp = 20px, that gives 30px left and
		// right and 20px top and bottom.
		textView.setPadding(padding * 3 / 2, padding, padding * 3 / 2, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xE6333333);
		background.setCornerRadius(padding / 2f);
		textView.setBackground(background);
		setContentView(textView);
		// UNSPECIFIED in both directions measures the text at its natural size without any parent
		// constraint. The width already includes the padding.
		textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The width is fixed now, so text changed later does not resize the window. The height is
		// left to wrap.
		setWidth(textView.getMeasuredWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setOnClickLitener(View.OnClickListener listener) {
		// The listener goes straight on the text. Unlike the comment popup, a click here does not
		// dismiss the window on its own.
		textView.setOnClickListener(listener);
	}
}
