/*
 * Robolectric tests that drive MainActivity and MoreActivity against the fake backend inherited
 * from JobTestBase. Tests first seed or change rows in backend.store, then start the home screen
 * and act through the helpers at the bottom. They check list titles, started intents, local
 * ChannelItem and Article rows, and the request lines in backend.log. Lists are found by a
 * recursive walk of every fragment manager, and titles are read from the wrapped HomeListAdapter
 * rather than from views. Taps go through row lookups that scroll until the row is laid out, or
 * through a climb from a shown text to its clickable ancestor. Helpers that read backend.log match
 * each line on the action name.
 */
package com.lordenor.wxrd;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.ui.ChannelEditFragment;
import com.lordenor.wxrd.ui.HomeListFragment;
import com.lordenor.wxrd.ui.SingleArticleListFragment;
import com.lordenor.wxrd.ui.SpecialListFragment;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home channel lists, video tab, channel editing, single channel and special-topic pages.
 */
public class HomeJobsTest extends JobTestBase {

    // ---- home channel lists ----

    @Test
    public void homeTabShowsServerChannelsPagesOpensAndDislikes() throws Exception {
        // the server pins an older article (v6/article/top2.json)
        backend.store.find("articles", "id", "5034").addProperty("top", 1);
        // startMain returns only once channel "0" shows at least ten titles, so the checks below
        // run on a loaded first page.
        MainActivity main = startMain();
        String text = visibleText(main);
        assertTrue(text.contains("推荐") && text.contains("社会") && text.contains("汽车"));
        assertFalse("a channel the user has not added is no tab", text.contains("历史"));
        // isNew=0 rows are the channels the user has as tabs; the edit test later finds removed
        // channels under isNew=1.
        assertEquals(15, new ChannelItem().getLists("isNew=?", new String[]{"0"}, null).size());

        ListView list = list(main, "0");
        List<String> first = titles(list);
        // Eleven rows means the ten first-page articles plus the pinned one, which sorts first
        // even though it is older.
        assertEquals(11, first.size());
        assertEquals("国际：第1条新闻", first.get(0));
        // row() scrolls the list until a laid-out child shows this title, so its views can be
        // inspected.
        assertTrue(visibleText(row(list, "国际：第1条新闻")).contains("置顶"));
        assertEquals("要闻：第1条新闻", first.get(1));
        // each row shows its article's image type: small thumb, three images, none
        assertNotNull(row(list, "要闻：第1条新闻").findViewById(R.id.iv_article_thumb));
        assertNotNull(row(list, "要闻：第2条新闻").findViewById(R.id.iv_article_thumb3));
        // A row without an image is built from a layout that has no thumb view, so the lookup
        // gives null.
        assertNull(row(list, "要闻：第4条新闻").findViewById(R.id.iv_article_thumb));

        // scrolling to the end loads the next page, older than the last row
        scrollToEnd(list, "the second page", () -> titles(list).size() == 21);
        // After the second page there are 21 rows: 1 pinned + 10 + 10. Index 0 is the pinned
        // article and indexes 1 to 10 are the first page, so index 11 is the first article of the
        // new page.
        assertEquals("要闻：第11条新闻", titles(list).get(11));
        // op=1 in a logged query marks a load-more request, as opposed to the first load.
        assertTrue(requests("new_article_list").stream().anyMatch(r -> r.contains("op=1")));

        // a tap opens the reader and marks the article read
        tapRow(list, "要闻：第2条新闻");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // is seen once.
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
        Article opened = reader.getParcelableExtra("item");
        assertEquals("5002", opened.id);
        // The read flag is checked under channel "0" and under channel "-1", the history list,
        // through isRead's a= column.
        waitFor("the read mark and the history row", () -> isRead("0", "5002") && isRead("-1", "5002"));

        // not interested: the row goes and the server hears of it
        View row = row(list, "要闻：第3条新闻");
        row.findViewById(R.id.iv_delete_item).performClick();
        // The delete icon opens a PopupWindow; clicking its content view confirms the dislike.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        waitFor("the disliked row to go", () -> !titles(list).contains("要闻：第3条新闻"));
        waitFor("the server to store the dislike", () -> backend.store.rows("dislikes").stream()
                .anyMatch(d -> d.toString().contains("5003")));
        // 21 rows minus the disliked one leaves 20.
        assertEquals(20, titles(list).size());

        // the search box opens search
        tapView(main.findViewById(R.id.textView_hot_search));
        // MoreActivity hosts whatever fragment class is named in EXTRA_FRAGMENT_CLASS, so the
        // extra identifies the screen opened.
        assertEquals("com.lordenor.wxrd.ui.ComprehensiveSearchFragment",
                shadowOf(main).getNextStartedActivity().getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void withoutServerChannelsTheBuiltInListIsUsed() throws Exception {
        // Every server channel is marked unused before the app starts. The local table must still
        // end up with fifteen user channels, in a fixed order.
        backend.store.table("channels").forEach(c -> c.getAsJsonObject().addProperty("is_use", 0));
        MainActivity main = startMain();
        // visibleText joins shown texts with newlines, so this checks the first five tabs in
        // order.
        assertTrue(visibleText(main).contains("推荐\n要闻\n社会\n国内\n娱乐\n"));
        assertEquals(15, new ChannelItem().getLists("isNew=?", new String[]{"0"}, null).size());
    }

    @Test
    public void pullDownBringsNewerArticlesAndSaysWhenThereAreNone() throws Exception {
        MainActivity main = startMain();
        ListView list = list(main, "0");
        // The ListView sits inside the pull container, and touch events for pulling go to that
        // parent.
        PullToRefreshListView ptr = (PullToRefreshListView) list.getParent();

        pullDown(ptr);
        waitFor("the no-news prompt", () -> visibleText(main).contains("暂无新内容"));
        // No article is pinned in this test, so the unchanged first page has exactly ten rows.
        assertEquals(10, titles(list).size());

        // The copy keeps article 5004's other fields but gets a new id, title and behot_time. It
        // is inserted only after the first pull, so only the second pull can return it.
        JsonObject fresh = backend.store.find("articles", "id", "5004").deepCopy();
        fresh.addProperty("id", "5999");
        fresh.addProperty("title", "要闻：刚刚发生");
        fresh.addProperty("behot_time", 1765000000L);
        backend.store.insert("articles", fresh);
        // The second pull starts only after the first refresh has ended.
        waitFor("the pull to end", () -> !ptr.isRefreshing());
        pullDown(ptr);
        waitFor("the newer article on top", () -> titles(list).contains("要闻：刚刚发生"));
        assertEquals("要闻：刚刚发生", titles(list).get(0));
    }

    @Test
    public void loadMoreStopsAtTheEndOfASmallChannel() throws Exception {
        MainActivity main = startMain();
        // tapText finds the tab label and clicks its nearest clickable ancestor.
        tapText(main.findViewById(R.id.rl_tab_layout), "社会");
        // Channel 25 is small: its first page has just four articles.
        waitFor("the 社会 page", () -> list(main, "25") != null && titles(list(main, "25")).size() == 4);
        ListView list = list(main, "25");
        PullToRefreshListView ptr = (PullToRefreshListView) list.getParent();
        // The wait ends once a load-more request for catid=25 has been logged and no refresh is
        // running. Scrolling keeps re-triggering the end of the list until then.
        scrollToEnd(list, "the empty next page", () -> requests("new_article_list").stream()
                .anyMatch(r -> r.contains("catid=25") && r.contains("op=1")) && !ptr.isRefreshing());
        // The footer's loading text must go away when the next page comes back empty.
        waitFor("the footer to go", () -> !visibleText(ptr).contains("加载"));
        assertEquals(4, titles(list).size());
    }

    @Test
    public void financeAndCarChannelsShowTheirHeaders() throws Exception {
        MainActivity main = startMain();
        tapText(main.findViewById(R.id.rl_tab_layout), "财经");
        // Channel 11's list carries a stock header; the assertion message prints the whole text on
        // failure.
        waitFor("the stock header", () -> list(main, "11") != null && visibleText(list(main, "11")).contains("上证指数"));
        String stocks = visibleText(list(main, "11"));
        assertTrue(stocks, stocks.contains("深证成指") && stocks.contains("3312.45") && stocks.contains("-0.34%"));
        tapText(main.findViewById(R.id.rl_tab_layout), "汽车");
        waitFor("the car links", () -> list(main, "13") != null && visibleText(list(main, "13")).contains("新车上市"));
        assertTrue(visibleText(list(main, "13")).contains("车型报价"));
    }

    @Test
    public void aSecondStartWithinTheCacheWindowUsesTheStoredList() throws Exception {
        startMain();
        // The request count is taken after the first start, so any request made by the second
        // start would show as a difference.
        int requests = requests("new_article_list").size();
        MainActivity again = startMain();
        // The second activity shows the ten stored rows.
        assertEquals(10, titles(list(again, "0")).size());
        assertEquals("served from hotspot, no new request", requests, requests("new_article_list").size());
    }

    // ---- video tab ----

    @Test
    public void videoTabShowsVideoChannelsAndTheirVideos() throws Exception {
        MainActivity main = startMain();
        ViewGroup tabs = main.findViewById(R.id.th_home_tab);
        // The second child of the bottom bar is the video tab.
        tabs.getChildAt(1).performClick();
        waitFor("the video channels", () -> list(main, "10000") != null && titles(list(main, "10000")).size() == 6);
        assertTrue(visibleText(main).contains("搞笑") && visibleText(main).contains("生活"));

        // The video home fragment has its own tab strip, separate from the one in the main layout.
        View strip = videoHome(main).getView().findViewById(R.id.rl_tab_layout);
        tapText(strip, "搞笑");
        waitFor("the 搞笑 videos", () -> list(main, "10001") != null && titles(list(main, "10001")).size() == 3);
        assertTrue(titles(list(main, "10001")).stream().allMatch(t -> t.startsWith("搞笑")));
        // The logged query for this list carries catid=1453 and special=1.
        assertTrue(requests("new_article_list").stream().anyMatch(r -> r.contains("catid=1453") && r.contains("special=1")));

        tapRow(list(main, "10001"), "搞笑：第2条视频");
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void videoChannelWithoutVideosEndsOnTheEmptyPageAfterRetries() throws Exception {
        // Every article of catid 10002 is removed before start, so that channel's first page comes
        // back empty.
        for (JsonObject a : backend.store.where("articles", "catid", "10002")) {
            backend.store.remove("articles", a);
        }
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.th_home_tab)).getChildAt(1).performClick();
        // Only three videos are left in the video home list, down from six, once the removed
        // articles are gone.
        waitFor("the video channels", () -> list(main, "10000") != null && titles(list(main, "10000")).size() == 3);
        tapText(videoHome(main).getView().findViewById(R.id.rl_tab_layout), "生活");
        waitFor("the empty page", () -> visibleText(videoHome(main).getView()).contains("暂无内容"));
        // an empty first page is asked for again three times before the empty page shows
        assertEquals(4, requests("new_article_list").stream().filter(r -> r.contains("special=2")).count());
    }

    // ---- channel editing ----

    @Test
    public void channelEditRemovesAndAddsBackAndTheTabsFollow() throws Exception {
        MainActivity main = startMain();
        MoreActivity edit = openEdit(main);
        // The sort grid holds one entry per isNew=0 channel.
        AdapterView<?> sortGrid = edit.findViewById(R.id.dv_sort_items);
        assertEquals(15, sortGrid.getCount());
        // All fifteen cells must be laid out before getChildAt can reach a cell by its position.
        waitFor("a cell for every channel", () -> sortGrid.getChildCount() == 15);

        // Tapping tv_sort_item puts the grid in edit mode, where tapping a channel moves it to the
        // add grid: 15 becomes 13, and the add grid gets 2.
        tapView(edit.findViewById(R.id.tv_sort_item));
        tapItem(sortGrid, "汽车");
        tapItem(sortGrid, "时尚");
        AdapterView<?> addGrid = edit.findViewById(R.id.dv_add_items);
        assertEquals(13, sortGrid.getCount());
        assertEquals(2, addGrid.getCount());
        // a long press on 国内 drags it onto 要闻's place
        View from = sortGrid.getChildAt(3 - sortGrid.getFirstVisiblePosition());
        View to = sortGrid.getChildAt(1 - sortGrid.getFirstVisiblePosition());
        // The long-press listener is called directly to start the drag. A move to the centre of
        // the target cell and a release then drop it there.
        assertTrue(sortGrid.getOnItemLongClickListener().onItemLongClick(sortGrid, from, 3, sortGrid.getItemIdAtPosition(3)));
        long t = SystemClock.uptimeMillis();
        sortGrid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        sortGrid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        assertEquals("国内", ((ChannelItem) sortGrid.getItemAtPosition(1)).name);
        edit.onBackPressed();
        waitFor("the edit screen to close", edit::isFinishing);
        assertFalse(visibleText(main).contains("汽车"));
        // Closing the editor rebuilds the tab strip in the saved order, with 国内 now before 要闻.
        assertTrue(visibleText(main.findViewById(R.id.rl_tab_layout)).startsWith("推荐\n国内\n要闻\n社会\n"));
        // The two removed channels are stored locally with isNew=1.
        assertEquals(2, new ChannelItem().getLists("isNew=?", new String[]{"1"}, null).size());

        MoreActivity again = openEdit(main);
        AdapterView<?> addAgain = again.findViewById(R.id.dv_add_items);
        // The add grid still holds the two channels removed on the last visit.
        waitFor("the add grid", () -> addAgain.getCount() == 2);
        // one visit that both removes 社会 and adds 汽车
        tapView(again.findViewById(R.id.tv_sort_item));
        // This visit removes 社会 and adds 汽车, so the grid count stays at 13.
        tapItem(again.findViewById(R.id.dv_sort_items), "社会");
        tapItem(addAgain, "汽车");
        again.onBackPressed();
        waitFor("the edit screen to close", again::isFinishing);
        assertTrue(visibleText(main).contains("汽车"));
        assertFalse(visibleText(main.findViewById(R.id.rl_tab_layout)).contains("社会"));
        // the page under the new tab is 汽车's own list, not the removed channel's
        tapText(main.findViewById(R.id.rl_tab_layout), "汽车");
        waitFor("the 汽车 page", () -> list(main, "13") != null && visibleText(list(main, "13")).contains("新车上市"));
        List<ChannelItem> mine = new ChannelItem().getLists("isNew=?", new String[]{"0"}, "sort ASC");
        // Sorted by sort ASC, the re-added channel is last, so an added channel goes to the end.
        assertEquals("汽车", mine.get(mine.size() - 1).name);
    }

    @Test
    public void channelEditWithoutChangesClosesAndTapJumpsToTheChannel() throws Exception {
        MainActivity main = startMain();
        MoreActivity edit = openEdit(main);
        edit.onBackPressed();
        // With nothing changed, the back press finishes the editor at once, with no wait.
        assertTrue("nothing to save: closes at once", edit.isFinishing());

        MoreActivity again = openEdit(main);
        // Outside edit mode, a tap on a channel closes the editor and shows that channel's tab.
        tapItem(again.findViewById(R.id.dv_sort_items), "社会");
        assertTrue(again.isFinishing());
        waitFor("the 社会 page", () -> list(main, "25") != null && titles(list(main, "25")).size() == 4);
    }

    // ---- single channel and special topic ----

    @Test
    public void singleChannelListsArticlesAndSubscribes() throws Exception {
        MainActivity main = startMain();
        // the reader's page asks for the channel through the bridge
        tapRow(list(main, "0"), "要闻：第1条新闻");
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The bridge call is sent only after article_data has been requested and tv_comment has a
        // tag.
        waitFor("the article's data", () -> !requests("article_data").isEmpty() && reader.findViewById(R.id.tv_comment).getTag() != null);
        // The page asks the app to open channel 20, 历史, which the user has not added.
        pageCalls(reader.findViewById(R.id.bwv_article_detail), "openChannel", "{\"id\":20,\"name\":\"历史\"}");
        Intent intent = null;
        // The reader may start more than one activity. The loop drains the queue until it finds
        // the intent that hosts SingleArticleListFragment.
        for (Intent i; intent == null && (i = shadowOf(reader).getNextStartedActivity()) != null; ) {
            if (SingleArticleListFragment.class.getName().equals(i.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS))) intent = i;
        }
        assertNotNull(intent);
        MoreActivity page = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        waitFor("the channel's articles", () -> visibleText(page).contains("历史：第3条新闻"));
        assertTrue(visibleText(page).contains("历史：第1条新闻"));
        TextView add = page.findViewById(R.id.tv_add_channel);
        // The subscribe button is usable only once it is enabled and shows 立即添加.
        waitFor("the subscribe button", () -> add.isEnabled() && add.getText().toString().equals("立即添加"));
        add.performClick();
        waitFor("the tab", () -> visibleText(main).contains("历史"));
        assertEquals("已订阅", add.getText().toString());
        // Subscribing updates both sides: the server marks channel 20 in use, and the local table
        // gains it as an isNew=0 row.
        assertEquals(1, backend.store.find("channels", "id", "20").get("is_use").getAsInt());
        assertEquals(1, new ChannelItem().getLists("id=? and isNew=?", new String[]{"20", "0"}, null).size());
    }

