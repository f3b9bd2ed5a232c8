/*
 * Robolectric tests that drive the app's notification-click handler, its splash, main, reader and
 * more screens, its list ads, its download service, the push switch in settings and its view-link
 * entry points against the inherited backend. They check started intents, the URLs loaded into
 * WebViews, rows of the history table and the backend's request log. Before each test,
 * freshProcess finishes every tracked activity, drops a sticky push event, clears the user info
 * and resets the AdHelper singletons and the Otto bus by reflection, so one test's leftovers
 * cannot answer for the next. The view helpers walk the decor view tree recursively, and the
 * inherited waitFor covers work that finishes asynchronously.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.receive.UmengNotificationHandler;
import com.lordenor.wxrd.ui.MessageFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.SettingFragment;
import com.fm.openinstall.model.AppData;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.ldfs.wxkd.R;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App downloads, the app's own ads, push notifications, deep links and wake-ups.
 */
public class DownloadPushJobsTest extends JobTestBase {

    /** Each test is a fresh process: no screen of an earlier test is still running. */
    @Before
    public void freshProcess() throws Exception {
        // Finishing every tracked screen lets a cold-start test see no main screen left running
        // from an earlier test.
        ActivityManager.getInstance().finishAll();
        // A push article still sticky from an earlier test would otherwise be picked up by the
        // next main screen, which would then open a reader.
        com.woodys.core.base.RxBus.getDefault().removeStickyEvent(cn.callerio.news.event.PushArticle.class);
        App.clearUserInfo();
        freshAdHelpers();
        freshBus();
    }

    /** The bus as a new process has it: the screens of earlier tests were never destroyed and are still on it. */
    static void freshBus() throws Exception {
        // BUS is static, so its value is read with get(null) below.
        Field bus = com.lordenor.wxrd.provider.BusProvider.class.getDeclaredField("BUS");
        bus.setAccessible(true);
        // Clearing Otto's handler map drops the registrations of earlier screens without calling
        // unregister, which their screens never reached because they were never destroyed.
        Field handlers = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((java.util.Map<?, ?>) handlers.get(bus.get(null))).clear();
    }

    /**
     * The ad helpers as a new process has them: an answer still on its way when the last test ended is dropped with
     * that test's main looper, and would leave its load pending for good.
     */
    static void freshAdHelpers() throws Exception {
        // The private no-arg constructor is opened so that a new instance can supply the default
        // value of each field.
        java.lang.reflect.Constructor<cn.callerio.news.helper.AdHelper> create = cn.callerio.news.helper.AdHelper.class.getDeclaredConstructor();
        create.setAccessible(true);
        // Both singletons are reset: the article helper (false) and the video helper (true).
        for (boolean video : new boolean[]{false, true}) {
            Object helper = cn.callerio.news.helper.AdHelper.getInstance(video);
            Object fresh = create.newInstance();
            for (java.lang.reflect.Field f : helper.getClass().getDeclaredFields()) {
                // Static fields are shared and are left alone. The "video" field is skipped so
                // that each singleton keeps its kind instead of taking the constructor default.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getName().equals("video")) continue;
                f.setAccessible(true);
                // Values are copied onto the existing singleton rather than replacing it, so any
                // reference already held to the helper sees the reset state.
                f.set(helper, f.get(fresh));
            }
        }
    }

    // ---- push ----

    @Test
    public void pushOpensArticleWhileRunningAndItLandsInHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String article = "{\"id\":\"5002\",\"a\":\"6\",\"catid\":\"6\",\"title\":\"要闻：第2条新闻\",\"url\":\""
                + backend.url() + "/article/5002.html\"}";
        // quote turns the article JSON into a JSON string value, so "content" holds JSON inside a
        // string. For example, {"id":"5002"} becomes "{\"id\":\"5002\"}".
        push("{\"action\":\"0\",\"content\":" + quote(article) + "}");

