/*
 * Home screen that hosts the main fragment and starts app-wide work when it is created: broadcast
 * receivers, the exit handler for the back key, ad and search config loads, permission requests,
 * and restoring read-time records. onDestroy undoes this setup. It unregisters the three
 * receivers, finishes every activity that ActivityManager tracks, sends and saves the read-time
 * records, and deletes share records up to the start of today. The back key either uses the
 * press-again exit handler or shows an exit prompt, depending on the logged-in user.
 */
package com.lordenor.wxrd.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.callerio.news.helper.PermissionsHelper;
import cn.callerio.news.helper.ReadTimeHelper;
import cn.callerio.news.net.NetHelper;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.ShareRecord;
import com.lordenor.wxrd.receive.HomeEventReceiver;
import com.lordenor.wxrd.receive.NetStatusReceiver;
import com.lordenor.wxrd.receive.ScreenBroadcastReceiver;
import com.lordenor.wxrd.ui.MainFragment;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.util.FragmentUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.NClick;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.lordenor.wxrd.util.UserServerUtils;
import com.lordenor.wxrd.widget.crouton.Crouton;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;

public class MainActivity extends MyActivity {
    private static final String TAG = "MainActivity";

    /**
     * Static flag: true from onCreate until finish. MoreActivity reads it to decide whether to
     * launch the splash screen again after a deep-link visit.
     */
    public static boolean isRunning = false;
    private NClick<Void> exitClick;

    private boolean stopped;

    private NetStatusReceiver netStatusReceiver;
    private HomeEventReceiver homeEventReceiver;
    private ScreenBroadcastReceiver screenReceiver;

    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";//监听网络状态的action

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isRunning = true;

        // Only on a fresh start. After recreation, the fragment manager restores the existing
        // fragment, and replacing it here would rebuild it.
        if (savedInstanceState == null) {
            MainFragment fragment = (MainFragment) MainFragment.newInstance(getIntent().getExtras());
            FragmentUtils.replaceFragment(MainActivity.this, fragment);
        }

        // Must run in onCreate: it creates exitClick, which onBackPressed calls, and the receivers
        // that onDestroy unregisters.
        handlePendingPush();
        ServerUtils.loadRealTimeSearch();
        PermissionsHelper.requestPermissions(this);
        SP2Util.putBoolean("prompt_article_popup", false);
        NetHelper.articleTop();
        UmengManager.getInstance().updateAlias();
        ReadTimeHelper.getInstance().restoreRecords();
    }


    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handlePushOnResume();
    }

    private void handlePendingPush() {
        // Each receiver is stored in a field so onDestroy can unregister the same instance.
        registerReceiverWithActions(netStatusReceiver = new NetStatusReceiver(), connectivityAction);
        registerReceiverWithActions(homeEventReceiver = new HomeEventReceiver(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//监听物理home按键
        registerReceiverWithActions(screenReceiver = new ScreenBroadcastReceiver(), Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);//监听亮屏/灭屏事件

        // Built with the arguments 2 and 2000L. doAction finishes every activity tracked by
        // ActivityManager, and showExitHint shows the click_exit toast.
        exitClick = new NClick<Void>(2, 2000L) {
            @Override
            protected void doAction(Void... params) {
                ActivityManager.getInstance().finishAll();
            }

            @Override
            public void showExitHint() {
                ToastUtils.showStringResToast(R.string.click_exit);
            }
        };
        App.initOpenId(true);
        ServerUtils.loadAdConfig();
        Loger.logToLogcat(this, "打开应用");
        // Stores the current time under preference key 57; onDestroy stores its own timestamp
        // under key 8.
        PrefernceUtils.setLong(57, System.currentTimeMillis());
    }

    private boolean exitConfirmed = false;
    private boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce && exitConfirmed) {
            finish();
            return;
        }
        // Logged-in users whose is_newred is nonzero go through exitClick; everyone else gets the
        // exit prompt dialog.
        if (App.isLogin() && App.getUser().is_newred != 0) {
            exitClick.click();
        } else {
            CustomDialog.create(this).showExitPrompt();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 内存不足时，清理图片内存缓存
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        ValueAnimator.clearAllAnimations();
        // Deletes share records whose ut is at or before the start of today, so only records from
        // later today remain.
        new ShareRecord().delete("ut<=?", new String[]{"" + DateUtils.getTodayStart()});
        // unregisterReceivers skips any receiver that is null.
        unregisterReceivers(netStatusReceiver, homeEventReceiver, screenReceiver);
        PrefernceUtils.setLong(8, System.currentTimeMillis());
        UserServerUtils.clearInitListeners();
        ActivityManager.getInstance().finishAll();
        UserServerUtils.initialized = false;
        // The read-time records are saved here, and onCreate restores them on the next start.
        ReadTimeHelper.getInstance().sendReadTime(true);
        ReadTimeHelper.getInstance().saveRecords();
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Cleared in finish rather than onDestroy, so the flag drops as soon as the screen begins
        // closing.
        isRunning = false;
        super.finish();
    }


    /**
     * Puts every given action into a single filter. If the actions array is null, the filter has
     * no actions and matches no broadcast.
     */
    private <M extends BroadcastReceiver> void registerReceiverWithActions(M receiver, String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        if (actions != null) {
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }
        registerReceiver(receiver, intentFilter);
    }

    private <M extends BroadcastReceiver> void unregisterReceivers(M... receivers) {
        if (receivers != null && receivers.length > 0) {
            for (BroadcastReceiver receiver : receivers) {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            }
        }
    }
}
