/*
 * Binds to a ViewPager and builds one equal-width tab per adapter page, each a TextView wrapped in
 * a LinearLayout. While the pager scrolls, onPageScrolled stores the position and offset, and
 * dispatchDraw slides a 2dp bar under the tabs by that amount. onPageSelected moves the selected
 * state and text colour. Each pager callback is passed on to the optional listener after the strip
 * updates. Tabs are built only in setViewPager, so the pager needs its adapter before that call.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

/**
 * Tab strip of a ViewPager: one title per page from the adapter, an indicator under the current
 * tab that follows the scroll, and an optional badge drawable beside a tab title.
 */
public class PagerStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Left page of the current scroll. Together with currentOffset, the fraction scrolled towards
	 * the next page, it places the indicator.
	 */
	private int currentPosition;
	private float currentOffset;

	public PagerStrip(Context context) {
		this(context, null);
	}

	public PagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		indicatorPaint.setColor(App.getResourcesColor(R.color.green));
	}

	public void setViewPager(ViewPager pager) {
		if (null != viewPager) {
			// Unhooks the previous pager so it no longer drives this strip.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		createTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	private void createTabs() {
		// Drops the old tabs. With no adapter the strip stays empty and dispatchDraw draws no
		// indicator.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		if (null == adapter) {
			return;
		}
		// The selected state comes first. ColorStateList takes the first matching set, and the
		// empty set matches every state, so this order is what makes a selected tab green.
		int[][] states = {{android.R.attr.state_selected}, {}};
		int[] colors = {App.getResourcesColor(R.color.green), App.getResourcesColor(R.color.main_font_color)};
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(new ColorStateList(states, colors));
			tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
			LinearLayout tabLayout = new LinearLayout(getContext());
			tabLayout.setGravity(Gravity.CENTER);
			tabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tabLayout.setOnClickListener(v -> viewPager.setCurrentItem(position));
			// Zero width with weight 1 gives each tab an equal share. dispatchDraw relies on this
			// when it divides the width by the tab count.
			addView(tabLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		updateSelected();
	}

	private TextView getTab(int index) {
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		// Relies on the structure built in createTabs: each child is a wrapper whose first child
		// is the title.
		return (TextView) ((LinearLayout) getChildAt(index)).getChildAt(0);
	}

	private void updateSelected() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getTab(i).setSelected(i == currentPosition);
		}
		invalidate();
	}

	/** 在tab标题右侧显示角标 */
	public void showBadge(int index, @DrawableRes int res) {
		TextView tab = getTab(index);
		if (null != tab) {
			// The gap between title and badge is twice the indicator height, which is 4dp.
			tab.setCompoundDrawablePadding(indicatorHeight * 2);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
		}
	}

	public void hideBadge(int index) {
		TextView tab = getTab(index);
		if (null != tab) {
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	public void showTabBadge(int index, @DrawableRes int res) {
		showBadge(index, res);
	}

	public void hideTabBadge(int index) {
		hideBadge(index);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (0 == count) {
			return;
		}
		float tabWidth = getWidth() / (float) count;
		// Example: width 300 with 3 tabs gives 100 per tab. Position 0 at offset 0.5 draws the bar
		// from 50 to 150, halfway between the first two tabs.
		float left = (currentPosition + currentOffset) * tabWidth;
		canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		invalidate();
		if (null != pageChangeListener) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		currentOffset = 0;
		updateSelected();
		if (null != pageChangeListener) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (null != pageChangeListener) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
