/*
 * Robolectric tests that drive the article reader against the base class's local backend. Each
 * test opens a WebViewActivity from the home list, a push intent, a deep link or an article id. It
 * then plays the page's JavaScript bridge messages and checks the loaded URLs, the requests the
 * backend saw, the rows in its store and the intents the reader starts. Tests that need a user
 * call login first, and the assertions expect that user to be uid 10001. Every test that sends
 * bridge messages calls pageLoaded on that web view first.
 */
package com.lordenor.wxrd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.ui.ArticleCommentFragment;
import com.lordenor.wxrd.ui.ShowWebImageFragment;

import android.os.Looper;
import android.widget.GridView;

import com.lordenor.wxrd.bean.ShareViewItem;
import com.lordenor.wxrd.ui.ShareActivity;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import com.google.gson.Gson;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.util.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read an article in the reader (WebViewActivity + ArticleDetailFragmentNew).
 */
public class ReaderArticleTest extends ReaderTestBase {

    @Test
    public void readsAnArticleFromTheHomeList() throws Exception {
        login();
        // A favorite row for uid 10001 and article 5001 makes article_data report the article as
        // collected, which the selected iv_collect checks below.
        JsonObject fav = new JsonObject();
        fav.addProperty("uid", "10001");
        fav.addProperty("id", "5001");
        store().insert("favorites", fav);

        WebViewActivity reader = openFromHome("要闻：第1条新闻");
        // the page comes from the stand-in, with the user and the font size
        String url = shadowOf(web(reader)).getLastLoadedUrl();
        // Only the key of the token is matched, because its value varies between runs; the prefix
        // fixes the backend base, the article path and the user id.
        assertTrue(url, url.startsWith(backend.url() + "/article/5001.html?uid=10001&token="));
        assertTrue(url, url.contains("&islogin=1&fontSize="));
        // the toolbar from article_data: two comments, collected
        waitFor("the comment count", () -> "2".equals(((TextView) reader.findViewById(R.id.tv_comment_count)).getText().toString()));
        assertTrue(reader.findViewById(R.id.iv_collect).isSelected());
        // The request must carry both the article id and from=home, so the place the reader was
        // opened from reaches the server.
        assertTrue(request("article_data"), request("article_data").contains("id=5001") && request("article_data").contains("from=home"));

        // a tap on one of the page's images opens the pager on it
        pageLoaded(web(reader));
        // The payload holds two image URLs and pos 1, so the pager is expected to open on the
        // second image, b.png.
        pageCalls(web(reader), "onImgClick", "{\"urls\":[\"" + backend.url() + "/img/a.png\",\"" + backend.url() + "/img/b.png\"],\"pos\":1}", null);
        Intent pager = next(reader, MoreActivity.class);
        assertEquals(ShowWebImageFragment.class.getName(), pager.getStringExtra("class"));
        assertEquals(Arrays.asList(backend.url() + "/img/a.png", backend.url() + "/img/b.png"), Arrays.asList(pager.getStringArrayExtra("urls")));
        // The default of 0 means a missing extra fails this check instead of passing it.
        assertEquals(1, pager.getIntExtra("position", 0));

        // back closes the reader and reports the time of this read (with the read id article_data gave)
        reader.findViewById(R.id.iv_back).performClick();
        assertTrue(reader.isFinishing());
        // The read-time report is only awaited after the reader is destroyed; exactly one
        // article_count_time request is expected.
        destroyReader();
        waitFor("article_count_time", () -> requests("article_count_time") == 1);
        // rid must be a six-digit number starting with 1: rid=100001 matches, but a five-digit
        // rid=10001 fails the \b boundary.
        assertTrue(request("article_count_time"), request("article_count_time").matches(".*\\brid=1\\d{5}\\b.*") && request("article_count_time").contains("id=5001"));
    }

