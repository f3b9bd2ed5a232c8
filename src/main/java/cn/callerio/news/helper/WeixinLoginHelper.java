/*
 * Runs a WeChat login from a host activity and carries the result through to a logged-in app
 * state. startLogin shows a progress dialog, creates the WeChat implementation, registers
 * listeners and calls authorize at once. In parallel, a five-second check runs: if WeChat is not
 * in the foreground by then, it launches WeChat and calls authorize a second time. A successful
 * auth asks the server for user info. The reply's "items" JSON becomes a UserInfo, which is saved
 * along with its tokens, and login events are posted. The shared subscriber field links the auth
 * listener to the foreground check.
 */
package cn.callerio.news.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.LoginEvent;
import com.lordenor.wxrd.event.LoginStatusEvent;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.util.BackgroundUtil;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 微信登录助手
 */
public class WeixinLoginHelper {
    private ProgressDialog progressDialog;
    private boolean syncing;
    /**
     * When true, a successful login finishes the host activity; the one-argument constructor
     * passes true.
     */
    private boolean finishOnLogin;
    private Activity activity;
    /**
     * Emitter of the foreground-check observable, kept so the auth listener can also push true
     * into it, which the not filter drops, suppressing the WeChat relaunch.
     */
    Subscriber<? super Boolean> subscriber;

    public WeixinLoginHelper(Activity activity) {
        this(activity, true);
    }

    public WeixinLoginHelper(Activity activity, boolean finishOnLogin) {
        this.activity = activity;
        this.finishOnLogin = finishOnLogin;
        progressDialog = new ProgressDialog(activity, R.style.MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 开始登录流程
     */
    public void startLogin() {
        // Must be assigned before authorize runs, because authorize and both of its listeners
        // dereference weixinImpl.
        weixinImpl = AuthorizeManager.get().getInstance(
                activity, WeixinImpl.class, "YOUR_WEIXIN_APP_ID");
        RunUtils.runSafely(this::showProgress);

        // 若5秒后微信仍未在前台，则手动启动微信并重新授权
        Observable.<Boolean>create(this::scheduleInstallCheck)
                .filter(WeixinLoginHelper::not)
                .compose(RxSchedulers.io_main())
                .subscribe(this::launchWeixin);
        // The first authorization starts immediately; the observable above only triggers a second
        // attempt when WeChat is still not in the foreground five seconds later.
        authorize();
    }

    WeixinImpl weixinImpl;

    /**
     * 显示进度条
     */
    final void showProgress() {
        progressDialog.show();
    }


    /**
     * 5秒后检查微信状态
     *
     * @param subscriber 订阅者
     */
    private void scheduleInstallCheck(Subscriber subscriber) {
        this.subscriber = subscriber;
        // Overwrites the stored subscriber on each call, and the timer's single emission drives
        // checkWeixinInstalled.
        Observable.timer(5L, TimeUnit.SECONDS).subscribe(this::checkWeixinInstalled);
    }

    /**
     * 检查微信是否在前台
     */
    private void checkWeixinInstalled(Long aLong) {
        boolean wxinstalled = BackgroundUtil.isForeground(App.getAppContext(), WeixinImpl.WX_PACKAGE_NAME);
        // Example: WeChat in the foreground emits true, not turns it into false and the filter
        // drops it, so nothing is launched; WeChat in the background emits false, which passes the
        // filter to launchWeixin.
        subscriber.onNext(wxinstalled);
        subscriber.onCompleted();
    }

    /**
     * 取反操作
     *
     * @param bool 布尔值
     * @return 取反后的布尔值
     */
    static Boolean not(Boolean bool) {
        // Inputs here are always boxed primitive booleans from this class, so unboxing cannot meet
        // null.
        return !bool;
    }


    /**
     * 启动微信
     */
    private void launchWeixin(Boolean aBoolean) {
        PackageUtils.launchAppOrToast(activity, WeixinImpl.WX_PACKAGE_NAME, null);
        // Waits one second after asking for the launch before calling authorize again.
        Observable.timer(1L, TimeUnit.SECONDS).subscribe(this::authorizeAfterLaunch);
    }

    /**
     * 启动微信后登录
     */
    private void authorizeAfterLaunch(Long aLong) {
        authorize();
    }

    /**
     * Registers both listeners before calling weixinImpl.authorize, so replies to either the first
     * or the relaunched attempt go through the same handlers.
     */
    private void authorize() {
        // 设置授权监听器
        AuthorizeManager.get().setAuthListener(activity, WeixinImpl.class, "YOUR_WEIXIN_APP_ID",
                new AuthListener() {
                    @Override
                    public void onComplete(Object obj) {
                        handleAuthResult((SendAuth.Resp) obj);
                    }

                    public void handleAuthResult(SendAuth.Resp resp) {
                        // Emitting true here cancels the pending relaunch if the five-second check
                        // has not fired yet.
                        if (subscriber != null) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                        if (resp != null) {
                            Loger.logError(this, "微信授权成功,根据授权信息请求注册");
                            // The server reply to this request arrives at the
                            // ResponseParamsListener set below.
                            weixinImpl.requestUserInfo(activity, resp, "login");
                            ToastUtils.showToast(App.getStr(R.string.str_gining, "微信"));
                        } else {
                            onLoginFailed();
                        }

                    }

                    @Override
                    public void onFail(boolean canceled, Exception e) {
                        if (subscriber != null) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                        dismissProgress();
                        if (canceled) {
                            ToastUtils.showStringResToast(R.string.auth_cancel);
                        } else {
                            ToastUtils.showStringResToast(R.string.auth_fail);
                        }
                    }
                });

        weixinImpl.setRequestListener(new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean isCache, int code, Map<String, String> object, String message) {
                dismissProgress();
                Loger.logError("微信登录授权,设置用户地址");
                // The user payload is a JSON string stored under the "items" key, and a null map
                // counts as a failed login.
                if (object != null) {
                    parseUserInfo(true, object.get("items"));
                } else {
                    onLoginFailed();
                }
            }

            @Override
            public void onFail(boolean isCache, Exception e) {
                onLoginFailed();
            }
        });
        weixinImpl.authorize(activity);
    }

