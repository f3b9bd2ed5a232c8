/*
 * Shows the people who tipped one article in a pull-to-refresh list. The first page loads on
 * activity creation behind a progress view; pull-down reloads page 1 and pull-up asks for page +
 * 1. A result creates, replaces or extends the adapter, and page moves only once a page arrives.
 * Codes 4 and 5 mean no (more) data. Other failures put a retry on the footer when items are
 * shown, or a full-screen retry otherwise.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.RewardBean;
import com.lordenor.wxrd.list.adapter.ArticleRewardsAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;

/**
 * People who tipped an article (arg "id"), page by page (article_reward_list).
 */
public class ArticleRewardsFragment extends TitleBarFragment implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {
	/**
	 * Filled by ViewHelper.init from the inflated layout.
	 */
	@ID(id = R.id.fv_frame)
	private FrameView frameView;
	@ID(id = R.id.lv_list)
	private PullToRefreshListView listView;
	private ArticleRewardsAdapter adapter;
	private String articleId;
	/**
	 * Last page loaded successfully; a pull-up requests the one after it.
	 */
	private int page = 1;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refreshlist_expand, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("打赏榜");
		articleId = getArguments().getString("id");
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		frameView.setProgressShown(true);
		loadRewards(1);
	}

	private void loadRewards(int requestPage) {
		// The request gets the article id, then the page number.
		RxHttp.callItems(this, "article_reward_list", RewardBean.class,
				(list, hasNext, extras) -> onRewardsLoaded(requestPage, list, hasNext),
				(showToast, e) -> onLoadFailed(requestPage, e), articleId, requestPage);
	}

	private void onRewardsLoaded(int requestPage, ArrayList<RewardBean> list, boolean hasNext) {
		if (null == getActivity()) {
			return;
		}
		listView.onRefreshComplete();
		// The first success creates the adapter whatever page it was for.
		if (null == adapter) {
			listView.setAdapter(adapter = new ArticleRewardsAdapter(getActivity(), list));
		} else if (1 == requestPage) {
			adapter.replaceAll(list);
		} else {
			adapter.addAll(list);
		}
		// Example: page 2 arrives, page becomes 2, and the next pull-up asks for 3.
		page = requestPage;
		listView.setFooterShown(hasNext);
		// An empty result on page 1 shows the empty state instead of an empty list.
		if (adapter.isEmpty()) {
			frameView.setEmptyShown(true);
		} else {
			frameView.setContainerShown(true);
		}
	}

	private void onLoadFailed(int requestPage, HttpException e) {
		if (null == getActivity()) {
			return;
		}
		listView.onRefreshComplete();
		boolean hasItems = null != adapter && !adapter.isEmpty();
		if (4 == e.code || 5 == e.code) {
			// 没有(更多)数据
			if (hasItems && requestPage > 1) {
				listView.setFooterShown(false);
			} else {
				if (null != adapter) {
					adapter.clearItems();
				}
				frameView.setEmptyShown(true);
			}
		} else if (hasItems) {
			// Both retries ask for the same page that failed.
			listView.setFooterTryListener(() -> loadRewards(requestPage));
		} else {
			frameView.setRepeatRunnable(() -> loadRewards(requestPage));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		loadRewards(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		loadRewards(page + 1);
	}
}
