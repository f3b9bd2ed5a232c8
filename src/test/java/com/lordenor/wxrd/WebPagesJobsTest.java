package com.lordenor.wxrd;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.record.RecordManager;
import com.lordenor.wxrd.record.db.DbTable;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.debug.DebugListFragment;
import com.lordenor.wxrd.ui.debug.DebugOtherFragment;
import com.lordenor.wxrd.util.ExceptionUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.callerio.news.listener.LoginHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages and their bridge, home popups and rating, debug screens, the app's own records.
 */
public class WebPagesJobsTest extends JobTestBase {

    /**
     * Runs before each test so that one test's activities, login state and events do not carry
     * into the next.
     */
    @Before
    public void freshProcess() throws Exception {
        // Finishes every activity an earlier test left open.
        ActivityManager.getInstance().finishAll();
        // a fresh process has asked for no login yet
        java.lang.reflect.Field last = LoginHelper.class.getDeclaredField("lastRequestTime");
        last.setAccessible(true);
        // A null receiver works because the field is static; minus the interval places the last
        // request one full interval before zero.
        last.setLong(null, -LoginHelper.LOGIN_INTERVAL);
        // Drops any sticky PushArticle left on the bus earlier, so a new MainActivity does not
        // receive it.
        com.woodys.core.base.RxBus.getDefault().removeStickyEvent(cn.callerio.news.event.PushArticle.class);
        // Clears the saved user, so tests that never call login run logged out.
        App.clearUserInfo();
        DownloadPushJobsTest.freshAdHelpers();
    }

    // ---- web pages and the bridge ----

    @Test
    public void pageBridgeAnswersLoginStateCopiesGrabsRedEnvelopeAndOpensArticle() throws Exception {
        // Logs in first, so islogin answers 1 and the red envelope is granted.
        login(this);
        Page page = Page.open(this, "/exchange/lists");
        // The callback id cb_1 must come back as responseId, which is how the page matches the
        // answer to its call.
        page.send("islogin", "", "cb_1");
        assertEquals("cb_1", page.lastMessage().get("responseId").getAsString());
        assertEquals("1", page.lastMessage().get("responseData").getAsString());

        page.send("copyText", "abc123", null);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc123", clip.getText().toString());

        // The answer arrives only after a backend round trip, so the test polls the last
        // JavaScript instead of reading it at once.
        page.send("grab_red_envelope", "1", null);
        waitFor("the red envelope's answer", () -> page.lastJs().contains("grab_red_envelope_callback"));
        assertTrue(page.lastJs(), page.lastJs().contains("100"));
        // The score is read from the backend record, so this checks that the grant was stored on
        // the server.
        assertEquals(220, user().get("score").getAsInt());

        // The to_article data is a JSON string of id, title and a url on the backend's article
        // path.
        page.send("to_article", "{\"id\":\"5004\",\"title\":\"要闻：第4条新闻\",\"url\":\"" + backend.url() + "/article/5004.html\"}", null);
        Intent reader = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("account", reader.getStringExtra("article_look_from"));
    }

