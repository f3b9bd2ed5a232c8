/*
 * Draws a badge after the normal image drawing: an optional drawable stretched over the badge box
 * and an optional text centred in it. The box size comes from the set width and height, grown to
 * fit the text and its side paddings, and its place from the gravity. Every setter stores its
 * value and invalidates, so a change shows on the next draw.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon with a badge: a drawable, optionally holding a text such as a count, near its top right.
 * Gravity 1 puts the badge inside the top-right corner; otherwise its centre lies
 * horizontalPadding from the right edge and verticalPadding from the top.
 */
public class BadgerImageView extends ImageView {
	public static final int GRAVITY_OFFSET = 0;
	public static final int GRAVITY_TOP_RIGHT = 1;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean badgerEnable;
	private Drawable badgerDrawable;
	private int badgerWidth, badgerHeight;
	private int badgerGravity;
	private String text;
	private int textLeftPadding, textRightPadding;
	private int horizontalPadding, verticalPadding;

	public BadgerImageView(Context context) {
		this(context, null);
	}

	public BadgerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The default text size is 10 scaled pixels; setTextSize later sets it in raw pixels.
		textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
	}

	public void setBadgerEnable(boolean enable) {
		badgerEnable = enable;
		invalidate();
	}

	public void setBadgerDrawable(Drawable drawable) {
		badgerDrawable = drawable;
		invalidate();
	}

	public void setBadgerWidth(int width) {
		badgerWidth = width;
		invalidate();
	}

	public void setBadgerHeight(int height) {
		badgerHeight = height;
		invalidate();
	}

	public void setBadgerGravity(int gravity) {
		badgerGravity = gravity;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(int px) {
		textPaint.setTextSize(px);
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextLeftPadding(int padding) {
		textLeftPadding = padding;
		invalidate();
	}

	public void setTextRightPadding(int padding) {
		textRightPadding = padding;
		invalidate();
	}

	public void setHorizontalPadding(int padding) {
		horizontalPadding = padding;
		invalidate();
	}

	public void setVerticalPadding(int padding) {
		verticalPadding = padding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!badgerEnable) {
			return;
		}
		boolean hasText = !TextUtils.isEmpty(text);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		int width = badgerWidth;
		int height = badgerHeight;
		if (hasText) {
			// Example: badgerWidth 20 and text measuring 14 px with paddings 4 and 4 give width
			// 22; height grows to at least the font's ascent-to-descent span.
			width = Math.max(width, (int) textPaint.measureText(text) + textLeftPadding + textRightPadding);
			height = Math.max(height, (int) (metrics.descent - metrics.ascent));
		} else if (0 == width || 0 == height) {
			return;
		}
		int left, top;
		if (GRAVITY_TOP_RIGHT == badgerGravity) {
			left = getWidth() - width;
			top = 0;
		} else {
			// Example: view width 100, horizontalPadding 10 and box width 22 give left 79, so the
			// box centre sits at x 90; top likewise centres the box on verticalPadding.
			left = getWidth() - horizontalPadding - width / 2;
			top = verticalPadding - height / 2;
		}
		if (null != badgerDrawable) {
			badgerDrawable.setBounds(left, top, left + width, top + height);
			badgerDrawable.draw(canvas);
		}
		if (hasText) {
			// Ascent is negative, so this baseline centres the text's ascent-to-descent span in
			// the box; x is the middle of the space between the two text paddings, matching the
			// centre alignment set in the constructor.
			float baseline = top + (height - metrics.ascent - metrics.descent) / 2f;
			canvas.drawText(text, left + textLeftPadding + (width - textLeftPadding - textRightPadding) / 2f, baseline, textPaint);
		}
	}
}
