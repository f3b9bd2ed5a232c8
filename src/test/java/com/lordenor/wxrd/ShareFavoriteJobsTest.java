/*
 * Robolectric tests for the article share panel, favorites and reading history, driven from the
 * launcher through the main screen the way a user goes. freshStart resets the app's static
 * singletons by reflection before each test, because they would otherwise carry users, listeners
 * and services from one test to the next. Robolectric only records started intents, so next takes
 * intents off the activity's and the application's start queues, and the test builds each activity
 * itself. tap and clickText idle the main looper 600 ms before each click, to get past the app's
 * 500 ms guard against double taps. Results are checked in the backend's store and log, in toasts
 * and in the local content provider tables.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MyFavoriteActivity;
import com.lordenor.wxrd.activity.MyReadedActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.bean.ArticleDetail;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.ui.ArticleDetailFragmentNew;
import com.lordenor.wxrd.ui.ShareActivity;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UserServerUtils;
import com.lordenor.wxrd.widget.TabHost;
import com.lordenor.wxrd.widget.new_calendar.CalendarDay;
import com.lordenor.wxrd.widget.new_calendar.CalendarUtils;
import com.lordenor.wxrd.widget.new_calendar.CalendarView;
import com.squareup.otto.Bus;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.wxapi.WXAction;
import cn.callerio.news.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share an article, favorites, reading history.
 */
public class ShareFavoriteJobsTest extends JobTestBase {

    /** The app's singletons outlive a test in this JVM: they go back to a fresh start's state. */
    @Before
    public void freshStart() throws Exception {
        App.clearUserInfo();
        // Finishes every activity the app's own activity manager tracks, so none from an earlier
        // test keeps receiving events.
        ActivityManager.getInstance().finishAll();
        UserServerUtils.clearInitListeners();
        // Together with the listener reset above, this makes the next start initialize user-server
        // state again.
        UserServerUtils.initialized = false;
        ((Map<?, ?>) field(Bus.class, "handlersByType").get(field(BusProvider.class, "BUS").get(null))).clear();
        // Both API service instances are set to null, so that none created during an earlier test
        // stays in place.
        field(RestApi.class, "mApiService").set(null, null);
        field(RestApi.class, "mApiV2Service").set(null, null);
        ((Map<?, ?>) field(AuthorizeManager.class, "instances").get(AuthorizeManager.get())).clear();
        ((List<?>) field(ToastUtils.class, "shownMessages").get(null)).clear();
        WXAction.getInstance().release();
    }

