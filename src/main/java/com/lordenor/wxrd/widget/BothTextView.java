/*
 * Draws a second, right-aligned text after the normal TextView drawing, with the label's text size
 * and, when bothDefault is set, its current colour. Its right end is the inner edge of the right
 * padding, moved left past any right compound drawable and the drawable padding, and it is centred
 * vertically in the whole view height.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row with the label as its text and a value drawn at its right end, left of any right
 * compound drawable.
 */
public class BothTextView extends TextView {
	private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence rightText;
	private int rightTextColor;
	/** 为true时右侧文字与左侧文字同色 */
	private boolean bothDefault;

	public BothTextView(Context context) {
		this(context, null);
	}

	public BothTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The right text colour is captured from the label at construction; later label colour
		// changes reach it only through bothDefault.
		rightTextColor = getCurrentTextColor();
	}

	public void setRightText(CharSequence text) {
		rightText = text;
		invalidate();
	}

	public void setRightText(@StringRes int res) {
		setRightText(getResources().getString(res));
	}

	public void setRightTextColor(int color) {
		rightTextColor = color;
		invalidate();
	}

	public void setBothDefault(boolean bothDefault) {
		this.bothDefault = bothDefault;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TextUtils.isEmpty(rightText)) {
			return;
		}
		rightPaint.setTextSize(getTextSize());
		rightPaint.setColor(bothDefault ? getCurrentTextColor() : rightTextColor);
		rightPaint.setTextAlign(Paint.Align.RIGHT);
		float right = getWidth() - getPaddingRight();
		// Index 2 of the compound drawables is the right one.
		Drawable drawableRight = getCompoundDrawables()[2];
		if (null != drawableRight) {
			right -= drawableRight.getBounds().width() + getCompoundDrawablePadding();
		}
		Paint.FontMetrics metrics = rightPaint.getFontMetrics();
		float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2f;
		canvas.drawText(rightText.toString(), right, baseline, rightPaint);
	}
}
