/*
 * Gates actions on the login state and runs the account lifecycle around it. The check methods all
 * lead into checkLoginWithCallback, which either reports an existing login to the listener or
 * parks the listener in LoginSingleton and opens LoginByWechatActivity, throttled through
 * lastRequestTime. After a login, saveUserInfo stores the user in preferences and in an encrypted
 * file, and syncUserData starts the config and open-install calls. logout resets the stored flags
 * and tells subscribers through BusProvider. Preferences are addressed by integer keys, and
 * several keys written on save are reset on logout.
 */
package cn.callerio.news.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.bean.UserConfig;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.event.LoginOutEvent;
import com.lordenor.wxrd.event.LoginStatusEvent;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.SecurityHelper;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.IOUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

public class LoginHelper {
    /**
     * Elapsed-realtime milliseconds of the last login screen launch. It starts at 0, so the first
     * request goes through once the device has been up for LOGIN_INTERVAL.
     */
    private static long lastRequestTime = 0;
    private static Object lock;
    /**
     * Minimum gap in milliseconds between two launches of the login screen.
     */
    public static final int LOGIN_INTERVAL = 1000;

    public static boolean isNotLogin(Context context) {
        return !checkLoginAndPrompt(context);
    }

    public static boolean checkLoginAndPrompt(Context context) {
        return checkLogin(context, true);
    }

    public static boolean checkLogin(Context context, boolean prompt) {
        return checkLoginWithCallback(context, prompt, null);
    }

    public static boolean checkLoginWithListener(Context context, LoginListener listener) {
        return checkLoginWithCallback(context, true, listener);
    }

    /**
     * Returns true only when App.isLogin() holds. If the user is logged in and a listener is
     * given, onLogin(true) runs at once. If the user is logged out and needPrompt is set, the
     * listener is parked and false is returned without calling it. If the user is logged out and
     * needPrompt is not set, the listener is dropped.
     */
    public static boolean checkLoginWithCallback(Context context, boolean needPrompt, LoginListener listener) {
        boolean isLogin = true;
        if (!App.isLogin()) {
            if (needPrompt) {
                requestLogin(context, listener);
            }
            isLogin = false;
        } else if (listener != null) {
            listener.onLogin(true);
        }
        return isLogin;
    }

    public static void promptLogin(Context context) {
        requestLogin(context, null);
    }

    public static void requestLogin(Context context, LoginListener listener) {
        // The listener is stored even when the launch below is skipped, so a later caller replaces
        // an earlier one. For example, with calls at 5000 ms and 5600 ms the second only swaps the
        // listener, while a call at 6000 ms opens the screen again.
        LoginSingleton.getInstance().setListener(listener);
        if (SystemClock.elapsedRealtime() - lastRequestTime >= LOGIN_INTERVAL) {
            lastRequestTime = SystemClock.elapsedRealtime();
            startWechatLogin(context);
        }
    }

    public static void saveUserInfo(UserInfo user) {
        if (user != null) {
            App.clearUserInfo();
            // Clearing first discards the previous user. The cookie is copied in before
            // serializing, so the JSON written below carries it.
            user.user_cookie = SP2Util.getString("c_value");
            saveUserPrefs(user);
            writeTokenToFile(JsonUtils.toJson(user));
        }
    }

    public static void saveUserPrefs(UserInfo user) {
        DbHelper.updateConfigAsync("uid", user.uid);
        // Key 29 gets 2 here and 0 on logout; keys 31, 62 and 18 are also reset there.
        PrefernceUtils.setInt(29, 2);
        PrefernceUtils.setBoolean(31, Boolean.valueOf(user.wx_status == 1));
        PrefernceUtils.setString(2, user.uid);
        PrefernceUtils.setString(18, user.invite_code);
        PrefernceUtils.setBoolean(62, Boolean.valueOf(user.phone_status == 1));
        if (!TextUtils.isEmpty(user.mobile)) {
            PrefernceUtils.setString(11, user.mobile);
        }
    }

