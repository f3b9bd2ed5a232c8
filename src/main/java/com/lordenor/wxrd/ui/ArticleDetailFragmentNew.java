/*
 * Shows one article in a bridged WebView and keeps the related state in step: server data, a
 * signature for share links, comment and collect state, and read-time and reward records.
 * onActivityCreated runs setup in order. It reads the arguments, wires the views, does the first
 * web load with WebView setup and handler registration, and sends the article_data and
 * article_geturl requests. It then arms a progress timeout and runs the network check, which also
 * builds the read-record manager. Page-side calls arrive through the bridge handlers, which open
 * screens, share, comment, reward, or replace the article in place by reusing the configured
 * WebView. Fields such as article, articleDetail, shareInfo and signature are filled
 * asynchronously, so many paths check for null first. Read time builds up between onResume, idle
 * checks and onPause, and onDestroy reports it, clears this article from the static WebViewUtils
 * collections and ends the push session.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.RedpackageEvent;
import cn.callerio.news.helper.ActionHelper;
import cn.callerio.news.helper.CtHelper;
import cn.callerio.news.helper.FontHelper;
import cn.callerio.news.helper.ReadTimeHelper;
import cn.callerio.news.helper.RedPackageHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.SPK;
import cn.callerio.news.utils.StatusBarUtil;
import cn.callerio.news.wxapi.WXAction;

import com.baidu.mobads.BaiduHybridAdManager;
import com.baidu.mobads.BaiduHybridAdViewListener;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SSWebChromeClient;
import com.github.lzyzsd.jsbridge.SSWebView;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;
import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.bean.ApiConfigParamModel;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.bean.ArticleDetail;
import com.lordenor.wxrd.bean.ArticleRecord;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.bean.LikeInterace;
import com.lordenor.wxrd.bean.RelevantComment;
import com.lordenor.wxrd.bean.ShareRecord;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.bean.SubscribeParam;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.event.ChannelSelectedEvent;
import com.lordenor.wxrd.event.FavoriteEvent;
import com.lordenor.wxrd.event.FontSettingEvent;
import com.lordenor.wxrd.event.LoginStatusEvent;
import com.lordenor.wxrd.event.OpenAccountEvent;
import com.lordenor.wxrd.event.SmallRedpackageEvent;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.event.UserInfoStatusEvent;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.listener.RunTaskListener;
import com.lordenor.wxrd.network.HttpCallback;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.project.AbandonModule;
import com.lordenor.wxrd.project.Note;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.PlatformActionListener;
import com.lordenor.wxrd.share.ShareEnum;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.ui.dialog.ArticleSettingDialog;
import com.lordenor.wxrd.ui.dialog.CommentDialog;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.ui.dialog.MyProgressDialog;
import com.lordenor.wxrd.util.ArticleRecordManager;
import com.lordenor.wxrd.util.ArticleRecordNotLoginManager;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ShareUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.BadgerImageView;
import com.woodys.core.control.anim.AnimationUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * The iv_article_comment id named in ViewClick has a case in onClick, where it shares the
 * comment-dialog branch with tv_comment.
 */
@ViewClick(ids = {R.id.iv_article_comment})
public class ArticleDetailFragmentNew extends MyFragment implements View.OnClickListener, OperatListener {

    public static final  String TAG              = "ArticleDetail";
    // REQUEST_LOGIN is the request code that onActivityResult checks, so a collect tap made while
    // logged out is retried after a successful login; REQUEST_SHARE is passed when the share
    // screen is started.
    private static final int    REQUEST_LOGIN    = 1;
    // Of the ACTION_ codes, only ACTION_CLOSE is handled in onOperation; the other values fall to
    // its default branch.
    private static final int    ACTION_CLOSE     = 5;
    private static final int    ACTION_MORE      = 6;
    private static final int    ACTION_COLLECT   = 7;
    private static final int    REQUEST_SHARE    = 2;


