/*
 * Handles taps on push notifications delivered through the Umeng SDK. Each built-in action
 * (dismiss, launch app, open activity, open URL, auto update) logs, runs the superclass behavior
 * and reports to MobclickAgent. Dismissals get their own event, and the other actions report
 * "click_notification" with an "action" attribute. Custom actions carry a JSON payload that
 * dispatchPushAction routes by its numeric "action" value to an article, the message center, a
 * page navigation or a web page. Whether the app is already running decides between opening the
 * target directly and going through SplashActivity with the payload attached. When an opener
 * starts an activity itself and the context is an Activity, that Activity is finished.
 */
package com.lordenor.wxrd.receive;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.callerio.news.helper.CtHelper;

import com.ldfs.wxkd.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.PushMsgNotice;
import com.lordenor.wxrd.bean.PushPageNav;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.listener.ViewLoadListener;
import com.lordenor.wxrd.ui.MessageFragment;
import com.lordenor.wxrd.ui.ReplyMessageListFragment;
import com.lordenor.wxrd.ui.SystemMessageListFragment;
import com.lordenor.wxrd.ui.UserMessageListFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.widget.PagerStrip;

import java.util.HashMap;
import java.util.Map;

public class UmengNotificationHandler extends UmengNotificationClickHandler {
    private static String TAG = "UmengSystemPushActivity";
    private String pendingFieldB;
    private String pendingFieldC;
    private String pendingFieldD;
    private String pendingFieldE;
    private String pendingFieldF;
    private String pendingFieldG;
    private String pendingFieldH;
    private String pendingFieldI;

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        UmLog.d(TAG, "dismissNotification");
        super.dismissNotification(context, msg);

        // Dismissals are counted under their own event name, separate from the click_notification
        // events reported by the other handlers.
        MobclickAgent.onEvent(context, "dismiss_notification");
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        UmLog.d(TAG, "launchApp");
        super.launchApp(context, msg);

