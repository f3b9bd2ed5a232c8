/*
 * Drives the app's real activities under Robolectric against the test backend from JobTestBase,
 * whose store, url and request log the assertions read. It covers subscriptions to public
 * accounts, another user's page and the rankings, mostly by clicking views and then waiting on a
 * condition over shown text, stored rows or logged requests. Helpers shared with
 * SettingsMessagesJobsTest log in, follow started activities and count local rows. The helpers
 * here find a row's subscribe button, a fragment by class, a WebView and the banner's click
 * target.
 */
package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.MySubscribeTabActivity;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.ui.AccountDetailFragment;
import com.lordenor.wxrd.ui.AccountSubscribeFragment;
import com.lordenor.wxrd.ui.MyAccountSubscribeFragment;
import com.lordenor.wxrd.ui.AccountSubscribeSearchFragment;
import com.lordenor.wxrd.ui.HotSpotListCompatFragment;
import com.lordenor.wxrd.ui.RankingListFragment;
import com.lordenor.wxrd.widget.SearchView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lordenor.wxrd.SettingsMessagesJobsTest.findText;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.follow;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.log;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.login;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.openPage;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.page;
import static com.lordenor.wxrd.SettingsMessagesJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscriptions to public accounts, another user's page, rankings. */
public class AccountsJobsTest extends JobTestBase {

    /** The logged-in user is cached in statics that outlive the test; later tests start logged out. */
    @org.junit.After
    public void logOut() {
        App.clearUserInfo();
    }

    static MainActivity userTab() throws Exception {
        // The user centre is the fourth entry of the bottom tab bar, so this depends on the order
        // of that bar's children.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.th_home_tab)).getChildAt(3).performClick();
        // isShown needs the view and all its ancestors visible, which is stricter than the view
        // merely existing.
        waitFor("the user centre", () -> main.findViewById(R.id.tv_user_subscribe) != null
                && main.findViewById(R.id.tv_user_subscribe).isShown());
        return main;
    }

    /** The subscribe button of the list row that shows the account's name. */
    static View subscribeButton(View root, String name) {
        // findText gives a view showing the name. The loop below climbs from it to the first
        // ancestor that contains a subscribe button, which is taken as that row.
        View v = findText(root, name);
        assertNotNull("no row shows " + name, v);
        while (v.findViewById(R.id.tv_subscribe) == null) v = (View) v.getParent();
        // findViewById also checks the view itself, so this is the first subscribe button inside
        // the row.
        return v.findViewById(R.id.tv_subscribe);
    }

    static boolean subscribed(JobTestBase test, String uid, String accountId) {
        // True when any stored subscription to this account id belongs to the given user.
        return test.backend.store.where("subscriptions", "id", accountId).stream()
                .anyMatch(s -> s.get("uid").getAsString().equals(uid));
    }

    // ---------------------------------------------------------------- subscriptions

    @Test
    public void subscriptionsListCategoriesSubscribeUnsubscribeDetailHotAndSearch() throws Exception {
        // the server holds a subscription the user made before; the log-in brings it into the local table
        JsonObject held = new JsonObject();
        held.addProperty("uid", "10001");
        held.addProperty("id", "700");
        // In seconds. The list later shows it formatted after it is multiplied by 1000.
        held.addProperty("input_time", 1764999400L);
        backend.store.insert("subscriptions", held);
        // The later checks treat this user as uid 10001.
        login(this, "13800000000", "secret1");
        MainActivity main = userTab();
        waitFor("the held subscription stored", () -> rows(MyTable.CONTENT_URI_SUBSCRIBE) == 1);
        main.findViewById(R.id.tv_user_subscribe).performClick();
        // follow gives the activity started by the click.
        MySubscribeTabActivity tabs = (MySubscribeTabActivity) follow(main);
        View root = tabs.getWindow().getDecorView();
        ViewPager pager = tabs.findViewById(R.id.vp_pager);
        // The second page is shown before the page fragments are looked up by class.
        pager.setCurrentItem(1);
        View recommend = fragment(tabs, AccountSubscribeFragment.class).getView();
        View mine = fragment(tabs, MyAccountSubscribeFragment.class).getView();
        waitFor("the news accounts", () -> visibleText(recommend).contains("城市日报") && visibleText(recommend).contains("都市观察"));
        assertTrue(visibleText(recommend).contains("科技"));
        // it shows under my subscriptions with the time it was made, is marked subscribed and can be dropped
        waitFor("my held subscription", () -> visibleText(mine).contains("城市日报"));
        // Formats the same instant in milliseconds with the default time zone, matching the text
        // the list shows.
        assertTrue(visibleText(mine).contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(1764999400000L)));
        // A selected button marks the account as already subscribed; tapping it unsubscribes.
        assertTrue(subscribeButton(recommend, "城市日报").isSelected());
        subscribeButton(recommend, "城市日报").performClick();
        // Dropping must remove the row both on the server and in the local table.
        waitFor("the held subscription dropped", () -> !subscribed(this, "10001", "700") && rows(MyTable.CONTENT_URI_SUBSCRIBE) == 0);
        waitFor("my subscriptions without it", () -> !visibleText(mine).contains("城市日报"));
        assertFalse(visibleText(mine).contains("晨间快报"));

