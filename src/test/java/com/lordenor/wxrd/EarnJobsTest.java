/*
 * End-to-end tests of the earning features (exchange and cash-out, red packets, the task centre
 * with daily sign-in, invite codes), each driving real screens under Robolectric against the
 * in-process backend inherited from JobTestBase. A test seeds the backend's store through user(),
 * friend() or bindWallet(), logs in over HTTP with login(), opens a screen through a bare host
 * activity, and then taps views found by their shown text. Screens launched with
 * startFragmentActivity are followed by reading the intents they start and building MoreActivity
 * from each one. Web pages are not really loaded: pageLoaded and callFromPage stand in for the
 * page's side of the JS bridge, and lastJs reads what the bridge sent back. The @Before method
 * resets app state that would otherwise carry over from one test to the next.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.wxapi.WXEntryActivity;
import com.github.lzyzsd.jsbridge.SSWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.LoginByPhoneActivity;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.CreditActivity;
import com.lordenor.wxrd.ui.ExchangeFragment;
import com.lordenor.wxrd.ui.ExchangeRecordsFragment;
import com.lordenor.wxrd.ui.InviteCodeNewFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.RedPacketFirstActivity;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.dialog.BindMobileHintDialog;
import com.lordenor.wxrd.util.ServerUtils;
import com.squareup.otto.Bus;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exchange and cash-out, red packets, tasks and daily sign-in, invites.
 */
public class EarnJobsTest extends JobTestBase {

    /** Each test is a fresh start of the app: no user in memory, no screens of earlier tests listening on the bus. */
    @Before
    public void freshStart() throws Exception {
        // Drops the logged-in user kept in memory so each test begins logged out until it calls
        // login().
        App.clearUserInfo();
        // Finds every Bus-typed field of BusProvider and empties each instance map of that Bus.
        // This removes the subscribers and producers that screens from earlier tests registered,
        // which would otherwise still receive the events posted here.
        for (Field f : BusProvider.class.getDeclaredFields()) {
            if (f.getType() == Bus.class) {
                f.setAccessible(true);
                for (Field table : Bus.class.getDeclaredFields()) {
                    // Only instance maps are cleared; static maps of Bus are left alone.
                    if (Map.class.isAssignableFrom(table.getType()) && !Modifier.isStatic(table.getModifiers())) {
                        // f.get(null) reads the Bus field with no receiver, so it has to be static
                        // for this to work.
                        table.setAccessible(true);
                        ((Map<?, ?>) table.get(f.get(null))).clear();
                    }
                }
            }
        }
        // the login screen is asked for at most once a second since the device started
        Field asked = LoginHelper.class.getDeclaredField("lastRequestTime");
        // The field is private, so it is opened by reflection before it is written.
        asked.setAccessible(true);
        // Setting it to minus one interval means the first login request of the test is already a
        // full interval away from the last one, even while the clock still reads zero.
        asked.set(null, -LoginHelper.LOGIN_INTERVAL);
    }

    // ---- exchange and cash-out

