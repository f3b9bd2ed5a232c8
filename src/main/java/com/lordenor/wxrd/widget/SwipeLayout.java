package com.lordenor.wxrd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

/**
 * Layout to intercept touch event for swipe right
 * 
 */
public class SwipeLayout extends RelativeLayout {

	/**
	 * Velocity is in px per second and both distances are raw pixels, so the physical swipe length
	 * varies with screen density.
	 */
	private static final int MIN_VELOCITY = 300;
	private static final int MIN_DISTANCE = 350;
	private static final int MAX_OFFSET = 100;

	public SwipeLayout(Context context) {
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is tracked and then passed on unchanged, so children still receive the whole
		// gesture.
		trackVelocity(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getRawX();
			startY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float endX = ev.getRawX();
			float endY = ev.getRawY();

			// distanceX keeps its sign so that only rightward swipes qualify, while vertical drift
			// is measured both ways.
			int distanceX = (int) (endX - startX);
			int distanceY = (int) Math.abs(startY - endY);
			int velocity = getScrollVelocity();

			if (distanceX > distanceY && distanceX > MIN_DISTANCE) {
				if (MAX_OFFSET > distanceY && velocity > MIN_VELOCITY) {
					if (null != swipeListener) {
						swipeListener.run();
						// Dropping the tracker restarts velocity measurement from the next event.
						releaseVelocityTracker();
						// No second swipe in this gesture; ACTION_DOWN resets startX.
						startX = Float.MAX_VALUE;
					}
				}
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** init VelocityTracker and add ev */
	private void trackVelocity(MotionEvent ev) {
		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	/**  release VelocityTracker */
	private void releaseVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/** get current velocity */
	private int getScrollVelocity() {
		// 1000 gives pixels per second. The absolute value drops direction, which distanceX
		// already checks.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/** the Runnable when swiped */
	private Runnable swipeListener;

	/** the VelocityTracker */
	private VelocityTracker velocityTracker;

	/** the start X when down event */
	private float startX;

	/** the start Y when down event */
	private float startY;

	public void setSwipeListener(Runnable swipeListener) {
		this.swipeListener = swipeListener;
	}
}
