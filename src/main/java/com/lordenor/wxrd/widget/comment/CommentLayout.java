/*
 * A RelativeLayout that indents its content from both sides by a nesting level, applying the
 * result as left and right padding while keeping the existing top and bottom padding. The
 * constructor reads styled attributes by index and calls setLevel last, because setLevel builds
 * the padding from maxLevel, levelPadding and paddingSize as they stand at that moment.
 */
package com.lordenor.wxrd.widget.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ldfs.wxkd.R;
import com.woodys.core.control.util.UnitUtils;

public class CommentLayout extends RelativeLayout {

	private float levelWidth, levelPadding, paddingSize;

	/**
	 * level holds maxLevel minus the requested level, not the requested value itself.
	 */
	private int level, levelColor, maxLevel, backgroundColor;

	private final Paint paint;
	
	public CommentLayout(Context context) {
		this(context, null);
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets onDraw run even though a ViewGroup normally skips drawing itself.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG );
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentLayout);
		setMaxLevel(typedArray.getInteger(1, 5));
		setLevelPadding(typedArray.getDimension(2, 0));
		setLevelColor(typedArray.getColor(3, Color.GRAY));
		setLevelWidth(typedArray.getDimension(4, 0));
		setPaddingSize(typedArray.getDimension(6, UnitUtils.dpToPx(context, 0)));
		// Must stay after the other setters, since those only invalidate and never recompute the
		// padding.
		setLevel(typedArray.getInteger(0, 0));
		typedArray.recycle();
	}

	public void setLevel(int level) {
		// Worked example: maxLevel 5, level 2, levelPadding 10px and paddingSize 4px give
		// this.level 3 and padding 34px on each side; a level equal to maxLevel leaves just
		// paddingSize.
		this.level = maxLevel - level;
		// The int cast truncates the float result toward zero.
		int padding = (int) (this.level * levelPadding + paddingSize);
		setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
		invalidate();
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
		invalidate();
	}

	public void setLevelPadding(float levelPadding) {
		this.levelPadding = levelPadding;
		invalidate();
	}

	public void setLevelColor(int levelColor) {
		this.levelColor = levelColor;
		invalidate();
	}

	public void setLevelWidth(float levelWidth) {
		this.levelWidth = levelWidth;
		invalidate();
	}

	public void setPaddingSize(float paddingSize) {
		this.paddingSize = paddingSize;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		super.setBackgroundColor(backgroundColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
	}

	@SuppressWarnings("unused")
	private void drawLevelLines(Canvas c, int level) {
		paint.setColor(levelColor);

		int width = getWidth(), height = getHeight();
		float w1 = levelWidth;
		float p2p = levelPadding * level;
		paint.setStrokeWidth(level == 0 ? w1 * 2 : w1);
		c.drawLine(p2p, 0, p2p, height, paint);
		c.drawLine(width - p2p, 0, width - p2p, height, paint);
	}

}
