/*
 * Runs the phone-and-password login screen. onCreate inflates the layout, registers on the event
 * bus and binds views. The login button validates input and sends a "phone_login" request; a
 * successful reply is parsed by onLoginResponse and applied by handleLoginResult.
 * handleLoginResult stores the user's id, tokens and related preferences, reports the user switch
 * and posts login events. When a different user was logged in before, it also starts a background
 * reset of subscription and channel data, and may ask for confirmation before finishing. The other
 * clicks start WeixinLoginHelper, the reset-password screen, or a web page, and the bus
 * registration is undone in onDestroy.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.helper.WeixinLoginHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.SPK;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.LoginEvent;
import com.lordenor.wxrd.event.LoginStatusEvent;
import com.lordenor.wxrd.event.NotifyChannelEvent;
import com.lordenor.wxrd.event.ThirdCancelEvent;
import com.lordenor.wxrd.listener.SimpleTextWatcher;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.util.ChannelUtils;
import com.lordenor.wxrd.util.CompatUtils;
import com.lordenor.wxrd.util.ExceptionUtils;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;
import com.woodys.core.control.anim.AnimationUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.List;

/**
 * @描述 手机登录
 */

public class LoginByPhoneActivity extends SwipeBackActivity {

    @BindView(R.id.titlebar_container)
    TitleBar mTitleBar;
    @BindView(R.id.ll_container1)
    View mContainer1;
    @BindView(R.id.ll_container2)
    View mContainer2;
    @BindView(R.id.et_login_phone)
    EditText mPhoneEditor;
    @BindView(R.id.et_login_pwd)
    EditText mPwdEditor;
    @BindView(R.id.iv_delete_phone)
    View mDeletePhone;
    @BindView(R.id.iv_delete_pwd)
    View mDeletePwd;
    @BindView(R.id.pb_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_forgot_pwd)
    TextView tvForgotPwd;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_contact_service)
    TextView tvContactService;
    @BindView(R.id.holder_view)
    LinearLayout holderView;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * Becomes true once startDataSync has run; onBackPressed then stops closing the screen.
     */
    private boolean syncStarted;

    /**
     * Read from the intent extra "from" and defaults to 4 when the extra is absent.
     */
    private int fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        initSwipeBack();
        BusProvider.register(this);
        // Binding has to follow setContentView, since the view lookup needs the inflated layout.
        ButterKnife.bind(this);
        initView();
        ConfigExplainModel configExplainModel = ConfigExplainModel.get();
        // The configured message is rendered as HTML and replaces the layout's text only when it
        // is non-empty.
        if (!TextUtils.isEmpty(configExplainModel.wechat_login_msg))
            tvWechat.setText(Html.fromHtml(configExplainModel.wechat_login_msg));
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including the back button in the title bar, plays the bottom slide
        // animation.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void initView() {
        fromSource = getIntent().getIntExtra("from", 4);
        mTitleBar.setBackListener(this::onBackClick);
        mTitleBar.setTitle(R.string.login_app);
        mTitleBar.setDisplayHome(true);
        bindClearButton(mPhoneEditor, mDeletePhone);
        bindClearButton(mPwdEditor, mDeletePwd);
        tvForgotPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Keeps the clear button visible only while the editor holds text: an empty or cleared field
     * hides it. Clicking the button empties the editor, and the watcher then hides the button
     * again.
     */
    private void bindClearButton(EditText editor, View clear) {
        editor.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CompatUtils.setViewVisible(clear, !TextUtils.isEmpty(s));
            }
        });
        clear.setOnClickListener(v -> clearText(editor, clear));
    }

    /**
     * Setting null text empties the editor and fires the editor's text watcher, which hides the
     * clear button.
     */
    static void clearText(EditText editor, View clear) {
        editor.setText(null);
    }

    final void onLoginResponse(boolean success, int type, int flag, String json) {
        // Parses the reply JSON into a UserInfo and passes it on together with the raw JSON.
        // handleLoginResult treats a null UserInfo as a failed login.
        JsonUtils.fetchObject(json, UserInfo.class, userInfo -> handleLoginResult(success, json, type, flag, userInfo));
    }

    final void handleLoginResult(boolean success, String json, int type, int flag, UserInfo userInfo) {

        // Failure or an empty parse notifies LoginSingleton with false, shows a toast, and leaves
        // every stored value untouched.
        if (!success || null == userInfo) {
            LoginSingleton.getInstance().notifyLoginResult(false);
            ToastUtils.showStringResToast(R.string.login_fail);
            return;
        }

        App.clearUserInfo();
        SPK.incrementLoginCount();
        // The previous id is read before preference key 2 is overwritten with the new uid; the
        // comparison further down depends on this order.
        String preId = PrefernceUtils.getString(2);

        DbHelper.updateConfigAsync("uid", userInfo.uid);
        PrefernceUtils.setString(2, userInfo.uid);
        PrefernceUtils.setString(18, userInfo.invite_code);
        PrefernceUtils.setString(102, json);

        SP2Util.putString("USER_TOKEN", userInfo.token);
        SP2Util.putString("USER_TOKEN_ID", userInfo.token_id);
        if (!TextUtils.isEmpty(userInfo.mobile))
            PrefernceUtils.setString(11, userInfo.mobile);

        PrefernceUtils.setInt(29, type);
        // The caller's flag is itself used as a boolean preference key; phone login passes 62.
        PrefernceUtils.setBoolean(flag, true);

        setResult(1);

        UmengManager.getInstance().addAlias();

        // 上报用户切换
        RxHttp.call(null, "change_user", preId, userInfo.uid);
        // 加载配置
        ServerUtils.loadSystemConfig(null);

        // Example: with no stored id, or a stored id equal to the new uid, the screen finishes at
        // once. With a stored id "a" and a new uid "b", the dialog is shown if preference 67 is
        // true, otherwise the screen finishes; in both of these cases startDataSync runs.
        if (TextUtils.isEmpty(preId) || preId.equals(userInfo.uid)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (PrefernceUtils.getBoolean(67)) {
                RunUtils.runSafely(this::showChangeUserDialog);
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }

            startDataSync();
        }

        // 重新初始化 dk
        App.initDKSeach();

        // These events are posted only after the new user's data is stored, so subscribers read
        // the new values.
        BusProvider.post(new InitUserDataEvent());
        BusProvider.post(new LoginStatusEvent());
        BusProvider.post(new LoginEvent(userInfo, true));
        LoginHelper.syncUserData();

        // Success is reported to LoginSingleton last, after storage, sync start and the events.
        LoginSingleton.getInstance().notifyLoginResult(true);
    }

    final void showChangeUserDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.change_user_info)
                .setPositiveButton(R.string.i_know, this::onChangeUserConfirmed)
                .show();
    }

    /**
     * In the switched-user case, the screen closes with RESULT_OK only when the dialog button is
     * pressed.
     */
    final void onChangeUserConfirmed(DialogInterface d, int position) {
        d.dismiss();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Sets syncStarted before the background work is queued, so back presses are ignored from that
     * moment on.
     */
    private void startDataSync(){
        // 同步用户数据
        syncStarted = true;
        RunUtils.runInBackground(LoginByPhoneActivity::resetChannelData);
    }

    /**
     * Runs on a background thread. It deletes all subscription rows, sets preference 44 to -1 and
     * requests the subscriptions again. It then deletes every column row whose id is not "0" and
     * syncs the channels, with notifyChannelList as the callback.
     */
    static void resetChannelData() {

        Loger.logInfo("同步用户订阅/频道信息");

        ContentResolver resolver = App.getAppResolver();
        resolver.delete(MyTable.CONTENT_URI_SUBSCRIBE, null, null);
        PrefernceUtils.setLong(44, -1L);
        ServerUtils.updateMySubscribe(null);

        resolver.delete(MyTable.CONTENT_URI_COLUMN, "id!=?", new String[]{"0"});
        ChannelUtils.syncChannels(LoginByPhoneActivity::notifyChannelList);
    }

    /**
     * Posts the synced channel list on the bus. An exception thrown while posting is reported
     * through ExceptionUtils instead of propagating, and the completion log line is written either
     * way.
     */
    private static void notifyChannelList(List list) {

        try {
            BusProvider.post(new NotifyChannelEvent(list));
        } catch (Exception e) {
            ExceptionUtils.reportError(e.getMessage(), "用户登陆成功后，通知桌面切换频道列表数据。此处异常～");
        }

        Loger.logInfo("同步完成,登录用户成功!");
    }

    @OnClick({R.id.tv_login, R.id.register_layout, R.id.tv_forgot_pwd, R.id.tv_contact_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                if (validateInput()) {
                    // The request sends the phone text and then the password text as arguments,
                    // and the reply comes back through the listener below.
                    HttpManager.requestDefault(this, "phone_login", new HttpManager.ResponseListener() {

                        @Override
                        public void onResponse(boolean success, int code, String json) {
                            if (success) {
                                InputMethodUtils.hideKeyboard(LoginByPhoneActivity.this);
                                // Type 0 is stored in preference 29 and flag 62 is set to true by
                                // handleLoginResult.
                                onLoginResponse(success, 0, 62, json);
                            } else {
                                switch (code) {
                                    // Server code 200364 shows the wrong-password toast; any other
                                    // failure code shows the generic login failure toast.
                                    case 200364:
                                        ToastUtils.showStringResToast(R.string.pwd_error);
                                        break;
                                    default:
                                        ToastUtils.showStringResToast(R.string.login_fail);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFail(boolean isNetworkError, Exception e) {
                            // A transport failure shows the no-network toast only when it is a
                            // network error; any other failure shows the login failure toast.
                            if (isNetworkError) {
                                ToastUtils.showStringResToast(R.string.no_network_info);
                            } else {
                                ToastUtils.showStringResToast(R.string.login_fail);
                            }
                        }
                    }, mPhoneEditor.getText().toString(), mPwdEditor.getText().toString());
                }
                break;
            case R.id.register_layout:
                UMUtils.onEvent("login");
                new WeixinLoginHelper(this).startLogin();
                break;
            case R.id.tv_forgot_pwd:
                UserInfoActivity.startResetPassword(this);
                break;
            case R.id.tv_contact_service:
                Bundle mBundle = new Bundle();
                mBundle.putString("title", App.getStr(R.string.wx_setting_aboutus));
                mBundle.putString("url", NetWorkConfig.buildKandianUrl("/about/about.html"));
                MoreActivity.startFragmentActivity((Activity) this, WebViewFragment.class, mBundle);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and shakes the
     * matching container. The phone must be 11 digits beginning with 1, and the password must be 6
     * to 20 characters long. Example: "1381234567" has only 10 digits and fails the pattern, and a
     * password "12345" has length 5 and fails the length check.
     */
    private boolean validateInput() {
        Editable phone = mPhoneEditor.getText();
        Editable pwd = mPwdEditor.getText();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showStringResToast(R.string.phone_empty_info);
            AnimationUtils.shakeView(this, mContainer1);
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showStringResToast(R.string.pwd_empty_info);
            AnimationUtils.shakeView(this, mContainer2);
            return false;
        } else if (!phone.toString().matches("1\\d{10}")) {
            ToastUtils.showStringResToast(R.string.phone_number_error);
            AnimationUtils.shakeView(this, mContainer1);
            return false;
        } else if (6 > pwd.length() || 20 < pwd.length()) {
            ToastUtils.showStringResToast(R.string.pwd_format_error);
            AnimationUtils.shakeView(this, mContainer2);
            return false;
        } else {
            return true;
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
    public void onBackPressed() {
        // While a data sync is running, back presses are ignored; the screen then closes only
        // through the dialog or the finish in handleLoginResult.
        if (!syncStarted){
            finish();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus before the activity is torn down, which balances the register
        // call in onCreate.
        BusProvider.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onThirdCancelEvent(ThirdCancelEvent event) {
        // Hides the progress bar when a ThirdCancelEvent arrives; the null check skips the call
        // when the bar is not bound.
        if (null != mProgressBar) mProgressBar.setVisibility(View.GONE);
    }

}
