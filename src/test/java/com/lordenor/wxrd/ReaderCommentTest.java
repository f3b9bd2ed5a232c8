/*
 * Robolectric tests of the comments screen, a MoreActivity hosting ArticleCommentFragment opened
 * from the reader, and of the CommentDialog. seedComments fills the backend store with twelve
 * top-level comments on article 5010 and five replies under 8003. The helpers flatten the list
 * adapter into strings, find a comment's adapter position, scroll a row into view, locate the
 * bottom comment bar and type into the latest dialog. Tests check paging, expanding replies,
 * posting, replying, liking, reporting and the login guard through those strings and the store's
 * rows.
 */
package com.lordenor.wxrd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.LoginByWechatActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.ui.ArticleCommentFragment;
import com.lordenor.wxrd.ui.dialog.CommentDialog;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article's comments (list, paging, replies, post, reply, like, report).
 */
public class ReaderCommentTest extends ReaderTestBase {

    /** Twelve comments by another reader on article 5010, the newest last; 8003 has five replies. */
    void seedComments() throws Exception {
        // Ids run from 8001 to 8012: "80", a zero pad when i < 10, then i, so i=3 gives "8003" and
        // i=12 gives "8012". Only 8005 gets support 4, and add_time grows with i, so 8012 is the
        // newest.
        for (int i = 1; i <= 12; i++) {
            store().insert("comments", comment("80" + (i < 10 ? "0" : "") + i, "", "第" + i + "条评论内容", i == 5 ? 4 : 0, 1765000000L + i));
        }
        // The replies 8101 to 8105 all hang under 8003, and every one is timed after the top-level
        // comments.
        for (int i = 1; i <= 5; i++) {
            store().insert("comments", comment("810" + i, "8003", "第" + i + "楼回复", 0, 1765000100L + i));
        }
    }

    /**
     * Every seeded comment belongs to article 5010 and to uid 10002, not to the logged-in 10001.
     */
    static JsonObject comment(String id, String parent, String content, int support, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("article_id", "5010");
        c.addProperty("parent_id", parent);
        c.addProperty("uid", "10002");
        c.addProperty("nickname", "读者小王");
        c.addProperty("avatar", "/img/u10002.png");
        c.addProperty("content", content);
        c.addProperty("support", support);
        c.addProperty("add_time", time);
        return c;
    }

    /** The reader's comment icon opens the comments screen (a logged-in user). */
    MoreActivity openComments() throws Exception {
        WebViewActivity reader = open("5010");
        reader.findViewById(R.id.iv_comment).performClick();
        Intent intent = next(reader, MoreActivity.class);
        assertEquals(ArticleCommentFragment.class.getName(), intent.getStringExtra("class"));
        MoreActivity screen = more(intent);
        // Polling until at least one row exists; the adapter fills only after the first page
        // answer.
        waitFor("the comments", () -> rows(screen).size() > 0);
        return screen;
    }

