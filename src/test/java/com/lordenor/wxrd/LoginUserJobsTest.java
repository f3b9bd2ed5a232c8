package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.LoginByPhoneActivity;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.widget.TabHost;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.google.gson.JsonObject;

import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log-in, phone binding, user centre, user info and address (J15..J20), run from the main screen's "我的" tab.
 */
public class LoginUserJobsTest extends JobTestBase {

    private ActivityController<MainActivity> mainController;

    /** The SDK wrappers are kept for the process's life; each test runs in a new application. */
    @Before
    public void forgetSdkWrappers() throws Exception {
        Field instances = AuthorizeManager.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(AuthorizeManager.get())).clear();
    }

    /** The main screen with the "我的" tab tapped. */
    private MainActivity openUserTab() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TabHost tabs = main.findViewById(R.id.th_home_tab);
        tabs.getChildAt(3).performClick();
        waitFor("the user centre", () -> main.findViewById(R.id.rl_login_layout) != null);
        return main;
    }

    /** Builds the activity the given one started last, with the intent it used. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LoginByPhoneActivity openPhoneLogin(Activity main) throws Exception {
        main.findViewById(R.id.rl_login_layout).performClick();
        LoginByWechatActivity wechat = next(main, LoginByWechatActivity.class);
        wechat.findViewById(R.id.tv_phone).performClick();
        return next(wechat, LoginByPhoneActivity.class);
    }

    private static void typeAndLogin(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    private int requests(String path) {
        int n = 0;
        synchronized (backend.log) {
            for (String line : backend.log) {
                if (line.startsWith(path + " ")) n++;
            }
        }
        return n;
    }

    // J16: the seed user logs in with mobile and password; the user centre then shows that user
    @Test
    public void phoneLoginShowsTheUserInTheUserCentre() throws Exception {
        MainActivity main = openUserTab();
        assertTrue(visibleText(main).contains("未登录"));
        LoginByPhoneActivity login = openPhoneLogin(main);
        mainController.pause();
        typeAndLogin(login, "13800000000", "secret1");
        waitFor("the login to be saved", () -> "10001".equals(PrefernceUtils.getString(2)));
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(App.isLogin());
        mainController.resume();
        waitFor("the user's name", () -> visibleText(main).contains("读者小李"));
        String shown = visibleText(main);
        assertTrue(shown, shown.contains("ID 10001"));
        assertTrue(shown, shown.contains("青豆:120"));
        assertTrue(shown, shown.contains("我的"));
        // the user centre's refresh reached the server as that user
        assertTrue(backend.log.toString(), backend.log.toString().contains("uid=10001"));
    }

    // J16: a wrong password answers 200364 and shows the password-error message; nothing is saved
    @Test
    public void wrongPasswordShowsPasswordError() throws Exception {
        MainActivity main = openUserTab();
        LoginByPhoneActivity login = openPhoneLogin(main);
        typeAndLogin(login, "13800000000", "wrong-secret");
        waitFor("the answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isLogin());
        assertFalse(login.isFinishing());
    }

    /** Plays WeChat's part: the answer the SDK stand-in started, with the error code the user's choice gives. */
    private static WXEntryActivity answerWechat(int errCode) throws Exception {
        Intent[] started = new Intent[1];
        waitFor("WeChat's answer", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null
                    && "com.ldfs.wxkd.wxapi.WXEntryActivity".equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        Intent answer = started[0];
        answer.putExtra("wxapi_err_code", errCode);
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    // J15: WeChat log-in makes a new user from the authorisation code; the user is saved and the tab shows it
    @Test
    public void wechatLoginMakesAndShowsTheUser() throws Exception {
        MainActivity main = openUserTab();
        main.findViewById(R.id.rl_login_layout).performClick();
        LoginByWechatActivity wechat = next(main, LoginByWechatActivity.class);
        mainController.pause();
        wechat.findViewById(R.id.iv_login).performClick();
        answerWechat(0);
        waitFor("the login screen to close", wechat::isFinishing);
        assertTrue(App.isLogin());
        String uid = App.getUser().uid;
        JsonObject stored = backend.store.find("users", "uid", uid);
        assertEquals(1, stored.get("wx_status").getAsInt());
        assertEquals(uid, PrefernceUtils.getString(2));
        assertEquals(stored.get("token").getAsString(), SP2Util.getString("USER_TOKEN"));
        mainController.resume();
        waitFor("the new user's name", () -> visibleText(main).contains("微信用户" + uid));
        assertTrue(visibleText(main).contains("ID " + uid));
    }

    // J15: the user cancels in WeChat: the cancel message shows and no one is logged in
    @Test
    public void wechatCancelShowsCancelled() throws Exception {
        MainActivity main = openUserTab();
        main.findViewById(R.id.rl_login_layout).performClick();
        LoginByWechatActivity wechat = next(main, LoginByWechatActivity.class);
        wechat.findViewById(R.id.iv_login).performClick();
        answerWechat(-2);
        waitFor("the cancel message", () -> "授权取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isLogin());
        assertEquals(0, requests("/api/wechat_auth"));
    }
}
