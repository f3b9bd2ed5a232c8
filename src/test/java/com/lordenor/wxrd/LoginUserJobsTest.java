package com.lordenor.wxrd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.BindPhoneActivity;
import com.lordenor.wxrd.activity.LoginByPhoneActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.ui.AddAddressFragment;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.BothTextView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TabHost;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.google.gson.JsonObject;

import cn.callerio.news.helper.ReadTimeHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.wxapi.WXEntryActivity;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * Log-in, phone binding, user centre, user info and address, run from the main screen's "我的" tab.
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
        // a prompt an earlier test showed would hold back the same text (its 2 s take-down never runs here)
        ((List<?>) ReaderTestBase.get(ToastUtils.class, null, "shownMessages")).clear();
    }

    private final List<ActivityController<?>> built = new ArrayList<>();

    /** Builds and shows a screen; it is closed after the test, so that it no longer answers the event bus. */
    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller;
    }

    @After
    public void closeScreens() {
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    /** The main screen with the "我的" tab tapped. */
    private MainActivity openUserTab() throws Exception {
        mainController = build(MainActivity.class, null);
        MainActivity main = mainController.get();
        TabHost tabs = main.findViewById(R.id.th_home_tab);
        tabs.getChildAt(3).performClick();
        waitFor("the user centre", () -> main.findViewById(R.id.rl_login_layout) != null);
        return main;
    }

    /** Builds the activity the given one started last, with the intent it used. */
    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return nextController(from, type).get();
    }

    private <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) throws Exception {
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** The next screen the activity started; permission requests on the way are passed over. */
    private static Intent nextIntent(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor("a screen to be started", () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    /** The value a BothTextView row draws at its right end. */
    private static String rightText(Activity activity, int id) throws Exception {
        Field field = BothTextView.class.getDeclaredField("rightText");
        field.setAccessible(true);
        return String.valueOf(field.get(activity.findViewById(id)));
    }

    private LoginByPhoneActivity openPhoneLogin(Activity main) throws Exception {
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
        return requests(path, "");
    }

    /** How many requests to the path the server got whose values include the given "key=value". */
    private int requests(String path, String pair) {
        int n = 0;
        synchronized (backend.log) {
            for (String line : backend.log) {
                if (line.startsWith(path + " ") && line.contains(pair)) n++;
            }
        }
        return n;
    }

    // the seed user logs in with mobile and password; the user centre then shows that user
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
        // the user centre's refresh (an action of the table) reached the server as that user
        assertTrue(backend.log.toString(), requests("/api/user_center_info", "uid=10001") > 0);
    }

    // a wrong password answers 200364 and shows the password-error message; nothing is saved
    @Test
    public void wrongPasswordShowsPasswordError() throws Exception {
        MainActivity main = openUserTab();
        LoginByPhoneActivity login = openPhoneLogin(main);
        typeAndLogin(login, "13800000000", "wrong-secret");
        waitFor("the answer", () -> ShadowToast.showedToast("密码错误"));
        assertFalse(App.isLogin());
        assertFalse(login.isFinishing());
    }

    /** Plays WeChat's part: the answer the SDK stand-in started, with the error code the user's choice gives. */
    private WXEntryActivity answerWechat(int errCode) throws Exception {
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
        return build(WXEntryActivity.class, answer).get();
    }

    // WeChat log-in makes a new user from the authorisation code; the user is saved and the tab shows it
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
        assertTrue(PrefernceUtils.getString(102).contains(uid));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "youth_token.dat").exists());
        assertEquals(stored.get("token").getAsString(), SP2Util.getString("USER_TOKEN"));
        mainController.resume();
        waitFor("the new user's name", () -> visibleText(main).contains("微信用户" + uid));
        assertTrue(visibleText(main).contains("ID " + uid));

        // the server holds a subscription of this user; after another user on the device the same WeChat person
        // logs in again: the same account, and the local subscriptions become this user's
        JsonObject held = new JsonObject();
        held.addProperty("uid", uid);
        held.addProperty("id", "700");
        held.addProperty("input_time", 1764999400L);
        backend.store.insert("subscriptions", held);
        LoginHelper.logout();
        SettingsMessagesJobsTest.login(this, "13800000000", "secret1");
        LoginHelper.logout();
        build(LoginByWechatActivity.class, null).get().findViewById(R.id.iv_login).performClick();
        answerWechat(0);
        waitFor("the second WeChat login", App::isLogin);
        assertEquals(uid, App.getUid());
        waitFor("the user's subscriptions", () -> SettingsMessagesJobsTest.rows(MyTable.CONTENT_URI_SUBSCRIBE) == 1);
    }

    // the user cancels in WeChat: the cancel message shows and no one is logged in
    @Test
    public void wechatCancelShowsCancelled() throws Exception {
        MainActivity main = openUserTab();
        main.findViewById(R.id.rl_login_layout).performClick();
        LoginByWechatActivity wechat = next(main, LoginByWechatActivity.class);
        wechat.findViewById(R.id.iv_login).performClick();
        answerWechat(-2);
        waitFor("the cancel message", () -> ShadowToast.showedToast("授权取消"));
        assertFalse(App.isLogin());
        assertEquals(0, requests("/api/wechat_auth"));
    }

    /** Waits for a toast, plain or the app's prompt view, to have shown the text. */
    private static void waitForToast(String text) throws Exception {
        waitFor("the message " + text, () -> ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() != null && visibleText(toast.getView()).trim().equals(text)));
    }

    /** Logs in on the phone-login screen as the login screen opens it. */
    private void phoneLogin(String phone, String password) throws Exception {
        LoginByPhoneActivity login = build(LoginByPhoneActivity.class, null).get();
        typeAndLogin(login, phone, password);
        waitFor("the login", login::isFinishing);
    }

    /** The user-info screen, opened from the user centre's header as a logged-in user. */
    private UserInfoActivity openUserInfo() throws Exception {
        MainActivity main = openUserTab();
        main.findViewById(R.id.rl_login_layout).performClick();
        infoController = nextController(main, UserInfoActivity.class);
        UserInfoActivity info = infoController.get();
        waitFor("the user's data", () -> App.getUser().nickname.equals(rightText(info, R.id.bv_user_name)));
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

    /** The list row (item of the RecyclerView) that shows the text. */
    private static View row(Activity activity, String text) {
        View v = null;
        for (View t : views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.equals(((TextView) t).getText().toString())) v = t;
        }
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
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

    // a WeChat user binds a phone with the SMS code; the phone shows as bound and logs in with the new password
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

    // a bound phone is not bound again; a wrong SMS code is refused and the phone stays unbound
    @Test
    public void bindPhoneWrongCode() throws Exception {
        phoneLogin("13800000000", "secret1");
        Activity host = build(MainActivity.class, null).get();
        // the seed user's phone is bound already
        UserInfoActivity.startBindPhone(host, false);
        waitForToast("您已绑定过手机号");
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        backend.store.find("users", "uid", "10001").addProperty("phone_status", 0);
        PrefernceUtils.setBoolean(62, false);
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

    // mode 1: "forgot password" on the phone login resets the password with an SMS code; the new password, with '&'
    // and '=' in it, is stored whole and logs in
    @Test
    public void resetPasswordFromPhoneLogin() throws Exception {
        LoginByPhoneActivity login = build(LoginByPhoneActivity.class, null).get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        BindPhoneActivity reset = next(login, BindPhoneActivity.class);
        bindPhoneForm(reset, "13600000000", "", "");
        withText(reset, "获取验证码").performClick();
        waitForToast("该手机号未注册");
        bindPhoneForm(reset, "13800000000", "", "");
        withText(reset, "获取验证码").performClick();
        bindPhoneForm(reset, "13800000000", smsCode("13800000000"), "secret&2=b");
        withText(reset, "确定").performClick();
        waitFor("the reset", reset::isFinishing);
        assertEquals("secret&2=b", backend.store.find("users", "mobile", "13800000000").get("password").getAsString());
        assertFalse(App.isLogin());
        typeAndLogin(login, "13800000000", "secret1");
        waitForToast("密码错误");
        typeAndLogin(login, "13800000000", "secret&2=b");
        waitFor("the login", App::isLogin);
    }

    // the user centre lists the server's rows; a row opens what its action names, a log-in row asks for log-in first
    @Test
    public void userCentreRowsOpenTheirPages() throws Exception {
        MainActivity main = openUserTab();
        waitFor("the rows", () -> visibleText(main).contains("我的收藏") && visibleText(main).contains("消息中心"));
        row(main, "我的收藏").performClick();
        next(main, LoginByWechatActivity.class);
        phoneLogin("13800000000", "secret1");
        // the reader reports two and a half minutes read; the header shows them
        ReadTimeHelper.getInstance().addReadTime(150);
        ReadTimeHelper.getInstance().sendReadTime();
        // half a minute more is read before the report's answer comes; it is kept for the next report
        ReadTimeHelper.getInstance().addReadTime(30);
        waitFor("the report", () -> requests("/api/user_readtime", "uid=10001") == 1);
        waitFor("the report's answer", () -> ReadTimeHelper.getInstance().readTimeSeconds < 180);
        assertEquals(30L, (long) ReadTimeHelper.getInstance().readTimeSeconds);
        waitFor("the user's reading", () -> {
            if (visibleText(main).contains("已阅读2分钟")) return true;
            mainController.pause().resume();
            return false;
        });
        // the rows in the server's order, each with the page it opens
        String[][] pages = {{"兑换提现", "ExchangeFragment"}, {"任务中心", "NewSignFragment"}, {"我的收藏", "MyFavoriteActivity"},
                {"最近阅读", "MyReadedActivity"}, {"消息中心", "MessageFragment"}, {"我的关注", "SubscribeTabFragment"},
                {"意见反馈", "FeedbackFragment"}, {"设置", "SettingFragment"}};
        RecyclerView list = main.findViewById(R.id.rv_list);
        for (int i = 0; i < pages.length; i++) {
            list.scrollToPosition(i + 1);
            String name = pages[i][0];
            waitFor("the row " + name, () -> visibleText(list).contains(name));
            row(main, name).performClick();
            Intent page = nextIntent(main);
            String opened = page.getComponent().getClassName() + " " + page.getStringExtra("class");
            assertTrue(name + " opened " + opened, opened.contains(pages[i][1]));
        }
    }

    // nickname, gender and avatar change on the server; log-out clears the user and the tab shows "未登录"
    @Test
    public void editUserInfoAndLogOut() throws Exception {
        phoneLogin("13800000000", "secret1");
        UserInfoActivity info = openUserInfo();
        JsonObject stored = backend.store.find("users", "uid", "10001");
        LastAnswer answer = new LastAnswer();
        com.lordenor.wxrd.provider.BusProvider.register(answer);

        info.findViewById(R.id.bv_user_name).performClick();
        AlertDialog edit = latestDialog();
        ((EditText) shadowOf(edit).getView()).setText("新名字");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("昵称修改成功");
        assertEquals("新名字", stored.get("nickname").getAsString());
        // each change reloads the profile here and in the user centre; an answer that came after the next change would undo it
        waitForProfiles(info, answer, user -> "新名字".equals(user.nickname));

        info.findViewById(R.id.bv_user_sex).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        waitForToast("性别设置成功");
        assertEquals(2, stored.get("gender").getAsInt());
        assertEquals("女", rightText(info, R.id.bv_user_sex));
        waitForProfiles(info, answer, user -> user.gender == 2);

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
        waitForProfiles(info, answer, user -> String.valueOf(user.avatar).contains("/upload/"));

        info.findViewById(R.id.tv_login_out).performClick();
        assertFalse(App.isLogin());
        assertNull(PrefernceUtils.getString(102, null));
        waitFor("the log-out request", () -> requests("/api/third_login_out", "uid=10001") == 1);
        MainActivity main = mainController.get();
        waitFor("the tab to show logged out", () -> visibleText(main).contains("未登录"));
        assertFalse(visibleText(main).contains("ID 10001"));
    }

    // a phone number or password of the wrong form is refused before any request
    @Test
    public void phoneLoginChecksInputFirst() throws Exception {
        LoginByPhoneActivity login = build(LoginByPhoneActivity.class, null).get();
        typeAndLogin(login, "1380000000", "secret1");
        waitForToast("手机号格式错误");
        typeAndLogin(login, "13800000000", "12345");
        waitForToast("密码格式错误");
        typeAndLogin(login, "13800000000", "");
        waitForToast("请输入密码");
        assertEquals(0, requests("/api/phone_login"));
    }

    // account switch: a WeChat user logs out, then the seed user logs in by phone; change_user reports the
    // switch and the change-user notice shows until confirmed
    @Test
    public void accountSwitchReportsChangeUser() throws Exception {
        build(LoginByWechatActivity.class, null).get().findViewById(R.id.iv_login).performClick();
        answerWechat(0);
        waitFor("the WeChat login", App::isLogin);
        String wechatUid = App.getUid();
        LoginHelper.logout();
        LoginByPhoneActivity login = build(LoginByPhoneActivity.class, null).get();
        typeAndLogin(login, "13800000000", "secret1");
        AlertDialog notice = latestDialog();
        assertTrue(visibleText(notice.getWindow().getDecorView()).contains("检测到账号变更"));
        assertFalse(login.isFinishing());
        waitFor("the switch report", () -> requests("/api/change_user") == 1);
        assertTrue(backend.log.toString(), backend.log.toString().contains("old_uid=" + wechatUid + ", uid=10001"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login screen to close", login::isFinishing);
        assertEquals("10001", App.getUid());
    }

    // a nickname another user has, or one too long, is refused with its message; the name stays;
    // a free name is kept though the screen closed before its answer
    @Test
    public void nicknameTakenOrTooLong() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("uid", "10002");
        other.addProperty("nickname", "老王");
        backend.store.insert("users", other);
        phoneLogin("13800000000", "secret1");
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.bv_user_name).performClick();
        AlertDialog edit = latestDialog();
        ((EditText) shadowOf(edit).getView()).setText("老王");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("昵称已存在");
        info.findViewById(R.id.bv_user_name).performClick();
        edit = latestDialog();
        ((EditText) shadowOf(edit).getView()).setText("一二三四五六七八");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("昵称长度不符合要求");
        assertEquals(1, requests("/api/update_user_info"));
        assertEquals("读者小李", backend.store.find("users", "uid", "10001").get("nickname").getAsString());
        assertEquals("读者小李", rightText(info, R.id.bv_user_name));
        // a free name is confirmed and the screen is closed before the answer comes; the answer is still taken
        info.findViewById(R.id.bv_user_name).performClick();
        edit = latestDialog();
        ((EditText) shadowOf(edit).getView()).setText("小李");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        infoController.pause().stop().destroy();
        waitForToast("昵称修改成功");
        assertEquals("小李", PrefernceUtils.getString(13));
    }

    // WeChat and QQ bind through the SDK stand-ins; WeChat unbinds after the confirmation
    @Test
    public void bindAndUnbindThirdAccounts() throws Exception {
        phoneLogin("13800000000", "secret1");
        UserInfoActivity info = openUserInfo();
        JsonObject stored = backend.store.find("users", "uid", "10001");
        // the Alipay row the server offers opens its page; the page's form binds the account, and the row shows it bound
        waitFor("the Alipay row", () -> info.findViewById(R.id.bv_user_alipay).getVisibility() == View.VISIBLE);
        assertEquals("未绑定", rightText(info, R.id.bv_user_alipay));
        info.findViewById(R.id.bv_user_alipay).performClick();
        MoreActivity alipay = next(info, MoreActivity.class);
        waitFor("the Alipay page", () -> String.valueOf(DownloadPushJobsTest.loadedUrl(alipay)).contains("/user/bindalipay?uid=10001"));
        submitForm(DownloadPushJobsTest.loadedUrl(alipay), "account=reader@example.com");
        assertEquals("reader@example.com", stored.get("alipayinfo").getAsString());
        infoController.pause().resume();
        waitFor("the bound Alipay account", () -> "已绑定".equals(rightText(info, R.id.bv_user_alipay)));
        assertEquals("绑定", rightText(info, R.id.fv_bind_wx));
        LastAnswer answer = new LastAnswer();
        com.lordenor.wxrd.provider.BusProvider.register(answer);
        info.findViewById(R.id.fv_bind_wx).performClick();
        answerWechat(0);
        waitForToast("微信绑定成功");
        // each bind reloads the profile here and in the user centre; answers that came after the next step would undo it
        waitForProfiles(info, answer, user -> user.wx_status == 1 && user.qq_status == 0);
        assertEquals(1, stored.get("wx_status").getAsInt());
        assertTrue(PrefernceUtils.getBoolean(31));
        info.findViewById(R.id.fv_bind_qq).performClick();
        waitForToast("QQ绑定成功");
        waitForProfiles(info, answer, user -> user.wx_status == 1 && user.qq_status == 1);
        assertEquals(1, stored.get("qq_status").getAsInt());
        waitFor("the QQ bind shown", () -> "解绑".equals(rightText(info, R.id.fv_bind_qq)));
        info.findViewById(R.id.fv_bind_wx).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("解绑成功");
        assertEquals(0, stored.get("wx_status").getAsInt());
        // back in the user centre, its refresh saves the user again: WeChat stays unbound
        TextView shownId = mainController.get().findViewById(R.id.tv_uid);
        shownId.setText("");
        // the user comes back to the user centre (it refreshes at most once a second)
        waitFor("the user centre's refresh", () -> {
            if ("ID 10001".contentEquals(shownId.getText())) return true;
            mainController.pause().resume();
            return false;
        });
        assertFalse(PrefernceUtils.getBoolean(31));
        assertEquals("绑定", rightText(info, R.id.fv_bind_wx));
    }

    /** The last user centre answer that the main screen handled (it hands each on over the bus). */
    public static class LastAnswer {
        volatile com.lordenor.wxrd.bean.UserInfo info;

        @com.squareup.otto.Subscribe
        public void on(com.lordenor.wxrd.event.UserInfoStatusEvent event) {
            info = event.userInfo;
        }
    }

    /** Waits until the profile screen and the user centre both have a server answer that passes the check. */
    private static void waitForProfiles(UserInfoActivity info, LastAnswer answer, java.util.function.Predicate<com.lordenor.wxrd.bean.UserInfo> check) throws Exception {
        waitFor("the reloaded profiles", () -> check.test((com.lordenor.wxrd.bean.UserInfo) ReaderTestBase.get(UserInfoActivity.class, info, "mUserInfo"))
                && answer.info != null && check.test(answer.info));
    }

    /** Plays a page's form submit: the form posts its fields to the page's own url. */
    private static void submitForm(String url, String fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(fields.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    // the address screen offers to add one; the saved address is stored and shown
    @Test
    public void addShippingAddress() throws Exception {
        phoneLogin("13800000000", "secret1");
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.bv_user_address).performClick();
        ActivityController<MoreActivity> addressScreen = nextController(info, MoreActivity.class);
        MoreActivity address = addressScreen.get();
        waitFor("the add entry", () -> !((FrameView) address.findViewById(R.id.fv_frame)).isStateShown(FrameView.STATE_PROGRESS)
                && address.findViewById(R.id.ll_add_address).getVisibility() == View.VISIBLE);
        address.findViewById(R.id.ll_add_address).performClick();
        MoreActivity add = next(address, MoreActivity.class);
        fillAddress(add, "张三", "13912345678", "北京市海淀区", "中关村大街1号");
        waitForToast("地址保存成功");
        assertTrue(add.isFinishing());
        JsonObject stored = backend.store.find("users", "uid", "10001").getAsJsonObject("address");
        assertEquals("张三", stored.get("username").getAsString());
        assertEquals("中关村大街1号", stored.get("address").getAsString());
        assertTrue(PrefernceUtils.getBoolean(38));
        addressScreen.pause().resume();
        waitFor("the saved address", () -> visibleText(address).contains("中关村大街1号"));
        assertTrue(visibleText(address).contains("13912345678"));
    }

    // a blank field is refused before any request; a name the server finds too long gets its message
    @Test
    public void addressChecks() throws Exception {
        phoneLogin("13800000000", "secret1");
        Bundle args = new Bundle();
        args.putString("title", "添加地址");
        Activity host = build(MainActivity.class, null).get();
        MoreActivity.startFragmentActivity(host, AddAddressFragment.class, args);
        MoreActivity add = next(host, MoreActivity.class);
        fillAddress(add, "张三", "13912345678", " ", "中关村大街1号");
        waitForToast("请填写完整的地址信息");
        assertEquals(0, requests("/api/add_address"));
        fillAddress(add, "张三丰李四光王五赵六钱七", "13912345678", "北京市", "中关村大街1号");
        waitForToast("姓名过长");
        assertFalse(add.isFinishing());
        assertFalse(backend.store.find("users", "uid", "10001").has("address"));
    }

    private static void fillAddress(Activity add, String name, String phone, String area, String address) {
        ((EditText) add.findViewById(R.id.et_user)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_area)).setText(area);
        ((EditText) add.findViewById(R.id.et_address)).setText(address);
        add.findViewById(R.id.tv_ok).performClick();
    }
}
