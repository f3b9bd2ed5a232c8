/*
 * Login screen that offers WeChat login, a switch to phone login and a close button. onCreate
 * makes the status bar translucent, registers on the event bus and binds the views, then positions
 * the close button and sets the click handlers; onDestroy removes the bus registration. A
 * third-party cancel event hides the progress bar, and a successful return from phone login also
 * closes this screen.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.helper.WeixinLoginHelper;
import cn.callerio.news.utils.StatusBarUtil;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.event.ThirdCancelEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;

public class LoginByWechatActivity extends SwipeBackActivity {

    @BindView(R.id.pb_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.login_bg)
    ImageView loginBg;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_wechat);
        UMUtils.onEvent("login_show");
        StatusBarUtil.setTranslucent(this, null);
        // 在支持的系统上使用深色状态栏图标
        if (StatusBarUtil.isMiui()) {
            StatusBarUtil.setMiuiStatusBarDarkMode(true, this);
        } else if (StatusBarUtil.isFlyme()) {
            StatusBarUtil.setFlymeStatusBarDarkMode(true, this);
        }
        BusProvider.register(this);
        // Views have to be bound before the close button's layout params are changed below;
        // otherwise ivClose would still be null. The top margin moves the button down by the
        // height of the translucent status bar.
        ButterKnife.bind(this);
        ((RelativeLayout.LayoutParams) ivClose.getLayoutParams())
                .topMargin = (int) App.getDimension(R.dimen.statusbar_view_height);
        bindCloseClick();
        tvPhone.setOnClickListener(this::openPhoneLogin);
    }

    private void openPhoneLogin(View view) {
        Intent intent = new Intent(LoginByWechatActivity.this, LoginByPhoneActivity.class);
        // onActivityResult checks for request code 100, so a successful phone login finishes this
        // screen as well.
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void closeView(View view) {
        finish();
    }

    private void bindCloseClick() {
        ivClose.setOnClickListener(this::closeView);
    }

    @OnClick(R.id.iv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only one case is needed, because the binder attaches this handler only to iv_login.
            case R.id.iv_login:
                UMUtils.onEvent("login");
                // Each click creates a new helper and starts the WeChat login flow from this
                // activity.
                new WeixinLoginHelper(LoginByWechatActivity.this).startLogin();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        BusProvider.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onThirdCancelEvent(ThirdCancelEvent event) {
        // onCreate registers on the bus before ButterKnife.bind runs, so this field can still be
        // null when an event arrives.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the phone login screen closes this one; cancelling phone login
        // leaves this screen open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
