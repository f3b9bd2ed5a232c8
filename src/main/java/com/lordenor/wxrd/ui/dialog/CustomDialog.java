/*
 * Builds and shows the app's one-off dialogs. Each show method loads its layout into the shared
 * dialog field through showLayout, fills the views, and wires buttons that open screens, start
 * WeChat login or call back to the caller. Then it shows the dialog. Instances come from create
 * and keep the context, which the click handlers cast to Activity to start screens. Every show
 * call replaces the dialog field, so dismiss and the article timer act on whichever dialog this
 * instance built last. The home popup path keeps a JSON list of popups in SP2Util under USER_POPUP
 * and only ever looks at the first entry.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.helper.WeixinLoginHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.model.CheckWechatModel;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.ArticleDetail;
import com.lordenor.wxrd.bean.HomePopup;
import com.lordenor.wxrd.list.adapter.ScoreAdapter;
import com.lordenor.wxrd.listener.DialogCallBackListener;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.ui.MyFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.WechatPayBindUserInfoFragment;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FullyGridView;
import com.lordenor.wxrd.widget.RoundButton;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class CustomDialog {

    /**
     * Values for showPopup's pos: 2 reads the cached popup list, and any other value fetches a
     * fresh list from the server.
     */
    public static final int TYPE_NETWORK = 1, TYPE_CACHED = 2;
    private Context context;
    private Dialog dialog;
    /**
     * Passed to the reward callback as the CustomDialog whose button was tapped.
     */
    private CustomDialog self;

    private CustomDialog(Context context) {
        this.context = context;
        this.self = this;
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    private MyProgressDialog progressDialog;

    /**
     * 展示布局
     */
    private void showLayout(int layoutId) {
        // Every shown layout uses the same dialog theme. The result lands in the dialog field,
        // which is left as it was when context is null.
        createDialog(layoutId, R.style.dialog_Theme);
    }

    /**
     * 创建Dialog
     */
    private void createDialog(int layoutId, int themeId) {
        // Without a context no dialog is built, which is why most show methods check both dialog
        // and context before touching views.
        if (context != null) {
            dialog = new Dialog(context, themeId);
            dialog.setContentView(layoutId);
            dialog.setCanceledOnTouchOutside(false);
            // Stretches the window to the full screen width. Height is left to the layout, except
            // where a caller sets it afterwards.
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            View iv_close = dialog.findViewById(R.id.iv_close);
            // Any layout with an iv_close view gets a working close button here. Layouts without
            // one skip this step.
            if (iv_close != null) iv_close.setOnClickListener(view -> dismiss());
        }
    }

    public void showReward(ArticleDetail detail, DialogCallBackListener scorCallback) {
        // Nothing is shown unless the article has an account and at least one score to choose
        // from.
        if (detail == null || detail.account == null || detail.scores == null || detail.scores.size() == 0)
            return;
        showLayout(R.layout.dialog_reward);
        ViewHolderReward holder = new ViewHolderReward(dialog);
        ImageLoaderHelper.getInstance().displayCircle(holder.ciUserCover, detail.account.avatar);
        holder.tvUserName.setText(detail.account.name);
        ScoreAdapter adapter = new ScoreAdapter(context, detail.scores);
        // With two or more choices, index 1 starts selected; for example, scores [1, 5, 10]
        // preselect 5. A single choice keeps the adapter's own default selection.
        if (detail.scores.size() >= 2) adapter.setSelectedPosition(1);
        holder.fgScores.setAdapter(adapter);
        // Each tap moves the selection, redraws the grid and rebuilds the sure button, because
        // whether the user can afford the gift depends on the chosen score.
        holder.fgScores.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            updateRewardButton(detail, scorCallback, holder, adapter);
        });
        // Run once before showing, so the button already matches the preselected score.
        updateRewardButton(detail, scorCallback, holder, adapter);
        dialog.show();

    }

    /**
     * Compares the user's score with the selected one and rewires the sure button to match. For
     * example, with user_score 8, a selected 5 gives the ok button that sends 5 to the callback. A
     * selected 10 gives the not-enough button, which opens NewSignFragment and closes the dialog.
     */
    private void updateRewardButton(ArticleDetail detail, DialogCallBackListener scorCallback, ViewHolderReward holder, ScoreAdapter adapter) {
        if (dialog != null) {
            if (detail.user_score >= adapter.getSelectedScore()) {
                holder.tvSure.setText(R.string.ok);
                holder.tvSure.setOnClickListener(view -> {
                    int score = adapter.getSelectedScore();
                    // Without a chosen score the toast asks for one, and nothing is sent.
                    if (score <= 0) ToastUtils.showStringResToast(R.string.please_choice_score);
                    else scorCallback.onCallBack(self, score);
                });
            } else {
                holder.tvSure.setText(R.string.score_is_not_enough);
                holder.tvSure.setOnClickListener(view -> {
                    MoreActivity.startFragmentActivity((Activity) context, NewSignFragment.class, null);
                    dismiss();
                });
            }
        }
    }

    /**
     * Holds the reward layout's views. The constructor binds them from the dialog, so
     * setContentView must already have run.
     */
    static class ViewHolderReward {
        @BindView(R.id.ci_user_cover)
        ImageView ciUserCover;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.fg_scores)
        FullyGridView fgScores;
        @BindView(R.id.tv_sure)
        RoundTextView tvSure;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.ll_main_layout)
        RoundRelativeLayout llMainLayout;

        ViewHolderReward(Dialog v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The sure button closes the dialog in every case, and first opens url in a web page only when
     * url is non-empty.
     */
    public void showWechatPrompt(String content, String url, String linkText) {
        showLayout(R.layout.dialog_wechat_prompt);
        if (dialog != null && context != null) {
            TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
            tv_content.setText(content);
            tv_content.setLineSpacing(0, 1.1f);//设置行间距

            TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
            tv_sure.setText(linkText);
            tv_sure.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(url)) {
                    WebViewFragment.openWebPage((Activity) context, "", url);
                }
                dismiss();
            });
            dialog.show();
        }
    }

    public void showTaskPrompt() {
        showLayout(R.layout.dialog_task_prompt);
        if (dialog != null && context != null) {
            View tv_sure = dialog.findViewById(R.id.tv_sure);
            // A logged-in user is sent to the invite page and the dialog closes. Otherwise WeChat
            // login starts and the dialog stays open, so the user can tap again after logging in.
            tv_sure.setOnClickListener(view -> {
                if (App.isLogin()) {
                    MyFragment.openWebPage((Activity) context, "", NetWorkConfig.buildUidUrl("/user/invite"));
                    dismiss();
                } else {
                    LoginHelper.startWechatLogin((Activity) context);
                }
            });
            dialog.show();
        }
    }


    public void showInviteCode(DialogCallBackListener callBack, String txt) {
        showLayout(R.layout.dialog_invitecode);
        if (dialog != null && context != null) {
            View tv_sure = dialog.findViewById(R.id.tv_sure);
            TextView tv_prompt = (TextView) dialog.findViewById(R.id.tv_prompt);
            tv_prompt.setText(txt);
            // Passes one fixed phrase to TextFontUtils to be colored within the prompt text set
            // from txt.
            TextFontUtils.applyForegroundColor(tv_prompt, App.getResourcesColor(R.color.cff6633), new Object[]{"0.5元"});

            // Closes first, then calls back with two nulls, so the listener gets neither the
            // dialog nor a value.
            tv_sure.setOnClickListener(view -> {
                dismiss();
                if (callBack != null) callBack.onCallBack(null, null);
            });
            dialog.show();
        }
    }

    public void showExitPrompt() {
        showLayout(R.layout.dialog_exit_prompt);
        if (dialog != null && context != null) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            // The title is HTML read from preferences, with a built-in default used when no value
            // is stored.
            tv_title.setText(Html.fromHtml(PrefernceUtils.getString(182, "你的现金红包还未领取\n24:00后过期哦")));
            dialog.findViewById(R.id.tv_exit).setOnClickListener(view -> {
                dismiss();
                // Leaving closes every activity tracked by ActivityManager, not just the current
                // one.
                ActivityManager.getInstance().finishAllActivity();
            });
            dialog.findViewById(R.id.tv_task).setOnClickListener(view -> {
                if (App.isLogin()) {
                    dismiss();
                    WebViewFragment.openWebPage((Activity) context, "", PrefernceUtils.getString(183, "https://news-portal.example/cash/index"));
                } else {
                    // When not logged in, a login listener is set before WeChat login starts. Only
                    // a successful login then closes the dialog and opens the page; a failed login
                    // leaves the dialog showing.
                    LoginSingleton.getInstance().setLoginListener(isSuccess -> {
                        if (!isSuccess) return;
                        dismiss();
                        WebViewFragment.openWebPage((Activity) context, "", PrefernceUtils.getString(183, "https://news-portal.example/cash/index"));
                    });
                    new WeixinLoginHelper((Activity) context, false).startLogin();
                }
            });
            dialog.show();
        }
    }

    /**
     * pos 2 only reads the cache. Any other pos fetches the list, rewrites the cache and shows the
     * first popup if its show_pos equals pos. For example, showPopup(1) whose first popup has
     * show_pos 2 only caches it, so a later showPopup(2) shows it from the cache.
     */
    public void showPopup(int pos) {
        if (pos == 2) {
            // 从缓存获取
            String str = SP2Util.getString("USER_POPUP", "");
            if (!TextUtils.isEmpty(str)) {
                List<HomePopup> popups = null;
                // A cached string that fails to parse leaves popups null, and the empty check
                // below treats that as nothing to show.
                try {
                    popups = JsonUtils.toList(str, HomePopup.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!ListUtils.isEmpty(popups)) {
                    HomePopup popup = popups.get(0);
                    // Only the first popup is checked; later entries are never shown even if their
                    // show_pos matches.
                    if (popup!=null && popup.show_pos==pos) {
                        showHomePopup(popup);
                    }
                }
            }
        } else {
            RestApi.getApiService().popup()
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxActionSubscriber(baseResponseModel -> {
                        // The cast assumes the response items are HomePopup objects.
                        List<HomePopup> popups = (List<HomePopup>) ((BaseResponseModel) baseResponseModel).getItems();
                        // An empty response clears the cache, so the cached path cannot keep
                        // showing an earlier popup.
                        if (ListUtils.isEmpty(popups)) {
                            SP2Util.putString("USER_POPUP", "");
                            return;
                        }
                        // If the list cannot be written as JSON, the cache is cleared and nothing
                        // is shown.
                        try {
                            SP2Util.putString("USER_POPUP", JsonUtils.toJson(popups));
                        } catch (Exception e) {
                            e.printStackTrace();
                            SP2Util.putString("USER_POPUP", "");
                            return;
                        }

                        HomePopup popup = popups.get(0);
                        if (popup!=null && popup.show_pos==pos) {
                            showHomePopup(popup);
                        }

                    }, throwable -> SP2Util.putString("USER_POPUP", "")));
        }
    }

    private boolean isInvalidPopup(HomePopup popup) {
        // A popup needs an image to show, and the later screen launches need a context.
        return popup == null || TextUtils.isEmpty(popup.image) || context == null;
    }

    private void showHomePopup(HomePopup popup) {
        if (!isInvalidPopup(popup)) {
            showLayout(R.layout.dialog_first_prompt);
            // Unlike the other dialogs, this one also fills the screen's height.
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ImageView iv_activity = (ImageView) dialog.findViewById(R.id.iv_activity);
            ArticleThumbUtils.setFullScreenSize(iv_activity, 560f, 560f);//宽560  高560
            ImageLoaderHelper.getInstance().displayPlaceholder(iv_activity, popup.image);
            iv_activity.setOnClickListener(view -> {
                // Taps do nothing while url is empty, even for jump types 1 and 2, which never use
                // url. jump_type 0 opens url. 1 and 2 first check login and then open
                // NewSignFragment or the invite web page. The dialog closes for any jump_type,
                // including unlisted ones.
                if (!TextUtils.isEmpty(popup.url)) {
                    if (popup.jump_type==0) {
                        MyFragment.openWebPage((Activity) context, popup.title, popup.url);
                    } else if (popup.jump_type==1) {
                        LoginHelper.checkLoginWithListener(context,isSuccess -> {
                            MoreActivity.startFragmentActivity((Activity) context, NewSignFragment.class, null);
                        });
                    }else if (popup.jump_type==2) {
                        LoginHelper.checkLoginWithListener(context,isSuccess -> {
                            Bundle bundle=new Bundle();
                            bundle.putString("title","邀请好友");
                            bundle.putString("url",NetWorkConfig.buildUidUrl("/user/invite"));
                            MoreActivity.startFragmentActivity((Activity) context, WebViewFragment.class, bundle);
                        });
                    }
                    dismiss();
                }
            });
            // The IS_ACTIVITY flag is set as soon as the popup is built, before the user taps
            // anything.
            SP2Util.putBoolean("IS_ACTIVITY",true);
            // Tapping the container around the image closes the popup. Outside touches are also
            // allowed to close it here, unlike in the other dialogs.
            dialog.findViewById(R.id.rl_container).setOnClickListener(view -> {
                dismiss();
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * 文章完成弹框提示，5秒后自动关闭
     */
    public void showArticlePrompt(String awardstring, String prompt, String btnString, Runnable run) {
        showLayout(R.layout.dialog_article_prompt);
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null && context != null) {

            TextView tv_awardstring = (TextView) dialog.findViewById(R.id.reward_title);
            TextView tv_prompt = (TextView) dialog.findViewById(R.id.tv_title);//提示语
            View ll_reward = dialog.findViewById(R.id.ll_reward);//奖励信息
            TextView tv_des = (TextView) dialog.findViewById(R.id.tv_des);
            TextView button_1 = (TextView) dialog.findViewById(R.id.button_1);
            TextView button_2 = (TextView) dialog.findViewById(R.id.button_2);//close
            View iv_close = dialog.findViewById(R.id.iv_close);
            if (iv_close != null) {
                iv_close.setOnClickListener(view -> dismiss());
            }

            tv_awardstring.setText(StringUtils.fromHtml(awardstring));
            tv_prompt.setText(StringUtils.fromHtml(prompt));
            // The reward details and the description are hidden, leaving the two titles and the
            // two buttons.
            ll_reward.setVisibility(View.GONE);//奖励信息
            tv_des.setVisibility(View.GONE);

            button_1.setVisibility(!TextUtils.isEmpty(btnString) ? View.VISIBLE : View.GONE);//其他任务
            button_1.setText(TextUtils.isEmpty(btnString) ? "去做其他任务" : btnString);
            button_1.setOnClickListener(view -> {
                // button_1 runs the action but leaves the dialog open; closing it is up to run.
                if (run != null) run.run();
            });

            button_2.setText("我知道了");//close
            button_2.setOnClickListener(view -> {
                dismiss();
            });
            button_2.setVisibility(View.VISIBLE);
            // The timer reads the dialog field when it fires. It closes whatever dialog this
            // instance holds at that moment, and does nothing if that dialog is no longer showing.
            Observable.timer(5, TimeUnit.SECONDS).compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber(layoutCloseDetail -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }));
            dialog.show();
        }
    }

    /**
     * 显示微信绑定提示
     */
    public void showWechatWithdrawPrompt(CheckWechatModel model){
        showLayout(R.layout.dialog_wechat_withdraw_prompt);
        if (dialog != null && context != null) {
            View tv_sure = dialog.findViewById(R.id.tv_sure);
            tv_sure.setOnClickListener(view -> {
                Bundle bundle=new Bundle();
                // The model travels in the bundle under the CheckWechatModel key for
                // WechatPayBindUserInfoFragment to read.
                bundle.putParcelable("CheckWechatModel",model);
                MoreActivity.startFragmentActivity((Activity) context, WechatPayBindUserInfoFragment.class, bundle);
                dismiss();
            });
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing if no dialog was ever created. Otherwise the window is hidden and then
        // dismissed.
        if (dialog != null) {
            dialog.hide();
            dialog.dismiss();
        }
    }

    /**
     * Views for the verification-code send layout. The matching ViewBinder fills these five fields
     * from the dialog and clears them again on unbind.
     */
    static class ViewHolderSend {
        @BindView(R.id.to_send_mobile)
        TextView toSendMobile;
        @BindView(R.id.tv_prompt)
        TextView tvPrompt;
        @BindView(R.id.node_auth_code_edit)
        EditText nodeAuthCodeEdit;
        @BindView(R.id.node_auth_code_textView)
        RoundButton nodeAuthCodeTextView;
        @BindView(R.id.next_text)
        RoundButton nextText;

        ViewHolderSend(Dialog v) {
            ButterKnife.bind(this, v);
        }
    }

}
