/*
 * Robolectric tests for the settings page, the feedback page and the message centre, run against
 * the backend that JobTestBase provides. Each test logs in through that backend or saves a user
 * directly, then opens pages through MoreActivity. Every started activity is built by hand with
 * follow, because Robolectric only records started intents. Assertions read three things: the
 * backend's store and request log, the numbered preference keys, and rows of the app's content
 * provider. Because the logged-in user lives in statics, logOut clears it after every test.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.ui.FeedbackFragment;
import com.lordenor.wxrd.ui.MessageFragment;
import com.lordenor.wxrd.ui.SettingFontFragment;
import com.lordenor.wxrd.ui.SettingFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.debug.DebugListFragment;
import com.lordenor.wxrd.widget.PagerStrip;
import com.lordenor.wxrd.widget.SwitchView;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.callerio.news.listener.LoginHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, messages. */
public class SettingsMessagesJobsTest extends JobTestBase {

    /** The logged-in user is cached in statics that outlive the test; later tests start logged out. */
    @org.junit.After
    public void logOut() {
        App.clearUserInfo();
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through the backend's phone login and saves the user as LoginHelper does after it. */
    static void login(JobTestBase test, String mobile, String password) throws Exception {
        // The form body is joined without URL encoding, so a mobile number or password containing
        // '&' or '=' would reach the server split wrongly.
        HttpURLConnection c = (HttpURLConnection) new URL(test.backend.url() + "/api/phone_login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        // The delimiter "\\A" only matches at the start of input, so next() returns the whole
        // response body as one token. On an empty body it throws instead of returning an empty
        // string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.next();
        }
        // The response must be a JSON object whose "items" member holds the user fields that Gson
        // maps onto UserInfo.
        JsonObject items = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("items");
        LoginHelper.saveUserInfo(new Gson().fromJson(items, UserInfo.class));
        // Checking here makes a login that the app did not accept fail at the login step, not at
        // some later screen.
        assertTrue(App.isLogin());
    }

    /** The requests the backend got so far. */
    static java.util.List<String> log(JobTestBase test) {
        // The copy is taken while holding the log's monitor, so callers can stream over it without
        // meeting entries added during iteration.
        synchronized (test.backend.log) {
            return new java.util.ArrayList<>(test.backend.log);
        }
    }

    /**
     * A plain FragmentActivity serves as the start point, because startFragmentActivity needs an
     * activity to start from. The cast fails if the started activity is not a MoreActivity.
     */
    static MoreActivity openPage(Class<? extends Fragment> page, Bundle args) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreActivity.startFragmentActivity(host, page, args);
        return (MoreActivity) follow(host);
    }

    /**
     * Filled only by follow, keyed by the built activity, so that a test can later drive that
     * activity's lifecycle, as the font step does with pause().resume().
     */
    static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();

