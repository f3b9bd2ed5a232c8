/*
 * Splash entry point that sets up OpenInstall callbacks and then runs the start-up sequence.
 * startMainFlow shows a splash or guide fragment, sets up the user and device id, and starts
 * config, channel and ad-strategy requests. It also asks for permissions, forwards any article or
 * push payload from the intent over RxBus, and records the first start time. The callback b either
 * sends a linked article to WebViewActivity when the app is already running or falls back to
 * startMainFlow. Results are kept in PrefernceUtils under numeric keys.
 */
package com.lordenor.wxrd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.PushArticle;
import cn.callerio.news.helper.AdHelper;
import cn.callerio.news.helper.PermissionsHelper;
import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.model.SystemInitModel;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.OpenInstallArticle;
import com.lordenor.wxrd.bean.PushPageNav;
import com.lordenor.wxrd.bean.ad.AdStrategy;
import com.lordenor.wxrd.ui.SplashFragment;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.lordenor.wxrd.util.ChannelUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.RunnableUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.UserServerUtils;
import com.woodys.core.base.RxBus;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import rx.functions.Action1;

public class SplashActivity extends MyActivity implements AppInstallListener,
                                                          AppWakeUpListener
{

    public static final int REQUEST_CODE = 1;
    public static final String EXTRA_PUSH_PAGE_NAV = "pushPageNav";
    private static final String TAG = "SplashActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!App.isDebug()){
            // In non-debug builds FLAG_SECURE is set before super.onCreate, which blocks
            // screenshots and screen recording of this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
        // The callback b also calls startMainFlow on every path except the one that forwards to
        // WebViewActivity.
        RunUtils.runSafely(this::initOpenInstall,this::startMainFlow);
    }

    boolean pushHandled=false;
    final void initOpenInstall() {
        OpenInstall.a(getIntent(),this);
        OpenInstall.a((AppInstallListener) this);
    }

    final void startMainFlow(){
        setContentView(R.layout.activity_main);
        UMUtils.onEvent("splash");
        Runnable r=null;
        // Key 19 is set true by showSplashFragment in both of its branches, so later launches
        // commit SplashFragment here right away instead of waiting for loadSystemConfig.
        if (PrefernceUtils.getBoolean(19)){
            // try show splash fragment first..
            try {
                getSupportFragmentManager()
                        .beginTransaction().replace(R.id.fragment_container,new SplashFragment())
                        .commit();
            }catch (Exception e){
               e.printStackTrace();
            }
        }else {
            //otherwise, show the splash fragment after the config is loaded...
            r = this::showSplashFragment;
        }
        if (TextUtils.isEmpty(App.getUid())) {
            UserServerUtils.initialized = true;
            UserServerUtils.initUser();
        }
        initDeviceId();
        // r is null when the fragment was already committed above, so loadSystemConfig gets a
        // callback only on the path that still needs one.
        ServerUtils.loadSystemConfig(r);
        ChannelUtils.syncChannels((Action1) null);
        loadAdAndConfig();
        PermissionsHelper.requestPermissions(this);
        RunnableUtils.runSafely(this::handleIntentArticle);
        RunUtils.runInBackground(SplashActivity::recordFirstStartTime);
    }

    final void showSplashFragment(){
        // Key 137 chooses the guide over the normal splash; either way key 19 is set for the next
        // launch.
        if (PrefernceUtils.getBoolean(137)){
            PrefernceUtils.setBoolean(19, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container,new SplashGuideFragment())
                    .commit();
        }else {
            PrefernceUtils.setBoolean(19, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SplashFragment())
                    .commit();
        }
    }

    /**
     * 处理Intent中携带的文章或推送数据
     */
    final void handleIntentArticle() {
        if (getIntent() != null) {
            // The "item" parcelable takes priority; the push-navigation JSON is read only when
            // there is no such extra.
            if (getIntent().hasExtra("item")) {
                Log.d(TAG, "initSplashActivity: 有文章数据");
                pushArticleEvent((Article) getIntent().getParcelableExtra("item"));
            } else {
                Log.d(TAG, "initSplashActivity: 没有数据");
                handlePushNav();
            }
        }
    }

    static void recordFirstStartTime(){
        // Writes only while the stored value is not positive, for example 0 on first run, so later
        // launches keep the earliest timestamp.
        if(SP2Util.getLong("first_start_time")<=0){
            SP2Util.putLong("first_start_time", System.currentTimeMillis());
        }
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    /**
     * 处理push通知
     */
    private void handlePushNav() {
        if (getIntent().hasExtra(EXTRA_PUSH_PAGE_NAV)) {
            PushPageNav pushPageNav = JsonUtils.fromJson(
              getIntent().getStringExtra(EXTRA_PUSH_PAGE_NAV), PushPageNav.class);
            // A payload that parses to null posts nothing.
            if (pushPageNav != null) {
                RxBus.get().post(new PushArticle(pushPageNav));
            }
        }
    }

    private void pushArticleEvent(Article article) {
        if (article != null) {
            RxBus.get().post(new PushArticle(article));
        }
    }

    private void loadAdAndConfig() {
        RestApi.getApiService().configExplain()
          .compose(RxSchedulers.io_main())
          .subscribe(new RxActionSubscriber(response ->
              saveConfigExplain((BaseResponseModel) response),throwable->clearConfigExplain((Throwable) throwable)));

        RestApi.getApiService().adStrategy()
          .compose(RxSchedulers.io_main())
          .subscribe(new RxActionSubscriber(response ->
            saveAdStrategy((BaseResponseModel) response),
                            throwable->useCachedAdStrategy((Throwable) throwable)));

    }

    static void saveConfigExplain(BaseResponseModel responseModel) {
        ConfigExplainModel model = (ConfigExplainModel) responseModel.getItems();
        // Stores the items as JSON under key 122; on failure clearConfigExplain writes an empty
        // string there, replacing any earlier value.
        PrefernceUtils.setString(122,JsonUtils.toJson(model));
    }

    private static void clearConfigExplain(Throwable throwable){
        PrefernceUtils.setString(122,"");
    }

    private static void saveAdStrategy(BaseResponseModel responseModel) {
        // The same strategy goes to both AdHelper instances, true and false, and is then cached as
        // JSON under key 160.
        AdHelper.getInstance(true).setStrategy((AdStrategy) responseModel.getItems());
        AdHelper.getInstance(false).setStrategy((AdStrategy) responseModel.getItems());
        PrefernceUtils.setString(160, JsonUtils.toJson(responseModel.getItems()));
    }

    private static void useCachedAdStrategy(Throwable e){
        // On failure both instances get whatever AdStrategy.get() returns.
        AdStrategy strategy=AdStrategy.get();
        AdHelper.getInstance(true).setStrategy(strategy);
        AdHelper.getInstance(false).setStrategy(strategy);
    }

    private void initDeviceId(){
        String deviceId=PrefernceUtils.getString(109);
        // A stored id under key 109 is reported at once. Otherwise init is requested, and
        // saveDeviceId stores the returned id and reports it, so countStart is sent once per call
        // on either path.
        if (!TextUtils.isEmpty(deviceId)){
            reportAppStart(deviceId);
        }else {
            RestApi.getApiService().init()
              .compose(RxSchedulers.io_main())
              .subscribe(new RxActionSubscriber(response -> saveDeviceId((BaseResponseModel) response)));
        }
    }

    private void saveDeviceId(BaseResponseModel baseResponseModel) {
        SystemInitModel systemInitModel=((SystemInitModel) baseResponseModel.getItems());
        Logcat.e("device_id"+systemInitModel.device_id);
        // The id is saved before it is reported, so the next launch skips the init request.
        PrefernceUtils.setString(109,systemInitModel.device_id);
        reportAppStart(systemInitModel.device_id);
    }

    private void reportAppStart(String deviceId){
        Logcat.log("deviceID:"+deviceId);
        RestApi.getApiService().countStart(deviceId, App.getUid())
          .compose(RxSchedulers.io_main())
          .subscribe(new RxActionSubscriber());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0, 0 turns off the transition animation for every activity launched from here,
        // including WebViewActivity in b.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void a(AppData appData, com.fm.openinstall.model.Error error) {
          // Only on success is the returned data stored under key 131; errors are just logged.
          if (error == null) {
              Logcat.log("SplashActivity %s", "channel = " + appData.getChannel());
              Logcat.log("SplashActivity %s", "install = " + appData.getData());
              PrefernceUtils.setString(131, appData.getData());
          }else {
              Logcat.log("SplashActivity %s", "error : " + error.toString());
          }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //处理其他的Intent
        setIntent(intent);
        OpenInstall.a(intent,this);
    }

    /**
     * 应用拉起回调，解析拉起参数中的文章并处理
     */
    @Override
    public void b(AppData appData, com.fm.openinstall.model.Error error) {
        try {
            // Empty data, or JSON that parses to null, falls back to startMainFlow. A parsed
            // article opens WebViewActivity in a new task and finishes this screen when the app is
            // running; otherwise startMainFlow runs and the article is posted on RxBus. Any
            // exception also ends in startMainFlow.
            if (error == null && appData != null) {
                Logcat.log("onWakeUpFinish %s", "wakeup = " + appData.toString());
                String data = appData.getData();
                if (TextUtils.isEmpty(data)) {
                    startMainFlow();
                } else {
                    OpenInstallArticle openInstallArticle = JsonUtils.fromJson(data, OpenInstallArticle.class);
                    if (openInstallArticle == null) {
                        startMainFlow();
                    } else {
                        if (ActivityManager.getInstance().isAppRunning()) {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isRun", true);
                            intent.putExtra("item", openInstallArticle.article);
                            intent.putExtra("time", System.currentTimeMillis());
                            startActivity(intent);
                            finish();
                        } else {
                            startMainFlow();
                            pushArticleEvent(openInstallArticle.article);
                        }
                    }
                }
            }else {
                Logcat.log("onWakeUpFinish %s", "error : " + error.toString());
                startMainFlow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startMainFlow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the app is running, the back key is consumed here and super.onKeyDown is skipped,
        // so default back handling does not start from this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && ActivityManager.getInstance().isAppRunning()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
