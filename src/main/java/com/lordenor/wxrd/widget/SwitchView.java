/*
 * Draws an on/off switch whose knob position is a float from 0 to 1. The knob either jumps to the
 * checked state or animates there over 200ms. The track colour follows checked at once, so only
 * the knob moves during the animation. The view has no touch handling of its own, so a click
 * handler has to call toggle, which also reports to the listener.
 */
package com.lordenor.wxrd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * An iOS-style switch: a rounded track with a sliding knob. toggle() reports the change to the
 * listener; setChecked does not.
 */
public class SwitchView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;
	/** 0为关,1为开 */
	private float position;
	private ValueAnimator animator;
	private OnCheckedChangeListener listener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchView view, boolean isChecked);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked, boolean animate) {
		this.checked = checked;
		if (null != animator) {
			// Cancels a running animation so two animators never write position at once. The new
			// animation starts from wherever the knob stopped.
			animator.cancel();
		}
		float target = checked ? 1f : 0f;
		if (animate) {
			animator = ValueAnimator.ofFloat(position, target);
			animator.setDuration(200);
			animator.addUpdateListener(a -> {
				position = (float) a.getAnimatedValue();
				invalidate();
			});
			animator.start();
		} else {
			position = target;
			invalidate();
		}
	}

	public void toggle() {
		// checked is already flipped by setChecked, so the listener receives the new state.
		setChecked(!checked, true);
		if (null != listener) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Prefers 44 by 26dp.
		setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = h / 2f;
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		paint.setColor(checked ? App.getResourcesColor(R.color.green) : Color.LTGRAY);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float knobRadius = radius * 0.85f;
		// The knob centre runs from one radius in from the left (position 0) to one radius in from
		// the right (position 1). For example, w 88 and h 52 give radius 26, so the centre moves
		// from 26 to 62, plus padding.
		float cx = getPaddingLeft() + radius + (w - 2 * radius) * position;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, getPaddingTop() + radius, knobRadius, paint);
	}
}