        // The "action" attribute tells apart the five click paths (launch_app, open_activity,
        // open_url, auto_update, custom_action) inside the single click_notification event.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "launch_app");
        MobclickAgent.onEvent(context, "click_notification", map);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        UmLog.d(TAG, "openActivity");
        super.openActivity(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "open_activity");
        MobclickAgent.onEvent(context, "click_notification", map);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        UmLog.d(TAG, "openUrl");
        super.openUrl(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "open_url");
        MobclickAgent.onEvent(context, "click_notification", map);
    }

    @Override
    public void autoUpdate(Context context, UMessage msg) {
        UmLog.d(TAG, "autoUpdate");
        super.autoUpdate(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "auto_update");
        MobclickAgent.onEvent(context, "click_notification", map);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", map);

        // The custom field holds the push's own JSON payload, whose "action" and "content" keys
        // drive dispatchPushAction.
        String content = msg.custom;
        Log.d(TAG, "dealWithCustomAction: " + content);

        Map<String, String> dataMap = JsonUtils.toMap(content);
        // When the payload yields no map, the SDK's own custom-action handling runs instead; a
        // parsed map is never passed to super.
        if (dataMap != null) {
            dispatchPushAction(context, dataMap);
        } else {
            super.dealWithCustomAction(context, msg);
        }
    }

    /**
     * Static and public, it needs only a context and a payload map; what "content" holds depends
     * on the action code.
     */
    public static void dispatchPushAction(Context context, Map<String, String> data) {
        // Read once here and passed to each opener, so every branch agrees on whether the app was
        // running.
        boolean isRun = ActivityManager.getInstance().isAppRunning();
        String content = data.get("content");
        String action = data.get("action");

        int act = -1;
        // A missing or empty action leaves act at -1, which matches no case, so the payload is
        // ignored.
        if (action != null && !TextUtils.isEmpty(action)) {
            act = CtHelper.parseInt(action);
        }

        switch (act) {
            case 0:
                Article article = null;
                if (!TextUtils.isEmpty(content) && content.startsWith("http")) {
                    article = new Article();
                    article.ctype = 100;
                    article.wurl = content.trim();
                } else {
                    // If this parse yields null, openArticle returns without opening anything.
                    article = JsonUtils.fromJson(content, Article.class);
                }
                openArticle(context, isRun, article);
                break;
            case 3:
                // message center
                openMessageCenter(context, content, isRun);
                break;
            case 5:
                // 打开指定页面
                openPushPage(context, content, isRun);
                break;
            case 10:
                // open web page; a payload without content opens nothing
                if (TextUtils.isEmpty(content)) break;
                // Unlike case 0, content is not checked for an "http" prefix here; without it,
                // openArticle skips the direct web view and takes the database-and-activity path.
                Article article_web = new Article();
                article_web.ctype = 100;
                article_web.wurl = content.trim();
                openArticle(context, isRun, article_web);
                break;
            default:
                break;
        }
    }

    /**
     * Opens one article. A running app with an http URL article (ctype 100) goes straight to
     * MoreActivity hosting WebViewFragment. Every other case records the article in the hotspot
     * table and starts WebViewActivity, or SplashActivity when the app isn't running. A null
     * article is ignored.
     */
    private static void openArticle(Context context, boolean isRun, Article article) {
        if (article == null) {
            return;
        }

        // Marked read before any ContentValues are built, so both database writes carry the read
        // state.
        article.is_read = true;

        if (isRun && article.ctype == 100 && !TextUtils.isEmpty(article.wurl) && article.wurl.startsWith("http")) {
            Intent intent = new Intent(context, MoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String fragmentName = WebViewFragment.class.getName();
            intent.putExtra("class", fragmentName);
            intent.putExtra("title", "");
            intent.putExtra("url", article.wurl);
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            // The key array and both ContentValues are built here on the calling thread, before
            // the background task runs, because a is changed temporarily and then restored. For
            // example, with a = "7" the update matches a="7", the insert stores a="-1", and the
            // article sent in the intent keeps "7".
            final String originalA = article.a;
            final String[] updateKeys = new String[]{article.a, article.id};
            final ContentValues updateValues = article.getContentValues();
            article.a = "-1";
            final ContentValues insertValues = article.getContentValues();
            article.a = originalA;
            RunUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    ContentResolver resolver = App.getAppResolver();
                    // Updates the row keyed by a and id first, then inserts a copy with a set to
                    // "-1".
                    resolver.update(MyTable.CONTENT_URI_HOTSPOT, updateValues, "a=? and id=?", updateKeys);
                    resolver.insert(MyTable.CONTENT_URI_HOTSPOT, insertValues);
                }
            });
            // A running app opens the reader directly; otherwise SplashActivity starts first and
            // receives the article in its extras.
            Intent intent = new Intent(context, isRun ? WebViewActivity.class : SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isRun", isRun);
            // from is set after the ContentValues snapshots, so 11 reaches only the intent, not
            // the stored rows.
            article.from = 11;
            intent.putExtra("item", article);
            intent.putExtra("time", System.currentTimeMillis());
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Content that parses to no PushPageNav does nothing. A running app navigates at once through
     * PushPageNav.nav, and that branch finishes no Activity. Otherwise SplashActivity gets the raw
     * JSON string, not the parsed object, under "pushPageNav".
     */
    private static void openPushPage(Context context, String content, boolean isRun) {
        PushPageNav push = JsonUtils.fromJson(content, PushPageNav.class);
        if (push == null) {
            return;
        }

        if (isRun) {
            PushPageNav.nav(context, push);
        } else {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isRun", false);
            intent.putExtra("pushPageNav", content);
            intent.putExtra("time", System.currentTimeMillis());
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Builds a MessageFragment with three tabs (user, system and reply messages, in that array
     * order), opened at push.type. Its class name and arguments are then sent to MoreActivity.
     */
    private static void openMessageCenter(Context context, String content, boolean isRun) {
        PushMsgNotice push = JsonUtils.fromJson(content, PushMsgNotice.class);
        if (push == null) {
            return;
        }
        MessageFragment fragment = MessageFragment.newInstance2(R.string.my_message, App.getStringArray(R.array.message_type), new Class[]{UserMessageListFragment.class, SystemMessageListFragment.class, ReplyMessageListFragment.class}, push.type);
        // Once the view loads, the listener gets the PagerStrip as objs[0] and sets one badge per
        // tab: index 0 follows unread_message, 1 unread_notice, 2 unread_reply. A count of 0 or
        // less hides the badge, so unread_reply 3 shows a red dot on the reply tab.
        fragment.setViewLoadListener(new ViewLoadListener() {
            @Override
            public void onViewLoad(Object... objs) {
                PagerStrip pagerStrip = (PagerStrip) objs[0];
                if (push == null || pagerStrip == null) {
                    return;
                }
                if (push.unread_message > 0) {
                    pagerStrip.showTabBadge(0, R.drawable.red_oval_filter);
                } else {
                    pagerStrip.hideTabBadge(0);
                }

                if (push.unread_notice > 0) {
                    pagerStrip.showTabBadge(1, R.drawable.red_oval_filter);
                } else {
                    pagerStrip.hideTabBadge(1);
                }

                if (push.unread_reply > 0) {
                    pagerStrip.showTabBadge(2, R.drawable.red_oval_filter);
                } else {
                    pagerStrip.hideTabBadge(2);
                }
            }
        });

        Intent intent = new Intent(context, MoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String fragmentName = fragment.getClass().getName();
        intent.putExtra("class", fragmentName);
        // Only the class name and these extras travel through the intent, not the fragment object,
        // so its arguments are copied in here.
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("isRun", isRun);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

}
