package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text on a flat round bubble: a filled circle of the background colour with an inner circle of
 * the flat colour.
 */
public class TextViewFlat extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int flatBackground;
	private int flatColor;

	public TextViewFlat(Context context) {
		this(context, null);
	}

	public TextViewFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlatBackgroud(int color) {
		flatBackground = color;
		invalidate();
	}

	public void setFlatColor(int color) {
		flatColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		paint.setColor(flatBackground);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(flatColor);
		canvas.drawCircle(cx, cy, radius * 0.85f, paint);
		super.onDraw(canvas);
	}
}