    @Test
    public void exchangeListsOptionsAndWithdrawsToWechat() throws Exception {
        // Logs in before the main screen is built, so the user centre shows the logged-in items.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posts the tab event; the wait that follows shows the user centre's items do appear after
        // it.
        BusProvider.post(new CheckTapEvent(3));
        waitFor("the user centre's items", () -> visibleText(main).contains("兑换提现"));
        click(main.getWindow().getDecorView(), "兑换提现");
        Activity exchange = next(main, ExchangeFragment.class.getName());
        // The seeded user starts with 120 coins, and the exchange screen shows that figure next to
        // its options.
        waitFor("the exchange options and coins", () -> visibleText(exchange).contains("支付宝提现")
                && visibleText(exchange).contains("120"));
        String shown = visibleText(exchange);
        assertTrue(shown, shown.contains("微信提现") && shown.contains("话费充值"));
        // Only visible views count in visibleText here, so an option the server marks as paused
        // must not be shown at all.
        assertFalse("a paused option is hidden", shown.contains("流量充值"));

        click(exchange.getWindow().getDecorView(), "微信提现");
        Activity pay = next(exchange, "WechatPayFragment");
        assertTrue(visibleText(pay).contains("当前青豆：120"));
        // the wallet is bound first: WeChat authorisation, then the real name and phone
        click(pay.getWindow().getDecorView(), "管理");
        // The "管理" button opens the binding form in a new MoreActivity, and next() builds it from
        // the started intent.
        Activity bind = next(pay, "WechatPayBindUserInfoFragment");
        ((EditText) bind.findViewById(R.id.et_user_name)).setText("李明");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        // The arrow starts the WeChat authorisation request, which authorizeInWechat then answers
        // as WeChat would.
        bind.findViewById(R.id.tv_arrow).performClick();
        authorizeInWechat(bind);
        // The nickname the authorisation returns starts with "微信用户", and it shows on the form once
        // the answer is handled.
        waitFor("the WeChat account", () -> visibleText(bind).contains("微信用户"));
        click(bind.getWindow().getDecorView(), "保存");
        // Saving sends the binding and closes the form; the store then holds the name typed in and
        // an openid starting with "wx-".
        waitFor("the binding", bind::isFinishing);
        assertEquals("李明", user().get("withdraw_username").getAsString());
        assertTrue(user().get("withdraw_openid").getAsString().startsWith("wx-"));

        click(pay.getWindow().getDecorView(), "确认提现");
        // The default withdrawal is 1 yuan. From the starting balance of 1.20 this leaves 0.20,
        // which both the toast and the stored money must show.
        waitFor("the withdraw answer", () -> pay.isFinishing());
        assertEquals("提现申请已提交，余额0.20元", ShadowToast.getTextOfLatestToast());
        assertEquals("0.20", user().get("money").getAsString());

        // the records screen (system message "withdraw done") lists it
        Bundle args = new Bundle();
        // The records screen's arguments are set as the app's own caller sets them for this list.
        args.putInt("name", 2);
        MoreActivity.startFragmentActivity(main, ExchangeRecordsFragment.class, args);
        Activity records = next(main, ExchangeRecordsFragment.class.getName());
        waitFor("the records", () -> visibleText(records).contains("微信提现1元"));
        assertTrue(visibleText(records).contains("审核中"));
    }

    @Test
    public void withdrawMoreThanTheBalanceIsRefused() throws Exception {
        // The wallet is seeded before login so the user info saved at login already carries the
        // bound wallet.
        bindWallet();
        login();
        Activity pay = wechatPay(openExchange());
        // Picks the 5-yuan amount, which is more than the 1.20 balance.
        click(pay.getWindow().getDecorView(), "5元");
        click(pay.getWindow().getDecorView(), "确认提现");
        waitFor("the refusal", () -> ShadowToast.showedToast("余额不足，当前余额1.20元"));
        assertFalse(pay.isFinishing());
        assertEquals("1.20", user().get("money").getAsString());
        // A refused withdrawal must store no exchange row and leave the balance unchanged.
        assertTrue(backend.store.rows("exchanges").isEmpty());
    }

    @Test
    public void withdrawNeedsABoundWalletWithARealPhone() throws Exception {
        login();
        Activity pay = wechatPay(openExchange());
        // With no wallet bound, the refusal comes before any money moves, so the balance stays at
        // 1.20.
        click(pay.getWindow().getDecorView(), "确认提现");
        waitFor("the refusal", () -> ShadowToast.showedToast("请先绑定微信钱包"));
        assertEquals("1.20", user().get("money").getAsString());

        click(pay.getWindow().getDecorView(), "管理");
        Activity bind = next(pay, "WechatPayBindUserInfoFragment");
        assertTrue(visibleText(bind).contains("去授权"));
        ((EditText) bind.findViewById(R.id.et_user_name)).setText("李明");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1380000");
        click(bind.getWindow().getDecorView(), "保存");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log.toString().contains("wechat_binding"));

