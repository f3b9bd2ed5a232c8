/*
 * Shows the user's favorited articles as a paged list. onActivityCreated sets up the title bar,
 * the list that refreshes only by pulling from the end, and the empty state, then requests page 1
 * through RxHttp.callItems with the "user_favorite" key. A successful page goes to showResult,
 * which creates the adapter on the first data, and otherwise replaces the items on reset or
 * appends them and advances currentPage. A failure goes to handleError, which picks a retry hook
 * by error code. A pull-up loads currentPage + 1, and the Otto handlers for a favorite refresh or
 * a restored network reload from page 1.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.event.FavoriteEvent;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscription;

public class MyFavoriteFragment extends TitleBarFragment implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {
	@BindView(R.id.fv_frame)
	FrameView mFrameView;
	@BindView(R.id.lv_home_list)
	PullToRefreshListView mListview;
	private HomeListAdapter adapter;
	/**
	 * Read from the "from" argument in onCreate and passed to the new HomeListAdapter; it stays 0
	 * when there are no arguments.
	 */
	private int from;
	/**
	 * Last page whose items are shown. It is reset to 1 before each full reload and incremented in
	 * showResult only when a non-reset page is appended.
	 */
	private int currentPage;
	private TitleBar titleBar;
	int pendingCount = 0;
	boolean isLoading = false;
	private Subscription subscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
			from = bundle.getInt("from");
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refreshlist, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar = getTitleBar();
		titleBar.setTitle(R.string.wx_myfavorite_title);
		// Only a pull from the bottom triggers loading; onPullDownToRefresh is empty.
		mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListview.setOnRefreshListener(this);

		mListview.getRefreshableView().setDividerHeight(0);
		mFrameView.setEmptyIcon(R.drawable.no_favorite_filter);
		mFrameView.setEmptyInfo(R.string.no_favorite_info);
		mFrameView.setEmptySubtitle(R.string.no_favorite_sub_info);
		mFrameView.setProgressShown(true);
		currentPage = 1;
		// reset is true so the result replaces the items rather than appending; showLoading is
		// false because this load is not triggered by an event.
		loadData(true, false, 1);
	}

	@Override
	public void onDestroyView() {
		// The refresh, empty and error listeners are detached before the base class tears the
		// views down; the null checks cover views that were never bound.
		if (mListview != null) mListview.setOnRefreshListener(null);
		if (mFrameView != null) {
			mFrameView.setEmptyListener(null);
			mFrameView.setErrorListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (subscription != null) subscription.unsubscribe();
		super.onDestroy();
	}

	/**
	 * @param reset 重置
	 * @param showLoading 是否为事件触发的重新加载
	 * @param page 页码
	 */
	private void loadData(final boolean reset, final boolean showLoading, int page) {
		// The title bar spinner is switched off again in both showResult and handleError.
		titleBar.setLoading(true);
		// Both callbacks capture this call's reset, showLoading and page, so every retry hook in
		// handleError repeats exactly the same request.
		RxHttp.callItems(this, "user_favorite", Article.class, (list, hasMore, params) -> {
			showResult(reset, list, hasMore, params);
		}, (isVerifyCode, error) -> handleError(reset, showLoading, page, (Boolean) isVerifyCode, error), page);
	}

	private void showResult(boolean reset, final ArrayList<Article> list, final Boolean hasMore, final Map<String, String> params) {
		// The response can arrive after the fragment detaches; getActivity() is then null and the
		// result is dropped.
		if (getActivity() == null) return;
		titleBar.setLoading(false);

		// The first successful response creates the adapter from its list whatever reset is, so
		// currentPage is not advanced for that page.
		if (adapter == null) {
			adapter = new HomeListAdapter(getActivity(), list, from, 3);
			mListview.setAdapter(adapter);
			adapter.setOnArticleClickListener(new HomeListAdapter.OnArticleClickListener() {

				@Override
				public void onArticleClick(View v, Article item) {

					Bundle bundle = new Bundle(3);
					// Sets item.from to 10 on the item itself before it is parcelled into the
					// bundle for WebViewActivity.
					item.from = 10;
					bundle.putLong("time", System.currentTimeMillis());
					bundle.putParcelable("item", item);
					WebViewActivity.start(getActivity(), bundle);
				}

				@Override
				public void onDislikeClick(View v, int position, Article item) {
					// Passes the article id with a null callback; the shown list is not changed
					// here.
					ArticleUtils.favoriteArticle(item.id, null);
				}

				@Override
				public void onKeywordClick(View v, String channelCode) {
				}
			});

			mFrameView.setContainerShown(true);
		} else {
			// Example: after page 1, a pull-up loads page 2 with reset false, and on success the
			// items are appended and currentPage goes from 1 to 2. A failed pull-up leaves
			// currentPage at 1, so the next pull asks for page 2 again.
			if (reset)
				adapter.setItems(list);
			else {
				currentPage++;
				adapter.addItems(list);
			}
			mFrameView.setContainerShown(true);
		}
		// The load-more footer follows the server's has-more flag, and onRefreshComplete ends the
		// pull gesture.
		mListview.setFooterShown(hasMore);
		mListview.onRefreshComplete();
	}

	final void handleError(final boolean reset, final boolean showLoading, int page, boolean isVerifyCode, HttpException e) {
		if (getActivity() == null) return;
		titleBar.setLoading(false);

		// -1 sets a repeat action; 4 and 5 show the empty state or hide the footer; any other code
		// offers a full-page repeat or a footer retry.
		switch (e.code) { // 网络请求错误
			case -1:
				// When items are already shown, -1 changes nothing but ending the refresh.
				if (adapter == null || adapter.isEmpty()) mFrameView.setRepeatRunnable(() -> retry(reset, showLoading, page));
				break;
			case 4:
			case 5:
				if (adapter == null || adapter.isEmpty()) {
					mFrameView.setEmptyShown(true);
					mFrameView.setEmptyListener(v -> onEmptyClick(reset, showLoading, page, v));
				} else {
					ArrayList<Article> list = adapter.getItems();
					// An event-triggered reload on page 1 that leaves fewer than 2 items falls
					// back to the empty view; for example one remaining item, showLoading true and
					// currentPage 1 shows it.
					if (showLoading && currentPage == 1 && list != null && list.size() < 2) {
						mFrameView.setEmptyShown(true);
						mFrameView.setEmptyListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onErrorClick(reset, showLoading, page, v);
							}
						});
					} else {
						// Otherwise the existing items stay and the load-more footer is hidden.
						mListview.setFooterShown(false);
					}
				}
				break;
			default:
				if (adapter == null || adapter.isEmpty()) {
					mFrameView.setRepeatRunnable(() -> onRepeat(reset, showLoading, page));
				} else { // adapter数据大于0条 直接提示
					mListview.setFooterTryListener(() -> onFooterTry(reset, showLoading, page));
				}
				break;
		}

		// Runs for every error code, so the pull gesture does not stay in its refreshing state.
		mListview.onRefreshComplete();
	}

	/**
	 * retry, onEmptyClick, onErrorClick, onRepeat and onFooterTry all call loadData again with the
	 * captured arguments; they differ only in which view hook calls them.
	 */
	final void retry(boolean reset, boolean showLoading, int page) {
		loadData(reset, showLoading, page);
	}

	final void onEmptyClick(boolean reset, boolean showLoading, int page, View v) {
		loadData(reset, showLoading, page);
	}

	private void onErrorClick(boolean reset, boolean showLoading, int page, View v) {
		loadData(reset, showLoading, page);
	}

	final void onRepeat(boolean reset, boolean showLoading, int page) {
		loadData(reset, showLoading, page);
	}

	final void onFooterTry(boolean reset, boolean showLoading, int page) {
		loadData(reset, showLoading, page);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		// Until the first successful load there is no adapter, so pull-ups do nothing.
		if (adapter != null) {
			loadData(false, false, currentPage + 1);
		}
	}

	@Subscribe
	public void favoriteEvent(FavoriteEvent event) {
		// Only events with refresh set trigger a reload from page 1; showLoading is true so
		// handleError may fall back to the empty view.
		if (event.refresh) {
			currentPage = 1;
			loadData(true, true, 1);
		}
	}

	@Subscribe
	public void onNetEvent(NetEvent event) {
		// Reloads only while the frame shows the repeat state and the network check passes.
		if (mFrameView.isStateShown(FrameView.STATE_REPEAT) && RxHttp.checkNetWork()) {
			currentPage = 1;
			loadData(true, true, 1);
		}
	}
}
