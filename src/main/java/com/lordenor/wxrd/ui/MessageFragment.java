/*
 * Message centre built on MyPagerFragment: a factory reuses the pager's argument bundle and adds
 * the tab to open first. After the activity is created it finds the pager, strip and title bar in
 * the inflated layout, selects that tab and adds a green "clear" text item to the title bar.
 * Tapping it forwards the title bar to the page showing at that moment, if that page implements
 * OnTitleMenuSelectListener. A listener given to setViewLoadListener is called once with the
 * strip; a static copy carries it over to an instance the host builds itself.
 */
package com.lordenor.wxrd.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.OnTitleMenuSelectListener;
import com.lordenor.wxrd.listener.ViewLoadListener;
import com.lordenor.wxrd.widget.PagerStrip;
import com.lordenor.wxrd.widget.TitleBar;

/**
 * Message centre: the pager of {@link MyPagerFragment} opened on a chosen tab, with a title-bar
 * "clear" item handed to the current page. The page is started by class name, so the view-load
 * listener set on the instance is also kept for the instance the host creates.
 */
public class MessageFragment extends MyPagerFragment {
	private static final String KEY_SELECTED_TAB = "selected_tab";
	/**
	 * Static, so it is shared by every instance; onActivityCreated clears it, so only the first
	 * instance created after setViewLoadListener can pick it up.
	 */
	private static ViewLoadListener pendingListener;
	private ViewLoadListener viewLoadListener;

	@SuppressWarnings("unchecked")
	public static MessageFragment newInstance2(@StringRes int title, String[] titles, Class[] pages, int selectedTab) {
		// Unchecked cast from the raw array: element types are not verified here.
		Fragment pager = MyPagerFragment.newInstance3(title, titles, (Class<? extends MyFragment>[]) pages);
		MessageFragment fragment = new MessageFragment();
		// Takes the bundle newInstance3 built for a throwaway pager, adds the tab index and hands
		// it to this fragment; it relies on newInstance3 having set arguments.
		Bundle args = pager.getArguments();
		args.putInt(KEY_SELECTED_TAB, selectedTab);
		fragment.setArguments(args);
		return fragment;
	}

	/** 页面创建后回调,参数为PagerStrip */
	public void setViewLoadListener(ViewLoadListener listener) {
		viewLoadListener = listener;
		pendingListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
		PagerStrip pagerStrip = (PagerStrip) view.findViewById(R.id.ps_strip);
		TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar_container);
		// A missing key reads as 0, the first tab.
		viewPager.setCurrentItem(getArguments().getInt(KEY_SELECTED_TAB));

		TextView clearMenu = new TextView(getActivity());
		clearMenu.setText("清空");
		clearMenu.setGravity(Gravity.CENTER);
		clearMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		clearMenu.setTextColor(App.getResourcesColor(R.color.green));
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		clearMenu.setPadding(padding, 0, padding, 0);
		clearMenu.setBackgroundColor(Color.TRANSPARENT);
		// The current item is read at click time, not when the item is built, so the clear action
		// follows page swipes.
		clearMenu.setOnClickListener(v -> onClearClicked(viewPager, titleBar));
		titleBar.addMenuView(clearMenu);

		// The instance field wins; the static copy is only a fallback, and it is cleared either
		// way so it cannot fire again for a later page.
		ViewLoadListener listener = null != viewLoadListener ? viewLoadListener : pendingListener;
		pendingListener = null;
		if (null != listener) {
			listener.onViewLoad(pagerStrip);
		}
	}

	private void onClearClicked(ViewPager viewPager, TitleBar titleBar) {
		Fragment page = getCurrentPage(viewPager.getCurrentItem());
		if (page instanceof OnTitleMenuSelectListener) {
			((OnTitleMenuSelectListener) page).onTitleMenuSelect(titleBar);
		}
	}

	/**
	 * Identifies the page by comparing each child fragment's class name with values[position]; if
	 * two tabs use the same class, the first match in the child manager's list is returned. It
	 * returns null when values is missing, the index is past its end or there are no child
	 * fragments.
	 */
	private Fragment getCurrentPage(int position) {
		if (null == values || position >= values.length || null == getChildFragmentManager().getFragments()) {
			return null;
		}
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (null != fragment && fragment.getClass().getName().equals(values[position])) {
				return fragment;
			}
		}
		return null;
	}
}
