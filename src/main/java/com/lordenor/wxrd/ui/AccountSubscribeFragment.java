/*
 * Shows subscribable accounts grouped by category: a RecyclerView of categories beside a
 * pull-to-refresh list of the accounts in the selected category. onActivityCreated wires the views
 * and loads the categories. Their callback builds typeAdapter and selects category 0, and
 * selecting a category requests "subscribe_list" with the category id and a page number.
 * onListLoaded fills or appends to one shared list adapter and adds or removes a banner header.
 * Failures go through handleListError, which puts FrameView into an empty or retry state. Otto
 * events update single rows and reload the categories once the network returns.
 */
package com.lordenor.wxrd.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.listener.LoginHelper;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.list.adapter.AccountSubscribeListAdapter;
import com.lordenor.wxrd.list.recycler.AccountSubscribeTypeRecyclerAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class AccountSubscribeFragment extends MyFragment implements AdapterView.OnItemClickListener, SubscribeTabFragment.OnTabClickListener, PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

	@ID(id = R.id.rv_recycler)
	private RecyclerView recyclerView;

	@ID(id = R.id.lv_item_list)
	private PullToRefreshListView listView;

	@ID(id = R.id.fv_frame)
	private FrameView frameView;

	private View headerView;

	private AccountSubscribeTypeRecyclerAdapter typeAdapter;
	private AccountSubscribeListAdapter listAdapter;

	/**
	 * selectedPosition indexes typeAdapter; page is the page number last requested for that
	 * category, starting at 1.
	 */
	private int selectedPosition;
	private int page;
	ImageView bannerImage;
	/**
	 * Starts at 1 and is replaced by the server's banner_type; the banner click passes it to
	 * HotSpotListCompatFragment.
	 */
	private int bannerType = 1;

	public static Fragment newInstance(String word) {
		Fragment fragment = new AccountSubscribeFragment();
		Bundle args = new Bundle();
		args.putString("word", word);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_subscribe, container, false);
		// Must run before onActivityCreated, which uses the annotated fields.
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		frameView.setEmptyDrawable(null);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setDividerHeight(0);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated once; showBanner adds and removes this same instance as a list header.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_subscribe_hot_banner, null);
		bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner_image);
		headerView.setOnClickListener(view ->
				openHotSpotList(view));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The list cannot load first, because selectCategory reads the category id from
		// typeAdapter, which exists only after this call succeeds.
		loadCategories();
	}

	private void openHotSpotList(View view) {
		Fragment fragment = HotSpotListCompatFragment.newInstance(true, bannerType);
		MoreActivity.startFragment(getActivity(), fragment);
	}

	final void loadCategories() {
		frameView.setProgressShown(true);
		RxHttp.callItems(this, "subscribe_category", SubscribeItem.class, this::onCategoriesLoaded, this::onCategoriesFailed);
	}

	private void onCategoriesLoaded(ArrayList<SubscribeItem> subscribeItems, Boolean aBoolean, Map<String, String> map) {
		// The response can arrive after the fragment has left its activity, so it is dropped then.
		if (getActivity() == null) return;
		recyclerView.setAdapter(typeAdapter = new AccountSubscribeTypeRecyclerAdapter(getActivity(), subscribeItems, recyclerView));
		typeAdapter.setOnItemClickListener(this::onTypeItemClick);
		// Selecting index 0 starts the first list load.
		selectCategory(0);
	}

	private void onTypeItemClick(View view, int position) {
		// Tapping the category already selected does nothing; onTabClick is the path that reloads
		// it.
		if (position !=  selectedPosition) {
			selectCategory(position);
		}
	}

	private void onCategoriesFailed(boolean refresh, HttpException e) {
		if (getActivity() == null) return;
		// When refresh is true, the runnable set below makes the retry button fetch the categories
		// again.
		handleListError(false, e, null);
		if (refresh || e == null) {
			frameView.setRepeatRunnable(() -> loadCategories());
		}
	}

	private void selectCategory(int position) {
		recyclerView.scrollToPosition(position);
		selectedPosition = position;
		typeAdapter.setSelection(position);
		listView.setFooterShown(true);
		frameView.setProgressShown(true);
		String id = typeAdapter.getItem(position).id;
		// Resetting to 1 makes the next pull-up ask for page 2.
		page = 1;
		// The varargs become the array id, page, which is kept and reused unchanged by the retry
		// runnables.
		loadSubscribeList(true, id, page);
	}

	private void loadSubscribeList(boolean refresh, Object... params) {
		listView.setFooterShown(true);
		RxHttp.callParams(this, "subscribe_list",
				map -> onListLoaded(refresh, params, map),
				(aBoolean, e) -> onListError(refresh, params, aBoolean, e),
				params);
	}

	private void onListLoaded(boolean refresh, Object[] params, Map<String, String> map) {
		if (getActivity() == null) return;
		// Boolean.valueOf gives false for null or any text other than "true" (case ignored), so a
		// missing hasnext hides the footer.
		boolean hasnext = Boolean.valueOf(map.get("hasnext"));
		String results = map.get("items");
		String banner_img = map.get("banner_img");

		// An unparsable banner_type is logged and bannerType keeps its previous value.
		try {
			String banner_type = map.get("banner_type");
			if (!TextUtils.isEmpty(banner_type))
				bannerType = Integer.parseInt(banner_type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<SubscribeItem> list = JsonUtils.toList(results, SubscribeItem.class);
		if (list.size() > 0) {
			// The adapter is created only once and reused across categories, so a refresh clears
			// it before the new page is added.
			if (refresh && listAdapter != null) {
				listAdapter.clearItems();
			}
			if (listAdapter == null) {
				listAdapter = new AccountSubscribeListAdapter(getActivity(), list);
				listAdapter.setOnSubscribeListener(this::toggleSubscribe);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.addAll(list);
			}
			showBanner(banner_img);
			listView.setFooterShown(hasnext);
			frameView.setContainerShown(true);
			listView.onRefreshComplete();
		} else {
			// An empty page is reported with code 5, which handleListError turns into the empty
			// view.
			HttpException e = new HttpException("没有数据了", "没有数据了", 5);
			handleListError(false, e, params);
		}
	}

	private void toggleSubscribe(TextView textView, SubscribeItem item) {
		// A logged-out user is sent to login with request code 1, and nothing is subscribed.
		if (!App.isLogin()) {
			Fragment fragment = this;
			LoginHelper.startLoginForFragmentResult(fragment, 1);
			return;
		}
		// Inverts the current state: a subscribed account is unsubscribed.
		boolean subscribe = !item.isSub;
		ServerUtils.subscribeAccount(getActivity(), textView, item, subscribe, item.account, String.valueOf(item.id), AccountSubscribeFragment::doNothing);
	}

	static void doNothing() {
	}

	private void onListError(boolean refresh, Object[] params, boolean aBoolean, HttpException e) {
		handleListError(refresh, e, params);
	}

	private void showBanner(String banner_img) {
		// A header count of 2 or more is treated as the banner already being in the list.
		int headersCount = listView.getRefreshableView().getHeaderViewsCount();
		if (!TextUtils.isEmpty(banner_img)) {
			if (headersCount < 2) {
				ImageLoaderHelper.getInstance().displayPlaceholder(bannerImage, banner_img);
				listView.getRefreshableView().addHeaderView(headerView);
				// Sizing waits for the first layout pass, when the measured width is known, and
				// the listener removes itself so it runs only once.
				bannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(11)
					public void onGlobalLayout() {
						// fit the banner to the measured width at a fixed aspect ratio
						int width = bannerImage.getMeasuredWidth();
						ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
						lp.width = width;
						// For example, a measured width of 1070 gives a height of 230.
						lp.height = (int) (width * 0.21495327102803738);
						bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bannerImage.requestLayout();
						bannerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			} else {
				ImageLoaderHelper.getInstance().displayPlaceholder(bannerImage, banner_img);
			}
		} else {
			// Without a banner URL, the header is removed if it is present.
			if (headersCount > 1) {
				listView.getRefreshableView().removeHeaderView(headerView);
			}
		}
	}

	private void handleListError(boolean refresh, HttpException e, Object[] params) {
		if (getActivity() == null) return;
		listView.onRefreshComplete();
		// Code -1 and any other code both set a runnable that reloads the same params. Codes 4 and
		// 5 show the empty view instead, for example the empty page from onListLoaded.
		switch (e.code) {
			case -1:
				frameView.setRepeatRunnable(() -> retryListLoad(refresh, params));
				break;
			case 4:
			case 5:
				frameView.setEmptyShown(true);
				break;
			default:
				frameView.setRepeatRunnable(() -> reloadList(refresh, params));
				break;
		}
	}

	final void retryListLoad(boolean refresh, Object[] params) {
		loadSubscribeList(refresh, params);
	}

	final void reloadList(boolean refresh, Object[] params) {
		loadSubscribeList(refresh, params);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		// Paging is done only outside the first category; in category 0, pulling up requests
		// nothing.
		if (selectedPosition != 0) {
			// No next page while a category's first page is still loading.
			if (listAdapter == null || listAdapter.getCount() == 0 || frameView.isStateShown(FrameView.STATE_PROGRESS)) {
				return;
			}
			// page is incremented before the request, so after page 1 the request is for page 2. A
			// failed request keeps the new number inside params for the retry.
			String id = typeAdapter.getItem(selectedPosition).id;
			loadSubscribeList(false, id, ++page);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		// Pull-down always restarts the current category at page 1 and clears the list once the
		// data arrives.
		String id = typeAdapter.getItem(selectedPosition).id;
		page = 1;
		loadSubscribeList(true, id, page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so the header count is subtracted: with 2
		// headers, position 2 maps to adapter item 0.
		SubscribeItem item = listAdapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
		if (item != null) {
			Bundle args = new Bundle();
			args.putString("title", item.name);
			args.putString("account_id", String.valueOf(item.id));
			MoreActivity.startFragmentActivity((Activity) getActivity(), AccountDetailFragment.class, args);
		}
	}

	@Subscribe
	public void onSubscribeEvent(SubscribeEvent event) {
		// Events without an item are ignored; otherwise the matching row is refreshed in place.
		if (event == null || event.item == null) {
			return;
		}
		SubscribeItem subscribeItem = event.item;
		if (listAdapter != null) {
			listAdapter.updateItem(subscribeItem);
		}
	}

	@Subscribe
	public void onNetEvent(NetEvent event) {
		// Categories are reloaded only if they have never loaded and the network is now available.
		if (typeAdapter == null) {
			if (RxHttp.checkNetWork()) {
				loadCategories();
			}
		}
	}

	@Override
	public void onTabClick(int position) {
		// Reselects the current category, which restarts it at page 1 and skips the same-position
		// check in onTypeItemClick.
		selectCategory(selectedPosition);
	}
}
