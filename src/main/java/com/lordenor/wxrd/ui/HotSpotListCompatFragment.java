/*
 * Uses the paged list base with the hot_account_list request and the layout named in its
 * annotation. The arguments decide whether a title bar wraps the list and which ranking type is
 * sent as the first request value. Each page of items is parsed into SubscribeItem lists, put into
 * the adapter, and then synced with subscription state. SubscribeEvent and pager selection sync it
 * again.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.list.adapter.HotAccountListAdapter;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.widget.TitleBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Ranking of hot public accounts with subscribe buttons: a page of the ranking pager, or opened
 * alone (with a title bar) from the subscription banner with its banner type.
 */
@AbsListFragmentCompat.Action(layout = R.layout.fragment_refreshlist_expand, url = "hot_account_list")
public class HotSpotListCompatFragment extends AbsListFragmentCompat<HotAccountListAdapter> implements RankingListFragment.OnPagerSelectListener {
	private static final String KEY_SHOW_TITLE = "showTitle";
	private static final String KEY_BANNER_TYPE = "banner_type";
	private boolean showTitle;

	/**
	 * Uses ranking type 1.
	 */
	public static Fragment newInstance(boolean showTitle) {
		return newInstance(showTitle, 1);
	}

	public static Fragment newInstance(boolean showTitle, int bannerType) {
		Fragment fragment = new HotSpotListCompatFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_SHOW_TITLE, showTitle);
		args.putInt(KEY_BANNER_TYPE, bannerType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onActivityCreated's first request, so that request already carries the type
		// from the arguments.
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			showTitle = args.getBoolean(KEY_SHOW_TITLE);
			// 请求的第一个值为榜单类型
			currentType = listId = args.getInt(KEY_BANNER_TYPE, 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = super.onCreateView(inflater, container, savedInstanceState);
		// Inside the ranking pager the list is returned without a title bar.
		if (!showTitle) {
			return content;
		}
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.color.app_bg);
		TitleBar titleBar = (TitleBar) inflater.inflate(R.layout.title_bar, layout, false);
		titleBar.setTitle("热门公众号");
		// Action 5 goes to the host activity if it handles it, else the base finishes the
		// activity.
		titleBar.setBackListener(v -> sendAction(5, null));
		// Bar height comes from the actionBar_Size dimension.
		layout.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) App.getDimension(R.dimen.actionBar_Size));
		layout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return layout;
	}

	@Override
	public void onResult(boolean refresh, String json) {
		// The list is parsed by JsonUtils.fetchList and handed to onAccountsLoaded.
		JsonUtils.fetchList(json, SubscribeItem.class, list -> onAccountsLoaded(refresh, list));
	}

	private void onAccountsLoaded(boolean refresh, ArrayList<SubscribeItem> list) {
		// A null list leaves the adapter as it was; the base has already ended the pull.
		if (null == getActivity() || null == list) {
			return;
		}
		if (null == adapter) {
			listView.setAdapter(adapter = new HotAccountListAdapter(getActivity(), list));
		} else if (refresh) {
			adapter.replaceAll(list);
		} else {
			adapter.addAll(list);
			// Only a load-more advances page. Example: after the first load page is 1 and a
			// pull-up asks for 2; once it arrives page becomes 2, so the next pull-up asks for 3.
			page++;
		}
		// Runs after every change to the items, so new rows show the current subscription state.
		adapter.syncSubscribes();
	}

	@Subscribe
	public void onSubscribeEvent(SubscribeEvent event) {
		if (null != event && null != adapter) {
			adapter.updateSubscribe(event.item);
		}
	}

	@Override
	public void onPagerSelected(int position) {
		if (null != adapter) {
			adapter.syncSubscribes();
		}
	}
}
