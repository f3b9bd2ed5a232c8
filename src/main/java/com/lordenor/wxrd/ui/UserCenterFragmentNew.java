package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.listener.CallBackParamListener;
import cn.callerio.news.listener.CallBackSingleton;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.ui.task.UserCenterAdapter;
import cn.callerio.news.ui.task.UserCenterItemModel;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.MyFavoriteActivity;
import com.lordenor.wxrd.activity.MyReadedActivity;
import com.lordenor.wxrd.activity.MySubscribeTabActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.MessageReadBean;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.InitUserDataEventNew;
import com.lordenor.wxrd.event.LoginOutEvent;
import com.lordenor.wxrd.event.MessageStatusEvent;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.UserInfoStatusEvent;
import com.lordenor.wxrd.listener.ViewLoadListener;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.NotificationsUtils;
import com.lordenor.wxrd.util.ObjectUtils;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunnableUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.widget.BadgerImageView;
import com.lordenor.wxrd.widget.CircleImageView;
import com.lordenor.wxrd.widget.FlagTextView;
import com.lordenor.wxrd.widget.PagerStrip;
import com.lordenor.wxrd.widget.RoundButton;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;
import com.woodys.core.widget.CenterTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import rx.functions.Action1;

public class UserCenterFragmentNew extends MyFragment {


    private static final String TAG = "UserCenterFragmentNew";

    private HeaderViewHolder headerHolder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    private UserCenterAdapter adapter;
    @BindView(R.id.ll_container)
    FrameLayout llContainer;

