package com.lordenor.wxrd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.wxrd.listener.OnCheckListener;

/**
 * Radio-style row of options; its children (from the layout) are the options, the checked one is
 * selected. A click checks the option and reports its index and label; setCheck does not report.
 */
public class OptionGroup extends LinearLayout {
	private int checkedIndex;
	private OnCheckListener onCheckListener;

	public OptionGroup(Context context) {
		this(context, null);
	}

	public OptionGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(v -> onOptionClick(index, v));
		}
		setCheck(checkedIndex);
	}

	private void onOptionClick(int index, View v) {
		setCheck(index);
		if (null != onCheckListener) {
			String label = v instanceof TextView ? ((TextView) v).getText().toString() : null;
			onCheckListener.onOptionSelected(index, label);
		}
	}

	public void setCheck(int index) {
		checkedIndex = index;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	public int getCheck() {
		return checkedIndex;
	}

	public void setOnCheckListener(OnCheckListener listener) {
		onCheckListener = listener;
	}
}
