/*
 * Tests how the article reader pays reading rewards, against the local backend whose store and
 * request log ReaderTestBase exposes. Each test sets any config in the store, logs the seed user
 * in (or leaves them logged out), and opens the reader for a stored article. It then drives the
 * coin timer with scroll() and pass() and checks the completenew_article and user_readtime request
 * counts and the user's stored score. The helpers at the end use reflection or a content query to
 * read the fragment's resume time, the ring's progress and the article record's click count.
 */
package com.lordenor.wxrd;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.ArticleDetail;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.ui.ArticleDetailFragmentNew;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading rewards (coin timer, completenew_article, the caps, read-time reporting).
 */
public class ReaderRewardTest extends ReaderTestBase {

    @Test
    public void eachReadingCycleCreditsTheUser() throws Exception {
        // An article_readtime of 3 lets the pass(3) after one scroll finish a rewarded cycle,
        // which keeps the test short.
        config().addProperty("article_readtime", 3);
        login();
        WebViewActivity reader = open("5003");
        // Preference 207 being set is taken as the timer settings having arrived; scrolling before
        // that is not what this test means to check.
        waitFor("the timer settings", () -> PrefernceUtils.getString(207) != null);
        scroll(reader);
        pass(3);
        // The seed user starts with 120 (the tip test below leaves it there), so one 10-point
        // reward gives 130, and n rewards give 120 + 10 * n as checked further down.
        waitFor("the first reward", () -> score("10001") == 130);
        waitFor("the reward shown", () -> dialogText().contains("+10青豆"));
        assertTrue(dialogText(), dialogText().contains("已有130青豆"));
        scroll(reader);
        // Six seconds at three seconds a cycle leave room for a second reward, but the wait asks
        // only for two or more because server replies arrive in their own time.
        pass(6);
        waitFor("more rewards", () -> requests("completenew_article") >= 2);
        waitFor("the server's score", () -> score("10001") == 120 + 10 * requests("completenew_article"));
        // Every rewarded cycle must also be stored as one read_cycles row for this article, so the
        // row count equals the request count.
        assertEquals(requests("completenew_article"), store().where("read_cycles", "id", "5003").size());
        assertTrue(progress(reader) > 0);
    }

