/*
 * Draws lines over its children after they are drawn: optional item lines at the leading edge of
 * each visible child after the first, then edge lines on the sides whose DivideRelativeLayout
 * GRAVITY_ bits are set in divideGravity. Both kinds share one Paint, reset on each pass, with
 * strokeWidth as the stroke; item lines use itemDivideColor and edge lines divideColor. Starting
 * values come from styled attributes, and each setter invalidates so the next draw uses the
 * change.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * LinearLayout that draws divider lines on the edges chosen by the GRAVITY_ flags, like
 * {@link DivideRelativeLayout}, and, when switched on, item lines between its visible children.
 */
public class DivideLinearLayout extends LinearLayout {
	private Paint paint = new Paint();
	private float strokeWidth;
	private int divideColor;
	private int dividePadding;
	private int leftPadding;
	private int divideGravity;
	/** 子控件间分隔线 */
	private boolean divideVisible;
	private int itemDivideColor;
	private int itemDividePadding;

	public DivideLinearLayout(Context context) {
		this(context, null);
	}

	public DivideLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// In the layout editor no attributes are read, so width, colours, paddings and gravity
		// stay zero.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DivideLinearLayout);
			divideGravity = a.getInt(8, 0);
			strokeWidth = a.getDimension(3, getResources().getDimension(R.dimen.divider_line_width));
			divideColor = a.getColor(1, App.getResourcesColor(R.color.line));
			dividePadding = (int) a.getDimension(2, 0);
			leftPadding = (int) a.getDimension(4, 0);
			a.recycle();
			// Item lines take the edge line colour until setItemDivideColor changes it.
			itemDivideColor = divideColor;
		}
	}

	public void setDivideGravity(int divideGravity) {
		this.divideGravity = divideGravity;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setDivideColor(int divideColor) {
		this.divideColor = divideColor;
		invalidate();
	}

	public void setDividePadding(int dividePadding) {
		this.dividePadding = dividePadding;
		invalidate();
	}

	public void setItemDivideColor(int itemDivideColor) {
		this.itemDivideColor = itemDivideColor;
		invalidate();
	}

	public void setItemDividePadding(int itemDividePadding) {
		this.itemDividePadding = itemDividePadding;
		invalidate();
	}

	public void setDivideVisible(boolean visible) {
		this.divideVisible = visible;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		paint.reset();
		paint.setStrokeWidth(strokeWidth);
		if (divideVisible) {
			drawItemDividers(canvas);
		}
		paint.setColor(divideColor);
		final int w = getWidth();
		final int h = getHeight();
		// Edge lines run half a stroke inside the bounds so the whole stroke width stays visible.
		final float half = strokeWidth / 2;
		if (0 != (divideGravity & DivideRelativeLayout.GRAVITY_LEFT)) {
			canvas.drawLine(half, dividePadding, half, h - dividePadding, paint);
		}
		if (0 != (divideGravity & DivideRelativeLayout.GRAVITY_TOP)) {
			canvas.drawLine(dividePadding, half, w - dividePadding, half, paint);
		}
		if (0 != (divideGravity & DivideRelativeLayout.GRAVITY_RIGHT)) {
			canvas.drawLine(w - half, dividePadding, w - half, h - dividePadding, paint);
		}
		if (0 != (divideGravity & DivideRelativeLayout.GRAVITY_BOTTOM)) {
			// Only the bottom line is also shortened on its left by leftPadding.
			canvas.drawLine(dividePadding + leftPadding, h - half, w - dividePadding, h - half, paint);
		}
	}

	private void drawItemDividers(Canvas canvas) {
		paint.setColor(itemDivideColor);
		boolean first = true;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			// Hidden and gone children are skipped and do not count as the first, so no line
			// appears before the first visible child.
			if (View.VISIBLE != child.getVisibility()) {
				continue;
			}
			// 每个可见子控件(第一个除外)的前缘画一条线
			if (!first) {
				// Example: in a horizontal layout with visible children starting at x 0, 120 and
				// 240, vertical lines are drawn at 120 and 240, inset by itemDividePadding at top
				// and bottom.
				if (HORIZONTAL == getOrientation()) {
					float x = child.getLeft();
					canvas.drawLine(x, itemDividePadding, x, getHeight() - itemDividePadding, paint);
				} else {
					float y = child.getTop();
					canvas.drawLine(itemDividePadding, y, getWidth() - itemDividePadding, y, paint);
				}
			}
			first = false;
		}
	}
}
