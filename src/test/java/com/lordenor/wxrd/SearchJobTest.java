/*
 * Tests the comprehensive search screen end to end against the local backend. A test builds
 * MainActivity with Robolectric and taps the search box, then builds the MoreActivity from the
 * intent that names ComprehensiveSearchFragment. It then types, taps and waits, and checks the
 * list adapter, the visible text, the search-history table and the backend's request log.
 * StartupJobsTest's idle, look and nextScreen run the looper and hand over started intents, and
 * its resetStatics runs before each test. Preference 146 turns searches into a web page, and
 * preference 48 holds the server address, which one test points at an unreachable port.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.ui.ComprehensiveSearchFragment;
import com.lordenor.wxrd.ui.WebAdFragment;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.lordenor.wxrd.StartupJobsTest.idle;
import static com.lordenor.wxrd.StartupJobsTest.look;
import static com.lordenor.wxrd.StartupJobsTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search: hot words, related words, results with paging, history, channel results, web search.
 */
public class SearchJobTest extends JobTestBase {

    @Before
    public void freshApp() throws Exception {
        // Runs StartupJobsTest's reset before every test, so each one starts from the same app
        // state.
        StartupJobsTest.resetStatics();
    }

    /**
     * Counts comprehensive_search requests in the backend log. The trailing space in the prefix
     * keeps longer action names from matching.
     */
    private int searches() {
        int n = 0;
        // The log is read under its own lock, as ReaderTestBase.requests does, since the backend
        // adds lines while the app runs.
        synchronized (backend.log) {
            for (String line : backend.log) if (line.startsWith("/api/comprehensive_search ")) n++;
        }
        return n;
    }

    /** The search screen as the app opens it from the intent an activity started. */
    private static MoreActivity open(Activity from) throws Exception {
        // look() runs after setup so the screen's first loads and layout have happened before the
        // test reads it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, screen(from, ComprehensiveSearchFragment.class)).setup().get();
        look();
        return more;
    }