        // subscribe: stored on the server and in the local table, then shown under my subscriptions
        subscribeButton(recommend, "晨间快报").performClick();
        // The account's id on the server is 703.
        waitFor("the subscription", () -> subscribed(this, "10001", "703"));
        waitFor("the local row", () -> rows(MyTable.CONTENT_URI_SUBSCRIBE) == 1);
        assertTrue(subscribeButton(recommend, "晨间快报").isSelected());
        waitFor("my subscriptions", () -> visibleText(mine).contains("晨间快报"));
        // The new row must carry the time it was made, not the zero epoch.
        assertFalse(visibleText(mine).contains("1970-01-01"));

        // another category
        findText(recommend, "生活").performClick();
        // A category tap replaces the list: a news account must disappear while a life account
        // appears.
        waitFor("the life accounts", () -> visibleText(recommend).contains("健康生活") && !visibleText(recommend).contains("都市观察"));
        findText(recommend, "新闻").performClick();
        waitFor("the news accounts again", () -> visibleText(recommend).contains("晨间快报"));

        // unsubscribe
        subscribeButton(recommend, "晨间快报").performClick();
        waitFor("the unsubscription", () -> !subscribed(this, "10001", "703"));
        waitFor("the local row removed", () -> rows(MyTable.CONTENT_URI_SUBSCRIBE) == 0);
        waitFor("my subscriptions emptied", () -> !visibleText(mine).contains("晨间快报"));

