/*
 * Draws edge lines after the TextView drawing, on the sides whose DivideRelativeLayout GRAVITY_
 * bits are set in divideGravity, each inset by dividePadding along its length. Width, colour,
 * padding and gravity are read from the same styled attributes as DivideLinearLayout; only gravity
 * and colour can be changed later.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * TextView with divider lines on the edges chosen by the DivideRelativeLayout GRAVITY_ flags.
 */
public class DivideTextView extends TextView {
	private Paint paint = new Paint();
	private float strokeWidth;
	private int divideColor;
	private int dividePadding;
	private int divideGravity;

	public DivideTextView(Context context) {
		this(context, null);
	}

	public DivideTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DivideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout editor nothing is read and all values stay zero, so no line is drawn.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DivideLinearLayout);
			divideGravity = a.getInt(8, 0);
			strokeWidth = a.getDimension(3, getResources().getDimension(R.dimen.divider_line_width));
			divideColor = a.getColor(1, App.getResourcesColor(R.color.line));
			dividePadding = (int) a.getDimension(2, 0);
			a.recycle();
		}
	}

	public void setDivideGravity(int divideGravity) {
		this.divideGravity = divideGravity;
		invalidate();
	}

	public void setDivideColor(int divideColor) {
		this.divideColor = divideColor;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (0 == divideGravity) {
			return;
		}
		paint.reset();
		paint.setColor(divideColor);
		paint.setStrokeWidth(strokeWidth);
		final int w = getWidth();
		final int h = getHeight();
		// Lines run half a stroke inside the edges so the full width shows; for example a 2 px
		// stroke draws the left line at x 1.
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
			canvas.drawLine(dividePadding, h - half, w - dividePadding, h - half, paint);
		}
	}
}
