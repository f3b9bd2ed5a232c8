/*
 * Shows one topic's articles as an expandable, grouped list under a header image and description,
 * with pull-to-refresh, sharing, and removing items by swipe or dislike. The arguments from
 * newInstance are read in onCreate, and onActivityCreated then sets up the list and header before
 * loadData requests "special_info". A successful response goes through bindSpecialData into
 * headInfo and updateList. The first non-empty load creates the adapter and calls bindHeadInfo,
 * which wires the title, header, click, dismiss and scroll handling once. The adapter field is
 * shared state that releaseAdapter sets to null in onDestroyView, so event handlers and refresh
 * paths check it before use.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SPHelper;

import com.ldfs.wxkd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.SpecialHeadInfo;
import com.lordenor.wxrd.bean.SpecialInfo;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.RecordArticleEvent;
import com.lordenor.wxrd.event.StartDownEvent;
import com.lordenor.wxrd.list.adapter.SpecialListAdapter;
import com.lordenor.wxrd.listener.AbsListViewScrollDetectorForImageFlat;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.DismissExpandableListView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshExpandableListView;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SpecialListFragment extends TitleBarFragment implements View.OnClickListener,
        OperatListener, PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    /**
     * Width and height passed together to ArticleThumbUtils.setFullScreenSize when sizing the
     * header image, 720 by 150.
     */
    private static final float IMAGE_WIDTH = 720f;
    private static final float IMAGE_HEIGHT = 150f;
    @ID(id = R.id.lv_list)
    PullToRefreshExpandableListView listView;
    @ID(id = R.id.fv_frame, click = true)
    FrameView frameView;
    @ID(id = R.id.iv_img)
    private ImageView headImage;
    @ID(id = R.id.tv_special_details)
    private TextView descriptionView;
    /**
     * Stamped onto opened articles as catid, handed to the adapter, and used as the value of
     * column "a" when deleting a dismissed article.
     */
    String action;//catid
    private String name;
    private String specialId;
    private String extraId;
    SpecialListAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments; otherwise 2 for action "0" and 1 for anything
     * else, including null.
     */
    int articleFrom;
    /**
     * Null until the first response is parsed; the share menu and bindHeadInfo both check it.
     */
    private SpecialHeadInfo headInfo = null;

    /**
     * The three keys written here must match the ones onCreate reads back.
     */
    public static SpecialListFragment newInstance(String action, String name, String specialId) {
        SpecialListFragment fragment = new SpecialListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("name", name);
        bundle.putString("specialId", specialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            action = bundle.getString("action");
            name = bundle.getString("name");
            specialId = bundle.getString("specialId");
            // Comparing from the literal side is null-safe, e.g. action "0" gives 2, while "5" or
            // a missing action gives 1.
            articleFrom = "0".equals(action) ? 2 : 1;
        }
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expandlistview_list, container, false);
        ViewHelper.init(this, view, true);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Only pulling from the start is enabled, which is why onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setFooterShown(false);
        getTitleBar().setDisplayHome(true);
        getTitleBar().setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        // The header is added before any adapter is set, which older Android versions require for
        // addHeaderView.
        addHeadView();
        frameView.setProgressShown(true);
        // specialId goes in as the varargs array, and every retry hook reuses that same array, so
        // retries always request the same topic.
        loadData(specialId);
    }

    private void onBackClicked(View v) {
        onOperation(5, null);
    }


    private void addHeadView() {
        View view = View.inflate(getActivity(), R.layout.layout_special_headview, null);
        ViewHelper.init(this, view);
        listView.getRefreshableView().addHeaderView(view);
    }

    private void loadData(final Object... args) {
        getTitleBar().setLoading(true);
        HttpManager.requestWithParams(this, "special_info", new HttpManager.ResponseParamsListener() {

            @Override
            public void onFail(boolean switching, final Exception e) {

                // The refresh completion is wrapped in runSafely; then, if content is already
                // shown, the error view and a footer retry are set up, otherwise progress stays
                // visible with a repeat runnable that reloads.
                getTitleBar().setLoading(false);
                RunUtils.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        refreshFooter();
                    }
                });

                if (adapter != null && !adapter.isEmpty()) {
                    if (listView != null) {
                        frameView.setErrorShown(true);
                        listView.setFooterTryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryLoad(args);
                            }
                        });
                    }
                } else {
                    frameView.setProgressShown(true);
                    frameView.setRepeatRunnable(new Runnable() {
                        @Override
                        public void run() {
                            reload(args);
                        }
                    });
                }
            }

            // These helpers live in the anonymous listener, and each of retryLoad, reload and
            // retryWithView just calls loadData again with the captured args.
            void refreshFooter() {
                if (listView != null)
                    listView.onRefreshComplete();
            }

            void retryLoad(Object[] object) {
                loadData(object);
            }

            void reload(Object[] object) {
                loadData(object);
            }

            @Override
            public void onSuccess(boolean switching, int status, Map<String, String> data, String response) {
                // Returns early when the fragment is detached, since the title bar and views are
                // touched below.
                if (getActivity() == null) return;
                getTitleBar().setLoading(false);
                // With switching true the data map is parsed; otherwise the response counts as no
                // data: existing content only hides the footer, and an empty list shows the empty
                // view whose listener reloads.
                if (switching) {
                    bindSpecialData(data);
                } else {

                    if (adapter != null && !adapter.isEmpty()) {
                        listView.setFooterShown(false);
                    } else {
                        frameView.setEmptyShown(true);
                        frameView.setEmptyListener(new FrameView.EmptyListener() {
                            @Override
                            public void onEmptyListener(View view) {
                                retryWithView(args, view);
                            }
                        });
                    }
                }
                // Ends the refresh indicator in both branches; updateList also ends it on the
                // parsing path.
                listView.onRefreshComplete();
            }

            void retryWithView(Object[] object, View view) {

                loadData(object);
            }
        }, args);
    }

    private void bindSpecialData(Map<String, String> data) {
        // headInfo is assigned before the items are fetched, so bindHeadInfo, reached from
        // updateList, sees the new value.
        headInfo = JsonUtils.fromJson(data.get("info"), SpecialHeadInfo.class);
        JsonUtils.fetchList(data.get("items"), SpecialInfo.class, items -> updateList(items));
    }

    private void updateList(ArrayList<SpecialInfo> items) {
        if (getActivity() == null) return;
        // Empty or null items leave any existing content in place and only hide the footer; with
        // nothing shown yet the empty view appears.
        if (items == null || items.isEmpty()) {//数据为空
            if (adapter != null && !adapter.isEmpty()) {
                listView.setFooterShown(false);//隐藏footerView
            } else {
                frameView.setEmptyShown(true);
            }
            listView.onRefreshComplete();
            return;
        }

        frameView.setContainerShown(true);
        // Only the first non-empty load builds the adapter and runs bindHeadInfo; later loads just
        // replace the groups and scroll to the top, so the header and title keep their first
        // values while headInfo itself is updated for sharing.
        if (adapter == null) {
            adapter = createAdapter(items);
            listView.getRefreshableView().setAdapter(adapter);
            if (adapter.isEmpty()) {
                frameView.setEmptyShown(true);//显示空数据视图
            }
            bindHeadInfo();
        } else {
            adapter.setGroups(items);
            //初始化选中第一项
            listView.getRefreshableView().setSelection(0);
        }
        listView.setFooterShown(false);
        listView.onRefreshComplete();
    }

    /**
     * Reached once per adapter creation, right after the adapter is set on the list.
     */
    private void bindHeadInfo() {
        if (headInfo != null) {
            // Sets the headInfo title first; a stored article from this topic may then replace it.
            getTitleBar().setTitle(headInfo.title);
            List<Article> articles = SPHelper.getArticles();
            // Stored articles are filtered by special_id, and each match with a non-empty message
            // passes through RxSchedulers.io_main() to updateTitle, so a later match overrides an
            // earlier one.
            if (!ListUtils.isEmpty(articles) && !TextUtils.isEmpty(specialId)) {
                //取本专题文章的 message 作为标题
                Observable.from(articles).filter(
                    new Func1<Article, Boolean>() {
                        @Override
                        public Boolean call(Article article) {
                            // specialId is known to be non-empty here, and equals returns false
                            // for a null special_id.
                            if (specialId.equals(article.special_id)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }).compose(RxSchedulers.io_main()).subscribe(
                    new Action1<Article>() {
                        @Override
                        public void call(Article article) {
                            updateTitle(article);
                        }
                    });
            }
            ArticleThumbUtils.setFullScreenSize(headImage, IMAGE_WIDTH, IMAGE_HEIGHT);

            ImageLoaderHelper.getInstance().displayPlaceholder(headImage, headInfo.img);

            // The three spans cover characters 0 to 4 of the abstract_tag string, styling it as a
            // blue tag with white 13dp text; setSpan throws if that string has fewer than four
            // characters.
            SpannableStringBuilder spanString = new SpannableStringBuilder(App.getStr(R.string.abstract_tag));
            spanString.setSpan(new BackgroundColorSpan(Color.parseColor("#278cd6")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(UnitUtils.dip2px(App.getAppContext(), 13.0F)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Three spaces separate the styled tag from the description text.
            spanString.append("   " + headInfo.description);
            descriptionView.setText(spanString);

        }
        // This check guards only the listener setup; the header binding above has already run.
        if (getActivity() == null) return;
        // Wraps the inner list so a swiped or disliked child can be dismissed; the same wrapper is
        // passed to dislikeExpandableItem below.
        final DismissExpandableListView dismissExpandableListView = new DismissExpandableListView(listView.getRefreshableView());
        dismissExpandableListView.setOnDismissListener(new DismissExpandableListView.OnDismissListener() {

            @Override
            public void onDismiss(int groupPosition, int childPosition) {
                dismissArticle(groupPosition, childPosition);
            }
        });

        adapter.setOnArticleClickListener(new SpecialListAdapter.OnArticleClickListener() {

            @Override
            public void onArticleRead(View view, Article article) {
                // Types 0 and 2 open in WebViewActivity with request code 1 and the click time;
                // every other type is handled as an ad, opened in WebAdFragment with a click event
                // reported for its ad_id.
                if (article.article_type == 0 || 2 == article.article_type) {
                    Bundle bundle = new Bundle();
                    // catid and from are written onto the shared Article object itself before it
                    // is parceled.
                    article.catid = action;
                    article.from = articleFrom;
                    bundle.putParcelable("item", article);
                    //这里需要记录点击时间
                    bundle.putLong("time", System.currentTimeMillis());
                    bundle.putString("article_look_from", "special");
                    WebViewActivity.startForResult(SpecialListFragment.this, getActivity(), bundle, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", article.title);
                    bundle.putString("url", article.url);
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
                    ServerUtils.collectAdEvent(6, "click", 1, article.ad_id);
                }
            }

            @Override
            public void onArticleDislike(View view, int groupPostion,
                                         int childPosition, Article article) {
                ArticleUtils.dislikeExpandableItem(dismissExpandableListView, view, groupPostion, childPosition, article.id);

            }
        });
        initScrollListener();
        // Expands every group at bind time, re-checking adapter on each pass.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }
        //分组不响应事件
        listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View clickView,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // A null indicator hides the expand arrow on group rows.
        listView.getRefreshableView().setGroupIndicator(null);
    }

    /**
     * Null articles and empty messages are ignored, leaving the current title in place.
     */
    private void updateTitle(final Article article) {
        if (article != null
                && !TextUtils.isEmpty(article.message)) {
            getTitleBar().setTitle(article.message);
        }
    }

    /**
     * The child is read before removeChild, because removing first would shift positions and
     * return a different article; the row removal happens at once, while the database delete runs
     * in the background.
     */
    private void dismissArticle(int groupPosition, int childPosition) {
        ToastUtils.showStringResToast(R.string.dismiss_info);
        final Article article = adapter.getChildItem(groupPosition, childPosition);
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                deleteArticle(article);
            }
        });
        adapter.removeChild(groupPosition, childPosition);
    }

    private void deleteArticle(Article article) {
        if (null != article) {
            // Removes the stored row matching this fragment's action and the article id; a null
            // article deletes nothing.
            App.getAppContext().getContentResolver().delete(MyTable.CONTENT_URI_HOTSPOT, "a=? and id=?", new String[]{action, article.id});
        }
    }

    public SpecialListAdapter createAdapter(ArrayList<SpecialInfo> infos) {
        // The adapter is given the inner ExpandableListView as well as the groups and action.
        return new SpecialListAdapter(getActivity(), infos, action, (listView.getRefreshableView()));
    }

    private void initScrollListener() {
        // Image loading continues during normal scrolling but pauses during flings; the threshold
        // comes from fab_scroll_threshold, and the start and stop hooks do nothing.
        listView.setOnScrollListener(new AbsListViewScrollDetectorForImageFlat((AbsListView) listView.getRefreshableView(), new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true), App.getDimension(R.dimen.fab_scroll_threshold)) {

            @Override
            public void onScrollStopped() {
            }

            @Override
            public void onScrollStarted() {
            }

        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(
            final PullToRefreshBase<ExpandableListView> refreshView) {
        // Reloads only when the network is up and an adapter exists, so before the first
        // successful load a pull always ends, after 1000 ms, with the no-network message.
        if (HttpManager.isNetworkAvailable() && adapter != null) {
            loadData(specialId);
            Loger.logToLogcat(this, "上拉刷新列表");
            return;
        }
        if (listView != null) {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showNoNetwork();
                }
            }, 1000);
        }

    }

    /**
     * Also ends the refresh indicator, which the pull left running.
     */
    final void showNoNetwork() {
        PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.no_network_info), R.id.view_crouton);
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        // Read articles are reported on a background thread and the adapter is then cleared on
        // the main thread, so the view can be torn down without waiting.
        if (adapter != null) {
            releaseAdapter();
        }
        super.onDestroyView();
    }

    /**
     * Runs on the main thread; adapter is null afterwards, and later events check for that.
     */
    final void releaseAdapter() {
        // Copying to a local before nulling the field lets the background task still reach the
        // adapter.
        final SpecialListAdapter released = adapter;
        adapter = null;
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                released.reportReadArticles();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        released.clear();
                    }
                });
            }
        });
    }

    private void removeCallbacks(Runnable... runnables) {
        if (listView != null) {
            Loger.logToLogcat(this, "移除事件体" + name + " " + "时间:" + System.currentTimeMillis());
            if (runnables != null) {
                for (int i = 0; i < runnables.length; i++) {
                    listView.removeCallbacks(runnables[i]);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The share item needs a non-empty adapter and headInfo; when the header has no image URL a
     * fixed image URL is used for both the cover download and the ShareInfo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_share:
                if (null == adapter || adapter.isEmpty() || null == headInfo) {
                    return;
                }
                String headUrl = headInfo.img;
                if (TextUtils.isEmpty(headUrl)) {
                    headUrl = "http://files.example/share.png";
                }
                ArticleUtils.downloadCover(headUrl);
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                ShareInfo shareInfo = new ShareInfo(headInfo.url, headInfo.title, headUrl, "", 3, 5);
                intent.putExtra("share_info", shareInfo);
                intent.putExtra("hideArrayStr", R.array.hide_share_item);
                startActivity(intent);
                break;
            case R.id.fv_reference:
                // fv_reference starts the list's refreshing state directly.
                listView.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    /**
     * Code 3 scrolls to the top and refreshes, 4 posts the refresh onto the list's queue, and 5
     * finishes the activity; the title bar back button sends 5.
     */
    @Override
    public void onOperation(int operatCode, Bundle data) {
        switch (operatCode) {

            case 3:
                listView.getRefreshableView().setSelection(0);
                listView.setRefreshing(true);
                break;
            case 4:
                if (listView != null) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setRefreshing(true);
                        }
                    });
                }

                break;
            case 5:
                // getActivity() is used without a null check, so this case expects the fragment to
                // be attached.
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * When the network is back and nothing is shown yet, the topic is requested again.
     */
    @Subscribe
    public void onNetEvent(NetEvent event) {
        if (RxHttp.checkNetWork()) {
            if (adapter == null || adapter.isEmpty()) {
                loadData(specialId);
            }
        }
    }

    /**
     * The list is redrawn only when the adapter reports a running download.
     */
    @Subscribe
    public void onStartDownEvent(StartDownEvent event) {
        if (adapter != null && adapter.isDownloading()) {
            Loger.logInfo("通知刷新下载列表");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reporting runs off the main thread; a released adapter means the event is ignored.
     */
    @Subscribe
    public void onRecordArticleEvent(RecordArticleEvent event) {
        if (null == adapter) {
            return;
        }
        RunUtils.runInBackground(new Runnable() {


            @Override
            public void run() {
                clearAdapterData();
            }
        });

    }

    /**
     * The field is read into a local once, so the null check still holds if releaseAdapter clears
     * the field meanwhile; it only reports read articles and clears nothing.
     */
    final void clearAdapterData() {
        final SpecialListAdapter current = adapter;
        if (current != null) {
            current.reportReadArticles();
        }
    }
}