    /**
     * A reflective accessor. Static fields are read by passing null as the target, as freshStart
     * does.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    // ---- share an article

    @Test
    public void shareArticleToWechatFriendIsRewarded() throws Exception {
        login();
        MainActivity main = startMain();
        // The second item of the hot tab is article 5059; the share and favorite checks below rely
        // on that id.
        WebViewActivity reader = openHotArticle(main, "汽车：第2条");
        // the article's detail holds a comment (the stand-in's article_data sends none, so it is added here)
        ArticleComment comment = new ArticleComment();
        comment.content = "写得真好";
        // The reader's first fragment is expected to be the detail fragment, and its private
        // articleDetail is taken so that a comment can be added to the detail before the share
        // panel opens.
        ArticleDetail detail = (ArticleDetail) field(ArticleDetailFragmentNew.class, "articleDetail").get(reader.getSupportFragmentManager().getFragments().get(0));
        detail.comment = new ArrayList<>(Collections.singletonList(comment));
        ShareActivity share = openShare(reader);
        // the panel's intent crosses to the system whole: parcelled and read back, the detail keeps its comment
        Parcel parcel = Parcel.obtain();
        share.getIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        back.setExtrasClassLoader(ArticleDetail.class.getClassLoader());
        assertEquals("写得真好", ((ArticleDetail) back.getParcelableExtra("SHARE_CONFIG")).comment.get(0).content);
        parcel.recycle();
        String panel = visibleText(share);
        for (String item : new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "更多", "复制链接", "举报", "字体设置"}) {
            assertTrue(item + " in " + panel, panel.contains(item));
        }
        // Tapping the WeChat-friends entry makes the panel start WXEntryActivity, and building
        // that activity from the captured intent plays WeChat's reply.
        clickText(share.getWindow().getDecorView(), "微信好友");
        // WeChat answers through the app's WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity.class, next(share, WXEntryActivity.class)).setup();
        // The toast text is matched exactly, line break included.
        waitFor("the share reward", () -> ShadowToast.showedToast("分享\n+奖励10青豆"));
        assertTrue(share.isFinishing());
        List<JsonObject> stored = sharesOf("5059");
        assertEquals(1, stored.size());
        JsonObject shared = stored.get(0);
        assertEquals("WEIXIN", shared.get("channel").getAsString());
        assertEquals(130, backend.store.find("users", "uid", "10001").get("score").getAsInt());
        // the reward reaches the "mine" tab
        userTab(main, R.id.tv_user_radio);
        waitFor("the new score", () -> visibleText(main).contains("青豆:130"));
    }

    @Test
    public void momentsShareStopsWithinTheIntervalAndAtTheDailyLimit() throws Exception {
        login();
        WebViewActivity reader = openHotArticle(startMain(), "汽车：第2条");
        ShareActivity share = openShare(reader);
        clickText(share.getWindow().getDecorView(), "朋友圈");
        Robolectric.buildActivity(WXEntryActivity.class, next(share, WXEntryActivity.class)).setup();
        waitFor("the moments share", share::isFinishing);
        // A successful moments share leaves one row in the local share-times table, which the
        // interval and daily checks read.
        waitFor("the local share record", () -> shareRecords() == 1);
        // a second one within share_pyq_interval (60 s) is refused before WeChat is asked, in the server's words
        ShareActivity again = openShare(reader);
        clickText(again.getWindow().getDecorView(), "朋友圈");
        waitFor("the interval prompt", () -> ShadowToast.showedToast("分享太频繁了"));
        // The refused panel stays open and the server still holds just one share for the article.
        assertFalse(again.isFinishing());
        assertEquals(1, sharesOf("5059").size());
        // share_pyq_times (3) moments shares today, the last one two minutes ago: the daily limit speaks
        App.getAppResolver().delete(MyTable.CONTENT_URI_SHARE_TIMES, null, null);
        for (String id : new String[]{"5001", "5002", "5003"}) {
            App.getAppResolver().insert(MyTable.CONTENT_URI_SHARE_TIMES, shareRow(id));
        }
        // The panel that stayed open after the interval refusal is used for this attempt.
        clickText(again.getWindow().getDecorView(), "朋友圈");
        waitFor("the daily limit prompt", () -> ShadowToast.showedToast("今天分享次数已满"));
        assertEquals(1, sharesOf("5059").size());
    }

    @Test
    public void copyLinkSystemShareQzoneAndReport() throws Exception {
        // the server's article_share switches turn QQ friends off
        backend.store.data.getAsJsonObject("config").addProperty("article_share",
                "{\"qq_haoyou\":0,\"qq_kongjian\":1,\"weixin_haoyou\":1,\"weixin_pengyou\":1}");
        login();
        WebViewActivity reader = openHotArticle(startMain(), "汽车：第2条");
        // The copied link needs the detail fragment's signature, so the panel is only opened once
        // some detail fragment has one.
        waitFor("the share signature", () -> {
            for (Object f : reader.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArticleDetailFragmentNew && ((ArticleDetailFragmentNew) f).signature != null) return true;
            }
            return false;
        });
        ShareActivity share = openShare(reader);
        assertFalse(visibleText(share).contains("QQ好友"));
        assertTrue(visibleText(share).contains("QQ空间"));
        clickText(share.getWindow().getDecorView(), "复制链接");
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
        // The expected signature is the hex form of Java's String.hashCode of the article id and
        // the uid joined by a colon.
        String signature = Integer.toHexString("5059:10001".hashCode());
        assertEquals(backend.url() + "/article/share?id=5059&signature=" + signature, link);
        assertTrue(ShadowToast.showedToast("复制成功"));

        share = openShare(reader);
        clickText(share.getWindow().getDecorView(), "更多");
        // "更多" starts a system ACTION_SEND whose text is the article's share text, a space, and
        // the same link that was copied.
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("汽车频道的第2条内容 " + link, send.getStringExtra(Intent.EXTRA_TEXT));

        ShareActivity qzone = openShare(reader);
        clickText(qzone.getWindow().getDecorView(), "QQ空间");
        waitFor("the Qzone share", qzone::isFinishing);
        // Index 0 is the only share stored for article 5059 in this test, and it must carry the
        // QZONE channel.
        assertEquals("QZONE", sharesOf("5059").get(0).get("channel").getAsString());

        // a report answers once; the second one is told it was reported already
        for (String expected : new String[]{"举报成功", "已举报过"}) {
            ShareActivity report = openShare(reader);
            clickText(report.getWindow().getDecorView(), "举报");
            waitFor("the report answer", report::isFinishing);
            assertTrue(expected, ShadowToast.showedToast(expected));
            // On the first pass, the already-reported toast must not have shown yet; on the second
            // pass it must have. The comparison of two booleans checks both passes with one line.
            assertEquals(expected.equals("举报成功"), !ShadowToast.showedToast("已举报过"));
        }
        // Two reports still leave exactly one stored report.
        assertEquals(1, backend.store.rows("reports").size());
    }

    // ---- favorites

    @Test
    public void collectInReaderThenListFavoritesByPage() throws Exception {
        login();
        // Eleven favorites, with ids 5001 to 5011, are stored for the user in advance. Collecting
        // 5059 makes 12: a first page of 10 and a second page of 2. Removing 5059 leaves 11.
        for (int i = 5001; i <= 5011; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", "10001");
            f.addProperty("id", String.valueOf(i));
            backend.store.insert("favorites", f);
        }
        MainActivity main = startMain();
        WebViewActivity reader = openHotArticle(main, "汽车：第2条");
        View collect = reader.findViewById(R.id.iv_collect);
        assertFalse(collect.isSelected());
        tap(collect);
        waitFor("the collected icon", collect::isSelected);
        assertTrue(ShadowToast.showedToast("收藏成功"));
        // after collecting, the share panel offers itself
        next(reader, ShareActivity.class);
        reader.finish();

        tap(userTab(main, R.id.tv_user_collect));
        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class, next(main, MyFavoriteActivity.class)).setup().get();
        // The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
        ListView list = (ListView) ((PullToRefreshListView) favorites.findViewById(R.id.lv_home_list)).getRefreshableView();
        waitFor("the first page", () -> list.getAdapter() != null && articles(list) == 10);
        // newest first: the article just collected leads
        assertTrue(visibleText(favorites).contains("汽车：第2条新闻"));
        // the user flings to the end of the list
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        waitFor("the second page", () -> articles(list) == 12);
        assertTrue(backend.log.toString().contains("/api/user_favorite {page=2"));

        list.setSelection(0);
        // The list goes back to its top, and the looper is idled so the row for 5059 is laid out
        // and found by text.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(favorites.getWindow().getDecorView(), "汽车：第2条新闻");
        Intent open = next(favorites, WebViewActivity.class);
        assertEquals("5059", ((Article) open.getParcelableExtra("item")).id);

        // a long press takes a favorite out of the list and off the server
        View row = findText(list, "汽车：第2条新闻");
        while (row.getParent() != list) row = (View) row.getParent();
        // The long press gets the same 600 ms pause that tap gives a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(row.performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("确定取消收藏这篇文章?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> articles(list) == 11);
        assertFalse(visibleText(favorites).contains("汽车：第2条新闻"));
        assertEquals(11, backend.store.rows("favorites").size());
    }

    @Test
    public void loggedOutUserIsAskedToLogInToCollect() throws Exception {
        MainActivity main = startMain();
        WebViewActivity reader = openHotArticle(main, "汽车：第2条");
        tap(reader.findViewById(R.id.iv_collect));
        // For a guest, both the collect button and the favorites entry start the WeChat login
        // activity, and no favorite request is made.
        next(reader, LoginByWechatActivity.class);
        tap(userTab(main, R.id.tv_user_collect));
        next(main, LoginByWechatActivity.class);
        assertFalse(backend.log.toString().contains("favorite"));
    }

    @Test
    public void collectingTwiceDropsTheFavorite() throws Exception {
        login();
        WebViewActivity reader = openHotArticle(startMain(), "汽车：第2条");
        View collect = reader.findViewById(R.id.iv_collect);
        tap(collect);
        waitFor("the collected icon", collect::isSelected);
        assertEquals(1, backend.store.rows("favorites").size());
        tap(collect);
        // A second tap on the collect button removes the favorite: the icon is cleared and the
        // server's favorites store is empty again.
        waitFor("the icon to clear", () -> !collect.isSelected());
        assertTrue(ShadowToast.showedToast("已取消收藏"));
        assertEquals(0, backend.store.rows("favorites").size());
    }

    // ---- reading history

    @Test
    public void readHistoryListsTodaysArticles() throws Exception {
        login();
        MainActivity main = startMain();
        openHotArticle(main, "汽车：第2条").finish();
        openHotArticle(main, "汽车：第3条").finish();
        MyReadedActivity history = openHistory(main);
        String shown = visibleText(history);
        assertTrue(shown, shown.contains("共阅读了2篇文章"));
        // The article read last, the third, is listed above the second.
        assertTrue(shown.indexOf("汽车：第3条新闻") < shown.indexOf("汽车：第2条新闻"));
        clickText(history.getWindow().getDecorView(), "汽车：第2条新闻");
        assertEquals("5059", ((Article) next(history, WebViewActivity.class).getParcelableExtra("item")).id);
    }

    @Test
    public void calendarShowsTheChosenDaysReading() throws Exception {
        login();
        MainActivity main = startMain();
        openHotArticle(main, "汽车：第2条").finish();
        // a read of yesterday, kept as the lists keep one
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Noon keeps the date on yesterday even with small clock shifts, and the row is given the
        // same ct and date_info fields that the history lists read.
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        Article old = new Article();
        old.id = "5001";
        old.a = "-1";
        old.title = "要闻：第1条新闻";
        old.is_read = true;
        ContentValues row = old.getContentValues();
        row.put("ct", yesterday.getTimeInMillis());
        row.put("date_info", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()));
        App.getAppResolver().insert(MyTable.CONTENT_URI_HOTSPOT, row);

        MyReadedActivity history = openHistory(main);
        assertTrue(visibleText(history).contains("共阅读了1篇文章"));
        // Yesterday's read is not in today's list before its day is chosen.
        assertFalse(visibleText(history).contains("要闻：第1条新闻"));
        CalendarDay day = new CalendarDay(yesterday.getTimeInMillis());
        ViewPager pager = history.findViewById(R.id.vp_pager);
        // When CalendarUtils.isInRange finds yesterday outside the week that is shown, the
        // previous-page button is tapped once.
        if (!CalendarUtils.isInRange(((CalendarView) pagerChild(pager)).getCalendarDay(), 6, 6, day)) {
            tap(history.findViewById(R.id.tv_last_page));
        }
        CalendarView week = (CalendarView) pagerChild(pager);
        assertTrue(CalendarUtils.isInRange(week.getCalendarDay(), 6, 6, day));
        // Each day column is one seventh of the view's width, with Sunday first. For a Wednesday
        // (DAY_OF_WEEK 4) the factor is 4 − 1 + 0.5 = 3.5, which on a 700 px view gives x = 350,
        // the middle of the fourth column.
        float x = (yesterday.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 0.5f) * week.getWidth() / 7f;
        // Only an ACTION_UP is sent. The test relies on the calendar choosing a day from the up
        // event alone.
        week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, week.getHeight() / 2f, 0));
        waitFor("yesterday's reading", () -> visibleText(history).contains("要闻：第1条新闻"));
        assertTrue(visibleText(history).contains("共阅读了1篇文章"));
        assertFalse(visibleText(history).contains("汽车：第2条新闻"));
    }

    @Test
    public void readingAgainBringsTheArticleToToday() throws Exception {
        login();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Article old = new Article();
        old.id = "5059";
        old.a = "-1";
        old.title = "汽车：第2条新闻";
        old.is_read = true;
        ContentValues row = old.getContentValues();
        row.put("ct", yesterday.getTimeInMillis());
        row.put("date_info", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()));
        // A read row for article 5059 dated yesterday exists before the article is read again
        // today.
        App.getAppResolver().insert(MyTable.CONTENT_URI_HOTSPOT, row);
        MainActivity main = startMain();
        openHotArticle(main, "汽车：第2条").finish();
        MyReadedActivity history = openHistory(main);
        assertTrue(visibleText(history).contains("共阅读了1篇文章"));
        // After reading again, today's list holds it and there is still one read row in total, so
        // the old row was moved, not duplicated.
        assertEquals(1, readRows());
    }

    /** The page the pager shows. */
    private static View pagerChild(ViewPager pager) throws Exception {
        waitFor("the calendar page", () -> pager.getChildCount() > 0 && pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        throw new AssertionError("no calendar page shown");
    }

    @Test
    public void emptyHistoryShowsNothingToClear() throws Exception {
        login();
        MainActivity main = startMain();
        tap(userTab(main, R.id.tv_user_read));
        MyReadedActivity history = Robolectric.buildActivity(MyReadedActivity.class, next(main, MyReadedActivity.class)).setup().get();
        waitFor("the empty history", () -> findText(history.getWindow().getDecorView(), "清空") != null);
        Dialog before = ShadowDialog.getLatestDialog();
        clickText(history.getWindow().getDecorView(), "清空");
        // Clearing an empty history shows no dialog, so the latest dialog is the same object as
        // before the click, even when that is null.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyDeletesOneOnLongPressAndClearsAll() throws Exception {
        login();
        MainActivity main = startMain();
        openHotArticle(main, "汽车：第1条").finish();
        openHotArticle(main, "汽车：第2条").finish();
        openHotArticle(main, "汽车：第3条").finish();
        MyReadedActivity history = openHistory(main);
        ListView list = history.findViewById(R.id.lv_list);
        View row = findText(list, "汽车：第2条新闻");
        while (row.getParent() != list) row = (View) row.getParent();
        int pos = list.getPositionForView(row);
        // The list's long-click listener is called directly with the row's position and id, then
        // the looper is idled so the confirm dialog gets shown.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("确定删除该阅读记录?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the shorter history", () -> visibleText(history).contains("共阅读了2篇文章"));
        assertFalse(visibleText(history).contains("汽车：第2条新闻"));
        // Three reads minus one deleted leave two read rows. Clearing then takes them to zero.
        assertEquals(2, readRows());

        clickText(history.getWindow().getDecorView(), "清空");
        Dialog snack = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(snack.getWindow().getDecorView()).contains("确定清除阅读记录?"));
        // The confirming button of the clear prompt.
        tap(snack.findViewById(R.id.buttonflat));
        waitFor("the cleared history", () -> !visibleText(history).contains("汽车：第"));
        assertEquals(0, readRows());
    }

