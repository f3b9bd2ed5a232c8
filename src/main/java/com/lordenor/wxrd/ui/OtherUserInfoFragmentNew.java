/*
 * Shows one tab of another user's page, either shared articles or comments depending on the
 * position argument, as a paged pull-to-refresh list. Articles are fetched page by page through
 * RxHttp with the tab's type string, the next page number and the user id. Each loaded page is
 * appended to a per-tab cache, and the whole cached list is copied into the adapter. The tab's
 * page counter and more-pages flag are then advanced. Pulling up from the end requests the next
 * page, and error codes decide whether the frame shows its empty state. Tapping an article opens a
 * special list, an ad page or the article web view, depending on its fields.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.list.adapter.UserPageAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.widget.headerscroll.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the scrollable-container contract so a header-scroll parent can reach the inner list
 * through getScrollableView.
 */
public class OtherUserInfoFragmentNew extends MyFragment implements PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView>, HeaderScrollHelper.ScrollableContainer {
    /**
     * Tab positions index hasMore, pageNumbers, articleCache and tabTypes, so they must stay 0 and
     * 1 to match the two-element arrays.
     */
    private static final int TAB_SHARE = 0;
    private static final int TAB_COMMENT = 1;

    @ID(id = R.id.fv_frame)
    private FrameView frameView;
    @ID(id = R.id.rl_list_view)
    private PullToRefreshListView listView;
    private UserPageAdapter adapter;
    private int userId;
    private String userName;
    private String coverUrl;
    /**
     * Which tab this instance shows; it is fixed from the arguments and used as the key for every
     * per-tab structure.
     */
    private int position;
    /**
     * Per-tab flag for whether the server reported more pages; it starts true for both tabs and
     * drives the list footer.
     */
    private boolean[] hasMore;
    /**
     * Per-tab count of pages already loaded; a missing key reads as 0, so the first request asks
     * for page 1.
     */
    private SparseIntArray pageNumbers;
    /**
     * Per-tab list of all articles loaded so far, kept so that a recreated view can show them
     * without fetching again.
     */
    private SparseArray<ArrayList<Article>> articleCache;
    private String[] tabTypes;