        // The handler starts the reader from the application context, so the intent is read from
        // the application's shadow, not from main's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        waitFor("the pushed article in the reader", () -> String.valueOf(loadedUrl(reader)).endsWith("/article/5002.html"));
        // The history row is written after the page loads, so the test waits for it instead of
        // reading it at once.
        waitFor("the read article in the history", () -> historyTitle("5002") != null);
        assertEquals("要闻：第2条新闻", historyTitle("5002"));
        main.finish();
    }

    /**
     * Action 5 with a JSON content, action 10 with a URL and action 3 with a notice JSON each
     * start MoreActivity, with the fragment named in its "class" extra.
     */
    @Test
    public void pushOpensPagesAndMessageCentre() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        push("{\"action\":\"5\",\"content\":\"{\\\"action\\\":\\\"task\\\"}\"}");
        assertEquals(NewSignFragment.class.getName(), nextStarted().getStringExtra("class"));

        push("{\"action\":\"10\",\"content\":\"" + backend.url() + "/exchange/lists\"}");
        Intent page = nextStarted();
        assertEquals(WebViewFragment.class.getName(), page.getStringExtra("class"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, page).setup().get();
        waitFor("the pushed page", () -> String.valueOf(loadedUrl(more)).endsWith("/exchange/lists"));

        push("{\"action\":\"3\",\"content\":\"{\\\"type\\\":1,\\\"unread_notice\\\":2}\"}");
        assertEquals(MessageFragment.class.getName(), nextStarted().getStringExtra("class"));
    }

    @Test
    public void pushWithoutActionOrWithBrokenContentOpensNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Intents started while the main screen was set up are discarded, so the final assertNull
        // sees only what the four pushes started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The cases are: no action at all, non-JSON content for actions 5 and 0, which parse their
        // content as JSON, and action 10 without any content.
        push("{\"content\":\"http://example.invalid/\"}");
        push("{\"action\":\"5\",\"content\":\"not json\"}");
        push("{\"action\":\"0\",\"content\":\"not json\"}");
        push("{\"action\":\"10\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushOnColdStartGoesThroughSplash() throws Exception {
        // freshProcess left no main screen running, so the push has to start the splash.
        String article = "{\"id\":\"5003\",\"a\":\"6\",\"title\":\"要闻：第3条新闻\",\"url\":\"" + backend.url() + "/article/5003.html\"}";
        push("{\"action\":\"0\",\"content\":" + quote(article) + "}");
        Intent splashIntent = nextStarted();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The default passed is true, so a missing "isRun" extra fails this check as well as a
        // true one.
        assertEquals(false, splashIntent.getBooleanExtra("isRun", true));
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // the main screen picks the article up once it is shown
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
    }

    // ---- the app's own ads, downloads ----

    /** The launcher as a user starts it, on to the main screen (the first-run guide skipped). */
    MainActivity launch() throws Exception {
        // the server's switch for flow ads (system_config oppo_is_show_ad, pref 142) is on
        storeData(backend).getAsJsonObject("config").addProperty("oppo_is_show_ad", "1");
        // The splash either starts the next screen or shows the first-run guide. The wait ends on
        // whichever comes first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SplashGuideFragment);
        // Only the guide leaves nothing started yet, and its skip button moves the splash on.
        if (shadowOf(splash).peekNextStartedActivity() == null) splash.findViewById(R.id.tv_skip_ad).performClick();
        waitFor("the main screen to be started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // the splash has the server's ad strategy (with the own ads) by the time the main screen shows
        waitFor("the ad strategy", () -> String.valueOf(com.woodys.core.control.preference.preference.PrefernceUtils.getString(160)).contains("YOUTH"));
        // Building main from the splash's own intent keeps any extras that the splash passed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** A device with room for downloads. */
    static void freeSpace() {
        // Registers 100000 blocks as total, free and available for the download directory, so a
        // download is not refused for lack of space.
        org.robolectric.shadows.ShadowStatFs.registerStats(PreferenceManager.downloadDir, 100000, 100000, 100000);
    }

    @Test
    public void ownAdsShowInHomeListAndOpenTheirPage() throws Exception {
        // launch returns only after the ad strategy is stored, so the ads can load when the home
        // lists are built.
        MainActivity main = launch();
        waitForOwnAds(main);
        // both own article ads come from the store; the GDT and Baidu stand-ins add none
        assertFalse(allRowsText(main).contains("广告：短视频推荐"));
        View adRow = scrollTo(main, "广告：城市生活指南");
        // Cleared so that the intent read next is the one started by the click.
        shadowOf(main).clearNextStartedActivities();
        adRow.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(backend.url() + "/ad/61", page.getStringExtra("url"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, page).setup().get();
        waitFor("the ad page", () -> String.valueOf(loadedUrl(more)).endsWith("/ad/61"));
        // The click report goes to /api/ad_collect with event=click and the ad's id, 61.
        waitFor("the ad click report", () -> log(backend).stream().anyMatch(l -> l.startsWith("/api/ad_collect") && l.contains("event=click") && l.contains("value=61")));
    }

    /**
     * Waits until both own article ads are rows of the home screen's channel lists: the lists share one queue of
     * ads, and whichever list is built, handed the loaded ads or given a further page first takes them. Ads that
     * come after the lists are built wait in the queue for the next page, so the home list is scrolled on, as a
     * reader does, except while the ads are still on their way.
     */
    static void waitForOwnAds(Activity activity) throws Exception {
        // Each poll returns true once both ad titles appear in any row. Otherwise it scrolls the
        // home list on, so that the next page takes the queued ads.
        waitFor("the own ads among the articles", () -> {
            String rows = allRowsText(activity);
            if (rows.contains("广告：城市生活指南") && rows.contains("广告：新闻阅读器")) return true;
            android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
            // While ads are loading, the queue is empty, and a page requested now would get none
            // of them. So the poll waits without scrolling.
            if (ownAdsOnTheirWay() || list == null || list.getAdapter() == null) return false;
            // the last rows (the refresh and loading rows) cannot be selected: scroll to the last article
            int last = list.getAdapter().getCount() - 1;
            while (last > 0 && !list.getAdapter().isEnabled(last)) last--;
            // For example, if the adapter has 22 positions and positions 20 and 21 are not
            // enabled, last ends at 19. If no position is enabled, last stops at 0.
            list.setSelection(last);
            return false;
        });
    }

    /** Whether the article ad helper's queue is empty while its load of own ads is under way. */
    static boolean ownAdsOnTheirWay() throws Exception {
        Object helper = cn.callerio.news.helper.AdHelper.getInstance(false);
        Field queue = helper.getClass().getDeclaredField("youthQueue");
        Field load = helper.getClass().getDeclaredField("youthSubscription");
        queue.setAccessible(true);
        load.setAccessible(true);
        // True only when nothing is queued and a load is still pending. Queued ads, or no pending
        // load, let the caller scroll instead.
        return ((java.util.Collection<?>) queue.get(helper)).isEmpty() && load.get(helper) != null;
    }

    /** The text of every row of the screen's lists, built by their adapters. */
    static String allRowsText(Activity activity) {
        java.util.List<android.widget.AbsListView> lists = new java.util.ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        StringBuilder sb = new StringBuilder();
        for (android.widget.AbsListView list : lists) {
            // The adapter check is part of the loop condition, so a list without an adapter adds
            // nothing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a new row for every position, so
                // off-screen rows are read too. Positions without an item are skipped.
                if (list.getAdapter().getItem(i) != null) sb.append(visibleText(list.getAdapter().getView(i, null, list)));
            }
        }
        return sb.toString();
    }

    /** Swipes to the channel whose list has a row with the text, and scrolls that list to it. */
    static View scrollTo(Activity activity, String text) throws Exception {
        java.util.List<android.widget.AbsListView> lists = new java.util.ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (android.widget.AbsListView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // The first list in tree order that holds a matching row wins. Only that list is
                // shown and scrolled.
                if (item != null && visibleText(list.getAdapter().getView(i, null, list)).contains(text)) {
                    showPageOf(list);
                    list.setSelection(i);
                    final View[] row = new View[1];
                    // Selecting a position does not lay out the row at once. rowWith finds it only
                    // once it is a shown child, so the test waits for that.
                    waitFor("the row " + text, () -> (row[0] = rowWith(activity, text)) != null);
                    return row[0];
                }
            }
        }
        // Reached when no row in any list shows the text.
        return null;
    }

    /** Makes the pager page that holds the view the current one. */
    static void showPageOf(View view) {
        View page = view;
        while (page.getParent() instanceof View && !(page.getParent() instanceof android.support.v4.view.ViewPager)) page = (View) page.getParent();
        // A view outside any pager is already on screen and needs no change.
        if (!(page.getParent() instanceof android.support.v4.view.ViewPager)) return;
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) page.getParent();
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            // The page is matched by comparing the root view of each position's fragment with the
            // page found above. Passing false skips the smooth scroll.
            if (((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(p).getView() == page) pager.setCurrentItem(p, false);
        }
        // Running the main looper applies the page change and layout before the caller selects a
        // row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void appAdDownloadsTheAppAndStartsItsInstall() throws Exception {
        freeSpace();
        MainActivity main = launch();
        waitForOwnAds(main);
        java.io.File apk = com.lordenor.wxrd.download.DownManager.getApkFile(backend.url() + "/download/reader.apk");
        // A file left from an earlier run is deleted first, so the length check below is only met
        // by a new download.
        apk.delete();
        scrollTo(main, "广告：新闻阅读器").performClick();
        // off Wi-Fi the app asks first
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(App.getStr(R.string.mobel_down_info), shadowOf(ask).getMessage().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the dialog's click handler start the download service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.lordenor.wxrd.download.DownSerivce.class.getName(), service.getComponent().getClassName());
        // Cleared so that the only activity started from here on is the install screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The service is driven by hand with flags 0 and startId 1. Robolectric does not run the
        // service that the app started.
        Robolectric.buildService(com.lordenor.wxrd.download.DownSerivce.class, service).create().startCommand(0, 1);
        waitFor("the install to start", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && android.content.Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the final APK path, and the check that follows shows that
        // the full 40000 bytes were saved there.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals(40000, apk.length());
        // No temporary file is left once the download completes.
        assertFalse(com.lordenor.wxrd.download.DownManager.getTempFile(backend.url() + "/download/reader.apk").exists());
        // The download report uses event=down and the id of the app ad, 62.
        waitFor("the download report", () -> log(backend).stream().anyMatch(l -> l.startsWith("/api/ad_collect") && l.contains("event=down") && l.contains("value=62")));
    }

    @Test
    public void declinedOrMissingDownloadShowsNoInstall() throws Exception {
        freeSpace();
        MainActivity main = launch();
        waitForOwnAds(main);
        scrollTo(main, "广告：新闻阅读器").performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // Declining starts no download service at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // a package the server does not have: the download ends without an install
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The app is built directly, with id 99, so the failing case does not need a second ad
        // row.
        com.lordenor.wxrd.bean.SpreadApp app = new com.lordenor.wxrd.bean.SpreadApp("不存在", backend.url() + "/download/gone.apk");
        app.id = 99;
        Intent service = new Intent(RuntimeEnvironment.getApplication(), com.lordenor.wxrd.download.DownSerivce.class).putExtra("app", app);
        Robolectric.buildService(com.lordenor.wxrd.download.DownSerivce.class, service).create().startCommand(0, 1);
        // Both conditions are needed: the entry for id 99 appears only once the service has taken
        // the request, and the test then waits for its status to reach 2.
        waitFor("the download to end", () -> com.lordenor.wxrd.download.DownSerivce.downInfos.get(99) != null
                && com.lordenor.wxrd.download.DownSerivce.downInfos.get(99).request.getStatus() == 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(com.lordenor.wxrd.download.DownManager.getApkFile(app.url).exists());
    }

    /** The shown list row that shows the text, or null. */
    static View rowWith(Activity activity, String text) {
        // Only laid-out children of shown lists are searched, so the row returned can be clicked.
        java.util.List<android.widget.AbsListView> lists = new java.util.ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (android.widget.AbsListView list : lists) {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (visibleText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first and in pre-order. An AbsListView is also a ViewGroup, so lists nested inside
     * lists are collected too.
     */
    static void collectLists(View view, java.util.List<android.widget.AbsListView> into) {
        if (view instanceof android.widget.AbsListView) into.add((android.widget.AbsListView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void videoTabLoadsTheVideoAds() throws Exception {
        MainActivity main = launch();
        ViewGroup tabs = main.findViewById(R.id.th_home_tab);
        // Child 1 of the tab bar is the second tab, the video tab.
        tabs.getChildAt(1).performClick();
        // the video tab's own ads come from the video endpoint, the home tab's from the article one
        waitFor("the video ads", () -> log(backend).stream().anyMatch(l -> l.startsWith("/v6/ad/video.json")));
    }

    @Test
    public void pushSwitchInSettingsTurnsPushOffAndOn() throws Exception {
        // The same intent is used to build both screens, and each click flips the switch once, so
        // the pair goes off and then on.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("class", SettingFragment.class.getName());
        ActivityController<MoreActivity> off = Robolectric.buildActivity(MoreActivity.class, settings).setup();
        off.get().findViewById(R.id.rl_message_push).performClick();
        // The screen is taken through pause, stop and destroy before the wait, so anything done on
        // leaving the screen has run.
        off.pause().stop().destroy();
        waitFor("push to be off", () -> !pushEnabled());
        ActivityController<MoreActivity> on = Robolectric.buildActivity(MoreActivity.class, settings).setup();
        on.get().findViewById(R.id.rl_message_push).performClick();
        on.pause().stop().destroy();
        waitFor("push to be on again", DownloadPushJobsTest::pushEnabled);
    }

    /**
     * Reads PushAgent's private "enabled" flag. Unboxing fails if the field is null.
     */
    static boolean pushEnabled() throws Exception {
        Field f = PushAgent.class.getDeclaredField("enabled");
        f.setAccessible(true);
        return (Boolean) f.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
    }

    // ---- deep links and wake-ups ----

    @Test
    public void viewLinksOpenThePageOrArticleTheyName() throws Exception {
        // a launcher shortcut or another app may start both
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (Class<?> screen : new Class<?>[]{MoreActivity.class, WebViewActivity.class}) {
            // Both screens must be exported in the manifest, or no launcher shortcut or other app
            // could start them.
            assertTrue(screen.getName(), pm.getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), screen), 0).exported);
        }
        // appendQueryParameter encodes the backend URL, so the link's own query stays intact.
        android.net.Uri page = android.net.Uri.parse("wkd://page/open").buildUpon()
                .appendQueryParameter("type", "0").appendQueryParameter("content", backend.url() + "/exchange/lists").build();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(Intent.ACTION_VIEW, page).setClass(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();
        waitFor("the linked page", () -> String.valueOf(loadedUrl(more)).endsWith("/exchange/lists"));

        String article = "{\"id\":\"5005\",\"title\":\"要闻：第5条新闻\",\"url\":\"" + backend.url() + "/article/5005.html\"}";
        // The article JSON travels in the "content" query parameter, encoded the same way.
        android.net.Uri byContent = android.net.Uri.parse("wkd://article/open").buildUpon().appendQueryParameter("content", article).build();
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, byContent).setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
        waitFor("the linked article", () -> String.valueOf(loadedUrl(reader)).endsWith("/article/5005.html"));

        android.net.Uri byPath = android.net.Uri.parse("wkd://article/article/5006.html?id=5006&title=x");
        WebViewActivity reader2 = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, byPath).setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
        // The path and query of the link are joined to the backend address. startsWith allows
        // anything the reader adds after them.
        waitFor("the article named by its path", () -> String.valueOf(loadedUrl(reader2)).startsWith(backend.url() + "/article/5006.html?id=5006"));
    }

    @Test
    public void viewLinkWithoutTypeOrContentClosesAtOnce() throws Exception {
        // The links lack both type and content, then content only, then type only. Each must
        // finish during setup.
        for (String link : new String[]{"wkd://page/open", "wkd://page/open?type=0", "wkd://page/open?content=x"}) {
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
                    .setClass(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();
            assertTrue(link, more.isFinishing());
        }
    }

    @Test
    public void openInstallWakeUpOpensItsArticle() throws Exception {
        String wakeUp = "{\"article\":{\"id\":\"5007\",\"title\":\"要闻：第7条新闻\",\"url\":\"" + backend.url() + "/article/5007.html\"}}";
        // a cold start: the main screen opens the article once it is shown
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.b(new AppData(null, wakeUp), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the article as a parcelable "item" extra, checked here by its id.
        assertEquals("5007", ((com.lordenor.wxrd.bean.Article) reader.getParcelableExtra("item")).id);
        // the app running: the splash hands the article to the reader itself
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cleared so that the intent read next is the one started by this second splash.
        shadowOf(again).clearNextStartedActivities();
        again.b(new AppData(null, wakeUp), null);
        Intent direct = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), direct.getComponent().getClassName());
        // Once the splash has handed the article on, it finishes itself.
        assertTrue(again.isFinishing());
    }

    @Test
    public void wakeUpWithoutArticleOnlyStartsTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.b(new AppData(null, "not json"), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Passes when nothing is started, or when the started intent is not for the reader. An
        // intent without a component counts as not for the reader.
        assertTrue(String.valueOf(next), next == null || !WebViewActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
    }

    /**
     * Acts as a tap on a notification: the custom JSON is given to the click handler that
     * PushAgent holds, called directly.
     */
    private void push(String custom) throws Exception {
        UMessage msg = new UMessage();
        msg.custom = custom;
        Field f = PushAgent.class.getDeclaredField("notificationClickHandler");
        f.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) f.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
        // Fails unless the app registered its own UmengNotificationHandler with PushAgent.
        assertTrue(handler instanceof UmengNotificationHandler);
        handler.dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
    }

    // ---- helpers ----

    /** What the server has been asked so far. */
    static java.util.List<String> log(backend.Backend b) {
        // Copied, so the caller's stream runs over a snapshot instead of the list that the backend
        // keeps adding to.
        return new java.util.ArrayList<>(b.log);
    }

    static String quote(String s) {
        // Backslashes are escaped before quotes. Otherwise the backslashes added for quotes would
        // be doubled. For example, a"b becomes "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Intent nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with a message when nothing was started, instead of a null pointer in the caller.
        assertNotNull("an activity was started", i);
        return i;
    }

    static String loadedUrl(Activity activity) {
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // Null when the screen has no WebView. String.valueOf then gives "null", so a wait on the
        // URL keeps waiting.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    static <T> T find(View view, Class<T> type) {
        // The search is depth-first and in pre-order, and the view itself counts. The first match
        // found is returned.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static com.google.gson.JsonObject storeData(backend.Backend b) throws Exception {
        // The store's private "data" object is returned itself, so a change such as the one in
        // launch alters what the backend serves.
        Object store = WebPagesJobsTest.storeOf(b);
        Field data = store.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return (com.google.gson.JsonObject) data.get(store);
    }

    static String historyTitle(String id) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only history rows with a=-1 and the given id are matched. try-with-resources closes the
        // cursor, and a null cursor gives null.
        try (Cursor c = resolver.query(MyTable.CONTENT_URI_HOTSPOT, new String[]{"title"}, "a=? and id=?", new String[]{"-1", id}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
