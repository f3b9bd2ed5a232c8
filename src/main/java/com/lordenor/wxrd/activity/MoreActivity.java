/*
 * General-purpose host screen that shows one fragment chosen at launch, either from a deep-link
 * URI or from a fragment class name in the intent extras. Each static start helper puts the class
 * name under EXTRA_FRAGMENT_CLASS, plus any arguments, into an intent for this activity. onCreate
 * reads them back, creates the class by reflection and adds it. Back presses and onOperation calls
 * go to that fragment, found by a tag equal to its simple class name, when it implements
 * OperatListener. When a screen opened from a URI finishes and the home screen is not running, the
 * splash screen is launched.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.ldfs.wxkd.R;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.ui.WebAdFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.util.FragmentUtils;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;

public class MoreActivity extends SwipeBackActivity implements OperatListener {

    public static final String EXTRA_FRAGMENT_CLASS = "class";
    public static final String EXTRA_IS_DIALOG = "isDialog";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish sets App.forbidScreenshot back to false, so a caller has to set it again for each
        // launch that should block screenshots.
        if (App.forbidScreenshot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        }
        // Dialog styling is applied before super.onCreate and setContentView because a theme only
        // takes effect if it is set before the views are created.
        if (getIntent().hasExtra(EXTRA_IS_DIALOG) && getIntent().getBooleanExtra(EXTRA_IS_DIALOG, false)) {
            setTheme(R.style.MyDialog);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setGravity(Gravity.TOP);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setupSwipeBack();
        // A recreated instance, for example after rotation or process death, is closed instead of
        // rebuilt.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri on = intent.getData();
        // Deep-link path: the URI needs both a type and a content query value. For example,
        // ?type=0&content=X opens X in WebViewFragment, and any other nonempty type opens it in
        // WebAdFragment.
        if (null != on) {
            if (TextUtils.isEmpty(on.getQuery())) {
                finish();
                return;
            }
            // Set before the type and content checks, so a URI rejected below still makes finish
            // launch the splash screen.
            hasDataUrl = true;
            String type = on.getQueryParameter("type");
            String content = on.getQueryParameter("content");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                finish();
            } else {
                Bundle args = new Bundle();
                args.putString("url", content);
                if (type.equals("0")) {
                    showFragment(WebViewFragment.class.getName(), args);
                } else {
                    showFragment(WebAdFragment.class.getName(), args);
                }
            }
        } else {
            showFragmentFromIntent();
        }
    }

    /**
     * A reflection failure, such as a missing class or no usable no-argument constructor, closes
     * the screen. So does a class that is not a Fragment.
     */
    private void showFragment(String clsName, Bundle args) {
        try {
            Class<?> cls = Class.forName(clsName);
            Object obj = cls.newInstance();
            if (obj instanceof Fragment) {
                Fragment fragment = (Fragment) obj;
                if (args != null) {
                    fragment.setArguments(args);
                }
                FragmentUtils.addFragment(this, fragment);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onOperation(int what, Bundle obj) {
        Intent intent = getIntent();
        if (intent == null) return;
        String clsName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(clsName)) return;
        try {
            Class<?> cls = Class.forName(clsName);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
            if (fragment != null && fragment.isAdded()) {
                if (fragment instanceof OperatListener) {
                    ((OperatListener) fragment).onOperation(what, obj);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String clsName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(clsName)) {
            finish();
        } else {
            try {
                Class<?> cls = Class.forName(clsName);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
                // The back press is first offered to the fragment as operation 5. Normal back
                // handling runs only when no such listener fragment is present. If the class
                // cannot be loaded, the press is only logged.
                if (fragment != null && fragment.isAdded() && fragment instanceof OperatListener) {
                    ((OperatListener) fragment).onOperation(5, null);
                } else {
                    super.onBackPressed();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the URI path, a missing class name returns without finishing. The whole extras
     * bundle, including the class name, becomes the fragment's arguments.
     */
    private void showFragmentFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String clsName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(clsName)) {
            return;
        }
        try {
            Class<?> cls = Class.forName(clsName);
            Object obj = cls.newInstance();
            if (obj instanceof Fragment) {
                Fragment fragment = (Fragment) obj;
                Bundle args = getIntent().getExtras();
                if (args != null) {
                    fragment.setArguments(args);
                }
                FragmentUtils.addFragment(this, fragment);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Only the fragment's class name and arguments go into the intent. The instance passed in is
     * not used further; the new activity creates a fresh one.
     */
    public static void startFragment(Activity host, Fragment fragment) {
        if (host != null && fragment != null) {
            try {
                Intent intent = new Intent(host, MoreActivity.class);
                intent.putExtra(EXTRA_FRAGMENT_CLASS, fragment.getClass().getName());
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    intent.putExtras(arguments);
                }
                host.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
     * context, start this screen.
     */
    public static void startFragmentInNewTask(Context host, Class<? extends Fragment> cls, Bundle args) {
        if (null == host) {
            return;
        }
        try {
            Intent intent = new Intent(host, MoreActivity.class);
            intent.putExtra(EXTRA_FRAGMENT_CLASS, cls.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (args != null) {
                intent.putExtras(args);
            }
            host.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same url key as the deep-link path in onCreate, plus a title.
     */
    public static void startWebView(Activity host, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", content);
        startFragmentActivity(host, WebViewFragment.class, bundle);
    }


    public static void startFragmentActivity(Activity host, Class<? extends Fragment> cls, Bundle args) {
        if (null == host) {
            return;
        }
        try {
            Intent intent = new Intent(host, MoreActivity.class);
            intent.putExtra(EXTRA_FRAGMENT_CLASS, cls.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            host.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After a deep-link visit, launches the splash screen if the home screen is no longer
        // running, so closing this screen leads back into the app.
        if (hasDataUrl && !MainActivity.isRunning) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        App.forbidScreenshot = false;
    }

    /**
     * The result is delivered to the host fragment's onActivityResult with the given request code;
     * activity is only used to build the intent.
     */
    public static void startFragmentForResultFromFragment(
            Fragment host,
            FragmentActivity activity, Class<? extends Fragment> cls, Bundle args,
            int request) {
        if (activity != null && host != null) {
            try {
                Intent intent = new Intent(activity, MoreActivity.class);
                intent.putExtra(EXTRA_FRAGMENT_CLASS, cls.getName());
                if (args != null) {
                    intent.putExtras(args);
                }
                host.startActivityForResult(intent, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startFragmentForResultFromActivity(FragmentActivity activity, Class<? extends Fragment> cls, Bundle args) {
        if (null == activity) {
            return;
        }
        try {
            Intent intent = new Intent(activity, MoreActivity.class);
            intent.putExtra(EXTRA_FRAGMENT_CLASS, cls.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            // The request code is always 0, so callers cannot tell results from this helper apart
            // by code.
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFragmentForResult(Activity host, Fragment fragment, int request) {
        startDialogForResult(host, fragment, request, false);
    }


    /**
     * onCreate reads isDialog to apply the MyDialog theme and pin the window to the top of the
     * screen.
     */
    public static void startDialogForResult(Activity host, Fragment fragment, int requestCode, boolean isDialog) {
        if (host != null && fragment != null) {
            try {
                Intent intent = new Intent(host, MoreActivity.class);
                intent.putExtra(MoreActivity.EXTRA_FRAGMENT_CLASS,
                        fragment.getClass().getName());
                intent.putExtra(MoreActivity.EXTRA_IS_DIALOG, isDialog);
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    intent.putExtras(arguments);
                }
                host.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set only on the URI path in onCreate; finish reads it.
     */
    private boolean hasDataUrl;

    @Override
    protected void onActivityResult(int requestCode, int kind, Intent intent) {
        super.onActivityResult(requestCode, kind, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the MobclickAgent.onResume call so Umeng can track this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
