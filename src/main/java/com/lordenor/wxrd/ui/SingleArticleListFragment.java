/*
 * Shows one channel's article list, with pull-to-refresh at both ends and a button to subscribe to
 * the channel. Each load queries the local database first. Only when that query returns no rows
 * does loadData ask the server through ArticleUtils, and a successful response makes it query the
 * database again, so the table, not the response list, feeds the adapter. The first non-empty
 * result creates the adapter; later results either prepend newer items behind a marker row or
 * append older ones. Subscription state is read from the channel table when the view is built and
 * written back after a successful add_channels request.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.ChannelSubscribeEvent;
import com.lordenor.wxrd.event.ListLoadCompleteEvent;
import com.lordenor.wxrd.event.RecordArticleEvent;
import com.lordenor.wxrd.event.StartDownEvent;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.ExceptionUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.DismissListView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Must be built with newInstance: onCreate fills channel only from the arguments, and later
 * callbacks dereference it.
 */
public class SingleArticleListFragment extends TitleBarFragment implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {
	@ID(id = R.id.fv_frame)
	FrameView frameView;
	@ID(id = R.id.lv_home_list)
	PullToRefreshListView listView;
	@ID(id = R.id.ll_bottom_panel)
	View bottomPanel;
	ChannelItem channel;
	String channelName;
	String channelId;
	/** 定时刷新 */
	private Runnable pendingRunnable;
	HomeListAdapter adapter;
	/**
	 * Set by the server-fallback runnable in loadData, and true only when that fallback ran for an
	 * initial load with both times -1; while true, refreshIfExpired does not start its automatic
	 * refresh.
	 */
	boolean initialLoad;
	/**
	 * Last id sent by onPullDownToRefresh; pulling again with the same id ends at once instead of
	 * repeating the query.
	 */
	private String lastKey;
	private static final long RELOAD_DELAY_MS = 1000;
	/** 刷新恢复 */
	private Article placeholderArticle;
	/**
	 * Index where refreshAdapterList inserts its marker row; a negative value skips the marker.
	 */
	private int refreshPosition;
	private static final int STATE_IDLE = 0;
	/**
	 * Set to STATE_REFRESHING by startRefreshing and to STATE_LOADING by refreshIfExpired, and
	 * reset to STATE_IDLE by a pull-up.
	 */
	private int refreshState;
	private static final int STATE_REFRESHING = 1;
	/**
	 * Stays 0 unless arguments are present; it is passed to the adapter and copied into item.from
	 * on click.
	 */
	int listFrom = 0;
	private static final int STATE_LOADING = 2;
	/**
	 * Passed on in ChannelSubscribeEvent after a successful subscription.
	 */
	boolean shouldUpdate;

