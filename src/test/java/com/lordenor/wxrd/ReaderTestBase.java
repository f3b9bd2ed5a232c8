package com.lordenor.wxrd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.SSWebView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.WebViewUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Store;
import cn.callerio.news.helper.ReadTimeHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.utils.SP2Util;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the reader tests share: logging in, opening the reader as the app does, playing the page's part of the bridge,
 * and the coin timer's clock.
 */
public abstract class ReaderTestBase extends JobTestBase {
    /** the coin timers' clock (RxJava 2 computation), moved by pass() */
    final TestScheduler clock = new TestScheduler();
    final List<Intent> started = new ArrayList<>();
    org.robolectric.android.controller.ActivityController<WebViewActivity> reader;

    @Before
    public void clean() throws Exception {
        App.clearUserInfo();
        WebViewUtils.urlHistory.clear();
        WebViewUtils.urlFlags.clear();
        ReadTimeHelper.getInstance().readTimeSeconds = 0L;
        set(ReadTimeHelper.getInstance(), "readCounts", new android.support.v4.util.LruCache<String, Integer>(50));
        ((List<?>) get(ToastUtils.class, null, "shownMessages")).clear();
        // SP2Util keeps the first test's context: its preferences are emptied as a new install's are
        ((android.content.Context) get(SP2Util.class, null, "appContext")).getSharedPreferences("SP2Util", 0).edit().clear().commit();
        // no login screen was asked for in the last second (the test clock starts near zero)
        set(LoginHelper.class, "lastRequestTime", -LoginHelper.LOGIN_INTERVAL);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
        rx.plugins.RxJavaHooks.reset();
    }

    Store store() throws Exception {
        return (Store) get(Backend.class, backend, "store");
    }

    JsonObject config() throws Exception {
        return ((JsonObject) get(Store.class, store(), "data")).getAsJsonObject("config");
    }

    int score(String uid) throws Exception {
        return store().find("users", "uid", uid).get("score").getAsInt();
    }

    /** Logs the seed user in as the phone login does: the server's answer is saved by LoginHelper. */
    void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/api/phone_login?mobile=13800000000&password=secret1").openConnection();
        c.setRequestMethod("POST");
        String body;
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        Map<String, String> map = JsonUtils.toMap(body);
        LoginHelper.saveUserInfo(JsonUtils.fromJson(map.get("items"), UserInfo.class));
        assertTrue(App.isLogin());
    }

    /** The main screen's home channel, then a tap on the article's title; the reader gets the intent the list built. */
    WebViewActivity openFromHome(String title) throws Exception {
        return tap(home(title), title);
    }

    MainActivity home(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home channel's articles", () -> find(main.getWindow().getDecorView(), title) != null);
        return main;
    }

    WebViewActivity tap(MainActivity main, String title) throws Exception {
        find(main.getWindow().getDecorView(), title).performClick();
        return start(next(main, WebViewActivity.class));
    }

    WebViewActivity start(Intent intent) {
        reader = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return reader.get();
    }

    /** Closes the reader as the system does after finish(). */
    void destroyReader() {
        reader.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader for a stored article, with the extras a list builds (WebViewActivity.start). */
    WebViewActivity open(String articleId) throws Exception {
        Article article = JsonUtils.fromJson(new Gson().toJson(store().find("articles", "id", articleId)), Article.class);
        Bundle b = new Bundle();
        b.putLong("time", System.currentTimeMillis());
        b.putParcelable("item", article);
        b.putString("article_look_from", "cat");
        WebViewActivity reader = start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(b));
        waitFor("the article's data", () -> requests("article_data") > 0 && ((View) reader.findViewById(R.id.tv_comment)).getTag() != null);
        return reader;
    }

    /** The next activity the screen starts of the given class (others it starts are kept in started). */
    Intent next(Activity from, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to be started", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
                else started.add(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many requests the server got for the action (path /api/name). */
    int requests(String action) {
        int n = 0;
        synchronized (backend.log) {
            for (String l : backend.log) if (l.startsWith("/api/" + action + " ")) n++;
        }
        return n;
    }

    /** The last request's parameters for the action. */
    String request(String action) {
        String last = null;
        synchronized (backend.log) {
            for (String l : backend.log) if (l.startsWith("/api/" + action + " ")) last = l;
        }
        return last;
    }

    static SSWebView web(Activity reader) {
        return reader.findViewById(R.id.bwv_article_detail);
    }

    /** The page has loaded: the bridge sends from now on at once (javascript: urls). */
    static void pageLoaded(SSWebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Plays the page's part of the bridge: it flags a queued message (wkd://) and answers the queue fetch with it. */
    static void pageCalls(SSWebView web, String handler, String data, String callbackId) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "wkd://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", handler);
        if (data != null) m.addProperty("data", data);
        if (callbackId != null) m.addProperty("callbackId", callbackId);
        JsonArray queue = new JsonArray();
        queue.add(m);
        client.shouldOverrideUrlLoading(web, "wkd://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the page has been sent the answer to its call. */
    static void waitForAnswer(SSWebView web, String callbackId, String data) throws Exception {
        waitForJs("answer " + data + " to " + callbackId, () -> answered(web, callbackId, data));
    }

    /** Runs the main looper one task at a time, so that no later javascript hides the one the condition looks for. */
    static void waitForJs(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        org.robolectric.shadows.ShadowPausedLooper looper = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return;
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                looper.idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Whether the last javascript the web view ran gave the page this answer to its call. */
    static boolean answered(SSWebView web, String callbackId, String data) {
        String url = shadowOf(web).getLastLoadedUrl();
        return url.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative(")
                && url.contains("\\\"responseId\\\":\\\"" + callbackId + "\\\"")
                && url.contains("\\\"responseData\\\":\\\"" + data + "\\\"");
    }

    /** Moves the coin timers and the main looper on by whole seconds. */
    void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Scrolls the article page (the reader starts its coin timer on a scroll). */
    static void scroll(Activity reader) {
        SSWebView web = web(reader);
        web.scrollTo(0, web.getScrollY() + 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment fragmentOf(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null) return f;
        }
        return null;
    }

    static MoreActivity more(Intent intent) {
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    /** Whether a toast (plain or with its own view) said the text. */
    static boolean toasted(String text) {
        if (ShadowToast.showedToast(text)) return true;
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && visibleText(t.getView()).contains(text)) return true;
        }
        return false;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : visibleText(d.getWindow().getDecorView());
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Object get(Class<?> cls, Object target, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
