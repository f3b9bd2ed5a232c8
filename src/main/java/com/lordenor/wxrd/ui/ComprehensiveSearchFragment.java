/*
 * Runs a search screen that shows stored search history and hot words before a query is entered.
 * On submit it either requests paged results from the comprehensive_search endpoint, or, when a
 * preference flag is on and the screen is not in local mode, opens a web search page. Typing
 * requests related words from the same endpoint and shows them in a popup. Result pages fill a
 * pull-up-to-load list, and native ads are inserted after each page. History rows live in a
 * content provider and are written on a background thread. onCreate reads the arguments,
 * onCreateView binds the views, and onActivityCreated wires the listeners and starts the first
 * search.
 */
package com.lordenor.wxrd.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.HotSearchInfo;
import com.lordenor.wxrd.bean.SearchHistory;
import com.lordenor.wxrd.bean.SearchInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.list.adapter.SearchHistoryAdapter;
import com.lordenor.wxrd.list.adapter.SearchListAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.menu.RelatedHotWordsPopup;
import com.lordenor.wxrd.util.AdUtils;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.KeyBoardUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.SearchView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/*
 * 综合搜索
 */

public class ComprehensiveSearchFragment extends MyFragment implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView>{
    @BindView(R.id.ll_history_records)
    LinearLayoutForListView mLayoutListView;
    @BindView(R.id.sv_search_view)
    SearchView mSearchView;
    @BindView(R.id.fv_frame)
    FrameView mFrameView;
    @BindView(R.id.lv_list)
    PullToRefreshListView mListView;
    @BindView(R.id.in_search_header)
    View mSearchHeader;
    /**
     * Built by showResults; several paths call showResults(null) only to get an empty adapter they
     * can clear.
     */
    SearchListAdapter searchAdapter;
    private RelatedHotWordsPopup relatedPopup;
    /**
     * Set to the typed text when the popup is shown and to the chosen word when an entry is
     * selected.
     */
    private String lastRelatedWord;
    @BindView(R.id.tv_history_title)
    TextView mHistoryTitle;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.ll_hot_container)
    LinearLayout ll_hot_header;
    @BindView(R.id.tv_local_search)
    RoundTextView tvLocalSearchh;
    /**
     * Current keyword; onCreate turns a missing one into an empty string when arguments exist, and
     * performSearch compares against it to skip repeated searches.
     */
    private String keyword;
    /**
     * Shown as the search hint, used as the query when the box is submitted empty, and replaced by
     * any tapped hot word.
     */
    String hotText;//热词查询

    /**
     * Page of the last appended result; reset to 1 for a new search and incremented only when a
     * load-more page arrives.
     */
    private int currentPage;
    /**
     * Created in onCreate and emptied in onDestroy.
     */
    private HashMap<String, ArrayList<SearchInfo>> resultCache;
    private Unbinder unbinder;
    private SearchHistoryAdapter historyAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultCache = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("word");
            // Null or empty becomes "", so the equals comparisons in performSearch and
            // onTextChanged run on a non-null value.
            keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
            hotText = args.getString("hot_text");
            hotText = TextUtils.isEmpty(hotText) ? "" : hotText;
            // True when the screen is opened through openLocalSearch, which forces in-app results
            // in performSearch.
            isLocal=args.getBoolean("is_local");
        }
    }

    private void loadHotSearch() {
            // The stored hot-word JSON is read asynchronously and rendered on the main thread; on
            // error the hot area is left as it was.
            DbHelper.queryKeyAsync("hot_search")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> showHotWords(json), ehot -> {
                    });
    }

    private void showHotWords(String hotText) {
        ArrayList<HotSearchInfo> hotInfos = JsonUtils.toList(hotText, HotSearchInfo.class);
        // A null parse result counts as zero words, so the hot area is simply emptied.
        final int size = hotInfos != null ? hotInfos.size() : 0;
        ll_hot_header.removeAllViews();
        // Words are laid out two per row: with 5 words, i takes the values 0, 2 and 4, which gives
        // rows (0,1), (2,3) and (4) with the right cell hidden.
        for (int i = 0; i < size; i=i+2) {
            View view = View.inflate(getActivity(), R.layout.view_hot_search, null);
            TextView left = (TextView) view.findViewById(R.id.tv_hot_left);
            TextView right = (TextView) view.findViewById(R.id.tv_hot_right);
            final HotSearchInfo hotInfo1 = hotInfos.get(i);
            final HotSearchInfo hotInfo2 = i + 1 < size ? hotInfos.get(i + 1) : null;
            left.setText(hotInfo1.name);
            if(i+1 < size){
                right.setText(hotInfo2.name);
            }else {
                right.setVisibility(View.GONE);
            }
            left.setOnClickListener(v -> onHotWordClicked(hotInfo1, v));
            // hotInfo2 is null on an odd last row, but that right cell is GONE and cannot receive
            // the click.
            right.setOnClickListener(v -> onHotWordSelected(hotInfo2, v));
            ll_hot_header.addView(view);
        }
    }

    private void onHotWordSelected(HotSearchInfo info, View view) {
        // The word field, not the displayed name, is searched; it also becomes hotText, which an
        // empty submit falls back to.
        String title = info.word;
        hotText=title;
        performSearch(hotText, false);
    }

    private void onHotWordClicked(HotSearchInfo info, View view) {
        String title = info.word;
        hotText=title;
        performSearch(hotText, false);

    }
    private boolean isLocal;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The local-search button shows only when this preference flag is on and this is not
        // already the local screen; the same flag picks the web path in performSearch.
        boolean searchOpen= PrefernceUtils.getBoolean(146,false);
        tvLocalSearchh.setVisibility(!isLocal&&searchOpen?View.VISIBLE:View.GONE);
        tvLocalSearchh.setOnClickListener((va)->{
            openLocalSearch(va);
        });
        // Only pulling from the end is enabled, so onPullUpToRefresh is the callback that loads
        // further pages.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setDividerHeight(0);
        mSearchView.setSubmitShow(true);
        mSearchView.setEditTextFocus(true);
        if (!TextUtils.isEmpty(hotText)) {
            mSearchView.setHintText(hotText);
        } else {
            mSearchView.setHintText(R.string.search_like);
        }
        loadHotSearch();
        mSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    showHistory();
                    // searchAdapter may still be null here, for example after a web search or a
                    // failed load, so an empty one is created first.
                    if (searchAdapter == null) {
                        showResults(null);
                    }
                    searchAdapter.clearItems();
                    mListView.setFooterShown(false);
                    searchAdapter.notifyDataSetChanged();
                    mFrameView.setContainerShown(true);
                } else if (!keyword.equals(s.toString())) {
                    requestRelatedWords(s);
                }
            }

            @Override
            public void onSearch(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    // An empty submit searches the hint word instead.
                    s = hotText;
                }
                performSearch(s, false);
            }

        });
        if (!TextUtils.isEmpty(keyword)) {
            // force is true because keyword already equals the argument, and without it
            // performSearch would return early.
            performSearch(keyword, true);
        } else {
            // Without a keyword the history panel is shown, and an empty adapter is prepared for
            // later searches.
            mListView.setFooterShown(false);
            mFrameView.setContainerShown(true);
            showHistory();
            if (searchAdapter == null) {
                showResults(null);
            }
        }
        mSearchView.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear() {
                // Resetting keyword lets the same word be searched again after the box is cleared.
                clearKeyword();
            }
        });

        // 显示软键盘
        mSearchView.postDelayed(() -> focusSearchInput(), 150);
        // adExpends is the pool of loaded native ads handed to AdUtils when ads are placed; it is
        // emptied before a new batch of 10 is requested.
        adExpends = new LinkedList<>();
        resetAdList();
        loadNativeAd();

    }

    private  void openLocalSearch(View view){
        Bundle bundle = new Bundle();
        bundle.putString("word","");
        bundle.putString("hot_text","");
        bundle.putBoolean("is_local", true);
        MoreActivity.startFragmentActivity(getActivity(), ComprehensiveSearchFragment.class, bundle);

    }


    /**
     * 清空搜索关键词
     */
    final void clearKeyword() {
        // With keyword empty, the equality check in performSearch no longer blocks resubmitting
        // the previous word.
        keyword="";
    }

    /**
     * 弹出软键盘
     */
    final void focusSearchInput() {
        if (mSearchView != null) {
            // The call is delayed, so it can run after unbind has nulled the field.
            KeyBoardUtils.showKeyboard(mSearchView.getmEditor(), getActivity());
        }
    }

    /**
     * 进行搜索
     */
    private void performSearch(CharSequence s, boolean force) {
        String key_word = s.toString();
        boolean searchOpen= PrefernceUtils.getBoolean(146,false);
        // In-app results are used when the flag is off or the screen is local; otherwise the web
        // search page is opened.
        if(!searchOpen || isLocal){
            tvLocalSearchh.setVisibility(View.GONE);
            mSearchHeader.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            InputMethodUtils.hideKeyboard(getActivity());

            // Switching the panels and hiding the keyboard still happen for a repeated keyword,
            // but no request is sent unless force is set.
            if (!force && keyword.equals(key_word)) {
                return;
            }

            keyword = key_word;
            mSearchView.setEditText(key_word);

            mFrameView.setProgressShown(true);
            mListView.setFooterShown(true);
            mSearchView.setEditTextFocus(false);
            // A new search restarts at page 1, and refresh=true makes onSearchResults replace the
            // adapter contents.
            currentPage = 1;
            loadSearchResults(true, StringUtils.formatKeyword(keyword), currentPage);
            // Every submitted keyword is recorded in history, on both the in-app and the web path.
            saveHistoryWordAsync(keyword);
        }else {
            keyword=key_word;
            mSearchView.setEditTextFocus(false);
            InputMethodUtils.hideKeyboard(getActivity());
            // The keyword is URI-encoded into the query string, and the page opens in a web
            // fragment titled with the keyword; no in-app results are loaded.
            String word="http://wap.sogou.com/web/sl?bid=YOUR_BID&keyword=" + Uri.encode(keyword);
            Bundle wenUrlBundle = new Bundle();
            wenUrlBundle.putString("title",  keyword);
            wenUrlBundle.putString("url", word);
            MoreActivity.startFragmentActivity(getActivity(), WebAdFragment.class,wenUrlBundle);
            saveHistoryWordAsync(keyword);
        }


    }


    private void requestRelatedWords(CharSequence s) {
        // Uses the same endpoint as the results, with the raw typed text as its argument;
        // responses go to showRelatedWords, and failures are only logged.
        RxHttp.callItems(this, "comprehensive_search", SearchInfo.class, (items, hasNext, query) -> showRelatedWords(s, items, hasNext, query), (success, e) -> logRelatedHttpError(success, e), s);
    }

    private void showRelatedWords(CharSequence s, ArrayList<SearchInfo> list2, Boolean hasNext,
                                  Map<String, String> query) {

        // The response can arrive after the fragment is detached, when there is no activity to
        // build the popup.
        if (getActivity() == null) {
            return;
        }
        // Observable.from without a scheduler runs synchronously, so this list is filled before
        // its size is read. It keeps items with a non-empty account_name, at most 10, in order: of
        // 15 items with 3 unnamed, the first 10 of the other 12.
        final ArrayList<String> relatedWords = new ArrayList<>();
        // 进行数据加工，过滤非法数据
        Observable.from(list2)
                .filter(info -> hasAccountName(info))
                .take(10)
                .subscribe(info -> addAccountName(relatedWords, info), error -> logRelatedError(error));

        final int length = relatedWords.size();
        // When no names remain, nothing is shown and any existing popup is left as it was.
        if (length == 0) {
            return;
        }

        lastRelatedWord = s.toString();
        final RelatedHotWordsPopup.Builder<String> builder = new RelatedHotWordsPopup.Builder<String>(getActivity());
        // The popup is built once and then reused with updated items.
        if (relatedPopup == null) {
            builder.setItems(relatedWords);
            relatedPopup = builder.build();
        } else {
            relatedPopup.updateItems(getActivity(), relatedWords);
        }
        // 设置选中事件
        relatedPopup.setOnListPopupItemClickListener((index, item) -> onRelatedWordSelected(index, item));
        relatedPopup.show(ll_header);
    }

    private static Boolean hasAccountName(SearchInfo info) {
        return !TextUtils.isEmpty(info.account_name);
    }

    private static void logRelatedError(Throwable error) {
        Logcat.logError(error, "searchRelatedHotWords");
    }

    private static void addAccountName(ArrayList<String> lists, SearchInfo info) {
        lists.add(info.account_name);
    }

    private void onRelatedWordSelected(int index, Object item) {
        relatedPopup.dismissPopup();
        lastRelatedWord = (String) item;
        // force is true so that picking a word equal to the current keyword still searches.
        performSearch(lastRelatedWord, true);
    }

    private static void logRelatedHttpError(boolean success, HttpException e) {
        Logcat.logError(e, "searchRelatedHotWords");
    }

    /**
     * 拉取搜索结果
     */
    private void loadSearchResults(boolean refresh, Object... args) {
        // args are the formatted keyword and the page number; they are also captured for the retry
        // runnables in onSearchError.
        RxHttp.callItems(this, "comprehensive_search", SearchInfo.class, (list2, hasNext, query) -> onSearchResults(refresh, list2, hasNext, query),
                (success, e) -> onSearchError(refresh, args, success, e)
                , args);
    }

    private void onSearchResults(boolean refresh, ArrayList<SearchInfo> list2, Boolean hasNext, Map<String, String> query) {
        if (getActivity() == null) {
            return;
        }
        //处理文章类型
        for(SearchInfo searchInfo:list2){
            // Items without channels get item_type from ArticleUtils; items that have channels
            // keep their own.
            if (searchInfo.channels == null)
                searchInfo.item_type=ArticleUtils.getItemType(searchInfo);
        }
        // A missing or empty adapter is replaced outright, and ads are then inserted starting from
        // position 0.
        if (searchAdapter == null || searchAdapter.isEmpty()) {
            showResults(list2);
            //向列表中插入广告
            loadAdsIntoList();
        } else {
            if (refresh) {
                // A refresh swaps the whole list and then places ads again from the top.
                searchAdapter.replaceAll(list2);

                //向列表中插入广告
                if (null != searchAdapter && !searchAdapter.isEmpty()) {
                    loadAdsIntoList();
                }
            } else {
                // 加载更多
                final int availCount = list2.size();
                // totalCount is taken before appending and offsets the ad positions for the new
                // page: with 20 items shown and 10 new ones, the ads are shifted by 20.
                final int totalCount = searchAdapter.getCount();
                searchAdapter.addAll(list2);
                // currentPage advances only after a page arrives, so a failed load-more asks for
                // the same page again.
                currentPage++;
                //处理添加广告逻辑
                if (null != searchAdapter && !searchAdapter.isEmpty()) {
                    fetchAds(totalCount, availCount, false);
                }
            }
        }
        // The footer stays visible only while more pages exist.
        mListView.setFooterShown(hasNext);
        mListView.onRefreshComplete();
        mFrameView.setContainerShown(true);
    }

    private void onSearchError(final boolean refresh, final Object[] args, boolean success, HttpException e) {
        if (getActivity() == null) {
            return;
        }
        mListView.onRefreshComplete();
        // With nothing listed, code -1 and the default case put a retry action on the frame view,
        // and codes 4 and 5 show the empty view; with items listed, 4 and 5 hide the footer.
        switch (e.code) {
            case -1:
                if (searchAdapter == null || searchAdapter.isEmpty()) {
                    mFrameView.setRepeatRunnable(new Runnable() {

                        @Override
                        public void run() {
                            retrySearch(refresh, args);
                        }
                    });
                }
                break;
            case 4:
            case 5:
                if (searchAdapter == null || searchAdapter.isEmpty()) {
                    mFrameView.setEmptyShown(true);
                } else {
                    mListView.setFooterShown(false);
                }
                break;
            default:
                if (searchAdapter == null || searchAdapter.isEmpty()) {
                    mFrameView.setRepeatRunnable(new Runnable() {

                        @Override
                        public void run() {
                            retryLoadMore(refresh, args);
                        }
                    });
                } else {
                    // With results already shown, the retry action is attached to the list footer
                    // instead of the frame view.
                    mListView.setFooterTryListener(new Runnable() {

                        @Override
                        public void run() {
                            retryFromEmpty(refresh, args);
                        }
                    });
                }
                break;
        }

    }

    /**
     * Each of the three retry helpers resends the captured arguments unchanged, so the same
     * keyword and page are requested again.
     */
    final void retrySearch(boolean refresh, Object[] args) {
        loadSearchResults(refresh, args);
    }

    final void retryLoadMore(boolean refresh, Object[] args) {
        loadSearchResults(refresh, args);
    }

    private void retryFromEmpty(boolean refresh, Object[] args) {
        loadSearchResults(refresh, args);
    }

    private void showResults(final ArrayList<SearchInfo> data) {
        // Every call creates a new adapter and sets it on the list, replacing any previous items;
        // a null list gives an empty adapter.
        searchAdapter = new SearchListAdapter(getActivity(), data);
        mListView.setAdapter(searchAdapter);
        searchAdapter.setOnArticleClickListener(new SearchListAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(View view, Article article) {
                Bundle bundle = new Bundle(3);
                // The article is tagged with origin 9 and passed to the web view screen along with
                // the current time and a search source marker.
                article.from=9;
                bundle.putParcelable("item", article);
                bundle.putLong("time", System.currentTimeMillis());
                bundle.putString("article_look_from", "search");
                WebViewActivity.start(getActivity(), bundle);
            }

            @Override
            public void onArticleItemClick(View view, int position, Article article) {
            }

            @Override
            public void onChannelClick(View view, String name) {
                Bundle bundle=new Bundle();
                // A channel click opens a new instance of this screen with the channel name as its
                // keyword, which onActivityCreated searches at once.
                bundle.putString("word",name);
                MoreActivity.startFragmentActivity(getActivity(),ComprehensiveSearchFragment.class,bundle);
            }
        });
    }

    @OnClick({
            R.id.iv_back
    })
    public void onClick(View v) {
        // Only iv_back is bound to this handler; it hides the keyboard and closes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                KeyBoardUtils.hideKeyboard(mSearchView.getmEditor(), getActivity());
                getActivity().finish();
                break;
        }
    }

    /**
     * 显示搜索页面
     */
    final void showHistory() {
        // History and search results share the space: the header panel is shown and the result
        // list hidden.
        mSearchHeader.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // Loads history rows whose name column is "0", ordered by ut descending, so the most
        // recently searched words come first.
        DbHelper.queryList(new SearchHistory(), "name=?", new String[]{String.valueOf(0)}, "ut DESC", (list) -> showHistoryList((ArrayList) list));
    }

    private void showHistoryList(ArrayList list2) {
        if (getActivity() != null) {
            // The title and list are shown only when rows exist; otherwise the list is hidden.
            if (list2 != null && list2.size() > 0 ) {//历史记录

                mHistoryTitle.setVisibility(View.VISIBLE);
                mLayoutListView.setVisibility(View.VISIBLE);
                // The adapter is created once, and later calls add the new rows to it.
                if (null == historyAdapter) {
                    historyAdapter = new SearchHistoryAdapter(getActivity(), list2, v -> onHistoryDeleteClick(v));
                    mLayoutListView.setAdapter(historyAdapter);
                } else {
                    historyAdapter.addAll(list2);
                }
                mLayoutListView.setOnItemClickListener((v, item, position) -> onHistoryItemSelected(v, item, position));
                // A footer row with the clear action is appended after the rows, so the layout's
                // child count includes it.
                if (null != list2 && null != getActivity()) {

                    //添加历史记录最后的Footer
                    View footer = View.inflate(getActivity(), R.layout.history_footer_layout, null);
                    footer.findViewById(R.id.ll_clear_container).setOnClickListener(v -> clearHistory(v));
                    mLayoutListView.addView(footer);
                }
            } else {
                mLayoutListView.setVisibility(View.GONE);
            }
        }
    }

    private void onHistoryDeleteClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history_img:
                // The parent of the delete icon is the row, which is collapsed and removed; its
                // tag holds the word used to delete the stored record below.
                removeHistoryView((View) v.getParent());
                // A count of 2 or less means only the row being removed and the footer remain, so
                // the title is hidden.
                if (mLayoutListView.getChildCount() <= 2) {
                    mHistoryTitle.setVisibility(View.GONE);
                }
                // 删除历史记录
                App.getAppResolver().delete(MyTable.CONTENT_URI_SEARCH_HISTORY, " word = ? and name=? ",
                        new String[]{((String) v.getTag()), String.valueOf(0)});
                break;
        }
    }

    private void onHistoryItemSelected(View v, Object item, int position) {
        // The item is cast to SearchHistory, and a null item is ignored; a selected entry is
        // always searched, even if it equals the current keyword.
        SearchHistory history = (SearchHistory) item;
        if (history != null) {
            performSearch(history.word, true);
        }
    }

    private void clearHistory(View v) {
        mHistoryTitle.setVisibility(View.GONE);
        mLayoutListView.setVisibility(View.GONE);
        mLayoutListView.removeAllViews();
        // Deletes every stored history row whose name column is "0", matching the set that
        // showHistory lists.
        App.getAppResolver().delete(MyTable.CONTENT_URI_SEARCH_HISTORY, " name=? ", new String[]{String.valueOf(0)});
    }

    private void saveHistoryWordAsync(final String key_word) {
        // The provider query and write run off the main thread.
        RunUtils.runInBackground(() -> {
            saveWordToHistory(key_word);
        });

    }

    private static void saveWordToHistory(final String key_word) {
        ContentResolver resolver = App.getAppResolver();
        Cursor cursor = resolver.query(MyTable.CONTENT_URI_SEARCH_HISTORY, null, "word = ?",
                new String[]{key_word}, null);
        // The cursor only tells whether the word exists, and it is closed before any write.
        boolean exists = null != cursor && cursor.moveToNext();
        if (null != cursor) {
            cursor.close();
        }
        // An existing word only gets a new ut, which moves it to the top of the history order; a
        // new word is inserted with its creation and update times set to now.
        if (exists) {
            ContentValues config = new ContentValues();
            config.put("ut", System.currentTimeMillis());
            resolver.update(MyTable.CONTENT_URI_SEARCH_HISTORY, config, "word=? ",
                    new String[]{key_word});
        } else {
            SearchHistory history = new SearchHistory();
            history.word = key_word;
            history.type=0;
            history.ct = System.currentTimeMillis();
            history.ut = System.currentTimeMillis();
            resolver.insert(MyTable.CONTENT_URI_SEARCH_HISTORY, history.getContentValues());
        }
    }

    /**
     * 删除历史记录
     */
    private void removeHistoryView(final View v) {
        collapseAndRemove(v, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the collapse ends: if only this row and the footer remain, every child is
                // removed; otherwise only this row is.
                if (mLayoutListView.getChildCount() <= 2) {
                    mLayoutListView.removeAllViews();
                } else {
                    mLayoutListView.removeView(v);
                }
            }
        });
    }

    private void collapseAndRemove(final View v, Animation.AnimationListener listener) {
        // The measured height is captured once and used as the starting height for every frame.
        final int finishHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes the view's layout
                // bounds.
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height shrinks linearly: a 120 px row at time 0.25 is 120 - 30 = 90 px, and
                // at time 1 the view is hidden instead of being set to 0.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = finishHeight - (int) (finishHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
        };
        if (null != listener) {
            animation.setAnimationListener(listener);
        }
        // 设置动画的运行时间
        animation.setDuration(500);
        v.startAnimation(animation);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Asks for currentPage + 1 without changing currentPage, which onSearchResults advances
        // once the page arrives.
        if (searchAdapter != null) {
            loadSearchResults(false, StringUtils.formatKeyword(keyword), currentPage + 1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {

    }

    @Override
    public void onDestroy() {
        // The cache is cleared and dropped only when it holds entries.
        if (!resultCache.isEmpty()) {
            resultCache.clear();
            resultCache = null;
        }
        // unbind nulls every bound view field and removes the back button listener.
        if (unbinder != null) {
            unbinder.unbind();
        }
       
        super.onDestroy();
    }



    //广告
    LinkedList<AdExpend> adExpends = null;
    private NativeAD nativeAd;

    public void loadNativeAd() {
        // The NativeAD is created once; each call loads another 10 ads, which the listener appends
        // to adExpends.
        if (nativeAd == null) {
            nativeAd = new NativeAD(getActivity(), "YOUR_APP_ID", "YOUR_POSITION_ID",
                    new NativeAD.NativeAdListener() {

                        @Override
                        public void onADLoaded(List<NativeADDataRef> list) {
                            // Loaded ads go into the pool without being placed in the list;
                            // placement happens in fetchAds.
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    adExpends.add(new AdExpend(list.get(i)));
                                }
                            }
                        }

                        @Override
                        public void onNoAD(AdError arg0) {
                            Log.i("AD_DEMO", "LoadSplashADFail,ecode="
                                    + arg0.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                            Log.i("AD_DEMO", "onADStatusChanged");
                        }

                        @Override
                        public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                            Log.i("AD_DEMO", "onADError:" + adError.getErrorMsg());
                        }
                    });
        }
        // 一次拉取10条广告：
        nativeAd.loadAD(10);
    }

    private void resetAdList() {
        if (null != adExpends) {
            adExpends.clear();
        } else {
            adExpends = new LinkedList<>();
        }
    }
    private void insertAd(final int pos, final AdExpend expend) {
        // Nothing is inserted without an ad or an adapter, or past the last item: with 10 items,
        // positions 0 to 9 are accepted and 10 is dropped.
        if (!(expend == null || searchAdapter == null || pos > searchAdapter.getCount() - 1)) {
            insertAdWithRef(pos, expend, expend.nativeADDataRef);

        }
    }

    private void insertAdWithRef(final int pos, final AdExpend expend, final
                                 NativeADDataRef noteView) {
        // The type is 6 whether or not the ad has an image; the branches differ only in logging.
        final AtomicInteger type = new AtomicInteger();
        if (noteView != null && !TextUtils.isEmpty(noteView.getImgUrl())) {
            type.set(6);

        } else {
            type.set(6);
            Logcat.log("QQ_NORMAL");
        }
        // The ad is wrapped as a SearchInfo item and inserted at pos, shifting later items down by
        // one.
        searchAdapter.insertItem(pos, new SearchInfo(expend, type.get()));
    }
    /**
     * 从列表中插入广告
     */
    private void loadAdsIntoList() {
        if (searchAdapter != null) {
            // After a first page or a refresh, ads are planned across the whole list with no
            // offset.
            fetchAds(0, searchAdapter.getCount(), true);
        }
    }

    /**
     * 拉取广告数据
     *
     * @param totalCount 列表已有项的个数
     */
    private void fetchAds(final int totalCount, final int availCount, final boolean refresh) {
        // Given availCount and the adExpends pool, AdUtils reports a list that onAdsFetched reads
        // as (position, ad) pairs.
        AdUtils.addFlowAdExpends(availCount, "", adExpends, "", new AdUtils.AddBackAdListener2() {
            @Override
            public void onExpendsReady(List result) {
                onAdsFetched(refresh, totalCount, result);
            }
        });
    }

    private void onAdsFetched(boolean refresh, final int totalCount, List result) {
        if (searchAdapter != null) {
            // The unchecked cast assumes AdUtils delivers Pair<Integer, AdExpend> elements.
            for (Pair<Integer, AdExpend> pair : (List<Pair<Integer, AdExpend>>) result) {
                boolean isExist = false;
                //处理重复添加的问题
                int itemsSize = searchAdapter.getItems().size();
                // A linear scan skips any ad whose data already matches an item in the list by
                // equalsAdData.
                for (int i = 0; i < itemsSize; i++) {
                    Article item = searchAdapter.getItem(i);
                    if (item.adExpend != null && item.adExpend.nativeADDataRef != null &&
                            pair.second != null && pair.second.nativeADDataRef != null &&
                            item.adExpend.nativeADDataRef.equalsAdData(pair.second
                                    .nativeADDataRef)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    // On refresh the positions are absolute; on load-more they are relative to the
                    // new page, so position 3 with 20 earlier items becomes 23.
                    insertAd((refresh ? pair.first : pair.first + totalCount), pair.second);
                }

            }

            //刷新时滑动到顶部
            if (refresh) {
                // After a refresh the list scrolls back to its first item.
                mListView.getRefreshableView().setSelection(0);

            }
        }
    }
}