	public static SingleArticleListFragment newInstance(ChannelItem channel, boolean update) {
		SingleArticleListFragment pageFragment = new SingleArticleListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", channel);
		bundle.putBoolean("update", update);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			channel = args.getParcelable("item");
			// The string form is the selection argument for every article query; if it is empty,
			// loadData returns before doing anything.
			channelId = String.valueOf(channel.id);
			channelName = channel.name;
			shouldUpdate = args.getBoolean("update");
			listFrom = 17;
		}
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_single_article_list, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TextView subscribeView = (TextView) view.findViewById(R.id.tv_add_channel);
		DbHelper.existsAsync(MyTable.CONTENT_URI_COLUMN, "id=?", new String[] { String.valueOf(channel.id) }, exist -> updateSubscribeState(subscribeView, exist));
	}

	private void updateSubscribeState(final TextView subscribeView, final Boolean exist) {
		// Unboxes the Boolean from existsAsync; an already-subscribed channel hides the bottom
		// panel.
		if (exist) {
			bottomPanel.setVisibility(View.GONE);
		}
		// The row count of the channel table becomes a provisional sort value. The click listener
		// is attached only after the count arrives, so taps before then do nothing.
		DbHelper.countAsync(MyTable.CONTENT_URI_COLUMN, null, null, count -> {
			channel.sort = count;
			channel.is_use = exist ? 1 : 0;
			subscribeView.setEnabled(!exist);
			subscribeView.setText(exist ? R.string.already_subscribe : R.string.just_add);
			subscribeView.setOnClickListener(v -> {
				onSubscribeClick(subscribeView, v);
			});
		});
	}

	private void onSubscribeClick(final TextView subscribeView, View v) {
		subscribeChannel(subscribeView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(channel.name);
		// BOTH lets onPullDownToRefresh and onPullUpToRefresh both fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		((ListView) listView.getRefreshableView()).setDividerHeight(0);

		frameView.setEmptyInfo(R.string.empty_channel_list_info);
		frameView.setErrorInfo(null);
		frameView.setErrorIcon(R.drawable.img_default);
		frameView.setErrorShown(true);
		// -1 for both times means no bounds: a full-screen progress view and the unfiltered
		// first-page query.
		loadData(-1L, -1L, null, null);
	}

	private void subscribeChannel(final TextView subscribeView) {
		setLoading(true);
		HttpManager.requestWithParams(null, "add_channels", new HttpManager.ResponseParamsListener() {

			@Override
			public void onSuccess(boolean key, int from, Map<String, String> header, String result) {
				// The response can arrive after the fragment is detached, in which case the UI is
				// left alone.
				if (getActivity() != null) {
					setLoading(false);
					if (key) {
						ToastUtils.showPromptRes(R.string.add_complete);
						subscribeView.setEnabled(false);
						subscribeView.setText(R.string.already_subscribe);
						bottomPanel.setVisibility(View.GONE);
						channel.is_use = 1;
						RunUtils.runInBackground(() -> {
							// The new channel gets the highest existing sort plus one, so it goes
							// last; with no cursor or no row, 10000 is used and the sort becomes
							// 10001. The upsert and the event run off the UI thread.
							Cursor cursor = App.getAppResolver().query(MyTable.CONTENT_URI_COLUMN, new String[] { "MAX(sort) as sort" }, null, null, null);
							int sort = 10000;
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									sort = cursor.getInt(0);
								}
								cursor.close();
							}
							channel.sort = sort + 1;
							DbHelper.upsert(channel, "id=?", String.valueOf(channel.id));
							BusProvider.post(new ChannelSubscribeEvent(channel, shouldUpdate));
						});
					}
				}
			}

			@Override
			public void onFail(boolean error, Exception ex) {
				setLoading(false);
			}
		}, channel.id);
	}

	/**
	 * minTime and maxTime of -1 mean unbounded. newestId with minTime loads newer rows, and
	 * oldestId with maxTime loads older rows.
	 */
	private void loadData(final long minTime, final long maxTime, final String newestId, final String oldestId) {

		Loger.logError("loadData_minTime:" + minTime + " maxTime:" + maxTime);

		if (getActivity() == null || TextUtils.isEmpty(channelId)) {
			return;
		}

		if (-1L == maxTime && -1L == minTime) {
			frameView.setProgressShown(true);
		}

		// A maxTime means older rows are being loaded, which is shown by the list footer.
		if (-1L != maxTime) {
			listView.setFooterShown(true);
		}

		// The runnable runs only if the database query finds no rows.
		loadArticles(channelId, newestId, oldestId, 10, new Runnable() {
			public void run() {
				initialLoad = -1L == minTime && -1L == maxTime;
				if (-1L != maxTime) {
					listView.setFooterShown(true);
				}
				ArticleUtils.requestArticleList(this, channelId, minTime, maxTime, newestId, oldestId, (success, list, msg, httpException) -> runOnUiThread2(() -> {
					Loger.logToLogcat(SingleArticleListFragment.this, "Result_加载内容");
					if (success) {
						Loger.logToLogcat(SingleArticleListFragment.this, "请求成功:success");
						// Queries again with the response size as the limit. The callback is null,
						// so an empty second query cannot start another network request.
						loadArticles(channelId, newestId, oldestId, list.size(), null);
					} else if (httpException != null) {
						// A failed older-rows load with a list already shown gets a retry action
						// in the footer.
						if (adapter != null && -1L != maxTime) {
							listView.setFooterTryListener(() -> loadData(minTime, maxTime, newestId, oldestId));
						} else if (adapter == null) {
							// With no list yet: offline and an error code other than 5 or 4 shows
							// the repeat view; any other case shows the empty view with
							// tap-to-retry.
							if (!RxHttp.checkNetWork() && 5 != httpException.code && 4 != httpException.code) {
								frameView.setRepeatRunnable(() -> {
									frameView.setProgressShown(true);
									loadData(minTime, maxTime, newestId, oldestId);
								});
							} else {
								frameView.setEmptyShown(true);
								frameView.setEmptyListener(v -> {
									frameView.setProgressShown(true);
									loadData(minTime, maxTime, newestId, oldestId);
								});
								BusProvider.post(new ListLoadCompleteEvent());
							}
						}
					} else {
						if (adapter == null) {
							if (RxHttp.checkNetWork()) {
								frameView.setEmptyShown(true);
								frameView.setEmptyListener(v -> {
									frameView.setProgressShown(true);
									loadData(minTime, maxTime, newestId, oldestId);
								});
								BusProvider.post(new ListLoadCompleteEvent());
							} else {
								frameView.setRepeatRunnable(() -> {
									frameView.setProgressShown(true);
									loadData(minTime, maxTime, newestId, oldestId);
								});
							}
						} else {
							// A failure with no exception and a list already shown only hides the
							// footer and reports the error.
							if (-1L != maxTime) {
								listView.setFooterShown(false);
								ExceptionUtils.reportError(null, "分栏:" + channelName + " 上拉没有刷新出数据");
							} else {
								// 下拉刷新
								if (-1L != minTime) {
									ExceptionUtils.reportError(null, "分栏:" + channelName + " 下拉没有刷新出数据");
								}
							}

						}
					}
					// Reached for every outcome, so the pull indicator always stops.
					listView.onRefreshComplete();
				}));
			}

		});

	}

	/**
	 * 从数据库加载文章列表
	 */
	private void loadArticles(String channel_id, String newestId, String oldestId, int size, Runnable refreshComplete) {

		// Rows with oid above newestId, newest first, at most size of them.
		if (!TextUtils.isEmpty(newestId) && adapter != null) {
			queryArticles(channel_id, "a=? and oid>?", newestId, "oid DESC limit " + size + " offset 0", refreshComplete);
			Loger.logToLogcat(this, "加载下拉列表");
			return;
		}

		if (!TextUtils.isEmpty(oldestId) && adapter != null) {
			Loger.logToLogcat(this, "加载上拉列表");
			queryArticles(channel_id, "a=? and oid<?", oldestId, "oid DESC limit " + size + " offset 0", refreshComplete);
			return;
		}

		Loger.logToLogcat(this, "加载列表");
		// The channel id is bound twice so the query fits the two-argument shape of queryArticles;
		// the limit stays 10 and size is ignored.
		queryArticles(channel_id, "a=? and a=?", channel_id, "oid DESC limit 10 offset 0", refreshComplete);

	}

	/**
	 * 更新list列表
	 */
	private void queryArticles(String channel_id, String seleton, String newestId, String order, Runnable refreshComplete) {
		// An empty second argument skips the query, and refreshComplete then never runs.
		if (!TextUtils.isEmpty(newestId)) {
			DbHelper.queryList(new Article(), seleton, new String[] { channel_id, newestId }, order, list -> onArticlesLoaded(refreshComplete, list));
		}
	}

	private void onArticlesLoaded(Runnable refreshComplete, ArrayList list) {
		boolean dataAvailable = false;
		// A null or empty list counts as no data, which lets the server fallback run.
		if (list != null && list.size() > 0) {
			dataAvailable = true;
			Loger.logToLogcat(this, "加载内容_loadMoreData");
			if (null == adapter) {
				initArticlesForAdapter(list);
			} else {
				if (list != null) {
					initNewArticles(list);
				}
			}
		} else if (!HttpManager.isNetworkAvailable()) {
			// With no data and no network, the footer and indicator are cleared on the next UI
			// pass.
			listView.post(() -> finishLoadMore());
		}
		if (!dataAvailable && refreshComplete != null) {
			refreshComplete.run();
		}
	}

	final void finishLoadMore() {
		listView.setFooterShown(false);
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		if (adapter != null) {
			// The adapter's last id and time become oldestId and maxTime, so this pull fetches
			// older rows.
			final String key = adapter.getLastId();
			Loger.logError("下拉刷新列表:" + key);
			if (lastKey != null && lastKey.equals(key)) {
				if (listView != null) {
					listView.onRefreshComplete();
				}
				return;
			}
			lastKey = key;
			Loger.logToLogcat(this, "下拉刷新列表");
			loadData(-1L, adapter.getLastTime(), null, key);
		} else if (listView != null) {
			listView.post(this::finishRefreshing);
		}
	}

	final void finishRefreshing() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		if (HttpManager.isNetworkAvailable() && adapter != null) {
			refreshPosition = 0;
			refreshState = STATE_IDLE;
			// Fetches rows newer than the adapter's first id, with its first time as minTime; the
			// marker position is reset to the top.
			loadData(adapter.getFirstTime(), -1L, adapter.getFirstId(), null);
			Loger.logToLogcat(this, "上拉刷新列表");
		} else if (listView != null) {
			// Without network or a list, a no-network crouton is shown after 300 ms and the
			// indicator stops.
			listView.postDelayed(this::showNetworkError, 300);
		}
	}

	final void showNetworkError() {
		PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.no_network_info), R.id.rl_container);
		listView.onRefreshComplete();
	}

	private void initNewArticles(final ArrayList<Article> list) {
		ArticleUtils.initArticles(list, (articles, isRefresh) -> {
			appendArticles(list, articles, isRefresh);
		});
	}

	private void appendArticles(final ArrayList list, final ArrayList articles, final boolean isRefresh) {
		if (articles != null && (!articles.isEmpty())) {

			Loger.logInfo("加载更多数据:" + articles.size());

			if (adapter != null) {

				final Article firstArticle = (Article) articles.get(0);
				final long dateId = adapter.getFirstTime();
				// Example: adapter first time 1000 and new first behot_time 1200 gives 200 >= 0,
				// so the rows are prepended; with 900 they are appended as footer data. If the
				// first time is not positive, the rows are dropped.
				if (0 < dateId) {
					boolean overlapping = firstArticle.behot_time - dateId >= 0;

					if (overlapping) {

						// Prepending is delayed 300 ms on the list's queue.
						listView.postDelayed(() -> this.refreshAdapterList(articles), 300);

					} else {
						adapter.addFooterData(articles);
						Loger.logInfo("addFootData");
					}

				}
			}

		} else {
			Loger.logInfo("加载更多数据时,无数据:" + list.size());
		}
		// Runs whether or not rows were added.
		listView.onRefreshComplete();
	}

	final void refreshAdapterList(ArrayList list) {
		if (adapter != null) {
			ArrayList<Article> currentList = adapter.getItems();
			// The previous marker is removed first, so the list returned by getItems keeps at most
			// one marker added here.
			if (placeholderArticle != null) {
				currentList.remove(placeholderArticle);
			}
			Loger.logInfo("refreshPosition:" + refreshPosition);
			if (refreshPosition >= 0) {
				// The marker row is built with new Article(9).
				placeholderArticle = new Article(9);
				currentList.add(refreshPosition, placeholderArticle);
			}
			adapter.addHeaderData(list);
			PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.update_item, list.size()), R.id.rl_container);
		}
	}

	private void initArticlesForAdapter(final ArrayList<Article> list) {
		ArticleUtils.initArticles(list, (articles, isAppend) -> {
			createAdapter(articles, isAppend);
		});
	}

	private void createAdapter(ArrayList list, boolean isAppend) {
		if (getActivity() != null) {
			final DismissListView dismissListView = new DismissListView(listView.getRefreshableView());
			// Wraps the inner list so swipe-dismiss and the adapter share one view.
			adapter = new HomeListAdapter(getActivity(), (ArrayList<Article>) list, listFrom, 0, channelId, listView.getRefreshableView());
			listView.setAdapter(adapter);
			dismissListView.setOnDismissListener(this::onArticleDismissed);
			adapter.setOnRefreshListener(this::startRefreshing);

			adapter.setOnArticleClickListener(new HomeListAdapter.OnArticleClickListener() {

				@Override
				public void onArticleClick(View view, Article item) {
					// A special_id opens the special list. Article types 0 and 2 open
					// WebViewActivity with request code 1, and any other type opens the ad page
					// and logs a click.
					if (!TextUtils.isEmpty(item.special_id)) {
						MoreActivity.startFragment(getActivity(), SpecialListFragment.newInstance(channelId, channelName, item.special_id));
					} else if (item.article_type == 0 || 2 == item.article_type) {
						Bundle bundle = new Bundle();
						item.from = listFrom;
						item.catid = channelId;
						bundle.putLong("time", System.currentTimeMillis());
						bundle.putParcelable("item", item);
						bundle.putString("article_look_from", "special");
						WebViewActivity.startForResult(SingleArticleListFragment.this, getActivity(), bundle, 1);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("title", item.title);
						bundle.putString("url", item.url);
						bundle.putString("webview_thumb", item.thumb);
						MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
						ServerUtils.collectAdEvent(3, "click", 1, item.ad_id);
					}
				}

				@Override
				public void onDislikeClick(View view, int position, Article item) {
					ArticleUtils.dislikeItem(dismissListView, view, position, item.id);
				}

				@Override
				public void onKeywordClick(View view, String special_id) {

				}

			});

			// The first article's behot_time decides expiry, with the current time as the fallback
			// for an empty list; for example, behot_time 5000 checks 5000 one second later.
			long id = System.currentTimeMillis();
			if (list != null && (!list.isEmpty())) {
				Article article = (Article) list.get(0);
				id = article.behot_time;
			}

			final long dateId = id;
			// The runnable is stored so onDestroyView can cancel it.
			listView.postDelayed(pendingRunnable = () -> {
				refreshIfExpired(dateId);
			}, RELOAD_DELAY_MS);

			frameView.setContainerShown(true);
			BusProvider.post(new ListLoadCompleteEvent());
			listView.onRefreshComplete();
		}
	}

	private void onArticleDismissed(int position) {
		ToastUtils.showStringResToast(R.string.dismiss_info);
		// The item is read before removeItem, because the position would then point at a different
		// row.
		final Article article = adapter.getItem(position);
		RunUtils.runInBackground(() -> deleteArticle(article));
		adapter.removeItem(position);
	}

	private void deleteArticle(Article article) {
		if (article != null) {
			App.getAppContext().getContentResolver().delete(MyTable.CONTENT_URI_HOTSPOT, "a=? and id=?", new String[] { channelId, article.id });
		}
	}

	final void startRefreshing() {
		refreshState = STATE_REFRESHING;
		listView.setRefreshing(true);
	}

	private void refreshIfExpired(long id) {
		boolean shouldRefresh = ArticleUtils.isArticleExpired(channelName, id);

		// An automatic refresh starts only if no initial server fetch just happened, the network
		// is up and the first item is expired.
		if (!initialLoad && HttpManager.isNetworkAvailable() && shouldRefresh) {
			initialLoad = false;
			refreshState = STATE_LOADING;
			Loger.logToLogcat(this, "首次加载数据时刷新列表:" + channelName + " 刷新时间:" + System.currentTimeMillis());
			listView.setRefreshing(true);
		}
		Loger.logToLogcat(this, "准备刷新:" + shouldRefresh + " 初次刷新:" + initialLoad);
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending expiry check so it cannot touch the list after the view is gone.
		removeCallbacks(pendingRunnable);
		if (adapter != null) {
			releaseAdapter();
		}
		super.onDestroyView();
	}

	final void releaseAdapter() {
		final HomeListAdapter released = adapter;
		// The adapter field is cleared on the UI thread, and the release runs on a background thread.
		adapter = null;
		RunUtils.runInBackground(() -> {
			released.updateRecords();
			released.release();
		});
	}

	private void removeCallbacks(Runnable... runnables) {
		if (listView != null) {
			Loger.logToLogcat(this, "移除事件体" + channelName + " 时间:" + System.currentTimeMillis());
			if (runnables != null) {
				for (int i = 0; i < runnables.length; i++) {
					listView.removeCallbacks(runnables[i]);
				}
			}
		}
	}

	private void clearAdapter() {
		// Reads the field once, because this runs off the UI thread and releaseAdapter may null
		// the field meanwhile.
		final HomeListAdapter current = adapter;
		if (current != null) {
			current.updateRecords();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code used when an article was opened in WebViewActivity.
		if (1 == requestCode) {
			App.clearUserInfo();
		}
	}

	@Subscribe
	public void onStartDownEvent(StartDownEvent event) {
		// Redraws only when the adapter reports a download item.
		if (adapter != null && adapter.hasDownloadItem()) {
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onRecordArticleEvent(RecordArticleEvent ev) {
		if (adapter != null) {
			// updateRecords runs off the UI thread through clearAdapter.
			RunUtils.runInBackground(this::clearAdapter);
		}
	}

}
