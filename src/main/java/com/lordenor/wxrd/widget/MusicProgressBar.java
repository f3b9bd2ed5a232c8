/*
 * Draws a horizontal slider from max and progress, and turns touches back into a progress value.
 * The thumb radius follows the view height, so onDraw and onTouchEvent use the same span, from one
 * radius in from the left edge to one radius in from the right. A change made by touch is reported
 * to the listener; setProgress only redraws.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * Horizontal slider: a track, its filled part and a thumb that is dragged along it.
 */
public class MusicProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;
	private OnProgressChangeListener listener;

	public interface OnProgressChangeListener {
		void onProgressChanged(MusicProgressBar bar, int max, int progress);
	}

	public MusicProgressBar(Context context) {
		this(context, null);
	}

	public MusicProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		// Kept at least 1 so the divisions by max in onDraw and onTouchEvent never divide by zero.
		this.max = Math.max(1, max);
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}

	private float thumbRadius() {
		return getHeight() / 2f - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Prefers a height of 24dp. At density 2 that is 48px, which gives a thumb radius of 23.
		int height = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = thumbRadius();
		float start = radius;
		float end = getWidth() - radius;
		float cy = getHeight() / 2f;
		// Example: width 300, radius 23 and progress 50 of 100 put the thumb at 23 + 254 * 50 /
		// 100 = 150. A touch at x 150 maps back to 50.
		float x = start + (end - start) * progress / max;
		paint.setStrokeWidth(radius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(start, cy, end, cy, paint);
		paint.setColor(App.getResourcesColor(R.color.green));
		canvas.drawLine(start, cy, x, cy, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, cy, radius, paint);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawCircle(x, cy, radius, paint);
		// Restored so the white thumb on the next draw is filled rather than drawn as an outline.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN falls through on purpose, so the press itself moves the thumb. The
				// parent is told not to intercept, so a scrolling container cannot take over the
				// drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				float radius = thumbRadius();
				float width = getWidth() - 2 * radius;
				int value = width <= 0 ? 0 : Math.round((event.getX() - radius) / width * max);
				value = Math.max(0, Math.min(max, value));
				if (value != progress) {
					progress = value;
					invalidate();
					if (null != listener) {
						listener.onProgressChanged(this, max, progress);
					}
				}
				return true;
			default:
				return true;
		}
	}
}