    /** The "mine" tab's header entry with the given id. */
    private static View userTab(MainActivity main, int id) throws Exception {
        // Child 3 is the "mine" tab. The wait covers the header entries, which only appear once
        // its page is built.
        tap(((TabHost) main.findViewById(R.id.th_home_tab)).getChildAt(3));
        waitFor("the user center", () -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    private MyReadedActivity openHistory(MainActivity main) throws Exception {
        tap(userTab(main, R.id.tv_user_read));
        MyReadedActivity history = Robolectric.buildActivity(MyReadedActivity.class, next(main, MyReadedActivity.class)).setup().get();
        waitFor("the day's reading", () -> visibleText(history).contains("汽车：第"));
        return history;
    }

    private static int readRows() {
        // Counts local rows marked read with "a" set to -1, which the tests above use as the
        // history rows. try-with-resources closes the cursor.
        try (Cursor c = App.getAppResolver().query(MyTable.CONTENT_URI_HOTSPOT, null, "is_read=? and a=?", new String[]{"1", "-1"}, null)) {
            return c.getCount();
        }
    }

    /** The share requests the server stored for the article (the seed's rows are of other articles). */
    private List<JsonObject> sharesOf(String articleId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject row : backend.store.rows("shares")) {
            JsonObject params = row.getAsJsonObject("params");
            if (articleId.equals(params.get("id").getAsString())) out.add(params);
        }
        return out;
    }

    private static int shareRecords() {
        try (Cursor c = App.getAppResolver().query(MyTable.CONTENT_URI_SHARE_TIMES, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** A moments share of the seed user, two minutes ago, as ShareActivity keeps it. */
    private static ContentValues shareRow(String articleId) {
        ContentValues row = new ContentValues();
        row.put("uid", 10001);
        row.put("articleId", articleId);
        // The time is 120 000 ms before now, two minutes: outside the 60 s moments interval, but
        // still today.
        row.put("ut", System.currentTimeMillis() - 120000);
        row.put("name", 1);
        return row;
    }

    /** Rows of the list that show an article (headers and footers left out). */
    private static int articles(ListView list) {
        // For example, an adapter count of 12 with one header and one footer gives 10 articles.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ShareActivity openShare(WebViewActivity reader) throws Exception {
        // The reader's "more" button starts the share panel, which is then built from that intent.
        tap(reader.findViewById(R.id.iv_more));
        return Robolectric.buildActivity(ShareActivity.class, next(reader, ShareActivity.class)).setup().get();
    }

    // ---- helpers

    /** Logs in the seed user through the backend's phone login and stores it as LoginHelper does. */
    private void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/api/phone_login").openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST. Unlike the other
        // test class's login, this version does not assert App.isLogin afterwards.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("mobile=13800000000&password=secret1".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.next();
        }
        JsonObject items = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("items");
        LoginHelper.saveUserInfo(new Gson().fromJson(items, UserInfo.class));
    }

    /** The launcher, past the first-run guide, to the main screen. */
    private MainActivity startMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must reach its first-run guide before the skip button exists. The main screen
        // counts as ready once the home channel shows its first article.
        waitFor("the first-run guide", () -> splash.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SplashGuideFragment);
        tap(splash.findViewById(R.id.tv_skip_ad));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
        waitFor("the home channel's articles", () -> visibleText(main).contains("第1条"));
        return main;
    }

    /** Opens an article from the hot-articles tab (tab 2) of the main screen. */
    private WebViewActivity openHotArticle(MainActivity main, String title) throws Exception {
        TabHost tabs = main.findViewById(R.id.th_home_tab);
        tap(tabs.getChildAt(2));
        waitFor("the hot articles", () -> findText(main.getWindow().getDecorView(), title) != null);
        return openArticle(main, title);
    }

    private WebViewActivity openArticle(Activity from, String title) throws Exception {
        clickText(from.getWindow().getDecorView(), title);
        Intent intent = next(from, WebViewActivity.class);
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // A non-null tag on the comment view is the sign that the article's data has arrived.
        waitFor("the article's data", () -> reader.findViewById(R.id.tv_comment).getTag() != null);
        return reader;
    }

    /** The next activity the app started for the given class (other starts, e.g. permission requests, are passed over). */
    private static Intent next(Activity activity, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        // Starts that lead elsewhere are taken off the queue and dropped while searching, and
        // waitFor repeats the search until a matching start shows up. An alias is matched by its
        // target activity. The one-slot array carries the result out of the lambda.
        waitFor("the start of " + cls.getSimpleName(), () -> {
            for (Intent i; (i = pop(activity)) != null; ) {
                ResolveInfo r = activity.getPackageManager().resolveActivity(i, 0);
                String target = r == null ? null : r.activityInfo.targetActivity != null ? r.activityInfo.targetActivity : r.activityInfo.name;
                if (cls.getName().equals(target)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent pop(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // The activity's own queue is read first, and then the application's, where starts made
        // from the application context land.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the row or button that shows the text (a row of a list or grid is tapped as an item). */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        // Walks up from the matching text. The first ancestor sitting directly in an AdapterView
        // is clicked as an item at its position, falling back to its own listener when the item
        // click is not handled. Otherwise the first ancestor with a click listener is tapped.
        for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                assertTrue(list.performItemClick(row, pos, list.getItemIdAtPosition(pos)) || row.hasOnClickListeners() && row.performClick());
                return;
            }
            if (row.hasOnClickListeners()) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("nothing clickable around " + text);
    }

    /** A tap, a moment after the last one (the app's lists and buttons drop a second tap within 500 ms). */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns false when the view has no listener, so a tap that does nothing
        // fails the test.
        assertTrue(v.performClick());
    }

    private static View findText(View view, String text) {
        // Unlike the exact match in the settings tests, this skips every subtree that is not
        // visible, and it matches any text that contains the given string.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