    /**
     * Packs the values into arguments so they survive fragment recreation; onCreate reads them
     * back under the same keys.
     */
    public static Fragment newInstance(int userId, String userName, String coverUrl, int position) {
        Fragment fragment = new OtherUserInfoFragmentNew();
        Bundle args = new Bundle();
        args.putInt("uid", userId);
        args.putString("name", userName);
        args.putString("cover", coverUrl);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: user id 0 and position 0, the share
        // tab.
        if (null != args) {
            userId = args.getInt("uid");
            userName = args.getString("name");
            coverUrl = args.getString("cover");
            position = args.getInt("position");
        }
        pageNumbers = new SparseIntArray();
        hasMore = new boolean[]{
                true, true
        };
        articleCache = new SparseArray<>();
        // The order must match the tab constants, because the string at a position is sent as that
        // tab's request type.
        tabTypes = new String[]{"share","comment"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_other_user, container, false);
        // Binds the @ID-annotated fields from the inflated root; frameView and listView stay null
        // until this runs.
        ViewHelper.init(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Further pages load by pulling from the end of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(this);
        // The adapter starts with no data and is kept across view recreation, so it is only built
        // once, and attached to each new list, which also takes the tab's "more pages" state.
        if (null == adapter) {
            adapter = new UserPageAdapter(getActivity(), null, coverUrl, userName);
        }
        listView.setAdapter(adapter);
        listView.setFooterShown(hasMore[position]);
        showPage(position);
    }

    /**
     * Uses the cache when it holds articles, so showing the view again skips the network;
     * otherwise it requests the page after the stored counter.
     */
    private void showPage(int position) {
        int page = pageNumbers.get(position);
        ArrayList<Article> articles = articleCache.get(position);
        if (null == articles || articles.isEmpty()) {
            requestPage(position, page);
        } else {
            showArticles(articles);
        }
    }

    /**
     * Asks for page + 1 because page counts the pages already loaded: with 2 loaded, page 3 is
     * requested. Both callbacks capture position and page, so the result is filed under the tab
     * that asked.
     */
    private void requestPage(int position, int page) {
        RxHttp.callItems(this, "user_page_data", Article.class, (items, hasMore, params) -> this.onPageLoaded(position, page, items, hasMore, params),
                (flag, e) -> {
                    onPageError(position, flag, e);
                }, tabTypes[position], page + 1, userId);
    }

    final void onPageLoaded(final int position, final int page, ArrayList items, Boolean hasMore, Map<String, String> params) {
        // Late responses that arrive after the fragment has lost its activity are dropped, so they
        // never touch the views.
        if (null != getActivity()) {
            if (TAB_COMMENT == position) {
                // 评论页的条目统一使用 item_type 0
                for (Object item : items) {
                    Article article = (Article) item;
                    article.item_type = 0;
                }
            }
            ArrayList<Article> dataList = articleCache.get(position);
            // An empty cached list is replaced rather than reused, while a non-empty one grows in
            // place, so the cache holds every page in arrival order.
            if (null == dataList || dataList.isEmpty()) {
                dataList = new ArrayList<>();
                dataList.addAll(items);
                articleCache.append(position, dataList);
            } else {
                dataList.addAll(items);
            }
            // The adapter is refilled with the whole cached list, not only the new page.
            showArticles(dataList);
            // Advances the counter to the page just loaded: 0 becomes 1, so the next pull-up asks
            // for page 2.
            pageNumbers.append(position, page + 1);
            // The hasMore parameter shadows the field, hence the explicit this.
            this.hasMore[position] = hasMore;
            listView.setFooterShown(hasMore);
            listView.onRefreshComplete();
            frameView.setContainerShown(true);
        }
    }

    /**
     * Code 4 shows the empty state only when the tab has no cached articles; otherwise the list
     * stays visible. Code 5 always shows the empty state. In every case paging stops for this tab
     * and the refresh indicator is reset.
     */
    private void onPageError(final int position, boolean flag1, HttpException e) {
        switch (e.code) {
            case 4:
                ArrayList<Article> dataList = articleCache.get(position);
                if (null == dataList || dataList.isEmpty()) {
                    frameView.setEmptyShown(true);
                    hasMore[position] = false;
                    listView.setFooterShown(false);
                    // Clears the adapter so that rows from an earlier showing don't remain behind
                    // the empty view.
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                } else {
                    frameView.setContainerShown(true);
                    hasMore[position] = false;
                    listView.setFooterShown(false);
                }
                break;
            case 5:
                frameView.setEmptyShown(true);
                hasMore[position] = false;
                listView.setFooterShown(false);
                break;
            default:
                hasMore[position] = false;
                listView.setFooterShown(false);
                break;
        }
        listView.onRefreshComplete();
    }

    /**
     * The adapter normally exists from onActivityCreated, and the null branch builds it directly
     * with the list. The click listener is replaced on every call.
     */
    private void showArticles(ArrayList<Article> articles) {
        if (null == adapter) {
            adapter = new UserPageAdapter(getActivity(), articles, coverUrl, userName);
        } else {
            adapter.clearItems();
            adapter.addAll(articles);
        }
        adapter.setOnArticleClickListener(new HomeListAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(View v, Article article) {
                // A special id takes precedence over article type. Types 0 and 2 fall through to
                // the article view, while any other type opens as an ad and logs a click event.
                if (!TextUtils.isEmpty(article.special_id)) {
                    MoreActivity.startFragment(getActivity(), SpecialListFragment.newInstance(article.catid, article.title, article.special_id));
                } else if (article.article_type != 0 && 2 != article.article_type) {
                    Bundle args = new Bundle();
                    args.putString("title", article.title);
                    args.putString("url", article.url);
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, args);
                    //文章跳转到广告
                    ServerUtils.collectAdEvent(6, "click", 1, article.ad_id);
                } else {
                    Bundle args = new Bundle();
                    // Marks the article's source before it is parcelled for the web view.
                    article.from = 16;
                    args.putParcelable("item", article);
                    args.putLong("time", System.currentTimeMillis());
                    WebViewActivity.start(getActivity(), args);
                }
            }

            @Override
            public void onKeywordClick(View v, String keywords) {
            }

            @Override
            public void onDislikeClick(View v, int position, Article item) {
            }
        });
        frameView.setContainerShown(true);
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Uses the counter of this fragment's own tab, which onPageLoaded advances only after a
        // successful page.
        int page = pageNumbers.get(position);
        requestPage(position, page);
    }

    @Override
    public View getScrollableView() {
        // Null before the view is created, so callers must handle a missing scrollable view.
        return null == listView ? null : listView.getRefreshableView();
    }
}