        // an account opens its page with its articles
        ListView list = (ListView) ((com.lordenor.wxrd.widget.listview.PullToRefreshListView) recommend.findViewById(R.id.lv_item_list)).getRefreshableView();
        int position = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Turns the matching child index into an adapter position by adding the first visible
            // position.
            if (findText(list.getChildAt(i), "城市日报") != null) position = list.getFirstVisiblePosition() + i;
        }
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        MoreActivity detail = (MoreActivity) follow(tabs);
        assertTrue(page(detail) instanceof AccountDetailFragment);
        waitFor("the account page", () -> visibleText(detail).contains("每日城市新闻"));
        android.webkit.WebView web = findWebView(detail.getWindow().getDecorView());
        // The account page's WebView loads the backend's page for account 700.
        assertEquals(backend.url() + "/account/700", shadowOf(web).getLastLoadedUrl());

        // the banner opens the hot account ranking
        View banner = findBanner(recommend);
        banner.performClick();
        MoreActivity hot = (MoreActivity) follow(tabs);
        assertTrue(page(hot) instanceof HotSpotListCompatFragment);
        waitFor("the hot accounts", () -> visibleText(hot).contains("科技前沿") && visibleText(hot).contains("健康生活"));

        // search by name
        tabs.findViewById(R.id.iv_add_subscribe).performClick();
        MoreActivity search = (MoreActivity) follow(tabs);
        assertTrue(page(search) instanceof AccountSubscribeSearchFragment);
        SearchView searchView = search.findViewById(R.id.sv_search_view);
        EditText editor = searchView.getmEditor();
        editor.setText("报");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the same action a keyboard's search key sends.
        editor.onEditorAction(3);
        waitFor("the search results", () -> visibleText(search).contains("城市日报") && visibleText(search).contains("晨间快报"));
        // The one-character keyword matches the two news accounts but not the life account.
        assertFalse(visibleText(search).contains("健康生活"));

        // an account the search does not find can be asked for
        editor.setText("不存在的号");
        editor.onEditorAction(3);
        // Waits until the no-result panel is shown and the search request with that keyword
        // appears in the backend log.
        waitFor("no result", () -> search.findViewById(R.id.rl_add_number).isShown()
                && log(this).stream().anyMatch(l -> l.contains("keyword=不存在的号")));
        search.findViewById(R.id.rl_add_number).performClick();
        MoreActivity add = (MoreActivity) follow(search);
        // The request page arrives with the searched name already filled in.
        EditText name = (EditText) findText(add.getWindow().getDecorView(), "不存在的号");
        assertNotNull(name);
        findText(add.getWindow().getDecorView(), App.getStr(R.string.ok)).performClick();
        // The request is stored as feedback from uid 10001 with the name in its content.
        waitFor("the request", () -> backend.store.where("feedback", "uid", "10001").stream()
                .anyMatch(m -> m.get("content").getAsString().contains("不存在的号")));
    }

    static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentActivity a, Class<?> cls) {
        // The first fragment of the given class in the activity's support fragment manager. Fails
        // with an AssertionError when there is none.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static android.webkit.WebView findWebView(View v) {
        // Depth-first search of the view tree; null when no WebView is found.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static View findBanner(View root) {
        View image = root.findViewById(R.id.iv_banner_image);
        assertNotNull(image);
        while (!image.hasOnClickListeners()) image = (View) image.getParent();
        // Stops at the first view with a click listener. iv_banner_image must exist or the
        // assertion above fails.
        return image;
    }

    @Test
    public void subscribingAsAGuestAsksForLoginAndStoresNothing() throws Exception {
        // Clears any user left over, so the screen is used as a guest.
        App.clearUserInfo();
        // A bare host starts the tabs activity, and follow picks up that started activity.
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.startActivity(new Intent(host, MySubscribeTabActivity.class));
        MySubscribeTabActivity tabs = (MySubscribeTabActivity) follow(host);
        View root = tabs.getWindow().getDecorView();
        ((ViewPager) tabs.findViewById(R.id.vp_pager)).setCurrentItem(1);
        waitFor("the news accounts", () -> visibleText(root).contains("城市日报"));
        subscribeButton(root, "城市日报").performClick();
        // The subscribe tap must start an activity whose class name contains Login.
        Intent login = shadowOf(tabs).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName().contains("Login"));
        // Neither the server nor the local table may hold a subscription afterwards.
        assertTrue(backend.store.rows("subscriptions").isEmpty());
        assertEquals(0, rows(MyTable.CONTENT_URI_SUBSCRIBE));
    }

    // ---------------------------------------------------------------- another user's page

    @Test
    public void otherUsersPageShowsInfoSharesAndComments() throws Exception {
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        Intent intent = new Intent(host, UserMainActivity.class);
        intent.putExtra("uid", "10003");
        intent.putExtra("name", "编辑老王");
        // The cover is an image URL on the test backend.
        intent.putExtra("cover", backend.url() + "/img/u10003.png");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The shares list is the first page shown.
        waitFor("the user's shares", () -> visibleText(root).contains("要闻：第3条新闻"));
        assertTrue(visibleText(root).contains("2"));
        assertTrue(visibleText(root).contains("3.00"));
        // the shares page's view is rebuilt (detached and attached again): its new list shows the shares again
        android.support.v4.app.Fragment shares = null;
        // Picks out the shares fragment as the one whose view shows the share.
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && visibleText(f.getView()).contains("要闻：第3条新闻")) shares = f;
        }
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, giving a new list to check.
        page.getSupportFragmentManager().beginTransaction().detach(shares).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(shares).commitNow();
        View sharesView = shares.getView();
        waitFor("the shares on the rebuilt list", () -> visibleText(sharesView).contains("要闻：第3条新闻"));
        // and they stay: the rebuilt list asks for no page past the last
        Thread.sleep(500);
        StartupJobsTest.look();
        assertTrue(visibleText(sharesView).contains("要闻：第3条新闻"));
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The second page holds the user's comments.
        pager.setCurrentItem(1);
        waitFor("the user's comments", () -> visibleText(root).contains("同意楼上") && visibleText(root).contains("一起学习"));
    }

    @Test
    public void otherUsersPageOfAnUnknownUserKeepsTheNameFromTheCaller() throws Exception {
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        Intent intent = new Intent(host, UserMainActivity.class);
        // A uid the backend does not know.
        intent.putExtra("uid", "99999");
        intent.putExtra("name", "已注销");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        waitFor("the request", () -> log(this).stream().anyMatch(l -> l.startsWith("/api/user_page_info")));
        // Runs the main looper's tasks for 500 ms of clock time so that any response gets handled
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The name passed in the intent must still be shown.
        assertTrue(visibleText(page).contains("已注销"));
        // Only the info request is made; the data request must never be sent.
        assertFalse(log(this).stream().anyMatch(l -> l.startsWith("/api/user_page_data")));
    }

    // ---------------------------------------------------------------- rankings

    @Test
    public void hotTabRanksArticlesByChannelAndRankingPagerShowsUsersAndAccounts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.th_home_tab)).getChildAt(2).performClick();
        View root = main.getWindow().getDecorView();
        // all channels, most read first
        waitFor("the hot articles", () -> visibleText(root).contains("汽车：第3条新闻"));
        // The most-read article of all channels is listed, while one of the least read and all
        // videos are absent.
        assertFalse(visibleText(root).contains("要闻：第1条新闻"));
        assertFalse(visibleText(root).contains("条视频"));
        // one channel from the channel grid
        android.widget.GridView grid = main.findViewById(R.id.gv_item);
        // Waits for the grid to list more than one channel before searching it.
        waitFor("the channel grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Finds the grid position of the channel by its ChannelItem name.
            if ("要闻".equals(((com.lordenor.wxrd.bean.ChannelItem) grid.getAdapter().getItem(i)).name)) index = i;
        }
        // The click is made with a null view and only the position.
        grid.performItemClick(null, index, 0);
        waitFor("the channel's ranking", () -> visibleText(root).contains("要闻：第12条新闻") && visibleText(root).contains("要闻：第11条新闻"));
        // Once one channel is picked, articles of other channels are gone.
        assertFalse(visibleText(root).contains("汽车：第"));

        // openPage opens the ranking fragment in a MoreActivity with an empty Bundle.
        MoreActivity ranking = openPage(RankingListFragment.class, new Bundle());
        View r = ranking.getWindow().getDecorView();
        ViewPager pager = ranking.findViewById(R.id.vp_detail);
        pager.setCurrentItem(1);
        View users = null;
        // The user ranking fragment is found among the child fragments of the page's fragment.
        for (android.support.v4.app.Fragment f : page(ranking).getChildFragmentManager().getFragments()) {
            if (f instanceof com.lordenor.wxrd.ui.UserChartsListCompatFragment) users = f.getView();
        }
        // A copy that stays the same, so the lambdas below can use it.
        View u = users;
        // shares of the day: only one user shared within it
        waitFor("the user ranking", () -> visibleText(u).contains("编辑老王"));
        assertFalse(visibleText(u).contains("读者小李"));
        u.findViewById(R.id.rl_item_menu).performClick();
        // The menu row opens the period choice; the week ranking then lists both sharers.
        findText(u, "周榜").performClick();
        waitFor("the week's sharers", () -> visibleText(u).contains("编辑老王") && visibleText(u).contains("读者小李"));
        // by income
        findText(u, "收益榜").performClick();
        // The income ranking shows 300 through the income_value string format.
        waitFor("the income ranking", () -> visibleText(u).contains(App.getStr(R.string.income_value, "300")));
        // The third page lists the public account ranking.
        pager.setCurrentItem(2);
        waitFor("the account ranking", () -> visibleText(r).contains("科技前沿"));
    }
}
