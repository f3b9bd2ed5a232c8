/*
 * Turns its children, whether inflated or added by setMenu, into a single-choice menu. bindItems
 * sets each child's selected state and click listener. A click selects that child and then reports
 * its position. setSelectPosition only changes the highlight and does not report.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * Row of text menu items, set with setMenu or given as children in the layout. The selected one is
 * highlighted; a click selects it and reports its position.
 */
public class TextMenuLayout extends LinearLayout {
	private int selectPosition;
	private OnMenuSelectListener listener;

	public interface OnMenuSelectListener {
		void onMenuSelect(int position);
	}

	public TextMenuLayout(Context context) {
		this(context, null);
	}

	public TextMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindItems();
	}

	public void setMenu(String[] menus) {
		removeAllViews();
		// The selected state comes first, because ColorStateList uses the first matching set and
		// the empty set matches all states.
		int[][] states = {{android.R.attr.state_selected}, {}};
		int[] colors = {App.getResourcesColor(R.color.green), App.getResourcesColor(R.color.main_font_color)};
		for (String menu : menus) {
			TextView textView = new TextView(getContext());
			textView.setText(menu);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTextColor(new ColorStateList(states, colors));
			addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// A new menu starts at its first item; bindItems then applies the highlight.
		selectPosition = 0;
		bindItems();
	}

	private void bindItems() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final int position = i;
			View child = getChildAt(i);
			child.setSelected(i == selectPosition);
			// Each listener captures its own index, so children must be rebound after they change,
			// as setMenu does.
			child.setOnClickListener(v -> {
				setSelectPosition(position);
				if (null != listener) {
					listener.onMenuSelect(position);
				}
			});
		}
	}

	public void setSelectPosition(int position) {
		// A position out of range leaves no child selected.
		selectPosition = position;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	public void setOnMenuSelectListener(OnMenuSelectListener listener) {
		this.listener = listener;
	}
}