    @BindView(R.id.new_title)
    View      mTopView;
    @BindView(R.id.bwv_article_detail)
    SSWebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_white)
    ImageView ivWhiteBack;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_setting_font_prompt)
    ImageView ivFontSettingPrompt;
    @BindView(R.id.iv_comment)
    BadgerImageView ivComment;
    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;
    @BindView(R.id.tv_share_prompt)
    TextView tvSharePrompt;
    @BindView(R.id.pb_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_bottom)
    View        mBottomView;

    // retried allows one extra article_data request shared by both failure paths; finishOnClose
    // picks between finishing the activity and restarting the app on close; articleLoaded makes
    // page starts show the progress bar; collected mirrors the collect button's selected state.
    private boolean retried, finishOnClose, articleLoaded, collected;

    // The article currently shown; it comes from the "item" argument and is swapped in place by
    // replaceArticle, so code that runs later must read the field and not a cached copy.
    Article article;

    private SSWebChromeClient chromeClient;

    private      WeixinImpl      weixin;
    private      TencentQQImpl   tencentQQ;
    @BindView(R.id.fl_banner_image)
    FrameLayout     mBottomPanel;
    // Default share data built once the signature arrives, or again on article replacement; it
    // stays null until then, so share paths fall back to it only when it exists.
    private ShareInfo       shareInfo;
    // Share description, set either by the page through the articleInfo handler or from the
    // article data's description, whichever comes last; doShare trims it before use.
    private String              shareDesc;
    @BindView(R.id.fv_frame)
    FrameLayout                 netError;
    // Server-side article data (account, favorite flag, comment count, share fields); null until
    // article_data succeeds, which gates the reward handler, the title-on-scroll behaviour and the
    // account event.
    private ArticleDetail       articleDetail;
    @BindView(R.id.article_record_reward_pop)
    TextView            article_record_reward_pop;
    private ArticleRecordManager articleRecordManager;
    // The idle-check interval started in onResume; it is kept here so onPause can cancel it,
    // leaving at most one running per resume.
    Subscription        pendingSubscription;
    private String              lookFrom                       = "others";
    // Gates the reflective WebView onResume/onPause calls made in onStart and onStop.
    boolean          webViewResumable = true;
    boolean          isVideo          = false;
    @BindView(R.id.news_income_container)
    RelativeLayout news_income_container;
    // Counts offline results from checkNetwork; the first only shows the error frame, and each
    // later one also opens the no-network dialog.
    int              netErrorCount = 0;
    private Subscription    timeoutSubscription;
    // Signature from the article_geturl response, used to build share URLs; it is null until that
    // request succeeds or when no user id exists.
    public String              signature;
    // The rid value from article data; when set, onDestroy sends article_count_time with it.
    private String              rid;
    // Local click record for this article; replaced by the stored row in onRecordLoaded when one
    // exists.
    private ArticleRecord       articleRecord                  = new ArticleRecord();
    // Value from ReadTimeHelper for this article id; idle-based read timing in onResume and
    // refreshReadTimer only runs while it is below 5.
    int                 readCount;
    private long                startTime;
    ArticleRecordNotLoginManager notLoginRecordManager;
    private String                       pushToken;
    // Total timed reading in whole seconds, grown only while logged in, and handed to
    // ReadTimeHelper in onDestroy.
    long readDuration = 0;
    // Passed into ShareInfo by doShare: 4 for a manual share, 10 when the share follows a
    // successful collect.
    int clickSource = 4;
    // Set to 0 by the more button and 3 by the share button before sharing starts.
    int shareFrom = 0;
    // resumeTime marks the start of the current timed stretch and is zero while timing is
    // suspended; lastActiveTime is the latest resume or scroll, which the idle check measures
    // against.
    long resumeTime;
    long lastActiveTime;

    // Reads the launch arguments; it must run before initViews and the first load because both
    // read article and isVideo.
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "isRun" flag counts as true, so closing finishes the activity unless the
            // caller passed false.
            finishOnClose = arguments.getBoolean("isRun", true);
            article = arguments.getParcelable("item");
            startTime = System.currentTimeMillis();
            lookFrom = arguments.getString("article_look_from", "others");
            if (article != null) {
                // ctype 3 marks video content; it switches off idle read timing and the scroll
                // title, and changes the status bar and back-button layout.
                isVideo = article.ctype == 3;
                String thumb = article.thumb;
                // Starts a cover download only when a thumb URL exists and its cache file is
                // missing, so a cached cover is not fetched again.
                if (!TextUtils.isEmpty(thumb) && !NetWorkConfig.getCacheFile(thumb).exists()) {
                    ArticleUtils.downloadCover(thumb);
                }
                if (!TextUtils.isEmpty(article.url)) {
                    // Pushing the URL into the static history lets openArticleLink tell whether
                    // this is the first article screen: one entry opens a new activity, two or
                    // more replace in place.
                    WebViewUtils.urlHistory.add(article.url);
                }
                // The reward pop is shown when SPK.consumeFirstTime returns false for this key;
                // the hint text differs for logged-in and logged-out users.
                if (!SPK.consumeFirstTime("ARTICLE_RECOED_REWARD_POP_HINT")) {
                    String hint = App.isLogin() ?
                            "看文章/视频就有收益 \n看的越多赚的越多~ " :
                            "登录即可获得阅读青豆 \n青豆可用于兑换提现 ";
                    article_record_reward_pop.setText(hint);
                    article_record_reward_pop.setVisibility(View.VISIBLE);
                    // Hides the pop after 5 seconds on the main thread; hideRewardPop makes it
                    // INVISIBLE, so it keeps its layout space.
                    Observable.timer(5, TimeUnit.SECONDS)
                            .compose(RxSchedulers.io_main())
                            .subscribe(new RxActionSubscriber<>(this::hideRewardPop));
                }
            }
        }
    }

    void hideRewardPop(Long aLong) {
        article_record_reward_pop.setVisibility(View.INVISIBLE);
    }

    @Override
    @Note(module = AbandonModule.ShareTip ,
            desc = "把‘分享得收益’文案修改成‘分享给好友’", version = "1.5.0" )
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // If inflation or binding throws, the host activity is finished and null is returned,
            // so later lifecycle code must cope with unbound views.
            View view = inflater.inflate(R.layout.fragment_article_detail_native, container, false);
            ButterKnife.bind(this, view);
            // Default arrangement of the top bar and white back icon; initViews applies the
            // reverse order for video articles.
            ActionHelper.swapViews(mTopView, ivWhiteBack);
            StatusBarUtil.applyStatusBarColorWithAlpha(getActivity(), App.getResourcesColor(R.color.black_haze),80);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
            return null;
        }
    }


    // Runs the setup order: arguments, then readCount (which needs the article id), views, the
    // first web load, the signature request, a 15 s progress timeout, and the network check that
    // also sets up read records.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        if (article != null) {
            readCount = ReadTimeHelper.getInstance().nextReadCount(article.id);
        }
        initViews();
        // Passing false makes loadWebContent configure the WebView and register the bridge
        // handlers; later replacements pass true and skip that.
        loadArticleContent(false);
        loadArticleUrl();
        // Fallback that hides the progress bar after 15 seconds if neither page progress nor the
        // onReady call did so; it is added to subscriptions with the other subscriptions.
        timeoutSubscription = Observable
                .timer(15, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe(this::onProgressTimeout);
        subscriptions.add(timeoutSubscription);
        checkNetwork();

        // When both debug preference flags are set, the screen finishes itself after 4 seconds.
        if (SP2Util.getBoolean("DEBUG_STATE_OPEN")
                && SP2Util.getBoolean("DEBUG_STATE")) {
            Observable
                    .timer(4, TimeUnit.SECONDS)
                    .compose(RxSchedulers.io_main())
                    .subscribe(this::closeOnTimeout);
        }
        // display_type 2 hides the more button and the whole bottom bar, which also removes the
        // comment and share controls.
        if (article != null && article.display_type == 2) {
            ivMore.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
        // Any scroll step whose second value exceeds 5 in absolute size tells the logged-in record
        // manager that reading has started; with no manager the callback does nothing.
        mWebView.setOnScrollChangedCallback(this::onScrollRecord);
    }

    void onProgressTimeout(Long aLong) {
        checkProgressDone();
    }

    void closeOnTimeout(Long aLong) {
        finishActivity();
    }

    void onScrollRecord(int l, int t) {
        if(Math.abs(t)>5&&articleRecordManager!=null){
            articleRecordManager.startReading();
        }

    }

    // Each call re-binds the retry click, shows or hides the error frame, and sets up the read
    // records. Worked case: first offline check has count 0, so only the frame shows and the count
    // becomes 1; a retry still offline also opens the dialog.
    private void checkNetwork() {
        netError.setOnClickListener(this::onRetryClick);
        if (NetCheckUtils.isNetworkAvailable(getActivity())) {
            netError.setVisibility(View.GONE);
        } else {
            if (netErrorCount > 0) {
                PromptUtils.showNoNetworkDialog(getContext(), this::onRetryDialogConfirm);
            }
            netError.setVisibility(View.VISIBLE);
            netErrorCount++;
        }
        setupArticleRecord();
    }

    // The retry tap reloads first and then re-checks; the dialog confirm does the same two steps
    // in the reverse order.
    void onRetryClick(View v) {
        mWebView.reload();
        checkNetwork();
    }

    void onRetryDialogConfirm(DialogInterface dialog, int which) {
        checkNetwork();
        mWebView.reload();
    }

    // Builds the logged-out coin view only once; repeated calls from checkNetwork return at the
    // guard.
    private void setupNotLoginRecord() {
        if (notLoginRecordManager != null) {
            return;
        }
        notLoginRecordManager = new ArticleRecordNotLoginManager();
        notLoginRecordManager.setupCoinView(getActivity(), news_income_container);
    }

    // Picks the record manager by login state. Logged out, or with no article id, it uses the
    // logged-out manager. Logged in, it builds one ArticleRecordManager, stops the logged-out
    // timer, and loads this article's stored click record. fetchConfig runs on every call, guard
    // or not.
    private void setupArticleRecord() {
        ArticleRecordManager.fetchConfig();
        if (article == null || TextUtils.isEmpty(article.id) || !App.isLogin()) {
            setupNotLoginRecord();
            return;
        }
        // checkNetwork and the login event can both reach here, so this guard keeps a single
        // manager per fragment.
        if (articleRecordManager != null) {
            return;
        }
        if (notLoginRecordManager != null) {
            notLoginRecordManager.stopTimer();
        }
        articleRecordManager = new ArticleRecordManager(getActivity(), isVideo, articleRecord, article.id, news_income_container, mWebView);
        // For from == 11 articles, reportComplete(true) is called on the new manager before the
        // stored record is read.
        if (article.from == 11) {
            articleRecordManager.reportComplete(true);
        }
        // max_clicks comes from a preference with default 5 and is handed to onRecordLoaded for
        // the repeat-click hint.
        final int max_clicks = PrefernceUtils.getInt(203, 5);
        DbHelper.queryList(articleRecord,
                "article_id=?",
                new String[]{article.id},
                null,
                records -> onRecordLoaded(max_clicks, records),
                ArticleDetailFragmentNew::logThrowable
        );
    }

    // With a stored row, the row replaces the local record, its click count goes up, and the
    // manager gets it before its timer starts. With none, the fresh record gets the article id and
    // one click. Both paths save asynchronously, so the count persists.
    void onRecordLoaded(int max_clicks, ArrayList<ArticleRecord> records) {
        if (!ListUtils.isEmpty(records)) {
            articleRecord = records.get(0);
            articleRecord.click_times++;
            // Example with max_clicks 5: a stored count of 4 becomes 5, meets the limit, and with
            // the hint flag unset the dialog shows once; the flag is then saved as true, so later
            // opens skip it.
            if (articleRecord.click_times >= max_clicks && !articleRecord.click_times_hint) {
                articleRecord.click_times_hint = true;
                new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("您好，同一篇新闻连续点击5次及以上，不再计时")
                        .setPositiveButton("确定", ArticleDetailFragmentNew::dismissDialog)
                        .create()
                        .show();
            }
            articleRecordManager.setRecord(articleRecord);
            articleRecordManager.startTimer();
        } else {
            articleRecord.click_times++;
            articleRecord.article_id = article.id;
            articleRecordManager.startTimer();
        }
        articleRecordManager.saveRecordAsync(articleRecord);
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void logThrowable(Throwable error) {
        Logcat.log(error, "");
    }

    // Hides the bar only while it is fully opaque, so the timeout, progress 100 and the onReady
    // call can all land without restarting the fade; it returns early once the activity is gone or
    // finishing.
    private void checkProgressDone() {
        if (getActivity() == null || getActivity().isFinishing() || mProgressBar == null) {
            return;
        }
        if (mProgressBar.getAlpha() == 1.0F) {
            hideProgress();
        }
    }

    // In-place switch to another article on the same WebView. It resets the load timer, fetches
    // the cover and signature, rebuilds shareInfo with the current signature (onSignatureLoaded
    // replaces it later), hides the comment count, then reloads through loadArticleContent(true).
    private void reloadArticle(Article art) {
        if (art == null) {
            return;
        }
        article = art;
        startTime = System.currentTimeMillis();
        String thumb = article.thumb;
        if (!TextUtils.isEmpty(thumb) && !NetWorkConfig.getCacheFile(thumb).exists()) {
            ArticleUtils.downloadCover(thumb);
        }
        loadArticleUrl();
        // shareInfo uses whatever signature is present now, which may belong to the previous
        // article until article_geturl answers for the new one.
        shareInfo = new ShareInfo(article, NetWorkConfig.buildSearchUrl(article.id, signature), 0, 4);
        fillShareThumb(shareInfo);

        ViewCompat.setAlpha(mCommentCount, 0);
        chromeClient.a(false);
        // Setting articleLoaded makes later page starts show the progress bar; on the first load
        // it stays false.
        articleLoaded = true;
        loadArticleContent(true);
    }

    private void initViews() {
        // A null ivWhiteBack means binding failed in onCreateView, so no listener is attached.
        if (ivWhiteBack == null) {
            return;
        }
        ivWhiteBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        ivComment.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ViewCompat.setAlpha(mCommentCount, 0);
        if (article == null) {
            return;
        }
        // Video articles get the reversed view order and an opaque black status bar; other
        // articles keep the semi-transparent one set in onCreateView.
        if (article.ctype == 3) {
            ActionHelper.swapViews(ivWhiteBack, mTopView);
            StatusBarUtil.applyOpaqueStatusBarColor(getActivity(), App.getResourcesColor(R.color.black));
        }else{
            ActionHelper.swapViews(mTopView, ivWhiteBack);
            StatusBarUtil.applyStatusBarColorWithAlpha(getActivity(), App.getResourcesColor(R.color.black_haze),80);

        }
        // from == 11 articles request a push start and keep the returned token in pushToken;
        // onDestroy needs that token to send the matching end call.
        if (article.from == 11) {
            RestApi.getApiService()
                    .article_push_start(article.id)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxActionSubscriber<>(this::onPushTokenLoaded, ArticleDetailFragmentNew::logUserConfigError));
        }
    }

    private void onPushTokenLoaded(BaseResponseModel model) {
        pushToken = (String) model.getItems();
    }

    static void logUserConfigError(Throwable error) {
        Logcat.log(error, "userConfig error");
    }


    // Installs the title-on-scroll listener after article data arrives; video articles get none.
    // Whether an account name exists is fixed when this runs, so later data changes do not affect
    // it.
    private void setupScrollListener() {
        if (article == null || article.ctype == 3) {
            return;
        }
        // 100 dp is converted to pixels once; scrolling past it shows the account name as the
        // title.
        final int threshold = UnitUtils.dip2px(getContext(), 100);
        final boolean noAccountName = articleDetail == null || articleDetail.account == null || TextUtils.isEmpty(articleDetail.account.name);
        mWebView.setWebViewOnScrollChangeListener((view, l, newTop, oldL, oldTop) -> onWebScrolled(noAccountName, threshold, view, l, newTop, oldL, oldTop));
    }

    // Any real vertical movement also counts as activity for the idle read timer, before the title
    // is updated for the new offset.
    void onWebScrolled(boolean noAccountName, int threshold, WebView view, int l, int newTop, int oldL, int oldTop) {
        int delta_y = Math.abs(oldTop - newTop);
        if (delta_y > 0) {
            refreshReadTimer(delta_y);
        }
        updateTitleVisibility(newTop, noAccountName, threshold);
    }


    // The text is only set when empty and only cleared when non-empty, so repeated scroll events
    // below or above the threshold do no extra work.
    private void updateTitleVisibility(int scrollY, boolean noAccountName, int threshold) {
        if (noAccountName) {
            return;
        }
        if (scrollY > threshold) {
            if (tvTitle.getText().length() == 0) {
                tvTitle.setText(articleDetail.account.name);
            }
        } else if (tvTitle.getText().length() > 0) {
            tvTitle.setText("");
        }
    }

    // The comment count lives as a string in tvComment's tag, which onArticleDataLoaded sets;
    // increase adds one after a posted comment. The badge shows the value or, from 10000 up, tens
    // of thousands rounded half up to one decimal: 12345 shows "1.2万".
    void updateCommentCount(boolean increase) {
        String cmtNum;
        // Missing or empty tags are read as "0", so a comment posted before article data arrives
        // starts from zero.
        if (tvComment.getTag() == null) {
            cmtNum = "0";
        } else {
            cmtNum = tvComment.getTag().toString();
        }
        if (TextUtils.isEmpty(cmtNum)) {
            cmtNum = "0";
        }
        int num = CtHelper.parseInt(cmtNum);
        if (increase) {
            try {
                cmtNum = ++num + "";
                tvComment.setTag(cmtNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A zero count leaves the badge untouched. Counts shorter than three characters, such as
        // "12", also get horizontal padding; longer ones, such as "123", only get vertical
        // padding.
        if (!TextUtils.isEmpty(cmtNum) && !"0".equals(cmtNum)) {
            if(num>=10000) {
                double d = new BigDecimal(num/10000.0).setScale(1, 4).doubleValue();
                ivComment.setText(d + "万");
            }else {
                ivComment.setText(cmtNum);
            }
            if(cmtNum.length() < 3){
                ivComment.setHorizontalPadding(UnitUtils.dip2px(getActivity(), 8));
                ivComment.setVerticalPadding(UnitUtils.dip2px(getActivity(), 10));
            }else{
                ivComment.setVerticalPadding(UnitUtils.dip2px(getActivity(), 10));
            }
            ivComment.setBadgerEnable(true);
            ivComment.setTextSize(UnitUtils.sp2px(getContext(), 10));
            ivComment.setTextLeftPadding(UnitUtils.dip2px(getContext(),3));
            ivComment.setTextRightPadding(UnitUtils.dip2px(getContext(),3));
            ivComment.setTextColor(getResources().getColor(R.color.white));
            ivComment.setBadgerDrawable(getResources().getDrawable(R.drawable.red_oval_filter2));
            ivComment.setBadgerHeight(UnitUtils.dip2px(getActivity(), 7));
        }
    }

    // Loads the page and the server data for the current article, then uses a saved counter to
    // alternate prompts between visits: even counts try the share prompt or the red packet, odd
    // counts may show the font-size hint. Example: count 0 takes the share branch, and the next
    // article (count 1) takes the font branch.
    private void loadArticleContent(boolean reload) {
        if (article == null || TextUtils.isEmpty(article.id)) {
            return;
        }
        // For the first load this resets articleLoaded to false, so the first page start shows no
        // progress bar.
        articleLoaded = reload;
        // The pass-through form of the URL is also the key used in WebViewUtils.urlFlags, which
        // replaceArticle and onDestroy remove by recomputing the same value.
        String url = ArticleUtils.passThrough(article.url, true);
        loadWebContent(mWebView, reload, "", url);

        loadArticleData(article.id);
        int lookCount = SP2Util.getInt("article_look_count", 0);
        if (lookCount % 2 == 0) {
            if (shouldShowSharePrompt()) {
                scheduleSharePrompt();
            } else {
                RedPackageHelper.showRedPacket(getActivity());
            }
        } else {
            // The font hint needs a non-video article and a false result from SPK.consumeFirstTime
            // for its key; it hides itself after 5 seconds.
            if (article != null && article.ctype != 3 && !SPK.consumeFirstTime("PROMPT_FONT_SETTING")) {
                ivFontSettingPrompt.setVisibility(View.VISIBLE);
                ivFontSettingPrompt.postDelayed(this::hideFontPrompt, 5000);
            }
        }
        lookCount++;
        SP2Util.putInt("article_look_count", lookCount);
    }

    final void hideFontPrompt() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ivFontSettingPrompt.setVisibility(View.GONE);
    }

    // Builds a fresh ad manager and re-attaches both clients on every load, so the chrome client
    // captures the current URL for load-time logging. WebView setup, the download listener and
    // handler registration run only when reload is false.
    private void loadWebContent(SSWebView webView, boolean reload, String fullUrl, String url) {
        BaiduHybridAdManager bdManager = new BaiduHybridAdManager();
        bdManager.setBaiduHybridAdViewListener(new BaiduHybridAdViewListener() {
            @Override
            public void onAdShow(int type, String info) {
            }

            @Override
            public void onAdClick(int type, String info) {
            }

            @Override
            public void onAdFailed(int type, String reason, String info) {
            }
        });
        // The server URL is the host of the original article URL, not of the pass-through form
        // that is loaded.
        webView.setServerUrl(StringUtils.getHostUrl(article.url));
        attachWebClient(webView, bdManager);
        attachChromeClient(webView, url, () -> logLoadTime(url));
        if (!reload) {
            WebViewUtils.configureWebView(webView, true);
            WebViewUtils.bindDownloadListener(getActivity(), webView);
            registerJsHandlers((WebViewJavascriptBridge) webView);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(buildArticleUrl(url));
        }
    }


    // Marks the URL as timed in the shared flags, then logs the time since startTime, which
    // loadArguments or reloadArticle set.
    final void logLoadTime(String key) {
        WebViewUtils.urlFlags.put(key, true);
        Loger.logToLogcat("线上加载:" + key + " \n用时:" + (System.currentTimeMillis() - startTime));
    }

    // Relative URLs, and URLs containing the marker host, are rewritten by getLoginUrl and given
    // login state and font size, joined with "&" or "?" as needed. Example: a logged-out result
    // with no "?" gains "?islogin=0&fontSize=" followed by the size. Other absolute URLs pass
    // through unchanged.
    @NonNull
    private String buildArticleUrl(String url) {
        if (!url.startsWith("http") || url.contains("newsportal.example")) {
            url = NetWorkConfig.getLoginUrl(url);
            int size = FontHelper.getFontSize();
            if (url.contains("?")) {
                url += "&islogin=" + (App.isLogin() ? "1" : "0") + "&fontSize=" + size;
            } else {
                url += "?islogin=" + (App.isLogin() ? "1" : "0") + "&fontSize=" + size;
            }
        }
        Logcat.tag(TAG).log(url, new Object[0]);
        return url;
    }

    // The delay comes from a preference read in seconds (default 10) and is converted to
    // milliseconds for postDelayed.
    private void scheduleSharePrompt() {
        int delay = PrefernceUtils.getInt(129, 10);
        ivShare.postDelayed(ArticleDetailFragmentNew.this::showSharePrompt, delay * 1000);
    }

    // The master preference (default true) must be on. With show_every_start in the config, it
    // returns true only while the "prompt_article_popup" flag is unset, then sets it. Otherwise it
    // returns true when SPK reports no article share within the configured number of days (default
    // 2).
    private boolean shouldShowSharePrompt() {
        if (!PrefernceUtils.getBoolean(124, true)) {
            return false;
        }
        if (ApiConfigParamModel.get().article_share_prompt_show_every_start) {
            if (!SP2Util.getBoolean("prompt_article_popup")) {
                SP2Util.putBoolean("prompt_article_popup", true);
                return true;
            }
        } else {
            int days = PrefernceUtils.getInt(128, 2);
            if (!SPK.isArticleSharedWithin(days)) {
                return true;
            }
        }
        return false;
    }

    // Stores when the prompt appeared, uses the configured HTML text or a built-in fallback, and
    // scales the bubble in. A tap shares, and a second timer (preference, default 60 s) hides it
    // through runSafely.
    final void showSharePrompt() {
        SP2Util.putLong("ARTICLE_SHARE_PROMPT", System.currentTimeMillis());
        String shareDesc = ConfigExplainModel.get().article_share_desc;
        if (!TextUtils.isEmpty(shareDesc)) {
            tvSharePrompt.setText(Html.fromHtml(shareDesc));
        } else {
            tvSharePrompt.setText(Html.fromHtml("好文章分享给有需要的朋友,<br>还可以赚青豆换礼品~"));
        }
        tvSharePrompt.setVisibility(View.VISIBLE);
        tvSharePrompt.setOnClickListener(this::onSharePromptClick);
        animateScale(tvSharePrompt, 0, 1);
        int delay = PrefernceUtils.getInt(125, 60);
        ivShare.postDelayed(this::runDelayedTask, delay * 1000);
    }

    void onSharePromptClick(View v) {
        shareFromPrompt();
    }

    final void runDelayedTask() {
        RunUtils.runSafely(this::hideSharePrompt);
    }

    final void hideSharePrompt() {
        tvSharePrompt.setVisibility(View.GONE);
    }

    // Animates scaleX only; the update listener copies each value into scaleY, so the view grows
    // evenly over 300 ms with deceleration.
    private void animateScale(View v, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "scaleX", values);
        anim.addUpdateListener(animation -> updateScale(v, animation));
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    static void updateScale(View v, ValueAnimator it) {
        v.setScaleX((Float) it.getAnimatedValue());
        v.setScaleY((Float) it.getAnimatedValue());
    }


    // The ad manager gets first say on URL overrides, and the default behaviour applies only when
    // it declines; page start and finish events are forwarded to it as well.
    public void attachWebClient(SSWebView webView, BaiduHybridAdManager bdManager) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return bdManager.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bdManager.onPageStarted(view, url, favicon);
                if (articleLoaded) {
                    showProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bdManager.onPageFinished(view, url);
            }
        });
    }

    // Resets the bar to zero and full opacity so checkProgressDone's alpha == 1 test sees it as
    // visible.
    final void showProgress() {
        mProgressBar.setProgress(0);
        mProgressBar.setAlpha(1f);
        ViewCompat.animate(mProgressBar)
                .alpha(1.0f);
    }

    // Fades the bar out over 300 ms; it stays in the layout and gets its alpha back through
    // showProgress.
    final void hideProgress() {
        ViewCompat.animate(mProgressBar)
                .alpha(0.0f)
                .setDuration(300);
    }


    // Each load replaces the chrome client stored in chromeClient. Progress drives the bar, and at
    // 100 the bar is hidden and the load time is logged once per URL key.
    public void attachChromeClient(SSWebView webView, String url, Runnable runnable) {
        chromeClient = new SSWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    checkProgressDone();
                    // the load time is logged once per url
                    if (!WebViewUtils.urlFlags.containsKey(url)) {
                        runnable.run();
                    }
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    // The handlers below all take the payload string and a CallBackFunction. Those that answer
    // call function.a with a string result; the others act only through the app. The rewardRead
    // lambda also captures the bridge itself so its response handler can call bridge.a.
    private void registerJsHandlers(WebViewJavascriptBridge bridge) {
        bridge.a("openWebUrl", this::handleOpenWebUrl);
        bridge.a("openAccount", this::handleOpenAccount);
        bridge.a("attentionAccount", this::handleAttentionAccount);
        bridge.a("openArticle", this::handleOpenArticle);
        bridge.a("openChannel", this::handleOpenChannel);
        bridge.a("rewardRead", (data, function) -> handleRewardRead(bridge, data, function));
        bridge.a("downloadApp", this::handleDownloadApp);
        bridge.a("userAddMoney", ArticleDetailFragmentNew::handleUserAddMoney);
        bridge.a("likeInterace", this::handleLikeInterace);
        bridge.a("onReady", this::handleReady);
        // 朋友圈分享
        bridge.a("shareWxf", this::handleShareWxf);
        bridge.a("shareWxhy", this::handleShareWxhy);
        bridge.a("shareQzone", this::handleShareQzone);
        bridge.a("shareQqhy", this::handleShareQq);
        // 分享文案
        bridge.a("articleInfo", this::setShareDesc);
        bridge.a("relevantComment", this::handleRelevantComment);
        bridge.a("openArticleComment", this::handleOpenArticleComment);
        bridge.a("onImgClick", this::handleImgClick);
        bridge.a("moreArticle", this::handleMoreArticle);
        bridge.a("toUserInfo", this::handleToUserInfo);
        bridge.a("openShare", this::handleOpenShare);
        bridge.a("islogin", ArticleDetailFragmentNew::handleIsLogin);
        bridge.a("login", this::handleLogin);
        bridge.a("reward", this::handleReward);
        bridge.a("rewardList", this::handleRewardList);
        bridge.a("startWx", this::handleStartWx);
        bridge.a("wap_login", this::handleWapLogin);
        bridge.a("openSourceUrl", this::handleOpenSourceUrl);
        bridge.a("isInstall", ArticleDetailFragmentNew::handleIsInstall);
    }

    // Opens only URLs starting with "http" (which covers https) in a WebViewFragment, using the
    // pass-through form with false; a null map or another scheme is ignored.
    final void handleOpenWebUrl(String data, CallBackFunction function) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            String url = map.get("url");
            String title = map.get("title");
            String thumb = map.get("thumb");
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", ArticleUtils.passThrough(url, false));
                bundle.putString("webview_thumb", thumb);
                MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
            }
        }
    }

    final void handleOpenAccount(String data, CallBackFunction function) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            String accountId = map.get("account_id");
            if (!TextUtils.isEmpty(accountId)) {
                openAccountDetail(accountId);
            }
        }
    }


    // Subscribes through ServerUtils with the parsed parameters, and once the listener runs it
    // calls function.a with the account id.
    final void handleAttentionAccount(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        SubscribeParam scribe = JsonUtils.fromJson(data, SubscribeParam.class);
        if (scribe != null) {
            ServerUtils.subscribeAccountByParam(getActivity(), scribe, new RunTaskListener() {
                @Override
                public void run(Object result) {
                    function.a(scribe.account_id);
                }
            });
        }
    }

    // The local article parsed from the payload shadows the field; openArticle decides whether it
    // opens elsewhere or replaces the current page.
    final void handleOpenArticle(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        Article article = JsonUtils.fromJson(data, Article.class);
        if (article != null) {
            openArticle(article);
        }
    }


    final void handleOpenChannel(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        ChannelItem channel = JsonUtils.fromJson(data, ChannelItem.class);
        if (channel != null) {
            MoreActivity.startFragment(getActivity(), SingleArticleListFragment.newInstance(channel, true));
        }
    }

    // Only logged-in users with a current article and a non-null payload trigger article_read. On
    // a successful response, showRewardAlert calls bridge.a with "showAlert" and the result;
    // failures are only printed.
    void handleRewardRead(WebViewJavascriptBridge bridge, String data, CallBackFunction function) {
        if (data != null && article != null && App.isLogin()) {
            RxHttp.call(this, "article_read",
                    response -> showRewardAlert(bridge, response),
                    ArticleDetailFragmentNew::logRewardReadError,
                    article.id);
        }
    }

    static void showRewardAlert(WebViewJavascriptBridge bridge, HttpResponse response) {
        if (response.success) {
            bridge.a("showAlert", response.result, null);
        }
    }

    private static void logRewardReadError(boolean isNetError, HttpException error) {
        error.printStackTrace();
    }

    // Sets the source to 4, shows a toast only on Wi-Fi, downloads with a prompt, and records an
    // ad click for the app id; missing payload or URL does nothing.
    final void handleDownloadApp(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        SpreadApp app = JsonUtils.fromJson(data, SpreadApp.class);
        if (app == null || TextUtils.isEmpty(app.url)) {
            return;
        }
        app.from = 4;
        if (HttpManager.isWifiConnected(getActivity())) {
            ToastUtils.showToast(App.getStr(R.string.download_app, app.title));
        }
        DownManager.downloadWithPrompt(getActivity(), app);
        ServerUtils.collectAdEvent(4, "click", 1, app.id);
    }

    // Shows the action text and "+score" on two lines; a score key missing from the map shows as
    // "null".
    static void handleUserAddMoney(String data, CallBackFunction function) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            String score = map.get("score");
            ToastUtils.showColdPrompt(map.get("action") + "\n+" + score);
        }
    }

    // After submitLike's listener runs, it calls function.a with the like id as a string.
    final void handleLikeInterace(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        LikeInterace like = JsonUtils.fromJson(data, LikeInterace.class);
        if (like != null) {
            ServerUtils.submitLike(like, new RunTaskListener() {
                @Override
                public void run(Object result) {
                    function.a(String.valueOf(like.id));
                }
            });
        }
    }

    // The page's ready signal hides the progress bar early, alongside the progress-100 and 15 s
    // timeout paths.
    final void handleReady(String data, CallBackFunction function) {
        checkProgressDone();
    }

    // The handlers from here to handleShareQq route to three share paths; each first runs the
    // daily login gate and the share event report.
    final void handleShareWxf(String data, CallBackFunction function) {
        shareByUtils(data);
    }

    final void handleShareWxhy(String data, CallBackFunction function) {
        shareByWeixin(data);
    }

    final void handleShareQzone(String data, CallBackFunction function) {
        shareByTencent(data, ShareEnum.QZONE);
    }

    final void handleShareQq(String data, CallBackFunction function) {
        shareByTencent(data, ShareEnum.QQ);
    }

    final void setShareDesc(String data, CallBackFunction function) {
        shareDesc = data;
    }

    final void handleRelevantComment(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        RelevantComment comment = JsonUtils.fromJson(data, RelevantComment.class);
        if (comment != null) {
            showRelevantComment(comment, new RunTaskListener() {
                @Override
                public void run(Object result) {
                    function.a(String.valueOf(result));
                }
            });
        }
    }

    // Opens the comment list for the current article id; the payload is not read.
    final void handleOpenArticleComment(String data, CallBackFunction function) {
        openArticleComment(article.id);
    }

    // Reads "urls" as a JSON string list and "pos" as the start index (0 if absent), then opens
    // the image viewer; an empty list or any exception stops without opening.
    final void handleImgClick(String data, CallBackFunction function) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            if (map == null) {
                return;
            }
            ArrayList<String> arr = JsonUtils.toTypedList(map.get("urls"), String.class);
            if (arr == null || arr.size() <= 0) {
                return;
            }
            int index = map.containsKey("pos") ? CtHelper.parseInt(map.get("pos")) : 0;
            Bundle bundle = new Bundle(2);
            bundle.putStringArray("urls", arr.toArray(new String[arr.size()]));
            bundle.putInt("position", index);
            MoreActivity.startFragmentActivity((Activity) getActivity(), ShowWebImageFragment.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A catid above 0 brings MainActivity forward with CLEAR_TOP, then posts ChannelSelectedEvent
    // on the bus so the main screen can switch channel; missing or non-positive ids do nothing.
    final void handleMoreArticle(String data, CallBackFunction function) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map == null || !map.containsKey("catid")) {
            return;
        }
        int catId = CtHelper.parseInt(map.get("catid"));
        if (catId > 0) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            BusProvider.post(new ChannelSelectedEvent(catId));
        }
    }

    final void handleToUserInfo(String data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        ArticleComment userInfo = JsonUtils.fromJson(data, ArticleComment.class);
        if (userInfo != null) {
            openUserMain(userInfo);
        }
    }

    final void handleOpenShare(String data, CallBackFunction function) {
        shareArticle();
    }


    // Calls function.a with "1" when logged in and "0" otherwise.
    static void handleIsLogin(String data, CallBackFunction function) {
        function.a(App.isLogin() ? "1" : "0");
    }

    // Logged-in users get a toast with the has_join_activity string; others start the Wechat login
    // through LoginHelper.
    final void handleLogin(String data, CallBackFunction function) {
        if (App.isLogin()) {
            ToastUtils.showStringResToast(R.string.has_join_activity);
        } else {
            LoginHelper.startWechatLogin(getActivity());
        }
    }

    // Needs loaded article data and an article id. Logged-out users are sent to login; otherwise
    // the reward dialog opens, and the chosen amount is posted through postDashang.
    final void handleReward(String data, CallBackFunction function) {
        if (articleDetail == null || article == null || TextUtils.isEmpty(article.id)) {
            return;
        }
        if (!App.isLogin()) {
            LoginHelper.startWechatLogin(getActivity());
        } else {
            final MyProgressDialog dialog = new MyProgressDialog(getActivity(), R.string.rewarding);
            CustomDialog.create(getActivity()).showReward(articleDetail,
                    (customDialog, num) -> postDashang(dialog, function, customDialog, num));
        }
    }

    // The progress dialog shows before user_dashang is sent with the article id and amount; both
    // outcomes call function.a with a code, show a toast, and dismiss both dialogs.
    void postDashang(MyProgressDialog dialog, CallBackFunction function, CustomDialog customDialog, Object num) {
        dialog.show();
        RxHttp.call(this, "user_dashang",
                response -> onDashangSuccess(function, customDialog, dialog, response),
                (isNetError, error) -> onDashangFailed(function, customDialog, dialog, isNetError, error),
                article.id, num);
    }

    // Calls function.a with the response code as a string, then shows the server message or the
    // default success string when it is empty.
    static void onDashangSuccess(CallBackFunction function, CustomDialog customDialog, MyProgressDialog dialog, HttpResponse response) {
        function.a(String.valueOf(response.code));
        if (TextUtils.isEmpty(response.message)) {
            ToastUtils.showStringResToast(R.string.dashang_success);
        } else {
            ToastUtils.showToast(response.message);
        }
        customDialog.dismiss();
        dialog.dismiss();
    }

    // Calls function.a with the error code and toasts the error message.
    static void onDashangFailed(CallBackFunction function, CustomDialog customDialog, MyProgressDialog dialog, boolean throwable, HttpException error) {
        function.a(String.valueOf(error.code));
        ToastUtils.showToast(error.message);
        customDialog.dismiss();
        dialog.dismiss();
    }

    final void handleRewardList(String data, CallBackFunction function) {
        if (article == null || TextUtils.isEmpty(article.id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", article.id);
        MoreActivity.startFragmentActivity((Activity) getActivity(), ArticleRewardsFragment.class, bundle);
    }

    // initWeixin creates the shared instance on first use, so openApp always has one.
    final void handleStartWx(String data, CallBackFunction function) {
        initWeixin();
        weixin.openApp(getActivity());
    }

    // Only logged-out users see the login prompt; for logged-in users the call does nothing.
    final void handleWapLogin(String data, CallBackFunction function) {
        if (!App.isLogin()) {
            LoginHelper.promptLogin(getActivity());
        }
    }


    // Needs an http(s) URL. type 0 (also the default when the key is absent) opens a
    // WebViewFragment, 1 opens a WebAdFragment, and 2 sends a VIEW intent wrapped in runSafely;
    // other types open nothing.
    final void handleOpenSourceUrl(String data, CallBackFunction function) {
        Map<String, String> map = JsonUtils.toMap(data);
        if (map != null) {
            final String url = map.get("url");
            int type = 0;
            if(map.containsKey("type")){
                type = CtHelper.parseInt(map.get("type"));
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", url);
                if(type == 0) {
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
                }else if(type == 1) {
                    MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
                }else if(type == 2) {
                    RunUtils.runSafely(() -> openUrlIntent(url));
                }
            }
        }
    }

    final void openUrlIntent(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // Calls function.a with "0" when the package named in the payload is installed and "1" when it
    // is not; an empty payload gets no reply.
    static void handleIsInstall(String data, CallBackFunction function) {
        if (!TextUtils.isEmpty(data)) {
            function.a(PackageUtils.isPackageInstalled(data) ? "0" : "1");
        }
    }

	/*-----------------------------------分割线-----------------------------------*/

    public void initWeixin() {
        // Lazily created and kept for the fragment's lifetime; share paths and handleStartWx call
        // this before touching weixin.
        if (weixin == null) {
            weixin = AuthorizeManager.get().getInstance(getActivity(), WeixinImpl.class, "YOUR_WECHAT_APP_ID");
        }
    }

    // When SPK.shouldShowDailyForUser is true for the login-prompt key, Wechat login starts and
    // the share is dropped. Otherwise the merged share info goes to weixin.share with a record
    // callback and a one-key fallback that reuses the same info.
    private void shareByWeixin(String data) {

        if (SPK.shouldShowDailyForUser("prompt_article_detail_login")) {
            LoginHelper.startWechatLogin(getActivity());
            return;
        }
        reportShareEvent();
        final ShareInfo shareInfos = buildShareInfo(data);
        initWeixin();
        weixin.share(getActivity(), 2, shareInfos, this::recordWeixinShare, () -> shareWeixinOneKey(shareInfos));
    }

    final void recordWeixinShare() {
        ArticleUtils.shareArticle(article.id, ShareEnum.WEIXIN.name(), article.from, null);
    }

    void shareWeixinOneKey(ShareInfo shareInfo) {
        weixin.shareOneKey(getActivity(), 2, shareInfo, null);
    }

    // Same login gate, then ShareUtils.checkUserShare decides with three preference values
    // (defaults 5, 10 and 5) and the article id; its callback supplies the user info the circle
    // share needs.
    private void shareByUtils(String data) {
        if (SPK.shouldShowDailyForUser("prompt_article_detail_login")) {
            LoginHelper.startWechatLogin(getActivity());
            return;
        }
        reportShareEvent();
        ShareUtils.checkUserShare(PrefernceUtils.getInt(111, 5), PrefernceUtils.getInt(116, 10), PrefernceUtils.getInt(112, 5)
                , article.id, 1, userInfo -> shareWeixinCircle(data, userInfo));

    }

    void shareWeixinCircle(String data, UserInfo userInfo) {
        final ShareInfo shareInfos = buildShareInfo(data);
        initWeixin();
        weixin.share(getActivity(), 1, shareInfos
                , () -> recordWeixinCircleShare(userInfo)
                , () -> shareWeixinCircleOneKey(shareInfos));
    }

    // Records the share on the server and stores a local ShareRecord keyed by the user id parsed
    // as a Long, so a non-numeric uid throws here.
    void recordWeixinCircleShare(UserInfo userInfo) {
        ArticleUtils.shareArticle(article.id, ShareEnum.WEIXIN_CIRCLE.name(), article.from, null);
        new ShareRecord(Long.valueOf(userInfo.uid), article.id, 1).save();
    }

    private void shareWeixinCircleOneKey(ShareInfo shareInfo) {
        weixin.shareOneKey(getActivity(), 1, shareInfo, null);
    }

    // Fills empty title, description, thumb and URL from shareInfo. Unlike buildShareInfo, it
    // neither downloads a custom thumb nor falls back when the URL is still empty. With an empty
    // payload it uses shareInfo as is, which is null until the signature arrives. QQ uses 5, other
    // types 4.
    private void shareByTencent(String data, ShareEnum shareType) {
        if (SPK.shouldShowDailyForUser("prompt_article_detail_login")) {
            LoginHelper.startWechatLogin(getActivity());
            return;
        }
        reportShareEvent();
        ShareInfo shareInfos;
        if (!TextUtils.isEmpty(data)) {
            shareInfos = JsonUtils.fromJson(data, ShareInfo.class);
            if (shareInfos != null && shareInfo != null) {
                // 自定义的分享参数为空时，填充默认的
                if (TextUtils.isEmpty(shareInfos.title)) {
                    shareInfos.title = shareInfo.title;
                }
                if (TextUtils.isEmpty(shareInfos.description)) {
                    shareInfos.description = shareInfo.description;
                }
                if (TextUtils.isEmpty(shareInfos.thumb)) {
                    shareInfos.thumb = shareInfo.thumb;
                }
                if (TextUtils.isEmpty(shareInfos.url)) {
                    shareInfos.url = shareInfo.url;
                }
            }
        } else {
            shareInfos = shareInfo;
        }

        if (tencentQQ == null) {
            tencentQQ = AuthorizeManager.get().getInstance(getActivity(), TencentQQImpl.class, "YOUR_QQ_APP_ID");
        }
        // The listener is replaced on every share so onComplete records the share type of the
        // current call; errors and cancels are ignored.
        tencentQQ.setAuthListener(new PlatformActionListener() {
            @Override
            public void onComplete(int i, Map<String, Object> map) {
                ArticleUtils.shareArticle(article.id, shareType.name(), article.from, null);
            }

            @Override
            public void onError(int i, Throwable throwable) {
            }

            @Override
            public void onCancel(int i) {

            }
        });
        tencentQQ.share(getActivity(), shareType == ShareEnum.QQ ? 5 : 4, shareInfos, null, null);
    }


    // Merges page-supplied share data with the default shareInfo, filling only empty fields, and
    // pre-downloads a custom thumb that is not cached. Example: {"title":"X"} keeps X and takes
    // the description, thumb and URL from the default. If parsing fails or the URL is still empty,
    // the default is returned whole; it may be null.
    @Nullable
    private ShareInfo buildShareInfo(String data) {
        ShareInfo shareInfos = null;
        if (!TextUtils.isEmpty(data)) {
            shareInfos = JsonUtils.fromJson(data, ShareInfo.class);
            if (shareInfos != null && shareInfo != null) {
                // 自定义的分享参数为空时，填充默认的
                if (TextUtils.isEmpty(shareInfos.title)) {
                    shareInfos.title = shareInfo.title;
                }
                if (TextUtils.isEmpty(shareInfos.description)) {
                    shareInfos.description = shareInfo.description;
                }
                if (TextUtils.isEmpty(shareInfos.thumb)) {
                    shareInfos.thumb = shareInfo.thumb;
                } else {
                    String thumb = shareInfos.thumb;
                    if (!TextUtils.isEmpty(thumb) && !NetWorkConfig.getCacheFile(thumb).exists()) {
                        ArticleUtils.downloadCover(thumb);
                    }
                }
                if (TextUtils.isEmpty(shareInfos.url)) {
                    shareInfos.url = shareInfo.url;
                }
            }
        }
        if (shareInfos == null || TextUtils.isEmpty(shareInfos.url)) {
            shareInfos = shareInfo;
        }
        return shareInfos;
    }


    // 打开公共账号
    private void openAccountDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", App.getStr(R.string.public_number_title));
        bundle.putString("account_id", String.valueOf(id));
        MoreActivity.startFragmentActivity((Activity) getActivity(), AccountDetailFragment.class, bundle);
    }

    // 打开评论列表
    private void openArticleComment(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("articleid", id);
        MoreActivity.startFragmentActivity((Activity) getActivity(), ArticleCommentFragment.class, bundle);
    }

    // 打开个人中心
    public void openUserMain(ArticleComment comment) {
        // Passes the commenter's uid, nickname and avatar to UserMainActivity; a detached fragment
        // does nothing and exceptions are printed.
        try {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("uid", comment.uid);
                intent.putExtra("name", comment.nickname);
                intent.putExtra("cover", comment.avatar);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Articles without an ad label may replace the current page; labelled ones never do.
    private void openArticle(Article arti) {
        if (arti != null) {
            openArticleLink(arti, TextUtils.isEmpty(arti.ad_label));
        }
    }

    // Ads open in WebAdFragment with an ad click event. A non-video article with fewer than two
    // history entries opens a new article activity with from set to 4. Anything else replaces the
    // current article. Example: the first article screen has one entry, so a link opens a second
    // screen; links there replace in place.
    public void openArticleLink(Article arti, boolean isReplaceAble) {

        if (!TextUtils.isEmpty(arti.ad_label)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", arti.title);
            bundle.putString("url", arti.url);
            MoreActivity.startFragmentActivity((Activity) getActivity(), WebAdFragment.class, bundle);
            ServerUtils.collectAdEvent(6, "click", 1, arti.ad_id);
        } else if (!isVideo && WebViewUtils.urlHistory.size() < 2) {
            Bundle args = new Bundle();
            arti.from = 4;
            args.putParcelable("item", arti);
            WebViewActivity.start(getActivity(), args);
        } else {
            replaceArticle(arti);
        }
    }

    // Drops the old URL from history and its load flag before adding the new URL, so history size
    // stays the same and the new page's load time is logged again.
    private void replaceArticle(Article arti) {
        if (article != null && !TextUtils.isEmpty(article.url)) {
            WebViewUtils.urlHistory.remove(article.url);
            String passThrough = ArticleUtils.passThrough(article.url, true);
            WebViewUtils.urlFlags.remove(passThrough);
        }
        article = arti;
        WebViewUtils.urlHistory.add(article.url);
        ivComment.setText("");
        reloadArticle(arti);

    }

    // Wraps the dialog in runSafely; showCommentDialog still checks that an activity exists.
    private void showRelevantComment(final RelevantComment comment, final RunTaskListener runTaskListener) {
        RunUtils.runSafely(() -> {
            showCommentDialog(runTaskListener, comment);
        });
    }

    // The hint prefixes the postcomment string to the target's nickname; submitting posts with the
    // relevant comment's id as parent.
    void showCommentDialog(RunTaskListener runTaskListener, RelevantComment comment) {
        if (getActivity() != null) {
            CommentDialog dialog = new CommentDialog(getActivity(),
                    (commentDialog, bar, content) -> submitComment(runTaskListener, comment, commentDialog, bar, content));
            dialog.setHint(App.getStr(R.string.postcomment) + comment.nickname);
            dialog.show();
        }
    }

    void submitComment(RunTaskListener runTaskListener, RelevantComment comment, CommentDialog dialog, ProgressBar view, String content) {
        postComment(dialog, view, runTaskListener, comment.id, content);
    }

    // Sends article_data with the id, category, the lookFrom source and a fixed 1; an empty id
    // sends nothing.
    private void loadArticleData(String articleId) {
        if (!TextUtils.isEmpty(articleId)) {
            RxHttp.call(this, "article_data",
                    response -> onArticleDataLoaded(articleId, response),
                    (isNetError, error) -> onArticleDataFailed(articleId, isNetError, error),
                    articleId, article.catid, lookFrom, 1
            );
        }
    }

    // Ignores late answers after detachment. A missing or unsuccessful body takes the same single
    // retry as a network failure. On success it sets collect state, the comment badge and tag, the
    // share description and fields copied into the current article, then installs the scroll
    // listener.
    void onArticleDataLoaded(String articleId, HttpResponse response) {
        if (getActivity() == null) {
            return;
        }
        // This local named article is the server detail object and shadows the field; this.article
        // below is the shown article.
        ArticleDetail article = JsonUtils.fromJson(response.result, ArticleDetail.class);
        if (article == null || !article.success) {
            if (!retried) {
                retried = true;
                loadArticleData(articleId);
                Loger.logToLogcatFiltered(this, "onSuccess_加载文章失败重试:" + this.article.title);
            } else {
                Loger.logToLogcatFiltered(this, "加载文章:" + this.article.title + " 相关数据_失败");
            }
            return;
        }
        articleDetail = article;
        rid = article.rid;
        Loger.logToLogcat(this, "加载文章相关数据成功:" + this.article.title + " id:" + articleId);
        if (article.favorite != null && "1".equals(article.favorite.flag)) {
            ivCollect.setSelected(collected = true);
        } else {
            ivCollect.setSelected(collected = false);
        }

        // The count label fades in only for a present, non-"0" count; empty strings still pass
        // this check, unlike the tag logic below.
        if (article.cmt != null && !"0".equals(article.cmt.cmt_num)) {
            mCommentCount.setText(article.cmt.cmt_num);
            ViewCompat.animate(mCommentCount).alpha(1f).setDuration(300);
        }

        if (articleDetail.cmt == null || TextUtils.isEmpty(articleDetail.cmt.cmt_num) || "0".equals(articleDetail.cmt.cmt_num)) {
            tvComment.setTag("0");
        } else {
            tvComment.setTag(articleDetail.cmt.cmt_num);
        }
        if (!TextUtils.isEmpty(article.description)) {
            shareDesc = article.description;
        }
        this.article.share_url = articleDetail.share_url;
        this.article.share_way = articleDetail.share_way;
        this.article.share_way_wechat = articleDetail.share_way_wechat;
        updateCommentCount(false);
        setupScrollListener();
    }

    void onArticleDataFailed(String articleId, boolean isNetError, HttpException error) {
        if (!retried) {
            retried = true;
            loadArticleData(articleId);
            Loger.logToLogcatFiltered(this, "onSuccess_加载文章失败重试:" + article.title);
        } else {
            Loger.logToLogcatFiltered(this, "加载文章:" + article.title + " 相关数据_失败");
        }
    }

    // Needs a user id, so logged-out users never get a signature and shareInfo stays null until
    // one is built elsewhere.
    private void loadArticleUrl() {
        String uid = App.getUid();
        if (TextUtils.isEmpty(uid) || article == null) {
            return;
        }
        RxHttp.call(this, "article_geturl",
                this::onSignatureLoaded,
                ArticleDetailFragmentNew::logHttpException,
                article.id, uid
        );
    }

    // Reads "signature" from the response's itemValue JSON and rebuilds shareInfo with it; a parse
    // failure or null map is caught and leaves the old values.
    void onSignatureLoaded(HttpResponse response) {
        if (getActivity() == null) {
            return;
        }
        try {
            signature = JsonUtils.toMap(response.itemValue).get("signature");
            shareInfo = new ShareInfo(article, NetWorkConfig.buildSearchUrl(article.id, signature), 0, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void logHttpException(boolean reload, HttpException error) {
        error.printStackTrace();
    }

    @Override
    public void onOperation(int action, Bundle bundle) {
        switch (action) {
            case ArticleDetailFragmentNew.ACTION_CLOSE:
                exitArticle();
                break;
            default:
                break;
        }
    }

    // finishOnClose comes from the "isRun" argument; when false, closing restarts the app instead
    // of finishing this activity.
    private void exitArticle() {
        Loger.logError("isRun:" + finishOnClose);
        if (finishOnClose) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            PackageUtils.restartApp();
        }
    }

    // Resumes the logged-in record manager, then, for non-video articles below 5 reads, restarts
    // read timing and an idle check every delay seconds (preference, default 10; negatives count
    // as 0). A delay of 0 starts no check, so timing then runs until onPause.
    @Override
    public void onResume() {
        super.onResume();
        if (articleRecordManager != null) {
            articleRecordManager.resume();
        }
        Logcat.tag(TAG).log("onResume %s", readCount);
        if (readCount < 5) {
            resumeTime = System.currentTimeMillis();
            lastActiveTime = resumeTime;
            if(!isVideo) {
                int configDelay = PrefernceUtils.getInt(169, 10);
                final int delay = configDelay >= 0 ? configDelay : 0;
                if (delay > 0) {
                    Subscription subs = Observable.interval((long) delay, TimeUnit.SECONDS)
                            .compose(RxSchedulers.io_main())
                            .subscribe(new RxActionSubscriber(aLong -> checkReadTime(delay, (Long) aLong)));
                    subscriptions.add(subs);
                    pendingSubscription = subs;
                }
            }
        }
    }

    // Each tick compares time since the last activity with delay. Example, delay 10: resumed at T
    // with no scrolling, the tick at T+10 sees 10 s idle, adds 10 s to readDuration and zeroes
    // both times; a scroll at T+25 starts a new stretch through refreshReadTimer.
    void checkReadTime(int delay, Long aLong) {
        if (resumeTime > 0 && lastActiveTime > 0) {
            long l = (System.currentTimeMillis() - lastActiveTime) / 1000;
            if (l >= delay) {
                accumulateReadTime();
                resumeTime = 0;
                lastActiveTime = 0;
            }
            Logcat.tag(TAG).log("%s s 检查 %s", delay, l);
        } else {
            Logcat.tag(TAG).log("%s s 检查 no", delay);
        }

    }


    // Cancels the idle check, adds the current stretch to the total, and tells the record manager
    // reading stopped; resumeTime itself is reset on the next onResume.
    @Override
    public void onPause() {
        super.onPause();
        Logcat.tag(TAG).log("onPause");
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
            pendingSubscription = null;
        }
        accumulateReadTime();
        if (articleRecordManager != null) {
            articleRecordManager.stopReading();
        }
    }

    // Adds the whole seconds since resumeTime, only for logged-in users; a zeroed resumeTime,
    // meaning timing was already suspended, adds nothing.
    private void accumulateReadTime() {
        if (resumeTime > 0 && App.isLogin()) {
            long temp = System.currentTimeMillis() - resumeTime;
            temp /= 1000;
            if (temp > 0) {
                readDuration += temp;
            }
        }
    }

    // Scrolling marks activity for logged-in, non-video reads below 5: it restarts a suspended
    // stretch by setting resumeTime and always moves lastActiveTime forward, which postpones the
    // idle cut-off.
    private void refreshReadTimer(int delay_y) {
        if (!isVideo && App.isLogin() && readCount < 5) {
            if (delay_y > 0 && resumeTime == 0) {
                resumeTime = System.currentTimeMillis();
                Logcat.tag(TAG).log("过了30s 重新计时");
            }
            lastActiveTime = System.currentTimeMillis();
        }
    }


    // The WebView's onResume is invoked by reflection; any failure, including a missing method, is
    // printed and ignored.
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (webViewResumable) {
                mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (webViewResumable) {
                mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reports the collected read seconds, removes this article's URL and load flag from the static
    // collections, and sets preference 26 to true. It sends count-time and push-end calls when
    // their ids exist, flushes the record managers, then schedules WebView destruction before
    // super.onDestroy.
    @Override
    public void onDestroy() {
        Logcat.tag(TAG).log("onDestroy");
        WXAction.getInstance().release();
        ReadTimeHelper.getInstance().addReadTime(readDuration);
        ReadTimeHelper.getInstance().sendReadTime();
        if (article != null && !TextUtils.isEmpty(article.url)) {
            WebViewUtils.urlHistory.remove(article.url);
            String passThrough = ArticleUtils.passThrough(article.url, true);
            WebViewUtils.urlFlags.remove(passThrough);
        }
        PrefernceUtils.setValue(26, Boolean.valueOf(true));
        if (!TextUtils.isEmpty(rid)) {
            RxHttp.call(this, "article_count_time",
                    rid, article.id
            );
        }
        if (article != null && article.from == 11 && !TextUtils.isEmpty(pushToken)) {
            RestApi.getApiService()
                    .article_push_end(article.id, pushToken)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxActionSubscriber<>(ArticleDetailFragmentNew::ignoreConfig, ArticleDetailFragmentNew::logUserConfigFailure));
        }
        if (articleRecordManager != null) {
            articleRecordManager.accumulateReadTime();
        }
        if (notLoginRecordManager != null) {
            notLoginRecordManager.stopTimer();
        }

        WebViewUtils.destroyWebViewDelayed(mWebView);
        super.onDestroy();
    }

    static void ignoreConfig(BaseResponseModel response) {
    }

    private static void logUserConfigFailure(Throwable error) {
        Logcat.log(error, "userConfig error");
    }

    // Bottom-bar and title taps. More shares with source 0, and share hides the prompt with source
    // 3. The comment text opens the input dialog and the comment icon opens the list, both after a
    // login check. Back icons close through onOperation, and collect toggles the favourite. Where
    // an account id exists, more, share and comment-list taps also send contact_data with a
    // different last value.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1:
                if (!TextUtils.isEmpty(article.account_id)) {
                    RxHttp.call(this, "contact_data", article.account_id, article.id, 5, 3);
                }
                shareArticle();
                break;
            case 5:
            case R.id.iv_more:
                if (article != null && !TextUtils.isEmpty(article.account_id)) {
                    RxHttp.call(this, "contact_data", article.account_id, article.id, 5, 1);
                }
                shareFrom = 0;
                shareArticle();
                break;
            case 6:
                openSettingDialog();
                break;
            case 7:
            case R.id.iv_collect:
                toggleCollect();
                break;
            case R.id.titlebar_back:
            case R.id.titlebar_home:
            case R.id.iv_back:
            case R.id.iv_back_white:
                onOperation(ArticleDetailFragmentNew.ACTION_CLOSE, null);
                break;
            case R.id.iv_share:
                shareFrom = 3;
                shareFromPrompt();
                break;
            case R.id.iv_article_comment:
            case R.id.tv_comment:
                if (LoginHelper.checkLoginAndPrompt(getActivity())) {
                    openCommentDialog();
                }
                break;
            case R.id.iv_comment:
                if (LoginHelper.checkLoginAndPrompt(getActivity()) && article != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("articleid", article.id);
                    MoreActivity.startFragmentActivity((Activity) getActivity(), ArticleCommentFragment.class, bundle);
                    if (!TextUtils.isEmpty(article.account_id)) {
                        RxHttp.call(this, "contact_data", article.account_id, article.id, 5, 2);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Hides the scheduled prompt first, so a share from the button or the prompt bubble also
    // removes the bubble.
    private void shareFromPrompt() {
        hideSharePrompt();
        shareArticle();
    }

    // Top-level comments from the bottom input pass "-1" as parent id and a listener that does
    // nothing; submitComment passes the relevant comment's id instead.
    void submitDefaultComment(CommentDialog dialog, ProgressBar view, String content) {
        postComment(dialog, view, new RunTaskListener() {
            @Override
            public void run(Object result) {

            }
        }, "-1", content);
    }

    private void openCommentDialog() {
        new CommentDialog(getActivity(), this::submitDefaultComment).show();
    }

    private void openSettingDialog() {
        if (getActivity() != null) {
            new ArticleSettingDialog(getActivity(), this::setFontSize, this::setDayMode).show();
        }
    }


    // Stores the new size first, then passes the value read back from FontHelper to mWebView.a, so
    // the page receives the stored value even if FontHelper adjusts it.
    void setFontSize(int textSize, String showToastStr) {
        FontHelper.setFontSize(textSize);
        try {
            mWebView.a("setFontSize", "" + FontHelper.getFontSize(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Passes 0 to article.setDayMode when state is true and 1 when false.
    void setDayMode(Boolean state) {
        mWebView.loadUrl(String.format("javascript:article.setDayMode(%d);", state ? 0 : 1));
    }

    // onPrepare shows the inline progress bar and returns false. Failure hides it and toasts the
    // error. Success hides it, shows the server message, dismisses the dialog, runs the listener
    // with the result, and adds one to the comment count. With no article nothing is sent.
    private void postComment(Dialog dialog, ProgressBar view, RunTaskListener runTaskListener, String parentId, String content) {
        if (article != null) {
            HttpManager.requestDefault(this, "post_comment",
                    new HttpCallback() {

                        @Override
                        public boolean onPrepare() {
                            view.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public void onLoading(long count, long current) {
                        }

                        @Override
                        public void onFailure(Object o, boolean isNetError, HttpException error) {
                            view.setVisibility(View.GONE);
                            ToastUtils.showToast(error.message);
                        }

                        @Override
                        public void onSuccess(HttpResponse response, Object o) {
                            view.setVisibility(View.GONE);
                            ToastUtils.showColdPrompt(response.message);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (runTaskListener != null) {
                                runTaskListener.run(o);
                            }
                            updateCommentCount(true);
                        }
                    }, article.id, parentId, content, 1);
        }
    }

    // Logged-out users go to login for a result; onActivityResult repeats the toggle after a
    // successful login.
    private void toggleCollect() {
        if (App.isLogin()) {
            toggleCollectRequest();
        } else {
            LoginHelper.startLoginForFragmentResult(this, REQUEST_LOGIN);
        }
    }

    private void shareArticle() {
        doShare(false);
    }

    // autoPrompt marks a share triggered by collecting (source 10) versus a manual one (4). The
    // daily login gate starts login and registers shareDefault so sharing continues after login.
    // Otherwise it opens the share screen with the signed URL and the article data, using a bottom
    // slide transition.
    private void doShare(boolean autoPrompt) {
        if (article == null) {
            return;
        }
        clickSource = autoPrompt ? 10 : 4;
        if (SPK.shouldShowDailyForUser("prompt_article_detail_login")) {
            LoginHelper.startWechatLogin(getActivity());
            LoginSingleton.getInstance().setLoginListener(this::shareDefault);
            return;
        }
        reportShareEvent();
        String articleShareUrl = NetWorkConfig.buildSearchUrl(article.id, signature);
        Logcat.log(articleShareUrl, new Object[0]);
        ShareInfo info = new ShareInfo(article, articleShareUrl, 0, clickSource);
        // 从js获取的分享文案
        String desc = shareDesc;
        // The page text loses all spaces and whitespace and is cut to 100 characters; without it,
        // ShareInfo keeps the description it built from the article.
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.replaceAll(" ", "")
                    .replaceAll("\\s+", "").trim();
            if (desc.length() > 100) {
                desc = desc.substring(0, 100);
            }
            info.description = desc;
            Logcat.log(desc, new Object[0]);
        }

        Intent intent = ShareActivity.createShareIntent(getActivity(), info);
        intent.putExtra("SHARE_CONFIG", articleDetail);
        startActivityForResult(intent, REQUEST_SHARE);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void shareDefault(boolean response) {
        shareArticle();
    }

    // Returns the account avatar and uses it as the share thumb only when the info has none; it
    // also copies a non-empty account name into the current article.
    @Nullable
    String fillShareThumb(ShareInfo shareInfo) {
        String cover = null;
        if (articleDetail != null && articleDetail.account != null) {
            cover = articleDetail.account.avatar;
            if (!TextUtils.isEmpty(articleDetail.account.name)) {
                article.account_name = articleDetail.account.name;
            }
        }
        if (TextUtils.isEmpty(shareInfo.thumb) && !TextUtils.isEmpty(cover)) {
            shareInfo.thumb = cover;
        }
        return cover;
    }

    // The share event carries the category name when one exists, otherwise it is sent without it.
    private void reportShareEvent() {
        if (article != null && !TextUtils.isEmpty(article.catname)) {
            UMUtils.onEvent("home_share", article.catname);
        } else {
            UMUtils.onEvent("home_share");
        }
    }

    // For the login request, the activity result is set to 1 whatever the outcome, and only result
    // code 100 retries the collect.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                getActivity().setResult(1);
                if (resultCode == 100) {
                    toggleCollectRequest();
                }
                break;
        }
    }

    private void toggleCollectRequest() {
        ArticleUtils.favoriteArticle(article.id, this::onCollectResult);
    }

    // The callback passes a Boolean that is the new collect state. A fresh collect also starts a
    // share with autoPrompt true; both outcomes post FavoriteEvent and animate the button.
    void onCollectResult(Object result) {
        collected = (Boolean) result;
        ivCollect.setSelected(collected);
        if (collected) {
            ToastUtils.showPrompt(App.getStr(R.string.collect_success));
            doShare(true);
        } else {
            ToastUtils.showPrompt(App.getStr(R.string.collect_success_cancle));
        }
        BusProvider.post(new FavoriteEvent(true));
        AnimationUtils.animate(ivCollect);
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // Builds a map of subscription flag, account id and item id, and passes its JSON to mWebView.a
    // under "setSubscribeState"; without a current article it sends nothing.
    private void sendSubscribeState(SubscribeItem item) {
        if (item != null && article != null) {
            Map map = new HashMap<>();
            map.put("is_sub", item.isSub);
            map.put("account_id", item.account_id);
            map.put("id", item.id);
            mWebView.a("setSubscribeState", JsonUtils.toJson(map), null);
        }
    }

    // web端更改关注的通知
    @Subscribe
    public void onSubscribeEvent(SubscribeEvent event) {
        if (event != null) {
            sendSubscribeState(event.item);
        }
    }

    // 收藏更改的事件
    @Subscribe
    public void favoriteEvent(FavoriteEvent event) {
        if (!event.handled) {
            toggleCollectRequest();
        }
    }

    // After login this switches from the logged-out coin view to the logged-in record manager; the
    // guard in setupArticleRecord prevents a second manager.
    @Subscribe
    public void loginSuccess(LoginStatusEvent event) {
        setupArticleRecord();
    }

    @Subscribe
    public void fontSetting(FontSettingEvent event) {
        if (event != null) {
            openSettingDialog();
        }
    }

    @Subscribe
    public void openAccountById(OpenAccountEvent event) {
        // Needs article data with an account, since the account id comes from it rather than from
        // the event.
        if (articleDetail == null || articleDetail.account == null) {
            return;
        }
        openAccountDetail(articleDetail.account.id);
    }

    @Subscribe
    public void resfreshMessageStatus(UserInfoStatusEvent event) {
        if (event != null && event.info != null) {
            RedPackageHelper.showRedPacket(getActivity());
        }
    }

    @Subscribe
    public void resfreshRedpackage(RedpackageEvent event) {
        if (event == null) {
            return;
        }
        // A received red packet hides the packet view found in the host activity's layout.
        if (event.received && getActivity() != null) {
            getActivity().findViewById(R.id.rl_red_packet).setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void resfreshMessageStatus(SmallRedpackageEvent event) {
        // 小红包事件通知
        RedPackageHelper.tryShowRedPacket(getActivity(), event.redPackage);

    }
}
