/*
 * Shows a paged, pull-to-refresh list of system notices fetched from the REST service, inside a
 * frame view that switches between progress, content, empty and retry states. A full reload (page
 * 1, clear=true) runs from onActivityCreated, from pull-down and from a click on the empty view;
 * pull-up asks for page+1 with clear=false. Each response goes to onMessagesLoaded or
 * onLoadFailed. These create or update the adapter, toggle the load-more footer and pick the empty
 * or retry state. The title menu offers, after a snack bar confirmation, to clear all system
 * messages on the server and then locally.
 */
package com.lordenor.wxrd.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callerio.news.model.ListResponseModel;
import cn.callerio.news.net.ApiError;
import cn.callerio.news.net.RESTResult;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.list.adapter.SystemMessageAdapter;
import com.lordenor.wxrd.listener.OnTitleMenuSelectListener;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.dialog.SnackBar;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.logcat.Logcat;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageListFragment extends MyFragment implements View.OnClickListener, OnTitleMenuSelectListener, PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

    @ID(id = R.id.fv_frame, click = true)
    private FrameView frameView;
    @ID(id = R.id.lv_list)
    PullToRefreshListView listView;

    private SystemMessageAdapter adapter;
    /**
     * Last page appended through load-more; reset to 1 on every full reload and advanced only in
     * the append branch of onMessagesLoaded, so a failed or empty load-more leaves it unchanged.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_refreshlist_expand, container, false);
        ViewHelper.init(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH enables pull-down refresh and pull-up load-more, which arrive at the two callbacks
        // at the end of the class.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setDividerHeight(0);
        // Clicks on the empty view reach onClick, which reloads from page 1 for the
        // empty_container id.
        frameView.setEmptyListener(this);
        frameView.setProgressShown(true);
        page = 1;
        loadMessages(true, page);
    }

    private void showEmptyState() {
        frameView.setEmptyShown(true);
        Drawable drawable = App.getAppResource().getDrawable(R.drawable.news_big_filter);
        frameView.setEmptyDrawable(drawable);
        frameView.setEmptyInfo(R.string.no_systemt_notice);
        frameView.setEmptySubtitle(R.string.sub_no_systemt_notice);
    }

    private void loadMessages(final boolean clear, final int newPage) {
        // The page number is sent with the current time in whole seconds; clear and newPage travel
        // with the request so each callback knows whether to replace or append.
        RestApi.getApiService().systemNoticeList(newPage, System.currentTimeMillis() / 1000)
                .compose(RxSchedulers.io_main())
                .subscribe(model -> onMessagesLoaded(clear, newPage, model),
                    error -> onLoadFailed(clear, newPage, error));
    }

    private void onMessagesLoaded(boolean clear, int newPage, ListResponseModel model) {
        // A response can arrive after the fragment has left its activity; views are left untouched
        // then.
        if (getActivity() != null) {
            List list = (List) model.getItems();
            if (!ListUtils.isEmpty(list)) {
                ArrayList data = new ArrayList<>();
                data.addAll(list);
                // The first non-empty result creates the adapter whatever clear is. Later, clear
                // replaces the rows, and otherwise the rows are appended and page advances (for
                // example, a successful pull-up from page 1 loads page 2 and sets page to 2).
                if (adapter == null) {
                    adapter = new SystemMessageAdapter(getActivity(), data);
                    listView.setAdapter(adapter);
                } else if (clear) {
                    adapter.replaceAll(data);
                } else {
                    this.page += 1;
                    adapter.addAll(data);
                }
                if (adapter.isEmpty()) {
                    showEmptyState();
                }
                // The footer stays visible only while the server reports another page.
                listView.setFooterShown(model.hasNext());
                listView.onRefreshComplete();
                frameView.setContainerShown(true);
                // Only a first-page load marks system messages as read.
                if (newPage == 1) {
                    ReplyMessageListFragment.markMessageRead("system");
                }
            } else if (!clear && adapter != null && !adapter.isEmpty()) {
                listView.setFooterShown(false);
                listView.onRefreshComplete();
            } else {
                listView.onRefreshComplete();
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                showEmptyState();
            }
        }
    }

    /**
     * The branches are checked in order: an API error with no rows shows the empty state; no
     * network or no rows puts a retry on the frame view; otherwise the retry goes on the list
     * footer. Each retry repeats the same clear and page values.
     */
    private void onLoadFailed(boolean clear, int newPage, Throwable error) {
        if (getActivity() != null) {
            listView.onRefreshComplete();
            if ((error instanceof ApiError) && (adapter == null || adapter.isEmpty())) {
                showEmptyState();
            } else if (!RxHttp.checkNetWork()) {
                frameView.setRepeatRunnable(() -> loadMessages(clear, newPage));
            } else if (adapter != null && !adapter.isEmpty()) {
                listView.setFooterTryListener(() -> loadMessages(clear, newPage));
            } else {
                frameView.setRepeatRunnable(() -> loadMessages(clear, newPage));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.empty_container:
            frameView.setProgressShown(true);
            page = 1;
            loadMessages(true, page);
            break;
        }
    }

    @Override
    public void onTitleMenuSelect(View menu) {
        // The clear action is offered only when there are rows to clear.
        if (getActivity() == null || adapter == null
                || adapter.isEmpty()) {
            return;
        }
        new SnackBar(getActivity(), App.getStr(R.string.clear_message_tip), App.getStr(R.string.ok), view -> clearMessages(view, menu)).show();
    }

    private void clearMessages(View clickView, View menu) {
        // Checked again because the confirmation may be tapped after the list has changed.
        if (adapter != null && !adapter.isEmpty()) {
            RestApi.getApiService()
                    .clearMessage("system", System.currentTimeMillis() / 1000)
                    .compose(RxSchedulers.<RESTResult>io_main())
                    .subscribe(result -> onClearSucceeded(menu, result),
                            error -> onClearFailed(menu, error));
        }
    }

    /**
     * The server clear succeeded, so local rows are dropped and the footer hidden; the menu view
     * must be a ViewGroup because the notice is shown inside it.
     */
    private void onClearSucceeded(View menu, RESTResult result) {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        frameView.setEmptyShown(true);
        listView.setFooterShown(false);
        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.clear_message_complete), (ViewGroup)menu);
    }

    private void onClearFailed(View menu, Throwable error) {
        Logcat.error(error, "clearMessage");
        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.clear_message_fail), (ViewGroup)menu);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Load-more is ignored until a first page has created the adapter.
        if (adapter != null) {
            loadMessages(false, page + 1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        page = 1;
        loadMessages(true, page);
    }
}