        // a bound wallet comes back for editing: "修改" opens the form with what was bound
        bindWallet();
        Activity pay2 = wechatPay(openExchange());
        click(pay2.getWindow().getDecorView(), "管理");
        Activity bound = next(pay2, "WechatPayBindUserInfoFragment");
        EditText name = bound.findViewById(R.id.et_user_name);
        // A bound form starts read-only, showing the bound name only as a hint.
        assertFalse(name.isEnabled());
        assertEquals("王芳", String.valueOf(name.getHint()));
        // "修改" makes the field editable and moves the bound name from the hint into the text.
        click(bound.getWindow().getDecorView(), "修改");
        assertTrue(name.isEnabled());
        assertEquals("王芳", name.getText().toString());
    }

    @Test
    public void exchangeOptionsAskForABoundPhoneAndOpenTheirPages() throws Exception {
        // Leaves the user without a bound phone, so the server's is_bind_mobile switch below
        // decides whether the options go on.
        user().addProperty("phone_status", 0);
        login();
        // Loads the server config so the record and mall URLs it names are known to the app.
        loadConfig();
        Activity exchange = openExchange();
        // the records link opens the mall's record page the server names
        exchange.findViewById(R.id.ll_record).performClick();
        // The record link starts a screen whose "url" extra is the callback page on the test
        // backend.
        assertEquals(backend.url() + "/duiba/callback", shadowOf(exchange).getNextStartedActivity().getStringExtra("url"));
        // the Duiba mall option opens the credit mall, the phone credit option its web page
        click(exchange.getWindow().getDecorView(), "支付宝提现");
        Intent mall = shadowOf(exchange).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(backend.url() + "/duiba/autologin", mall.getStringExtra("url"));
        // The "from" extra tells the mall screen which option opened it.
        assertEquals("alipay", mall.getStringExtra("from"));
        // Builds the mall screen from its intent and waits until its web view has loaded the
        // autologin URL.
        Activity credit = Robolectric.buildActivity(CreditActivity.class, mall).setup().get();
        waitFor("the mall page", () -> lastJs(credit).startsWith(backend.url() + "/duiba/autologin"));
        click(exchange.getWindow().getDecorView(), "话费充值");
        Intent page = shadowOf(exchange).getNextStartedActivity();
        // The phone-credit option opens a web page under /exchange/lists; the extras go into the
        // failure message so a wrong intent can be seen.
        assertTrue(String.valueOf(page.getExtras()), page.getStringExtra("url").startsWith(backend.url() + "/exchange/lists"));

        // once the server wants a bound phone, no option goes on for this user: the hint is shown
        backend.store.data.getAsJsonObject("config").addProperty("is_bind_mobile", "1");
        // Reloads the config after changing it in the store, then waits for the app to record the
        // new switch.
        ServerUtils.loadSystemConfig(null);
        waitFor("the new config", () -> PrefernceUtils.getBoolean(138));
        click(exchange.getWindow().getDecorView(), "微信提现");
        // Runs pending main-looper work so the hint dialog is actually shown before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindMobileHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither a new screen nor a WeChat callback request may follow while the hint is showing.
        assertNull(shadowOf(exchange).getNextStartedActivity());
        assertFalse(backend.log.toString().contains("/api/wechat_callback"));
    }

    // ---- red packets

    @Test
    public void novicePacketShowsOnHomeAndIsCreditedOnce() throws Exception {
        // Turns the novice packet on and marks the user as not having had it, so the home screen
        // starts the packet screen.
        backend.store.data.getAsJsonObject("config").addProperty("novice_red_open", "1");
        user().addProperty("is_newred", 0);
        login();
        loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = started(main, RedPacketFirstActivity.class.getName());
        Activity packet = Robolectric.buildActivity(RedPacketFirstActivity.class, intent).setup().get();
        assertTrue(visibleText(packet).contains("新手现金红包"));
        packet.findViewById(R.id.btn_view).performClick();
        Activity page = next(packet, WebViewFragment.class.getName());
        // The packet's button opens the packet web page under /user/redpacket.
        assertTrue(page.getIntent().getStringExtra("url").startsWith(backend.url() + "/user/redpacket"));

        // Marks the page as loaded so the bridge delivers the page's call at once.
        pageLoaded(page);
        callFromPage(page, "receive_new_red", "");
        waitFor("the packet's answer", () -> lastJs(page).contains("receive_new_red_callback"));
        assertTrue(lastJs(page), lastJs(page).contains("0.50"));
        // A claim adds 0.50 to the 1.20 balance, giving 1.70, and raises the score from 120 to
        // 1120.
        assertEquals("1.70", user().get("money").getAsString());
        assertEquals(1120, user().get("score").getAsInt());
        // a second claim is refused and credits nothing
        callFromPage(page, "receive_new_red", "");
        // The second claim gets the already-claimed answer and the money stays at 1.70.
        waitFor("the refusal", () -> lastJs(page).contains("红包已领取"));
        assertEquals("1.70", user().get("money").getAsString());
    }

    @Test
    public void novicePacketLogsInALoggedOutUserAndCreditsThem() throws Exception {
        backend.store.data.getAsJsonObject("config").addProperty("novice_red_open", "1");
        backend.store.data.getAsJsonObject("config").addProperty("red_packet_url", "");
        user().addProperty("is_newred", 0);
        // No login here: config is loaded for a logged-out app, and the packet screen is started
        // from the home screen.
        loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity packet = Robolectric.buildActivity(RedPacketFirstActivity.class,
                started(main, RedPacketFirstActivity.class.getName())).setup().get();
        // each channel list of the main screen asks for a login as it starts; the user taps once they show
        waitFor("the home channel", () -> visibleText(main).contains("第1条"));
        // Moves the main looper's clock on by two seconds, past the once-a-second limit on login
        // requests, so the tap's own login request is not dropped after the channel lists'
        // requests.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Tapping while logged out starts the WeChat login screen, and from there the phone login
        // is chosen.
        packet.findViewById(R.id.btn_view).performClick();
        Activity wechat = Robolectric.buildActivity(LoginByWechatActivity.class,
                started(packet, LoginByWechatActivity.class.getName())).setup().get();
        wechat.findViewById(R.id.tv_phone).performClick();
        Activity phone = Robolectric.buildActivity(LoginByPhoneActivity.class,
                started(wechat, LoginByPhoneActivity.class.getName())).setup().get();
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_login_pwd)).setText("secret1");
        phone.findViewById(R.id.tv_login).performClick();
        // After the phone login the waiting packet screen claims and shows 0.50 by itself: the
        // money goes from 1.20 to 1.70 and is_newred becomes 1.
        waitFor("the packet after the login", () -> visibleText(packet).contains("￥ 0.50"));
        assertEquals("1.70", user().get("money").getAsString());
        assertEquals(1, user().get("is_newred").getAsInt());
    }

    @Test
    public void novicePacketIsNotShownToWhoHadItNorBeyondItsCount() throws Exception {
        backend.store.data.getAsJsonObject("config").addProperty("novice_red_open", "1");
        login();
        loadConfig();
        // The user has not been marked with is_newred 0, so the home screen must start no packet.
        assertFalse("had it", startsPacket(Robolectric.buildActivity(MainActivity.class).setup().get()));
        user().addProperty("is_newred", 0);
        login();
        // After the flag is reset and the user logs in again, this home screen starts the packet
        // screen, and it is built so it counts as shown.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(RedPacketFirstActivity.class, started(second, RedPacketFirstActivity.class.getName())).setup();
        // novice_redpacket_count is 1: shown once, not again
        assertFalse("shown enough", startsPacket(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void packetScreenShowsItsThreeKinds() throws Exception {
        login();
        // The first-apprentice kind shows its own title and credits its bonus when its button is
        // tapped.
        Activity apprentice = packet(RedPacketFirstActivity.TYPE_FIRST_READ, null);
        assertTrue(visibleText(apprentice).contains("首次收徒额外奖励"));
        apprentice.findViewById(R.id.btn_view).performClick();
        waitFor("the apprentice bonus", () -> visibleText(apprentice).contains("￥ 0.50"));
        // The claim takes the score from 120 to 1120; the second screen's claim is refused and the
        // score stays there.
        assertEquals(1120, user().get("score").getAsInt());
        Activity again = packet(RedPacketFirstActivity.TYPE_FIRST_READ, null);
        again.findViewById(R.id.btn_view).performClick();
        waitFor("the second claim's refusal", () -> visibleText(again).contains("红包已领取"));
        assertEquals(1120, user().get("score").getAsInt());

        // A friend's packet shows the money passed in, exactly as given ("1.5", not "1.50"), and
        // none of the withdrawal text.
        Activity friend = packet(RedPacketFirstActivity.TYPE_FRIEND_SEND, "1.5");
        assertFalse(visibleText(friend).contains("微信提现秒到账"));
        waitFor("the friend's packet", () -> visibleText(friend).contains("￥ 1.5"));
        Activity novice = packet(RedPacketFirstActivity.TYPE_CASH_WITHDRAW, null);
        // Only the cash-withdraw kind shows the instant WeChat withdrawal line.
        assertTrue(visibleText(novice).contains("微信提现秒到账"));
    }

    @Test
    public void jobPacketOnAPageIsTakenOnce() throws Exception {
        login();
        // Opens the packet page directly; the "1" passed with the call is the data the page hands
        // over with it.
        Activity page = webPage("/user/redpacket");
        pageLoaded(page);
        callFromPage(page, "grab_red_envelope", "1");
        waitFor("the packet", () -> lastJs(page).contains("grab_red_envelope_callback"));
        assertTrue(lastJs(page), lastJs(page).contains("恭喜获得100青豆"));
        // One grab adds 100 coins, taking the score from 120 to 220; a second grab is refused and
        // adds nothing.
        assertEquals(220, user().get("score").getAsInt());
        callFromPage(page, "grab_red_envelope", "1");
        waitFor("the refusal", () -> lastJs(page).contains("红包已领取"));
        assertEquals(220, user().get("score").getAsInt());
    }

    // ---- tasks and daily sign-in

    @Test
    public void taskCentreSignsInOnceADayAndRoutesTasks() throws Exception {
        login();
        // Opening the task centre signs the user in for today: 120 plus the first day's 10 gives
        // 130, with a run of one day and +20 shown for tomorrow.
        Activity tasks = openTasks();
        String shown = visibleText(tasks);
        assertTrue(shown, shown.contains("今日已签到\n已连续签到1天\n当前青豆 130，明日签到 +20"));
        assertTrue(shown, shown.contains("阅读文章") && shown.contains("邀请好友") && shown.contains("填写邀请码"));
        // A second opening on the same day shows the same run and credits nothing, so the score
        // stays at 130.
        Activity again = openTasks();
        assertTrue(visibleText(again).contains("已连续签到1天\n当前青豆 130"));
        assertEquals(130, user().get("score").getAsInt());

        clickStarting(again, "填写邀请码\n填写好友的邀请码");
        // The invite-code row opens a MoreActivity whose extras name InviteCodeNewFragment.
        assertTrue(String.valueOf(shadowOf(again).getNextStartedActivity().getExtras()).contains("InviteCodeNewFragment"));
        clickStarting(again, "邀请好友\n每邀请一位好友");
        Intent invite = shadowOf(again).getNextStartedActivity();
        // The invite row opens the invite page with the user's uid, 10001, in its query.
        assertTrue(invite.getStringExtra("url"), invite.getStringExtra("url").matches(".*/user/invite\\?.*uid=10001.*"));
        clickStarting(again, "阅读文章\n阅读一篇文章");
        // A reading task finishes the task screen so the user lands back on the home tab.
        assertTrue("reading tasks go back to the home tab", again.isFinishing());
    }

    @Test
    public void taskPageButtonsRouteAsJumpTaskSays() throws Exception {
        login();
        Activity page = webPage("/cash/index");
        pageLoaded(page);
        // Each JumpTask call hands over a JSON object whose action_name picks where the page's
        // button leads.
        callFromPage(page, "JumpTask", "{\"action_name\":\"fill_invite_code\"}");
        assertTrue(String.valueOf(shadowOf(page).getNextStartedActivity().getExtras()).contains("InviteCodeNewFragment"));
        callFromPage(page, "JumpTask", "{\"action_name\":\"first_apprentice_reward\"}");
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").matches(".*/user/invite\\?.*uid=10001.*"));
        callFromPage(page, "JumpTask", "{\"action_name\":\"novice_red\"}");
        assertEquals(RedPacketFirstActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        callFromPage(page, "JumpTask", "{\"action_name\":\"good_comment\"}");
        // Comment tasks, like reading tasks, finish the screen and return to the home tab.
        assertTrue("comment tasks go back to the home tab", page.isFinishing());
    }

    @Test
    public void signInRunGrowsOnlyDayAfterDay() throws Exception {
        // Last sign-in yesterday with a run of 3: today continues the run to 4 days and pays 40,
        // so 120 becomes 160, with +50 shown for tomorrow.
        user().addProperty("sign_date", java.time.LocalDate.now().minusDays(1).toString());
        user().addProperty("sign_nums", 3);
        user().addProperty("sign_num", 3);
        login();
        assertTrue(visibleText(openTasks()).contains("已连续签到4天\n当前青豆 160，明日签到 +50"));
        // Moving the last sign-in two days back breaks the run, so the next opening restarts it at
        // 1 day and pays 10 (160 to 170).
        user().addProperty("sign_date", java.time.LocalDate.now().minusDays(2).toString());
        assertTrue(visibleText(openTasks()).contains("已连续签到1天\n当前青豆 170"));
        // sign_num counts every sign-in regardless of gaps, so it goes 3, 4, 5 while the run was
        // reset.
        assertEquals(5, user().get("sign_num").getAsInt());
    }

    @Test
    public void taskCentreAsksALoggedOutUserToLogIn() throws Exception {
        // No login(): freshStart left the app without a user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusProvider.post(new CheckTapEvent(3));
        waitFor("the user centre's items", () -> visibleText(main).contains("任务中心"));
        click(main.getWindow().getDecorView(), "任务中心");
        Intent next = shadowOf(main).getNextStartedActivity();
        // Tapping the task centre while logged out starts a login screen, and the task list is
        // never requested.
        assertTrue(next.getComponent().getClassName().contains("Login"));
        assertFalse(backend.log.toString().contains("task_new"));
    }

    // ---- invites

    @Test
    public void fillingAFriendsInviteCodeRewardsBoth() throws Exception {
        // Inserts a second user whose invite code is xyz789, with 50 coins.
        JsonObject friend = friend();
        login();
        // from the task centre's row (its sign-in pays 10)
        Activity tasks = openTasks();
        clickStarting(tasks, "填写邀请码\n填写好友的邀请码");
        Activity fill = next(tasks, InviteCodeNewFragment.class.getName());
        ((EditText) find(fill.getWindow().getDecorView(), EditText.class)).setText("xyz789");
        click(fill.getWindow().getDecorView(), "确定");
        waitFor("the reward", () -> visibleText(fill).contains("已填写邀请码"));
        assertEquals("填写成功 +0.10", ShadowToast.getTextOfLatestToast());
        // The code rewards both sides: the user goes from 130 to 230 and the friend from 50 to
        // 150, and the code is stored on the user as beinvit_code.
        assertEquals(230, user().get("score").getAsInt());
        assertEquals(150, friend.get("score").getAsInt());
        assertEquals("xyz789", user().get("beinvit_code").getAsString());
    }

    @Test
    public void emptyInviteCodeIsNotSent() throws Exception {
        login();
        Activity fill = openInviteCode();
        // With the field empty, the form refuses locally and never sends invite_put.
        click(fill.getWindow().getDecorView(), "确定");
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log.toString().contains("invite_put"));
    }

    @Test
    public void ownOrSecondInviteCodeIsRefused() throws Exception {
        friend();
        login();
        Activity fill = openInviteCode();
        ((EditText) find(fill.getWindow().getDecorView(), EditText.class)).setText("abc123");
        click(fill.getWindow().getDecorView(), "确定");
        waitFor("the refusal", () -> ShadowToast.showedToast("邀请码无效"));
        // No task centre was opened here, so the score is still the seeded 120.
        assertEquals(120, user().get("score").getAsInt());
        assertFalse(visibleText(fill).contains("已填写邀请码"));
        // a user who filled one already sees it, with nothing to send
        user().addProperty("is_invited", 1);
        user().addProperty("beinvit_code", "xyz789");
        login();
        Activity filled = openInviteCode();
        assertTrue(visibleText(filled).contains("已填写邀请码\nxyz789"));
        // An invited user's form shows the code it filled and has no visible confirm button.
        assertNull(find(filled.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void invitePageOpensWithTheUsersId() throws Exception {
        login();
        Activity page = webPage("/cash/index");
        pageLoaded(page);
        // jumpInvite takes no data; the bridge opens the invite page in a new web screen.
        callFromPage(page, "jumpInvite", "");
        Activity invite = next(page, WebViewFragment.class.getName());
        String url = invite.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(backend.url() + "/user/invite?") && url.contains("uid=10001"));
        // Fetches the page from the backend itself, since Robolectric does not load it, and checks
        // that it names the user's code.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(in.next().contains("读者小李 的邀请码：abc123"));
        }
    }

    // ---- helpers

    private void login() throws Exception {
        // Logs in over HTTP as the seeded user and saves the "items" object of the answer as the
        // app's user, just as a real login does.
        JsonObject answer = post("/api/phone_login", "mobile=13800000000&password=secret1");
        LoginHelper.saveUserInfo(new Gson().fromJson(answer.get("items"), UserInfo.class));
    }

    private JsonObject user() {
        // Looks the seeded user up by mobile number. The tests add properties to it to set up each
        // case before logging in, and read it back to check balances.
        return backend.store.find("users", "mobile", "13800000000");
    }

    /**
     * Posts a URL-encoded form to the backend and parses the answer as a JSON object.
     */
    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body turns the request into a POST because setDoOutput was called first.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next() return the whole body in one token. An empty body has no
        // token, so next() throws and the test fails there.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }


    /** The user's WeChat wallet as an earlier binding left it in the store. */
    private void bindWallet() {
        // Sets the five withdraw_ fields the binding form would save, so no authorisation round
        // trip is needed.
        JsonObject u = user();
        u.addProperty("withdraw_openid", "wx-seed");
        u.addProperty("withdraw_nickname", "微信用户seed");
        u.addProperty("withdraw_avatar", backend.url() + "/img/wx-seed.png");
        u.addProperty("withdraw_username", "王芳");
        u.addProperty("withdraw_mobile", "13800000000");
    }

    /** Plays WeChat's part: the authorisation the app asked for comes back to its WXEntryActivity. */
    private static void authorizeInWechat(Activity from) throws Exception {
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals.
        Intent[] request = new Intent[1];
        waitFor("the WeChat request", () -> {
            request[0] = shadowOf(from).getNextStartedActivity();
            if (request[0] == null) {
                // The request may be started from the activity or from the application context, so
                // both shadows are checked.
                request[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return request[0] != null;
        });
        assertTrue(request[0].getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        // Building WXEntryActivity with the request intent delivers it the way WeChat would hand
        // back its answer.
        Robolectric.buildActivity(WXEntryActivity.class, request[0]).setup();
    }

    private JsonObject friend() {
        // Makes a second user with 50 coins and the invite code xyz789, then inserts it into the
        // backend's users table.
        JsonObject friend = JsonParser.parseString("{\"uid\":\"10002\",\"mobile\":\"13900000000\",\"password\":\"secret2\","
                + "\"nickname\":\"老王\",\"avatar\":\"\",\"score\":50,\"money\":\"0\",\"invite_code\":\"xyz789\"}").getAsJsonObject();
        return backend.store.insert("users", friend);
    }

    /** The server's config, loaded the way the splash screen loads it. */
    private static void loadConfig() throws Exception {
        ServerUtils.loadSystemConfig(null);
        // The config counts as loaded once preference 123 holds a value.
        waitFor("the server's config", () -> PrefernceUtils.getString(123) != null);
    }

    private Activity host() {
        // A bare activity to start screens from, so the intents they start can be read off its
        // shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity openExchange() throws Exception {
        Activity host = host();
        // Starts the exchange screen with the arguments the app itself builds for it, then waits
        // until its options are filled in.
        MoreActivity.startFragmentActivity(host, ExchangeFragment.class, ExchangeFragment.buildArguments());
        Activity exchange = next(host, ExchangeFragment.class.getName());
        waitFor("the exchange options", () -> visibleText(exchange).contains("支付宝提现"));
        return exchange;
    }

    private Activity wechatPay(Activity exchange) throws Exception {
        click(exchange.getWindow().getDecorView(), "微信提现");
        return next(exchange, "WechatPayFragment");
    }

    private Activity openTasks() throws Exception {
        Activity host = host();
        MoreActivity.startFragmentActivity(host, NewSignFragment.class, null);
        // The tasks screen counts as ready once the reading row shows, and by then the day's
        // sign-in has run.
        Activity tasks = next(host, NewSignFragment.class.getName());
        waitFor("the tasks", () -> visibleText(tasks).contains("阅读文章"));
        return tasks;
    }

    private Activity openInviteCode() throws Exception {
        Activity host = host();
        Bundle args = new Bundle();
        // Starts the invite-code screen with isInvite set, as the app's callers do.
        args.putBoolean("isInvite", true);
        MoreActivity.startFragmentActivity(host, InviteCodeNewFragment.class, args);
        return next(host, InviteCodeNewFragment.class.getName());
    }

    private Activity webPage(String path) throws Exception {
        Activity host = host();
        // Opens the uid-carrying URL for the given path in a web screen and builds that screen.
        WebViewFragment.openWebPage(host, "", NetWorkConfig.buildUidUrl(path));
        return next(host, WebViewFragment.class.getName());
    }

    private Activity packet(int type, String money) {
        Activity host = host();
        RedPacketFirstActivity.start(host, money, type);
        // Starts the packet screen with the given money and type, then builds it from the intent
        // the host recorded.
        return Robolectric.buildActivity(RedPacketFirstActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The page's load has finished (Robolectric loads none), so the bridge answers the page at once. */
    private static void pageLoaded(Activity page) {
        SSWebView web = (SSWebView) find(page.getWindow().getDecorView(), SSWebView.class);
        // Reports the last loaded URL as finished, so the bridge handles calls right away instead
        // of holding them until a page load finishes.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Plays the page's part of a bridge call: it signals its queue, then hands over the message. */
    private static void callFromPage(Activity page, String handler, String data) throws Exception {
        SSWebView web = (SSWebView) find(page.getWindow().getDecorView(), SSWebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first URL tells the bridge that messages are waiting. The second hands over the
        // queue as a URL-encoded JSON array, taking the place of the fetch the page would do
        // itself.
        client.shouldOverrideUrlLoading(web, "wkd://__QUEUE_MESSAGE__/");
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        // The callback id is derived from the handler name, so the bridge's reply can be matched
        // to this call.
        message.addProperty("callbackId", "cb_" + handler);
        client.shouldOverrideUrlLoading(web, "wkd://return/_fetchQueue/" + URLEncoder.encode("[" + message + "]", "UTF-8"));
        // Runs the handler and its reply, which are posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String lastJs(Activity page) {
        SSWebView web = (SSWebView) find(page.getWindow().getDecorView(), SSWebView.class);
        // The bridge answers the page through loadUrl, so the last loaded URL holds its latest
        // reply. It reads "null" when nothing has been loaded yet.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    /** Clicks the row whose shown text starts with the given lines. */
    private static void clickStarting(Activity activity, String text) {
        // Matches on the start of the text, so a multi-line row can be picked by its first lines
        // only.
        View view = findStarting(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Passes the view itself as the root with its full text, so click finds this same view at
        // once.
        click(view, String.valueOf(((TextView) view).getText()));
    }

    private static View findStarting(View view, String text) {
        // Depth-first, returning the first match. Unlike find by text, it does not skip hidden
        // views.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findStarting(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        // Returns the first view of the type in depth-first order, the root included, whether it
        // is visible or not.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean startsPacket(Activity main) {
        // Lets the home screen's pending work run, then drains every intent it started, returning
        // true if any opens the packet screen. The intents read here are used up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(RedPacketFirstActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the activity to start one of the class named (passing over others it starts). */
    private static Intent started(Activity from, String name) throws Exception {
        Intent[] found = new Intent[1];
        waitFor("the start of " + name, () -> {
            // Each pass takes intents off the queue and drops those for other classes, so a later
            // search cannot see them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(name)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Builds the activity the given one started last (after waiting for it), when it shows the fragment named. */
    private Activity next(Activity from, String fragment) throws Exception {
        waitFor("a screen with " + fragment, () -> {
            // peek leaves the intent on the queue until it matches, so the intent that is then
            // taken is the one checked. The fragment is matched by its name appearing in the
            // extras' text.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && String.valueOf(i.getExtras()).contains(fragment);
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Every fragment screen is built as MoreActivity from the started intent.
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    /** Clicks the nearest clickable view holding a shown text that equals the given one. */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest clickable ancestor. It stops at the root, where the parent is no
        // longer a View, and clicks whatever view it reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            // Rows of a list are clicked through the list, so its item-click listener gets the
            // row's position and id.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, so only text a user could see is
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the exact text; the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