    @Test
    public void singleChannelAlreadyMineCannotBeAddedAgain() throws Exception {
        MainActivity main = startMain();
        // Channel 25 is already among the user's tabs when its page opens.
        MoreActivity page = openFragment(main, SingleArticleListFragment.newInstance(new ChannelItem(25, "社会", 0), true));
        waitFor("the channel's articles", () -> visibleText(page).contains("社会：第1条新闻"));
        TextView add = page.findViewById(R.id.tv_add_channel);
        waitFor("the button state", () -> add.getText().toString().equals("已订阅"));
        assertFalse(add.isEnabled());
        // For a channel already added, the bottom panel is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom_panel).getVisibility());
    }

    @Test
    public void specialArticleOpensTheTopicWithHeaderAndGroups() throws Exception {
        MainActivity main = startMain();
        tapText(main.findViewById(R.id.rl_tab_layout), "社会");
        // Channel 25's list also holds a special-topic article, and the wait ends once it is
        // loaded.
        waitFor("the 社会 page", () -> list(main, "25") != null && titles(list(main, "25")).contains("专题：城市生活"));
        tapRow(list(main, "25"), "专题：城市生活");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A special article opens SpecialListFragment instead of the web reader.
        assertEquals(SpecialListFragment.class.getName(), intent.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS));
        MoreActivity topic = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        waitFor("the topic", () -> visibleText(topic).contains("城市里的新鲜事"));
        String text = visibleText(topic);
        assertTrue(text.contains("专题：城市生活"));
        assertTrue(text.contains("要闻：第1条新闻"));
        // The topic's ExpandableListView is the android.R.id.list child inside lv_list.
        android.widget.ExpandableListView groups = topic.findViewById(R.id.lv_list).findViewById(android.R.id.list);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // The topic has two groups, and the second group holds three articles.
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void unknownSpecialTopicShowsTheEmptyPage() throws Exception {
        MainActivity main = startMain();
        // 999 is an id the backend has no topic for, so the fragment is expected to show its empty
        // container.
        MoreActivity topic = openFragment(main, SpecialListFragment.newInstance("25", "社会", "999"));
        waitFor("the empty page", () -> topic.findViewById(R.id.empty_container).isShown());
        assertTrue(requests("special_info").stream().anyMatch(r -> r.contains("id=999")));
    }

