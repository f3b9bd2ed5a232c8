/*
 * Hosts a bridged web page in a fragment and links it to native features: sharing, login and
 * account binding, downloads, navigation to other screens, settings and the clipboard.
 * onActivityCreated reads the launch arguments and configures the SSWebView and its clients. It
 * then attaches the named page handlers, loads the URL, shows the network state and starts an
 * optional reward timer. Handlers get the page's raw data string, usually parsed as JSON through
 * JsonUtils, and several hand a callback name and a value back to the web view. The timer's
 * finished flag and duration are static, so every instance shares them. Lifecycle methods forward
 * resume and pause to the web view, and onDestroy releases the listeners, the timer and the view.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebView.WebViewTransport;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.helper.CtHelper;
import cn.callerio.news.helper.ExchangeHelper;
import cn.callerio.news.helper.FontHelper;
import cn.callerio.news.listener.CallBackParamListener;
import cn.callerio.news.listener.CallBackSingleton;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.AndroidBug5497Workaround;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.wxapi.WXAction;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SSWebChromeClient;
import com.github.lzyzsd.jsbridge.SSWebView;
import com.ldfs.wxkd.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.sdk.searchsdk.SearchActivity;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.InstallCallback;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.download.DownloadCallbackEnqueueEvent;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.LoginEvent;
import com.lordenor.wxrd.event.RefreshWebviewEvent;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.config.ShareConstants;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.ui.dialog.SavePicDialog;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.CopyUtils;
import com.lordenor.wxrd.util.FileUtils;
import com.lordenor.wxrd.util.ImageUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.NotificationsUtils;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ShareUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.woodys.core.base.RxBus;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.model.annotation.NotProguard;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Implements OperatListener so a host can forward operation codes to the page; only code 5 is
 * acted on, as a back step.
 */
