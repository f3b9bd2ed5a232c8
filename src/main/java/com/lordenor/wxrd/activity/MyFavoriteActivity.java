/*
 * Shows a paged list of the user's favorite articles. onCreate binds the views and requests page 1
 * of "user_favorite" through RxHttp, and pulling up from the end fetches the next page. Results go
 * to onLoadSuccess, which builds the HomeListAdapter on the first response and afterwards replaces
 * or appends items. The second RxHttp callback passes an HttpException to onLoadFinished, which
 * picks an empty, retry or footer state from its code. The page field is reset to 1 when a
 * FavoriteEvent asks for a reload, or when the network returns while the retry state shows.
 */
package com.lordenor.wxrd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.event.FavoriteEvent;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.widget.DismissListView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class MyFavoriteActivity extends MyActivity
		implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

	/**
	 * page is the last page shown and advances only when an appended page loads; pageSize 10 is
	 * handed to the adapter.
	 */
	private int pageSize = 10, page;
	private HomeListAdapter adapter;

	@BindView(R.id.titlebar_container)
	TitleBar mTitleBar;
	@BindView(R.id.fv_frame)
	FrameView mFrameView;
	@BindView(R.id.lv_home_list)
	PullToRefreshListView mListview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite_refreshlist);
		ButterKnife.bind(this);
		setupStatusBar();
		mTitleBar.setTitle(R.string.wx_myfavorite_title);
		// Only pulling up from the end of the list triggers loading; onPullDownToRefresh is empty.
		mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListview.setOnRefreshListener(this);
		((ListView) mListview.getRefreshableView()).setDividerHeight(0);
		mFrameView.setEmptyIcon(R.drawable.no_favorite_filter);
		mFrameView.setEmptyInfo(R.string.no_favorite_info);
		mFrameView.setEmptySubtitle(R.string.no_favorite_sub_info);
		mFrameView.setProgressShown(true);
		mTitleBar.setBackListener(this::onBackClicked);
		page = 1;
		loadPage(true, false, page);
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	private void onBackClicked(View v) {
		finish();
	}

	private void loadPage(final boolean canShowProgress, final boolean canShowLoading,
			final int page) {
		mTitleBar.setLoading(true);
		// canShowProgress becomes onLoadSuccess's parseHtml flag, which chooses between replacing
		// and appending. canShowLoading and page only reach the error path.
		RxHttp.callItems(this,"user_favorite", Article.class, (articles, more, extras) -> onLoadSuccess(canShowProgress, articles, more, (Map) extras), (isFirst, httpException) -> onLoadFinished(canShowProgress, canShowLoading, page, isFirst, httpException),page);
	}

	private void onLoadSuccess(final boolean parseHtml, final ArrayList<Article> articles,
			final Boolean moreable, final Map<String, Object> extras) {
		mTitleBar.setLoading(false);
		// The first response builds the adapter whatever the flag says and leaves page unchanged;
		// for example, the initial load of page 1 keeps page at 1.
		if (adapter == null) {
			DismissListView dismisshelper = new DismissListView(
					(ListView) mListview.getRefreshableView());
			mListview.setAdapter(adapter = new HomeListAdapter(this, articles, pageSize, 3));
			dismisshelper.setOnDismissListener(this::onItemDismissed);
			adapter.setOnArticleClickListener(new HomeListAdapter.OnArticleClickListener() {

				@Override
				public void onArticleClick(View v, Article article) {
					Bundle bundle = new Bundle(3);
					article.from = 10;
					bundle.putParcelable("item", article);
					bundle.putLong("time", System.currentTimeMillis());
					bundle.putString("article_look_from", "collect ");
					WebViewActivity.start(MyFavoriteActivity.this,bundle);
				}

				@Override
				public void onKeywordClick(View v, String key) {
				}

				@Override
				public void onDislikeClick(View dismissView, int position,
                                                    Article article) {
					// The dismiss animation removes the row through onItemDismissed.
					// favoriteArticle is called for the article id with a null second argument.
					dismisshelper.dismissView(dismissView, position);
					ArticleUtils.favoriteArticle(article.id, null);
				}
			});
			mFrameView.setContainerShown(true);
		} else {
			// true (page-1 reloads) replaces the list. false comes from onPullUpToRefresh: with
			// page 2 requested, success raises page from 1 to 2 and appends the items.
			if (parseHtml) {
				adapter.replaceAll(articles);
			} else {
				page++;
				adapter.addAll(articles);
			}
			mFrameView.setContainerShown(true);
		}
		// The footer follows the server's more flag.
		mListview.setFooterShown(moreable);
		mListview.onRefreshComplete();
	}

	private void onItemDismissed(int position) {
		adapter.removeItem(position);
		// Removing the last item switches the frame to its empty state.
		if (adapter.isEmpty()) {
			mFrameView.setEmptyShown(true);
		}
	}

	final void onLoadFinished(boolean parseHtml, boolean isPullToRefresh,
			int page, boolean isFirst, HttpException e) {
		mTitleBar.setLoading(false);
		// Codes 4 and 5 show the empty state, or hide the footer when items remain. -1 sets a
		// retry only when nothing is listed. Any other code offers retry in the footer when items
		// exist, and in the frame otherwise.
		switch (e.code) {
			default://未知异常
				if (adapter != null && !adapter.isEmpty()) {
					mListview.setFooterTryListener(
							() -> retryLoadAfterError(parseHtml, isPullToRefresh, page));
				} else {
					mFrameView.setRepeatRunnable(
							() -> retryLoadLater(parseHtml, isPullToRefresh, page));
				}
				break;
			case 4:
			case 5:
				if (adapter == null || adapter.isEmpty()) {
					mFrameView.setEmptyShown(true);
					mFrameView.setEmptyListener(
							v -> onRetryClicked(parseHtml, isPullToRefresh, page, v));
				} else {
					ArrayList<Article> articles = adapter.getItems();
					// this.page is the field, not the page parameter. On a pull-to-refresh error
					// while at page 1 with fewer than 2 items, the empty state replaces the list
					// instead of just hiding the footer.
					if (isPullToRefresh && this.page == 1 && articles != null
							&& articles.size() < 2) {
						mFrameView.setEmptyShown(true);
						mFrameView.setEmptyListener(
								v -> onEmptyRetryClicked(parseHtml, isPullToRefresh, page, v));
					} else {
						mListview.setFooterShown(false);
					}
				}
				break;
			case -1:
				if (adapter == null || adapter.isEmpty()) {
					mFrameView.setRepeatRunnable(
							() -> retryLoad(parseHtml, isPullToRefresh, page));
				}
				break;
		}
		// Ends the refresh spinner in every branch.
		mListview.onRefreshComplete();
	}

	/**
	 * This and the other retry helpers reload with exactly the arguments of the failed call.
	 */
	final void retryLoad(boolean parseHtml, boolean isPullToRefresh, int page) {
		loadPage(parseHtml, isPullToRefresh, page);
	}

	final void onRetryClicked(boolean parseHtml, boolean isPullToRefresh,
			int page, View view) {
		loadPage(parseHtml, isPullToRefresh, page);
	}

	private void onEmptyRetryClicked(boolean parseHtml,
			boolean isPullToRefresh, int page, View v) {
		loadPage(parseHtml, isPullToRefresh, page);
	}

	final void retryLoadLater(boolean parseHtml, boolean isPullToRefresh,
			int page) {
		loadPage(parseHtml, isPullToRefresh, page);
	}

	final void retryLoadAfterError(boolean parseHtml,
			boolean isPullToRefresh, int page) {
		loadPage(parseHtml, isPullToRefresh, page);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		if (adapter != null) {
			// Requests the page after the last one shown. page itself rises only on success, so a
			// failed request retries the same number.
			loadPage(false, false, page + 1);
		}
	}

	@Subscribe
	public void favoriteEvent(FavoriteEvent event) {
		// A reload resets page to 1 and replaces the list, since parseHtml is true.
		if (event.reload) {// 重新加载
			page = 1;
			loadPage(true, true, page);
		}
	}

	@Subscribe
	public void onNetEvent(NetEvent event) {
		// Reloads only while the frame shows its repeat state and RxHttp reports a network
		// connection.
		if (mFrameView.isStateShown(FrameView.STATE_REPEAT)
				&& RxHttp.checkNetWork()) {// 重新加载
			page = 1;
			loadPage(true, true, page);
		}
	}
}