    // ---- helpers ----

    private MainActivity startMain() throws Exception {
        // setup() runs the activity through create, start and resume before the wait for the first
        // page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home channel's first page", () -> list(main, "0") != null && titles(list(main, "0")).size() >= 10);
        return main;
    }

    private MoreActivity openEdit(MainActivity main) throws Exception {
        tapView(main.findViewById(R.id.iv_add_category));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelEditFragment.class.getName(), intent.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS));
        MoreActivity edit = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // The editor's grid fills in later, so the wait holds until it has at least one channel.
        waitFor("my channels", () -> ((AdapterView<?>) edit.findViewById(R.id.dv_sort_items)).getCount() > 0);
        return edit;
    }

    private MoreActivity openFragment(MainActivity main, Fragment fragment) {
        // startFragment starts MoreActivity with an intent, which the shadow records. That intent
        // is then built into a live activity.
        MoreActivity.startFragment(main, fragment);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    private List<String> requests(String action) {
        List<String> out = new ArrayList<>();
        // The log is locked during the walk, matching any writer that synchronizes on the same
        // list.
        synchronized (backend.log) {
            for (String line : backend.log) {
                // The leading slash and trailing space stop partial matches. For example,
                // "/article_list " is not found in "/new_article_list ", and "/article_data " does
                // not match a longer action name.
                if (line.contains("/" + action + " ")) out.add(line);
            }
        }
        return out;
    }

    private static boolean isRead(String channel, String id) {
        ArrayList<Article> rows = new Article().getLists("a=? and id=?", new String[]{channel, id}, null);
        // A null or empty result counts as not read.
        return rows != null && !rows.isEmpty() && rows.get(0).is_read;
    }

    private static Fragment videoHome(FragmentActivity activity) {
        for (Fragment f : fragments(activity.getSupportFragmentManager())) {
            // Only a video fragment whose view exists is returned, and one without arguments is
            // skipped.
            if (f.getArguments() != null && f.getArguments().getBoolean("isVideo") && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static ListView list(FragmentActivity activity, String channelId) {
        for (Fragment f : fragments(activity.getSupportFragmentManager())) {
            // A HomeListFragment is matched by its "action" argument, which holds the channel id.
            // The inner ListView is returned through getRefreshableView.
            if (f instanceof HomeListFragment && channelId.equals(f.getArguments().getString("action")) && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_home_list)).getRefreshableView();
            }
        }
        return null;
    }

    /**
     * The walk is depth-first through child fragment managers, so nested pagers are reached. Null
     * entries in getFragments are skipped.
     */
    private static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f != null) {
                out.add(f);
                out.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return out;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Before the fragment's view or adapter exists, an empty list is returned, so callers that
        // poll for a size just see 0.
        if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return out;
        }
        Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        if (adapter instanceof HomeListAdapter) {
            // Articles with no title are left out, so the counts cover titled rows only.
            for (Article a : ((HomeListAdapter) adapter).getItems()) {
                if (a.title != null) out.add(a.title);
            }
        }
        return out;
    }

    private static View row(ListView list, String title) throws Exception {
        // The one-element array lets the lambda hand the found row back.
        View[] found = new View[1];
        waitFor("the row " + title, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (visibleText(child).contains(title)) {
                    found[0] = child;
                    return true;
                }
            }
            // List positions include header views, so the adapter index is shifted by the header
            // count. If the title is missing, indexOf gives -1 and the target becomes the header
            // count minus one.
            int index = titles(list).indexOf(title) + list.getHeaderViewsCount();
            // The list moves half its height toward the target on each failed check.
            list.scrollListBy(index < list.getFirstVisiblePosition() ? -list.getHeight() / 2 : list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    /** Scrolls the list a screen at a time to its end, and on at the end, until the condition holds. */
    private static void scrollToEnd(ListView list, String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            if (condition.call()) {
                return true;
            }
            // At the end, the list moves one pixel up and back down. It then reports a scroll
            // while already at the end, which lets a further load be triggered.
            boolean atEnd = list.getLastVisiblePosition() >= list.getCount() - 1;
            list.scrollListBy(atEnd ? -1 : list.getHeight());
            if (atEnd) {
                list.scrollListBy(1);
            }
            return false;
        });
    }

    private static void tapRow(ListView list, String title) throws Exception {
        tapView(row(list, title));
    }

    private static void tapView(View view) throws Exception {
        // Time is advanced by 600 ms before each click. The assertion fails when the view has no
        // click listener.
        SystemClock.sleep(600);
        assertTrue(view.performClick());
        // The condition is already true, so this call only gives pending work a turn through
        // waitFor.
        waitFor("the tap", () -> true);
    }

    /** Taps the shown text under root the way a finger would: the nearest clickable view or grid cell gets it. */
    private static void tapText(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull(text, view);
        View v = view;
        // The climb stops at root, at a view with a click listener, or at a direct child of an
        // AdapterView.
        while (v != root && !v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) v.getParent();
            int position = grid.getPositionForView(v);
            SystemClock.sleep(600);
            // An AdapterView cell is clicked through the grid with its position and id, as a real
            // item tap would be.
            grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
            waitFor("the tap", () -> true);
        } else {
            tapView(v);
        }
    }

    /** Taps the grid cell of the named channel. */
    private static void tapItem(AdapterView<?> grid, String name) throws Exception {
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            if (item instanceof ChannelItem && name.equals(((ChannelItem) item).name)) {
                // The cell is reached by subtracting the first visible position, and it must be on
                // screen.
                View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
                assertTrue(name + " shown", cell != null && cell.isShown());
                SystemClock.sleep(600);
                grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
                waitFor("the tap", () -> true);
                return;
            }
        }
        // If no item has that name, the test fails with the name in the message.
        throw new AssertionError("no channel " + name);
    }

    private static View find(View view, String text) {
        // Matching needs the exact full text and a shown view; hidden copies of the same label are
        // skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Plays the page's part of the bridge: it flags a queued message (wkd://) and answers the queue fetch with it. */
    private static void pageCalls(WebView web, String handler, String data) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageFinished runs first, so the client treats the page as loaded before the messages
        // arrive.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "wkd://__QUEUE_MESSAGE__/");
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        JsonArray queue = new JsonArray();
        queue.add(message);
        // The queue is a JSON array of one message with handlerName and data, URL-encoded as UTF-8
        // and appended to the fetch-return URL.
        client.shouldOverrideUrlLoading(web, "wkd://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
        waitFor("the message", () -> true);
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // A press near the top, then moves down to y 80 and y 600, then a release make one long
        // downward drag that starts a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
