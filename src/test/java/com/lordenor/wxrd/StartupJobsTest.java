package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.utils.SP2Util;

import com.google.gson.JsonObject;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.LoginByPhoneActivity;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.HotArticleListCompatFragment;
import com.lordenor.wxrd.ui.SplashFragment;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.lordenor.wxrd.ui.UserCenterFragmentNew;
import com.lordenor.wxrd.util.UserServerUtils;
import com.lordenor.wxrd.widget.TabHost;
import com.squareup.otto.Bus;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up (splash, guide, open-screen ad), background bootstrap and the main screen.
 */
public class StartupJobsTest extends JobTestBase {

    /** What an earlier test in this JVM left in the app's statics: its user, activities and bus subscribers. */
    @Before
    public void freshApp() throws Exception {
        resetStatics();
    }

    static void resetStatics() throws Exception {
        App.clearUserInfo();
        ActivityManager.getInstance().finishAll();
        UserServerUtils.clearInitListeners();
        UserServerUtils.initialized = false;
        Field bus = BusProvider.class.getDeclaredField("BUS");
        bus.setAccessible(true);
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((java.util.Map<?, ?>) handlers.get(bus.get(null))).clear();
    }

    /** The next screen the activity started (permission requests aside), or null. */
    static Intent nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    /** A second passes, as a user looks at the screen before tapping. */
    static void look() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(SplashActivity splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private int requests(String path) {
        int n = 0;
        synchronized (backend.log) {
            for (String line : backend.log) if (line.startsWith(path + " ")) n++;
        }
        return n;
    }

    private String request(String path) {
        synchronized (backend.log) {
            for (String line : backend.log) if (line.startsWith(path + " ")) return line;
        }
        return null;
    }

    private static String config(String key) {
        return DbHelper.queryKeyAsync(key).toBlocking().firstOrDefault(null);
    }

    /** Launcher to the main screen as a first-time user: guide, skip, main. */
    private MainActivity startToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the guide", () -> shown(splash) instanceof SplashGuideFragment);
        look();
        splash.findViewById(R.id.tv_skip_ad).performClick();
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = nextScreen(splash)) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Phone log-in on the app's own screen with the seed user. */
    private void logIn() throws Exception {
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the log-in", () -> App.isLogin() && "10001".equals(App.getUid()));
    }

