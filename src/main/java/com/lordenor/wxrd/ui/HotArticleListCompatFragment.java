/*
 * Drives a ranked article list: a drop-down panel with a grid of channels picks which list is
 * loaded, a text menu picks the ranking type, and native ads are placed among the article rows. On
 * activity creation it sets up the title bar and menu, starts an ad request, then loads channels
 * from the local table, syncing from the network when that table is empty and otherwise falling
 * back to a built-in JSON list. Server responses arrive through parseData, which builds the
 * HomeListAdapter on first data, replaces rows on refresh or appends them when paging; the refresh
 * and paging paths then ask AdUtils for ad positions and skip ads already shown. The adExpends
 * pool is shared by the ad SDK callback and that placement step. Otto events reload on network
 * change and refresh read records.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerio.news.cons.UMUtils;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.qq.e.comm.util.AdError;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.RecordArticleEvent;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.list.adapter.RankingMenuAdapter;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.util.AdUtils;
import com.lordenor.wxrd.util.ChannelUtils;
import com.lordenor.wxrd.util.CheckUtils;
import com.lordenor.wxrd.util.CompatUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.DismissListView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TextMenuLayout;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@AbsListFragmentCompat.Action(layout = R.layout.fragment_chars_list, action = "item_article_list")
public class HotArticleListCompatFragment extends AbsListFragmentCompat<HomeListAdapter> implements RankingListFragment.OnPagerSelectListener {
	@ID(id = R.id.titlebar_container)
	private TitleBar titleBar;
	public static final String NONE_ID = "-1";
	@ID(id = R.id.fv_menu_frame)
	private FrameView frameView;
	/**
	 * Label shown in itemText while the panel is closed; it starts as the layout's text and
	 * becomes the name of the chosen channel.
	 */
	private String defaultTitle;
	@ID(id = R.id.tl_menu_layout)
	private TextMenuLayout menuLayout;
	@ID(id = R.id.gv_item)
	private GridView gridView;
	/**
	 * Drop-down panel holding the channel grid; whether it is VISIBLE is the open state that
	 * toggleMenu reads.
	 */
	@ID(id = R.id.ll_main_layout)
	View mainLayout;
	@ID(id = R.id.tv_item)
	private TextView itemText;
	/**
	 * Read from the arguments in onCreate; it decides whether the title bar is shown.
	 */
	private boolean showTitle;
	private static final int PAGE_SIZE = 15;
	/**
	 * The flag travels in the arguments Bundle, so onCreate can read it back after the fragment is
	 * recreated.
	 */
	public static Fragment newInstance(boolean showTitle) {
		Fragment fragment = new HotArticleListCompatFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showTitle", showTitle);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// With no arguments, showTitle keeps its default of false and the title bar is hidden.
			showTitle = bundle.getBoolean("showTitle");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The menu header and the open panel both toggle the panel, so a tap on either one closes
		// it.
		view.findViewById(R.id.rl_item_menu).setOnClickListener(this::onMenuClick);
		mainLayout.setOnClickListener((v -> onMainLayoutClick(v)));
	}
	final void onMenuClick(View v){
		toggleMenu();
	}
	private void onMainLayoutClick(View v){
		toggleMenu();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.setBackListener((view) -> onBackClick(view));
		// Captured before any channel is picked, so setMenuVisible has a label to restore when the
		// panel closes.
		defaultTitle = itemText.getText().toString();
		titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		titleBar.setTitle(R.string.ranking_list_subtitle);
		titleBar.setDisplayHome(false);
		String[] items = App.getStringArray(R.array.hot_article_title);
		menuLayout.setMenu(items);
		menuLayout.setOnMenuSelectListener(id -> onMenuSelected(items, id));
		adExpends = new LinkedList<AdExpend>();
		CompatUtils.onLayoutReady(mainLayout, (visible, state) -> onMenuStateChanged(visible, state));
		clearAdExpends();
		// Ads are requested before channels load; the SDK callback fills adExpends and calls
		// loadAds, which does nothing until listAdapter exists.
		loadAd();
		loadChannels();
	}
	private void onBackClick(View view){
		// Back is forwarded to the base class as action 5 with no extras.
		sendAction(5, (Bundle) null);
	}
	private void onMenuSelected(String[] items, int id){
		UMUtils.onEvent("rank_cat", items[id]);
		// Menu ids are zero-based, but the list type is one-based: the first entry keeps the
		// current listId and loads type 1.
		loadList(listId, id + 1);
	}
	private void onMenuStateChanged(boolean visible, int state){
		// Runs once the layout is ready. A panel reported as not visible is first moved up by its
		// own height, and in either case the panel starts hidden.
		if (!visible)
			ViewHelper.setTranslationY(mainLayout, -mainLayout.getHeight());
		mainLayout.setVisibility(View.GONE);
	}
	LinkedList<AdExpend> adExpends = null;
	private com.qq.e.ads.nativ.NativeAD nativeAD;
	/**
	 * Creates the native ad client only once and reuses it; each call requests another batch of 10
	 * ads. No-ad and error callbacks only log.
	 */
	public void loadAd(){
		if (nativeAD == null) {
			nativeAD = new com.qq.e.ads.nativ.NativeAD(getActivity(),"YOUR_APP_ID", "YOUR_PLACEMENT_ID",
					new com.qq.e.ads.nativ.NativeAD.NativeAdListener() {
						@Override
						public void onADLoaded(List<com.qq.e.ads.nativ.NativeADDataRef> list) {
							if(list!=null&&!list.isEmpty()){
								for (int i = 0; i < list.size(); i++) {
									// Ads are appended to the end of the pool and are not cleared
									// here, so repeated loads add to it.
									adExpends.add(new AdExpend(list.get(i)));
								}
								loadAds();
							}
						}

						@Override
						public void onNoAD(AdError adError) {
							Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + adError);
						}

						@Override
						public void onADStatusChanged(com.qq.e.ads.nativ.NativeADDataRef nativeADDataRef) {
							Log.i("AD_DEMO", "onADStatusChanged");
						}

						@Override
						public void onADError(com.qq.e.ads.nativ.NativeADDataRef nativeADDataRef,
											   AdError adError) {

							Log.i("AD_DEMO", "onADError:" + adError);
						}

					});
		}
		nativeAD.loadAD(10);//拉取10条广告
	}
	private void clearAdExpends() {
		if (adExpends != null) {
			adExpends.clear();
		} else {
			adExpends = new LinkedList<>();
		}
	}
	private void insertAd(int position, AdExpend adExpend) {
		// The position must be an existing row index. With 15 rows, positions 0 to 14 are accepted
		// and 15 is dropped.
		if ((adExpend == null) || (listAdapter == null) || (position > listAdapter.getCount() - 1)) {
			return;
		}
		insertAdItem(position, adExpend, adExpend.nativeADDataRef);
	}
	private void insertAdItem(int position, AdExpend adExpend, com.qq.e.ads.nativ.NativeADDataRef adData) {
		// The view type passed to Article is 16 in both branches; a missing image only adds a log
		// line.
		AtomicInteger ai = new AtomicInteger();
		if(adData!=null&&!TextUtils.isEmpty(adData.getImgUrl())) {
			ai.set(16);
		}else{
			ai.set(16);
			Logcat.log("QQ_NORMAL");
		}
		listAdapter.insertItem(position, new Article(adExpend,ai.get()));
	}
	/**
	 * Shows the loading state, then reads channels whose isNew is "0", in ascending sort order.
	 */
	private void loadChannels() {
		titleBar.setLoading(true);
		frameView.setProgressShown(true);
		ArrayList<ChannelItem> list = new ChannelItem().getLists("isNew=?",
				new String[]{"0"}, "sort ASC");
		// Syncs from the network only when the fragment is attached, no local channels exist and a
		// network is up. Otherwise it shows the local list, which may itself be empty.
		if(getActivity()!=null&&CheckUtils.isEmpty(list)&& NetCheckUtils.isNetworkAvailable(getActivity())) {
			ChannelUtils.syncChannels(item -> chooseChannels(list, (List) item));
		}else{
			showChannels(list);
		}
	}
	/**
	 * An empty sync result falls back to the local list, which led to the sync because it was
	 * empty, so the built-in channels are used.
	 */
	private void chooseChannels(ArrayList<ChannelItem> list, List item){
		if (item == null || item.size() == 0) {
			showChannels(list);
		} else {
			showRankingMenu(item);
		}
	}
	private void showChannels(ArrayList<ChannelItem> list){
		// A non-empty list goes straight to the grid. A null or empty list falls back to
		// defaultChannels, passed to DbHelper.bulkInsertAsyncFlagged with setChannels as the
		// callback.
		if(list!=null&&(!list.isEmpty()||list.size()>1)) {
			showRankingMenu(list);
		}else{
			DbHelper.bulkInsertAsyncFlagged(MyTable.CONTENT_URI_COLUMN, HotArticleListCompatFragment::defaultChannels, channels -> setChannels((List) channels),true);
		}
	}
	@SuppressWarnings("unchecked")
	static List defaultChannels(){
		List<ChannelItem> channels = JsonUtils.toTypedList(
				"[{\"id\":\"0\",\"name\":\"\\u63a8\\u8350\",\"sname\":\"\\u63a8\\u8350\",\"is_use\":\"1\"},{\"id\":\"6\",\"name\":\"\\u8981\\u95fb\",\"sname\":\"\\u8981\\u95fb\",\"pic\":\"http:\\/\\/img.example\\/201608_29_293_57c408fbc0aef.jpg\",\"bookcount\":\"0\",\"realcount\":0},{\"id\":\"25\",\"name\":\"\\u793e\\u4f1a\",\"sname\":\"\\u793e\\u4f1a\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25u_567ce146224d8.jpg\",\"bookcount\":\"8942\",\"realcount\":\"8942\"},{\"id\":\"4\",\"name\":\"\\u56fd\\u5185\",\"sname\":\"\\u56fd\\u5185\",\"pic\":\"http:\\/\\/img.example\\/201511_24_24s_56542211214f0.jpg\",\"bookcount\":\"1\",\"realcount\":\"1\"},{\"id\":\"19\",\"name\":\"\\u5a31\\u4e50\",\"sname\":\"\\u5a31\\u4e50\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1459587a.jpg\",\"bookcount\":\"9951\",\"realcount\":\"9951\"},{\"id\":\"3\",\"name\":\"\\u5065\\u5eb7\",\"sname\":\"\\u5065\\u5eb7\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25w_567ce1451fd8f.jpg\",\"bookcount\":\"9712\",\"realcount\":\"9712\"},{\"id\":\"2\",\"name\":\"\\u7f8e\\u6587\",\"sname\":\"\\u7f8e\\u6587\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25d_567ce144099d8.jpg\",\"bookcount\":\"6303\",\"realcount\":\"6303\"},{\"id\":\"9\",\"name\":\"\\u6559\\u80b2\",\"sname\":\"\\u6559\\u80b2\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_254_567ce14cec4d7.jpg\",\"bookcount\":\"7384\",\"realcount\":\"7384\"},{\"id\":\"11\",\"name\":\"\\u8d22\\u7ecf\",\"sname\":\"\\u8d22\\u7ecf\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1477a366.jpg\",\"bookcount\":\"6428\",\"realcount\":\"6428\"},{\"id\":\"1\",\"name\":\"\\u56fd\\u9645\",\"sname\":\"\\u56fd\\u9645\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25h_567ce1431aefb.jpg\",\"bookcount\":\"9818\",\"realcount\":\"9818\"},{\"id\":\"5\",\"name\":\"\\u519b\\u4e8b\",\"sname\":\"\\u519b\\u4e8b\",\"pic\":\"http:\\/\\/img.example\\/201509_23_23k_56027b3339cf9.jpg\",\"bookcount\":\"5623\",\"realcount\":\"5623\"},{\"id\":\"15\",\"name\":\"\\u4f53\\u80b2\",\"sname\":\"\\u4f53\\u80b2\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25x_567ce148e8959.jpg\",\"bookcount\":\"7887\",\"realcount\":\"7887\"},{\"id\":\"10\",\"name\":\"\\u79d1\\u6280\",\"sname\":\"\\u79d1\\u6280\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25z_567ce1467b2cd.jpg\",\"bookcount\":\"9332\",\"realcount\":\"9332\"},{\"id\":\"17\",\"name\":\"\\u65f6\\u5c1a\",\"sname\":\"\\u65f6\\u5c1a\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25g_567ce14b9cf03.jpg\",\"bookcount\":\"7500\",\"realcount\":\"7500\"},{\"id\":\"13\",\"name\":\"\\u6c7d\\u8f66\",\"sname\":\"\\u6c7d\\u8f66\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25l_567ce14805084.jpg\",\"bookcount\":\"5324\",\"realcount\":\"5324\"}]"
				,ChannelItem.class);
		if(channels!=null){
			int size = channels.size();
			for (int i = 0; i < size; i++) {
				channels.get(i).sort = i;
			}
		}
		return channels;
	}
	private void setChannels(List channels){
		showRankingMenu(channels);
	}
	private void showRankingMenu(List<ChannelItem> item){
		// Async channel callbacks can arrive after the fragment is detached; nothing is shown
		// then.
		if(getActivity()!=null) {
			titleBar.setLoading(false);
			// The cast requires an ArrayList; any other List type throws ClassCastException here.
			final RankingMenuAdapter adapter = new RankingMenuAdapter(getActivity(), (ArrayList<ChannelItem>) item);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener((parent, view, position, id) -> onRankingItemClick(adapter, parent, view, position, id));
			frameView.setContainerShown(true);
		}
	}
	private void onRankingItemClick(RankingMenuAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
		// toggleMenu closes the panel and restores the old label. The next line then overwrites it
		// with the chosen channel's name, so this order matters.
		toggleMenu();
		adapter.setSelectedPosition(position);
		ChannelItem item = adapter.getItem(position);
		itemText.setText(defaultTitle = item.name);
		UMUtils.onEvent("rank_all", defaultTitle);
		if (listAdapter != null) {
			// Records are updated and the channel id is changed on the existing adapter before the
			// new channel is loaded with the current listType.
			listAdapter.updateRecords();
			listAdapter.setChannelId(String.valueOf(item.id));
		}
		loadList(Integer.valueOf(item.id), listType);
	}
	@Override
	@SuppressWarnings("unchecked")
	public void parseData(boolean isRefresh,String s){
		// Parses the response into Article objects and hands them, with the refresh flag, to
		// updateArticleList.
		JsonUtils.fetchList(s, Article.class,item -> updateArticleList(isRefresh, item));
	}
	private void updateArticleList(boolean isRefresh, ArrayList<Article> articles){
		if(getActivity()!=null) {
			if (listAdapter == null) {
				// Adapter type and click source are listType + 5; for example, list type 1 gives
				// 6.
				final int i = listType + 5;
				// Wraps the same pull-to-refresh list so a disliked row can be dismissed in place.
				DismissListView listView = new DismissListView((ListView) refreshListView.getRefreshableView());
				listAdapter = new HomeListAdapter(getActivity(), articles, i, 2);
				listAdapter.setOnArticleClickListener(new HomeListAdapter.OnArticleClickListener() {
					@Override
					public void onKeywordClick(View v, String s) {

					}

					@Override
					public void onArticleClick(View v, Article item) {
						// Types 0 and 2 open as articles in WebViewActivity, with the open time,
						// the item and the source "top". Any other type opens WebAdFragment with
						// its title and url and reports an ad click.
						if (item.article_type == 0 || 2 == item.article_type) {
							UMUtils.onEvent("rank_read");
							Bundle params = new Bundle(3);
							item.from = i;
							params.putLong("time", System.currentTimeMillis());
							params.putParcelable("item", item);
							params.putString("article_look_from", "top");
							WebViewActivity.start(getActivity(), params);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("title", item.title);
							bundle.putString("url", item.url);
							MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
							ServerUtils.collectAdEvent(5, "click", 1, item.ad_id);
						}
					}

					@Override
					public void onDislikeClick(View v, int index, Article item) {
						// The row is removed locally before the request, and the request's
						// response and failure are ignored.
						listView.dismissView(v, index);
						HttpManager.requestDefault(this, "dislike_item", new HttpManager.ResponseListener() {
							@Override
							public void onResponse(boolean isCache, int taskid, String s) {

							}

							@Override
							public void onFail(boolean isCache, Exception error) {

							}
						}, item.id);
					}
				});
				// On first data no ads are placed in this branch; they arrive when the ad callback
				// calls loadAds.
				refreshListView.setAdapter(listAdapter);
			} else if (isRefresh) {

				// A refresh replaces every row, then places ads over the whole list with absolute
				// positions.
				listAdapter.setItems(articles);
				if (listAdapter != null && !listAdapter.isEmpty()) {
					loadAds();
				}
			} else {
				// Paging: pos is the new page's size and count the row count before the append.
				// With 15 rows present and 15 new, an ad that AdUtils places at 3 is inserted at
				// row 18.
				int pos = articles.size();
				int count = listAdapter.getCount();
				listAdapter.addItems(articles);
				pageIndex++;
				if (listAdapter != null && !listAdapter.isEmpty()) {
					fetchAds(count, pos, false);
				}
			}
		}
	}
	final void loadAds() {
		if (listAdapter != null) {
			fetchAds(0, listAdapter.getCount(), true);
		}
	}
	private void fetchAds(int size, int from, boolean visibleLoad) {
		// size becomes the offset added to the returned positions, and from is passed to AdUtils,
		// which calls back with (position, ad) pairs taken from adExpends.
		AdUtils.addFlowAdExpends(from, "", adExpends, "", list -> onAdsLoaded(visibleLoad, size, list));
	}
	private void onAdsLoaded(boolean visibleLoad, int size, List list){
		if (listAdapter != null) {
			List<Pair<Integer, AdExpend>> eds =(List<Pair<Integer, AdExpend>>) list;
			// Each pair is checked against every current row with equalsAdData, and ads already
			// shown are skipped. The cost is rows times ads.
			for (Pair<Integer, AdExpend> item : eds) {
				// skip ads that are already in the list
				boolean contains = false;
				int v = listAdapter.getItems().size();
				for (int i = 0; i < v; i++) {
					Article data = listAdapter.getItem(i);
					if (data.adExpend != null && data.adExpend.nativeADDataRef != null
							&& item.second != null && item.second.nativeADDataRef != null){
						if (data.adExpend.nativeADDataRef.equalsAdData(item.second.nativeADDataRef)) {
							contains = true;
							break;
						}
					}
				}
				if (!contains) {
					// Full loads use the returned positions as they are; page loads shift them
					// past the rows that were there before.
					insertAd(visibleLoad ? item.first : size + item.first, item.second);
				}
			}
			if (visibleLoad) {
				// After a full placement the list scrolls back to the top.
				refreshListView.getRefreshableView().setSelection(0);
			}
		}
	}
	private void toggleMenu() {
		// Passes whether the panel is open now, so an open panel closes and a closed one opens.
		final boolean visible = (mainLayout.getVisibility() == View.VISIBLE);
		setMenuVisible(visible);
	}
	/**
	 * true closes the panel and restores defaultTitle; false opens it and sets the label to the
	 * pack_up string.
	 */
	private void setMenuVisible(final boolean visible){
		if(mainLayout!=null) {
			if(itemText!=null)
				itemText.setText(visible ? defaultTitle : App.getStr(R.string.pack_up));
			// The callback's show flag selects between an instant visibility change and the slide
			// animation.
			CompatUtils.runAction((show,state)->animateMenu(visible,show,state));
		}
	}
	private void animateMenu(final boolean visible,boolean show,int state){
		if (show) {
			mainLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
		} else {
			mainLayout.setVisibility(View.VISIBLE);
			// Closing slides the panel up by its own height, and opening slides it back to 0, over
			// 300 ms. The panel stays VISIBLE during the slide, and its final visibility is set
			// when the slide ends.
			ViewPropertyAnimator.animate(mainLayout).translationY(visible ? -mainLayout.getHeight() : 0).setDuration(300L)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mainLayout.clearAnimation();
							mainLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
						}
					});
		}
	}
	@Override
	public void onPagerSelected(int index) {
		// Switching pager pages always closes the panel.
		setMenuVisible(true);
	}
	@Override
	public void onDestroy() {
		if (listAdapter != null) {
			// The record update runs in the background; releaseAdapter reads the listAdapter field
			// only when it runs.
			RunUtils.runInBackground(this::releaseAdapter);
		}
		super.onDestroy();
	}
	final void releaseAdapter(){
		listAdapter.updateRecords();
	}
	@Subscribe
	public void onNetChangeEvent(NetEvent event) {
		// Channels are reloaded only if the grid has never received an adapter. The list is always
		// reloaded with the current id and type.
		if (gridView.getAdapter() == null) {
			loadChannels();
		}
		loadList(listId, listType);
	}
	@Subscribe
	public void onRecordArticleEvent(RecordArticleEvent event) {
		if (listAdapter != null) {
			// Record updates for a read article run in the background, and only once the adapter
			// exists.
			RunUtils.runInBackground(this::refreshAdapter);
		}
	}
	final void refreshAdapter(){
		listAdapter.updateRecords();
	}
}
