/*
 * Shows one news channel as a pull-to-refresh article list, with optional header rows for the
 * home, hyperlinks and stocks channels. A load starts in loadArticles or loadArticlePage and goes
 * either to the new_article_list request or to the local hotspot table. Server pages are written
 * into that table and then read back, so page contents always come from a database read. The first
 * non-empty read builds the adapter in setupAdapter. Later reads go through appendArticles:
 * pull-down pages (minTime set) go to the top and load-more pages (maxTime set) go to the bottom.
 * Shared state includes dataLoaded, refreshSource, insertPosition, lastFooterTime and the step
 * values sent back to the server; delayed runnables are kept in refreshRunnable,
 * autoRefreshRunnable or retryRunnable, which onDestroyView removes from the list view.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.helper.AdInsertHelper;
import cn.callerio.news.helper.CtHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.NetHelper;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SPHelper;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.CarChannelInfo;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.bean.LastArticleConfig;
import com.lordenor.wxrd.bean.LocalAd;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.StockInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.event.AdLoadCompleteEvent;
import com.lordenor.wxrd.event.FantSizeChangeEvent;
import com.lordenor.wxrd.event.HomeListNotifyEvent;
import com.lordenor.wxrd.event.ListLoadCompleteEvent;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.RecordArticleEvent;
import com.lordenor.wxrd.event.RemoveActionEvent;
import com.lordenor.wxrd.event.StartDownEvent;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.listener.OnInitListener;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.theme.event.ThemeChangeEvent;
import com.lordenor.wxrd.util.AdUtils;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.CheckUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UserServerUtils;
import com.lordenor.wxrd.widget.DismissListView;
import com.lordenor.wxrd.widget.DivideLinearLayout;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action3;
import rx.schedulers.Schedulers;

public class HomeListFragment extends MyFragment implements View.OnClickListener, OperatListener, PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

    /**
     * Source of the next pull-down refresh; refreshList reads it to choose insertPosition and then
     * resets it to SOURCE_DEFAULT.
     */
    private static final int SOURCE_DEFAULT = 0;             //加载源默认
    /**
     * Set by onClick on the reference button and by onOperation type 4; the marker item then goes
     * at the first visible article.
     */
    private static final int SOURCE_CLICK = SOURCE_DEFAULT + 1;         //加载源点击
    /**
     * Set by requestRefresh; refreshList has no case for this value, so insertPosition keeps
     * whatever value it had before.
     */
    private static final int SOURCE_MANUAL = SOURCE_CLICK + 1;          //加载源手动
    /**
     * Set by refreshOnFirstLoad; refreshList turns it into insertPosition -1, so no marker item is
     * placed for an automatic refresh.
     */
    private static final int SOURCE_AUTO = SOURCE_MANUAL + 1;           //加载源自动
    /**
     * Delay before refreshOnFirstLoad runs once scheduleRefreshIfNeeded finds the cached list
     * expired.
     */
    private static final long REFRESH_DELAY_MS = 1000L;
    @BindView(R.id.fv_frame)
    FrameView mFrameView;
    @BindView(R.id.lv_home_list)
    PullToRefreshListView mListView;
    HomeListAdapter adapter;
    /**
     * Read from the "action" argument; it stays null when the fragment has no arguments, and
     * loadArticles then returns at once.
     */
    String channelId;
    String channelName;
    boolean isVideo;
    /**
     * 2 for the home channel and 1 otherwise; passed to HomeListAdapter and mapped in
     * onLocalAdClick to the from value and the ad-event value.
     */
    int viewType;
    public static final int PAGE_SIZE = 10;
    /**
     * Together with retryCount, this bounds the automatic reloads in handleArticleList when an
     * initial load with no adapter finds nothing.
     */
    private int maxRetryCount = 2;
    private int retryCount;

    /**
     * Gate for loadArticles. Only the CHANNEL_SPECIAL channel sets it by itself; other channels
     * wait until onOperation sets it on entering the channel. It is cleared in onDetach, and
     * cleared when there is no adapter by onOperation type 2 and by removeActionEvent.
     */
    private boolean dataLoaded;
    /**
     * Holds the delayed loadAfterLogin call; the scroll listener skips its footer check while this
     * field is non-null.
     */
    private Runnable refreshRunnable;
    /**
     * Delayed refreshOnFirstLoad call posted by scheduleRefreshIfNeeded; removeActionEvent and
     * onDestroyView cancel it.
     */
    private Runnable autoRefreshRunnable;
    /**
     * Shared by the no-network prompt in refreshList and the ad insertion in appendArticles; only
     * the most recent posting can be cancelled in onDestroyView.
     */
    private Runnable retryRunnable;
    /**
     * Set while an expiry-driven refresh is running, so refreshOnFirstLoad cannot start a second
     * one; insertAdAtPosition clears it.
     */
    private boolean autoRefreshing;
    /**
     * Set to true when loadArticlePage runs with both times -1; refreshOnFirstLoad skips its
     * refresh while it is set and then clears it.
     */
    private boolean initialRefreshing;
    private int refreshSource;
    public static final String CHANNEL_HOME = "0";
    public static final String CHANNEL_STOCKS = "11";
    public static final String CHANNEL_HYPERLINKS = "13";
    public static final String NO_TIME = "-1";
    /**
     * The single header view: either the home header or the horizontal strip that applyHeaderData
     * creates for hyperlinks and stocks. It is nulled in onDestroyView so that a new view gets a
     * new header.
     */
    private ViewGroup headerContainer;
    /**
     * Last load-more time requested by onPullUpToRefresh. A pull-up with the same positive time is
     * ignored. onScroll resets it to 0 near the bottom and onNetEvent resets it to -1, so the next
     * pull-up loads again.
     */
    private long lastFooterTime;
    /**
     * Adapter index for the marker Article placed on pull-down; -1 means no marker. refreshList
     * chooses it from refreshSource.
     */
    private int insertPosition;
    /**
     * The marker item currently in the adapter list. It is removed before a new one is placed, so
     * at most one exists.
     */
    private Article loadingArticle;
    /**
     * Set once insertAdItem places its Article(12), which stops it from placing another.
     */
    private Article adArticle;
    /**
     * Hot search word from the search_hot_text response; it stays null until that response arrives
     * with a non-empty "hot" value.
     */
    private String hotSearchText;
    /**
     * Group in which PromptUtils shows the update and no-network croutons; the host sets it
     * through setPromptContainer.
     */
    private ViewGroup promptContainer;

    private AdInsertHelper adInsertHelper;
    // 下拉刷新记录的step
    private int refreshStep = -1;

    /**
     * Step value recorded for load-more requests, mirroring refreshStep; it is -1 until a response
     * carries one.
     */
    private int loadMoreStep = -1;

    public static final String CHANNEL_SPECIAL = "1453";

    /**
     * Factory for a normal channel: "action" carries the channel id and "name" the title, both
     * read back in onCreate; "video" stays unset, so it defaults to false.
     */
    public static HomeListFragment newInstance(String cid, String name) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle args = new Bundle();
        args.putString("action", cid);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but it also stores the video flag, which changes the request parameters in
     * fetchArticleItems and skips headers in initHeaderViews.
     */
    public static HomeListFragment newVideoInstance(String cid, String name, boolean isVideo) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle args = new Bundle();
        args.putString("action", cid);
        args.putString("name", name);
        args.putBoolean("video", isVideo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPromptContainer(ViewGroup container) {
        promptContainer = container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getString("action");
            channelName = args.getString("name");
            isVideo = args.getBoolean("video", false);
            // Example: channel "0" gives viewType 2, while channel "11" gives 1.
            viewType = CHANNEL_HOME.equals(channelId) ? 2 : 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refreshlist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Wires the frame view and the list, then starts work in a set order. Header views come first,
     * so a home header is in place before any adapter is set. The article load, the 60-second
     * timer, the refresh-mode query and the login prompt follow.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Loger.logDebug("initHeader:" + this.channelId);
        mFrameView.setEmptyInfo(R.string.empty_channel_list_info);
        mFrameView.setEmptySubtitle(R.string.empty_channel_retry);
        mFrameView.setEmptyListener(this);
        mFrameView.setErrorListener(this);
        // The progress view stays until setupAdapter shows the content or handleArticleList shows
        // the empty state.
        mFrameView.setProgressShown(true);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setDividerHeight(0);
        // Drives the footer: once a pull-up has been recorded, nearing the end of the list
        // re-enables load-more.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter == null || refreshRunnable != null) {
                    return;
                }
                Loger.logInfo("pagers" + (firstVisibleItem + visibleItemCount) + ":" + totalItemCount);
                // Example: first 10, visible 8 and total 20 give 18 >= 18. If a pull-up has been
                // recorded, the adapter views are refreshed and lastFooterTime goes to 0, which
                // lets the next pull-up request again.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && lastFooterTime > 0) {
                    Loger.logInfo("临近底部,显示FootView");
                    adapter.refreshViews();
                    lastFooterTime = 0;
                }
            }
        });
        initHeaderViews();
        loadArticles(channelId);
        scheduleAutoRefresh();
        loadRefreshMode();
        promptLoginIfNeeded();
    }

    //加载刷新模式
    private void loadRefreshMode() {
        // Reads the channel row on the io scheduler and applies the result on the main thread;
        // errors are dropped, leaving the list in its default mode.
        Subscription subscription = Observable
                .<Boolean>create(this::queryRefreshMode)
                .compose(RxSchedulers.io_main())
                .subscribe(this::setRefreshMode, t -> {
                });
        subscriptions.add(subscription);
    }

    /**
     * Emits true when the first matching channel row has down_refresh 1, or when no row matches
     * the id; any other down_refresh value emits false.
     */
    void queryRefreshMode(Subscriber<? super Boolean> subscriber) {
        ArrayList<ChannelItem> lists = new ChannelItem().getLists("id=?", new String[]{channelId}, "sort ASC");
        if (CheckUtils.isNotEmpty(lists)) {
            ChannelItem item = lists.get(0);
            subscriber.onNext(item.down_refresh == 1);
        } else {
            subscriber.onNext(true);
        }
    }

    /**
     * true allows pulling from both ends; false leaves only pull-from-end, which turns pull-down
     * refresh off.
     */
    void setRefreshMode(Boolean isManual) {
        mListView.setMode(isManual ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * A one-shot 60-second timer that onAutoRefreshTick re-arms, which makes a repeating tick;
     * each new subscription is added to the inherited subscriptions.
     */
    private void scheduleAutoRefresh() {
        Subscription subscription = Observable.timer(60L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onAutoRefreshTick, HomeListFragment::logRecordError);
        subscriptions.add(subscription);
    }

    /**
     * Runs on the io scheduler. It updates the adapter's time display when an adapter exists, then
     * arms the next tick even when there is none.
     */
    void onAutoRefreshTick(Long aLong) {
        if (adapter != null) {
            adapter.refreshTime();
        }
        scheduleAutoRefresh();
    }

    static void logRecordError(Throwable t) {
        Logcat.log(t, "sendArticleRecord");
    }

    /**
     * Video channels and a detached fragment get no header. The home channel inflates its own
     * header once, with hot search and the rl_sanxiaxiang block hidden. Hyperlinks and stocks read
     * the JSON cached under their key and pass it to updateHeaderText, which builds the header.
     */
    private void initHeaderViews() {
        if (getActivity() == null || isVideo) {
            return;
        }

        // The null check stops a repeated call from onOperation from adding a second home header.
        if (CHANNEL_HOME.equals(channelId) && headerContainer == null) {
            View view = View.inflate(getActivity(), R.layout.layout_homlist_headview, null);
            TextView textView_hot_search = (TextView) view.findViewById(R.id.textView_hot_search);
            View rl_sanxiaxiang = view.findViewById(R.id.rl_sanxiaxiang);
            textView_hot_search.setVisibility(View.GONE);
            rl_sanxiaxiang.setVisibility(View.GONE);

            mListView.getRefreshableView().addHeaderView(view);
            headerContainer = (ViewGroup) view;
        } else if (CHANNEL_HYPERLINKS.equals(channelId)) {
            DbHelper.queryKeyAsync("hyperlinks")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::reloadHeader, HomeListFragment::logHyperlinksError);
        } else if (CHANNEL_STOCKS.equals(channelId)) {
            DbHelper.queryKeyAsync("stocks")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::reloadStockHeader, HomeListFragment::logStocksHeaderError);
        }

    }

    void reloadHeader(String json) {
        updateHeaderText(json);
    }

    static void logHyperlinksError(Throwable throwable) {
        throwable.printStackTrace();
    }

    final void reloadStockHeader(String json) {
        updateHeaderText(json);
    }

    static void logStocksHeaderError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Shows the default search hint first, then asks for search_hot_text; showHotSearch replaces
     * the hint when the server returns a word.
     */
    private void loadHotSearch(TextView tv) {
        tv.setText(App.getStr(R.string.search_like));
        RxHttp.callParams(this, "search_hot_text", map -> this.showHotSearch(tv, map));
    }

    void showHotSearch(TextView tv, Map map) {
        hotSearchText = (String) map.get("hot");
        if (!TextUtils.isEmpty(hotSearchText)) {
            tv.setText(App.getStr(R.string.hot_search_hint, hotSearchText));
        }
    }

    /**
     * Shared entry for header JSON, both from the cache and from the banners field of list
     * responses; empty input is ignored. The parsed map goes to applyHeaderData together with the
     * raw JSON, which is written back to the cache there.
     */
    void updateHeaderText(String json) {
        if (TextUtils.isEmpty(json))
            return;
        Observable.just(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(HomeListFragment::parseJsonMap)
                .subscribe(map -> applyHeaderData(json, map), HomeListFragment::logSwitchError);
    }

    static Map parseJsonMap(String json) {
        return JsonUtils.toMap(json);
    }

    /**
     * Creates the horizontal header on first use, then fills it only when a map key matches this
     * channel: "hyperlinks" for channel 13 and "stocks" for channel 11. The whole JSON is stored
     * under the same key, so initHeaderViews can rebuild the header on the next start. For the
     * home channel the header already exists and neither branch applies.
     */
    void applyHeaderData(String json, Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        if (headerContainer == null) {
            if (getActivity() == null) {
                return;
            }
            DivideLinearLayout view = (DivideLinearLayout) View.inflate(getActivity(), R.layout.article_horizontal_header, null);
            // Stock items get extra divider padding; the hyperlinks strip keeps the layout's
            // default.
            if (CHANNEL_STOCKS.equals(channelId)) {
                view.setItemDividePadding((int) App.getDimension(R.dimen.item_padding));
            }
            if (view != null) {
                headerContainer = view;
                mListView.getRefreshableView().addHeaderView(view);
            }
        }
        String hyperlinks = (String) map.get("hyperlinks");
        String stocks = (String) map.get("stocks");
        if (CHANNEL_HYPERLINKS.equals(channelId) && !TextUtils.isEmpty(hyperlinks)) {
            {
                loadCarList(hyperlinks);
                DbHelper.updateConfigAsync("hyperlinks", json);
            }
        } else if (CHANNEL_STOCKS.equals(channelId) && !TextUtils.isEmpty(stocks)) {
            loadStockList(stocks);
            DbHelper.updateConfigAsync("stocks", json);
        }
    }

    static void logSwitchError(Throwable throwable) {
        if (throwable != null) {
            Loger.logError("HomeListFragment切换报错：" + throwable.getMessage());
        }
    }

    /**
     * Turns the stocks array into StockInfo items and binds them into headerContainer; parse and
     * bind errors are only printed.
     */
    private void loadStockList(String json) {
        Observable.just(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> parseStockList(json, s))
                .subscribe(this::bindStockHeader, HomeListFragment::logStockError);
    }

    /**
     * Only json is parsed; s carries the same string from Observable.just.
     */
    static ArrayList parseStockList(String json, String s) {
        return JsonUtils.toTypedList(json, StockInfo.class);
    }

    /**
     * Binds item i into child i of the header, reusing children from an earlier bind and inflating
     * only the missing ones; surplus children from a longer earlier list stay. Colour follows
     * change_index: a value above 0 is red, while 0 or below is green, so a change of 0 shows
     * green. Each item opens its stock_url.
     */
    private void bindStockHeader(ArrayList<StockInfo> list) {
        if (list == null) {
            return;
        }
        ViewGroup parentView = headerContainer;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        TextView tvName;
        TextView tvInfo;
        TextView tvValue;
        // The child count is read once before the loop, so views added inside the loop are never
        // reused in the same pass.
        int sum = parentView.getChildCount();
        for (int i = 0; i < list.size(); i++) {
            View view;
            if (i < sum) {
                view = parentView.getChildAt(i);
            } else {
                view = factory.inflate(R.layout.item_gold_header, parentView, false);
                parentView.addView(view);
            }
            tvName = (TextView) view.findViewById(R.id.tv_stock);
            tvInfo = (TextView) view.findViewById(R.id.tv_stock_info);
            tvValue = (TextView) view.findViewById(R.id.tv_stock_value);
            StockInfo stockInfo = list.get(i);
            tvName.setText(stockInfo.name);
            tvInfo.setText(stockInfo.index);
            tvValue.setText(stockInfo.change_index + "  " + stockInfo.change_percent);
            setViewColor(tvName, App.getResourcesColor(0 < stockInfo.change_index ? R.color.red : R.color.green));
            setViewColor(tvInfo, App.getResourcesColor(0 < stockInfo.change_index ? R.color.red : R.color.green));
            setViewColor(tvValue, App.getResourcesColor(0 < stockInfo.change_index ? R.color.red : R.color.green));
            view.setOnClickListener(v -> this.openStockUrl(stockInfo, v));
        }
    }

    /**
     * Opens the page in WebAdFragment inside MoreActivity, with the stock name as the title.
     */
    void openStockUrl(StockInfo stockInfo, View view) {
        Bundle b = new Bundle();
        b.putString("title", stockInfo.name);
        b.putString("url", stockInfo.stock_url);
        MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, b);
    }

    static void logStockError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Sets a text colour and does nothing for a null view.
     */
    public static void setViewColor(TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * Same flow as loadStockList, but for CarChannelInfo items.
     */
    private void loadCarList(String json) {
        Observable.just(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> parseCarList(json, s))
                .subscribe(this::bindCarHeader, HomeListFragment::logCarError);
    }

    static ArrayList parseCarList(String json, String s) {
        return JsonUtils.toTypedList(json, CarChannelInfo.class);
    }

    /**
     * Uses the same reuse-or-inflate binding as bindStockHeader. Child i shows item i's icon
     * through displayDefaultSafely and its name, and opens its url on click.
     */
    void bindCarHeader(ArrayList<CarChannelInfo> infos) {
        if (infos == null) {
            return;
        }
        ViewGroup container = headerContainer;
        int count = container.getChildCount();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < infos.size(); i++) {
            View view;
            if (i < count) {
                view = container.getChildAt(i);
            } else {
                view = inflater.inflate(R.layout.item_car_header, container, false);
                container.addView(view);
            }
            CarChannelInfo channelInfo = infos.get(i);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_header_icon);
            TextView text = (TextView) view.findViewById(R.id.tv_header_text);
            ImageLoaderHelper.getInstance().displayDefaultSafely(iconView, channelInfo.icon);
            text.setText(channelInfo.name);
            view.setOnClickListener(v -> this.openCarUrl(channelInfo, v));
        }
    }

    void openCarUrl(CarChannelInfo carChannelInfo, View view) {
        Bundle b = new Bundle();
        b.putString("title", carChannelInfo.name);
        b.putString("url", carChannelInfo.url);
        MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, b);
    }

    static void logCarError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Entry for the first load of a channel. CHANNEL_SPECIAL marks itself as loaded; other
     * channels load only once dataLoaded is set. A pending delayed load is cancelled first, so
     * repeated calls keep only the latest. The last-article config is then read and the load is
     * posted 500 ms later.
     */
    void loadArticles(final String cid) {
        if (!TextUtils.isEmpty(cid) && cid.equals(CHANNEL_SPECIAL)) {
            dataLoaded = true;
        }
        if (getActivity() == null || TextUtils.isEmpty(cid) ||
                !dataLoaded) {
            return;
        }

        Loger.logDebug("加载数据:" + channelName);
        if (refreshRunnable != null) {
            mListView.removeCallbacks(refreshRunnable);
        }

        ArticleUtils.queryLastArticle(cid)
                .subscribe(req -> scheduleLastArticleLoad(cid, req), HomeListFragment::logLoadError);
    }

    /**
     * The runnable is kept in refreshRunnable, so a later loadArticles or onDestroyView can cancel
     * it before it fires.
     */
    void scheduleLastArticleLoad(String cid, LastArticleConfig req) {
        refreshRunnable = () -> loadAfterLogin(cid, req);
        mListView.postDelayed(refreshRunnable, 500L);
    }

    void loadAfterLogin(final String cid, final LastArticleConfig req) {
        // Without a uid the list load waits for user init and retries from onSuccess. onError
        // does nothing, so a failed init leaves the list unloaded.
        if (TextUtils.isEmpty(App.getUid())) {
            UserServerUtils.addInitListener(new OnInitListener() {

                public void onSuccess() {
                    loadAfterLogin(cid, req);
                }

                public void onError(String message) {
                }
            });
            UserServerUtils.initUser();
        } else {
            // The first request uses the stored behot_time as minTime and the stored oid as the
            // since id, with no maxTime, so fetchArticleItems treats it as a refresh.
            requestArticleList(cid, req.behot_time, -1, req.oid, null, PAGE_SIZE, req.step);
        }
    }

    static void logLoadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Direct load that skips the cache-age check used by requestArticleList. Both times at -1
     * shows the progress view and marks an initial refresh, and a set maxTime shows the footer.
     * Offline it reads up to limit rows from the database; online it always calls the server.
     */
    private void loadArticlePage(String cid, long minTime, long maxTime, String lastArticleId,
                                 String currentOid, int limit, int step) {
        if (-1 == maxTime && -1 == minTime) {
            mFrameView.setProgressShown(true);
        }
        if (-1 != maxTime) {
            mListView.setFooterShown(true);
        }

        initialRefreshing = -1 == minTime && -1 == maxTime;
        if (!RxHttp.checkNetWork()) {
            loadArticlesWithCount(cid, minTime, maxTime, limit, lastArticleId, currentOid, step);
            return;
        }
        fetchArticleItems(cid, minTime, maxTime, lastArticleId, currentOid, step);
    }

    /**
     * Records the incoming step for the direction being loaded, then reads the channel's last
     * refresh time so onCacheChecked can choose between the server and the database.
     */
    final void requestArticleList(final String cid, final long minTime, final long maxTime,
                                  final String lastArticleId, final String currentOid, final int limit, final int step) {
        if (-1 != minTime) {
            refreshStep = step;
        } else if (-1 != maxTime) {
            loadMoreStep = step;
        }
        ArticleUtils.queryArticleTime(cid)
                .subscribe(time -> onCacheChecked(cid, minTime, maxTime, lastArticleId, currentOid, step, limit, time),
                        HomeListFragment::logCacheError);
    }

    /**
     * Uses the server only when the cached data is expired and the network is up; otherwise it
     * reads the database with the given limit. A detached fragment drops the result.
     */
    void onCacheChecked(String cid, long minTime, long maxTime, String lastArticleId, String currentOid, int step, int limit, Long time) {
        if (getActivity() == null) {
            return;
        }
        if (ArticleUtils.isArticleExpired(channelName, time)) {
            if (RxHttp.checkNetWork()) {
                fetchArticleItems(cid, minTime, maxTime, lastArticleId, currentOid, step);
            } else {
                loadArticlesWithCount(cid, minTime, maxTime, limit, lastArticleId, currentOid, step);
            }
        } else {
            loadArticlesWithCount(cid, minTime, maxTime, limit, lastArticleId, currentOid, step);
        }
    }

    static void logCacheError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Picks the query by direction. With minTime set and an adapter, it reads articles newer than
     * minTime; with maxTime set and an adapter, articles older than maxTime; otherwise the first
     * page of the channel, minus any excluded ids. Every page is newest first and capped at count
     * rows. With excluded ids but an empty cid, nothing is queried.
     */
    private void loadLocalArticles(String cid, long minTime, long maxTime, int count,
                                   String lastArticleId, String currentOid, int step,
                                   boolean useCached, String excludeIds) {
        Loger.logDebug("从本地获取数据：" + "Id:" + cid + "minTime:" + minTime + " maxTime:" + maxTime + " sinceid:" + lastArticleId + " maxid:" + currentOid +
                "缓存文章:" + count + "条，step：" + step);
        if (-1 != minTime && adapter != null) {
            String selection = "a=? and behot_time>? " + (!TextUtils.isEmpty(excludeIds) ? "and id not int(notOn)" : "") + "";
            saveArticlesToDb(cid, minTime, maxTime, selection, String.valueOf(minTime), "behot_time DESC limit " + count + " offset 0", lastArticleId, currentOid, step, useCached);
            Loger.logError(this, "下拉刷新列表");
        } else if (-1 != maxTime && adapter != null) {
            Loger.logError(this, "上拉加载列表");
            saveArticlesToDb(cid, minTime, maxTime, "a=? and behot_time<?", String.valueOf(maxTime), "behot_time DESC limit " + count + " offset 0", lastArticleId, currentOid, step, useCached);
        } else {
            Loger.logError(this, "初始化刷新加载列表");
            if (TextUtils.isEmpty(excludeIds)) {
                // Without exclusions, both placeholders take cid.
                saveArticlesToDb(cid, minTime, maxTime, "a=? and a=? ", cid, "behot_time DESC limit " + count + " offset 0", lastArticleId, currentOid, step, useCached);
            } else if (!TextUtils.isEmpty(cid)) {
                // Example: excludeIds "a1,b2" gives two placeholders and the arguments [cid, cid,
                // "a1", "b2"].
                String[] excluded = excludeIds.split(",");
                String selection = "a=? and a=? and id not int(" + TextUtils.join(",", Collections.nCopies(excluded.length, "?")) + ")";
                String[] selectionArgs = new String[2 + excluded.length];
                selectionArgs[0] = cid;
                selectionArgs[1] = cid;
                System.arraycopy(excluded, 0, selectionArgs, 2, excluded.length);
                queryArticlesFromDb(cid, minTime, maxTime, selection, selectionArgs, "behot_time DESC limit " + count + " offset 0", lastArticleId, currentOid, step, useCached);
            }
        }
    }

    /**
     * Local read with no exclusions and useCached false, so no update-count crouton is shown for
     * it.
     */
    private void loadArticlesWithCount(String cid, long minTime, long maxTime, int count,
                                       String lastArticleId, String currentOid, int step) {
        loadLocalArticles(cid, minTime, maxTime, count, lastArticleId, currentOid, step, false, null);
    }

    /**
     * Builds the new_article_list request. With minTime -1 the condition reduces to maxTime != -1,
     * so only a load-more (minTime -1, maxTime set) is not a refresh; an initial load with both at
     * -1 counts as a refresh. A refresh sends 0 with minTime and sinceId, while a load-more sends
     * 1 with maxTime and maxId.
     */
    private void fetchArticleItems(String cid, long minTime, long maxTime, String sinceId,
                                   String maxId, int step) {
        boolean isRefresh;
        if (-1 == minTime && (-1 != maxTime || -1 != minTime)) {
            isRefresh = false;
        } else {
            isRefresh = true;
        }
        String special = CHANNEL_SPECIAL;
        String cate = cid;
        // For video channels the category becomes CHANNEL_SPECIAL and the extra value is the
        // channel id minus 10000; for example, "10005" sends "5". For other channels the extra
        // value is CHANNEL_SPECIAL itself.
        if (isVideo) {
            special = "" + (CtHelper.parseInt(cate) - 10000);
            cate = CHANNEL_SPECIAL;
        }
        Action3<ArrayList<Article>, Boolean, Map<String, String>> action = (list, status, map) ->
                onArticlesLoaded(minTime, maxTime, cid, isRefresh, sinceId, maxId, step, list, status, map);
        HttpAction errorAction = (netError, exception) ->
                onArticlesError(cid, minTime, maxTime, sinceId, maxId, step, netError, exception);
        RxHttp.callItems(this, "new_article_list", Article.class, action, errorAction,
                cate, isRefresh ? 0 : 1,
                !isRefresh ? maxTime : minTime, !isRefresh ? maxId : sinceId, step, special);
    }

    /**
     * Handles a server page. It stores the returned step for the direction, passes the banners
     * JSON to the header, and writes the articles to the hotspot table. Only a refresh supplies
     * the query for already-stored ids. The resulting pair goes to onArticlesInserted, which reads
     * the page back from the database.
     */
    void onArticlesLoaded(long minTime, long maxTime, String cid, boolean isRefresh, String sinceId,
                                  String maxId, int step, ArrayList list, Boolean status, Map map) {
        String banners = (String) map.get("banners");
        // The server's step replaces the one recorded in requestArticleList, so the next request
        // in that direction sends it back.
        int recordStep = JsonUtils.toInt((String) map.get("step"));
        if (-1 != minTime) {
            refreshStep = recordStep;
            Loger.logDebug(this, "下拉记录step:" + recordStep);
        } else if (-1 != maxTime) {
            loadMoreStep = recordStep;
            Loger.logDebug(this, "上拉记录step:" + recordStep);
        }
        updateHeaderText(banners);
        DbHelper.bulkInsertObservable(MyTable.CONTENT_URI_HOTSPOT, () -> prepareArticles(list, cid),
                isRefresh ? () -> queryExistingIds(list) : null)
                .subscribe(pair -> onArticlesInserted(cid, minTime, maxTime, sinceId, maxId, step, list, (Pair) pair));
        // Posted as soon as the insert is started, before the database read back has finished.
        BusProvider.post(new ListLoadCompleteEvent());
    }

    /**
     * Tags each article in place with the channel id in column a, which the list queries filter
     * on, and normalises behot_time.
     */
    static List prepareArticles(ArrayList list, String cid) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Article article = (Article) list.get(i);
            article.a = cid;
            article.behot_time = DateUtils.normalizeTime(article.behot_time);
        }
        return list;
    }

    // 返回数据库中已存在的文章数量及其id列表
    static Pair queryExistingIds(ArrayList list) {
        // Joins all ids into one comma-separated string, runs the query, then counts and joins the
        // returned ids; for example, ids a and b give "a,b" as the single argument. Any exception
        // is printed and the values gathered so far are returned, and the cursor is closed in
        // every case.
        Cursor cursor = null;
        int count = 0;
        String ids = "";
        try {
            int size = list.size();
            String idList = "";
            for (int i = 0; i < size; i++) {
                idList = idList + (i == 0 ? "" : ",") + ((Article) list.get(i)).id;
            }
            cursor = App.getAppResolver()
                    .query(MyTable.CONTENT_URI_HOTSPOT, MyTable.HOTSPOT_ID_COLUMNS, "id in (?)", new String[]{idList}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids = ids + (count == 0 ? "" : ",") + cursor.getString(0);
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new Pair<>(count, ids);
    }

    /**
     * Reads the page back with the pair's count as the row limit and its ids as exclusions, marked
     * useCached true so the update crouton is shown. Old articles of the channel are then pruned.
     */
    void onArticlesInserted(String cid, long minTime, long maxTime, String sinceId, String maxId,
                                    int step, ArrayList list, Pair pair) {
        loadLocalArticles(cid, minTime, maxTime, (Integer) pair.first, sinceId, maxId, step, true, (String) pair.second);
        ArticleUtils.deleteOldArticles(list, cid);
    }

    /**
     * Any request failure, network or otherwise, falls back to a database page of PAGE_SIZE with
     * the same bounds.
     */
    void onArticlesError(String cid, long minTime, long maxTime, String sinceId, String maxId,
                                 int step, boolean netError, HttpException e) {
        loadArticlesWithCount(cid, minTime, maxTime, PAGE_SIZE, sinceId, maxId, step);
    }

    /**
     * Runs the two-argument query with cid and equal. An empty equal skips the read, so the list
     * gets no callback.
     */
    private void saveArticlesToDb(String cid, long minTime, long maxTime, String selection,
                                  String equal, String orderBy, String lastArticleId,
                                  String currentOid, int step, boolean useCached) {
        if (TextUtils.isEmpty(equal)) {
            return;
        }
        queryArticlesFromDb(cid, minTime, maxTime, selection, new String[]{cid, equal}, orderBy, lastArticleId, currentOid, step, useCached);
    }

    /**
     * The callback receives the rows and the useCached flag, which arrives in handleArticleList as
     * its isRefresh parameter.
     */
    private void queryArticlesFromDb(String cid, long minTime, long maxTime, String selection,
                                     String[] selectionArgs, String orderBy, String lastArticleId,
                                     String currentOid, int step, boolean useCached) {
        DbHelper.queryList(new Article(), selection, selectionArgs, orderBy,
                articles -> handleArticleList(useCached, minTime, maxTime, cid, lastArticleId, currentOid, step, articles));
    }

    /**
     * When rows are found, the first page builds the adapter and later pages are merged. With no
     * rows, a load-more shows a footer retry offline or hides the footer online. Otherwise, with
     * no adapter it retries or shows the empty view, and with an adapter it shows a crouton. Every
     * empty result ends the refresh, counts a retry and posts ListLoadCompleteEvent.
     */
    void handleArticleList(boolean isRefresh, long minTime, long maxTime, String cid, String lastArticleId, String currentOid, int step, ArrayList<Article> articles) {
        if (articles != null && articles.size() > 0) {
            Loger.logError(this, "加载内容_loadMoreData");
            if (adapter == null) {
                filterArticles(articles, isRefresh);
            } else {
                if (articles != null) {
                    processArticles(minTime, maxTime, articles, cid, isRefresh);
                }
            }
        } else {
            // With minTime -1 this reduces to maxTime != -1, which is the load-more case.
            if (-1 == minTime && (-1 != maxTime || -1 != minTime)) {
                if (!RxHttp.checkNetWork()) {
                    mListView.setFooterTryListener((ptrListView) -> this.reloadArticles(cid, minTime, maxTime, lastArticleId, currentOid, step));
                } else {
                    mListView.setFooterShown(false);
                }
            } else {
                if (adapter == null) {
                    if (!RxHttp.checkNetWork()) {
                        mFrameView.setRepeatRunnable(() -> retryArticles(cid, minTime, maxTime, lastArticleId, currentOid, step));
                    } else {
                        // Example with maxRetryCount 2: empty results at retryCount 0, 1 and 2
                        // each reload, with the count incremented afterwards. The fourth empty
                        // result finds 3, resets the count to 0 and shows the empty view; the
                        // increment that follows leaves retryCount at 1.
                        if (canRetry()) {
                            loadArticlePage(cid, minTime, maxTime, lastArticleId, currentOid, PAGE_SIZE, step);
                        } else {
                            retryCount = 0;
                            mFrameView.setEmptyShown(true);
                            mFrameView.setEmptyListener(new OnDelayedClickListener(
                                    view -> retryLoadArticles(cid, minTime, maxTime, lastArticleId, currentOid, step, view)));
                        }
                    }
                } else {
                    if (!RxHttp.checkNetWork()) {
                        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.no_network_info), promptContainer);
                    } else {
                        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.update_no_item), promptContainer);
                    }
                }
                ArticleUtils.deleteRefreshTimeAsync(cid);
            }
            finishRefresh();
            retryCount++;
            BusProvider.post(new ListLoadCompleteEvent());
        }
    }

    /**
     * Retry from the empty view: it asks for login when needed, then repeats the same page
     * request.
     */
    void retryLoadArticles(String cid, long minTime, long maxTime, String lastArticleId,
                                   String currentOid, int step, View view) {
        promptLoginIfNeeded();
        loadArticlePage(cid, minTime, maxTime, lastArticleId, currentOid, PAGE_SIZE, step);
    }

    final void retryArticles(String cid, long minTime, long maxTime, String lastArticleId, String currentOid, int step) {
        loadArticlePage(cid, minTime, maxTime, lastArticleId, currentOid, PAGE_SIZE, step);
    }

    final void reloadArticles(String cid, long minTime, long maxTime, String lastArticleId, String currentOid, int step) {
        loadArticlePage(cid, minTime, maxTime, lastArticleId, currentOid, PAGE_SIZE, step);
    }

    final void promptLoginIfNeeded() {
        if (getActivity() != null && TextUtils.isEmpty(PrefernceUtils.getString(2))) {
            LoginHelper.promptLogin(getActivity());
        }
    }

    void finishRefresh() {
        mListView.onRefreshComplete();
    }

    /**
     * Load-more from the last adapter time and id, using loadMoreStep. A pull-up for the same
     * positive time as the previous one only ends the refresh, so the same page is not requested
     * twice until onScroll or onNetEvent resets lastFooterTime. Without an adapter it just ends
     * the refresh.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        if (adapter != null) {
            long lastTime = adapter.getLastTime();
            Loger.logDebug("上拉加载更多列表:" + lastTime);
            if (lastTime > 0 && lastTime == lastFooterTime) {
                if (mListView != null) {
                    finishRefresh();
                }
            } else {
                lastFooterTime = lastTime;
                Loger.logError(this, "上拉加载更多列表");
                loadArticlePage(channelId, -1, lastTime, null, adapter.getLastId(), PAGE_SIZE, loadMoreStep);
            }
        } else if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        refreshList();
    }

    /**
     * Pull-down. Online with an adapter, it sets insertPosition from refreshSource, resets the
     * source and loads articles newer than the first adapter item. Otherwise onNoNetwork runs
     * after 300 ms.
     */
    private void refreshList() {
        if (RxHttp.checkNetWork() && adapter != null) {
            switch (refreshSource) {
                case SOURCE_DEFAULT:
                // The value 4 has no named constant and is handled like SOURCE_DEFAULT.
                case 4:
                    insertPosition = 0;
                    break;
                case SOURCE_CLICK:
                    // Example: first visible position 3 with 1 header gives index 2, so the marker
                    // goes just before the first visible article.
                    insertPosition = mListView.getRefreshableView().getFirstVisiblePosition()
                            - mListView.getRefreshableView().getHeaderViewsCount();
                    break;
                case SOURCE_AUTO:
                    insertPosition = -1;
                    break;
                default:
                    break;
            }
            refreshSource = SOURCE_DEFAULT;
            loadArticlePage(channelId, adapter.getFirstTime(), -1, adapter.getFirstId(), null, PAGE_SIZE, refreshStep);
            Loger.logInfo(this, "下拉刷新列表");
            UMUtils.onEvent("home_refresh");
            NetHelper.articleTop();
        } else if (mListView != null) {
            mListView.postDelayed(retryRunnable = () -> onNoNetwork(), 300L);
        }
    }

    /**
     * Skipped once the fragment is detached.
     */
    final void onNoNetwork() {
        if (!isDetached()) {
            ArticleUtils.deleteRefreshTimeAsync(channelId);
            PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.no_network_info), promptContainer);
            finishRefresh();
        }
    }

    /**
     * initArticles prepares the rows and reports whether they already contain a flow ad; both
     * results go to appendArticles.
     */
    private void processArticles(long minTime, long maxTime, ArrayList<Article> articles, String cid, boolean isRefresh) {
        ArticleUtils.initArticles(articles,
                (newArticles, hasAd) -> appendArticles(minTime, maxTime, cid, isRefresh, articles, newArticles, hasAd));
    }

    /**
     * The last parameter is that ad flag, so ads are inserted only when the page had none.
     * isRefresh is the useCached flag, so only server-backed pages show the update count.
     * Pull-down replaces the marker, prepends pinned articles and adds to the top; load-more adds
     * to the bottom. The refresh ends here in every case.
     */
    void appendArticles(long minTime, long maxTime, String cid, boolean isRefresh, ArrayList<Article> articles, ArrayList<Article> newArticles, boolean useCached) {
        boolean isPullDown;
        if (-1 == minTime && (-1 != maxTime || -1 != minTime)) {
            isPullDown = false;
        } else {
            isPullDown = true;
        }
        int size = null == newArticles ? 0 : newArticles.size();
        final int countNewArticles = size;
        if (size > 0) {

            if (adapter != null) {
                // Captured before the new items are added, then passed to insertAdAt together with
                // the new item count.
                int oldSize = adapter.getCount();
                if (isPullDown) {
                    if (adapter == null) {
                        return;
                    }
                    ArrayList<Article> items = adapter.getItems();
                    if (loadingArticle != null) {
                        items.remove(loadingArticle);
                    }
                    // insertPosition -1, set for an automatic refresh, places no marker.
                    if (insertPosition >= 0) {
                        loadingArticle = new Article(9);
                        items.add(insertPosition, loadingArticle);
                    }
                    insertTopArticles(newArticles);
                    adapter.addHeaderData(newArticles);
                    ArticleUtils.deleteRefreshTimeAsync(cid);
                    if (isRefresh) {
                        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.update_item, countNewArticles), promptContainer);
                    }
                } else {
                    adapter.addFooterData(newArticles);
                    Loger.logInfo("addFootData");
                }


                // Pull-down waits 350 ms before ad insertion, while load-more runs on the next
                // loop pass. The runnable is stored in retryRunnable so onDestroyView can remove
                // it.
                long delay = isPullDown ? 350 : 0;
                mListView.postDelayed(retryRunnable =
                        () -> insertAdAtPosition(useCached, oldSize, countNewArticles, cid, isPullDown), delay);
            }

        } else {
            if (adapter != null) {
                if (isPullDown) {
                    ArticleUtils.deleteRefreshTimeAsync(cid);
                    if (isRefresh) {
                        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.update_no_item), promptContainer);
                    }
                } else {
                    Loger.logInfo("加载更多数据时,无数据:" + articles.size());
                }
            }

        }
        finishRefresh();
    }

    /**
     * Ends an automatic refresh by clearing autoRefreshing, whether or not an ad was inserted.
     */
    void insertAdAtPosition(boolean useCached, int oldSize, int countNewArticles, String cid, boolean isPullDown) {
        if (!useCached) {
            adInsertHelper.insertAdAt(oldSize, countNewArticles, cid, isPullDown, getActivity());
        }
        autoRefreshing = false;
    }

    /**
     * Inserts one Article(12) two places before the end of a page with more than five items. This
     * happens only on the home channel, when preference 99 is "1" and no such item was inserted
     * before. Example: 8 articles give index 6, which leaves two after it.
     */
    private void insertAdItem(ArrayList<Article> newArticles) {
        int countNewArticles = newArticles != null && newArticles.size() > 0 ? newArticles.size() : 0;
        if ((countNewArticles > 5) && adArticle == null && StringUtils.isEqual("1", PrefernceUtils.getString(99))
                && CHANNEL_HOME.equals(channelId)) {
            countNewArticles -= 2;
            adArticle = new Article(12);
            newArticles.add(countNewArticles, adArticle);
        }
    }

    /**
     * Home channel only. Pinned articles from SPHelper are prepended in their stored order by
     * walking backwards: pinned [A, B] and page [x, y] give [A, B, x, y]. Each one gets the
     * channel id, the "置顶" category, a normalised time and its item type. Adapter items with the
     * same id or special_id are then removed, so a pinned article is not listed twice.
     */
    void insertTopArticles(ArrayList<Article> newArticles) {
        if (CHANNEL_HOME.equals(channelId)) {
            List<Article> articles = SPHelper.getArticles();
            if (ListUtils.isEmpty(articles)) {
                return;
            }
            for (int i = articles.size() - 1; i >= 0; i--) {
                Article article = articles.get(i);
                int type = ArticleUtils.getItemType(article);
                article.a = channelId;
                article.catname = "置顶";
                article.behot_time = DateUtils.normalizeTime(article.behot_time);
                article.item_type = type;
                article.change_type = type;
                newArticles.add(0, article);
            }
            if (adapter != null) {
                ArrayList<Article> adapterArticles = adapter.getItems();
                for (int i = 0; i < adapterArticles.size(); i++) {
                    for (int j = 0; j < articles.size(); j++) {
                        Article topArticle = articles.get(j);
                        if (!TextUtils.isEmpty(topArticle.id)
                                && topArticle.id.equals(adapterArticles.get(i).id)) {
                            // 去掉顶部文章
                            adapter.removeItem(i);
                            continue;
                        } else if (!TextUtils.isEmpty(topArticle.special_id)
                                && !TextUtils.isEmpty(adapterArticles.get(i).special_id)
                                && topArticle.special_id.equals(adapterArticles.get(i).special_id)) {
                            // 去掉顶部文章
                            adapter.removeItem(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * After ads load, adds one at the end of the list when the adapter has no flow ad.
     */
    @Subscribe
    public void onAdLoadComplete(AdLoadCompleteEvent event) {
        if (adapter != null) {
            AdUtils.checkHasFlowAd(adapter.getItems(), this::showAdOnEmpty);
        }
    }

    void showAdOnEmpty(Boolean hasAd) {
        if (!hasAd) {
            adInsertHelper.insertAd(adapter.getCount(), channelId, true, getActivity());
        }
    }

    /**
     * First-page path: initArticles prepares the rows and the ad flag before setupAdapter runs.
     */
    private void filterArticles(ArrayList<Article> articles, boolean useCached) {
        ArticleUtils.initArticles(articles, (newArticles, hasAd) -> setupAdapter(useCached, newArticles, hasAd));
    }

    /**
     * Builds the adapter once, on the first non-empty page. It adds pinned articles, inserts an ad
     * when the page has none, sets up swipe-to-dismiss and adapter-triggered refresh, then shows
     * the content. The isRefresh flag, which is useCached, decides whether a count crouton
     * appears.
     */
    void setupAdapter(boolean isRefresh, ArrayList<Article> articles, boolean hasAd) {
        if (getActivity() == null) {
            return;
        }
        // Wraps the inner list for swipe-to-dismiss; the same helper is handed to the article
        // click listener.
        DismissListView dismissListView = new DismissListView(mListView.getRefreshableView());
        Loger.logError(this, "设置数据,使用广告");
        insertTopArticles(articles);
        int size = 0;
        if (articles != null && articles.size() > 0) {
            size = articles.size();
        }
        adapter = new HomeListAdapter(getActivity(), articles, viewType, 0, channelId, mListView.getRefreshableView());
        adapter.setVideo(isVideo);
        mListView.setAdapter(adapter);
        adInsertHelper = new AdInsertHelper(adapter, isVideo);
        if (!hasAd) {
            // With a fresh adapter, the start and the count are both the page size.
            adInsertHelper.insertAdAt(size, size, channelId, true, getActivity());
        }
        dismissListView.setOnDismissListener(position -> HomeListFragment.this.dismissArticle(position));
        adapter.setOnRefreshListener(() -> requestRefresh());
        adapter.setOnArticleClickListener(new HomeListFragment$3(this, dismissListView));
        mFrameView.setContainerShown(true);
        finishRefresh();
        if (CHANNEL_HYPERLINKS.equals(channelId)) {
            DbHelper.queryKeyAsync("hyperlinks")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::restoreHeaderData);
        }
        if (size > 0) {
            if (isRefresh) {
                PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.update_item, size), promptContainer);
            }
        } else {
            if (isRefresh) {
                PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.update_no_item), promptContainer);
            }
        }
        ArticleUtils.deleteRefreshTimeAsync(channelId);
        BusProvider.post(new ListLoadCompleteEvent());
    }

    /**
     * Reads the item before removing it, deletes its row for this channel on a background thread,
     * and drops it from the adapter at once.
     */
    void dismissArticle(int position) {
        ToastUtils.showStringResToast(R.string.dismiss_info);
        Article article = adapter.getItem(position);
        RunUtils.runInBackground(() -> deleteArticle(article));
        adapter.removeItem(position);
    }

    void deleteArticle(Article article) {
        if (article != null) {
            App.getAppContext().getContentResolver()
                    .delete(MyTable.CONTENT_URI_HOTSPOT, "a=? and id=?", new String[]{channelId, article.id});
        }
    }

    /**
     * A refresh from the adapter goes through pull-to-refresh with SOURCE_MANUAL, which leaves
     * insertPosition unchanged.
     */
    final void requestRefresh() {
        refreshSource = SOURCE_MANUAL;
        mListView.setRefreshing(true);
    }

    final void restoreHeaderData(String json) {
        updateHeaderText(json);
    }


    /**
     * Only ads with an app URL act. The ad becomes a SpreadApp for the download prompt, with from
     * 2 on the home view type and 3 elsewhere. A click event with the same 2 or 3 is reported only
     * when the temp file for the URL does not exist yet.
     */
    public void onLocalAdClick(LocalAd ad) {
        if (!TextUtils.isEmpty(ad.appUrl)) {
            SpreadApp app = new SpreadApp();
            app.id = ad.id;
            app.url = ad.appUrl;
            app.pkg = ad.appPackage;
            app.image = ad.iconUrl;
            app.title = ad.title;
            app.description = ad.desc;
            app.from = 2 == viewType ? 2 : 3;
            DownManager.downloadWithPrompt(getActivity(), app);
            File file = DownManager.getTempFile(ad.appUrl);
            if (file != null && !file.exists()) {
                ServerUtils.collectAdEvent(2 != viewType ? 3 : 2, "click", 1, ad.id);
            }
        }
    }

    /**
     * Drops view-bound state: the header, the listeners, pending runnables and the adapter. The
     * adapter is released and nulled so that setupAdapter builds a new one for the next view.
     */
    @Override
    public void onDestroyView() {
        headerContainer = null;
        if (mListView != null) {
            mListView.setOnRefreshListener(null);
        }
        if (mFrameView != null) {
            mFrameView.setEmptyListener(null);
            mFrameView.setErrorListener(null);
        }

        removeRunnables(refreshRunnable, autoRefreshRunnable, retryRunnable);
        if (adapter != null) {
            adapter.refreshTime();
            adapter.release();
            adapter = null;
        }
        super.onDestroyView();
    }

    private void removeRunnables(Runnable... runnables) {
        if (mListView != null && runnables != null) {
            for (Runnable runnable : runnables) {
                mListView.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Clears dataLoaded, so after reattaching the list waits for onOperation before loading.
     */
    @Override
    public void onDetach() {
        dataLoaded = false;
        super.onDetach();
    }

    /**
     * The reference button starts a click-sourced refresh; the empty view reloads from scratch.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fv_home_reference:
                refreshSource = SOURCE_CLICK;
                mListView.setRefreshing(true);
                break;

            case R.id.empty_container:
                mFrameView.setProgressShown(true);
                loadArticles(channelId);
                break;

            default:
                break;
        }
    }

    /**
     * True while retryCount is at most maxRetryCount.
     */
    private boolean canRetry() {
        return retryCount <= maxRetryCount;
    }

    /**
     * Type 2 resets a list that has no adapter and shows the footer when online, then falls
     * through to type 1. Type 1 acts only when the id matches this channel: the first time it
     * builds headers and loads, and later it refreshes if the cache has expired. Type 3 scrolls to
     * the top and refreshes on a matching id; type 4 starts a click-sourced refresh.
     */
    @Override
    public void onOperation(int type, Bundle data) {
        switch (type) {
            case 2:
                if (adapter == null) {
                    dataLoaded = false;
                }
                Loger.logInfo("网络变化,重置ListView状态");
                if (mListView != null && RxHttp.checkNetWork()) {
                    mListView.post(() -> showFooter());
                }
                // 无break,继续执行进入分栏的逻辑
            case 1: {
                if (data != null) {
                    String title = data.getString("name");
                    String n = data.getString("id");

                    if (channelId != null && channelId.equals(n)) {
                        Loger.logError(this, "进入分栏:" + title);
                        if (!dataLoaded) {
                            Loger.logError(this, "初始化列表:" + title);
                            dataLoaded = true;
                            initHeaderViews();
                            loadArticles(channelId);
                        } else {
                            loadCachedArticles();
                        }
                    }
                }
            }
            break;
            case 3: {
                // Compares against the "action" argument given at creation.
                if (data != null && getArguments().getString("action").equals(data.getString("id"))) {
                    mListView.getRefreshableView().setSelection(0);
                    mListView.setRefreshing(true);
                }
            }
            break;
            case 4:
                if (mListView != null) {
                    refreshSource = SOURCE_CLICK;
                    mListView.post(() -> startRefresh());
                }
                break;
            default:
                break;
        }
    }

    final void showFooter() {
        mListView.setFooterShown(true);
        finishRefresh();
    }

    final void startRefresh() {
        mListView.setRefreshing(true);
    }

    /**
     * Re-entry path: it checks the cache age and posts ListLoadCompleteEvent immediately.
     */
    private void loadCachedArticles() {
        ArticleUtils.queryArticleTime(channelId)
                .subscribe((Long time) -> scheduleRefreshIfNeeded(time),
                        HomeListFragment::logRefreshError);
        BusProvider.post(new ListLoadCompleteEvent());
    }

    /**
     * Only a non-empty list with an expired cache gets an automatic refresh, posted after
     * REFRESH_DELAY_MS.
     */
    private void scheduleRefreshIfNeeded(Long time) {
        if (getActivity() == null) {
            return;
        }
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        if (ArticleUtils.isArticleExpired(channelName, time)) {
            autoRefreshRunnable = () -> refreshOnFirstLoad();
            mListView.postDelayed(autoRefreshRunnable, REFRESH_DELAY_MS);
        } else {
            Loger.logError(this, channelName + "手动添加刷新,但未到刷新时间,不刷新");
        }
    }

    /**
     * Starts the automatic refresh only when no initial load or other automatic refresh is running
     * and the network is up; the SOURCE_AUTO source means no marker is placed. initialRefreshing
     * is cleared either way, so a skipped call does not block the next one.
     */
    final void refreshOnFirstLoad() {
        if (!initialRefreshing && !autoRefreshing && RxHttp.checkNetWork()) {
            autoRefreshing = true;
            refreshSource = SOURCE_AUTO;
            Loger.logDebug(this, "首次加载数据时刷新列表:" + channelName + " 刷新时间:" + System.currentTimeMillis());
            mListView.setRefreshing(true);
        }
        Loger.logError(this, "初次刷新:" + initialRefreshing);
        initialRefreshing = false;
    }

    static void logRefreshError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(HomeListFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeListFragment.class.getName());
    }

    /**
     * When the network returns, it reloads an empty list that was already entered. It also sets
     * lastFooterTime to -1, so the next pull-up cannot match it and loads again.
     */
    @Subscribe
    public void onNetEvent(NetEvent event) {
        Loger.logInfo("网络变化:");
        if (RxHttp.checkNetWork()) {
            Loger.logDebug("网络变化:" + channelName + " " + (adapter == null));
            if ((adapter == null || adapter.isEmpty()) && dataLoaded) {
                loadArticles(channelId);
            }
            if (mListView != null) {
                lastFooterTime = -1;
                mListView.setFooterShown(true);
                finishRefresh();
            }
        }
    }

    /**
     * Acts only for this channel. It cancels pending automatic and initial loads and keeps
     * dataLoaded only when the list has items, so an empty list loads from scratch on the next
     * entry.
     */
    @Subscribe
    public void removeActionEvent(RemoveActionEvent event) {
        if (event == null || TextUtils.isEmpty(channelId) || !channelId.equals(String.valueOf(event.channelId))) {
            return;
        }
        if (mListView != null) {
            Loger.logError(this, "移除事件:" + channelName + " 时间:" + System.currentTimeMillis());
            mListView.removeCallbacks(autoRefreshRunnable);
            mListView.removeCallbacks(refreshRunnable);
            dataLoaded = adapter != null && !adapter.isEmpty();
        }
    }

    /**
     * Redraws only when the adapter shows a download item.
     */
    @Subscribe
    public void onStartDownEvent(StartDownEvent event) {
        if (adapter != null) {
            if (adapter.hasDownloadItem()) {
                Loger.logInfo("通知刷新下载列表");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onRecordArticleEvent(RecordArticleEvent event) {
        if (adapter != null) {
        }
    }

    @Subscribe
    public void onHomeListNotifyEvent(HomeListNotifyEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For stocks, re-reads the cached JSON and rebinds the header, which resolves the red and
     * green colours again.
     */
    @Subscribe
    public void onThemeChangeEvent(ThemeChangeEvent event) {
        if (headerContainer != null) {
            if (CHANNEL_STOCKS.equals(channelId)) {
                DbHelper.queryKeyAsync("stocks")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::refreshStockHeader);
            } else if (CHANNEL_HOME.equals(channelId)) {
            }
        }
    }

    private void refreshStockHeader(String json) {
        updateHeaderText(json);
    }

    // 设置字体大小
    @Subscribe
    public void fontSetting(FantSizeChangeEvent event) {
        // Redraws the existing rows so the new font size applies without reloading data.
        if (event == null || adapter == null) return;
        adapter.refreshViews();
    }

}