    private static Intent screen(Activity from, Class<?> fragment) throws Exception {
        Intent[] next = new Intent[1];
        // the main screen's own background loads may start other screens first
        waitFor("the screen of " + fragment.getSimpleName(), () -> (next[0] = nextScreen(from)) != null
                && fragment.getName().equals(next[0].getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS)));
        return next[0];
    }

    /** The home screen, the second time it opens: the hot words stored by the first are there. */
    private MainActivity home() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first home screen must store the hot words under the hot_search key before it is
        // finished, so the second one can show them at once.
        waitFor("the hot words", () -> DbHelper.queryKeyAsync("hot_search").toBlocking().firstOrDefault(null) != null);
        first.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second home screen shows the first stored hot word, 天气, in its search box.
        waitFor("the hot word in the search box", () -> visibleText(main).contains("天气"));
        return main;
    }

    private static ComprehensiveSearchFragment fragment(FragmentActivity more) {
        // The first ComprehensiveSearchFragment found, or null while none is attached.
        for (Fragment f : more.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComprehensiveSearchFragment) return (ComprehensiveSearchFragment) f;
        }
        return null;
    }

    private static void search(Activity more, String word) {
        ((EditText) more.findViewById(R.id.et_content_editor)).setText(word);
        // Submitting reads the box as it is set here, so an empty string tests the empty search.
        more.findViewById(R.id.tv_submit_btn).performClick();
    }

    private static ListView list(Activity more) {
        // PullToRefreshListView wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) more.findViewById(R.id.lv_list)).getRefreshableView();
    }

    /** Result rows: channel rows and articles, in list order. */
    private static List<Article> results(Activity more) {
        List<Article> out = new ArrayList<>();
        ListView list = list(more);
        // Before any search the list has no adapter, so the result is an empty list instead of a
        // failure.
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Only rows that are Article objects are kept; the channel row counts too, since it is
            // a SearchInfo cast from an Article below.
            if (o instanceof Article) out.add((Article) o);
        }
        return out;
    }

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        // History rows stored under name "0", newest first by ut, give the word order the history
        // screen is expected to show.
        try (Cursor c = App.getAppResolver().query(MyTable.CONTENT_URI_SEARCH_HISTORY, null, "name=?", new String[]{"0"}, "ut DESC")) {
            while (c.moveToNext()) words.add(c.getString(c.getColumnIndex("word")));
        }
        return words;
    }

    /**
     * Looks only at direct children of parent, whose visible text contains text, and returns the
     * first match or null.
     */
    private static View rowWithText(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (visibleText(child).contains(text)) return child;
        }
        return null;
    }

    // from the home search box: the hot words show, a search lists the results with a
    // channel row on top, pulling to the end loads the next page, the word goes into the history,
    // and an article opens the reader as a search read.
    @Test
    public void searchFromHomeListsPagedResultsAndOpensArticle() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        waitFor("the hot words", () -> visibleText(more.findViewById(R.id.ll_hot_container)).contains("新能源汽车"));
        String hot = visibleText(more.findViewById(R.id.ll_hot_container));
        // The hot-word area must show all three words, and the box's hint is the first one.
        assertTrue(hot, hot.contains("天气") && hot.contains("健康饮食"));
        assertEquals("天气", ((EditText) more.findViewById(R.id.et_content_editor)).getHint().toString());
        // a hot word with nothing to find shows the empty page
        rowWithText(more.findViewById(R.id.ll_hot_container), "天气").findViewById(R.id.tv_hot_left).performClick();
        waitFor("nothing found", () -> more.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);

        search(more, "要闻");
        // Ten rows: the channel row at index 0 and nine articles, as the next assertions use.
        waitFor("the first page", () -> results(more).size() == 10);
        assertEquals(View.VISIBLE, more.findViewById(R.id.lv_list).getVisibility());
        assertEquals("相关频道", ((com.lordenor.wxrd.bean.SearchInfo) results(more).get(0)).decription);
        waitFor("the rows shown", () -> visibleText(list(more)).contains("要闻：第1条新闻"));
        assertTrue(visibleText(list(more)).contains("相关频道"));
        assertEquals(View.GONE, more.findViewById(R.id.empty_container).getVisibility());
        // The history is newest first: 要闻 was just searched, after the tapped hot word 天气.
        waitFor("the history", () -> history().equals(java.util.Arrays.asList("要闻", "天气")));

        ListView list = list(more);
        // Selecting the second-to-last row counts as pulling to the end and must request page 2;
        // 13 rows is the first page's 10 plus the 3 more it adds.
        list.setSelection(list.getAdapter().getCount() - 2);
        waitFor("the second page", () -> results(more).size() == 13);
        assertTrue(backend.log.toString().contains("page=2"));
        // The title is kept with the server's <em> marks in the data; only the shown text drops
        // them.
        assertEquals("<em>要闻</em>：第12条新闻", results(more).get(12).title);

        // Back at the top, idle() and look() lay the first rows out again so their views can be
        // found.
        list.setSelection(0);
        idle();
        look();
        View row = rowWithText(list, "要闻：第1条新闻");
        assertNotNull(row);
        // the server's marks are not shown; the word is coloured instead
        assertFalse(visibleText(list).contains("<em>"));
        TextView title = row.findViewById(R.id.tv_article_title);
        assertEquals("要闻：第1条新闻", title.getText().toString());
        // The first two characters, the searched word, carry a colour span in place of the marks.
        assertTrue(((android.text.Spanned) title.getText()).getSpans(0, 2, android.text.style.ForegroundColorSpan.class).length > 0);
        row.performClick();
        Intent reader = nextScreen(more);
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("search", reader.getStringExtra("article_look_from"));
        Article article = reader.getParcelableExtra("item");
        assertEquals("5001", article.id);
        assertEquals("要闻：第1条新闻", article.title);
        // A read opened from search is sent with from 9 and article_look_from "search".
        assertEquals(9, article.from);
    }

    // mistake: an empty search with no hot word to fall back on is refused: nothing is asked
    // of the server and the history page stays.
    @Test
    public void emptySearchIsRefused() throws Exception {
        // Unlike home(), the main screen is opened only once, so no hot word has been stored to
        // fall back on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        search(more, "");
        look();
        // Nothing reached the server, the header stays shown, and the empty word is not saved to
        // the history.
        assertEquals(0, searches());
        assertEquals(View.VISIBLE, more.findViewById(R.id.in_search_header).getVisibility());
        assertTrue(results(more).isEmpty());
        assertTrue(history().isEmpty());
    }

    // typing shows related words (the accounts of matching articles); picking one searches it.
    @Test
    public void typingShowsRelatedWordsAndPickingOneSearchesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        ((EditText) more.findViewById(R.id.et_content_editor)).setText("新闻");
        ComprehensiveSearchFragment f = fragment(more);
        waitFor("the related words", () -> popup(f) != null && popup(f).isShowing());
        ListPopupWindow popup = popup(f);
        List<String> words = new ArrayList<>();
        // The popup's items are the accounts of the matching articles, read as strings from its
        // adapter.
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) words.add(String.valueOf(popup.getListView().getAdapter().getItem(i)));
        assertTrue(words.toString(), words.contains("健康生活") && words.contains("科技前沿") && words.contains("城市日报"));
        assertEquals(1, searches());

        // Picking an item must close the popup and search that word, which finds nothing and goes
        // into the history.
        popup.performItemClick(words.indexOf("城市日报"));
        assertFalse(popup.isShowing());
        waitFor("the search for the picked word", () -> backend.log.toString().contains("keyword=城市日报"));
        waitFor("no results", () -> more.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        waitFor("the history", () -> history().contains("城市日报"));
    }

    private static ListPopupWindow popup(ComprehensiveSearchFragment f) throws Exception {
        Field field = ComprehensiveSearchFragment.class.getDeclaredField("relatedPopup");
        field.setAccessible(true);
        // The fragment's relatedPopup stays null until related words first show, and then null is
        // returned.
        Object related = field.get(f);
        if (related == null) return null;
        // The ListPopupWindow is held in the private popupWindow field of the relatedPopup object.
        Field window = related.getClass().getDeclaredField("popupWindow");
        window.setAccessible(true);
        return (ListPopupWindow) window.get(related);
    }

    // the history lists earlier words once each, newest first; tapping one searches it again;
    // clearing empties it.
    @Test
    public void historyListsSearchesAgainAndClears() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity first = open(main);
        search(first, "社会");
        // 社会 finds five articles; the second search for 健康 is not waited on for results, only for
        // two history rows.
        waitFor("results", () -> results(first).size() == 5);
        search(first, "健康");
        waitFor("the history", () -> history().size() == 2);
        assertEquals("健康", history().get(0));
        // the box emptied, a screen opened without history lists each word once, newest first
        ((EditText) first.findViewById(R.id.et_content_editor)).setText("");
        ViewGroup firstRecords = first.findViewById(R.id.ll_history_records);
        // visibleText joins the shown texts with newlines, so the string fixes the row order and
        // the clear row at the end.
        waitFor("the history shown", () -> firstRecords.isShown() && visibleText(firstRecords).equals("健康\n社会\n清除历史记录\n"));

        // A second search screen opened from the same main screen must read the history saved by
        // the first.
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        ViewGroup records = more.findViewById(R.id.ll_history_records);
        waitFor("the history rows", () -> visibleText(records).contains("社会"));
        assertTrue(visibleText(records).indexOf("健康") < visibleText(records).indexOf("社会"));
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_history_title).getVisibility());

        rowWithText(records, "社会").performClick();
        // Splitting on "keyword=社会, page=1" gives 3 pieces when the log holds it twice: the first
        // search and this repeat.
        waitFor("the search again", () -> backend.log.toString().split("keyword=社会, page=1").length == 3 && results(more).size() == 5);
        assertEquals("社会", ((EditText) more.findViewById(R.id.et_content_editor)).getText().toString());
        // searched again, the word moves to the top of the history
        waitFor("the word on top", () -> "社会".equals(history().get(0)));
        // Still two rows: searching again moves the word and does not add a second row.
        assertEquals(2, history().size());
        ((EditText) more.findViewById(R.id.et_content_editor)).setText("");
        // The emptied box shows the history again, now with 社会 on top.
        waitFor("each word once", () -> visibleText(records).equals("社会\n健康\n清除历史记录\n"));

        // one word deleted
        rowWithText(records, "健康").findViewById(R.id.iv_history_img).performClick();
        waitFor("the row gone", () -> !visibleText(records).contains("健康"));
        assertEquals(java.util.Collections.singletonList("社会"), history());
        assertTrue(visibleText(records).contains("社会"));

        more.findViewById(R.id.ll_clear_container).performClick();
        // Clearing hides the history area, removes its rows and empties the table.
        assertEquals(View.GONE, records.getVisibility());
        assertEquals(0, records.getChildCount());
        assertTrue(history().isEmpty());
    }

    // a channel result searches its channel again in a new search screen.
    @Test
    public void channelResultSearchesTheChannel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        // 国 matches both channels, 国内 and 国际, so the channel row shows both.
        search(more, "国");
        waitFor("the results", () -> visibleText(list(more)).contains("相关频道"));
        String channels = visibleText(list(more));
        assertTrue(channels, channels.contains("国内") && channels.contains("国际"));
        look();
        // The channel row is the row with "相关频道"; each channel is a child of its layout view, and
        // 国际 is picked from those.
        View channel = rowWithText((ViewGroup) rowWithText(list(more), "相关频道").findViewById(R.id.layout), "国际");
        channel.performClick();
        Intent next = nextScreen(more);
        assertEquals("国际", next.getStringExtra("word"));
        // The new screen is built from the intent carrying word 国际 and must list only that
        // channel's articles.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
        waitFor("the channel's articles", () -> visibleText(list(again)).contains("国际：第1条新闻"));
        assertFalse(visibleText(list(again)).contains("国内：第1条新闻"));
    }

    // with the server's search_by_wap on (preference 146), a search opens the web search page
    // instead; "local search" opens a search screen that keeps the app's own results.
    @Test
    public void webSearchOpensWebPageAndLocalSearchKeepsNativeResults() throws Exception {
        // Preference 146 on makes search go to the web page; it is set before the main screen is
        // built.
        PrefernceUtils.setBoolean(146, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_local_search).getVisibility());
        search(more, "要闻");
        Intent web = screen(more, WebAdFragment.class);
        // The URL ends with the UTF-8 percent-encoded word, the title is the word, the word is
        // still saved to the history, and no native search is asked for.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("keyword=%E8%A6%81%E9%97%BB"));
        assertEquals("要闻", web.getStringExtra("title"));
        waitFor("the history", () -> history().contains("要闻"));
        assertEquals(0, searches());

        more.findViewById(R.id.tv_local_search).performClick();
        // The screen opened by the local-search button is flagged is_local and hides that button,
        // so its searches stay native.
        MoreActivity native_ = open(more);
        assertTrue(native_.getIntent().getBooleanExtra("is_local", false));
        assertEquals(View.GONE, native_.findViewById(R.id.tv_local_search).getVisibility());
        search(native_, "要闻");
        waitFor("native results", () -> results(native_).size() == 10);
        // Reads every screen this native search started and checks that none is the web search
        // page.
        for (Intent i; (i = nextScreen(native_)) != null; ) {
            assertFalse(WebAdFragment.class.getName().equals(i.getStringExtra(MoreActivity.EXTRA_FRAGMENT_CLASS)));
        }
    }

    // a search screen opened with a word while web search is on sends the word to the web
    // page; emptying its box then shows the history, and the box keeps working.
    @Test
    public void webSearchWithAWordThenEmptyBoxShowsHistory() throws Exception {
        PrefernceUtils.setBoolean(146, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("word", "要闻");
        // The word is passed in the arguments, so the screen searches it on opening and starts the
        // web page without a tap.
        MoreActivity.startFragmentActivity(main, ComprehensiveSearchFragment.class, args);
        MoreActivity more = open(main);
        screen(more, WebAdFragment.class);
        waitFor("the history", () -> history().contains("要闻"));
        ((EditText) more.findViewById(R.id.et_content_editor)).setText("");
        ViewGroup records = more.findViewById(R.id.ll_history_records);
        waitFor("the history shown", () -> records.isShown() && visibleText(records).equals("要闻\n清除历史记录\n"));
        // the box still answers typing afterwards
        ((EditText) more.findViewById(R.id.et_content_editor)).setText("新闻");
        ComprehensiveSearchFragment f = fragment(more);
        waitFor("the related words", () -> popup(f) != null && popup(f).isShowing());
    }

    // a search that cannot reach the server offers a retry; the retry lists the results.
    @Test
    public void failedSearchOffersRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        look();
        main.findViewById(R.id.textView_hot_search).performClick();
        MoreActivity more = open(main);
        // Preference 48 holds the server address; an unreachable local port makes the search fail
        // and show the retry.
        PrefernceUtils.setString(48, "http://127.0.0.1:1");
        search(more, "社会");
        String retry = more.getString(R.string.repeat_try);
        ViewGroup frame = more.findViewById(R.id.fv_frame);
        waitFor("the retry", () -> visibleText(frame).contains(retry));
        assertTrue(results(more).isEmpty());

        // With the address restored before the tap, the retry reaches the backend, lists the five
        // 社会 results and hides the retry text.
        PrefernceUtils.setString(48, backend.url());
        rowWithText(frame, retry).performClick();
        waitFor("the results", () -> results(more).size() == 5 && visibleText(list(more)).contains("社会：第1条新闻"));
        assertFalse(visibleText(frame).contains(retry));
    }
}
