/*
 * Shows a paged list of exchange or withdrawal records, with the int `type` argument choosing
 * between them. onActivityCreated shows progress and asks RxHttp for page 1. The reply goes either
 * to onRecordsLoaded, which creates the adapter on the first page and appends later pages, or to
 * onLoadError, which shows an empty state, a full-frame retry or a footer retry. Pulling from the
 * list end requests `page + 1`. `page` moves forward only after that request succeeds, so a retry
 * re-sends the same parameters.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callerio.news.listener.LoginHelper;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.ExchangeRecords;
import com.lordenor.wxrd.list.adapter.ExchangeRecordsAdapter;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase.Mode;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase.OnRefreshListener;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView.InternalListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提现记录
 */

public class ExchangeRecordsFragment extends TitleBarFragment implements OperatListener, OnRefreshListener<PullToRefreshListView.InternalListView> {
	/**
	 * The argument key is "name", but it holds an int. readArguments leaves `type` at 0 when no
	 * arguments were set.
	 */
	public  static final String ARG_TYPE = "name";
	private int type = 0;
	private TitleBar titleBar4;
	@ID(id = R.id.lv_list)
	protected PullToRefreshListView listView;
	@ID(id = R.id.fv_frame)
	private FrameView frameView;
	private ExchangeRecordsAdapter adapter;
	/**
	 * Holds the last page actually shown. It is set to 1 just before the first request and
	 * incremented only by a successful later page.
	 */
	private int page;

	/**
	 * This is called from onCreate, so `type` is already set when onActivityCreated picks the
	 * title and when showEmptyState picks its layout.
	 */
	public void readArguments() {
		if (getArguments() == null) return;
		type = getArguments().getInt(ARG_TYPE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exchange_records, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar4 = getTitleBar();
		titleBar4.setTitle(type == 2 ? R.string.wx_changerecords_title : R.string.take_the_money_records);
		// Only the pull from the end is enabled, so onPullUpToRefresh is the only refresh callback
		// that does any work.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		frameView.setProgressShown(true);
		titleBar4.setLoading(true);
		// Assigns `page = 1` inline and sends two parameters, `(type, 1)`. Later pages send three.
		loadRecords(type,page=1);
	}

	/**
	 * A `type` of 2 shows the frame's custom layout, whose tv_exchange_try button opens a web
	 * page. Every other type shows the standard empty icon and the hint text.
	 */
	private void showEmptyState() {
		frameView.setProgressShown(false);
		if (type == 2) {
			frameView.setCustomLayoutShown(true);
			frameView.setCustomClickListener(R.id.tv_exchange_try, v -> {
				onBackClicked(v);
			});
		} else {
			frameView.setEmptyShown(true);
			frameView.setEmptyIcon(R.drawable.no_exchange_filter);
			frameView.setEmptyInfo(R.string.hint_no_take_money_records);
		}
	}

	private void onBackClicked(View v) {
		Bundle arguments = new Bundle();
		arguments.putString("title", App.getStr(R.string.alipay_take_records));
		arguments.putString("url", NetWorkConfig.buildAlipayWithdrawUrl());
		launchFragment(WebAdFragment.class, arguments);
	}

	/**
	 * Opens the fragment in MoreActivity only when logged in. Otherwise it starts login for a
	 * result with request code 1, and the fragment is not opened afterwards by this code.
	 */
	protected <T extends MyFragment> void launchFragment(Class<T> cls, Bundle arguments) {
		if (App.isLogin()) {
			MoreActivity.startFragmentActivity((Activity) getActivity(), cls, arguments);
		} else {
			LoginHelper.startLoginForFragmentResult(this, 1);
		}
	}


	private void loadRecords(Object...params) {
		// The error lambda captures the exact `params` array, so both retry paths repeat the same
		// request instead of rebuilding it from the current `page`.
		RxHttp.callItems(this, "exchange_records", ExchangeRecords.class, this::onRecordsLoaded, (repeat, httpException) -> onLoadError(params, repeat, httpException), params);
	}

	private void onRecordsLoaded(ArrayList<ExchangeRecords> objects, Boolean arg2, Map<String, String> arg3) {
		if(getActivity() == null) return;
		titleBar4.setLoading(false);

		// The first successful reply creates the adapter and leaves `page` at 1. A pull-up then
		// requests page 2, and on success `page++` makes it 2.
		if (adapter == null) {
			adapter = new ExchangeRecordsAdapter(getActivity(), objects);
			listView.setAdapter(adapter);
		}
		else {
			page++;
			adapter.addAll(objects);
		}
		// The second callback argument decides whether the list footer stays visible after this
		// page.
		listView.setFooterShown(arg2);
		listView.onRefreshComplete();

		frameView.setContainerShown(true);
	}

	private void onLoadError(Object[] params, boolean param2, HttpException httpException) {
		if(getActivity() == null) return;

		titleBar4.setLoading(false);
		listView.onRefreshComplete();

		// The footer retry is used only when rows are already shown. With an empty list, the retry
		// goes on the frame instead. For code -1 with rows present, nothing beyond stopping the
		// refresh happens.
		switch (httpException.code) {
			case -1:
				if (adapter == null || adapter.isEmpty()) {
					frameView.setRepeatRunnable(() -> retryFromError(params));
				}
				break;
			case 4:
			// Codes 4 and 5 are not retried. An empty list shows the empty state, and a filled
			// list just drops the footer.
			case 5:
				if (adapter == null || adapter.isEmpty()) {
					showEmptyState();
				}
				else {
					listView.setFooterShown(false);
				}
				break;
			default:
				//其它情况
				if (adapter == null || adapter.isEmpty()) {
					frameView.setRepeatRunnable(() -> retryFromError(params));
				}
				else {
					listView.setFooterTryListener(() -> retryFromFooter(params));
				}
				break;
		}

	}

	private void retryFromError(Object[] params) {
		loadRecords(params);
	}

	private void retryFromFooter(Object[] params) {
		loadRecords(params);
	}

	/**
	 * Only event 5 is acted on, and only while the fragment is still attached to an activity.
	 */
	@Override public void onOperation(int event, Bundle arg2) {
		if (5 == event && getActivity() != null) {
			getActivity().finish();
		}
	}


	@Override public void onPullDownToRefresh(PullToRefreshBase<InternalListView> refreshView) {

	}

	@Override public void onPullUpToRefresh(PullToRefreshBase<InternalListView> refreshView) {
		// The adapter is created only after page 1 succeeds. Until then a pull-up is ignored,
		// which keeps a second request from running alongside the first load.
		if(adapter!=null)
			loadRecords(type,(page+1),1);
	}
}