    // first start shows the three-page guide (the stand-in's boot_introduction is on), the
    // open-screen ad is fetched and kept, and Start on the last page opens the main screen. A
    // second start shows the kept ad, and a tap on it opens its page.
    @Test
    public void firstStartShowsGuideStoresOpenScreenAdAndOpensMain() throws Exception {
        String image = backend.url() + "/img/open71.png";
        // a device with room for the ad's image
        ShadowStatFs.registerStats(NetWorkConfig.getCacheFile(image).getParentFile(), 100000, 100000, 100000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(shown(splash) instanceof SplashFragment);
        waitFor("the guide", () -> shown(splash) instanceof SplashGuideFragment);
        assertTrue(PrefernceUtils.getBoolean(19));
        ViewPager pager = splash.findViewById(R.id.vp_pager);
        assertEquals(3, pager.getAdapter().getCount());
        View start = splash.findViewById(R.id.tv_start_use);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        waitFor("the open-screen ad", () -> PrefernceUtils.getString(56) != null);
        assertTrue(PrefernceUtils.getString(56).contains("开屏：读新闻领青豆"));
        assertTrue(PrefernceUtils.getString(56).contains(backend.url() + "/img/open71.png"));
        assertTrue(request("/v6/ad/openscreen.json").contains("ad_area="));
        look();
        start.performClick();
        Intent next = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // a second tap does not open the main screen twice
        look();
        start.performClick();
        for (Intent i; (i = nextScreen(splash)) != null; ) {
            assertFalse(MainActivity.class.getName().equals(i.getComponent().getClassName()));
        }

        // a second start shows the kept ad; a tap opens its page and the server hears of it
        waitFor("the ad image kept", () -> NetWorkConfig.getCacheFile(image).length() > 0);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(shown(again) instanceof SplashFragment);
        assertNotNull(((ImageView) again.findViewById(R.id.iv_ad_thumb)).getDrawable());
        again.findViewById(R.id.iv_ad_thumb).performClick();
        Intent page = nextScreen(again);
        assertEquals(backend.url() + "/ad/71", page.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, page).setup().get();
        waitFor("the ad page", () -> String.valueOf(DownloadPushJobsTest.loadedUrl(more)).endsWith("/ad/71"));
        waitFor("the ad census", () -> String.valueOf(request("/v6/ad/census.json")).contains("data=71-0-1-0"));
    }

    // a later start goes to the splash at once; the ad SDK has no ad, so after its retries
    // the app goes on to the main screen by itself. With no open-screen ad in the store the kept
    // one is dropped.
    @Test
    public void laterStartSkipsGuideAndGoesOnWithoutAd() throws Exception {
        PrefernceUtils.setBoolean(19, true);
        PrefernceUtils.setString(56, "{\"title\":\"old\"}");
        backend.store.table("open_ads").remove(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(shown(splash) instanceof SplashFragment);
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = nextScreen(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, requests("/v6/ad/openscreen.json"));
        // the guide asks for the open-screen ad; the store has none now, so the kept one goes
        PrefernceUtils.setBoolean(19, false);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the guide", () -> shown(again) instanceof SplashGuideFragment);
        waitFor("the empty answer", () -> requests("/v6/ad/openscreen.json") == 1 && PrefernceUtils.getString(56) == null);
    }

    // the bootstrap registers an anonymous user, stores the server's config, the device id,
    // the explain texts and the hot words; a second start reuses the stored uid.
    @Test
    public void bootstrapStoresUserConfigAndDeviceIdAndReusesUid() throws Exception {
        int users = backend.store.rows("users").size();
        MainActivity main = startToMain();
        waitFor("the anonymous uid", () -> !PrefernceUtils.getString(2, "").isEmpty());
        String uid = PrefernceUtils.getString(2);
        JsonObject user = backend.store.find("users", "uid", uid);
        assertNotNull(user);
        assertEquals(users + 1, backend.store.rows("users").size());
        assertEquals(user.get("device_id").getAsString(), PrefernceUtils.getString(60));
        assertEquals(user.get("token").getAsString(), SP2Util.getString("USER_TOKEN"));
        assertEquals(user.get("token_id").getAsString(), SP2Util.getString("USER_TOKEN_ID"));
        waitFor("uid in the config table", () -> uid.equals(config("uid")));
        waitFor("collect_start", () -> requests("/api/collect_start") == 1);
        // system_config
        assertEquals(backend.url(), PrefernceUtils.getString(48));
        assertEquals(600000L, PrefernceUtils.getLong(45));
        assertEquals(1800L, PrefernceUtils.getLong(34));
        assertTrue(PrefernceUtils.getBoolean(137));
        assertFalse(PrefernceUtils.getBoolean(142, true));
        assertEquals("再看一会儿吧", PrefernceUtils.getString(182));
        assertEquals(backend.url() + "/cash/index", PrefernceUtils.getString(183));
        assertEquals("注册领红包", PrefernceUtils.getString(82));
        assertEquals(3, PrefernceUtils.getInt(111));
        // v6/system/init.json, then the start is counted with that device id
        waitFor("the device id", () -> !PrefernceUtils.getString(109, "").isEmpty());
        String did = PrefernceUtils.getString(109);
        waitFor("count/start", () -> request("/v6/count/start.json") != null);
        assertTrue(request("/v6/count/start.json").contains("device_id=" + did));
        waitFor("the explain texts", () -> PrefernceUtils.getString(122, "").contains("微信登录更安全"));
        // main screen: hot words and ad config
        waitFor("the hot words", () -> config("hot_search") != null);
        assertTrue(config("hot_search").contains("新能源汽车") && config("hot_search").contains("健康饮食"));
        waitFor("the ad config", () -> PrefernceUtils.getString(50) != null);
        waitFor("the signed cookie", () -> SP2Util.getString("c_value", "").startsWith("wkd_sign="));
        main.finish();

        // second start: no new registration
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the config again", () -> requests("/api/system_config") == 2);
        waitFor("the splash", () -> shown(again) != null);
        assertEquals(1, requests("/api/register_user"));
        assertEquals(uid, PrefernceUtils.getString(2));
        assertEquals(users + 1, backend.store.rows("users").size());
    }

    // install attribution with a valid invite code binds the invite after log-in and drops
    // the kept install data.
    @Test
    public void installAttributionBindsInviteAfterLogin() throws Exception {
        JsonObject user = backend.store.find("users", "uid", "10001");
        JsonObject inviter = user.deepCopy();
        inviter.addProperty("uid", "10002");
        inviter.addProperty("mobile", "13900000000");
        inviter.addProperty("invite_code", "xyz789");
        inviter.addProperty("nickname", "读者小王");
        backend.store.insert("users", inviter);
        int before = inviter.get("score").getAsInt();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.a(new com.fm.openinstall.model.AppData("c1015", "{\"invite_code\":\"xyz789\"}"), null);
        logIn();
        waitFor("the invite", () -> user.get("is_invited").getAsInt() == 1);
        assertEquals("xyz789", user.get("beinvit_code").getAsString());
        assertEquals(before + 100, inviter.get("score").getAsInt());
        // the install data goes out beside the invite, in its own request
        waitFor("the install data sent", () -> String.valueOf(request("/v6/user/tell_from.json")).contains("xyz789"));
        waitFor("the install data dropped", () -> PrefernceUtils.getString(131, "").isEmpty());
        assertEquals(1, App.getUser().is_invited);
    }

    // mistake: an invite code that names nobody is refused; the install data stays kept for a
    // later try and the user is not marked invited.
    @Test
    public void installAttributionWithUnknownCodeIsRefused() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.a(new com.fm.openinstall.model.AppData("c1015", "{\"invite_code\":\"nobody\"}"), null);
        logIn();
        waitFor("the invite answer", () -> request("/v6/user/invite_put.json") != null);
        waitFor("tell_from", () -> request("/v6/user/tell_from.json") != null);
        JsonObject user = backend.store.find("users", "uid", "10001");
        assertEquals(0, user.get("is_invited").getAsInt());
        assertEquals("{\"invite_code\":\"nobody\"}", PrefernceUtils.getString(131));
        assertEquals(0, App.getUser().is_invited);
    }

    // four tabs; switching shows each tab's screen; the user tab reads 未登录 when logged
    // out; back shows the exit prompt with the server's text (a logged-out user is not let go on
    // a double back) and its exit button quits.
    @Test
    public void mainScreenTabsAndExitPrompt() throws Exception {
        backend.store.data.getAsJsonObject("config").addProperty("tab_red_icon", "/img/tabred.png");
        MainActivity main = startToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_packet).getVisibility());
        TabHost tabs = main.findViewById(R.id.th_home_tab);
        assertEquals(4, tabs.getChildCount());
        String bar = visibleText(tabs);
        assertTrue(bar, bar.contains("视频") && bar.contains("热文") && bar.contains("未登录"));
        waitFor("the home channel", () -> visibleText(main).contains("要闻：第1条新闻"));

