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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J06: read an article in the reader (WebViewActivity + ArticleDetailFragmentNew).
 */
public class ReaderArticleTest extends ReaderTestBase {

    @Test
    public void readsAnArticleFromTheHomeList() throws Exception {
        login();
        JsonObject fav = new JsonObject();
        fav.addProperty("uid", "10001");
        fav.addProperty("id", "5001");
        store().insert("favorites", fav);

        WebViewActivity reader = openFromHome("要闻：第1条新闻");
        // the page comes from the stand-in, with the user and the font size
        String url = shadowOf(web(reader)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "/article/5001.html?uid=10001&token="));
        assertTrue(url, url.contains("&islogin=1&fontSize="));
        // the toolbar from article_data: two comments, collected
        waitFor("the comment count", () -> "2".equals(((TextView) reader.findViewById(R.id.tv_comment_count)).getText().toString()));
        assertTrue(reader.findViewById(R.id.iv_collect).isSelected());
        assertTrue(request("article_data"), request("article_data").contains("id=5001") && request("article_data").contains("from=home"));

        // a tap on one of the page's images opens the pager on it
        pageLoaded(web(reader));
        pageCalls(web(reader), "onImgClick", "{\"urls\":[\"" + backend.url() + "/img/a.png\",\"" + backend.url() + "/img/b.png\"],\"pos\":1}", null);
        Intent pager = next(reader, MoreActivity.class);
        assertEquals(ShowWebImageFragment.class.getName(), pager.getStringExtra("class"));
        assertEquals(Arrays.asList(backend.url() + "/img/a.png", backend.url() + "/img/b.png"), Arrays.asList(pager.getStringArrayExtra("urls")));
        assertEquals(1, pager.getIntExtra("position", 0));

        // back closes the reader and reports the time of this read (with the read id article_data gave)
        reader.findViewById(R.id.iv_back).performClick();
        assertTrue(reader.isFinishing());
        destroyReader();
        waitFor("article_count_time", () -> requests("article_count_time") == 1);
        assertTrue(request("article_count_time"), request("article_count_time").matches(".*\\brid=1\\d{5}\\b.*") && request("article_count_time").contains("id=5001"));
    }

    @Test
    public void aLinkWhoseArticleDoesNotParseClosesTheReader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setData(Uri.parse("wkd://app/article?content=" + Uri.encode("{not an article")));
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
        pass(2);
        assertEquals(2, requests("article_data"));
        assertEquals(0f, reader.findViewById(R.id.tv_comment_count).getAlpha(), 0f);
        assertFalse(reader.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void pageBridgeMessagesReachTheirHandlers() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        SSWebViewHolder h = new SSWebViewHolder(reader);
        pageLoaded(web(reader));

        pageCalls(web(reader), "islogin", null, "cb1");
        assertTrue(shadowOf(web(reader)).getLastLoadedUrl(), h.answered("cb1", "1"));

        pageCalls(web(reader), "likeInterace", "{\"action\":1,\"article_id\":\"5001\",\"id\":33}", "cb2");
        waitFor("the like", () -> h.answered("cb2", "33"));
        assertEquals(1, store().find("articles", "id", "5001").get("likes").getAsInt());

        pageCalls(web(reader), "attentionAccount", "{\"action\":1,\"account_id\":\"701\"}", "cb3");
        waitFor("the subscription", () -> h.answered("cb3", "701"));
        assertEquals(1, store().where("subscriptions", "uid", "10001").size());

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
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // an unknown handler name reaches nothing
        pageCalls(web(reader), "noSuchHandler", "{}", "cb9");
        assertFalse(h.answered("cb9", ""));
    }

    /** Reads the bridge's answers to the page off the javascript: urls the web view loaded. */
    static class SSWebViewHolder {
        final WebViewActivity reader;

        SSWebViewHolder(WebViewActivity reader) {
            this.reader = reader;
        }

        boolean answered(String callbackId, String data) {
            String url = shadowOf(web(reader)).getLastLoadedUrl();
            return url.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative(")
                    && url.contains("\\\"responseId\\\":\\\"" + callbackId + "\\\"")
                    && url.contains("\\\"responseData\\\":\\\"" + data + "\\\"");
        }
    }
}