    static ListView list(MoreActivity screen) {
        // PullToRefreshListView wraps the real ListView, which getRefreshableView returns; the
        // adapter lives on that inner list.
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_articlecomment)).getRefreshableView();
    }

    /** The list's rows: a section's title, or a comment's content (replies as "floor:content"). */
    static List<String> rows(MoreActivity screen) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list(screen).getAdapter();
        // Before the first load there is no adapter, and the result is then an empty list.
        if (adapter == null) return out;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (!(o instanceof ArticleComment)) continue;
            ArticleComment c = (ArticleComment) o;
            // The branch order matters. Section titles come first, non-bottom header items are
            // skipped, and bottom items give their bare content. Every other item is a reply,
            // written as floor:content with "+" when it carries a load-more link, e.g. "2:第2楼回复+".
            if (c.title != null) out.add(c.title);
            else if (c.isHeader && !c.isBottom) continue;
            else if (c.isBottom) out.add(c.content);
            else out.add(c.floor + ":" + c.content + (c.isLoad ? "+" : ""));
        }
        return out;
    }

    /** The shown view of the list's row at this adapter position. */
    static View row(MoreActivity screen, int position) {
        ListView list = list(screen);
        // setSelection scrolls the position into view, and idling 100 ms lets the list lay out its
        // children. The child index is the adapter position minus the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static int position(MoreActivity screen, String content) {
        ListAdapter adapter = list(screen).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Only bottom items or items with a parent can match, so a header with the same
            // content is never returned; the first match wins.
            if (o instanceof ArticleComment && content.equals(((ArticleComment) o).content) && (((ArticleComment) o).isBottom || ((ArticleComment) o).parent != null)) return i;
        }
        // A missing row fails with the current rows in the message.
        throw new AssertionError("no row " + content + " in " + rows(screen));
    }

    /** The bar under the list (the rows have views of the same id). */
    static View commentBar(MoreActivity screen) {
        // Rows contain views with the rl_comment_layout id as well, so only the container's direct
        // children are searched.
        android.view.ViewGroup container = screen.findViewById(R.id.rl_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getId() == R.id.rl_comment_layout) return container.getChildAt(i);
        }
        throw new AssertionError("no comment bar");
    }

    static CommentDialog typeComment(String text) {
        // The cast fails if the latest dialog is not a CommentDialog, and the dialog must still be
        // showing before text is typed.
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_editor)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void listsHotAndNewCommentsPageByPageAndExpandsReplies() throws Exception {
        seedComments();
        login();
        MoreActivity screen = openComments();
        List<String> first = rows(screen);
        // The first page shows the hot section with 8005 (the only comment with support), then the
        // new section starting from the newest, 8012.
        assertEquals("热门评论", first.get(0));
        assertEquals("第5条评论内容", first.get(1));
        assertEquals("最新评论", first.get(2));
        assertEquals("第12条评论内容", first.get(3));
        // The first page ends between comments 3 and 2.
        assertTrue(first.toString(), first.contains("第3条评论内容") && !first.contains("第2条评论内容"));
        // 8003 shows floors 1, 2 (with "more") and 5
        int at = first.indexOf("第3条评论内容");
        // Of 8003's five replies, floors 1, 2 and 5 are shown, and floor 2 carries the "+"
        // load-more marker.
        assertEquals(java.util.Arrays.asList("1:第1楼回复", "2:第2楼回复+", "5:第5楼回复"), first.subList(at + 1, at + 4));
        assertTrue(visibleText(screen).contains("第12条评论内容"));

        // to the end of the list: the next page
        ListView list = list(screen);
        waitFor("the second page", () -> {
            // Each poll scrolls another 400 pixels until the second page with comment 1 arrives.
            list.scrollListBy(400);
            return rows(screen).contains("第1条评论内容");
        });
        // The second page is asked for with last_id, and exactly two comment requests are sent.
        assertTrue(request("article_comment"), request("article_comment").contains("last_id="));
        assertEquals(2, requests("article_comment"));

        // the "more" row under floor 2 loads all five replies
        View more = row(screen, position(screen, "第2楼回复"));
        // The reply row is scrolled into view first, because only laid-out rows have a view to
        // click.
        more.findViewById(R.id.ll_load).performClick();
        waitFor("all replies", () -> rows(screen).contains("3:第3楼回复") && rows(screen).contains("4:第4楼回复"));
        List<String> expanded = rows(screen);
        int at2 = expanded.indexOf("第3条评论内容");
        // After the load, all five floors follow their parent in order.
        assertEquals(java.util.Arrays.asList("1:第1楼回复", "2:第2楼回复", "3:第3楼回复", "4:第4楼回复", "5:第5楼回复"), expanded.subList(at2 + 1, at2 + 6));
    }

    /**
     * Three of 8003's six replies are deleted after the list was shown: "more" on floor 2 loads the three left, the
     * last with "more" again; tapping that one shows the three once and leaves the other comments as they were.
     */
    @Test
    public void moreRepliesTappedOnTheLastLoadedReplyReplacesOnlyThatCommentsReplies() throws Exception {
        seedComments();
        // A sixth reply, 8106, gives 8003 six replies.
        store().insert("comments", comment("8106", "8003", "第6楼回复", 0, 1765000106L));
        login();
        MoreActivity screen = openComments();
        // The second page is loaded first, so the later comparison covers the whole list.
        waitFor("the second page", () -> {
            list(screen).scrollListBy(400);
            return rows(screen).contains("第1条评论内容");
        });
        // Deleting 8103 to 8105 after the list is shown leaves only 8101, 8102 and 8106 on the
        // server.
        for (String id : new String[]{"8103", "8104", "8105"}) store().remove("comments", store().find("comments", "id", id));
        row(screen, position(screen, "第2楼回复")).findViewById(R.id.ll_load).performClick();
        // The load returns the three left; 8106 is numbered floor 3 and is marked "+" again.
        waitFor("the replies left", () -> rows(screen).contains("3:第6楼回复+"));
        List<String> loaded = rows(screen);
        row(screen, position(screen, "第6楼回复")).findViewById(R.id.ll_load).performClick();
        waitFor("the second load", () -> requests("article_replycomment") == 2 && !rows(screen).contains("3:第6楼回复+"));
        // The expected list is the earlier one with just that marker removed, so the second load
        // replaces 8003's replies rather than adding duplicates.
        loaded.set(loaded.indexOf("3:第6楼回复+"), "3:第6楼回复");
        assertEquals(loaded, rows(screen));
    }

    @Test
    public void anEmptyCommentIsRefusedByTheDialog() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        reader.findViewById(R.id.tv_comment).performClick();
        // An empty text is refused with a toast, and the dialog stays open.
        CommentDialog dialog = typeComment("");
        assertTrue(toasted("评论内容需包含中文"));
        assertTrue(dialog.isShowing());
        // "ok!" contains no Chinese, so it is refused as well, and no post_comment request is ever
        // sent.
        typeComment("ok!");
        pass(1);
        assertEquals(0, requests("post_comment"));
    }

    @Test
    public void aCommentAndAReplyAreStoredAndListed() throws Exception {
        seedComments();
        login();
        MoreActivity screen = openComments();
        commentBar(screen).performClick();
        typeComment("这篇文章写得真好");
        waitFor("the new comment", () -> rows(screen).contains("这篇文章写得真好"));
        assertEquals(1, store().where("comments", "content", "这篇文章写得真好").size());
        JsonObject mine = store().where("comments", "content", "这篇文章写得真好").get(0);
        // A top-level comment is stored with an empty parent_id and the logged-in uid.
        assertEquals("", mine.get("parent_id").getAsString());
        assertEquals("10001", mine.get("uid").getAsString());
        // The new comment is listed directly under the new-comments title.
        assertEquals("最新评论", rows(screen).get(rows(screen).indexOf("这篇文章写得真好") - 1));

        // a reply to another reader's comment goes under it and shows after the list reloads
        row(screen, position(screen, "第12条评论内容")).findViewById(R.id.iv_comment_reply).performClick();
        typeComment("同意楼上的看法");
        waitFor("the reply stored", () -> store().where("comments", "content", "同意楼上的看法").size() == 1);
        // The reply is stored with the parent comment 8012 as its parent_id.
        assertEquals("8012", store().where("comments", "content", "同意楼上的看法").get(0).get("parent_id").getAsString());
        waitFor("the reply listed", () -> rows(screen).contains("1:同意楼上的看法"));
        // After the reload the reply is shown as floor 1 right under its parent.
        assertEquals("第12条评论内容", rows(screen).get(rows(screen).indexOf("1:同意楼上的看法") - 1));
    }

    @Test
    public void theFirstCommentOnAnArticleWithoutCommentsCanBeRepliedTo() throws Exception {
        login();
        WebViewActivity reader = open("5010");
        reader.findViewById(R.id.iv_comment).performClick();
        MoreActivity screen = more(next(reader, MoreActivity.class));
        // no comments yet: the first page fails (the stand-in answers code 5) and the comment bar stays
        waitFor("the first page's answer", () -> visibleText(screen).contains(App.getStr(R.string.repeat_try)));
        commentBar(screen).performClick();
        CommentDialog posted = typeComment("沙发，第一个评论");
        waitFor("the new comment", () -> rows(screen).contains("沙发，第一个评论"));
        row(screen, position(screen, "沙发，第一个评论")).findViewById(R.id.iv_comment_reply).performClick();
        // The reply icon opens a new CommentDialog, distinct from the one used to post.
        assertTrue(ShadowDialog.getLatestDialog() != posted && ShadowDialog.getLatestDialog() instanceof CommentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyFromThePageGoesThroughTheCommentDialog() throws Exception {
        login();
        WebViewActivity reader = open("5001");
        pageLoaded(web(reader));
        // The page asks for a reply to comment 9002 with callback cb5, which opens the comment
        // dialog.
        pageCalls(web(reader), "relevantComment", "{\"id\":\"9002\",\"nickname\":\"读者小李\"}", "cb5");
        CommentDialog dialog = typeComment("说得很有道理");
        waitFor("the reply stored", () -> store().where("comments", "content", "说得很有道理").size() == 1);
        assertEquals("9002", store().where("comments", "content", "说得很有道理").get(0).get("parent_id").getAsString());
        waitFor("the dialog closed", () -> !dialog.isShowing());
        // Once the reply is stored and the dialog closed, the page is answered on cb5.
        assertTrue(shadowOf(web(reader)).getLastLoadedUrl().contains("cb5"));
    }

    @Test
    public void aCommentIsLikedOnceAndReportedOnce() throws Exception {
        seedComments();
        login();
        MoreActivity screen = openComments();
        View row = row(screen, position(screen, "第11条评论内容"));
        row.findViewById(R.id.tv_prise_count).performClick();
        // The like raises 8011's support from 0 to 1 in the store.
        waitFor("the like", () -> store().find("comments", "id", "8011").get("support").getAsInt() == 1);
        waitFor("the like shown", () -> toasted("点赞成功"));
        row.findViewById(R.id.tv_prise_count).performClick();
        // The second tap is refused locally: only one prise_comment request is sent, and the
        // support stays at 1.
        assertTrue(toasted("您已经赞过了"));
        pass(1);
        assertEquals(1, requests("prise_comment"));
        assertEquals(1, store().find("comments", "id", "8011").get("support").getAsInt());

        ArticleCommentFragment fragment = (ArticleCommentFragment) fragmentOf(screen);
        // The same comment is reported twice; the first report succeeds, the second gets the
        // already-reported answer, and only one report row is stored.
        for (String answer : new String[]{"举报成功", "已举报过"}) {
            row(screen, position(screen, "第10条评论内容")).findViewById(R.id.tv_comment_info).performClick();
            // The popup menu is read from the fragment's private popupWindow field.
            com.lordenor.wxrd.ui.menu.CommentPopupWindow menu = (com.lordenor.wxrd.ui.menu.CommentPopupWindow) get(ArticleCommentFragment.class, fragment, "popupWindow");
            menu.findView(R.id.tv_report).performClick();
            waitFor(answer, () -> toasted(answer));
        }
        assertEquals(1, store().where("comment_reports", "id", "8010").size());
    }

    @Test
    public void aLoggedOutReaderIsAskedToLogInBeforeCommenting() throws Exception {
        WebViewActivity reader = open("5001");
        reader.findViewById(R.id.tv_comment).performClick();
        // Without a login the comment field leads to the WeChat login screen and no CommentDialog
        // opens.
        next(reader, LoginByWechatActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommentDialog);
        reader.findViewById(R.id.iv_comment).performClick();
        pass(1);
        // All intents the reader started are drained, and none may open the comments screen; an
        // intent without a component counts as a null class name.
        for (Intent i; (i = shadowOf(reader).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i), MoreActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
    }
}