    @Test
    public void theFifthOpeningOfAnArticleIsNotTimed() throws Exception {
        // the record's writes run in order (a closing reader's save cannot land after the next opening's)
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.immediate());
        config().addProperty("article_readtime", 3);
        login();
        // Each of the four openings is closed with finish() and destroyReader(), and the loop
        // waits until click_times equals the opening number, so the fifth opening finds four
        // recorded clicks.
        for (int i = 1; i <= 4; i++) {
            // A copy is needed because the lambda can only capture an effectively final variable,
            // and i changes.
            int opened = i;
            open("5004");
            waitFor("the record of the opening", () -> clicks("5004") == opened);
            reader.get().finish();
            destroyReader();
        }
        // Taken as a baseline so the final check counts only what the fifth opening reports.
        int rewarded = requests("completenew_article");
        WebViewActivity reader = open("5004");
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleText(notice.getWindow().getDecorView()).contains("同一篇新闻连续点击5次及以上，不再计时"));
        scroll(reader);
        // Seven seconds is more than two three-second cycles, so an unchanged count shows the
        // fifth opening paid nothing.
        pass(7);
        assertEquals(rewarded, requests("completenew_article"));
    }

    @Test
    public void aLoggedOutReaderSeesTheTimerThatAsksForLogIn() throws Exception {
        // There is no login() call, and clean() in the base class has cleared the user info, so
        // the reader opens logged out.
        WebViewActivity reader = open("5003");
        assertTrue(visibleText(reader).contains("登录即可获得阅读青豆"));
        waitFor("the timer settings", () -> PrefernceUtils.getString(207) != null);
        pass(4);
        // Even logged out, the ring still moves; 20 after four seconds is the lower bound the test
        // accepts.
        assertTrue(String.valueOf(progress(reader)), progress(reader) >= 20);
        // Tapping the income area must open MoreActivity hosting WebViewFragment on the backend's
        // read-reward page for a uid.
        reader.findViewById(R.id.news_income_container).performClick();
        Intent page = next(reader, MoreActivity.class);
        assertEquals(WebViewFragment.class.getName(), page.getStringExtra("class"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(backend.url() + "/user/readreward?uid="));
        assertEquals(0, requests("completenew_article"));
    }

    @Test
    public void onePageCountsAtMostThreeHundredSeconds() throws Exception {
        login();
        WebViewActivity reader = open("5005");
        waitFor("the timer settings", () -> PrefernceUtils.getString(207) != null);
        // At most 70 rounds of a scroll and 5 seconds (350 seconds). The loop stops as soon as any
        // alert dialog shows, and the next line expects it to be the 300-second notice.
        for (int i = 0; i < 70 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            scroll(reader);
            pass(5);
        }
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleText(notice.getWindow().getDecorView()).contains("同一页面的阅读有效时长最多为300s"));
        // the reports sent before the notice reach the server in their own time
        waitFor("a reward per cycle", () -> requests("completenew_article") >= 9 && score("10001") == 120 + 10 * requests("completenew_article"));
        int cycles = requests("completenew_article");
        // Nine or ten rewarded cycles are accepted for the capped page.
        assertTrue(String.valueOf(cycles), cycles <= 10);
        scroll(reader);
        // Forty more seconds after a scroll must add no request once the page's cap is reached.
        pass(40);
        assertEquals(cycles, requests("completenew_article"));
    }

    @Test
    public void theDaysLastCycleTurnsTheCoinOff() throws Exception {
        config().addProperty("article_readtime", 3);
        // read_reward_times of 1 allows one rewarded cycle, so the first reward is also the last.
        config().addProperty("read_reward_times", 1);
        login();
        WebViewActivity reader = open("5006");
        waitFor("the timer settings", () -> PrefernceUtils.getString(207) != null);
        scroll(reader);
        pass(3);
        waitFor("the reward", () -> dialogText().contains("+10青豆"));
        // Three rounds of 5 seconds span five 3-second cycles, yet the count stays 1 and the score
        // stays 120 + 10.
        for (int i = 0; i < 3; i++) {
            scroll(reader);
            pass(5);
        }
        assertEquals(1, requests("completenew_article"));
        assertEquals(130, score("10001"));
    }

    @Test
    public void readingSecondsGoOutOnceThereIsAMinute() throws Exception {
        login();
        open("5007");
        // Readings are added up across articles: 30 seconds is below the minute, so closing this
        // reader sends nothing, and pass(1) gives a late report the chance to show.
        readFor(30);
        reader.get().finish();
        destroyReader();
        pass(1);
        assertEquals(0, requests("user_readtime"));

        open("5008");
        // 30 + 40 makes 70 seconds, past the minute, so one report goes out; the stored 70 to 72
        // allows for real seconds spent during the test.
        readFor(40);
        reader.get().finish();
        destroyReader();
        waitFor("the report", () -> requests("user_readtime") == 1);
        long seconds = store().find("users", "uid", "10001").get("read_article_second").getAsLong();
        assertTrue(String.valueOf(seconds), seconds >= 70 && seconds <= 72);
    }

    @Test
    public void confirmingTheTipWithoutAChosenScoreOnlyAsksForOne() throws Exception {
        // a tip request, if one is made, reaches the server before the click returns
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.immediate());
        login();
        WebViewActivity reader = open("5001");
        // the article offers no real tip (a single 0; the stand-in always sends 10, 20, 50), so none is chosen
        ArticleDetail detail = (ArticleDetail) get(ArticleDetailFragmentNew.class, fragmentOf(reader), "articleDetail");
        // The scores are replaced before pageLoaded and pageCalls, so the reward dialog is built
        // from this single 0.
        detail.scores = new ArrayList<>(Collections.singletonList(0));
        pageLoaded(web(reader));
        // The page calls the "reward" handler with empty data and callback id cb1, which should
        // show the confirm dialog.
        pageCalls(web(reader), "reward", "", "cb1");
        assertTrue(dialogText(), dialogText().contains("确定"));
        // the user confirms: asked to choose an amount, and no tip goes to the server
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        pass(1);
        assertTrue(toasted("请选择打赏金额"));
        assertEquals(0, requests("user_dashang"));
        // 120 is the seed user's score, unchanged because no tip went through.
        assertEquals(120, score("10001"));
    }

    /** The reader was shown this many seconds ago (the read time is taken from the wall clock). */
    void readFor(int seconds) throws Exception {
        Object fragment = fragmentOf(reader.get());
        // resumeTime holds milliseconds; moving it back makes the reader look shown earlier, e.g.
        // readFor(30) subtracts 30000.
        Field f = ArticleDetailFragmentNew.class.getDeclaredField("resumeTime");
        f.setAccessible(true);
        // seconds * 1000L is done in long arithmetic, and unboxing needs resumeTime to be set, so
        // the reader must already be resumed.
        f.set(fragment, (Long) f.get(fragment) - seconds * 1000L);
    }

    /** The coin ring's progress. */
    static int progress(WebViewActivity reader) throws Exception {
        // Reads CircleProgressBar's private progress field of the coin ring through the base
        // class's get().
        return (Integer) get(CircleProgressBar.class, reader.findViewById(R.id.custom_progress5), "progress");
    }

    /** How often the article was opened, as its record in the app's database says. */
    static int clicks(String articleId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MyTable.CONTENT_URI_ARTICLE_RECORD,
                null, "article_id=?", new String[]{articleId}, null)) {
            // A null cursor or no row for the article gives 0, so an article never opened counts
            // zero clicks.
            return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex("click_times")) : 0;
        }
    }
}
