/*
 * A relative layout that paints one line of label text over its own content, placed by a bit-flag
 * gravity plus padding. The constructor reads five styled attributes and passes them through the
 * setters. Each setter stores its value and calls invalidate, so the next onDraw repaints. onDraw
 * turns gravity into per-side flags, and drawLabel works out the text origin from the view size
 * and the measured text.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ldfs.wxkd.R;

public class LabelRelativeLayout extends DivideRelativeLayout {

	/**
	 * 1 << 0 : 0001 左对齐
	 */
	public static final int GRAVITY_LEFT2 = 1;

	/**
	 * 1 << 1 : 0010 上对齐
	 */
	public static final int GRAVITY_TOP2 = 2;

	/**
	 * 1 << 2 : 0100 右对齐
	 */
	public static final int GRAVITY_RIGHT2 = 4;

	/**
	 * 1 << 3 : 1000 下对齐
	 */
	public static final int GRAVITY_BOTTOM2 = 8;

	/**
	 * 1 << 4 : 水平+垂直居中对齐
	 */
	public static final int GRAVITY_CENTER = 16;

	/**
	 * Made in the constructor only outside edit mode; its size and color are set again on every
	 * draw.
	 */
	private Paint paint2;

	private String text;
	private float horizontalPadding;
	private float verticalPadding;
	private float textSize;
	private int textColor;
	private int gravity;

	public LabelRelativeLayout(Context context) {
		this(context, null);
	}

	public LabelRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LabelRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			// Layout groups skip onDraw by default, so without this the label would never be
			// painted.
			setWillNotDraw(false);
			paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.LabelLinearLayout);

			// 属性按声明顺序读取: 字号, 颜色, 水平边距, 垂直边距, 对齐方式
			setTextSize(a.getDimensionPixelSize(0, spToPx(9)));
			setTextColor(a.getColor(1, Color.DKGRAY));
			setHorizontalPadding(a.getDimension(2, 0));
			setVerticalPadding(a.getDimension(3, 0));
            // The default of 0 gives top-left placement, since onDraw treats gravity 0 as top and
            // x starts at horizontalPadding.
            setGravity(a.getInt(4, 0));

			a.recycle();
		}
	}

	public void setHorizontalPadding(float horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
		invalidate();
	}

	public void setVerticalPadding(float verticalPadding) {
		this.verticalPadding = verticalPadding;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 左对齐
		boolean IS_LEFT2 = ((gravity & GRAVITY_LEFT2) == GRAVITY_LEFT2);

		// 上对齐
		boolean IS_TOP2 = gravity == 0 || ((gravity & GRAVITY_TOP2) == GRAVITY_TOP2);

		// 右对齐
		boolean IS_RIGHT2 = ((gravity & GRAVITY_RIGHT2) == GRAVITY_RIGHT2);

		// 下对齐
		boolean IS_BOTTOM2 = ((gravity & GRAVITY_BOTTOM2) == GRAVITY_BOTTOM2);

		// 水平+垂直居中
		boolean IS_CENTER = ((gravity & GRAVITY_CENTER) == GRAVITY_CENTER);

		// Flags may be combined: for gravity 17 (left and center), x uses left and y uses center,
		// because top is false for non-zero gravity without bit 2.
		drawLabel(canvas, IS_LEFT2, IS_TOP2, IS_RIGHT2, IS_BOTTOM2, IS_CENTER);
	}

	private void drawLabel(Canvas canvas, boolean isLeft2, boolean isTop2,
			boolean isRight2, boolean isBottom2, boolean isCenter) {
		// Null or empty text draws nothing.
		if (!TextUtils.isEmpty(text)) {
			int width = getWidth();
			int height = getHeight();

			paint2.setTextSize(textSize);
			paint2.setColor(textColor);
			float textWidth = paint2.measureText(text);

			float x = horizontalPadding;
			float y = 0f;
			if (isLeft2) {
				x = horizontalPadding;
			} else if (isRight2) {
				// Width 200, padding 10 and text width 50 give x 140, so the text ends 10px from
				// the right edge.
				x = width - horizontalPadding - textWidth;
			} else if (isCenter) {
				x = (width - textWidth) / 2f;
			}

			// Ascent is negative, so with ascent -20 and descent 5 this gives 15, the height above
			// the baseline less the descent.
			float textHeight = -(paint2.descent() + paint2.ascent());
			if (isTop2) {
				y = verticalPadding + textHeight;
			} else if (isBottom2) {
				y = height - verticalPadding;
			} else if (isCenter) {
				// Height 100 and textHeight 15 put the baseline at 57.5.
				y = (height + textHeight) / 2f;
			}
			canvas.drawText(text, x, y, paint2);
		}
	}

	public int spToPx(float sp) {
		// The result is cast to int, so fractions are dropped.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}

}
