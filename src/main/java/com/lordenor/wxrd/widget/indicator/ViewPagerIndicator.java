/*
 * Draws one dot for each page of the attached ViewPager in a centred row. The current page's dot
 * uses the app's green and the others a translucent light grey. setViewPager moves the page-change
 * listener from any earlier pager to the new one and reads its current item. After that,
 * onPageSelected keeps current in step and redraws. Until a pager with an adapter is attached, the
 * count is 0 and nothing is drawn.
 */
package com.lordenor.wxrd.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * A row of dots, one per page of a ViewPager, the current one filled.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius of 4dp in pixels. The gap between dot centres and the wrapped height are both 4
	 * radii.
	 */
	private final float radius;
	private ViewPager viewPager;
	private int current;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager viewPager) {
		if (null != this.viewPager) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		// The pager must not be null: its listener is registered and its current item is read
		// straight away.
		viewPager.addOnPageChangeListener(this);
		current = viewPager.getCurrentItem();
		invalidate();
	}

	private int getCount() {
		// Gives 0 when there is no pager or no adapter, which onDraw takes as nothing to draw. The
		// adapter count is read again on every draw.
		return null == viewPager || null == viewPager.getAdapter() ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec. With a wrap or at-most height spec, the height is at
		// most 4 radii, so the dots get a radius of space above and below.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (0 == count) {
			return;
		}
		float space = radius * 4;
		// Centres the row. Example: width 300, radius 8 gives space 32; with 3 pages, startX =
		// (300 - 64) / 2 = 118, so the centres are 118, 150 and 182, symmetric about 150.
		float startX = (getWidth() - space * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The mask keeps LTGRAY's colour channels and lowers its alpha to 0x80, so the other
			// dots are drawn at about half opacity.
			paint.setColor(i == current ? App.getResourcesColor(R.color.green) : 0x80FFFFFF & Color.LTGRAY);
			canvas.drawCircle(startX + i * space, cy, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only a settled page selection moves the filled dot; scroll progress is ignored.
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
