package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.ui.ShareActivity;
import com.lordenor.wxrd.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J09 share an article, J10 favorites, J11 reading history.
 */
public class ShareFavoriteJobsTest extends JobTestBase {

    @Test
    public void shareToWechatFriendCreditsScore() throws Exception {
        login();
        MainActivity main = startMain();
        WebViewActivity reader = openHotArticle(main, "第2条");
        System.out.println(visibleText(reader));
        waitFor("the signature", () -> backend.log.toString().contains("article_geturl"));
        tap(reader.findViewById(R.id.iv_more));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next(reader, ShareActivity.class)).setup().get();
        System.out.println(visibleText(share));
        clickText(share.getWindow().getDecorView(), "微信好友");
        Intent wx = next(share, WXEntryActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        waitFor("share", () -> backend.log.toString().contains("share_article"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + share.isFinishing());
        System.out.println(backend.store.rows("shares"));
    }

    // ---- helpers

    /** Logs in the seed user through the backend's phone login and stores it as LoginHelper does. */
    private void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/api/phone_login").openConnection();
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
        try { waitFor("the article's data", () -> backend.log.toString().contains("article_data")); } finally { System.out.println("LOG " + backend.log); System.out.println(visibleText(reader)); }
        return reader;
    }

    /** The next activity the app started for the given class (other starts, e.g. permission requests, are passed over). */
    private static Intent next(Activity activity, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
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
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the row or button that shows the text (a row of a list or grid is tapped as an item). */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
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
        assertTrue(v.performClick());
    }

    private static View findText(View view, String text) {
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
