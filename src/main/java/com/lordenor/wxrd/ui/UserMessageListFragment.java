/*
 * Shows a paged list of the user's messages from the REST service, with pull-down reloading page 1
 * and pull-up appending the next page. Every load goes through loadMessages, which passes the
 * refresh flag and page index to onMessagesLoaded or onLoadError, composed with
 * RxSchedulers.io_main(). The page field records the last page appended: refreshes reset it to 1,
 * and only a successful append advances it. A title-menu action asks for confirmation in a
 * SnackBar, then clears "reply" messages on the server and empties the adapter. The FrameView
 * switches between the progress, empty and content states.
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

public class UserMessageListFragment extends MyFragment implements View.OnClickListener, OnTitleMenuSelectListener,
        PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

    @ID(id = R.id.lv_list)
    PullToRefreshListView listView;

    @ID(id = R.id.fv_frame, click = true)
    private FrameView frameView;

    private SystemMessageAdapter adapter;
    /**
     * Pull-up requests page + 1, but the field changes only after that page arrives. For example,
     * if page 2 fails, page stays 1 and the next pull-up asks for 2 again.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_refreshlist_expand, container, false);
        // listView and frameView are assigned nowhere else in this class, so their use in
        // onActivityCreated depends on this call.
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH enables both gestures, so onPullDownToRefresh and onPullUpToRefresh can each be
        // called.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setDividerHeight(0);
        frameView.setEmptyListener(this);
        frameView.setProgressShown(true);

        page = 1;
        loadMessages(true, page);
    }

    private void showEmptyState() {
        frameView.setEmptyShown(true);
        Drawable d = App.getAppResource().getDrawable(R.drawable.news_big_filter);
        frameView.setEmptyDrawable(d);
        frameView.setEmptyInfo(R.string.no_message);
    }

    private void loadMessages(final boolean refresh, final int pageIndex) {
        // The timestamp is sent in whole seconds. The refresh flag and pageIndex are captured so
        // each result knows which request it answers.
        RestApi.getApiService().userMessage(pageIndex, System.currentTimeMillis() / 1000).compose(RxSchedulers.io_main())
                .subscribe(o -> onMessagesLoaded(refresh, pageIndex, (ListResponseModel) o),
                        o -> onLoadError(refresh, pageIndex, o));
    }

    private void onMessagesLoaded(final boolean refresh, final int pageIndex,
                                  ListResponseModel responseModel) {
        // A response can arrive after the fragment has lost its activity, so it is dropped.
        if (getActivity() == null) {
            return;
        }
        List items = (List) responseModel.getItems();
        // An empty page clears the list on a refresh. Otherwise, with items still shown, it only
        // hides the footer, since the list has reached its end. With nothing shown, the empty
        // state appears instead.
        if (ListUtils.isEmpty(items)) {
            listView.onRefreshComplete();
            if (refresh && adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            if (adapter != null && !adapter.isEmpty()) {
                listView.setFooterShown(false);
            } else {
                showEmptyState();
            }
            return;
        }

        // The page's items are copied into a new list before they reach the adapter.
        ArrayList list = new ArrayList<>();
        list.addAll(items);
        // The first non-empty response creates the adapter whatever the refresh flag is. page is
        // not advanced here, which fits because pull-up does nothing until an adapter exists.
        if (adapter == null) {
            adapter = new SystemMessageAdapter(getActivity(), true, list);
            listView.setAdapter(adapter);
        } else {
            if (refresh) {
                adapter.replaceAll(list);
            } else {
                // Only an appended page moves the counter. For example, with page 1, a pull-up
                // loads 2 and, once it succeeds, page becomes 2.
                page++;
                adapter.addAll(list);
            }
        }
        if (adapter.isEmpty()) {
            showEmptyState();
        }
        // The footer stays visible only while the server reports another page.
        listView.setFooterShown(responseModel.hasNext());
        listView.onRefreshComplete();
        frameView.setContainerShown(true);

        // Only a first-page load marks "reply" messages as read, so paging further down does not
        // repeat the call.
        if (pageIndex == 1) {
            ReplyMessageListFragment.markMessageRead("reply");
        }
    }

    private void onLoadError(final boolean refresh, final int pageIndex, Throwable t) {
        if (getActivity() == null) {
            return;
        }
        listView.onRefreshComplete();
        // An ApiError while nothing is listed shows the empty state and sets up no retry.
        if (t instanceof ApiError && (adapter == null || adapter.isEmpty())) {
            showEmptyState();
            return;
        }
        // With no network, the frame view's retry reissues the same request with the same refresh
        // flag and page.
        if (!RxHttp.checkNetWork()) {
            frameView.setRepeatRunnable(() -> retryLoad(refresh, pageIndex));
            return;
        }
        // When items are already shown, the retry goes in the list footer so the list stays
        // visible. Otherwise the full-frame retry is used.
        if (adapter != null && !adapter.isEmpty()) {
            listView.setFooterTryListener(() -> reloadPage(refresh, pageIndex));
        } else {
            frameView.setRepeatRunnable(() -> refreshPage(refresh, pageIndex));
        }
    }

    /**
     * Each of these three methods reissues loadMessages with unchanged arguments.
     */
    final void retryLoad(boolean refresh, int pageIndex) {
        loadMessages(refresh, pageIndex);
    }

    final void reloadPage(boolean refresh, int pageIndex) {
        loadMessages(refresh, pageIndex);
    }

    final void refreshPage(boolean refresh, int pageIndex) {
        loadMessages(refresh, pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view restarts from page 1 and shows progress again.
            case R.id.empty_container:
                frameView.setProgressShown(true);

                page = 1;
                loadMessages(true, page);
                break;
        }
    }

    @Override
    public void onTitleMenuSelect(final View view) {
        // The confirmation appears only when there is something to clear.
        if (getActivity() != null && adapter != null && !adapter.isEmpty()) {
            new SnackBar(getActivity(), App.getStr(R.string.clear_message_tip), App.getStr(R.string.ok),
                    v -> clearMessages(view, v)
            ).show();
        }
    }

    private void clearMessages(final View end, final View view) {
        // This is checked again because the list may have emptied between showing the SnackBar and
        // the tap.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        // end is the title-menu view. It must be a ViewGroup, because both callbacks cast it as
        // the crouton's parent.
        RestApi.getApiService().clearMessage("reply", System.currentTimeMillis() / 1000).compose(RxSchedulers.io_main())
                .subscribe(o -> onClearSuccess(end, o), o -> onClearError(end, o));
    }

    private void onClearSuccess(final View end, RESTResult o) {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        frameView.setEmptyShown(true);
        listView.setFooterShown(false);
        PromptUtils.showCroutonInGroup(
                getActivity(),
                App.getStr(R.string.clear_message_complete),
                (ViewGroup) end
        );
    }

    private void onClearError(final View end, Throwable t) {
        Logcat.e(t, "clearMessage");
        PromptUtils.showCroutonInGroup(
                getActivity(),
                App.getStr(R.string.clear_message_fail),
                (ViewGroup) end
        );
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Pull-down always reloads from page 1 and replaces the current items.
        page = 1;
        loadMessages(true, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Pull-up is ignored until a first page has created the adapter.
        if (adapter != null) {
            int pageIndex = page + 1;
            loadMessages(false, pageIndex);
        }
    }
}
