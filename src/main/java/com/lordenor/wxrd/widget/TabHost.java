/*
 * Keeps one selected child and a per-index set of red dots, drawn over the children after they
 * draw. Clicks go through setSpecCheck, which finds the child's index, moves the selected state
 * and reports the new and previous index.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar whose children are the tabs. A click (or setSpecCheck) checks the tab and reports
 * the new and the previous index, also when the same tab is clicked again. A red dot can be shown
 * on a tab.
 */
public class TabHost extends LinearLayout {
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Maps an index to whether its dot shows. An index never set reads as false.
	 */
	private final SparseBooleanArray dots = new SparseBooleanArray();
	private final float dotRadius;
	private int checkedIndex;
	private OnTabItemClickListener listener;

	public interface OnTabItemClickListener {
		/**
		 * @param checked 新选中的tab
		 * @param preChecked 之前选中的tab
		 */
		void onTabItemClick(View view, int checked, int preChecked);
	}

	public TabHost(Context context) {
		this(context, null);
	}

	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		dotPaint.setColor(Color.RED);
		dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			child.setOnClickListener(this::setSpecCheck);
			// The first child starts selected, since checkedIndex starts at 0.
			child.setSelected(i == checkedIndex);
		}
	}

	public void setOnTabItemClickListener(OnTabItemClickListener listener) {
		this.listener = listener;
	}

	/** 选中该子控件所在的tab */
	public void setSpecCheck(View child) {
		int index = indexOfChild(child);
		// A view that is not a direct child is ignored, with no state change and no report.
		if (index < 0) {
			return;
		}
		int preChecked = checkedIndex;
		checkedIndex = index;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).setSelected(i == index);
		}
		if (null != listener) {
			listener.onTabItemClick(child, index, preChecked);
		}
	}

	public int getCheckedIndex() {
		return checkedIndex;
	}

	public void showTabDot(int index, boolean show) {
		// Dots are keyed by index, not by view, so a dot stays with its position.
		dots.put(index, show);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (dots.get(i)) {
				View child = getChildAt(i);
				// Example: a child with left 0 and width 120 gives cx = 60 + 20 = 80, a sixth of
				// its width right of centre. The dot centre sits two radii, 8dp, below the child's
				// top.
				float cx = child.getLeft() + child.getWidth() / 2f + child.getWidth() / 6f;
				float cy = child.getTop() + dotRadius * 2;
				canvas.drawCircle(cx, cy, dotRadius, dotPaint);
			}
		}
	}
}