    /**
     * 关闭进度条
     * 用于关闭进度条
     */
    final void dismissProgress() {
        try {
            // Skips dismissal once the activity is finishing, and the catch keeps any dismissal
            // exception from escaping into listener callbacks.
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onLoginFailed() {
        ToastUtils.showToast(App.getStr(R.string.wx_login_faile));
        dismissProgress();
    }

    /**
     * 解析用户信息
     *
     * @param result result 解析结果标志
     * @param s      s 包含用户信息的字符串
     */
    private void parseUserInfo(boolean result, String s) {
        // The only caller passes result as true, so a failure here comes only from a null
        // UserInfo.
        JsonUtils.fetchObject(s, UserInfo.class, (userInfo) -> {
            handleLoginResult(result, userInfo);
        });
    }

    /**
     * 微信登录处理
     *
     * @param result   布尔值，表示请求结果
     * @param userInfo 用户信息
     */
    private void handleLoginResult(boolean result, UserInfo userInfo) {
        if (result && userInfo != null) {
            UMUtils.onEvent("login_success");
            // The earlier user's id, read before saveUserInfo writes the new uid under key 2.
            String userId = PrefernceUtils.getString(2);
            LoginHelper.saveUserInfo(userInfo);
            SP2Util.putString("USER_TOKEN", userInfo.token);
            SP2Util.putString("USER_TOKEN_ID", userInfo.token_id);
            MiPushClient.setUserAccount(App.getAppContext(), userInfo.uid, null);
            activity.setResult(1);
            // Example: a stored id "A" and a new uid "B" trigger a subscription resync; an empty
            // stored id (no earlier user) or the same uid skips it.
            if (!TextUtils.isEmpty(userId) && !userId.equals(userInfo.uid)) {
                scheduleSubscriptionSync();
            }
            UmengManager.getInstance().updateAlias();
            App.initDKSeach();
            LoginHelper.syncUserData();
            LoginSingleton.getInstance().setLogin(true);
            // Finishing is skipped when finishOnLogin is false or the activity is already
            // finishing, but the events below are posted in both cases.
            if (finishOnLogin && !activity.isFinishing()) {
                activity.finish();
            }
            BusProvider.post(new LoginEvent(userInfo, true));
            BusProvider.post(new InitUserDataEvent());
            BusProvider.post(new LoginStatusEvent());
        } else {
            ToastUtils.showStringResToast(R.string.login_fail);
        }
    }


    /**
     * 同步用户订阅信息
     */
    private void scheduleSubscriptionSync() {
        syncing = true;
        RunUtils.runInBackground(WeixinLoginHelper::syncUserSubscriptions);
    }

    /**
     * 同步用户订阅信息
     */
    static void syncUserSubscriptions() {
        Loger.logInfo("同步用户订阅/频道信息");
        // Clears all locally stored subscription rows, resets preference 44 to -1, then refreshes
        // subscriptions from the server, so the previous user's channels are not kept.
        App.getAppResolver().delete(MyTable.CONTENT_URI_SUBSCRIBE, null, null);
        PrefernceUtils.setLong(44, -1L);
        ServerUtils.updateMySubscribe(null);
    }

}
