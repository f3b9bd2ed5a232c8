package com.lordenor.wxrd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.BindPhoneActivity;
import com.lordenor.wxrd.activity.LoginByPhoneActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.MyFavoriteActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log-in, phone binding, user centre, user info and address (J15..J20), run from the main screen's "我的" tab.
 */
public class LoginUserJobsTest extends JobTestBase {

    private ActivityController<MainActivity> mainController;
    private ActivityController<UserInfoActivity> infoController;

    /** The SDK wrappers and the user are kept for the process's life; each test runs in a new application. */
    @Before
    public void forgetSdkWrappers() throws Exception {
        Field instances = AuthorizeManager.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(AuthorizeManager.get())).clear();
        // the user kept in memory by an earlier test
        App.clearUserInfo();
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
        return nextController(from, type).get();
    }

    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) throws Exception {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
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

    /** Text of the latest toast, plain or the app's prompt view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        return toast.getView() != null ? visibleText(toast.getView()).trim() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(String text) throws Exception {
        waitFor("the message " + text, () -> toastText().equals(text));
    }

    /** Logs in on the phone-login screen as the login screen opens it. */
    private static void phoneLogin(String phone, String password) throws Exception {
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        typeAndLogin(login, phone, password);
        waitFor("the login", login::isFinishing);
    }

    /** The user-info screen, opened from the user centre's header as a logged-in user. */
    private UserInfoActivity openUserInfo() throws Exception {
        MainActivity main = openUserTab();
        main.findViewById(R.id.rl_login_layout).performClick();
        infoController = nextController(main, UserInfoActivity.class);
        UserInfoActivity info = infoController.get();
        waitFor("the user's data", () -> visibleText(info).contains(App.getUser().nickname));
        return info;
    }

    private static List<View> views(View root, Class<?> type, List<View> into) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    private static View withText(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Fills the bind-phone form: phone, then the code the SMS brought, then the password. */
    private void bindPhoneForm(BindPhoneActivity bind, String phone, String code, String password) {
        List<View> edits = views(bind.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        ((EditText) edits.get(0)).setText(phone);
        ((EditText) edits.get(1)).setText(code);
        ((EditText) edits.get(2)).setText(password);
    }

    private String smsCode(String mobile) throws Exception {
        waitFor("the SMS code", () -> backend.store.find("sms_codes", "mobile", mobile) != null);
        return backend.store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    private static AlertDialog latestDialog() throws Exception {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // J17: a WeChat user binds a phone with the SMS code; the phone shows as bound and logs in with the new password
    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        MainActivity start = openUserTab();
        start.findViewById(R.id.rl_login_layout).performClick();
        next(start, LoginByWechatActivity.class).findViewById(R.id.iv_login).performClick();
        answerWechat(0);
        waitFor("the WeChat login", App::isLogin);
        String uid = App.getUid();
        assertFalse(PrefernceUtils.getBoolean(62));
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.dl_bind_phone).performClick();
        BindPhoneActivity bind = next(info, BindPhoneActivity.class);
        bindPhoneForm(bind, "13912345678", "", "");
        withText(bind, "获取验证码").performClick();
        String code = smsCode("13912345678");
        bindPhoneForm(bind, "13912345678", code, "newpass1");
        withText(bind, "确定").performClick();
        waitFor("the binding", bind::isFinishing);
        assertTrue(PrefernceUtils.getBoolean(62));
        assertEquals("13912345678", backend.store.find("users", "uid", uid).get("mobile").getAsString());
        infoController.pause().resume();
        waitFor("the bound phone", () -> visibleText(info).contains("13912345678"));

        // the bound phone and its password log in as the same user
        App.clearUserInfo();
        phoneLogin("13912345678", "newpass1");
        assertEquals(uid, App.getUser().uid);
    }

    // J17: a wrong SMS code is refused; the phone stays unbound
    @Test
    public void bindPhoneWrongCode() throws Exception {
        phoneLogin("13800000000", "secret1");
        backend.store.find("users", "uid", "10001").addProperty("phone_status", 0);
        PrefernceUtils.setBoolean(62, false);
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserInfoActivity.startBindPhone(host, false);
        BindPhoneActivity bind = next(host, BindPhoneActivity.class);
        bindPhoneForm(bind, "13700000000", "", "");
        withText(bind, "获取验证码").performClick();
        String code = smsCode("13700000000");
        bindPhoneForm(bind, "13700000000", code.equals("000000") ? "111111" : "000000", "newpass1");
        withText(bind, "确定").performClick();
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
        assertFalse(PrefernceUtils.getBoolean(62));
    }

    // J17 mode 1: "forgot password" on the phone login resets the password with an SMS code
    @Test
    public void resetPasswordFromPhoneLogin() throws Exception {
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        BindPhoneActivity reset = next(login, BindPhoneActivity.class);
        bindPhoneForm(reset, "13600000000", "", "");
        withText(reset, "获取验证码").performClick();
        waitForToast("该手机号未注册");
        bindPhoneForm(reset, "13800000000", "", "");
        withText(reset, "获取验证码").performClick();
        bindPhoneForm(reset, "13800000000", smsCode("13800000000"), "secret2");
        withText(reset, "确定").performClick();
        waitFor("the reset", reset::isFinishing);
        assertFalse(App.isLogin());
        typeAndLogin(login, "13800000000", "secret1");
        waitForToast("密码错误");
        typeAndLogin(login, "13800000000", "secret2");
        waitFor("the login", App::isLogin);
    }

    // J18: the user centre lists the server's rows; a row opens what its action names, a log-in row asks for log-in first
    @Test
    public void userCentreRowsOpenTheirPages() throws Exception {
        MainActivity main = openUserTab();
        waitFor("the rows", () -> visibleText(main).contains("我的收藏") && visibleText(main).contains("消息中心"));
        withText(main, "我的收藏").performClick();
        next(main, LoginByWechatActivity.class);
        phoneLogin("13800000000", "secret1");
        mainController.pause().resume();
        waitFor("the user's reading", () -> visibleText(main).contains("已阅读1分钟"));
        withText(main, "我的收藏").performClick();
        next(main, MyFavoriteActivity.class);
        withText(main, "设置").performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getStringExtra("class").endsWith("SettingFragment"));
    }

    // J19: nickname, gender and avatar change on the server; log-out clears the user and the tab shows "未登录"
    @Test
    public void editUserInfoAndLogOut() throws Exception {
        phoneLogin("13800000000", "secret1");
        UserInfoActivity info = openUserInfo();
        JsonObject stored = backend.store.find("users", "uid", "10001");

        info.findViewById(R.id.bv_user_name).performClick();
        AlertDialog edit = latestDialog();
        ((EditText) shadowOf(edit).getView()).setText("新名字");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("昵称修改成功");
        assertEquals("新名字", stored.get("nickname").getAsString());

        info.findViewById(R.id.bv_user_sex).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        waitForToast("性别设置成功");
        assertEquals(2, stored.get("gender").getAsInt());
        assertTrue(visibleText(info).contains("女"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the cover row's menu: "gallery"
        info.findViewById(R.id.ll_user_cover).performClick();
        info.onContextItemSelected(new RoboMenuItem(0));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("头像设置成功");
        assertTrue(stored.get("avatar").getAsString().contains("/upload/"));

        info.findViewById(R.id.tv_login_out).performClick();
        assertFalse(App.isLogin());
        assertNull(PrefernceUtils.getString(102, null));
        waitFor("the log-out request", () -> requests("/api/third_login_out") == 1);
        MainActivity main = openUserTab();
        assertTrue(visibleText(main).contains("未登录"));
    }
}