    private MessageReadBean messageReadBean;
    private UserInfo userInfo;
    private BadgerImageView badgeView;
    private ArrayList<UserCenterItemModel> entranceItems;
    private int failCount;
    private LinkedList<AdExpend> adExpendList = new LinkedList<>();
    public static Integer initState = 0;
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initState = 1;
        adapter = new UserCenterAdapter(new ArrayList<>(), getActivity());
        initHeader();
        loadUserEntrance();
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        CustomDialog.create(getActivity()).showPopup(2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                postItemClick(adapter, view, position);
            }
        });

    }

    private void postItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        RunnableUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                handleItemClick(adapter, position);
            }
        });
    }

    final void handleItemClick(BaseQuickAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        if (!(item instanceof UserCenterItemModel)) {
            return;
        }
        UserCenterItemModel model = (UserCenterItemModel) item;

        App.forbidScreenshot = model.forbidScreenshot();

        if (!TextUtils.isEmpty(model.name)) {//统计点击项
            UMUtils.onEvent("user_center_item", model.name);
        }

        if (!App.isLogin() && model.needLogin()) {
            LoginHelper.startWechatLogin(getActivity());
            return;
        }

        if (model.isWap() && !TextUtils.isEmpty(model.url)) {
            if (model.url.contains("portal.example")) {//不显示广告
                if (model.url.contains("/duiba/autologin")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", model.url);
                        CreditActivity.start(getActivity(), bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    openWebPage(getActivity(), ObjectUtils.nullToEmpty(model.name), model.url);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", model.name);
                bundle.putString("url", model.url);
                MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
            }
            return;
        }
        if (TextUtils.isEmpty(model.action)) {
            return;
        }
        switch (model.action) {
            case "exchange"://兑换中心
                UMUtils.onEvent("user_exchange", "启动");
                startPage(ExchangeFragment.class, true, ExchangeFragment.buildArguments());
                break;
            case "collect"://个人收藏
                openCollect();
                break;
            case "lately_read"://个人足迹
                openRecentRead();
                break;
            case "task_center"://赚钱任务
                UMUtils.onEvent("user_task");
                startPage(NewSignFragment.class, false, null);
                break;
            case "feedback"://意见反馈
                UMUtils.onEvent("user_feedback");
                startPage(FeedbackFragment.class, false, null);
                break;
            case "user_setting"://设置中心
                UMUtils.onEvent("user_setting");
                MoreActivity.startFragmentActivity((Activity) getActivity(), SettingFragment.class, (Bundle) null);
                break;
            case "attention":
                startPage(SubscribeTabFragment.class, false, new Bundle());
                break;
            case "message_center":
                openMessageCenter();
                break;
            case "user_review":
                UMUtils.onEvent("user_rate");
                PackageUtils.openAppMarket(getActivity());
                break;
            default:
                break;
        }
    }

    private void initHeader() {
        final View view = View.inflate(getActivity(), R.layout.in_user_header, null);
        adapter.addHeaderView(view);
        headerHolder = new HeaderViewHolder(view);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(UnitUtils.dip2px(getActivity(), 50.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        headerHolder.flMessage.addView(createBadgeView(), params);
        headerHolder.rlLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick(view);
            }
        });
        //登录送红包
        Spanned spanned = StringUtils.fromHtml(PrefernceUtils.getString(179, "首次登录送红包，最高可得200元哦！"));
        headerHolder.tv_login_prompt.setText(spanned);

        headerHolder.llMesssage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMessageClick(view);
            }
        });
        headerHolder.tvUserRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReadClick(view);
            }
        });

        headerHolder.tvUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingClick(view);
            }
        });
        headerHolder.tvUserSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubscribeClick(view);
            }
        });
        headerHolder.tvUserCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCollectClick(view);
            }
        });

        updateLoginViews();
    }


    final void onLoginClick(View view) {
        if (App.isLogin()) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else {
            LoginHelper.startWechatLogin(getActivity());
        }
    }

    final void onMessageClick(View view) {
        openMessageCenter();
    }

    final void onReadClick(View view) {
        openRecentRead();
    }


    final void onSettingClick(View view) {
        UMUtils.onEvent("user_setting");
        MoreActivity.startFragmentActivity((Activity) getActivity(), SettingFragment.class, (Bundle) null);
    }

    final void onSubscribeClick(View view) {
        runIfLoggedIn(new Runnable() {
            @Override
            public void run() {
                openSubscribeTab();
            }
        });
    }


    final void openSubscribeTab() {
        startActivity(new Intent(getContext(), MySubscribeTabActivity.class));
    }

    final void onCollectClick(View view) {
        openCollect();
    }

    private void openRecentRead() {
        UMUtils.onEvent("user_recent_read");
        runIfLoggedIn(new Runnable() {
            @Override
            public void run() {
                openReadHistory();
            }
        });
    }


    final void openReadHistory() {
        startActivity(new Intent(getContext(), MyReadedActivity.class));
    }


    private void openCollect() {
        UMUtils.onEvent("user_collect");
        runIfLoggedIn(new Runnable() {
            @Override
            public void run() {
                openFavorites();
            }
        });
    }

    final void openFavorites() {
        startActivity(new Intent(getContext(), MyFavoriteActivity.class));
    }

    private void loadUserEntrance() {
        String string = SP2Util.getString("cache_user_entrance");
        if (!TextUtils.isEmpty(string)) {
            entranceItems = JsonUtils.toList(string, UserCenterItemModel.class);
            if (!ListUtils.isEmpty(entranceItems)) {
                adapter.setNewData(entranceItems);
            }
        }
        RestApi.getApiService().userCenterEntrance()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber<>(
                        new Action1<BaseResponseModel<ArrayList<UserCenterItemModel>>>() {
                            @Override
                            public void call(BaseResponseModel<ArrayList<UserCenterItemModel>> userResponseModel) {
                                onEntranceLoaded(userResponseModel);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onEntranceError(throwable);
                            }
                        }
                ));
    }

    private void onEntranceLoaded(BaseResponseModel<ArrayList<UserCenterItemModel>> userResponseModel) {
        final ArrayList<UserCenterItemModel> items = userResponseModel.getItems();
        //判断是否需要删除 推送提示
        try {
            if (NotificationsUtils.isNotificationEnabled(getActivity())) {
                for (int i = 0; i < items.size(); i++) {
                    UserCenterItemModel userCenterItemModel = items.get(i);
                    if (userCenterItemModel != null && "push".equals(userCenterItemModel.action)) {
                        items.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!items.equals(entranceItems)) {
            adapter.setNewData(items);
        }
        RunnableUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                saveEntrance(items);
            }
        });
    }

    private static void saveEntrance(ArrayList<UserCenterItemModel> items) {
        SP2Util.putString("cache_user_entrance", JsonUtils.toJson(items));
    }

    private void onEntranceError(Throwable throwable) {
        failCount++;
        if (failCount < 3) {
            loadUserEntrance();
        } else if (adapter.getData().size() == 0) {
            adapter.setNewData(UserCenterItemModel.getDefaultEntrance());
        }
    }


    private void openMessageCenter() {
        UMUtils.onEvent("user_message");
        final MessageFragment fragment = MessageFragment.newInstance2(R.string.my_message, App.getStringArray(R.array.message_type),
                new Class[]{UserMessageListFragment.class, SystemMessageListFragment.class, ReplyMessageListFragment.class}, 0);

        fragment.setViewLoadListener(new ViewLoadListener() {
            @Override
            public void onViewLoad(Object... vs) {
                updateMessageBadges(vs);
            }
        });

        if (App.isLogin()) {
            MoreActivity.startFragment(getActivity(), fragment);
        } else {
            LoginHelper.promptLogin(getActivity());
        }
    }

    private void updateMessageBadges(Object[] vs) {
        final PagerStrip strip = (PagerStrip) vs[0];
        if (messageReadBean != null && strip != null) {
            if (messageReadBean.unread_message > 0) {
                strip.showBadge(0, R.drawable.red_oval_filter);
            } else {
                strip.hideBadge(0);
            }
            if (messageReadBean.unread_notice > 0) {
                strip.showBadge(1, R.drawable.red_oval_filter);
            } else {
                strip.hideBadge(1);
            }
            if (messageReadBean.unread_reply > 0) {
                strip.showBadge(2, R.drawable.red_oval_filter);
            } else {
                strip.hideBadge(2);
            }
        }
    }

    long lastRefreshTime = 0;

    private void refreshUserInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRefreshTime < 1 * 1000) {
            return;
        } else {
            lastRefreshTime = currentTimeMillis;
        }
        Logcat.log("--------> 刷新用户信息了---------");
        RxHttp.call(null, "user_center_info", new Action1<HttpResponse>() {
            @Override
            public void call(HttpResponse response) {
                onUserInfoResponse(response);
            }
        });

        RestApi.getApiService().useRunread()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber<>(
                        new Action1<BaseResponseModel<MessageReadBean>>() {
                            @Override
                            public void call(BaseResponseModel<MessageReadBean> listBaseResponseModel) {
                                onReadStatusResponse(listBaseResponseModel);
                            }
                        }
                ));
        loadUserEntrance();
    }

    private void onUserInfoResponse(HttpResponse response) {
        final String itemValue = response.itemValue;
        if (!TextUtils.isEmpty(itemValue)) {
            userInfo = JsonUtils.fromJson(itemValue, UserInfo.class);
            if (userInfo != null) {
                bindUserInfo(userInfo);
            }
        }
    }

    private void onReadStatusResponse(BaseResponseModel<MessageReadBean> listBaseResponseModel) {
        if (listBaseResponseModel != null) {
            applyReadStatus(listBaseResponseModel.getItems());
        }
    }

    protected void bindUserInfo(UserInfo userInfo) {
        updateLoginViews();
        ImageLoaderHelper.getInstance().displayCover(headerHolder.ivUserCover, userInfo.avatar);
        headerHolder.tvUid.setText(MessageFormat.format("ID {0}", userInfo.uid));
        PrefernceUtils.setValue(14, userInfo.avatar);
        headerHolder.tvUserName.setText(userInfo.nickname);
        headerHolder.tvUserLevel.setVisibility(userInfo.level > 0 ? View.VISIBLE : View.GONE);
        headerHolder.tvUserLevel.setText(App.getStr(R.string.level_value, userInfo.level));
        PrefernceUtils.setValue(13, userInfo.nickname);
        if (TextUtils.isEmpty(userInfo.money)) {
            userInfo.money = "0";
        }
        headerHolder.rlBindMobileHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBindMobileClick(view);
            }
        });
        headerHolder.bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBindMobileButtonClick(view);
            }
        });
        headerHolder.closeBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseBindHintClick(view);
            }
        });
        headerHolder.tvUserRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onIncomeClick(view);
            }
        });

        headerHolder.tvTodayRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReadTimeClick(view);
            }
        });
        long l = userInfo.read_article_second;
        if (l <= 60) {
            l = 1;
        } else {
            l = l / 60;
        }
        headerHolder.tvTodayRead.setText(String.format("已阅读%d分钟", l));
        TextFontUtils.applyForegroundColor(headerHolder.tvTodayRead, App.getResourcesColor(R.color.red2), l);
        headerHolder.tvUserRadio.setText(String.format("青豆:%d", userInfo.score));
        TextFontUtils.applyForegroundColor(headerHolder.tvUserRadio, App.getResourcesColor(R.color.red2), userInfo.score);

        PrefernceUtils.setValue(15, userInfo.gender);
        PrefernceUtils.setValue(13, userInfo.nickname);
        PrefernceUtils.setValue(18, userInfo.invite_code);

        LoginHelper.saveUserInfo(userInfo);
    }

    final void onBindMobileClick(View view) {
        openUserInfoOnLogin();
    }

    final void onBindMobileButtonClick(View view) {
        openUserInfoOnLogin();
    }

    final void onCloseBindHintClick(View view) {
        headerHolder.rlBindMobileHint.setVisibility(View.GONE);
        SP2Util.putBoolean("show_bind_mobile_hint", false);
    }

    final void onIncomeClick(View view) {
        UMUtils.onEvent("user_income");
        Bundle bundle = new Bundle();
        bundle.putString("title", App.getStr(R.string.wx_paymentdetails_title));
        bundle.putString("url", NetWorkConfig.getLoginUrl("/user/balance"));
        startPage(WebViewFragment.class, true, bundle);
    }

    private void onReadTimeClick(View view) {
        WebViewFragment.openWebPage(getActivity(), "", "/user/readtime");
    }

    private void openUserInfoOnLogin() {
        CallBackSingleton.getInstance().setListener(new CallBackParamListener() {
            @Override
            public void onCallBack(Object o) {
                onUserDataRefresh(o);
            }
        });
        if (App.isLogin()) {
            UserInfoActivity.startBindPhone(getActivity(), true);
        }
    }

    private void onUserDataRefresh(Object o) {
        refreshUserInfo();
    }


    private void updateLoginViews() {
        boolean login = App.isLogin();
        headerHolder.tvUserLevel.setVisibility(login ? View.VISIBLE : View.GONE);
        headerHolder.llReadLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        headerHolder.tvUserName.setVisibility(login ? View.VISIBLE : View.GONE);
        headerHolder.tvToLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        headerHolder.tv_login_prompt.setVisibility(login ? View.GONE : View.VISIBLE);
        headerHolder.tvUid.setVisibility(login ? View.VISIBLE : View.GONE);

        if (!login) {
            headerHolder.rlBindMobileHint.setVisibility(View.GONE);
            headerHolder.ivUserCover.setImageResource(R.drawable.default_user_cover_filter);
        }

        if (PrefernceUtils.getBoolean(81)) {
            headerHolder.tvUserSetting.setFlagRes(R.drawable.red_oval_filter);
        } else {
            headerHolder.tvUserSetting.clearFlag();
        }

    }

    private void applyReadStatus(MessageReadBean h) {
        if (headerHolder == null || h == null) {
            return;
        }
        this.messageReadBean = h;
        boolean unreadMsg = h.unread_reply > 0 || h.unread_message > 0 || h.unread_notice > 0;
        badgeView.setBadgerEnable(unreadMsg);
    }


    @Subscribe
    public void onNetEvent(NetEvent event) {
        if (App.isLogin()) {
            refreshUserInfo();
        }
    }

    //旧的事件
    @Subscribe
    public void onInitUserDataEvent(InitUserDataEvent event) {
    }

    @Subscribe
    public void onInitUserDataEvent(InitUserDataEventNew initUserDataEventNew) {
        if (App.isLogin()) {
            refreshUserInfo();
        }
    }

    @Subscribe
    public void onLoginOutEvent(LoginOutEvent event) {
        updateLoginViews();
    }

    @Subscribe
    public void resfreshMessageStatus(UserInfoStatusEvent event) {
        if (event == null) {
            return;
        }
        if (badgeView == null) {
            return;
        }
        if (event.messageReadBean == null) {
            return;
        }
        applyReadStatus(event.messageReadBean);
    }

    @Subscribe
    public void resfreshMessageStatusEvent(MessageStatusEvent event) {
        if (event == null) {
            return;
        }
        if (badgeView == null) {
            return;
        }
        applyReadStatus(event.messageReadBean);
    }

    static class HeaderViewHolder {

        @BindView(R.id.iv_user_cover)
        CircleImageView ivUserCover;
        @BindView(R.id.tv_user_level)
        RoundTextView tvUserLevel;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_login_prompt)
        TextView tv_login_prompt;
        @BindView(R.id.tv_to_login)
        RoundTextView tvToLogin;
        @BindView(R.id.rl_login_layout)
        LinearLayout rlLoginLayout;
        @BindView(R.id.tv_user_radio)
        TextView tvUserRadio;
        @BindView(R.id.tv_today_read)
        TextView tvTodayRead;
        @BindView(R.id.ll_read_layout)
        RelativeLayout llReadLayout;
        @BindView(R.id.tv_user_subscribe)
        CenterTextView tvUserSubscribe;
        @BindView(R.id.tv_user_collect)
        CenterTextView tvUserCollect;
        @BindView(R.id.tv_user_read)
        CenterTextView tvUserRead;
        @BindView(R.id.fl_message)
        FrameLayout flMessage;
        @BindView(R.id.ll_messsage)
        RelativeLayout llMesssage;
        @BindView(R.id.bind_mobile)
        RoundButton bindMobile;
        @BindView(R.id.close_bind_phone)
        ImageView closeBindPhone;
        @BindView(R.id.rl_bind_mobile_hint)
        RelativeLayout rlBindMobileHint;
        @BindView(R.id.tv_uid)
        RoundTextView tvUid;
        @BindView(R.id.tv_user_setting)
        FlagTextView tvUserSetting;
        @BindView(R.id.tv_user_readtime)
        RoundTextView tvUserReadtime;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.view_line)
        View line;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        if (App.isLogin()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }


    public BadgerImageView createBadgeView() {
        badgeView = new BadgerImageView(getActivity());
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNewsIconClick(view);
            }
        });
        badgeView.setLayoutParams(new ViewGroup.LayoutParams(UnitUtils.dip2px(getActivity(), 20.0F), UnitUtils.dip2px(getActivity(), 20.0F)));
        badgeView.setImageResource(R.drawable.user_news_icon);
        badgeView.setBadgerGravity(1);
        badgeView.setBadgerDrawable(getResources().getDrawable(R.drawable.red_60p_oval_filter));
        badgeView.setBadgerWidth(UnitUtils.dip2px(getActivity(), 10.0F));
        badgeView.setBadgerHeight(UnitUtils.dip2px(getActivity(), 10.0F));
        badgeView.setBadgerEnable(true);
        return badgeView;
    }


    private void onNewsIconClick(View view) {
        openMessageCenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