        tabs.getChildAt(2).performClick();
        idle();
        Fragment hot = fragmentOf(main, HotArticleListCompatFragment.class);
        assertNotNull(hot);
        waitFor("the hot ranking", () -> hot.isVisible() && visibleText(hot.getView()).contains("阅读"));
        tabs.getChildAt(3).performClick();
        idle();
        Fragment user = fragmentOf(main, UserCenterFragmentNew.class);
        assertNotNull(user);
        assertTrue(user.isVisible());
        assertFalse(hot.isVisible());
        assertTrue(tabs.getChildAt(3).isSelected());
        tabs.getChildAt(0).performClick();
        idle();
        assertFalse(user.isVisible());
        // a page asks for a tab (CheckTapEvent)
        BusProvider.post(new CheckTapEvent(3));
        idle();
        assertTrue(user.isVisible() && tabs.getChildAt(3).isSelected());
        tabs.getChildAt(0).performClick();
        idle();
        // tapping the home tab again refreshes the channel
        int lists = requests("/api/new_article_list");
        tabs.getChildAt(0).performClick();
        waitFor("the channel refreshed", () -> requests("/api/new_article_list") == lists + 1);

        main.onBackPressed();
        assertFalse(main.isFinishing());
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(visibleText(prompt.getWindow().getDecorView()).contains("再看一会儿吧"));
        prompt.findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());
    }

    // a logged-in user: the user tab reads 我的, the unread count from v6/user/unread.json
    // puts a red dot on it, and with is_newred set a second back within 2 s quits.
    @Test
    public void loggedInUserGetsRedDotAndDoubleBackExit() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "n-test");
        notice.addProperty("title", "新通知");
        notice.addProperty("uid", "10001");
        backend.store.insert("notices", notice);
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(R.id.th_home_tab);
        assertTrue(visibleText(tabs).contains("我的"));
        waitFor("the red dot", () -> dots(tabs).get(3));
        assertTrue(request("/v6/user/unread.json").contains("uid=10001"));

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.click_exit), ShadowToast.getTextOfLatestToast());
        // more than 2 s later the count starts again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static SparseBooleanArray dots(TabHost tabs) throws Exception {
        Field f = TabHost.class.getDeclaredField("dots");
        f.setAccessible(true);
        return (SparseBooleanArray) f.get(tabs);
    }

    static Fragment fragmentOf(Activity activity, Class<?> cls) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            all.add(f);
            if (f != null) all.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : all) if (cls.isInstance(f)) return f;
        return null;
    }
}