    private static void writeTokenToFile(String model) {
        Logcat.log("userInfo to Sd", new Object[0]);
        // The plain JSON goes to preference key 102 first, so it stays even if encryption or the
        // file write throws. Those exceptions are only printed.
        PrefernceUtils.setString(102,model);
        try {
            String md5Model = SecurityHelper.encrypt("YOUR_TOKEN_KEY",model);
            IOUtils.writeFile("youth_token.dat",md5Model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncUserData() {
        ServerUtils.loadSystemConfig((Runnable) null);
        submitOpenInstallData();
        fetchUserConfig();
    }

    public static void logout() {
        UmengManager.getInstance().onLogout();
        // Reads App.getUid() before the user info is cleared further down.
        MiPushClient.unsetUserAccount(App.getAppContext(), App.getUid(), null);
        SP2Util.putString("USER_TOKEN", "");
        SP2Util.putString("USER_TOKEN_ID", "");
        PrefernceUtils.setBoolean(62, Boolean.valueOf(false));
        PrefernceUtils.setInt(29, 0);
        PrefernceUtils.setBoolean(30, Boolean.valueOf(false));
        PrefernceUtils.setBoolean(32, Boolean.valueOf(false));
        PrefernceUtils.setBoolean(31, Boolean.valueOf(false));
        PrefernceUtils.setString(18, null);
        PrefernceUtils.setInt(70, 0);
        PrefernceUtils.setBoolean(67, Boolean.valueOf(true));
        // The server logout request passes no listener, so its outcome is never checked.
        HttpManager.requestWithParams(App.getAppContext(),"third_login_out", (HttpManager.ResponseParamsListener) null);

        App.clearUserInfo();
        // The events go out last, after tokens, preferences and App user info have been reset.
        BusProvider.post(new LoginOutEvent());
        BusProvider.post(new LoginStatusEvent());
    }

    public static void fetchUserConfig() {
        // On success the response items are cast to UserConfig and saved; a failure is only
        // logged.
        RestApi.getApiService().userConfig()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber(
                        model -> saveUserConfig((BaseResponseModel) model),
                        e -> onUserConfigError((Throwable) e)));
    }

    private static void saveUserConfig(BaseResponseModel model) {
        UserConfig.saveConfig((UserConfig) model.getItems());
    }

    static void onUserConfigError(Throwable e) {
        Logcat.error(e, "userConfig error");
    }

    public static void submitOpenInstallData() {
        // Key 131 holds a JSON string. If it is empty, nothing is submitted or bound.
        String open_install_value = PrefernceUtils.getString(131, "");
        if (!TextUtils.isEmpty(open_install_value)) {
            RestApi.getApiService().submitOpenInstallfrom(open_install_value)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxActionSubscriber(
                            model -> onOpenInstallSubmitted(open_install_value, (BaseResponseModel) model),
                            e -> onOpenInstallSubmitError((Throwable) e)));

            // This is parsed separately from the submit request above. The invite is bound only
            // when the JSON has a non-empty invite_code and the user is logged in.
            Map<String, String> map = JsonUtils.toMap(open_install_value);
            if (map != null) {
                String invite_code = map.get("invite_code");
                if (!TextUtils.isEmpty(invite_code) && App.isLogin()) {
                    RestApi.getApiService().userInvitePut(invite_code)
                            .compose(RxSchedulers.io_main())
                            .subscribe(new RxActionSubscriber(
                                    model -> onInviteBound(invite_code, (BaseResponseModel) model),
                                    e -> onOpenInstallBindError((Throwable) e)));
                }
            }
        }
    }

    static void onOpenInstallSubmitted(String value, BaseResponseModel model) {
        Logcat.log("submitOpenInstallfrom open_install_value success %s ", new Object[]{value});
    }

    static void onOpenInstallSubmitError(Throwable e) {
        Logcat.error(e, "submitOpenInstallfrom error");
    }

    static void onInviteBound(String invite_code, BaseResponseModel model) {
        App.getUser().is_invited = 1;
        App.getUser().beinvit_code = invite_code;
        // Key 131 is cleared only after a successful bind. Without an invite_code the value stays
        // and is submitted again on every sync.
        PrefernceUtils.setString(131, "");
    }

    private static void onOpenInstallBindError(Throwable e) {
        Logcat.error(e, "open install bindInviteByOpenInstall error");
    }

    /**
     * A null context is ignored. This plain launch gives the caller no result callback.
     */
    public static void startWechatLogin(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, LoginByWechatActivity.class));
        }
    }

    /**
     * Nothing happens unless the fragment is attached to an activity. The result comes back to the
     * fragment with requestCode, and the bottom slide animation replaces the default transition.
     */
    public static void startLoginForFragmentResult(Fragment fragment, int requestCode) {
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                fragment.startActivityForResult(new Intent(activity, LoginByWechatActivity.class), requestCode);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        }
    }

    public static void startLoginForActivityResult(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, LoginByWechatActivity.class), requestCode);
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

}
