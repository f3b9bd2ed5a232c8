/*
 * Lays its children out in a grid with a fixed number of columns. Every cell gets the same exact
 * width and the item height read from attributes. onMeasure splits the content width by the column
 * count, measures each child to that cell, and adds up rows, row gaps and padding to get its own
 * height. onLayout then walks the children in order, placing them left to right and wrapping after
 * each full row. Children added through addView(View, int) get a delayed click listener that
 * reports their position to the listener set by setOnItemClickListener.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.list.recycler.MyRecyclerViewAdapter;
import com.lordenor.wxrd.listener.OnDelayedClickListener;

public class CenterGridLayout extends ViewGroup {

	/**
	 * Column count. It must be nonzero, because onMeasure divides both the content width and the
	 * child count by it.
	 */
	private int columns;
	private float verticalPadding;
	private float horizontalPadding;
	private float itemHeight;
	private MyRecyclerViewAdapter.OnItemClickListener onItemClickListener;

	public CenterGridLayout(Context context) {
		this(context, null);
	}

	public CenterGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CenterGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Reads the styleable entries by index, each defaulting to 0: 0 is the column count, 1 the
		// item height, 2 the horizontal gap and 3 the vertical gap.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterGridLayout);

		setRaw(a.getInteger(0, 0));
		setItemHeight(a.getDimension(1, 0));
		setHorizontalPadding(a.getDimension(2, 0));
		setVerticalPadding(a.getDimension(3, 0));

		a.recycle();
	}

	public void setRaw(int columns) {
		this.columns = columns;
		this.invalidate();
	}

	public void setVerticalPadding(float verticalPadding) {
		this.verticalPadding = verticalPadding;
		this.invalidate();
	}

	public void setHorizontalPadding(float horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
		this.invalidate();
	}

	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量自生的空间
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Each column gets an equal share of the content width minus one horizontal gap. For
		// example, 1080 px with no padding, 4 columns and a 12 px gap gives 270 - 12 = 258 px per
		// child. The integer division runs first, so leftover pixels are dropped.
		int childWidth = (int) ((parentWidth - getPaddingLeft() - getPaddingRight()) / columns - horizontalPadding);
		int childHeight = (int) itemHeight;

		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
		}

		int height;
		// Rounds the row count up: 10 children in 4 columns give 10 / 4 + 1 = 3 rows, while 8
		// children give 2.
		if (count % columns == 0) {
			height = count / columns;
		} else {
			height = count / columns + 1;
		}

		// Gaps fall only between rows, so 3 rows of 100 px with a 10 px vertical gap give 300 + 20
		// = 320 px before padding. With no children the max keeps the gap count at 0.
		height = (int) (childHeight * height + (Math.max(height - 1, 0) * verticalPadding) + getPaddingTop() + getPaddingBottom());

		// Keeps the offered width and lets resolveSize fit the computed height to the parent's
		// constraint.
		widthMeasureSpec = resolveSize(parentWidth, widthMeasureSpec);
		heightMeasureSpec = resolveSize(height, heightMeasureSpec);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		int offsetLeft = getPaddingLeft();
		int offsetTop = getPaddingTop();

		int count = getChildCount();
		int columnCount = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			left = offsetLeft;
			top = offsetTop;
			right = left + width;
			bottom = top + height;

			child.layout(left, top, right, bottom);

			// After the last column, the counter resets and the next child starts at the left
			// padding one row lower, stepped by this child's height plus the vertical gap.
			// Otherwise the next child moves right by its width plus the horizontal gap, so each
			// gap sits to the right of a cell.
			if (columnCount >= columns - 1) {
				columnCount = 0;
				offsetLeft = getPaddingLeft();
				offsetTop += height + verticalPadding;
			} else {
				columnCount++;
				offsetLeft += width + horizontalPadding;
			}
		}
	}

	@Override
	public void addView(View child, int index) {
		// The position is the child count before insertion, so it matches the child's index only
		// when the child is appended at the end. It is captured once and not updated if other
		// children are later added or removed.
		final int position = getChildCount();
		super.addView(child, index);
		child.setOnClickListener(new OnDelayedClickListener(view -> notifyItemClick(position, view)));
	}

	/**
	 * Does nothing until a listener is set.
	 */
	final void notifyItemClick(int position, View view) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(view, position);
		}
	}

	public void setOnItemClickListener(MyRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