    @Test
    public void aPushedArticleIsReadWithItsPushToken() throws Exception {
        login();
        // The store's row for 5003 is turned into an Article through a Gson round trip, so the
        // intent carries the backend's own fields; from is set to 11 for this pushed open.
        Article pushed = JsonUtils.fromJson(new Gson().toJson(store().find("articles", "id", "5003")), Article.class);
        pushed.from = 11;
        // as the push handler opens it with the app running
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("isRun", true).putExtra("item", pushed).putExtra("time", System.currentTimeMillis());
        WebViewActivity reader = start(intent);
        // Both conditions must hold: a push_reads row exists and the fragment's private pushToken
        // field, read through get, is set.
        waitFor("the push read's token", () -> store().rows("push_reads").size() == 1
                && get(com.lordenor.wxrd.ui.ArticleDetailFragmentNew.class, fragmentOf(reader), "pushToken") != null);
        // a pushed read is rewarded at once
        waitFor("the reward", () -> score("10001") == 130);
        assertTrue(request("completenew_article"), request("completenew_article").contains("is_video=1"));
        pass(1);
        reader.findViewById(R.id.iv_back).performClick();
        destroyReader();
        // The push_reads row only gains its "end" field once the reader has been closed and
        // destroyed.
        waitFor("the end of the push read", () -> store().rows("push_reads").get(0).has("end"));
    }

    @Test
    public void aLinkWhoseArticleDoesNotParseClosesTheReader() throws Exception {
        // The content parameter is URL-encoded text that is not valid JSON, so no article can be
        // parsed from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setData(Uri.parse("wkd://app/article?content=" + Uri.encode("{not an article")));
        // setup() runs create through resume synchronously, so the reader has already finished and
        // sent no article_data request.
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(reader.isFinishing());
        assertEquals(0, requests("article_data"));
    }

