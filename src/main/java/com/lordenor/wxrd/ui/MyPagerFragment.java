/*
 * Hosts a tabbed pager whose pages are fragments created by reflection from class names.
 * newInstance3 stores the title text, the tab titles and the page class names in the arguments,
 * and onCreate reads them back. onCreateView inflates the layout and lets ViewHelper fill the @ID
 * fields, then onActivityCreated sets up the title bar and builds the pages. Pages that implement
 * OnPagerCreateListener receive the pager right after they are constructed.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.list.adapter.SimpleFragmentPagerAdapter;
import com.lordenor.wxrd.widget.CustomViewPager;
import com.lordenor.wxrd.widget.PagerStrip;
import com.lordenor.wxrd.widget.TitleBar;

public class MyPagerFragment extends MyFragment {
	private static final String KEY_VALUES = "values";
	private static final String KEY_TITLES = "titles";
	private static final String KEY_TITLE = "title";
	@ID(id = R.id.vp_pager)
	private CustomViewPager viewPager;
	@ID(id = R.id.ps_strip)
	private PagerStrip pagerStrip;
	@ID(id = R.id.titlebar_container)
	private TitleBar titleBar;
	private String title;
	/**
	 * Parallel arrays: values[i] is the class name for the tab titled titles[i].
	 */
	public String[] titles, values;
	private SimpleFragmentPagerAdapter pagerAdapter;

	/**
	 * @param title 标题栏文字
	 * @param titles 显示的标题
	 * @param c 各页对应的Fragment类[对应与titles顺序]
	 */
	public static Fragment newInstance3(@StringRes int title, String[] titles, Class<? extends MyFragment>[] c) {
		Fragment fragment = new MyPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TITLE, App.getStr(title));
		bundle.putStringArray(KEY_TITLES, titles);
		// With null classes KEY_VALUES is not stored, so values stays null and every page in
		// initPages becomes a placeholder.
		if (c != null) {
			String[] classNameList = new String[c.length];
			for (int i = 0, len = c.length; i < len; i++) {
				classNameList[i] = c[i].getName();
			}
			bundle.putStringArray(KEY_VALUES, classNameList);
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString(KEY_TITLE);
			titles = bundle.getStringArray(KEY_TITLES);
			values = bundle.getStringArray(KEY_VALUES);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_center, container, false);
		ViewHelper.init(this, view, true);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar.setTitle(title);
		// The back button finishes the hosting activity.
		titleBar.setBackListener(v -> {
			getActivity().finish();
		});
		initPages();
	}

	private void initPages() {
		// The page count follows titles; if values is shorter, the extra slots throw and get
		// placeholder pages.
		Fragment[] items = new Fragment[titles.length];
		for (int i = 0, len = items.length; i < len; i++) {
			try {
				// Each class needs a public no-argument constructor. If loading fails, its slot
				// gets an empty placeholder page and the exception is printed.
				items[i] = (Fragment) Class.forName(values[i]).newInstance();
				// The pager has no adapter yet at this point, since setAdapter runs after the
				// loop.
				if (items[i] instanceof OnPagerCreateListener) {
					((OnPagerCreateListener) items[i]).onPagerCreate(viewPager);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (items[i] == null) {
					items[i] = new Fragment();
				}
			}
		}
		// Uses the child fragment manager so the pages are nested inside this fragment.
		pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), items, titles);
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound only after the pager has its adapter.
		pagerStrip.setViewPager(viewPager);
	}

	public interface OnPagerCreateListener {
		void onPagerCreate(ViewPager pager);
	}
}
