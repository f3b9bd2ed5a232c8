/*
 * A RelativeLayout that draws divider lines over its children along any combination of its four
 * edges. The constructor reads the edge mask, line width, color and insets from styled attributes,
 * except in the layout editor, where they stay at zero. After the children are drawn, drawDividers
 * turns the GRAVITY_ bit mask into one flag per edge, and drawEdges draws a line for each set flag
 * with a shared Paint. Each setter stores a value and invalidates, so the next draw uses it.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

public class DivideRelativeLayout extends RelativeLayout {
	/** 画笔对象 */
	private Paint paint = new Paint();
	/** 分隔线的宽度 */
	private float strokeWidth;
	/** 分割线的颜色 */
	private int divideColor;
	/** 分割线的长度padding */
	private int dividePadding;
	/**
	 * Extra inset applied only to the start of the bottom line, on top of dividePadding.
	 */
	private int leftPadding;
	/**
	 * Bit mask of GRAVITY_ flags that chooses which edges get a line; 0 draws none.
	 */
	private int divideGravity;
	/** 默认的命名空间 **/
	public static final String NAMESPACE_APP = "http://schemas.android.com/apk/res-auto";

	/**
	 * Marks int parameters that take the GRAVITY_ mask; it declares no members.
	 */
	public @interface DivideGravity {
	}

	/**
	 * Single-bit flags (1, 2, 4 and 8) that can be OR-ed together, so GRAVITY_TOP | GRAVITY_BOTTOM
	 * is 10.
	 */
	public static final int GRAVITY_NONE = 0;
	public static final int GRAVITY_LEFT = 1;
	public static final int GRAVITY_TOP = 1 << 1;
	public static final int GRAVITY_RIGHT = 1 << 2;
	public static final int GRAVITY_BOTTOM = 1 << 3;

	public DivideRelativeLayout(Context context) {
		this(context, null);
	}

	public DivideRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DivideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setWillNotDraw(false);
			initAttributes(context, attrs);
		}
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Reads the DivideLinearLayout styleable entries by index: 8 is the edge mask (default
		// none), 3 the line width (default the divider_line_width dimension), 1 the color (default
		// the line color), and 2 the divide padding and 4 the left padding (both default 0).
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DivideLinearLayout);
		divideGravity = a.getInt(8, 0);
		setStrokeWidth(a.getDimension(3, getResources().getDimension(R.dimen.divider_line_width)));
		setDivideColor(a.getColor(1, App.getResourcesColor(R.color.line)));
		setDividePadding((int) a.getDimension(2, 0));
		setLeftPadding((int) a.getDimension(4, 0));
		a.recycle();
	}

	/**
	 * 获取XML属性的颜色或者是Int值
	 * 
	 * @param attrs
	 * @param name
	 *            属性名
	 * @param defaultValue
	 *            得不到属性值时，使用的默认值
	 * @return
	 */
	private int getAttributeColorOrInt(AttributeSet attrs, String name, int defaultValue) {
		// Tries the attribute as a resource reference first. Getting back the default means no
		// reference was found, so it falls back to reading a plain integer; otherwise it resolves
		// the referenced color.
		int value = attrs.getAttributeResourceValue(NAMESPACE_APP, name, defaultValue);

		if (defaultValue == value) {
			return attrs.getAttributeIntValue(NAMESPACE_APP, name, defaultValue);
		}

		return getResources().getColor(value);
	}

	public void setDivideGravity(@DivideGravity int divide) {
		this.divideGravity = divide;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setDivideColor(int divedeColor) {
		this.divideColor = divedeColor;
		invalidate();
	}

	public void setDividePadding(int dividePadding) {
		this.dividePadding = dividePadding;
		invalidate();
	}

	private void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Dividers are drawn after super, so they appear over the children.
		super.dispatchDraw(canvas);
		drawDividers(canvas);
	}

	private void drawDividers(Canvas canvas) {
		// A flag is set when OR-ing it in leaves the mask unchanged. For mask 10, 10 | 1 = 11, so
		// left is off; 10 | 2 = 10, so top is on; and 10 | 8 = 10, so bottom is on.
		boolean left = divideGravity == (divideGravity | GRAVITY_LEFT);
		boolean top = divideGravity == (divideGravity | GRAVITY_TOP);
		boolean right = divideGravity == (divideGravity | GRAVITY_RIGHT);
		boolean bottom = divideGravity == (divideGravity | GRAVITY_BOTTOM);
		drawEdges(canvas, left, top, right, bottom);
	}

	private void drawEdges(Canvas canvas, boolean left, boolean top, boolean right, boolean bottom) {
		// The shared paint is reset on each draw, and only the color and stroke width are set
		// back.
		paint.reset();
		paint.setColor(divideColor);
		final int w = getWidth();
		final int h = getHeight();
		// Each line is drawn half a stroke inside its edge so the whole stroke falls within the
		// view. A 2 px stroke on a 300 px wide view puts the left line at x = 1 and the right line
		// at x = 299.
		final float strokePadding = strokeWidth / 2;
		paint.setStrokeWidth(strokeWidth);
		if (left) {
			// Vertical lines are shortened by dividePadding at both ends, and horizontal ones at
			// both sides.
			canvas.drawLine(strokePadding, dividePadding, strokePadding, h - dividePadding, paint);
		}
		if (top) {
			canvas.drawLine(dividePadding, strokePadding, w - dividePadding, strokePadding, paint);
		}
		if (right) {
			canvas.drawLine(w - strokePadding, dividePadding, w - strokePadding, h - dividePadding, paint);
		}
		if (bottom) {
			// Only the bottom line starts leftPadding further in; for example, dividePadding 0 and
			// leftPadding 48 start it at x = 48.
			canvas.drawLine(dividePadding + leftPadding, h - strokePadding, w - dividePadding, h - strokePadding, paint);
		}
	}

}
