/*
 * Hosts an ArticleDetailFragmentNew. Its arguments come from the launching intent's extras, or
 * from an Article built out of the intent's data Uri when that Uri has both a path and a query. A
 * "content" query parameter is parsed as JSON into the Article; otherwise the id, title, thumb and
 * account_id parameters are used, along with a URL rebuilt from the path and query. If no
 * arguments result, the activity finishes. Back presses go to the fragment when it implements
 * OperatListener, and a page opened from a Uri returns to SplashActivity when MainActivity is not
 * running.
 */
package com.lordenor.wxrd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.network.NetUtils;
import com.lordenor.wxrd.ui.ArticleDetailFragmentNew;
import com.lordenor.wxrd.util.FragmentUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;
import com.woodys.core.control.logcat.Logcat;

public class WebViewActivity extends SwipeBackActivity {

    /**
     * Static, so it keeps the last hosted fragment's class name across instances; only
     * handleIntent sets it.
     */
    private static String fragmentClassName;
    private ArticleDetailFragmentNew articleFragment;
    /**
     * Becomes true once buildArgsFromUri accepts a Uri with both path and query; onBackPressed
     * reads it to decide whether to relaunch the splash screen.
     */
    private boolean fromUri = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window flags are set before super.onCreate and setContentView so the window is
        // created with them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (App.forbidScreenshot) {
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();
        Intent intent = getIntent();
        if (null != intent) {
            handleIntent(intent);
        } else {
            finish();
        }
    }

    private void handleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        Uri data = intent.getData();
        if (data != null) {
            // The Uri's arguments are merged into any extras bundle, and the result can come back
            // null, which finishes the activity below.
            b = buildArgsFromUri(b, data);
        }
        if (b != null) {
            fragmentClassName = ArticleDetailFragmentNew.class.getName();
            articleFragment = new ArticleDetailFragmentNew();
            articleFragment.setArguments(b);
            FragmentUtils.showFragment(this, articleFragment);
        } else {
            finish();
        }
    }

    private Bundle buildArgsFromUri(Bundle b, Uri uri) {
        Article item;
        String path = uri.getEncodedPath();
        String queryString = uri.getQuery();
        // A Uri lacking either a path or a query is ignored: the extras pass through unchanged and
        // fromUri stays false.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(queryString)) {
            return b;
        }
        if (b == null) {
            b = new Bundle();
        }
        fromUri = true;
        String content = uri.getQueryParameter("content");
        if (!TextUtils.isEmpty(content)) {
            item = JsonUtils.fromJson(content, Article.class);
            if (item != null) {
                item.from = 11;
                b.putParcelable("item", item);
                b.putLong("time", System.currentTimeMillis());
                b.putBoolean("isRun", PackageUtils.isAppInForeground());
            } else {
                // Unparseable JSON drops the whole bundle, extras included, so handleIntent
                // finishes the activity.
                b = null;
            }
        } else {
            String id = uri.getQueryParameter("id");
            String title = uri.getQueryParameter("title");
            String thumb = uri.getQueryParameter("thumb");
            String resource_url = uri.getQueryParameter("account_id");

            // getEncodedPath keeps the path encoded while getQuery returns the decoded query; e.g.
            // path /a/b with query id=5 gives buildUrl("/a/b") + "?id=5".
            String url = NetUtils.buildUrl(path) + "?" + queryString;

            item = new Article(id, title, thumb, url, resource_url, 23);
            b.putParcelable("item", item);
            b.putLong("time", System.currentTimeMillis());
            b.putBoolean("isRun", PackageUtils.isAppInForeground());

            Logcat.log("path %s queryString %s url %s", path, queryString, url);
        }
        return b;
    }

    public static void start(FragmentActivity activity, Bundle b) {
        if (null != activity) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (null != b) {
                intent.putExtras(b);
            }
            activity.startActivity(intent);
        }
    }

    public static void startForResult(Fragment fragment, FragmentActivity activity, Bundle b, int requestCode) {
        if (activity != null && fragment != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (null != b) {
                intent.putExtras(b);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment implements OperatListener it gets operation 5 in place of the default
        // back handling; the relaunch check below runs in either case.
        if (articleFragment.isAdded() && articleFragment instanceof OperatListener)
            articleFragment.onOperation(5, null);
        else
            super.onBackPressed();
        if (fromUri && !MainActivity.isRunning) {
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
