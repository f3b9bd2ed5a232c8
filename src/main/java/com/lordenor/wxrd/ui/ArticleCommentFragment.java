/*
 * Shows an article's comments in a pull-to-refresh list and lets the user post, reply to, praise,
 * copy and report them. initData reads the "articleid" argument and asks for the first page
 * through requestComments. RxHttp's response is mapped by getResponseParams and parseComments into
 * a nested Pair, which showComments unpacks on the main thread. The first page builds the adapter
 * with hot and new sections, each led by a title row, and each page from onPullUpToRefresh is
 * appended after it. adapter and lastLoadKey are shared paging state: setting both to null makes
 * the next response rebuild the list from scratch.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.bean.CommenBean;
import com.lordenor.wxrd.event.ButtonStateEvent;
import com.lordenor.wxrd.list.adapter.ArticleComment2Adapter;
import com.lordenor.wxrd.list.adapter.ArticleComment2Adapter.OnCommentListener;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.HttpManager.ResponseParamsListener;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.ErrorAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.dialog.CommentDialog;
import com.lordenor.wxrd.ui.dialog.CommentDialog.CommentListener;
import com.lordenor.wxrd.ui.menu.CommentPopupWindow;
import com.lordenor.wxrd.util.CopyUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase.Mode;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase.OnRefreshListener;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@ViewClick(ids = { R.id.rl_comment_layout })
public class ArticleCommentFragment extends TitleBarFragment implements View.OnClickListener, OperatListener, OnRefreshListener<PullToRefreshListView.InternalListView> {

    @ID(id = R.id.listview_articlecomment)
    PullToRefreshListView commentListView;
    @ID(id = R.id.rl_container)
    private RelativeLayout containerLayout;
    // Stays null until the first page arrives. Code throughout uses null to mean "first page not
    // yet shown", and retryRequest resets it to force a full rebuild.
    ArticleComment2Adapter adapter;

    // Although annotated, this field is overwritten in initData with getTitleBar().
    @ID(id = R.id.titlebar_container)
    TitleBar titleBar3;
    @ID(click = true, id = R.id.fv_comment_layout)
    FrameView frameView;

    // Taken from the "articleid" argument and sent as the first parameter of every request made
    // here.
    String articleId;
    CommentPopupWindow popupWindow;
    // Cursor of the last pull-up request: the id of the list's last comment at that moment. It is
    // cleared on a failed load and on reload so the same cursor can be asked for again.
    private String lastLoadKey;
    // Set only when hot comments exist, to the hot section's size plus one. For example, 3 hot
    // comments plus their title give 4 rows, so the value becomes 5.
    private int newCommentIndex = 1;

    public static Fragment newInstance() {
        return new ArticleCommentFragment();
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_articledetailcomment, container, false);
        // ViewHelper.init receives the fragment and the inflated layout. The @ID fields used from
        // initData onward are not assigned anywhere else in this class, so this must run before
        // initData.
        ViewHelper.init(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in createContentView because it needs the fragment's arguments and
        // the host's title bar.
        initData();

    }

    private void initData() {
        // The fragment must be created with arguments; a null bundle would throw here.
        Bundle bundle = getArguments();
        articleId = bundle.getString("articleid");
        titleBar3 = this.getTitleBar();
        titleBar3.setTitle(R.string.comment);
        titleBar3.setBackListener(this);

        frameView.setProgressShown(true);
        frameView.setEmptyListener(this);
        // Only pulling up loads more. onPullDownToRefresh is left empty for this reason.
        commentListView.setMode(Mode.PULL_FROM_END);
        commentListView.setOnRefreshListener(this);

        // The first page sends (articleId, null, null, 1), while pull-ups send (articleId, null,
        // lastId) with no fourth value.
        requestComments(articleId, null, null, 1);
    }

    // The varargs array is forwarded unchanged to "article_comment" and captured by the retry
    // lambdas below, so a retry repeats exactly the same page request.
    private void requestComments(Object... params) {
        titleBar3.setLoading(true);
        // Both map steps run before observeOn, so they run on the thread RxHttp emits on. Only
        // showComments, which touches views, is switched to the main thread.
        RxHttp.callObservable(this, "article_comment", params).map(ArticleCommentFragment::getResponseParams).map(ArticleCommentFragment::parseComments).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showComments, new ErrorAction() {
            @Override
            public void call(boolean isNetWork, HttpException e) {
                // Once the fragment is detached its views must not be touched, so the error is
                // dropped.
                if (getActivity() == null) return;
                titleBar3.setLoading(false);
                commentListView.onRefreshComplete();
                // A failed page may be asked for again by a later pull-up.
                lastLoadKey = null;
                // Code 5 with nothing loaded shows the empty view; with rows already loaded it
                // only hides the footer. Code -1 offers a retry only on an empty list. Any other
                // code retries from the empty view, or from the footer when rows exist.
                switch (e.code) {

                    case 5: {
                        if (adapter == null || adapter.isEmpty()) {
                            frameView.setEmptyShown(true);
                        } else {
                            commentListView.setFooterShown(false);
                        }
                    }
                    break;
                    case -1:
                        if (adapter == null || adapter.isEmpty()) {
                            frameView.setRepeatRunnable(() -> retryRepeat(params));
                        }
                        break;
                    default: {
                        if (adapter == null || adapter.isEmpty()) {
                            frameView.setRepeatRunnable(() -> retryDefault(params));
                        } else {
                            commentListView.setFooterTryListener(v -> retryFooter(params));
                        }
                    }
                    break;
                }
            }

            // All three retry helpers behave the same: each calls requestComments again with the
            // original parameters.
            final void retryFooter(Object[] params) {
                requestComments(params);

            }

            final void retryRepeat(Object[] params) {
                requestComments(params);
            }

            final void retryDefault(Object[] params) {
                requestComments(params);
            }
        });
    }

    private static Pair parseComments(Map map) {
        // hasnext is true only when the "hasnext" value converts to 1. For example, "0" gives
        // false.
        boolean hasnext = 1 == JsonUtils.toInt((String) map.get("hasnext"));
        ArrayList hotCommentList = JsonUtils.toTypedList((String) map.get("hot_comment"), ArticleComment.class);
        ArrayList newCommentList = JsonUtils.toTypedList((String) map.get("new_comment"), ArticleComment.class);

        // The shape is ((params, hasnext), (hot, new)). showComments casts in this order, and
        // submitComment builds the same shape by hand.
        return new Pair<>(new Pair<>(map, hasnext), new Pair<>(hotCommentList, newCommentList));
    }

    private static Map getResponseParams(HttpResponse result) {
        return result.params;
    }

    // Unpacks the pair built by parseComments. It then either creates the adapter for the first
    // page or appends later pages, and finally settles the footer and the empty view.
    private void showComments(Pair pair) {
        if (getActivity() == null) return;
        titleBar3.setLoading(false);
        Pair first = (Pair) pair.first;
        Map params = (Map) first.first;
        boolean hasnext = (Boolean) first.second;
        Pair second = (Pair) pair.second;
        ArrayList<ArticleComment> hotCommentList = (ArrayList<ArticleComment>) second.first;
        ArrayList<ArticleComment> newCommentList = (ArrayList<ArticleComment>) second.second;
        // Builds the first page as [hot title, hot..., new title, new...]. With 2 hot and 3 new
        // comments this gives 1+2+1+3 = 7 rows, and newCommentIndex becomes 4.
        if (adapter == null) {
            ArrayList commentList = new ArrayList<>();
            if (hotCommentList != null && !hotCommentList.isEmpty()) {
                // The String constructor makes a title row. submitComment later finds the
                // new-comment section by matching this same title text.
                commentList.add(new ArticleComment(App.getStr(R.string.hot_comment)));
                commentList.addAll(hotCommentList);
                newCommentIndex = commentList.size() + 1;
            }
            if (newCommentList != null && !newCommentList.isEmpty()) {
                commentList.add(new ArticleComment(App.getStr(R.string.new_comment)));
                commentList.addAll(newCommentList);
            }
            adapter = new ArticleComment2Adapter(getActivity(), articleId, commentList);
            adapter.setOnCommentListener(new OnCommentListener() {

                @Override
                public void onHeaderClick(View view, ArticleComment item) {
                    Intent intent = new Intent(getActivity(), UserMainActivity.class);
                    intent.putExtra("uid", item.uid);
                    intent.putExtra("name", item.nickname);
                    intent.putExtra("cover", item.avatar);
                    getActivity().startActivity(intent);
                }

                @Override
                public void onCommentClick(View view, final int commentIndex, final ArticleComment item) {
                    showReplyDialog(item, commentIndex);
                }

                @Override
                public void onReplyClick(View view, final int index, final ArticleComment item) {
                    // This path submits with isReply true, so parentId comes from item.parent. The
                    // clicked row must therefore have a parent.
                    if (getActivity() != null) {
                        CommentDialog commentDialog = new CommentDialog(getActivity(), new CommentListener() {

                            @Override
                            public void onCommentSubmit(CommentDialog dialog, ProgressBar progressBar, String content) {
                                // 回复评论传parentId值
                                submitComment(dialog, progressBar, item, content, index, true);
                            }
                        });
                        commentDialog.setHint(App.getStr(R.string.postcomment) + item.nickname);
                        commentDialog.show();
                    }
                }

                @Override
                public void onMoreClick(final View anchorView, final int position, final ArticleComment item) {
                    // The popup is created once and reused. Its click listener is replaced on
                    // every open so that the captured item and position match the row just
                    // clicked.
                    if (popupWindow == null) {
                        popupWindow = new CommentPopupWindow(getActivity());
                    }
                    View tvPrise = popupWindow.findView(R.id.tv_prise);
                    // The praise option is shown only for rows flagged isHeader or isBottom.
                    if (!item.isHeader && !item.isBottom) {
                        tvPrise.setVisibility(View.GONE);
                    } else {
                        tvPrise.setVisibility(View.VISIBLE);
                    }
                    // 回复,复制,举报,更多
                    popupWindow.setOnClickLitener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_reply:
                                    // 回复 需要传递前面的索引
                                    showReplyDialog(item, position);
                                    break;

                                case R.id.tv_prise:
                                    // is_support 0 means the user has not praised yet.
                                    // onPraiseResult sets it to 1 after a successful request.
                                    if (item.is_support == 0) {
                                        praiseComment(item);
                                    } else {
                                        ToastUtils.showCustomToast(R.string.already_review);
                                    }
                                    break;
                                case R.id.tv_copy:
                                    CopyUtils.copyText(item.content);
                                    break;
                                case R.id.tv_report:
                                    reportComment(item);
                                    break;
                            }
                        }

                    });
                    int offset = UnitUtils.a(App.getAppContext(), 50.0F);
                    int height = anchorView.getHeight();
                    // The negative y offset lifts the popup from below the anchor by the anchor's
                    // height plus offset. For example, height 120 and offset 150 give -270.
                    popupWindow.showAsDropDown(anchorView, 0, -height - offset);
                }
            });
            commentListView.setAdapter(adapter);
        } else {
            // Later pages append only new comments. An empty or missing list stops paging by
            // disabling the pull and hiding the footer.
            if (newCommentList != null && !newCommentList.isEmpty()) {
                adapter.addAll(newCommentList);
            } else {
                commentListView.setMode(Mode.DISABLED);
                commentListView.setFooterShown(false);
            }
        }

        // This runs after both branches above, so it sets the footer state for this page. The
        // empty-adapter check below can still hide it.
        boolean footerShown = newCommentList != null && hasnext;
        commentListView.setFooterShown(footerShown);
        if (adapter != null && adapter.isEmpty()) {
            frameView.setEmptyShown(true);
            commentListView.setFooterShown(false);
        } else {
            frameView.setContainerShown(true);
        }
        // Ends the pull indicator for both the first-page and the append cases.
        commentListView.onRefreshComplete();
    }

    /**
     * 点赞
     */
    private void praiseComment(ArticleComment item) {
        // 先行评判
        String uid = App.getUid();
        // A logged-in user may not praise their own comment. With an empty uid the check is
        // skipped and the request is sent.
        if (!TextUtils.isEmpty(uid) && uid.equals((item.uid))) {
            ToastUtils.showCustomToast(R.string.myself_review);
        } else {
            // Sends (articleId, item.id) and hands the raw result to onPraiseResult.
            RxHttp.call(this, "prise_comment", new Action1() {

                @Override
                public void call(Object result) {
                    onPraiseResult(result, item);
                }


            }, new Object[] { articleId, item.id });

        }
    }

    private void onPraiseResult(Object result, ArticleComment item) {
        if (getActivity() == null) return;
        HttpResponse response = (HttpResponse) result;
        // A result that fails to parse or reports no success is ignored silently, so no count
        // changes and no toast appears.
        CommenBean bean = JsonUtils.fromJson(response.result, CommenBean.class);
        if (bean == null || !bean.success) {
            return;
        }
        if (item != null) {
            // Header rows update their own counters, while other rows update their parent's, so a
            // non-header row needs a non-null parent.
            if (item.isHeader) {
                item.support++;
                item.is_support = 1;
            } else {
                item.parent.support++;
                item.parent.is_support = 1;
            }
        }
        ToastUtils.showPrompt(App.getStr(R.string.add_praise_success));
        // The adapter exists here because praise can only be reached from a row's popup.
        adapter.notifyDataSetChanged();
    }

    /**
     * 反馈
     */

    private void reportComment(ArticleComment item) {
        // isUpdate true means a new report was recorded, and false means this comment was already
        // reported. Failures show nothing.
        HttpManager.requestWithParams(this, "comment_feed_back", new ResponseParamsListener() {

            @Override
            public void onSuccess(boolean isUpdate, int serialnum, Map<String, String> params, String body) {


                if (isUpdate) {
                    ToastUtils.showPrompt(App.getStr(R.string.feed_back_success));
                } else {
                    ToastUtils.showPrompt(App.getStr(R.string.already_feed_back));
                }
            }

            @Override
            public void onFail(boolean isNetworkError, Exception exception) {

            }
        }, articleId, item.id);

    }

    private void replyComment(ArticleComment item) {
        showReplyDialog(item, 0);

    }

    @SuppressWarnings("unchecked")
    private void showReplyDialog(final ArticleComment item, int commentIndex) {
        Loger.logInfo("name:" + item.nickname);
        if (getActivity() != null) {
            CommentDialog commentDialog = new CommentDialog(getActivity(), new CommentListener() {

                @Override
                public void onCommentSubmit(final CommentDialog dialog, final ProgressBar progressBar, final String content) {
                    postReply(item, commentIndex, dialog, progressBar, content);

                }
            });

            commentDialog.setHint(App.getStr(R.string.postcomment) + item.nickname);
            commentDialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    private void postReply(final ArticleComment item, int commentIndex, final CommentDialog dialog, final ProgressBar progressBar, final String content) {
        sendComment(dialog, progressBar, item, content, commentIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.rl_comment_layout:
            case R.id.empty_container:
                // The top-level comment path: postComment passes a null item, which makes parentId
                // "-1".
                CommentDialog commentDialog = new CommentDialog(getActivity(), (dialog, progressBar, content) -> postComment(dialog, progressBar, content));

                commentDialog.show();
                break;
        }

    }

    private void postComment(final CommentDialog dialog, final ProgressBar progressBar, final String content) {
        sendComment(dialog, progressBar, null, content, 0);
    }

    private void sendComment(final CommentDialog dialog, final ProgressBar progressBar, final ArticleComment item, final String content, int commentIndex) {
        submitComment(dialog, progressBar, item, content, commentIndex, false);
    }

    // Chooses parentId as follows: no item gives "-1", isReply gives item.parent.id, and otherwise
    // item.id. It then posts (articleId, parentId, content, 1) to "post_comment".
    private void submitComment(final CommentDialog dialog, final ProgressBar progressBar, final ArticleComment item, final String content, int commentIndex, boolean isReply) {

        String parentId;
        if (item == null) {
            // 主评论
            parentId = "-1";
        } else {
            if (isReply) {
                // 回复
                parentId = item.parent.id;
            } else {
                // 回复评论
                parentId = item.id;
            }
        }

        HttpManager.requestWithParams(this, "post_comment", new ResponseParamsListener() {

            @Override
            public void onSuccess(boolean isUpdate, int serialnum, Map<String, String> params, String body) {
                if (getActivity() == null) return;
                // The progress bar is hidden whether or not the server reports an update.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (isUpdate) {
                    int scroe = JsonUtils.toInt(params.get("score"));
                    ToastUtils.showCommentScore(getActivity(), scroe);
                    // "items" holds the created comment. If it does not parse, the list is left
                    // alone but the dialog is still dismissed below.
                    ArticleComment fromJson = JsonUtils.fromJson(params.get("items"), ArticleComment.class);
                    if (fromJson != null) {
                        frameView.setContainerShown(true);
                        if (adapter == null) {
                            ArrayList<ArticleComment> commentList = new ArrayList<>();
                            commentList.add(fromJson);
                            // showComments adds the new-comment header, the comment listener and
                            // hides the footer.
                            showComments(new Pair<>(new Pair<>(params, false), new Pair<>(null, commentList)));
                        } else {
                            // The adapter can exist yet be empty; the new-comment title and the
                            // comment are then placed at the top.
                            if (adapter.isEmpty()) {
                                ArrayList<ArticleComment> commentList = new ArrayList<>();
                                commentList.add(new ArticleComment(App.getStr(R.string.new_comment)));
                                commentList.add(fromJson);
                                adapter.insertAll(0, commentList);
                            } else {
                                int count = adapter.getCount();
                                int index = commentIndex;
                                // A top-level comment is inserted just after the new-comment title
                                // row. If no row carries that title, nothing is inserted.
                                if (parentId.equals("-1")) {
                                    for (int i = 0; i < count; i++) {

                                        ArticleComment articleComment = adapter.getItem(i);
                                        if (!TextUtils.isEmpty(articleComment.title) && articleComment.title.equals(App.getStr(R.string.new_comment))) {
                                            ArrayList<ArticleComment> commentList = new ArrayList<>();
                                            commentList.add(fromJson);
                                            adapter.insertAll(i + 1, commentList);
                                            break;
                                        }
                                    }
                                } else {
                                    // Reload the whole list after a short delay
                                    RunUtils.runSafely(new Runnable() {

                                        @Override
                                        public void run() {
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    retryRequest();
                                                }


                                            }, 2000);
                                        }

                                        // Clears adapter and lastLoadKey and restores
                                        // PULL_FROM_END, which may have been DISABLED earlier. The
                                        // reload then passes through showComments' first-page
                                        // branch and rebuilds every row, including the new reply.
                                        // It does nothing when the activity is finishing.
                                        final void retryRequest() {
                                            if (getActivity() != null && getActivity().isFinishing()) return;
                                            adapter = null;
                                            lastLoadKey = null;
                                            commentListView.setMode(Mode.PULL_FROM_END);
                                            requestComments(articleId, null, null, 1);
                                        }
                                    });
                                }

                            }

                        }
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // When the server reports no update, the dialog stays open and a
                    // ButtonStateEvent(1, true) is posted so the user can try again.
                    BusProvider.post(new ButtonStateEvent(1, true));
                    ToastUtils.showStringResToast(R.string.comment_fail);
                }


            }

            @Override
            public void onFail(boolean isNetworkError, Exception exception) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // On a network error the dialog is kept open for another attempt. Any other
                // failure closes it.
                if (isNetworkError) {
                    BusProvider.post(new ButtonStateEvent(1, true));
                    ToastUtils.showToast(App.getStr(R.string.no_network));
                } else {
                    ToastUtils.showToast(App.getStr(R.string.comment_post_fail));
                    if (dialog != null) dialog.dismiss();


                }
            }
        }, articleId, parentId, content, 1);
    }

    @Override
    public void onOperation(int operatCode, Bundle bundle) {
        switch (operatCode) {
            case 5:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
        // Pull-ups before the first page has arrived are ignored.
        if (adapter != null) {
            commentListView.setFooterShown(true);
            String lastId = adapter.getLastId();
            // If the last id equals the pending cursor, the request is skipped. For example, while
            // a page after id "42" is loading, another pull-up finds "42" again and does nothing.
            // Once rows are appended the last id changes, and once a load fails the cursor is
            // cleared.
            if (!TextUtils.isEmpty(lastLoadKey) && lastLoadKey.equals(lastId)) {

            } else {
                lastLoadKey = lastId;
                requestComments(articleId, null, lastId);

            }
        }

    }

}