    /** Builds the activity the given one started last. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row build
        // two different activities. A failed lookup is turned into an AssertionError so the test
        // fails at this point.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() runs the activity through create, start and resume before the test touches
            // its views.
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            CONTROLLERS.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first non-null fragment of the support manager, which is the hosted page for a
     * MoreActivity. Returns null when there is none.
     */
    static Fragment page(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null) return f;
        }
        return null;
    }

    static String startedPage(Activity from) {
        // Unlike follow, this only peeks, so the intent stays queued. The result is null both when
        // nothing was started and when the start carried no fragment class.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : next.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS);
    }

    static int rows(Uri uri) {
        android.database.Cursor c = App.getAppResolver().query(uri, null, null, null, null);
        // A null cursor is counted as zero rows.
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingsSwitchesFontImageModeCacheAboutAndDebugList() throws Exception {
        MoreActivity settings = openPage(SettingFragment.class, null);
        View root = settings.getWindow().getDecorView();
        SwitchView push = settings.findViewById(R.id.iv_push_message);
        // The push switch starts on. One tap on its row turns it off, while preference keys 0 and
        // 39 then read true, which is the inverted storage the next comment names.
        assertTrue(push.isChecked());
        // push and share-flower switches are stored inverted
        settings.findViewById(R.id.rl_message_push).performClick();
        settings.findViewById(R.id.rl_share_flower).performClick();
        assertFalse(push.isChecked());
        assertTrue(PrefernceUtils.getBoolean(0));
        assertTrue(PrefernceUtils.getBoolean(39));
        assertFalse(PrefernceUtils.getBoolean(43));

        // font size: the third size is stored and the settings row shows it on return
        settings.findViewById(R.id.rl_setting_font).performClick();
        // The font row's click started a MoreActivity for the font page, and follow builds it.
        MoreActivity font = (MoreActivity) follow(settings);
        assertTrue(page(font) instanceof SettingFontFragment);
        android.view.ViewGroup options = font.findViewById(R.id.og_font_size);
        // Child 2 is the third option, and its index, 2, is what is read back from key 10.
        options.getChildAt(2).performClick();
        assertEquals(2, PrefernceUtils.getInt(10, 0));
        font.finish();
        // This works only because openPage built the settings activity through follow, which
        // recorded its controller. On resume the row shows the stored size.
        CONTROLLERS.get(settings).pause().resume();
        String[] sizes = App.getStringArray(R.array.font_size_option);
        assertTrue(visibleText(root).contains(sizes[2]));

        // image mode off Wi-Fi
        settings.findViewById(R.id.rl_setting_not_wifi).performClick();
        // The image-mode row opens an AlertDialog list. Key 132 is read with default 1, so reading
        // 0 proves that tapping item 0 wrote it.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choice.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, PrefernceUtils.getInt(132, 1));
        assertTrue(visibleText(root).contains(App.getStringArray(R.array.setting_not_wifi)[0]));

        // clear cache: the cached articles and files are gone once the prompt is confirmed
        ContentValues row = new ContentValues();
        // The same values are inserted twice and only "a" differs: 6 for the first row, -1 for the
        // second. Clearing is expected to leave just the -1 row, so 2 rows become 1.
        row.put("id", "5001");
        row.put("a", "6");
        row.put("title", "cached");
        row.put("behot_time", 1000L);
        App.getAppResolver().insert(MyTable.CONTENT_URI_HOTSPOT, row);
        row.put("a", "-1");
        App.getAppResolver().insert(MyTable.CONTENT_URI_HOTSPOT, row);
        // An empty file in the preference cache directory serves as the sign that clearing is
        // done. Clearing runs off the test thread, so the test polls for the file's absence.
        File cached = new File(PreferenceManager.cacheDir, "cached.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        assertEquals(2, rows(MyTable.CONTENT_URI_HOTSPOT));
        settings.findViewById(R.id.tv_clear_cache).performClick();
        Dialog snack = ShadowDialog.getLatestDialog();
        // buttonflat is the confirming button of the prompt dialog. Without this click nothing is
        // cleared.
        snack.findViewById(R.id.buttonflat).performClick();
        waitFor("the cache to be cleared", () -> !cached.exists());
        // the read history (a = -1) stays
        assertEquals(1, rows(MyTable.CONTENT_URI_HOTSPOT));

        // about opens the about page of the web host
        settings.findViewById(R.id.rl_setting_item_aboutus).performClick();
        // Consumes the about-page intent, so the debug check below sees only starts that happen
        // after it.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewFragment.class.getName(), about.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals(backend.url() + "/about/about.html", about.getStringExtra("url"));

        // five taps on the push row within a second open the debug list
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.rl_message_push).performClick();
        assertEquals(DebugListFragment.class.getName(), startedPage(settings));
    }

    /**
     * Four taps in a row must not open the debug list. Then the clock moves on 1.5 s before a
     * fifth tap, so five taps that are not all within a second also open nothing.
     */
    @Test
    public void settingsFourQuickTapsOrSlowTapsOpenNoDebugList() throws Exception {
        MoreActivity settings = openPage(SettingFragment.class, null);
        View pushRow = settings.findViewById(R.id.rl_message_push);
        for (int i = 0; i < 4; i++) pushRow.performClick();
        assertNull(startedPage(settings));
        // even number of toggles: push is back on
        assertFalse(PrefernceUtils.getBoolean(0));
        // Robolectric's system clock only moves when told to, so this advance is what puts the
        // fifth tap outside the one-second window.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1500));
        pushRow.performClick();
        assertNull(startedPage(settings));
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackListsConversationSendsTextAndImage() throws Exception {
        // The backend's phone login for these credentials yields uid 10001, which the store
        // queries below use.
        login(this, "13800000000", "secret1");
        MoreActivity feedback = openPage(FeedbackFragment.class, null);
        View root = feedback.getWindow().getDecorView();
        // The page first loads the earlier conversation from the backend. This text must appear
        // before typing, so a late load cannot overwrite the sent message.
        waitFor("the conversation", () -> visibleText(root).contains("已收到，我们会尽快优化"));
        assertTrue(visibleText(root).contains("文章加载有点慢"));

        EditText editor = feedback.findViewById(R.id.et_message_editor);
        editor.setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_message_send).performClick();
        // All three conditions must hold together: a stored row count of 3, an emptied editor and
        // the new text visible in the list.
        waitFor("the sent message", () -> backend.store.where("feedback", "uid", "10001").size() == 3
                && editor.getText().length() == 0 && visibleText(root).contains("希望增加夜间模式"));
        // the first feedback of the day is rewarded
        JsonObject user = backend.store.find("users", "uid", "10001");
        // The same score is checked again after the image send, which shows that a second feedback
        // on the same day earns nothing more.
        assertEquals(130, user.get("score").getAsInt());
        String reward = App.getStr(R.string.review_success, 10);
        // The reward prompt is the latest toast with a custom view, so its view's text is
        // searched; getLatestToast is null until some toast has shown.
        waitFor("the reward prompt", () -> ShadowToast.getLatestToast() != null
                && visibleText(ShadowToast.getLatestToast().getView()).contains(reward));

        // an image picked from the gallery is sent as a file
        File image = new File(feedback.getCacheDir(), "shot.png");
        // A few bytes are written so the picked file exists and has content to upload.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Fragment page = page(feedback);
        // The gallery is skipped: the page's onActivityResult is called directly with request code
        // 1, RESULT_OK and the file's URI, as the picker would return them.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("the image message", () -> backend.store.where("feedback", "uid", "10001").size() == 4);
        // Index 3 is the fourth stored row for the user, the one the image send just added.
        JsonObject sent = backend.store.where("feedback", "uid", "10001").get(3);
        assertEquals(1, sent.get("is_image").getAsInt());
        assertEquals(130, user.get("score").getAsInt());
    }

    @Test
    public void feedbackShorterThanThreeCharactersCannotBeSent() throws Exception {
        login(this, "13800000000", "secret1");
        MoreActivity feedback = openPage(FeedbackFragment.class, null);
        EditText editor = feedback.findViewById(R.id.et_message_editor);
        editor.setText("好");
        // One character keeps the send button disabled, and three characters enable it, so the
        // minimum length lies in between.
        assertFalse(feedback.findViewById(R.id.tv_message_send).isEnabled());
        editor.setText("很好用");
        assertTrue(feedback.findViewById(R.id.tv_message_send).isEnabled());
    }

    @Test
    public void feedbackFromAUserTheServerDoesNotKnowIsRefused() throws Exception {
        // A user is saved locally without logging in, with a uid the backend has no user row for.
        // The send is refused and nothing is stored for that uid.
        UserInfo stranger = new UserInfo();
        stranger.uid = "99999";
        stranger.nickname = "陌生人";
        LoginHelper.saveUserInfo(stranger);
        MoreActivity feedback = openPage(FeedbackFragment.class, null);
        EditText editor = feedback.findViewById(R.id.et_message_editor);
        editor.setText("为什么打不开");
        feedback.findViewById(R.id.tv_message_send).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast(App.getStr(R.string.user_not_exist)));
        assertTrue(backend.store.where("feedback", "uid", "99999").isEmpty());
    }

    // ---------------------------------------------------------------- messages

    /** Taps the list row that shows the text. */
    static void clickRow(View root, String text) {
        // Starting at the matching text, the walk climbs to the first ancestor that has a click
        // listener, which is the row itself. If no ancestor has one, the cast to View fails past
        // the window's root.
        View v = findText(root, text);
        assertNotNull("no row shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View findText(View view, String text) {
        // Requires the whole text to match exactly and searches depth first, so the first match in
        // child order wins. Hidden views are searched too.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row menu the reply list shows over a tapped row. */
    static com.lordenor.wxrd.ui.menu.CommentPopupWindow popup(Fragment replies) throws Exception {
        // Reads the reply list's private popupWindow field. It is only meaningful after a row tap
        // has shown the menu, and a renamed field raises NoSuchFieldException.
        java.lang.reflect.Field f = replies.getClass().getDeclaredField("popupWindow");
        f.setAccessible(true);
        return (com.lordenor.wxrd.ui.menu.CommentPopupWindow) f.get(replies);
    }

    static boolean badged(View strip, String title) {
        android.widget.TextView tab = (android.widget.TextView) findText(strip, title);
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the
        // right-hand badge. A title that no tab shows gives a NullPointerException here.
        return tab.getCompoundDrawables()[2] != null;
    }

    @Test
    public void messageCentreShowsTabsBadgesMarksReadJumpsAndClears() throws Exception {
        login(this, "13800000000", "secret1");
        // Each system message gets a read_by list holding the user's uid before the centre opens,
        // which is why the notices tab is expected without a badge.
        for (JsonObject n : backend.store.rows("system_messages")) {
            com.google.gson.JsonArray readBy = new com.google.gson.JsonArray();
            readBy.add("10001");
            n.add("read_by", readBy);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.th_home_tab);
        // Child 3 of the home tab host is the user-centre tab, where the message entry lives.
        tabs.getChildAt(3).performClick();
        waitFor("the user centre", () -> main.findViewById(R.id.ll_messsage) != null
                && main.findViewById(R.id.ll_messsage).isShown());
        // Waits until the user-centre fragment's messageReadBean, read through ReaderTestBase.get,
        // is non-null. The centre's badges are only asserted after that point.
        waitFor("the unread counts", () -> ReaderTestBase.get(com.lordenor.wxrd.ui.UserCenterFragmentNew.class,
                StartupJobsTest.fragmentOf(main, com.lordenor.wxrd.ui.UserCenterFragmentNew.class), "messageReadBean") != null);
        main.findViewById(R.id.ll_messsage).performClick();
        MoreActivity centre = (MoreActivity) follow(main);
        assertTrue(page(centre) instanceof MessageFragment);
        View root = centre.getWindow().getDecorView();
        waitFor("the messages", () -> visibleText(root).contains("欢迎使用"));
        assertTrue(visibleText(root).contains("新功能上线"));
        // badges: unread messages and replies, the notices are read
        View strip = centre.findViewById(R.id.ps_strip);
        assertTrue(badged(strip, "消息"));
        assertFalse(badged(strip, "通知"));
        assertTrue(badged(strip, "回复"));

        // opening a message marks it read and goes to the home tab
        clickRow(root, "欢迎使用");
        // Opening message 801 sends a read request for that id only. Message 802 is checked not to
        // get its own read request.
        waitFor("the message marked read", () -> log(this).stream().anyMatch(l -> l.startsWith("/v6/user/notification/read.json") && l.contains("id=801")));
        assertFalse(log(this).stream().anyMatch(l -> l.contains("read.json") && l.contains("id=802")));
        assertTrue(centre.isFinishing());
        // the first page of the messages marks the whole tab read on the server
        assertTrue(backend.store.find("notices", "id", "802").has("read_by"));

        // notices tab: a withdraw notice opens the exchange records
        android.support.v4.view.ViewPager pager = centre.findViewById(R.id.vp_pager);
        // Pager index 1 holds the notices and index 2 the replies.
        pager.setCurrentItem(1);
        waitFor("the notices", () -> visibleText(root).contains("提现到账通知"));
        clickRow(root, "提现到账通知");
        assertEquals(com.lordenor.wxrd.ui.ExchangeRecordsFragment.class.getName(), startedPage(centre));

        // replies tab lists the replies to my comments; clearing it clears them on the server
        pager.setCurrentItem(2);
        waitFor("the replies", () -> visibleText(root).contains("同意楼上") && visibleText(root).contains("一起学习"));
        assertTrue(visibleText(root).contains("期待后续"));
        com.lordenor.wxrd.ui.ReplyMessageListFragment replies = null;
        // The reply list is one of the message page's child fragments. If it is absent, replies
        // stays null and the popup calls below fail.
        for (Fragment f : page(centre).getChildFragmentManager().getFragments()) {
            if (f instanceof com.lordenor.wxrd.ui.ReplyMessageListFragment) replies = (com.lordenor.wxrd.ui.ReplyMessageListFragment) f;
        }
        // like a reply, then once more (refused on the phone), report it and answer it
        clickRow(root, "同意楼上");
        // Each menu action below is preceded by its own row tap, which shows the menu again before
        // an item of it is clicked.
        popup(replies).getItemView(R.id.tv_prise).performClick();
        // the phone knows of the like once its answer is in
        waitFor("the like", () -> ShadowToast.showedToast(App.getStr(R.string.add_praise_success)));
        // The server counts one like on comment 9003. The second like is refused on the phone, so
        // the count is still 1 after the answer further down.
        assertEquals(1, backend.store.find("comments", "id", "9003").get("support").getAsInt());
        clickRow(root, "同意楼上");
        popup(replies).getItemView(R.id.tv_prise).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast(App.getStr(R.string.already_review)));
        clickRow(root, "同意楼上");
        popup(replies).getItemView(R.id.tv_report).performClick();
        waitFor("the report", () -> backend.store.where("comment_reports", "id", "9003").size() == 1);
        clickRow(root, "同意楼上");
        popup(replies).getItemView(R.id.tv_reply).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_editor)).setText("谢谢支持");
        answer.findViewById(R.id.tv_ok).performClick();
        // The answer is stored as a reply addressed to uid 10003, the author of the answered
        // reply, with the typed text as its comment content.
        waitFor("the answer", () -> backend.store.where("replies", "to_uid", "10003").stream()
                .anyMatch(r -> r.getAsJsonObject("comment").get("content").getAsString().equals("谢谢支持")));
        assertEquals(1, backend.store.find("comments", "id", "9003").get("support").getAsInt());
        findText(root, "清空").performClick();
        // The clear prompt's confirming button. The test then waits until the server holds no
        // replies addressed to the user.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonflat).performClick();
        waitFor("the replies cleared", () -> backend.store.where("replies", "to_uid", "10001").isEmpty());
        // the clear request carries the current time in seconds, as the list requests do
        String clear = log(this).stream().filter(l -> l.startsWith("/v6/user/notification/clear.json")).findFirst().get();
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("request_time=(\\d+)").matcher(clear);
        // The number after request_time must be within 60 of the current epoch seconds. For
        // example, a gap of 59 passes and a gap of 60 fails.
        assertTrue(clear, time.find() && Math.abs(Long.parseLong(time.group(1)) - System.currentTimeMillis() / 1000) < 60);
        // Clearing replies leaves both rows of the notices store in place.
        assertEquals(2, backend.store.rows("notices").size());
    }

    @Test
    public void messagesPulledDownReloadTheirFirstPage() throws Exception {
        login(this, "13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.th_home_tab)).getChildAt(3).performClick();
        waitFor("the unread counts", () -> main.findViewById(R.id.ll_messsage) != null && ReaderTestBase.get(com.lordenor.wxrd.ui.UserCenterFragmentNew.class,
                StartupJobsTest.fragmentOf(main, com.lordenor.wxrd.ui.UserCenterFragmentNew.class), "messageReadBean") != null);
        main.findViewById(R.id.ll_messsage).performClick();
        MoreActivity centre = (MoreActivity) follow(main);
        View root = centre.getWindow().getDecorView();
        waitFor("the messages", () -> visibleText(root).contains("欢迎使用") && visibleText(root).contains("新功能上线"));
        // pulled down, the only page is asked for again (not a second one) and the pull ends
        View messages = null;
        for (Fragment f : page(centre).getChildFragmentManager().getFragments()) {
            if (f instanceof com.lordenor.wxrd.ui.UserMessageListFragment) messages = f.getView();
        }
        com.lordenor.wxrd.widget.listview.PullToRefreshListView ptr = messages.findViewById(R.id.lv_list);
        // Counts the list requests made before the pull, so that the reload is spotted as the
        // first request past that count.
        long loads = log(this).stream().filter(l -> l.startsWith("/v6/message/notice.json")).count();
        long t = android.os.SystemClock.uptimeMillis();
        // A synthetic drag is sent in four events 20 ms apart: down at y 10, moves to 80 and then
        // 600, and up at 600. The downward travel of 590 px is what triggers the refresh.
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 80, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor("the reload", () -> log(this).stream().filter(l -> l.startsWith("/v6/message/notice.json")).count() > loads);
        String reload = log(this).stream().filter(l -> l.startsWith("/v6/message/notice.json")).skip(loads).findFirst().get();
        // Log entries read as the path, a space and the parameter map. A reload must ask for page
        // 1, not for the next page.
        assertTrue(reload, reload.startsWith("/v6/message/notice.json {page=1,"));
        // The pull's refreshing state has to end once the first page is back, not stay spinning.
        waitFor("the pull to end", () -> !ptr.isRefreshing());
        assertTrue(visibleText(messages).contains("欢迎使用") && visibleText(messages).contains("新功能上线"));
    }

    @Test
    public void messageCentreAsksAGuestToLogIn() throws Exception {
        // Clears any saved user, so the message entry is tapped as a guest.
        App.clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.th_home_tab);
        tabs.getChildAt(3).performClick();
        waitFor("the user centre", () -> main.findViewById(R.id.ll_messsage) != null
                && main.findViewById(R.id.ll_messsage).isShown());
        main.findViewById(R.id.ll_messsage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Either nothing was started, such as when a login prompt shows in place, or the start was
        // for some page other than the message centre.
        assertTrue(next == null || !MessageFragment.class.getName().equals(next.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS)));
        // No request under /v6/message/ reaches the backend for a guest.
        assertFalse(log(this).stream().anyMatch(l -> l.startsWith("/v6/message/")));
    }
}