    @Test
    public void articleDataIsAskedTwiceThenTheToolbarStaysEmpty() throws Exception {
        login();
        MainActivity main = home("要闻：第2条新闻");
        // the article goes away on the server while the list still shows it
        store().remove("articles", store().find("articles", "id", "5002"));
        WebViewActivity reader = tap(main, "要闻：第2条新闻");
        waitFor("the retry", () -> requests("article_data") == 2);
        // After two more passes the count is still 2, so exactly one retry happens and no third
        // request follows.
        pass(2);
        assertEquals(2, requests("article_data"));
        // An alpha of 0 means the count view stays hidden; the delta of 0 demands an exact match.
        assertEquals(0f, reader.findViewById(R.id.tv_comment_count).getAlpha(), 0f);
        assertFalse(reader.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void pageBridgeMessagesReachTheirHandlers() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        pageLoaded(web(reader));

        // The callback id cb1 ties the answer to this call; a logged-in user is answered with "1".
        pageCalls(web(reader), "islogin", null, "cb1");
        assertTrue(shadowOf(web(reader)).getLastLoadedUrl(), answered(web(reader), "cb1", "1"));

        // The handler name is used exactly as spelled. The answer echoes id 33 on cb2, and article
        // 5001's likes rise to 1.
        pageCalls(web(reader), "likeInterace", "{\"action\":1,\"article_id\":\"5001\",\"id\":33}", "cb2");
        waitForAnswer(web(reader), "cb2", "33");
        assertEquals(1, store().find("articles", "id", "5001").get("likes").getAsInt());

        pageCalls(web(reader), "attentionAccount", "{\"action\":1,\"account_id\":\"701\"}", "cb3");
        waitForAnswer(web(reader), "cb3", "701");
        assertEquals(1, store().where("subscriptions", "uid", "10001").size());

        // The payload is empty, so the article id on the comments screen comes from the reader's
        // current article.
        pageCalls(web(reader), "openArticleComment", "", null);
        Intent comments = next(reader, MoreActivity.class);
        assertEquals(ArticleCommentFragment.class.getName(), comments.getStringExtra("class"));
        assertEquals("5001", comments.getStringExtra("articleid"));

        pageCalls(web(reader), "toUserInfo", "{\"uid\":\"10002\",\"nickname\":\"读者小王\",\"avatar\":\"\"}", null);
        Intent user = next(reader, UserMainActivity.class);
        assertEquals("10002", user.getStringExtra("uid"));
        assertEquals("读者小王", user.getStringExtra("name"));

        pageCalls(web(reader), "moreArticle", "{\"catid\":\"6\"}", null);
        Intent main = next(reader, MainActivity.class);
        // CLEAR_TOP brings an existing main screen forward instead of stacking a new one over the
        // reader.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // read to earn: rewarded once per article, the page is told the server's answer
        pageCalls(web(reader), "rewardRead", "{}", null);
        // Answers reach the page by loading a javascript: URL, so the alert shows up as the last
        // loaded URL.
        waitForJs("the page's alert", () -> shadowOf(web(reader)).getLastLoadedUrl().contains("showAlert"));
        assertTrue(shadowOf(web(reader)).getLastLoadedUrl().contains("阅读奖励 +10"));
        // The score rises from 120 to 130, matching the +10 in the alert.
        assertEquals(130, score("10001"));
        // A second claim for the same article still reaches article_read (two requests), but the
        // score stays at 130.
        pageCalls(web(reader), "rewardRead", "{}", null);
        waitFor("the second answer", () -> requests("article_read") == 2);
        pass(1);
        assertEquals(130, score("10001"));

        // an unknown handler name reaches nothing
        pageCalls(web(reader), "noSuchHandler", "{}", "cb9");
        pass(1);
        // For an unknown name, the last loaded URL is still the bridge's queue fetch, so no
        // callback answer was loaded after it.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web(reader)).getLastLoadedUrl());
    }

    @Test
    public void anArticleLinkOpensANewReaderThenReplacesTheArticleInPlace() throws Exception {
        // No login here; opening and following links works for a logged-out reader.
        WebViewActivity first = open("5001");
        pageLoaded(web(first));
        pageCalls(web(first), "openArticle", "{\"id\":\"5002\",\"catid\":\"6\",\"title\":\"要闻：第2条新闻\",\"url\":\"/article/5002.html\"}", null);
        // From a top-level reader, openArticle starts a new WebViewActivity; start launches it
        // from the captured intent.
        WebViewActivity second = start(next(first, WebViewActivity.class));
        assertTrue(shadowOf(web(second)).getLastLoadedUrl().startsWith(backend.url() + "/article/5002.html?"));
        waitFor("the second article's data", () -> request("article_data") != null && request("article_data").contains("id=5002"));
        // two levels deep, a further link replaces the article in this reader
        pageLoaded(web(second));
        pageCalls(web(second), "openArticle", "{\"id\":\"5003\",\"catid\":\"6\",\"title\":\"要闻：第3条新闻\",\"url\":\"/article/5003.html\"}", null);
        // The second reader reuses its own web view for 5003 instead of starting another activity.
        waitFor("the third article in place", () -> shadowOf(web(second)).getLastLoadedUrl().startsWith(backend.url() + "/article/5003.html?"));
        waitFor("its data", () -> request("article_data").contains("id=5003"));
        // No started activity confirms that the article was replaced in place.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void theReaderTipsTheAuthorFromThePage() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        pageLoaded(web(reader));
        pageCalls(web(reader), "reward", "", "cb7");
        // the tip dialog offers 10, 20 and 50 with 20 chosen; the user has 120
        assertTrue(dialogText(), dialogText().contains("健康生活") && dialogText().contains("确定"));
        // Confirming keeps the preselected 20, so the score drops from 120 to 100.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("the tip", () -> score("10001") == 100);
        // The page is answered "0" on cb7 once the tip is through.
        waitForAnswer(web(reader), "cb7", "0");
        assertTrue(toasted("打赏成功"));
    }

    @Test
    public void theFontSettingChangesThePagesFontSize() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        // Without a saved setting the page is loaded with font size 18.
        assertTrue(shadowOf(web(reader)).getLastLoadedUrl().endsWith("fontSize=18"));
        pageLoaded(web(reader));
        // the share panel's font item opens the reader's setting dialog
        reader.findViewById(R.id.iv_more).performClick();
        Intent panel = next(reader, ShareActivity.class);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, panel).setup().get();
        GridView grid = share.findViewById(R.id.gv_share);
        // The scan keeps the last index whose enum name is FONT and taps that grid item.
        int font = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("FONT".equals(((ShareViewItem) grid.getAdapter().getItem(i)).getEnumName())) font = i;
        }
        grid.performItemClick(null, font, font);
        assertTrue(share.isFinishing());
        // The main looper is idled so pending main-thread work runs and the reader's font dialog
        // is showing before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText(), dialogText().contains("字体大小"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大").performClick();
        // Picking the large size stores 2 under preference key 10, and the page is sent
        // setFontSize with "22". The quotes are escaped because the JSON message sits inside the
        // javascript: URL string.
        assertEquals(2, PrefernceUtils.getInt(10, 0));
        String js = shadowOf(web(reader)).getLastLoadedUrl();
        assertTrue(js, js.contains("\\\"handlerName\\\":\\\"setFontSize\\\"") && js.contains("\\\"data\\\":\\\"22\\\""));
        // the next article opens in the new size
        reader.finish();
        // The reader is destroyed before the next open, so the new reader takes its size from the
        // saved preference, and its URL ends in fontSize=22.
        destroyReader();
        WebViewActivity next = open("5002");
        assertTrue(shadowOf(web(next)).getLastLoadedUrl().endsWith("fontSize=22"));
    }
}