    @Test
    public void pageBridgeSecondRedEnvelopeAndLoggedOutAnswers() throws Exception {
        // No login here, so islogin must answer 0 and the first grab gets the logged-out answer.
        Page page = Page.open(this, "/user/redpacket");
        page.send("islogin", "", "cb_2");
        assertEquals("cb_2", page.lastMessage().get("responseId").getAsString());
        assertEquals("0", page.lastMessage().get("responseData").getAsString());
        page.send("grab_red_envelope", "1", null);
        waitFor("the logged-out answer", () -> page.lastJs().contains("grab_red_envelope_callback"));
        // After logging in, the first grab pays out and a second grab gets the already-taken text.
        login(this);
        page.send("grab_red_envelope", "1", null);
        waitFor("the first envelope", () -> page.lastJs().contains("100"));
        page.send("grab_red_envelope", "1", null);
        waitFor("the already-taken answer", () -> page.lastJs().contains("红包已领取"));
        // 220 is the same score the one-grab test ends with, so the second grab added nothing.
        assertEquals(220, user().get("score").getAsInt());
        // an unknown handler, a page message without data and an answer to no pending call change nothing
        page.send("no_such_handler", "x", "cb_3");
        page.send("to_article", "", null);
        // This pair repeats what send does, but the queue holds only a response to JAVA_CB_99,
        // which matches no call the app made.
        page.client.shouldOverrideUrlLoading(page.web, "wkd://__QUEUE_MESSAGE__/");
        page.client.shouldOverrideUrlLoading(page.web, "wkd://return/_fetchQueue/" + URLEncoder.encode("[{\"responseId\":\"JAVA_CB_99\",\"responseData\":\"x\"}]", "UTF-8"));
        // Ending in _fetchQueue(); means the app's last script was only a request for the next
        // queue, so none of the three messages produced an answer to the page.
        assertTrue(page.lastJs(), page.lastJs().endsWith("_fetchQueue();"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void pageJumpsToInvitesAddressFeedbackTasksChatSmsAndNewcomerPacket() throws Exception {
        // Opened without logging in, so the first invite jump is expected to go to the login
        // screen.
        Page page = Page.open(this, "/user/redpacket");
        // logged out, the invite page asks for a login first
        page.send("jumpInvite", "", null);
        Intent login = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(com.lordenor.wxrd.activity.LoginByWechatActivity.class.getName(), login.getComponent().getClassName());
        login(this);
        page.send("jumpInvite", "", null);
        assertTrue(shadowOf(page.activity).getNextStartedActivity().getStringExtra("url").startsWith(backend.url() + "/user/invite"));
        // Each pair is a handler name and the simple name of the fragment class that its started
        // screen must carry in the class extra.
        String[][] jumps = {{"bindAddress", "AddAddressFragment"}, {"reward_feedback", "FeedbackFragment"}, {"openTask", "NewSignFragment"}};
        for (String[] jump : jumps) {
            page.send(jump[0], "", null);
            // The leading dot stops a longer class name that merely ends in the same letters from
            // matching.
            assertTrue(jump[0], shadowOf(page.activity).getNextStartedActivity().getStringExtra("class").endsWith("." + jump[1]));
        }
        // The chat address is built from the number passed as data, here 10086.
        page.send("chat_with_qq", "10086", null);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10086", shadowOf(page.activity).getNextStartedActivity().getDataString());
        page.send("sendSMS", "来读新闻", null);
        Intent sms = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("来读新闻", sms.getStringExtra("sms_body"));

        // Setting is_newred to 0 on the backend's user record makes the newcomer packet available.
        user().addProperty("is_newred", 0);
        page.send("receive_new_red", "", null);
        waitFor("the newcomer packet's answer", () -> page.lastJs().contains("receive_new_red_callback"));
        assertEquals(1000, JsonParser.parseString(page.lastMessage().get("data").getAsString()).getAsJsonObject()
                .getAsJsonObject("items").get("score").getAsInt());
        // 1120 less the 1000 granted leaves 120, the same starting score implied by the envelope
        // tests' 100 and 220.
        assertEquals(1120, user().get("score").getAsInt());
        // closeWindow finishes the hosting activity rather than navigating the WebView.
        page.send("closeWindow", "", null);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void pageAsksWhetherAppsAreInstalled() throws Exception {
        Page page = Page.open(this, "/exchange/lists");
        // The app's own package is installed, so the answer is isinstall 1; index is echoed back
        // unchanged.
        page.send("isInstall", "{\"method\":\"onInstall\",\"pkg\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\",\"index\":\"2\"}", null);
        JsonObject installed = page.lastMessage();
        assertEquals("onInstall", installed.get("handlerName").getAsString());
        // Comparing parsed JSON rather than strings lets the app write the keys in any order.
        assertEquals(JsonParser.parseString("{\"isinstall\":\"1\",\"index\":\"2\"}"), JsonParser.parseString(installed.get("data").getAsString()));
        // An unknown package gives isinstall 0 and echoes its own index, 3.
        page.send("isInstall", "{\"method\":\"onInstall\",\"pkg\":\"com.example.none\",\"index\":\"3\"}", null);
        assertEquals(JsonParser.parseString("{\"isinstall\":\"0\",\"index\":\"3\"}"), JsonParser.parseString(page.lastMessage().get("data").getAsString()));
    }

    @Test
    public void timedBrowsingTaskCountsAndReportsItsEnd() throws Exception {
        login(this);
        Page page = Page.open(this, "/exchange/lists");
        // no timer or a non-web address: nothing opens
        page.send("openSourceUrl", "{\"url\":\"ftp://example.invalid/x\",\"task_id\":\"t0\",\"record_time\":\"2\",\"type\":\"0\"}", null);
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        // With a web address and a start value, the task opens in a WebViewFragment, and
        // record_time 2 must come back in the end report.
        page.send("openSourceUrl", "{\"url\":\"" + backend.url() + "/goods/lists\",\"task_id\":\"t7\",\"record_time\":\"2\",\"start\":\"1765000000\",\"type\":\"0\"}", null);
        Intent task = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WebViewFragment.class.getName(), task.getStringExtra("class"));
        // The started intent is built into a real activity, because the timed count runs in that
        // screen.
        MoreActivity timed = Robolectric.buildActivity(MoreActivity.class, task).setup().get();
        waitFor("the task page", () -> String.valueOf(DownloadPushJobsTest.loadedUrl(timed)).endsWith("/goods/lists"));
        waitFor("the task's end to be reported", () -> DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.startsWith("/api/task_record_end") && l.contains("task_id=t7") && l.contains("record_time=2")));
        // Polled, because the reward follows the end report asynchronously.
        waitFor("the task reward", () -> user().get("score").getAsInt() == 130);
        // a later timed task in the same process counts and reports its end too
        page.send("openSourceUrl", "{\"url\":\"" + backend.url() + "/goods/lists\",\"task_id\":\"t8\",\"record_time\":\"2\",\"start\":\"1765000100\",\"type\":\"0\"}", null);
        MoreActivity second = Robolectric.buildActivity(MoreActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        waitFor("the second task page", () -> String.valueOf(DownloadPushJobsTest.loadedUrl(second)).endsWith("/goods/lists"));
        waitFor("the second task's end to be reported", () -> DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.startsWith("/api/task_record_end") && l.contains("task_id=t8")));
    }

    // ---- popups and rating ----

    @Test
    public void thirdLaunchAsksForReviewAndRatingRewardsOnce() throws Exception {
        login(this);
        // Registers two activities that both answer the app's market details intent, so opening
        // the market shows a chooser of two stores.
        for (String store : new String[]{"com.example.store1", "com.example.store2"}) {
            // Each entry gets a package, a class name, application info and a label, so the
            // chooser has something to list and to start.
            android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = store;
            info.activityInfo.name = store + ".Details";
            info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = store;
            info.activityInfo.nonLocalizedLabel = store;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName())), info);
        }
        MainActivity main = null;
        android.app.AlertDialog ask = null;
        // Each pass builds a new MainActivity as one launch; the prompt must appear on the third
        // and on neither of the first two.
        for (int launch = 1; launch <= 3; launch++) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling the main looper lets posted work, such as showing dialogs, run before the
            // dialogs are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            // an earlier launch's screen may show its own dialog later (a popup): the prompt is looked for among all
            ask = null;
            for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (shown instanceof android.app.AlertDialog && shown.isShowing()
                        && App.getStr(R.string.review_app_info).equals(String.valueOf(shadowOf((android.app.AlertDialog) shown).getMessage()))) ask = (android.app.AlertDialog) shown;
            }
            // Only the review prompt has the review_app_info message, which is how it is told
            // apart from other alert dialogs.
            assertEquals("review prompt on launch " + launch, launch == 3, ask != null);
        }
        // Accepting the prompt opens the store chooser that pickSecondStore handles.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickSecondStore();
        // The rating reward raises the backend score to 170.
        waitFor("the rating reward", () -> user().get("score").getAsInt() == 170);
        // rating again (the user centre's rating row) is not rewarded again
        com.lordenor.wxrd.util.PackageUtils.openAppMarket(main);
        pickSecondStore();
        // Waiting for a second review_app request confirms the backend was asked again before the
        // score is checked.
        waitFor("the second rating's answer", () -> DownloadPushJobsTest.log(backend).stream().filter(l -> l.startsWith("/api/review_app")).count() == 2);
        // Still 170, so the second rating was sent but not paid.
        assertEquals(170, user().get("score").getAsInt());
    }

    /**
     * Clicks the second entry of the store chooser and checks that the second store's activity was
     * started. It relies on the two stores registered by
     * thirdLaunchAsksForReviewAndRatingRewardsOnce.
     */
    private static void pickSecondStore() {
        android.app.AlertDialog stores = null;
        // the store chooser, the latest dialog with a list (a launch's popup may have come after it)
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof android.app.AlertDialog && shown.isShowing() && ((android.app.AlertDialog) shown).getListView() != null) stores = (android.app.AlertDialog) shown;
        }
        assertEquals(2, stores.getListView().getAdapter().getCount());
        shadowOf(stores).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents are drained from the application in order, skipping any whose component
        // belongs to another package; the loop also stops at an intent without a component or when
        // the queue is empty.
        while (market != null && market.getComponent() != null && !"com.example.store2".equals(market.getComponent().getPackageName())) {
            market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Null here means the queue ran out before the second store's intent.
        assertNotNull("the picked store opens", market);
    }

    @Test
    public void homeShowsServerPopupAndItsJumpOpensThePage() throws Exception {
        // Not logged in; the popup comes from the backend, so the test polls until a dialog with
        // the iv_activity image exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home popup", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_activity) != null);
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicking the image must start the page set for the popup, here the backend's exchange
        // list, and dismiss the popup.
        popup.findViewById(R.id.iv_activity).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(backend.url() + "/exchange/lists", page.getStringExtra("url"));
        assertFalse(popup.isShowing());
    }

    // ---- debug screens ----

    @Test
    public void debugListOpensScreensAndClearsServerHistory() throws Exception {
        login(this);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The debug list opens through MoreActivity like any fragment screen, and the started
        // intent is then built into an activity.
        MoreActivity.startFragmentActivity(main, DebugListFragment.class, null);
        MoreActivity list = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = DownloadPushJobsTest.find(list.getWindow().getDecorView(), ListView.class);
        String[] names = App.getStringArray(R.array.debug_list);
        // There is one list row per entry of the debug_list string array.
        assertEquals(names.length, rows.getAdapter().getCount());
        // Each of the first three rows opens a screen that must show some text.
        for (int i = 0; i < 3; i++) {
            shadowOf(rows).performItemClick(i);
            MoreActivity screen = Robolectric.buildActivity(MoreActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            assertFalse(names[i], visibleText(screen).isEmpty());
        }
        // The fourth row opens DebugOtherFragment, whose buttons are clicked below.
        shadowOf(rows).performItemClick(3);
        Intent other = shadowOf(list).getNextStartedActivity();
        assertEquals(DebugOtherFragment.class.getName(), other.getStringExtra("class"));
        MoreActivity debug = Robolectric.buildActivity(MoreActivity.class, other).setup().get();

        // Toggling auto test stores DEBUG_STATE_OPEN as true in SP2Util.
        debug.findViewById(R.id.tv_edit_auto_test).performClick();
        assertTrue(cn.callerio.news.utils.SP2Util.getBoolean("DEBUG_STATE_OPEN"));
        debug.findViewById(R.id.tv_clear_history).performClick();
        waitFor("the clear history request", () -> DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.startsWith("/v6/clear/history.json")));
        // Marking a new user sends uid 10001 to the backend and then logs out, so the test waits
        // on the login state and checks the request afterwards.
        debug.findViewById(R.id.tv_new_user).performClick();
        waitFor("the logout after marking a new user", () -> !App.isLogin());
        assertTrue(DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.startsWith("/v6/clear/newuser.json") && l.contains("uid=10001")));
    }

    // ---- the app's own records ----

    @Test
    public void eachStartIsRecordedAndExceptionsAreReported() throws Exception {
        // Counted relative to the rows already present, so the test does not depend on how many
        // starts came before.
        int before = rows(DbTable.OPEN_INFO);
        // Two separate MainActivity starts must add exactly two open rows.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(before + 2, rows(DbTable.OPEN_INFO));
        // a release build sends no reports; a debuggable one (AppConfigReader) does
        ExceptionUtils.setEnabled(false);
        ExceptionUtils.reportError("ResponseParamsError", "Value:off");
        ExceptionUtils.setEnabled(true);
        ExceptionUtils.reportError("ResponseParamsError", "Value:broken");
        ExceptionUtils.reportWarning("SlowPage", "page took long");
        waitFor("the exception reports", () -> DownloadPushJobsTest.log(backend).stream().filter(l -> l.startsWith("/api/exception_record")).count() >= 2);
        assertFalse(DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.contains("Value:off")));
        assertTrue(DownloadPushJobsTest.log(backend).stream().anyMatch(l -> l.startsWith("/api/exception_record") && l.contains("Value:broken")));
        int exceptions = rows(DbTable.EXCEPTION_URI);
        // recordException writes its row at once, so the count is checked without waiting.
        RecordManager.getInstance().recordException(RuntimeEnvironment.getApplication(), 0, new java.io.IOException("read timed out"));
        assertEquals(exceptions + 1, rows(DbTable.EXCEPTION_URI));
        // each request through HttpManager leaves a net row, each tracked event an event row
        String[] report = {"exception_record", "%Value:broken%"};
        waitFor("the report's net row", () -> row(DbTable.NET_URI, "name=? AND param_values LIKE ?", report) != null);
        ContentValues net = row(DbTable.NET_URI, "name=? AND param_values LIKE ?", report);
        assertEquals("post", net.getAsString("method"));
        assertTrue(net.getAsString("url"), net.getAsString("url").startsWith(backend.url() + "/api/exception_record"));
        // Code 1 and a result with success true are what the row stores for the backend's
        // successful answer.
        assertEquals(1, (int) net.getAsInteger("code"));
        assertTrue(net.getAsString("result"), net.getAsString("result").contains("\"success\":true"));
        // Duration is only checked to be non-negative, because its value depends on timing.
        assertTrue(net.getAsLong("duration") >= 0);
        ((ViewGroup) main.findViewById(R.id.th_home_tab)).getChildAt(3).performClick();
        waitFor("the tab's event row", () -> row(DbTable.EVENT_URI, "name=?", "user_show") != null);
        assertEquals(App.getOpenId(), row(DbTable.EVENT_URI, "name=?", "user_show").getAsString("open_id"));
    }

    // ---- helpers ----

    static ContentValues row(android.net.Uri uri, String selection, String... args) {
        // Returns the first matching row as ContentValues, or null when the query gives no cursor
        // or no rows; any further rows are ignored. Try-with-resources closes the cursor on every
        // path.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null)) {
            ContentValues values = new ContentValues();
            if (c == null || !c.moveToFirst()) return null;
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    /**
     * Counts all rows of a table through the content resolver, treating a null cursor as empty.
     */
    static int rows(android.net.Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    /**
     * Fetches the backend's stored record for uid 10001 by calling Store.find reflectively with
     * table, key and value, so assertions see the server's score rather than the app's copy.
     */
    JsonObject user() throws Exception {
        java.lang.reflect.Method m = backend.Store.class.getMethod("find", String.class, String.class, String.class);
        return (JsonObject) m.invoke(storeOf(backend), "users", "uid", "10001");
    }

    /**
     * Reads the private store field of the given backend through reflection.
     */
    static Object storeOf(backend.Backend b) throws Exception {
        java.lang.reflect.Field f = backend.Backend.class.getDeclaredField("store");
        f.setAccessible(true);
        return f.get(b);
    }

    /** Logs in through the backend's phone login and saves the user as LoginHelper does after it. */
    static void login(JobTestBase test) throws Exception {
        // POSTs the phone number and password as a form body to the backend's phone login, reads
        // the whole JSON answer, and saves its items as the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(test.backend.url() + "/api/phone_login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("mobile=13800000000&password=secret1".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        // The \A delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.next();
        }
        JsonObject items = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("items");
        // Saving through LoginHelper gives the app the same stored user a real login would,
        // without any login screen.
        LoginHelper.saveUserInfo(new Gson().fromJson(items, UserInfo.class));
        assertTrue(App.isLogin());
    }

    /** A page of the stand-in in the app's WebViewFragment; the test plays the page's part of the bridge. */
    static class Page {
        final MoreActivity activity;
        final WebView web;
        final WebViewClient client;

        /**
         * Finds the fragment's WebView and the WebViewClient the app set on it; calling
         * onPageFinished by hand runs the app's page-finished work, because the shadow WebView
         * loads no pages itself.
         */
        Page(MoreActivity activity) {
            this.activity = activity;
            web = DownloadPushJobsTest.find(activity.getWindow().getDecorView(), WebView.class);
            client = shadowOf(web).getWebViewClient();
            client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }

        static Page open(JobTestBase test, String path) throws Exception {
            // A bare Activity hosts the start, so no MainActivity is built for page tests.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle args = new Bundle();
            args.putString("url", test.backend.url() + path);
            MoreActivity.startFragmentActivity(host, WebViewFragment.class, args);
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // Waits until the fragment has loaded the address ending in the requested path before
            // the bridge is used.
            waitFor("the page", () -> String.valueOf(DownloadPushJobsTest.loadedUrl(more)).endsWith(path));
            return new Page(more);
        }

        /** The page queues one message and hands the queue over when the bridge fetches it. */
        void send(String handler, String data, String callbackId) throws Exception {
            // The message has handlerName, data and, only when given, callbackId; a null
            // callbackId sends a message that expects no answer.
            JsonObject m = new JsonObject();
            m.addProperty("handlerName", handler);
            m.addProperty("data", data);
            if (callbackId != null) m.addProperty("callbackId", callbackId);
            JsonArray queue = new JsonArray();
            queue.add(m);
            // The first address tells the bridge a message is waiting; the second carries the
            // queue as URL-encoded JSON, such as
            // [{"handlerName":"islogin","data":"","callbackId":"cb_1"}], as the answer to its
            // fetch.
            client.shouldOverrideUrlLoading(web, "wkd://__QUEUE_MESSAGE__/");
            client.shouldOverrideUrlLoading(web, "wkd://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
            // Idling the main looper runs whatever the handler posted, so answers given right away
            // can be read on return.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The message the app last handed the page through _handleMessageFromNative. */
        JsonObject lastMessage() {
            // The script is expected to pass one single-quoted string; the text between the first
            // opening parenthesis and quote and the last closing quote and parenthesis is taken as
            // the JSON literal.
            String js = lastJs();
            String literal = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
            StringBuilder json = new StringBuilder();
            // Each backslash is dropped and the next character kept as it is, so \" becomes " and
            // \\ becomes \; the kept character is never read as an escape itself.
            for (int i = 0; i < literal.length(); i++) {
                char c = literal.charAt(i);
                json.append(c == '\\' ? literal.charAt(++i) : c);
            }
            return JsonParser.parseString(json.toString()).getAsJsonObject();
        }

        /**
         * String.valueOf turns a missing last load into the text null, so contains and endsWith
         * checks fail instead of throwing.
         */
        String lastJs() {
            return String.valueOf(shadowOf(web).getLastLoadedUrl());
        }
    }
}
