package com.lordenor.wxrd;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.receive.UmengNotificationHandler;
import com.lordenor.wxrd.ui.MessageFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31 app downloads, J32 the app's own ads, J33 push notifications, J34 deep links and wake-ups.
 */
public class DownloadPushJobsTest extends JobTestBase {

    /** Each test is a fresh process: no screen of an earlier test is still running. */
    @Before
    public void freshProcess() {
        ActivityManager.getInstance().finishAll();
    }

    // ---- J33 push ----

    @Test
    public void pushOpensArticleWhileRunningAndItLandsInHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String article = "{\"id\":\"5002\",\"a\":\"6\",\"catid\":\"6\",\"title\":\"要闻：第2条新闻\",\"url\":\""
                + backend.url() + "/article/5002.html\"}";
        push("{\"action\":\"0\",\"content\":" + quote(article) + "}");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        waitFor("the pushed article in the reader", () -> String.valueOf(loadedUrl(reader)).endsWith("/article/5002.html"));
        waitFor("the read article in the history", () -> historyTitle("5002") != null);
        assertEquals("要闻：第2条新闻", historyTitle("5002"));
        main.finish();
    }

    @Test
    public void pushOpensPagesAndMessageCentre() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        push("{\"action\":\"5\",\"content\":\"{\\\"action\\\":\\\"task\\\"}\"}");
        assertEquals(NewSignFragment.class.getName(), nextStarted().getStringExtra("class"));

        push("{\"action\":\"10\",\"content\":\"" + backend.url() + "/exchange/lists\"}");
        Intent page = nextStarted();
        assertEquals(WebViewFragment.class.getName(), page.getStringExtra("class"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, page).setup().get();
        waitFor("the pushed page", () -> String.valueOf(loadedUrl(more)).endsWith("/exchange/lists"));

        push("{\"action\":\"3\",\"content\":\"{\\\"type\\\":1,\\\"unread_notice\\\":2}\"}");
        assertEquals(MessageFragment.class.getName(), nextStarted().getStringExtra("class"));
    }

    @Test
    public void pushWithoutActionOrWithBrokenContentOpensNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push("{\"content\":\"http://example.invalid/\"}");
        push("{\"action\":\"5\",\"content\":\"not json\"}");
        push("{\"action\":\"0\",\"content\":\"not json\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushOnColdStartGoesThroughSplash() throws Exception {
        String article = "{\"id\":\"5003\",\"a\":\"6\",\"title\":\"要闻：第3条新闻\",\"url\":\"" + backend.url() + "/article/5003.html\"}";
        push("{\"action\":\"0\",\"content\":" + quote(article) + "}");
        Intent splashIntent = nextStarted();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertEquals(false, splashIntent.getBooleanExtra("isRun", true));
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // the main screen picks the article up once it is shown
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reader.getComponent().getClassName());
    }

    private void push(String custom) throws Exception {
        UMessage msg = new UMessage();
        msg.custom = custom;
        Field f = PushAgent.class.getDeclaredField("notificationClickHandler");
        f.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) f.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
        assertTrue(handler instanceof UmengNotificationHandler);
        handler.dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
    }

    // ---- helpers ----

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Intent nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", i);
        return i;
    }

    static String loadedUrl(Activity activity) {
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String historyTitle(String id) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(MyTable.CONTENT_URI_HOTSPOT, new String[]{"title"}, "a=? and id=?", new String[]{"-1", id}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