public class WebViewFragment extends MyFragment implements OperatListener {
    /**
     * Static, so when one reward timer finishes, the task counts as done for every instance until
     * startWatchTimer clears it; showCoinIncome reads it to choose the enabled or disabled coin
     * images.
     */
    private static boolean taskFinished = false;
    public static String homeListTag = "HomeList";
    /**
     * Seconds in one reward cycle. startWatchTimer overwrites it with a positive recordTime before
     * the timer starts, so it is never zero when used as a divisor.
     */
    private static int watchDuration = 30;
    private static boolean shareEnabled = true;
    private static boolean loginEnabled = true;
    @ID(id = R.id.fv_frame)
    FrameView frameView;
    @ID(id = R.id.pb_progress)
    ProgressBar progressBar;
    @ID(id = R.id.nonVideoLayout)
    ViewGroup nonVideoContainer;
    @ID(id = R.id.tv_title)
    TextView titleView;
    @ID(id = R.id.tv_name)
    TextView nameView;
    @ID(id = R.id.tv_close)
    TextView closeView;
    @ID(id = R.id.iv_back)
    ImageView backView;
    @ID(id = R.id.rl_bind_hint)
    View bindHintView;
    @ID(id = R.id.rl_wechat_hint)
    View wechatHintView;
    @ID(id = R.id.bwv_article_detail)
    SSWebView webView;
    @ID(id = R.id.custom_progress5)
    CircleProgressBar circleProgress;
    /**
     * Required watch length in seconds, from the "record_time" argument. Zero or less, which is
     * also what a missing argument gives, turns the timer off. The value is sent again with the
     * completion report.
     */
    int recordTime;
    /**
     * Page to open. onResume, the login handler and the refresh handler also check it.
     */
    private String url;
    private String thumbUrl;
    private boolean needParam;
    /**
     * Launch source; refreshPageState acts only on "phone" and "alipay", and a missing argument
     * leaves it null, which the isEmpty checks cover.
     */
    String from = "";
    String taskId = "";
    String startTime = "";
    /**
     * Second reached in the current cycle at the last tick; reset to zero when the cycle
     * completes.
     */
    private int watchedSeconds = 0;
    /**
     * Whole seconds between fragment setup and the first page progress callback. The timer adds it
     * to each tick count, so loading time counts toward the reward.
     */
    private int initialProgress;
    /**
     * Set by the first progress callback so initialProgress is captured only once;
     * reloadUrlAfterLogin sets it too, which stops any later first callback from capturing it.
     */
    boolean urlLoaded = false;
    private SSWebChromeClient webChromeClient;
    private TencentQQImpl qqShare;
    private WeixinImpl weixinShare;
    private Subscription subscription;
    private SavePicDialog savePicDialog;
    private Subscription timerSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jsbridge_webview, container, false);
        ViewHelper.init(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here. Missing strings come back null and missing ints as
        // 0, and later code guards both cases with TextUtils.isEmpty or a range check.
        url = getArguments().getString("url");
        thumbUrl = getArguments().getString("webview_thumb");
        from = getArguments().getString("from");
        taskId = getArguments().getString("task_id");
        recordTime = getArguments().getInt("record_time");
        startTime = getArguments().getString("start_time");

        // A page with no thumbnail gets a fixed share image, so shareArticleCard always has a
        // thumb to fall back on.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = "http://files.example/share.png";
        }
        ArticleUtils.downloadCover(thumbUrl);

        // Taken before the web view is configured; the chrome client subtracts it on the first
        // progress callback to get initialProgress.
        long time = System.currentTimeMillis();
        // Both share clients are fetched once here and reused by every share handler below.
        qqShare = AuthorizeManager.get().getInstance(getActivity(), TencentQQImpl.class, "YOUR_QQ_APP_ID");
        weixinShare = AuthorizeManager.get().getInstance(getActivity(), WeixinImpl.class, "YOUR_WEIXIN_APP_ID");

        WebViewUtils.setupWebView(webView);

        // The chrome and view clients are installed before any URL is opened so the first progress
        // and title callbacks reach them.
        setupChromeClient(webView, time);
        setupWebViewClient(webView);

        WebViewUtils.bindDownloadListener(getActivity(), webView);

        backView.setOnClickListener(v -> onBackClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));

        // Handlers and the script interface are attached before or with the page load.
        // startWatchTimer runs last because it needs the argument fields set above and the coin
        // views on the activity.
        registerJsHandlers();
        loadUrlIfPresent();
        showNetworkStatus();
        startWatchTimer();
    }

    /**
     * Steps back in web history when possible, otherwise closes the host activity.
     */
    private void onBackClick(View v) {
        goBackOrFinish();
    }

    /**
     * The null check covers a tap that arrives after the fragment has been detached.
     */
    void onCloseClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Looks up the coin widgets on the host activity, not on this fragment's view, so the activity
     * layout must contain them. When taskFinished is set, the progress ring is hidden and the
     * disabled images are shown; otherwise the ring is shown with the enabled images.
     */
    private void showCoinIncome() {
        getActivity().findViewById(R.id.news_income_container).setVisibility(View.VISIBLE);
        ImageView coin_bg = (ImageView) getActivity().findViewById(R.id.coin_bg_image);
        View custom_progress5 = getActivity().findViewById(R.id.custom_progress5);
        ImageView coin_bg_front = (ImageView) getActivity().findViewById(R.id.coin_bg_front_image);
        ImageView coin_front_text = (ImageView) getActivity().findViewById(R.id.coin_front_text_image);
        if (taskFinished) {
            custom_progress5.setVisibility(View.GONE);
            coin_bg.setImageResource(R.drawable.coin_unable_bg);
            coin_bg_front.setImageResource(R.drawable.coin_unable_bg_front);
            coin_front_text.setImageResource(R.drawable.coin_unable_front_text);
        } else {
            custom_progress5.setVisibility(View.VISIBLE);
            coin_bg.setImageResource(R.drawable.coin_able_bg);
            coin_bg_front.setImageResource(R.drawable.coin_able_front_text);
            coin_front_text.setImageResource(R.drawable.coin_able_front_text);
        }
    }

    /**
     * Runs only when a task id and a positive record time were both passed. It ticks every second
     * starting at once, on the schedulers from RxSchedulers.io_main, and ends itself when a cycle
     * completes.
     */
    private void startWatchTimer() {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (recordTime <= 0) {
            return;
        }
        // Copying recordTime into the static duration and clearing taskFinished resets any state
        // another instance left behind.
        watchDuration = recordTime;
        taskFinished = false;
        showCoinIncome();
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe(elapsed -> {
                    // Ticks that arrive while the activity is finishing change nothing.
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    //当前的秒
                    int currentSecond = (int) ((elapsed + initialProgress) % watchDuration);
                    watchedSeconds = currentSecond;
                    final int progress = 100 * currentSecond / watchDuration;
                    Logcat.tag("VideoPlayListener").d("progress %s", progress);
                    Logcat.tag("VideoPlayListener").d("current_watch_time %s", watchedSeconds);
                    if (!taskFinished) {
                        circleProgress.setProgress(progress);
                    }

                    // The increment turns the zero-based second into a count, so second 29 of a
                    // 30-second cycle counts as complete.
                    currentSecond += 1;
                    // On completion the ring is forced to 100, the coin images switch to disabled,
                    // and the timer unsubscribes itself. The task id, record time and start time
                    // are then sent as task_record_end. taskFinished stops this branch from
                    // running twice.
                    if (currentSecond == watchDuration && !taskFinished) {
                        circleProgress.setProgress(100);
                        watchedSeconds = 0;
                        taskFinished = true;
                        showCoinIncome();
                        timerSubscription.unsubscribe();
                        RxHttp.call(getActivity(), "task_record_end",
                                WebViewFragment::showResponseMessage,
                                WebViewFragment::logHttpError,
                                taskId, recordTime, startTime);
                    }
                });
    }

    /**
     * Success handler for task_record_end. It parses itemValue as a JSON map and shows the
     * non-empty "message" entry as a prompt; empty or unparsable values show nothing.
     */
    private static void showResponseMessage(HttpResponse t) {
        if (TextUtils.isEmpty(t.itemValue)) {
            return;
        }
        Map<String, String> model = JsonUtils.toMap(t.itemValue);
        if (model == null) {
            return;
        }
        String number = model.get("message");
        if (!TextUtils.isEmpty(number)) {
            ToastUtils.showPrompt(number);
        }
    }

    /**
     * Failure handler; it only logs the HttpException and ignores the boolean.
     */
    private static void logHttpError(boolean e, HttpException response) {
        Logcat.e(response, "");
    }

    /**
     * loadWebPage exposes this to page script under the name "listener", so the annotated method
     * can be called directly from the page.
     */
    public class JavaSpriptInterface {

        /**
         * Called from page script on the WebView's own background thread, not the main thread. It
         * reports data through ServerUtils.collectFlower and calls openApp on a WeixinImpl fetched
         * from AuthorizeManager. It then copies non-empty data to the clipboard and shows a copied
         * toast.
         */
        @JavascriptInterface
        @NotProguard
        public void toWx(String data) {
            FragmentActivity context = getActivity();
            ServerUtils.collectFlower(data);
            (AuthorizeManager.get()
                    .getInstance(WebViewFragment.this.getActivity(), WeixinImpl.class, "YOUR_WEIXIN_APP_ID")).openApp(WebViewFragment.this.getActivity());

            // Uses the older android.text.ClipboardManager, whose setText takes plain text.
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(data))
                clip.setText(data);
            ToastUtils.showToast("微信号已复制");
        }
    }

    /**
     * Nothing is loaded when the url argument is empty; otherwise the load runs through
     * RunUtils.runSafely.
     */
    private void loadUrlIfPresent() {
        if (!TextUtils.isEmpty(url)) {
            RunUtils.runSafely(this::loadWebPage);
        }
    }

    /**
     * Opens the url, exposes JavaSpriptInterface as "listener", then applies
     * AndroidBug5497Workaround to the host activity.
     */
    final void loadWebPage() {
        webView.openUrl(url);
        webView.addJavascriptInterface(new JavaSpriptInterface(), "listener");
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Runs on every resume, so the hints follow the current preference and user state. Both hints
     * are hidden first, then only the bind hint can be shown again, depending on "from".
     */
    private void refreshPageState() {

        bindHintView.setVisibility(View.GONE);
        wechatHintView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(from) && from.equals("phone")) {
            // openUserInfoAfterLogin checks the same preference flag 62. When it is false, the
            // hint text is set and a tap calls UserInfoActivity.startBindPhone.
            if (!PrefernceUtils.getBoolean(62)) {
                nameView.setText(" ※绑定手机号才能冲话费");
                bindHintView.setVisibility(View.VISIBLE);
                bindHintView.setOnClickListener(v -> openUserInfo(v));
            }
        }

        if (!TextUtils.isEmpty(from) && from.equals("alipay")) {
            // The alipay hint appears only for a non-null user whose alipayinfo is null.
            UserInfo user = App.getUser();
            if (user != null) {
                if (user.alipayinfo == null) {
                    nameView.setText(" ※绑定支付宝账号才能提现");
                    bindHintView.setVisibility(View.VISIBLE);
                    bindHintView.setOnClickListener(v -> onBindAlipayClick(user, v));
                }
            }
        }

    }

    void openUserInfo(View v) {
        UserInfoActivity.startBindPhone(getActivity(), false);
    }

    /**
     * Checks alipayinfo again on the captured user at tap time; when it is still null, it opens
     * the bind path through openWebPage with the bind_alipay title.
     */
    void onBindAlipayClick(UserInfo user, View v) {
        if (user.alipayinfo == null) {
            openWebPage(getActivity(), getString(R.string.bind_alipay), "/user/bindalipay");
        }
    }

    /**
     * Each call passes a page-facing name and a handler that takes the raw data string and a
     * CallBackFunction. Some names share behaviour, for example openTask and KeepMakingMoney.
     * uploadWorks and publishArticle get empty handlers.
     */
    private void registerJsHandlers() {
        webView.a("copyText", WebViewFragment::handleCopyText);
        webView.a("getFontSize", this::handleGetFontSize);
        webView.a("copyTextWithoutPrompt", WebViewFragment::handleCopyTextWithoutPrompt);
        webView.a("downloadApp", this::handleDownloadApp);
        webView.a("openSourceUrl", this::handleOpenSourceUrl);
        webView.a("activityTakeIn", this::handleLogin);
        webView.a("shareWxf", this::handleShareWechatFriends);
        webView.a("shareImgWxf", this::handleShareWechatTimeline);
        webView.a("shareImgWx", this::handleShareQzone);
        webView.a("shareWxhy", this::handleShareSession);
        webView.a("shareQzone", this::handleShareQq);
        webView.a("shareQhy", this::handleShareQzoneQq);
        webView.a("uploadWorks", WebViewFragment::handleNoop);
        webView.a("openTask", this::handleNewSign);
        webView.a("jumpUpper", this::handleCloseActivity);
        webView.a("jumpInvite", this::handleInviteFriends);
        webView.a("openRecord", this::handleOpenExchangeRecord);
        webView.a("JumpGoodsDetail", this::handleOpenGoodsDetail);
        webView.a("bindPhoneNumber", this::handleOpenUserInfo);
        webView.a("KeepMakingMoney", this::handleNewSignPage);
        webView.a("bindAddress", this::handleAddAddress);
        webView.a("closeWindow", this::handleCloseWindow);
        webView.a("publishArticle", WebViewFragment::handlePublishArticle);
        webView.a("toExchange", this::handleExchange);
        webView.a("toExchangeRecord", this::handleDuibaExchange);
        webView.a("grab_red_envelope", this::handleJobPacket);
        webView.a("refreshRedPackageStatus", WebViewFragment::handleRefreshUserData);
        webView.a("receive_new_red", this::handleReceiveNewRed);
        webView.a("wap_login", this::handleWapLogin);
        webView.a("islogin", WebViewFragment::handleIsLogin);
        webView.a("fill_invite_code", this::handleInviteCode);
        webView.a("to_hot_article", this::handleOpenMainTab2);
        webView.a("to_home_page", this::handleOpenMainTab0);
        webView.a("to_video_page", this::handleOpenMainTab1);
        webView.a("to_me_page", this::handleOpenMainTab3);
        webView.a("to_article", this::handleOpenArticle);
        webView.a("reward_feedback", this::handleOpenFeedback);
        webView.a("chat_with_qq", this::handleSendSmsAsync);
        webView.a("joinQQGroup", this::handleJoinQqGroup);
        webView.a("JumpTask", this::handleTaskAction);
        webView.a("share2WeChatTimelineByOneKey", this::handleShareFriendsWithDesc);
        webView.a("share2WeChatFriendsByOneKey", this::handleShareSessionWithDesc);
        webView.a("share2WeChatFriendsPicByOneKey", this::handleShareQzoneInfo);
        webView.a("startWx", this::handleOpenWechat);
        webView.a("saveImage", WebViewFragment::handleSaveImage);
        webView.a("savePic", this::handleSavePic);
        webView.a("savePicDirect", WebViewFragment::handleSavePicDirect);
        webView.a("isInstall", this::handleCheckInstall);
        webView.a("isNotificationEnabled", this::handleCheckNotification);
        webView.a("toAppSetting", this::handleAppSettings);
        webView.a("startSetting", this::handleStartSetting);
        webView.a("wechat_withdraw", this::handleWechatWithdraw);
        webView.a("sendSMS", this::handleSendSms);
        webView.a("jumpToSearch", this::handleJumpToSearch);
        webView.a("bindWechat", this::handleBindWechat);
    }

    /**
     * Copies only non-empty data. handleCopyTextWithoutPrompt passes false as a second argument to
     * CopyUtils.copyText.
     */
    static void handleCopyText(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data))
            CopyUtils.copyText(data);
    }

    /**
     * Ignores its input and hands setFontSize, with the current FontHelper size as a string, to
     * the web view.
     */
    final void handleGetFontSize(String data, CallBackFunction callBack) {
        webView.a("setFontSize", FontHelper.getFontSize() + "", null);
    }

    static void handleCopyTextWithoutPrompt(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data))
            CopyUtils.copyText(data, false);
    }

    /**
     * A JSON parse failure is printed and leaves model null. startDownloadApp ignores null, and
     * the click event is collected only when parsing succeeded.
     */
    final void handleDownloadApp(String data, CallBackFunction callBack) {
        if (data != null && !TextUtils.isEmpty(data)) {
            SpreadApp model = null;
            try {
                model = JsonUtils.fromJson(data, SpreadApp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startDownloadApp(model);
            if (model != null) {
                ServerUtils.collectAdEvent(4, "click", 1, model.id);
            }
        }
    }

    /**
     * Expects JSON with url, task_id, record_time, start, need_param and type. need_param is true
     * only when it parses to 1, and type defaults to 0 when absent. Only URLs starting with "http"
     * open: type 0 in a new WebViewFragment, 1 in WebAdFragment, 2 in an external viewer; any
     * other type does nothing.
     */
    final void handleOpenSourceUrl(String data, CallBackFunction callBack) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            String callUrl = map.get("url");
            String id = map.get("task_id");
            String recode = map.get("record_time");
            String start = map.get("start");
            boolean param = 1 == CtHelper.parseInt(map.get("need_param"));
            int type = 0;
            if (map.containsKey("type")) {
                type = CtHelper.parseInt(map.get("type"));
            }
            if (!TextUtils.isEmpty(callUrl) && callUrl.startsWith("http")) {
                // The bundle keys match what onActivityCreated reads, so a type 0 page can run its
                // own reward timer from task_id and record_time.
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", callUrl);
                bundle.putBoolean("need_param", param);
                bundle.putString("task_id", id);
                bundle.putInt("record_time", CtHelper.parseInt(recode));
                bundle.putString("start_time", start);
                if (type == 0) {
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
                } else if (type == 1) {
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
                } else if (type == 2) {
                    RunUtils.runSafely(() -> openUrlInBrowser(callUrl));
                }
            }
        }
    }

    /**
     * A plain ACTION_VIEW intent for the given URL; its caller starts it through
     * RunUtils.runSafely.
     */
    private void openUrlInBrowser(String url2) {
        Intent intentUrl = new Intent();
        intentUrl.setAction("android.intent.action.VIEW");
        Uri uriUrl = Uri.parse(url2);
        intentUrl.setData(uriUrl);
        startActivity(intentUrl);
    }

    /**
     * openUserInfoAfterLogin ignores the login result flag; it reads only the phone flag and the
     * login state.
     */
    final void handleLogin(String data, CallBackFunction callBack) {
        LoginHelper.checkLoginWithListener(getActivity(), b -> openUserInfoAfterLogin(callBack, b));
    }

    /**
     * When flag 62 is false, it stores a CallBackSingleton listener that forwards to
     * invokeCallback, and starts phone binding only if the user is logged in. When the flag is
     * true, the page callback is given null at once. onDestroy clears the stored listener.
     */
    void openUserInfoAfterLogin(CallBackFunction callBack, boolean b) {
        if (!PrefernceUtils.getBoolean(62)) {
            CallBackSingleton.getInstance().setListener(result -> invokeCallback(callBack, result));
            if (App.isLogin())
                UserInfoActivity.startBindPhone(getActivity(), true);
        } else {
            callBack.a(null);
        }
    }

    /**
     * Drops the result; a non-null page callback is always given null.
     */
    static void invokeCallback(CallBackFunction callBack, Object result) {
        if (callBack != null) {
            callBack.a(null);
        }
    }

    /**
     * shareArticleCard fills in a missing thumb and prepares it through
     * ArticleUtils.downloadShareThumb. It then calls shareWechatFriends on success or shows a
     * failure toast.
     */
    final void handleShareWechatFriends(String data, CallBackFunction callBack) {
        shareArticleCard(data, this::shareWechatFriends, WebViewFragment::showWechatFriendsShareError);
    }

    /**
     * With no thumbs or exactly one, shares through weixinShare with type 1, passing
     * reportWechatFriendsShare and a one-key share as the two callbacks. With two or more, all
     * images go through shareWithImages.
     */
    final void shareWechatFriends(Object result) {
        ShareInfo shareInfo = (ShareInfo) result;
        if (shareInfo != null) {
            if (ListUtils.isEmpty(shareInfo.thumbs) || shareInfo.thumbs.size() == 1) {
                weixinShare.share(getActivity(), 1, shareInfo, this::reportWechatFriendsShare, () -> shareOneKeyWechatFriends(shareInfo));
            } else {
                shareWithImages(shareInfo, shareInfo.thumbs);
            }
        }
    }

    /**
     * Hands the name shareCallback and the value "1" to the web view; every share path here uses
     * the same pair.
     */
    final void reportWechatFriendsShare() {
        webView.a("shareCallback", "1", null);
    }

    void shareOneKeyWechatFriends(ShareInfo shareInfo) {
        weixinShare.shareOneKey(getActivity(), 1, shareInfo, null);
    }

    /**
     * The throwable is ignored; every share failure shows the same toast.
     */
    static void showWechatFriendsShareError(Object throwable) {
        ToastUtils.showToast("分享失败");
    }

    final void handleShareWechatTimeline(String data, CallBackFunction callBack) {
        shareArticleCard(data, this::shareWechatTimeline, WebViewFragment::showWechatTimelineShareError);
    }

    /**
     * Like shareWechatFriends but with type 8; a list of two or more thumbs leads to no share on
     * this path.
     */
    final void shareWechatTimeline(Object result) {
        ShareInfo shareInfo = (ShareInfo) result;
        if (shareInfo != null) {
            if (ListUtils.isEmpty(shareInfo.thumbs) || shareInfo.thumbs.size() == 1) {
                weixinShare.share(getActivity(), 8, shareInfo, this::reportWechatTimelineShare, () -> shareOneKeyWechatTimeline(shareInfo));
            }
        }
    }

    final void reportWechatTimelineShare() {
        webView.a("shareCallback", "1", null);
    }

    void shareOneKeyWechatTimeline(ShareInfo shareInfo) {
        weixinShare.shareOneKey(getActivity(), 8, shareInfo, null);
    }

    static void showWechatTimelineShareError(Object throwable) {
        ToastUtils.showToast("分享失败");
    }

    final void handleShareQzone(String data, CallBackFunction callBack) {
        shareArticleCard(data, this::shareQzone, WebViewFragment::showQzoneShareError);
    }

    /**
     * Uses weixinShare with type 6; as on the timeline path, only zero or one thumb leads to a
     * share.
     */
    final void shareQzone(Object result) {
        ShareInfo shareInfo = (ShareInfo) result;
        if (shareInfo != null) {
            if (ListUtils.isEmpty(shareInfo.thumbs) || shareInfo.thumbs.size() == 1) {
                weixinShare.share(getActivity(), 6, shareInfo, this::reportQzoneShare, () -> shareOneKeyQzone(shareInfo));
            }
        }
    }

    final void reportQzoneShare() {
        webView.a("shareCallback", "1", null);
    }

    void shareOneKeyQzone(ShareInfo shareInfo) {
        weixinShare.shareOneKey(getActivity(), 6, shareInfo, null);
    }

    static void showQzoneShareError(Object throwable) {
        ToastUtils.showToast("分享失败");
    }

    final void handleShareSession(String data, CallBackFunction callBack) {
        shareArticleCard(data, this::shareWechatSession, WebViewFragment::showSessionShareError);
    }

    /**
     * Type 2; shares no matter how many thumbs are listed.
     */
    final void shareWechatSession(Object result) {
        ShareInfo shareInfo = (ShareInfo) result;
        if (shareInfo != null) {
            weixinShare.share(getActivity(), 2, shareInfo, this::reportWechatSessionShare, () -> shareOneKeySession(shareInfo));
        }
    }

    final void reportWechatSessionShare() {
        webView.a("shareCallback", "1", null);
    }

    void shareOneKeySession(ShareInfo shareInfo) {
        weixinShare.shareOneKey(getActivity(), 2, shareInfo, null);
    }

    static void showSessionShareError(Object throwable) {
        ToastUtils.showToast("分享失败");
    }

    /**
     * Uses parseShareInfo rather than shareArticleCard, so no fallback thumb is applied. A new
     * BaseUiListener is set before each share and, on completion, also hands shareCallback "1" to
     * the web view. This path uses type 4, and handleShareQzoneQq uses 5.
     */
    final void handleShareQq(String data, CallBackFunction callBack) {
        ShareInfo shareInfo = parseShareInfo(data);
        if (shareInfo != null) {
            qqShare.setAuthListener(new BaseUiListener() {
                @Override
                public void onComplete(JSONObject obj) {
                    super.onComplete(obj);
                    webView.a("shareCallback", "1", null);
                }
            });
            qqShare.share(getActivity(), 4, shareInfo, null, null);
        }
    }

    final void handleShareQzoneQq(String data, CallBackFunction callBack) {
        ShareInfo shareInfo = parseShareInfo(data);
        if (shareInfo != null) {
            qqShare.setAuthListener(new BaseUiListener() {
                @Override
                public void onComplete(JSONObject obj) {
                    super.onComplete(obj);
                    webView.a("shareCallback", "1", null);
                }
            });
            qqShare.share(getActivity(), 5, shareInfo, null, null);
        }
    }

    static void handleNoop(String data, CallBackFunction callBack) {
    }

    /**
     * Opens NewSignFragment with no arguments; handleNewSignPage does the same.
     */
    final void handleNewSign(String data, CallBackFunction callBack) {
        startPage(NewSignFragment.class, false, null);
    }

    final void handleCloseActivity(String data, CallBackFunction callBack) {
        getActivity().finish();
    }

    /**
     * Logged-in users get the invite page built by NetWorkConfig.buildUidUrl; other users get a
     * login prompt and nothing else opens.
     */
    final void handleInviteFriends(String data, CallBackFunction callBack) {
        if (App.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "邀请好友");
            bundle.putString("url", NetWorkConfig.buildUidUrl("/user/invite"));
            MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
        } else {
            LoginHelper.promptLogin(getActivity());
        }
    }

    /**
     * The record URL comes from preference key 174, with a built-in default when it is unset.
     */
    final void handleOpenExchangeRecord(String data, CallBackFunction callBack) {
        Bundle bds4 = new Bundle();
        bds4.putString("title", "兑换记录");
        bds4.putString("url", PrefernceUtils.getString(174, "http://news.example/exchange/record"));
        startPage(WebViewFragment.class, true, bds4);
    }

    /**
     * Opens the detail page only when goods_id is present; the id is appended to the query without
     * encoding.
     */
    final void handleOpenGoodsDetail(String data, CallBackFunction callBack) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            String goods_id = map.get("goods_id");

            if (!TextUtils.isEmpty(goods_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "详情");
                bundle.putString("url", NetWorkConfig.getUrl("/exchange/detail?goods_id=" + goods_id));
                startPage(WebViewFragment.class, true, bundle);
            }
        }
    }

    final void handleOpenUserInfo(String data, CallBackFunction callBack) {
        UserInfoActivity.startBindPhone(getActivity(), false);
    }

    final void handleNewSignPage(String data, CallBackFunction callBack) {
        startPage(NewSignFragment.class, false, null);
    }

    /**
     * Uses only a title from string resources; the page data is ignored.
     */
    final void handleAddAddress(String data, CallBackFunction callBack) {
        Bundle bds2 = new Bundle();
        bds2.putString("title", App.getStr(R.string.add_address));
        MoreActivity.startFragmentActivity((Activity) getActivity(), AddAddressFragment.class, bds2);
    }

    final void handleCloseWindow(String data, CallBackFunction callBack) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    static void handlePublishArticle(String data, CallBackFunction callBack) {
    }

    /**
     * Arguments come from ExchangeFragment.buildArguments.
     */
    final void handleExchange(String data, CallBackFunction callBack) {
        startPage(ExchangeFragment.class, true, ExchangeFragment.buildArguments());
    }

    /**
     * Same pattern as the record page, using preference key 173, with a "from" value that
     * refreshPageState does not act on.
     */
    final void handleDuibaExchange(String data, CallBackFunction callBack) {
        Bundle dbproBundle = new Bundle();
        dbproBundle.putString("from", "duiba");
        dbproBundle.putString("title", "");
        dbproBundle.putString("url",
                PrefernceUtils.getString(173,
                        "http://news.example/duiba/callback?dbredirect=https%3a%2f%2ftrade.m.duiba.com.cn%2fcrecord%2frecord"));
        startPage(WebViewFragment.class, true, dbproBundle);
    }

    /**
     * Any non-empty data triggers requestJobPacket; the data itself is not used.
     */
    final void handleJobPacket(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data))
            requestJobPacket(webView);
    }

    /**
     * Posts InitUserDataEvent only for logged-in users.
     */
    static void handleRefreshUserData(String data, CallBackFunction callBack) {
        if (App.isLogin())
            BusProvider.post(new InitUserDataEvent());
    }

    /**
     * Calls userNoticeRed through RestApi on RxSchedulers.io_main. On success the whole response
     * is serialised for the page and user data is refreshed; on failure a toast is shown.
     */
    final void handleReceiveNewRed(String data, CallBackFunction callBack) {
        RestApi.getApiV2Service().userNoticeRed()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber<>(this::notifyNewRedResult, WebViewFragment::showClaimFailedToast));
    }

    void notifyNewRedResult(BaseResponseModel baseResponseModel) {
        webView.a("receive_new_red_callback", JsonUtils.toJson(baseResponseModel), null);
        BusProvider.post(new InitUserDataEvent());
    }

    static void showClaimFailedToast(Throwable throwable) {
        ToastUtils.showToast("领取失败");
    }

    /**
     * Only prompts users who are not logged in; logged-in users get no reply.
     */
    final void handleWapLogin(String data, CallBackFunction callBack) {
        if (!App.isLogin()) {
            LoginHelper.promptLogin(getActivity());
        }
    }

    /**
     * Replies at once with "1" or "0", depending on App.isLogin().
     */
    static void handleIsLogin(String data, CallBackFunction callBack) {
        callBack.a(App.isLogin() ? "1" : "0");
    }

    /**
     * Opens the same screen as the fill_invite_code action in handleTaskAction.
     */
    final void handleInviteCode(String data, CallBackFunction callBack) {
        Bundle bundleInviteCode = new Bundle();
        bundleInviteCode.putBoolean("isInvite", true);
        MoreActivity.startFragmentActivity((Activity) getActivity(), InviteCodeNewFragment.class, bundleInviteCode);
    }

    /**
     * Each of the four tab handlers starts MainActivity and posts CheckTapEvent with its tab
     * index; this one posts 2.
     */
    final void handleOpenMainTab2(String data, CallBackFunction callBack) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        BusProvider.post(new CheckTapEvent(2));
    }

    final void handleOpenMainTab0(String data, CallBackFunction callBack) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        BusProvider.post(new CheckTapEvent(0));
    }

    final void handleOpenMainTab1(String data, CallBackFunction callBack) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        BusProvider.post(new CheckTapEvent(1));
    }

    final void handleOpenMainTab3(String data, CallBackFunction callBack) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        BusProvider.post(new CheckTapEvent(3));
    }

    /**
     * Parses the whole data as an Article; unparsable data opens nothing. The current time and a
     * fixed source tag are sent with the item.
     */
    final void handleOpenArticle(String data, CallBackFunction callBack) {
        Article toArticle = JsonUtils.fromJson(data, Article.class);
        if (toArticle != null) {
            Bundle b = new Bundle();
            b.putParcelable("item", toArticle);
            b.putLong("time", System.currentTimeMillis());
            b.putString("article_look_from", "account");
            WebViewActivity.start(getActivity(), b);
        }
    }

    /**
     * Opens FeedbackFragment with no arguments.
     */
    final void handleOpenFeedback(String data, CallBackFunction callBack) {
        MoreActivity.startFragmentActivity((Activity) getActivity(), FeedbackFragment.class, (Bundle) null);
    }

    /**
     * Runs openQqChat through RunUtils.runSafely, with data as the uin.
     */
    final void handleSendSmsAsync(String data, CallBackFunction callBack) {
        sendSmsAsync(data);
    }

    final void handleJoinQqGroup(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data)) {
            joinQqGroup(data);
        }
    }

    /**
     * Routes on action_name. Unknown names, and maps with no action_name at all, finish the
     * activity and post CheckTapEvent(0), as the article-related names do. to_article parses the
     * whole data again, so the Article fields must sit beside action_name.
     */
    final void handleTaskAction(String data, CallBackFunction callBack) {
        Map<String, String> actionResult = JsonUtils.toMap(data);
        if (actionResult != null) {
            String taskName = actionResult.get("action_name");
            if ("reward_feedback".equals(taskName)) {
                MoreActivity.startFragmentActivity((Activity) getActivity(), FeedbackFragment.class, (Bundle) null);
            } else if ("novice_red".equals(taskName)) {
                RedPacketFirstActivity.start(getActivity(), null, 1);
            } else if ("first_cmt_article".equals(taskName) || "was_comment_like".equals(taskName)
                    || "read_article".equals(taskName) || "good_comment".equals(taskName)) {
                getActivity().finish();
                BusProvider.post(new CheckTapEvent(0));
            } else if ("invite".equals(taskName) || "first_apprentice_reward".equals(taskName)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", NetWorkConfig.buildUidUrl("/user/invite"));
                MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
            } else if ("fill_invite_code".equals(taskName)) {
                Bundle bundleInviteCode = new Bundle();
                bundleInviteCode.putBoolean("isInvite", true);
                MoreActivity.startFragmentActivity((Activity) getActivity(), InviteCodeNewFragment.class, bundleInviteCode);
            } else if ("bind_phone_number".equals(taskName)) {
                UserInfoActivity.startBindPhone(getActivity(), false);
            } else if ("beread".equals(taskName)) {
                getActivity().finish();
                BusProvider.post(new CheckTapEvent(2));
            } else if ("jumpToSearch".equals(taskName)) {
                openSearch();
            } else if ("to_video_page".equals(taskName)) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                BusProvider.post(new CheckTapEvent(1));
            } else if ("to_me_page".equals(taskName)) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                BusProvider.post(new CheckTapEvent(3));
            } else if ("toAppSetting".equals(taskName)) {
                PackageUtils.openAppDetailsSettings(getActivity());
            } else if ("to_article".equals(taskName)) {
                Article toArticle = JsonUtils.fromJson(data, Article.class);
                if (toArticle != null) {
                    Bundle b = new Bundle();
                    b.putParcelable("item", toArticle);
                    b.putLong("time", System.currentTimeMillis());
                    b.putString("article_look_from", "account");
                    WebViewActivity.start(getActivity(), b);
                }
            } else {
                getActivity().finish();
                BusProvider.post(new CheckTapEvent(0));
            }
        }
    }

    /**
     * A missing description is filled from the title before the one-key share with type 1.
     * handleShareSessionWithDesc does the same with type 2, while handleShareQzoneInfo uses type 6
     * and fills nothing.
     */
    final void handleShareFriendsWithDesc(String data, CallBackFunction callBack) {
        ShareInfo shareInfo = parseShareInfo(data);
        if (shareInfo != null) {
            if (TextUtils.isEmpty(shareInfo.description) && !TextUtils.isEmpty(shareInfo.title)) {
                shareInfo.description = shareInfo.title;
            }
            weixinShare.shareOneKey(getActivity(), 1, shareInfo, null);
        }
    }

    final void handleShareSessionWithDesc(String data, CallBackFunction callBack) {
        ShareInfo shareInfo = parseShareInfo(data);
        if (shareInfo != null) {
            if (TextUtils.isEmpty(shareInfo.description) && !TextUtils.isEmpty(shareInfo.title)) {
                shareInfo.description = shareInfo.title;
            }
            weixinShare.shareOneKey(getActivity(), 2, shareInfo, null);
        }
    }

    final void handleShareQzoneInfo(String data, CallBackFunction callBack) {
        ShareInfo shareInfo = parseShareInfo(data);
        if (shareInfo != null) {
            weixinShare.shareOneKey(getActivity(), 6, shareInfo, null);
        }
    }

    /**
     * Calls openApp on the weixinShare instance created in onActivityCreated.
     */
    final void handleOpenWechat(String data, CallBackFunction callBack) {
        weixinShare.openApp(getActivity());
    }

    /**
     * saveImage accepts any non-empty data, while savePic and savePicDirect also need an "http"
     * prefix; all three pass true as the second argument.
     */
    static void handleSaveImage(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data)) {
            ImageUtils.saveImage(data, true);
        }
    }

    final void handleSavePic(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data) && data.startsWith("http")) {
            ImageUtils.saveImage(data, true);
        }
    }

    static void handleSavePicDirect(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data) && data.startsWith("http")) {
            ImageUtils.saveImage(data, true);
        }
    }

    /**
     * Expects JSON with method, pkg and index. For example, {"method":"cb","pkg":"p","index":"3"}
     * hands cb and a JSON InstallCallback to the web view, with isinstall "1" or "0" and index
     * "3".
     */
    final void handleCheckInstall(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data)) {
            Map<String, String> map = JsonUtils.toMap(data);
            if (map != null) {
                String method = map.get("method");
                String pkg = map.get("pkg");
                String index = map.get("index");
                //如果安装
                InstallCallback callback = new InstallCallback();
                callback.isinstall = PackageUtils.isPackageInstalled(pkg) ? "1" : "0";
                callback.index = index;
                webView.a(method, JsonUtils.toJson(callback), null);
            }
        }
    }

    /**
     * Needs a non-empty method. When notifications are off, a two-button dialog offers the app
     * settings and the page gets no reply. When they are on, "1" is handed to method, so "0" is
     * never sent from here.
     */
    final void handleCheckNotification(String data, CallBackFunction callBack) {
        if (!TextUtils.isEmpty(data)) {
            Map<String, String> map = JsonUtils.toMap(data);
            if (map != null) {
                String method = map.get("method");
                if (!TextUtils.isEmpty(method)) {
                    boolean isEnabled = NotificationsUtils.isNotificationEnabled(getActivity());
                    if (!isEnabled) {
                        PromptUtils.showTwoButtonDialog(getActivity(), R.string.notification_info_title, R.string.notification_info, R.string.notification_info_cancel, R.string.notification_info_sure, this::onOpenSettingsClick, WebViewFragment::onDismissClick);
                    } else {
                        webView.a(method, isEnabled ? "1" : "0", null);
                    }
                }
            }
        }
    }

    /**
     * The positive dialog button opens this app's details settings.
     */
    final void onOpenSettingsClick(DialogInterface dialog, int which) {
        PackageUtils.openAppDetailsSettings(getActivity());
    }

    static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * toAppSetting opens this app's details page, while startSetting opens the general settings
     * through PackageUtils.openSettings.
     */
    final void handleAppSettings(String data, CallBackFunction callBack) {
        PackageUtils.openAppDetailsSettings(getActivity());
    }

    final void handleStartSetting(String data, CallBackFunction callBack) {
        Logcat.d("startSetting----");
        PackageUtils.openSettings(getActivity());
    }

    /**
     * Calls checkWechatBinding(true) only when checkBindPhone returns true; reloadWebView is the
     * helper's completion callback.
     */
    final void handleWechatWithdraw(String data, CallBackFunction callBack) {
        ExchangeHelper helper = new ExchangeHelper();
        helper.setContext(getActivity());
        helper.setCallBackListener(this::reloadWebView);
        if (helper.checkBindPhone()) {
            helper.checkWechatBinding(true);
        }
    }

    /**
     * Null-guarded, so a callback that arrives without a web view does nothing.
     */
    final void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Any exception from building or starting the SMS intent is printed and swallowed.
     */
    final void handleSendSms(String data, CallBackFunction callBack) {
        try {
            if (!TextUtils.isEmpty(data)) {
                sendSmsIntent(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleJumpToSearch(String data, CallBackFunction callBack) {
        openSearch();
    }

    /**
     * Sets the exchange flag in ShareConstants before authorising, then hands the result's
     * toString to the web view as bindWechatCallback.
     */
    final void handleBindWechat(String data, CallBackFunction callBack) {
        if (getActivity() != null) {
            ShareConstants.setIsExchange(true);
            ExchangeHelper helper = new ExchangeHelper();
            helper.setContext(getActivity());
            helper.authorizeWechat(this::notifyBindWechat);
        }
    }

    void notifyBindWechat(Object ret) {
        webView.a("bindWechatCallback", ret.toString(), null);
    }

    /**
     * Starts SearchActivity with an empty bundle under "BUNDLE"; a failure to start is printed.
     */
    private void openSearch() {
        try {
            Intent startIntent = new Intent(getContext(), SearchActivity.class);
            Bundle bundle = new Bundle();
            startIntent.putExtra("BUNDLE", bundle);
            startActivity(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The smsto: URI has no recipient; data becomes the message body.
     */
    private void sendSmsIntent(String data) {
        //调用发短信界面
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", data);
        startActivity(intent);
    }

    private void sendSmsAsync(String data) {
        RunUtils.runSafely(() -> openQqChat(data));
    }

    /**
     * Empty data gives a fixed uin; otherwise data is appended as the uin without encoding.
     */
    private void openQqChat(String data) {
        String url = "";
        if (TextUtils.isEmpty(data)) {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
        } else {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The key is appended to a query that is already URL-encoded. If no activity handles the
     * mqqopensdkapi scheme, startActivity throws and a failure toast is shown instead.
     */
    public void joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showStringResToast(R.string.invite_qq_fail);
        }
    }

    /**
     * Records the start time so both callbacks can log the elapsed milliseconds. The success
     * result, or the error message when there is one, goes to the page as
     * grab_red_envelope_callback.
     */
    private void requestJobPacket(SSWebView webView) {
        long time = System.currentTimeMillis();
        RxHttp.call(this, "job_packet",
                t -> logSavePicSuccess(webView, time, t),
                (abort, t) -> logSavePicError(time, webView, abort, t));
    }

    /**
     * Success path; passes t.result on unchanged.
     */
    static void logSavePicSuccess(SSWebView webView, long time, HttpResponse t) {
        webView.a("grab_red_envelope_callback", t.result, null);
        Log.e("webview", "用时:" + (System.currentTimeMillis() - time));
    }

    /**
     * Failure path; an error with a null message sends nothing to the page, and the abort flag is
     * ignored.
     */
    static void logSavePicError(long time, SSWebView webView, boolean e, HttpException t) {
        String msg = t.getMessage();
        Log.e("webview", "用时:" + (System.currentTimeMillis() - time));
        if (msg != null) {
            webView.a("grab_red_envelope_callback", msg, null);
        }
    }

    /**
     * Needs a non-empty url. An id of zero or less is replaced by the url's hashCode, which can
     * itself be negative. The package hashCode is mapped to the id in SP2Util, and DownManager
     * starts the download with a prompt. Then a DownloadCallbackEnqueueEvent with a logging
     * listener is passed to RxBus.
     */
    private void startDownloadApp(SpreadApp model) {
        if (model != null && !TextUtils.isEmpty(model.url)) {
            if (model.id <= 0) {
                model.id = model.url.hashCode();
            }
            if (!TextUtils.isEmpty(model.pkg)) {
                SP2Util.putInt(model.pkg.hashCode(), model.id);
            }
            DownManager.downloadWithPrompt(getActivity(), model);
            RxBus.a().b(new DownloadCallbackEnqueueEvent(model.url, createDownloadListener(model)));
        }
    }

    /**
     * Builds a horizontal progress dialog from 0 to 100 that back can cancel but an outside touch
     * cannot. The positive button only dismisses; the negative one dismisses and then runs the
     * given Runnable when it is not null.
     */
    ProgressDialog createDownloadDialog(Runnable thread) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("文件下载");
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载",
                (dialog, which) -> dismissDialog(progressDialog, dialog, which));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
                (dialog, which) -> dismissDialogAndRun(progressDialog, thread, dialog, which));
        return progressDialog;
    }

    static void dismissDialog(ProgressDialog progressDialog, DialogInterface dialog, int which) {
        progressDialog.dismiss();
    }

    static void dismissDialogAndRun(ProgressDialog progressDialog, Runnable thread, DialogInterface dialog, int which) {
        progressDialog.dismiss();
        if (thread != null) {
            thread.run();
        }
    }

    /**
     * The listener only logs byte progress and completion; it changes no UI.
     */
    private OkDownloadEnqueueListenerAdapter createDownloadListener(SpreadApp model) {
        return new OkDownloadEnqueueListenerAdapter() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e(">>>>>>>", "soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e(">>>>>>>", "download completed");
            }
        };
    }

    /**
     * Loads each image URL through FileUtils.loadImage and collects the files in the order the
     * loads deliver them. If any load fails, an error toast is shown, the count never reaches the
     * list size, and nothing is shared.
     */
    private void shareWithImages(ShareInfo shareInfo, List<String> images) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            FileUtils
                    .loadImage(images.get(i), true, R.string.loading)
                    .subscribe(file -> addShareImage(uris, images, shareInfo, file),
                            WebViewFragment::showErrorToast);
        }
    }

    /**
     * Shares only when the collected count equals the number of images, with the title and url
     * joined by a newline as the text.
     */
    final void addShareImage(ArrayList<Uri> uris, List<String> images, ShareInfo shareInfo, File file) {
        uris.add(Uri.fromFile(file));
        if (uris.size() == images.size()) {
            ShareUtils.shareImagesToTimeline(getActivity(), shareInfo.title + "\n" + shareInfo.url, uris);
        }
    }

    /**
     * Shows the throwable's message, which may be null.
     */
    static void showErrorToast(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    /**
     * Each override only calls through to WebViewClient, so loading behaves as the default does.
     */
    public void setupWebViewClient(SSWebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description, String failUrl) {
                super.onReceivedError(webView, errorCode, description, failUrl);
            }
        });
    }

    public void setupChromeClient(SSWebView webView, long startTime) {
        webChromeClient = new SSWebChromeClient(nonVideoContainer, null) {
            // Gives a window-open request a new WebView that is never added to the layout, and
            // returns true to accept the new window.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebViewTransport transport = (WebViewTransport) resultMsg.obj;
                transport.setWebView(new WebView(getActivity()));
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Runs on the first callback only. The millisecond difference is cast to int
                // before the division, so 2500 ms gives 2 seconds.
                if (!urlLoaded) {
                    urlLoaded = true;
                    initialProgress = (int) (System.currentTimeMillis() - startTime) / 1000;
                }


                // Below 50 percent, setContainerShown gets false as its second argument; from 50
                // upward it gets true.
                if (newProgress < 50) {
                    frameView.setContainerShown(true, false);
                } else if (newProgress >= 100) {
                    frameView.setContainerShown(true, true);
                } else {
                    if (urlLoaded) {
                        frameView.setContainerShown(true, true);
                    } else {
                        frameView.setContainerShown(true, true);
                    }

                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Only titles that WebViewUtils.isValidTitle accepts replace the header text.
                if (WebViewUtils.isValidTitle(s)) {
                    titleView.setText(s);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * When offline at startup, shows the retry state with handleRetry as its action; otherwise
     * shows the content container.
     */
    final void showNetworkStatus() {
        if (!NetCheckUtils.isNetworkAvailable(getActivity())) {
            frameView.setRepeatShown(true);
            frameView.setRepeatRunnable(this::handleRetry);
        } else {
            frameView.setContainerShown(true);
        }
    }

    /**
     * Reloads first, then shows the retry state again if still offline, so repeated taps keep the
     * retry option visible.
     */
    final void handleRetry() {
        webView.reload();
        if (!NetCheckUtils.isNetworkAvailable(getActivity())) {
            frameView.setRepeatShown(true);
        }
    }

    /**
     * Parses share JSON; empty or unparsable data gives null. A non-empty thumb goes to
     * ArticleUtils.downloadCover before sharing, and no default thumb is applied.
     */
    @Deprecated
    private @Nullable
    ShareInfo parseShareInfo(String data) {
        if (!TextUtils.isEmpty(data)) {
            ShareInfo shareInfo = JsonUtils.fromJson(data, ShareInfo.class);
            if (shareInfo == null) return null;
            if (!TextUtils.isEmpty(shareInfo.thumb)) {
                ArticleUtils.downloadCover(shareInfo.thumb);
            }
            return shareInfo;
        }
        return null;
    }

    /**
     * Unlike parseShareInfo, falls back to the fragment's thumbUrl when the page gives no thumb,
     * then hands both listeners to ArticleUtils.downloadShareThumb. Empty or unparsable data calls
     * neither listener.
     */
    private @Nullable
    void shareArticleCard(String data,
                          CallBackParamListener success, CallBackParamListener error) {
        if (!TextUtils.isEmpty(data)) {
            ShareInfo shareInfo = JsonUtils.fromJson(data, ShareInfo.class);
            if (shareInfo == null) return;
            if (TextUtils.isEmpty(shareInfo.thumb)) {
                shareInfo.thumb = thumbUrl;
            }
            ArticleUtils.downloadShareThumb(shareInfo, success, error);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume after onActivityCreated.
        refreshPageState();
        if (!TextUtils.isEmpty(url)) {
            // Pages whose URL contains "/goods/lists" are loaded again on every resume; other
            // pages keep their state.
            if (url.contains("/goods/lists")) {
                loadUrlIfPresent();
            }
        }
        try {
            // WebView.onResume and onPause are called by reflection; any failure is printed and
            // ignored.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paired with onPageEnd in onPause for MobclickAgent page tracking under this class name.
        MobclickAgent.onPageStart(WebViewFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageEnd(WebViewFragment.class.getName());
    }

    @Override
    public void onOperation(int type, Bundle b) {
        switch (type) {
            case 5:
                goBackOrFinish();
                break;
        }
    }

    /**
     * After a step back in history, the close button is shown so the whole page can be left in one
     * tap.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeView.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Clears the listeners that openUserInfoAfterLogin may have stored and destroys the web view
     * with a delay through WebViewUtils. It also releases WXAction and stops the reward timer if
     * it is still running, all before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        LoginSingleton.getInstance().clearListener();
        CallBackSingleton.getInstance().clearListener();
        WebViewUtils.destroyWebViewDelayed(webView);
        WXAction.getInstance().release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Otto subscriber; after a login event, opens the original url again when both the view and
     * the url are present.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            RunUtils.runSafely(this::reloadUrlAfterLogin);
        }
    }

    final void reloadUrlAfterLogin() {
        webView.openUrl(url);
        // Setting urlLoaded stops the chrome client from computing initialProgress again if no
        // progress callback has arrived yet.
        urlLoaded = true;
    }

    /**
     * Otto subscriber for refresh requests, with the same guards as the login handler.
     */
    @Subscribe
    public void onRefreshWebviewEvent(RefreshWebviewEvent event) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            RunUtils.runSafely(this::reloadPage);
        }
    }

    /**
     * Reloads through page script rather than WebView.reload, so the page's current location is
     * reloaded.
     */
    final void reloadPage() {
        webView.loadUrl("javascript:window.location.reload();");
    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
