/*
 * Shows the replies the user has received as a paged pull-to-refresh list, fetched through RestApi
 * with results handled on the main thread. Loading starts from initViews; pull-down reloads page 1
 * and replaces the rows, and pull-up asks for the next page and appends it. A failed load picks a
 * retry hook from the error type, the network state and whether rows are already shown. Each row's
 * popup offers reply, praise, copy and report, and replies are posted from a CommentDialog through
 * HttpManager. The title menu clears all messages on the server after a SnackBar confirmation, and
 * the adapter, popup and page fields are shared by all these callbacks.
 */
package com.lordenor.wxrd.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.callerio.news.model.ListResponseModel;
import cn.callerio.news.net.ApiError;
import cn.callerio.news.net.RESTResult;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.CommenBean;
import com.lordenor.wxrd.bean.ReplyMessage;
import com.lordenor.wxrd.event.ButtonStateEvent;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.list.adapter.ReplyCommentAdapter;
import com.lordenor.wxrd.listener.OnTitleMenuSelectListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.dialog.CommentDialog;
import com.lordenor.wxrd.ui.dialog.SnackBar;
import com.lordenor.wxrd.ui.menu.CommentPopupWindow;
import com.lordenor.wxrd.util.CopyUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplyMessageListFragment extends MyFragment implements View.OnClickListener, OnTitleMenuSelectListener,
            PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

    /**
     * Filled by ViewHelper.init in onCreateView and never assigned elsewhere in this class; it
     * switches between progress, content and empty states.
     */
    @ID(click = true, id = R.id.fv_frame)
    private FrameView frameView;
    @ID(id = R.id.lv_list)
    private PullToRefreshListView listView;
    /**
     * Stays null until the first successful load, so null means nothing has loaded yet; the load
     * callback and onPullUpToRefresh both branch on it.
     */
    ReplyCommentAdapter adapter;
    /**
     * Created on the first long comment action and reused; its click listener is replaced on every
     * show, so it always acts on the last message clicked.
     */
    CommentPopupWindow popupWindow;
    /**
     * Number of the last page whose rows are in the list; starts at 1 and is reset to 1 by
     * pull-down and by the empty-view click.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_refreshlist_expand, container, false);
        // Binding happens before the view is returned, so the annotated fields are set by the time
        // onActivityCreated calls initViews.
        ViewHelper.init(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setBackgroundResource(R.color.white);
        initViews();
    }

    private void initViews() {
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setDividerHeight(0);
        frameView.setEmptyListener(this);
        frameView.setProgressShown(true);
        // The first load counts as a pull-down refresh of page 1, so it replaces rather than
        // appends once an adapter exists.
        loadReplies(true, page);
    }

    /**
     * 收到的回复消息
     */
    private void loadReplies(final boolean isHandPullRefresh, final int page) {
        // The timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000; the lambdas
        // capture the flag and page so each callback knows which request it answers.
        RestApi.getApiService().replay(page, System.currentTimeMillis() / 1000)
                .compose(RxSchedulers.io_main())
                .subscribe(response -> onRepliesLoaded(isHandPullRefresh, page, response),
                        error -> onRepliesFailed(isHandPullRefresh, page, error));

    }

    private void onRepliesLoaded(boolean isHandPullRefresh, int page, ListResponseModel<List<ReplyMessage>> response) {
        // The response can arrive after the fragment is detached; returning here keeps the views
        // and getActivity() from being used without an activity.
        if (getActivity() == null){
            return;
        }

        ArrayList<ReplyMessage> data = (ArrayList)response.getItems();
        if(getActivity() == null) {
            return;
        }

        // Posted on every successful load, first page or later.
        BusProvider.post(new InitUserDataEvent());
        frameView.setContainerShown(true);
        // The first success builds the adapter from the data whatever the flag says; only later
        // responses replace or append.
        if(adapter == null) {
            adapter = new ReplyCommentAdapter(getActivity(), data);
            adapter.setOnCommentListener(new ReplyCommentAdapter.OnCommentListener() {
                @Override
                public void onReplyClick(View v, ReplyMessage commentBean) {
                    replyToComment(commentBean);
                }

                @Override
                public void onCommentClick(View v, int type, final ReplyMessage commentBean) {
                    if(popupWindow == null) {
                        popupWindow = new CommentPopupWindow(getActivity());
                    }
                    View prise = popupWindow.getItemView(R.id.tv_prise);
                    // The praise entry is shown only for header or bottom messages and hidden for
                    // the rest.
                    if (commentBean.isHeader || commentBean.isBottom) {
                        prise.setVisibility(View.VISIBLE);
                    } else {
                        prise.setVisibility(View.GONE);
                    }
                    popupWindow.setOnClickLitener(v2 -> {
                        switch (v2.getId()) {
                            case R.id.tv_reply:
                                replyToComment(commentBean);
                                break;
                            case R.id.tv_prise:
                                // An is_support of 0 means not yet praised; anything else shows
                                // the already-reviewed toast instead of sending a request.
                                if (commentBean.is_support == 0) {
                                    praiseComment(commentBean);
                                } else {
                                    ToastUtils.showStringResToast(R.string.already_review);
                                }
                                break;
                            case R.id.tv_copy:
                                CopyUtils.copyText(commentBean.content);
                                break;
                            case R.id.tv_report:
                                reportComment(commentBean);
                                break;
                        }
                    });
                    // The y offset is minus the row height minus 50dp, lifting the popup above the
                    // row, e.g. a 120px row at 3x density gives -120 - 150 = -270px.
                    int toolbarHegith = UnitUtils.dpToPx(App.getAppContext(), 50.0F);
                    int xHeight = v.getHeight();
                    popupWindow.showAsDropDown(v, 0, - xHeight - toolbarHegith);
                }
                @Override
                public void onUserClick(View v, ReplyMessage commentBean) {
                    Intent intent = new Intent(getActivity(), UserMainActivity.class);
                    intent.putExtra("uid", commentBean.uid);
                    intent.putExtra("name", commentBean.nickname);
                    intent.putExtra("cover", commentBean.avatar);
                    getActivity().startActivity(intent);
                }
            });
            listView.setAdapter(adapter);
            if (adapter.isEmpty()) {
                frameView.setEmptyShown(true);
            }
            frameView.setContainerShown(true);
        } else {
            // Pull-up increments the page field only here, after rows arrived; e.g. with the field
            // at 1, page 2 is requested and the field becomes 2 only on success.
            if (isHandPullRefresh) {
                adapter.replaceItems(data);
            } else {
                this.page ++;
                adapter.appendItems(data);
            }
        }
        // The footer follows the server's hasNext flag, so it is hidden once the last page is in.
        listView.setFooterShown(response.hasNext());
        if (adapter.isEmpty()) {frameView.setEmptyShown(true);}
        listView.onRefreshComplete();
        // This checks the requested page argument, not the field, so only loads of page 1 mark
        // comment messages as read.
        if (page==1){
            markMessageRead("comment");
        }
    }

    private void onRepliesFailed(boolean isHandPullRefresh, int page, Throwable error) {
        if (getActivity() == null) {
            return;
        }

        // The refresh spinner is stopped before any branch so it never keeps spinning after a
        // failure.
        listView.onRefreshComplete();
        // An ApiError with no rows shown ends in the plain empty state with no retry hook.
        if (error instanceof ApiError && (adapter == null || adapter.isEmpty())) {
            showEmptyState();
        } else if (!RxHttp.checkNetWork()) {
            frameView.setRepeatRunnable(() -> retryRequest(isHandPullRefresh, page));
        } else if (adapter != null && !adapter.isEmpty()) {
            listView.setFooterTryListener(() -> retryFooterRequest(isHandPullRefresh, page));
        } else {
            frameView.setRepeatRunnable(() -> retryEmptyRequest(isHandPullRefresh, page));
        }
    }

    /**
     * All three retry methods resend the same request with the original flag and page; they differ
     * only in which hook calls them.
     */
    final void retryRequest(boolean isHandPullRefresh, int page) {
        loadReplies(isHandPullRefresh, page);
    }

    final void retryEmptyRequest(boolean isHandPullRefresh, int page){
        loadReplies(isHandPullRefresh, page);
    }

    final void retryFooterRequest(boolean isHandPullRefresh, int page) {
        loadReplies(isHandPullRefresh, page);
    }

    private void showEmptyState() {
        frameView.setEmptyShown(true);
    }

    private void praiseComment(final ReplyMessage commentBean) {
        // A user cannot praise their own comment; an empty uid skips this check and lets the
        // request go out.
        String uid = App.getUid();

        if(!TextUtils.isEmpty(uid) && uid.equals(commentBean.uid)) {
            ToastUtils.showStringResToast(R.string.myself_review);
            return;
        }
        // Header messages carry their own article id; other messages take it from parent, which
        // must then be set.
        final String articleid = commentBean.isHeader ? commentBean.article_id : commentBean.parent.article_id;
        HttpManager.requestWithParams(ReplyMessageListFragment.this, "prise_comment", new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean isSuccess, int statusCode, Map<String, String> headers, String content) {
                if (isSuccess && getActivity() != null) {
                    CommenBean bean = JsonUtils.fromJson(content, CommenBean.class);
                    if (bean != null && bean.success) {
                        if(commentBean != null) {
                            // For a header the counter and flag change on the message itself;
                            // otherwise the parent's counter rises and both parent and message are
                            // flagged.
                            if(commentBean.isHeader) {
                                commentBean.support++;
                                commentBean.is_support = 1;
                            } else {
                                commentBean.parent.support++;
                                commentBean.parent.is_support = 1;
                                commentBean.is_support = 1;
                            }
                        }
                        ToastUtils.showToast(App.getStr(R.string.add_praise_success));
                        // Redraws the rows so the new count and praised state appear without
                        // reloading.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(boolean isNetError, Exception e) {

            }
        }, articleid, commentBean.commentid);
    }

    private void reportComment(final ReplyMessage commentBean) {

        final String articleid = commentBean.isHeader ? commentBean.article_id : commentBean.parent.article_id;
        HttpManager.requestWithParams(ReplyMessageListFragment.this, "comment_feed_back", new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean isSuccess, int statusCode, Map<String, String> headers, String content) {
                // Any unsuccessful response is shown as already reported rather than as an error.
                if (isSuccess) {
                    ToastUtils.showToast(App.getStr(R.string.feed_back_success));
                } else {
                    ToastUtils.showToast(App.getStr(R.string.already_feed_back));
                }
            }

            @Override
            public void onFail(boolean isNetError, Exception e) {

            }
        }, articleid, commentBean.commentid);
    }

    /**
     * 点击回复按钮
     */
    final void replyToComment(final ReplyMessage message) {
        Loger.logInfo("name:"+message.nickname);
        // The dialog is opened through RunUtils.runSafely rather than directly.
        RunUtils.runSafely(()-> showCommentDialog(message));
    }

    final void showCommentDialog(final ReplyMessage commentBean) {
        if(getActivity() != null) {
            // The dialog passes itself and its progress bar back, so submitComment can hide the
            // progress and dismiss it.
            CommentDialog dialog = new CommentDialog(getActivity(), (dialog1, pro, content) -> postComment(commentBean, dialog1, pro, content));
            // The hint is the post-comment text followed directly by the nickname of the person
            // being replied to.
            dialog.setHint(App.getStr(R.string.postcomment) + commentBean.nickname);
            dialog.show();
        }
    }

    private void postComment(final ReplyMessage commentBean, CommentDialog dialog, ProgressBar pro, String content) {
        submitComment(dialog, pro, commentBean, content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the empty view shows progress and reloads from page 1 as a refresh.
            case R.id.empty_container:
                //点击列表加载失败中间图标刷新
                frameView.setProgressShown(true);
                page = 1;
                loadReplies(true, page);
                break;
        }
    }

    private void submitComment(final Dialog dialog, final ProgressBar pro, final ReplyMessage cBean, String content) {

        // Same article id rule as for praise and report.
        final String articleid = cBean.isHeader ? cBean.article_id : cBean.parent.article_id;
        HttpManager.requestWithParams(ReplyMessageListFragment.this, "post_comment", new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean isSuccess, int statusCode, Map<String, String> headers, String content) {
                if(getActivity() == null) {
                    return;
                }
                if(pro != null) {
                    pro.setVisibility(View.GONE);
                }
                if (isSuccess && getActivity() != null) {
                    // The score response header is parsed to an int and shown as the comment
                    // reward.
                    int score = JsonUtils.toInt(headers.get("score"));
                    ToastUtils.showCommentScore(getActivity(), score);
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // On a rejected post the dialog stays open and ButtonStateEvent(1, true) is
                    // posted so the user can send again.
                    BusProvider.post(new ButtonStateEvent(1, true));
                    ToastUtils.showStringResToast(R.string.comment_fail);
                }
            }

            @Override
            public void onFail(boolean isNetError, Exception e) {
                if(pro != null) {
                    pro.setVisibility(View.GONE);
                }
                // A network error keeps the dialog open like a rejection; any other failure shows
                // a toast and dismisses it.
                if(isNetError) {
                    BusProvider.post(new ButtonStateEvent(1, true));
                    ToastUtils.showToast(App.getStr(R.string.no_network));
                } else {
                    ToastUtils.showToast(App.getStr(R.string.comment_post_fail));
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }, articleid, cBean.commentid, content, Integer.valueOf(1));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Pull-up before the first load is ignored, since there is no list to append to.
        if(adapter != null) {
            // The page field is not changed here; onRepliesLoaded advances it only after this page
            // arrives.
            loadReplies(false, page + 1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        page = 1;
        loadReplies(true, page);
    }

    @Override
    public void onTitleMenuSelect(View view) {
        if (getActivity() == null) {
            return;
        }

        // The confirmation bar appears only when there are messages to clear.
        if (adapter != null && !adapter.isEmpty()) {
            SnackBar mSnackBar = new SnackBar(getActivity(), App.getStr(R.string.clear_message_tip), App.getStr(R.string.ok), (vi) -> clearMessages(view, vi));
            mSnackBar.show();
        }

    }

    private void clearMessages(View view, View vi){
        // Checked again because the list may have been cleared between showing the bar and tapping
        // OK.
        if(adapter != null && !adapter.isEmpty()) {
            RestApi.getApiService().clearMessage("comment", System.currentTimeMillis() / 1000)
                    .compose(RxSchedulers.io_main())
                    .subscribe(response -> onClearMessageSuccess(view, response),
                            error -> onClearMessageFailed(view, error));
        }
    }

    /**
     * Rows are cleared locally only after the server confirms, then the empty state shows and the
     * footer hides; view is cast to ViewGroup to host the notice.
     */
    private void onClearMessageSuccess(View view, RESTResult response) {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        frameView.setEmptyShown(true);
        listView.setFooterShown(false);
        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.clear_message_complete),(ViewGroup) view);

    }

    private void onClearMessageFailed(View view, Throwable error) {
        Logcat.error(error, "clearMessage");
        PromptUtils.showCroutonInGroup(getActivity(), App.getStr(R.string.clear_message_fail),(ViewGroup) view);

    }

    /**
     * Static and fire-and-forget: the result goes to a RxActionSubscriber, so nothing here reacts
     * to it.
     */
    public static void markMessageRead(String type){
        RestApi.getApiService().usermessageRead(type)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber());
    }
}
