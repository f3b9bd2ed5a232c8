/*
 * Tracks how long the user stays on an article or video page, drives a circular coin progress bar
 * once per second and persists the accumulated reading time. Server config is cached in preference
 * 207 and held in static fields shared by every instance; it sets the reward cycle length, which
 * views show and whether the reward is already complete. startReading or resume marks the session
 * start and calls startTimer; each tick updates the record and the bar. saveAndStop ends the timer
 * and stores the cycle position, so the next page continues from it. When a cycle fills,
 * reportComplete posts the article id and handleCompleteResponse refreshes the flags, redraws the
 * coin and shows a prompt.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.callerio.news.helper.CtHelper;
import cn.callerio.news.net.RxSchedulers;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.lzyzsd.jsbridge.SSWebView;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.ArticleRecord;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ArticleRecordManager {
    private final static String TAG = "ArticleRecordManager";
    /**
     * Null or disposed while no timer runs; startReading checks this so a second call does not
     * start a parallel timer.
     */
    private Disposable timerDisposable;
    private Activity activity;
    private ArticleRecord record;
    /**
     * Seconds already counted into the current reward cycle, loaded from preference 206 (video) or
     * 205 (article), so a cycle carries over between pages and is not tied to one article.
     */
    private int savedReadTime;
    /**
     * Static, so a config update from fetchConfig or a completion response applies to every
     * manager at once, including ones already on screen.
     */
    private static boolean isComplete, isShow = true, isProgress = true;
    private int videoMaxTime;
    /**
     * Length of one reward cycle in seconds; the progress bar fills once per cycle and a full
     * cycle triggers reportComplete.
     */
    private static int maxReadTime = 30;
    private View view;
    /**
     * pageTime is the position inside the current cycle, from 0 to maxReadTime - 1;
     * maxSamePageTime caps the reading time counted on one record.
     */
    private int pageTime, maxSamePageTime;
    private String articleId;
    private static boolean isVideoComplete, isVideoShow = true, isVideoProgress = true;
    private static String clickUrl;
    private SSWebView webView;
    private boolean isVideo;
    /**
     * Both hold epoch seconds; startTime marks the session start and is compared with lastTime to
     * decide when a tick saves and stops.
     */
    private long lastTime, startTime;

    @SuppressWarnings("unchecked")
    public ArticleRecordManager(Activity activity, boolean isVideo, ArticleRecord record, String articleId, View view, SSWebView webView) {
        this.activity = activity;
        this.isVideo = isVideo;
        this.record = record;
        this.articleId = articleId;
        this.view = view;
        this.webView = webView;

        // Defaults apply until a config has been stored: 300 seconds per page and a 30-second save
        // interval for video.
        maxSamePageTime = PrefernceUtils.getInt(204, 300);
        videoMaxTime = PrefernceUtils.getInt(208, 30);

        String article_config = PrefernceUtils.getString(207);
        if (!TextUtils.isEmpty(article_config)) {
            Map<String, String> dataList = JsonUtils.toMap(article_config);
            maxReadTime = CtHelper.parseIntOr(dataList.get("readtime"), 30);

            isShow = "1".equals(dataList.get("is_show"));
            // Here the video view's visibility takes the same is_show key as articles; only
            // handleCompleteResponse reads is_video_show.
            isVideoShow = "1".equals(dataList.get("is_show"));
            isProgress = "1".equals(dataList.get("is_progress"));
            isVideoProgress = "1".equals(dataList.get("is_video_progress"));

            isComplete = "1".equals(dataList.get("complete"));
            isVideoComplete = "1".equals(dataList.get("video_complete"));

            clickUrl = ObjectUtils.nullToEmpty(dataList.get("click_url"));
        }
    }

    public void setRecord(ArticleRecord record) {
        this.record = record;
    }

    public void startReading() {
        lastTime = System.currentTimeMillis() / 1000;
        startTime = System.currentTimeMillis() / 1000;

        if (timerDisposable == null || timerDisposable.isDisposed()) {
            startTimer();
        }

    }

    public void accumulateReadTime() {
        // Adds only the seconds gained in this cycle since the last save. For example,
        // savedReadTime 10 and pageTime 18 add 8; saveAndStop then sets savedReadTime to 18.
        record.read_time = record.read_time + pageTime - savedReadTime;
        saveAndStop();
    }

    static void saveRecord(ArticleRecord record) {
        DbHelper.upsert(record, "article_id=?", record.article_id);
    }

    public void saveRecordAsync(final ArticleRecord record) {
        RunUtils.runInBackground(() -> saveRecord(record));
    }

    /**
     * Sets the record's time to an absolute value instead of adding to it, so repeated ticks never
     * count a second twice.
     */
    private int updateReadTime(ArticleRecord record, int baseTime, long elapsedTime) {
        record.read_time = (int) (baseTime + elapsedTime);
        return record.read_time;
    }


    @SuppressWarnings("unchecked")
    public void startTimer() {
        initCoinView(activity, view);

        // The view passed in must contain custom_progress5 and the coin images used by
        // initCoinView.
        CircleProgressBar progressTwo = (CircleProgressBar) view.findViewById(R.id.custom_progress5);
        if (isVideo) {
            //第二个按钮进度条
            savedReadTime = PrefernceUtils.getInt(206, 0);
        } else {
            savedReadTime = PrefernceUtils.getInt(205, 0);
        }

        // Any running timer is disposed before the early returns below, so a record with a hint or
        // an offline device ends with no ticking timer.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Once either hint is set on the record, no more time is counted for it; the bar only
        // shows the saved cycle position, e.g. 15 of 30 seconds gives 50.
        if (record.read_time_hint || record.click_times_hint) {
            if (isVideo) {
                if (savedReadTime > 0 && isVideoProgress && !isVideoComplete) {
                    progressTwo.setProgress(savedReadTime * 100 / maxReadTime);
                }
            } else {
                if (savedReadTime > 0 && isProgress && !isComplete) {
                    progressTwo.setProgress(savedReadTime * 100 / maxReadTime);
                }
            }

            return;
        }

        // Without network no timer starts, so offline time is not counted.
        if (!NetCheckUtils.isNetworkAvailable(activity))
            return;

        // Sets the timestamps only when startReading has not, so a direct call to startTimer still
        // has a session start.
        if (startTime == 0) {
            startTime = System.currentTimeMillis() / 1000;
        }

        if (lastTime == 0) {
            lastTime = System.currentTimeMillis() / 1000;
        }
        // The record's time at start is captured once; each tick adds the interval count to it.
        int baseTime = record.read_time;
        // The interval emits 0 at once and then 1, 2, ... each second; the ticks are handled on
        // the main thread, which the dialog and progress bar calls need.
        timerDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS).compose(RxSchedulers.io_main2())
                .subscribe((Long elapsedTime) -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Continues the saved cycle and wraps at its length: with maxReadTime 30,
                    // savedReadTime 25 and elapsed 7, pageTime is 32 % 30 = 2.
                    pageTime = (int) ((elapsedTime + savedReadTime) % maxReadTime);

                    int readTime = updateReadTime(record, baseTime, elapsedTime);

                    lastTime = System.currentTimeMillis() / 1000;
                    /**视频按配置的间隔上报 其他5秒一次*/

                    int defaultTime = isVideo ? videoMaxTime : 5;

                    // Saves and stops once the session reaches 5 seconds, or the configured
                    // interval for video. startTime is set only in startReading or when zero, so a
                    // later startTimer call in the same session can stop on its first tick.
                    if (lastTime - startTime >= defaultTime) {
                        saveAndStop();
                    }

                    // Fires once per record because read_time_hint is saved with it; after that
                    // startTimer returns early for this record.
                    if (readTime >= maxSamePageTime && !record.read_time_hint) {
                        SpannableStringBuilder sb = TextFontUtils.buildColoredText(
                                "同一页面的阅读有效时长最多为300s，到其他页面继续获取阅读金币吧",
                                R.color.red, false, maxSamePageTime + "s");
                        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("温馨提示")
                                .setMessage(sb.toString())
                                .setPositiveButton("我知道了", (di, which) -> di.dismiss())
                                .create();
                        dialog.show();
                        record.read_time_hint = true;
                        saveRecordAsync(record);
                        saveAndStop();
                    } else {
                        // Counts the current second as done, so the bar reaches 100 on the last
                        // second: pageTime 14 of 30 gives 15 * 100 / 30 = 50.
                        int progress = ((pageTime + 1) * 100 / maxReadTime);
                        Logcat.tag("VideoPlayListener").debug("progress %s", progress);
                        if (isVideo) {
                            if (isVideoProgress && !isVideoComplete) {
                                Logcat.debug("setProgress progress %s", progress);
                                progressTwo.setProgress(progress);
                            }
                        } else {
                            if (isProgress && !isComplete) {
                                Logcat.debug("setProgress progress %s", progress);
                                progressTwo.setProgress(progress);
                            }
                        }

                        // Reports completion on the last second of each cycle, only while that
                        // mode still shows progress and is not yet complete.
                        if (pageTime + 1 == maxReadTime && (isVideo ? isVideoProgress && !isVideoComplete : isProgress && !isComplete)) {
                            reportComplete(false);
                        }
                    }


                }, (Throwable throwable) -> {
                    // Errors are only printed; the timer ends and nothing is saved for it.
                    if (throwable != null)
                        throwable.printStackTrace();
                });
    }



    /**
     * The unable drawables mark a finished reward and the article_red ones an open one;
     * handleCompleteResponse calls this again when the completion flag changes.
     */
    private void initCoinView(Activity activity, View view) {
        CircleProgressBar progressTwo = (CircleProgressBar) view.findViewById(R.id.custom_progress5);
        ImageView coinBgImage = (ImageView) view.findViewById(R.id.coin_bg_image);
        ImageView coinBgFrontImage = (ImageView) view.findViewById(R.id.coin_bg_front_image);
        ImageView frontText = (ImageView) view.findViewById(R.id.coin_front_text_image);
        if (isVideo) {
            if (isVideoComplete) {
                coinBgImage.setImageResource(R.drawable.coin_unable_bg);
                coinBgFrontImage.setImageResource(R.drawable.coin_unable_bg_front);
                frontText.setImageResource(R.drawable.coin_unable_front_text);
            } else {
                coinBgImage.setImageResource(R.drawable.article_red_bg);
                coinBgFrontImage.setImageResource(R.drawable.article_red);
                frontText.setImageResource(R.drawable.article_red);
            }
        } else {
            if (isComplete) {
                coinBgImage.setImageResource(R.drawable.coin_unable_bg);
                coinBgFrontImage.setImageResource(R.drawable.coin_unable_bg_front);
                frontText.setImageResource(R.drawable.coin_unable_front_text);
            } else {
                coinBgImage.setImageResource(R.drawable.article_red_bg);
                coinBgFrontImage.setImageResource(R.drawable.article_red);
                frontText.setImageResource(R.drawable.article_red);
            }
        }


        int progressBarVisiblity;

        if (isVideo) {
            progressBarVisiblity = isVideoProgress ? View.VISIBLE : View.INVISIBLE;
        } else {
            progressBarVisiblity = isProgress ? View.VISIBLE : View.INVISIBLE;
        }
        progressTwo.setVisibility(progressBarVisiblity);

        int viewVisibility;
        if (isVideo) {
            viewVisibility = isVideoShow ? View.VISIBLE : View.INVISIBLE;
        } else {
            viewVisibility = isShow ? View.VISIBLE : View.INVISIBLE;
        }
        view.setVisibility(viewVisibility);
        view.setClickable(true);
        // A click does nothing unless the config supplied a click_url; the url gets the user id
        // through NetWorkConfig.buildUidUrl.
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(clickUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", NetWorkConfig.buildUidUrl(clickUrl));
                MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle);
            }
        });
    }

    private void saveAndStop() {
        saveRecordAsync(record);
        // The cycle position goes to the same preference key startTimer reads, so the next page
        // continues the bar where this one stopped.
        savedReadTime = pageTime;
        if (isVideo) {
            PrefernceUtils.setInt(206, savedReadTime);
        } else {
            PrefernceUtils.setInt(205, savedReadTime);
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        // Clearing the field lets startReading's null check start a fresh timer later.
        timerDisposable = null;
    }

    @SuppressWarnings("unchecked")
    public static void fetchConfig() {
        // Runs independently of any instance; the result only reaches the static fields and the
        // cache in preference 207.
        RxHttp.call("QuickVideoPlayListener", "get_config_article", (response) -> applyConfig(response), (resId, e) -> logConfigError(resId, e));
    }

    static void applyConfig(HttpResponse response) {
        if (response.success) {
            String itemValue = response.itemValue;
            if (!TextUtils.isEmpty(itemValue)) {
                Map<String, String> dataList = JsonUtils.toMap(itemValue);
                maxReadTime = CtHelper.parseIntOr(dataList.get("readtime"), 30);

                isShow = "1".equals(dataList.get("is_show"));
                isVideoShow = "1".equals(dataList.get("is_show"));
                isProgress = "1".equals(dataList.get("is_progress"));
                isVideoProgress = "1".equals(dataList.get("is_video_progress"));

                isComplete = "1".equals(dataList.get("complete"));
                isVideoComplete = "1".equals(dataList.get("video_complete"));
                clickUrl = ObjectUtils.nullToEmpty(dataList.get("click_url"));
            }
            // Stored even when itemValue is empty; the constructor then skips parsing and keeps
            // the current static values.
            PrefernceUtils.setString(207, itemValue);
        }
    }

    static void logConfigError(boolean status, HttpException e) {
        Logcat.error(e.getMessage());
    }

    @SuppressWarnings("unchecked")
    public void reportComplete(boolean sp) {
        if (App.isLogin()) {
            // Sends nothing when no user is logged in; the flag is sent as "1" or "0".
            RxHttp.call("QuickVideoPlayListener", "completenew_article", (response) -> handleCompleteResponse(response), (resId, e) -> logCompleteError(resId, e), articleId, sp ? "1" : "0");
        }
    }

    private void handleCompleteResponse(HttpResponse response) {
        if (response.success) {
            Map<String, String> dataList = JsonUtils.toMap(response.itemValue);
            isShow = "1".equals(dataList.get("is_show"));
            // Unlike the config parsers, this response sets video visibility from its own
            // is_video_show key.
            isVideoShow = "1".equals(dataList.get("is_video_show"));
            isProgress = "1".equals(dataList.get("is_progress"));
            isVideoProgress = "1".equals(dataList.get("is_video_progress"));
            boolean complete = "1".equals(dataList.get("complete"));
            boolean videoComplete = "1".equals(dataList.get("video_complete"));
            ObjectUtils.nullToEmpty(dataList.get("score"));
            String type = dataList.get("type");
            String rewardNumber = dataList.get("reward");
            String title = dataList.get("title");
            String btnText = dataList.get("button_text");
            String url = dataList.get("button_url");

            if (isVideo) {
                // Only the flag of the current mode is updated, and the coin is redrawn only when
                // it actually changed.
                if (isVideoComplete != videoComplete) {
                    isVideoComplete = videoComplete;
                    initCoinView(activity, view);
                }
            } else {
                if (isComplete != complete) {
                    isComplete = complete;
                    initCoinView(activity, view);
                }
            }

            if (!TextUtils.isEmpty(type)) {
                // Type "1" shows the native reward prompt, whose button opens button_url; any
                // other or missing type passes the raw result with "showAlert" to the web view's a
                // method, if a web view was given.
                switch (type) {
                    case "1":
                        CustomDialog.create(activity).showArticlePrompt(rewardNumber, title, btnText, () -> openUrl(url));
                        break;
                    default:
                        if (webView != null) {
                            webView.a("showAlert", response.result, null);
                        }
                        break;
                }
            } else {
                if (webView != null) {
                    webView.a("showAlert", response.result, null);
                }
            }
        }
    }


    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            String sign = App.getUser().token_sign;
            // Appends the user's token_sign as the query string when it is non-empty, e.g.
            // url?sign; otherwise the url is used unchanged.
            bundle.putString("url", !TextUtils.isEmpty(sign) ? url + "?" + sign : url);
            MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle);
        }
    }

    private static void logCompleteError(boolean status, HttpException e) {
        Logcat.error(e.getMessage());
    }

    public void stopReading() {
        // Saves the record and cycle position before the timer stops; resume then restarts the
        // session clock through startReading.
        saveAndStop();
    }

    public void resume() {
        startReading();
    }
}
