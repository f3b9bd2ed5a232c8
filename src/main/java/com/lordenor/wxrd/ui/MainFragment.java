package com.lordenor.wxrd.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.event.RefreshEvent;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.StatusBarUtil;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.MessageReadBean;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.event.AccountClassFragmentShowEvent;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.InitUserDataEventNew;
import com.lordenor.wxrd.event.ListLoadCompleteEvent;
import com.lordenor.wxrd.event.LoginStatusEvent;
import com.lordenor.wxrd.event.MessageStatusEvent;
import com.lordenor.wxrd.event.UserInfoStatusEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.FragmentUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.widget.TabHost;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.widget.CenterTextView;

import java.lang.reflect.Field;

public class MainFragment extends MyFragment{

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ID(id = R.id.th_home_tab)
    private TabHost tabHost;//底部tabHost
    @ID(id = R.id.tv_home_tab)
    private CenterTextView homeTab;
    @ID(id = R.id.tv_user_tab)
    private CenterTextView userTab;
    @ID(id = R.id.iv_red_packet)
    private ImageView redPacket;

    Fragment[] fragments;
    private int currentTab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragments();
        setRefreshTab(false);
        requestSignatureCookie();
        userTab.setText(App.isLogin()?"我的":"未登录");
    }

    private void initFragments() {

        Loger.logToLogcat(this, "初始化各个界面元素");
        fragments = new Fragment[]{

                HomeFragment.newInstanceWithMode(getArguments(),false),
                HomeFragment.newInstanceWithMode(getArguments(),true),
                HotArticleListCompatFragment.newInstance(true),
                new UserCenterFragmentNew(),
        };

        FragmentUtils.addFragment(getChildFragmentManager(), fragments[0], R.id.container, false);

        setHomeTabSelected();

        tabHost.setOnTabItemClickListener(new TabHost.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View view, int preCheckedJ, int checkedJ) {
                onTabChanged(view, preCheckedJ, checkedJ);
            }
        });

        applyStatusBarForTab(0);


        String url =  PrefernceUtils.getString(139);
        if (!TextUtils.isEmpty(url)){
            ImageLoaderHelper.getInstance().displayDefaultSafely(redPacket, url);
            redPacket.setVisibility(View.VISIBLE);
        }


        BusProvider.post(new InitUserDataEventNew());
    }

    private void onTabChanged(View view, int from, int to) {
        if (from != to)
            switchFragment(fragments[from], fragments[to]);
        userTab.setSelected(from == 3);
        currentTab = from;
        onTabSwitched(from, to);

        applyStatusBarForTab(from);
    }

    private void applyStatusBarForTab(int preJ) {
        if (Build.VERSION.SDK_INT >= 21) {//5.0
            setStatusBarStyle(preJ);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4
            setStatusBarStyle(preJ);
            tabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStatusBar(preJ);
                }
            }, 800);

        }
    }

    private void updateStatusBar(int preJ) {
        setStatusBarStyle(preJ);
    }

    private void setStatusBarStyle(int preJ) {
        StatusBarUtil.applyStatusBarMarginToViewNoAlpha(getActivity(), null);
        StatusBarUtil.getStatusBarDarkModeType(getActivity());

        if(!StatusBarUtil.hasSmartBar() && !StatusBarUtil.isXiaomiDevice() && preJ != 3){
            StatusBarUtil.applyStatusBarColorWithAlpha(getActivity(), App.getResourcesColor(R.color.white), 80);
        }
    }

    private void updateRedPoint(MessageReadBean bean) {
        if (getActivity() == null || bean == null) return;

        boolean hasUnread = (bean.unread_reply > 0 || bean.unread_message > 0 || bean.unread_notice > 0);//是否有新消息

        Logcat.print("是否显示红点了？：" + hasUnread);

        tabHost.showTabDot(3, hasUnread);
    }

    @Subscribe
    public void resfreshMessageStatus(MessageStatusEvent event){
        if(event!=null)
            updateRedPoint(event.bean);
    }

    /**
     * 在这里获取cookie
     */
    private void requestSignatureCookie() {
        RxHttp.call("get_signature_cookie", MainFragment::logCookieResponse,MainFragment::logCookieError);
    }

    private static void logCookieResponse(final HttpResponse response) {
        Logcat.log(" initCookie %s", response.toString());
    }

    private static void logCookieError(boolean isCanceled, HttpException e) {
        Logcat.logError(e,"");
    }

    private void switchFragment(Fragment show, Fragment hide) {
        FragmentManager mFragmentManager = getFragmentManager();
        if(show.isAdded()) {
            mFragmentManager.beginTransaction().show(show).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().add(R.id.container, show).commitAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().hide(hide).commitAllowingStateLoss();
    }

    private void onTabSwitched(int tabIndex, int preTabIndex) {
        if(tabIndex == 0) {
            setRefreshTab(false);
        } else {
            setHomeTabNormal();
        }

        if(tabIndex == 3) {
            setUserTabSelected();
        } else {
            setUserTabNormal();
        }

        switch (tabIndex) {
            case 0:
                if(tabIndex == preTabIndex) {
                    FragmentUtils.callFragment(getChildFragmentManager(), HomeFragment.class, 4, null);
                    playHomeTabAnimation();
                }
                UMUtils.onEvent("home");
                break;
            case 1:
                UMUtils.onEvent("rank_show");
                break;
            case 2:
                if(currentTab != 2) {
                    BusProvider.post(new AccountClassFragmentShowEvent());
                }
                UMUtils.onEvent("subscribe");
                break;
            case 3:
                //每次切换到我的界面都更新数据
                BusProvider.post(new InitUserDataEventNew());
                UMUtils.onEvent("user_show");
                break;
            default:
                break;
        }
    }

    private void playHomeTabAnimation() {
        for (Drawable drawable : homeTab.getCompoundDrawables()) {
            if (drawable != null) {
                animating = true;
                ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
                animator.setDuration(460);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }
    }
    /**
     * 是否显示刷新标志
     */
    @Subscribe
    public void RefreshEvent(RefreshEvent event){
        if(event!=null)
            setRefreshTab(event.refresh);
    }

    private void setRefreshTab(boolean refresh) {
        homeTab.setText(R.string.refresh);
        Drawable img;
        if(refresh) {
            img = getResources().getDrawable(R.drawable.tab_index_refresh_icon_red);
        } else {
            img = getResources().getDrawable(R.drawable.home_tab_refresh);
        }
        homeTab.setTextColor(getResources().getColor(R.color.green));
        homeTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
    }

    private void setHomeTabNormal() {
        homeTab.setTextColor(getResources().getColor(R.color.tab_text_color));
        Drawable img = getResources().getDrawable(R.drawable.tab_home_icon);
        homeTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        homeTab.setText(R.string.home_page);
    }

    private void setHomeTabSelected() {
        homeTab.setText(R.string.home_page);
        homeTab.setTextColor(getResources().getColor(R.color.green));
        Drawable img = getResources().getDrawable(R.drawable.wx_home_icon_press);
        homeTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
    }

    private void setUserTabSelected() {
        userTab.setTextColor(getResources().getColor(R.color.green));
    }

    private void setUserTabNormal() {
        userTab.setTextColor(getResources().getColor(R.color.tab_text_color));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空mChildFragmentManager
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            Loger.logToLogcatFiltered(e.getMessage());
        }
    }

    @Subscribe
    public void checkTap(CheckTapEvent event){

        try {
            tabHost.setSpecCheck(tabHost.getChildAt(event.position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean animating = false;

    @Subscribe
    public void checkListLoadCompleteEvent(ListLoadCompleteEvent event) {
        if(currentTab == 0) {
            if(!animating) {
                setRefreshTab(false);
            }
        }
    }

    @Subscribe
    public void loginStatus(LoginStatusEvent event) {
        if (userTab != null)
            userTab.setText(App.isLogin() ? "我的":"未登录");
    }

    @Subscribe
    public void initUserDataEvent(InitUserDataEvent event){
        if(App.isLogin()){
            RxHttp.call(null,"user_center_info", MainFragment::handleUserCenterInfo);
            RestApi.getApiService().useRunread().compose(RxSchedulers.io_main()).subscribe(new RxActionSubscriber<>((model)-> handleMessageStatus(model)));
        }
    }

    @Subscribe
    public void initUserDataEventNew(InitUserDataEventNew event){
        initUserDataEvent(null);
    }

    private static void handleUserCenterInfo(HttpResponse response) {
        String info = response.itemValue;
        if (!TextUtils.isEmpty(info)) {
            UserInfo userInfo = JsonUtils.fromJson(info, UserInfo.class);
            if(UserCenterFragmentNew.initState==0)
                LoginHelper.saveUserInfo(userInfo);
            if(userInfo!=null){
                BusProvider.post(new UserInfoStatusEvent(userInfo));
            }
        }
    }

    private static void handleMessageStatus(BaseResponseModel model) {
        if(model!=null){
            BusProvider.post(new MessageStatusEvent((MessageReadBean)model.getItems()));
        }
    }


}
