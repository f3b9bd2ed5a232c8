/*
 * A ViewPager whose touch handling swallows exceptions thrown by the base class. Each override
 * logs the stack trace and returns false, meaning the event was not handled, instead of letting
 * the exception propagate.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		try {
			// Only IllegalArgumentException is caught here, while the intercept and dispatch
			// overrides catch any Exception.
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
