/*
 * Base behaviour shared by the app's activities. On create it keeps the context, optionally
 * registers with the event bus, and tracks itself in ActivityManager; on destroy it reverses those
 * steps and clears this activity's RxHttp observers. Each resume forwards to UMUtils. Unless a
 * subclass returns false from shouldLoadOnResume, each resume also takes a sticky PushArticle from
 * RxBus, opens its article and page navigation, then removes the event. Subclasses opt into bus
 * delivery by overriding useEventBus, and call setupStatusBar to tint the status bar.
 */
package com.lordenor.wxrd.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.PushArticle;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.utils.StatusBarUtil;

import com.ldfs.wxkd.R;
import com.umeng.message.PushAgent;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.PushPageNav;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.MyFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.util.RunnableUtils;
import com.woodys.core.base.RxBus;
import com.woodys.core.widget.systemBar.SystemBarTintManager;

/**
 * Base activity. It registers with ActivityManager on create and leaves it in finish() or onDestroy, subscribes
 * to the event bus only when useEventBus() is true, and replays a pending push article on resume.
 */
public class MyActivity extends FragmentActivity {

    protected SystemBarTintManager tintManager;
    private long startTime;
    /**
     * Set to true at the start of onDestroy, before super.onDestroy, so isActivityDestroyed
     * reports true from that point on.
     */
    private boolean destroyed;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // useEventBus must return the same value here and in onDestroy, because register and
        // unregister are each guarded by it.
        if (useEventBus()) {
            BusProvider.register(this);
        }
        // Paired with the removal in finish() and in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        startTime = System.currentTimeMillis();
        PushAgent.getInstance(this).onAppStart();
    }


    /**
     * Default is false; subclasses that receive bus events, such as MyFavoriteActivity, override
     * it to return true.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Returning false skips the pending-push check in onResume.
     */
    protected boolean shouldLoadOnResume() {
        return true;
    }

    public void setupStatusBar() {
        // Only API 21 and above (SDK_INT > 20) get the translucent, tinted status bar; on older
        // versions tintManager stays null and setStatusBarColor does nothing.
        if (Build.VERSION.SDK_INT > 20) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            StatusBarUtil.applyStatusBarMarginForKitKat(this, 0, null);
            // Status bar color comes from the black_haze resource, with alpha 80.
            StatusBarUtil.applyStatusBarColorWithAlpha(this, App.getResourcesColor(R.color.black_haze), 80);
        }
    }

    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.c(color);
        }
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves other window flags as
        // they are; the change applies only once the attributes are written back with
        // setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        // Uses the same useEventBus guard as onCreate, so unregister only runs where register did.
        if (useEventBus()) {
            BusProvider.unregister(this);
        }
        destroyed = true;
        // Clears RxHttp observers registered under this activity, which is the owner subclasses
        // pass to RxHttp.callItems.
        RxHttp.removeObserverables(this);
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        ActivityManager.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMUtils.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMUtils.onResume(this);
        if (shouldLoadOnResume()) {
            handlePushOnResume();
        }
    }

    protected void handlePushOnResume() {
        RunnableUtils.runSafely(() -> {
            handlePendingPush();
        });
    }

    // Consumes a pending push that was posted as a sticky event
    private void handlePendingPush() {
        // The push is held as a sticky event, so it is still available when the activity resumes
        // after it was posted. It is removed only after both the article launch and the page
        // navigation were started, so each push is handled once.
        PushArticle article = RxBus.getDefault().getStickyEvent(PushArticle.class);
        if (article != null) {
            openPushArticle(article);
            navigateToPushPage(article);
            RxBus.getDefault().removeStickyEvent(PushArticle.class);
        }
    }

    private void navigateToPushPage(PushArticle article) {
        // Navigation runs only when the push carries a pageNav.
        if (article == null || article.pageNav == null) return;
        PushPageNav.nav(context, article.pageNav);
    }

    private void openPushArticle(PushArticle article) {
        Article item = article.article;
        if (item == null || context == null) return;
        // Marks the article's origin as 11 before either launch path; MyFavoriteActivity uses 10
        // for favorites.
        item.from = 11;
        // Type 100 with a wurl starting with "http" (which also matches https) opens that URL in a
        // WebViewFragment hosted by MoreActivity. Every other article goes to WebViewActivity with
        // the parcelled item, including type 100 with an empty or non-http url.
        if (item.ctype == 100 && !TextUtils.isEmpty(item.wurl) && item.wurl.startsWith("http")) {
            Intent intent = new Intent(context, MoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("class", WebViewFragment.class.getName());
            intent.putExtra("title", "");
            intent.putExtra("url", item.wurl);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isRun", true);
            intent.putExtra("item", item);
            // "time" carries the launch timestamp in milliseconds.
            intent.putExtra("time", System.currentTimeMillis());
            startActivity(intent);
        }
    }

    protected <T extends MyFragment> void openFragment(Class<T> t, boolean detach, Bundle bundle) {
        // When detach is true, the fragment requires login: a logged-out user is sent to login
        // with request code 1, and the fragment does not open.
        if (detach && !App.isLogin()) {
            LoginHelper.startLoginForActivityResult(this, 1);
        } else {
            MoreActivity.startFragmentActivity((Activity) this, t, bundle);
        }
    }
}
