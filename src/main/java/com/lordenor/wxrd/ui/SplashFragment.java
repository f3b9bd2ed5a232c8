/*
 * Runs the launch screen: it decides whether to show an ad, shows either a cached promotional
 * image or a third-party SplashAD inside adLayout, and then continues through nextAction.
 * onActivityCreated either runs nextAction at once or goes through initAdViews, fetchAdConfig and
 * onAdConfigLoaded to loadSplashAd. From there, the SplashADListener callbacks, the skip and image
 * clicks, and returns from ad pages all end by running or posting nextAction. Several of these
 * paths can fire, so nextAction may run more than once. proceedToMain opens MainActivity only on
 * the first run, and only when the app was not already running; otherwise it finishes the host
 * activity. The flags adReady, adOpened, adPresent, adClicked and tryCount carry state between
 * these paths.
 */
package com.lordenor.wxrd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.lordenor.wxrd.ActivityManager;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.YouthAd;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ShareUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class SplashFragment extends MyFragment implements View.OnClickListener, SplashADListener {

    public static final String AD_LOG_TAG = "AdHelper";
    public static final int RESULT_AD_RETURN = 1;
    @ID(id = R.id.rl_ad_layout)
    private FrameLayout adLayout;
    @ID(id = R.id.iv_ad_thumb)
    private ImageView adThumb;
    @ID(click = true, id = R.id.tv_skip_ad)
    View skipView;
    /**
     * Starts as whether ActivityManager reports the app as already running, and is set to true
     * once MainActivity has been opened. Any later run of proceedToMain therefore finishes the
     * activity instead of opening MainActivity again.
     */
    private boolean isRestart;
    /**
     * True only when a stored ad exists and its image was found in the cache; onSkipClicked uses
     * it to choose the delay.
     */
    private boolean adReady;
    private YouthAd ad;
    private String appId = "YOUR_GDT_APP_ID";
    private String posId = "YOUR_GDT_POS_ID";
    /**
     * Set when an ad target is opened, or by the first ad-page return that arrives without window
     * focus; resumeAfterAd then proceeds on the next return.
     */
    public boolean adOpened = false;
    /**
     * Counts failed SplashAD loads, both constructor exceptions and onNoAD, for retryLoadAd.
     */
    int tryCount = 0;
    /**
     * Set by onADPresent; once an ad has shown, a failure no longer triggers another load.
     */
    boolean adPresent = false;
    /**
     * Set by onADClicked; onResume then continues the flow, and onADTick stops scheduling it.
     */
    boolean adClicked = false;

    /**
     * The single continuation used by every path, set to proceedToMain in onActivityCreated.
     */
    private Runnable nextAction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        // The @ID fields are used without null checks from onActivityCreated on, so they must be
        // set up by this call first.
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View ad = view.findViewById(R.id.iv_ad_thumb);
        // The thumbnail forwards clicks to onClick even when initAdViews is skipped.
        ad.setOnClickListener(this);
    }

    /**
     * One-second delay before nextAction, used everywhere except the stay_time path in
     * onSkipClicked.
     */
    private final long delayMillis = 1000L;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        App.setStartTime();
        isRestart = ActivityManager.getInstance().isRunning();
        nextAction = this::proceedToMain;
        // A value of -1 under key 36 skips all ad handling and continues immediately.
        if (PrefernceUtils.getInt(36) == -1) {
            nextAction.run();
        } else {
            initAdViews();
        }
    }


    final void proceedToMain() {
        if (!isRestart) {
            isRestart = true;
            openMainActivity();
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    private void initAdViews() {
        skipView.setOnClickListener(this);
        adThumb.setOnClickListener(this);
        // The launch ad kept under key 56 shows once its image is in the cache.
        ad = JsonUtils.fromPreference(56, YouthAd.class);
        // A null ad or an image missing from the cache leaves adReady false and the thumbnail
        // empty.
        Bitmap image = ad == null ? null : ShareUtils.loadCachedBitmap(ad.imageUrl);
        if (image != null) {
            adThumb.setImageBitmap(image);
            adReady = true;
        }
        // The ad config is fetched whether or not a cached image was found.
        fetchAdConfig();
    }

    final void loadSplashAd() {
        try {
            // The ad renders into adLayout with no separate skip view and a 5000 ms fetch limit.
            // Load results arrive through this fragment's SplashADListener methods.
            new SplashAD(getActivity(), adLayout, null, appId, posId, this, 5000);
            Logcat.tag(AD_LOG_TAG).log("QQ广告-分栏: 获取 条广告", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Constructor failures go through the same retry count as onNoAD.
            retryLoadAd();
        }
    }


    private void fetchAdConfig() {
        // Whether to show splash ad.
        if (!PrefernceUtils.getBoolean(142, true)) {
            // With ads turned off under key 142 (default true), the flow continues after one
            // second.
            scheduleNext();
        } else {
            adLayout.setVisibility(View.VISIBLE);
            RunUtils.runSafely(this::onAdConfigLoaded, this::loadSplashAd);
        }

    }

    final void onAdConfigLoaded() {
        // Devices of the checked brand skip the third-party ad and continue after one second, but
        // only when key 157 is false and isAdDue holds.
        if (isXiaomiDevice() && !PrefernceUtils.getBoolean(157) && isAdDue()) {
            adThumb.postDelayed(nextAction, delayMillis);
        } else {
            loadSplashAd();
        }
    }

    private boolean isAdDue() {
        final long firstStartTime = SP2Util.getLong("first_start_time");
        int adIntervalHours = PrefernceUtils.getInt(158);
        // Compares whole seconds elapsed since the first start with the interval in hours. For
        // example, a first start 2 hours ago gives 7200 s; with an interval of 3 that is below
        // 10800, so it returns false. A missing or zero start time also returns false.
        return firstStartTime > 0 && (System.currentTimeMillis() - firstStartTime) / 1000
                >= adIntervalHours * 3600;
    }


    private boolean isXiaomiDevice() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // The fixed name is compared case-insensitively against either the brand or the
        // manufacturer.
        return "Xiaomi".toUpperCase().equals(brand.toUpperCase())
                || "Xiaomi".toUpperCase().equals(manufacturer.toUpperCase());
    }


    private void reportAdCensus(int id, int position, int type, int action) {
        StringBuilder builder = new StringBuilder();
        // Builds a key such as "12-0-1-1" for ad 12, position 0, type 1, action 1. Its outcome is
        // not used here.
        builder.append(id).append("-").append(position).append("-").append(type).append("-").append(action);
        RestApi.getApiService().adCensus(builder.toString()).compose(RxSchedulers.io_main()).subscribe(new RxActionSubscriber());
    }

    private void openMainActivity() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
            // Does nothing when the fragment is detached.
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_ad:
                onSkipClicked();
                break;
            case R.id.iv_ad_thumb:
                // Tapping the image continues the flow and opens the ad target, with proceedNow
                // passed to RunUtils.runSafely as the second action.
                RunUtils.runSafely(this::openAdAndProceed, this::proceedNow);
                break;
            default:
                break;
        }
    }

    final void openAdAndProceed() {
        // The continuation runs before the ad target is opened.
        nextAction.run();
        openAdTarget();
    }

    final void proceedNow() {
        nextAction.run();
    }

    private void openAdTarget() {
        // Without an ad or an image URL, nothing opens and adOpened stays false.
        if (ad == null || TextUtils.isEmpty(ad.imageUrl)) {
            return;
        }
        adOpened = true;
        // The web page branch is taken only for a non-app ad whose wapUrl is non-empty and starts
        // with "http". App ads, and ads with a missing or non-http wapUrl, go to the download
        // path.
        if (!(!ad.isAPP() && !TextUtils.isEmpty(ad.wapUrl) && ad.wapUrl.startsWith("http"))) {
            SpreadApp app = new SpreadApp();
            app.id = ad.id;
            app.url = ad.appUrl;
            app.pkg = ad.appPackage;
            app.image = ad.imageUrl;
            app.title = ad.title;
            app.description = ad.desc;
            app.from = 1;
            if (!TextUtils.isEmpty(app.pkg)) {
                // Stores the ad id keyed by the package name's hash code.
                SP2Util.putInt(app.pkg.hashCode(), app.id);
            }
            // Download ad.
            DownManager.downloadWithPrompt(getActivity(), app);
            // Action 1 is reported for downloads and action 0 for web pages.
            reportAdCensus(ad.id, 0, 1, 1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", ad.title);
            bundle.putString("url", ad.wapUrl);
            MoreActivity.startFragmentActivity(getActivity(), WebAdFragment.class, bundle);
            reportAdCensus(ad.id, 0, 1, 0);
        }
    }


    private void onSkipClicked() {
        UMUtils.onEvent("splash_pass");
        // With a cached ad image, continuing waits stay_time seconds; for example, stay_time 3
        // posts nextAction after 3000 ms. Otherwise it waits one second.
        if (adReady) {
            skipView.setVisibility(View.GONE);
            if (ad != null) {
                adThumb.postDelayed(nextAction, ad.stay_time * 1000);
                reportAdCensus(ad.id, 0, 1, 0);
            } else {
                nextAction.run();
            }
        } else {
            skipView.setVisibility(View.GONE);
            adThumb.postDelayed(nextAction, delayMillis);
            if (ad != null)
                reportAdCensus(ad.id, 0, 1, 1);
        }
    }

    /**
     * Continues the start flow when a page returns {@link #RESULT_AD_RETURN}.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_AD_RETURN == resultCode) {
            resumeAfterAd();
        }
    }

    private void resumeAfterAd() {
        // Proceeds if the window has focus or a result already arrived. Otherwise it only records
        // this return, so a second return without focus then proceeds.
        if ((getActivity() != null && getActivity().hasWindowFocus()) || adOpened) {
            nextAction.run();
        } else {
            adOpened = true;
        }
    }

    /**
     * If has gone to ad. run action here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // adClicked is set by onADClicked, so coming back from a clicked SplashAD continues the
        // flow.
        if (adClicked) {
            nextAction.run();
        }
    }

    @Override
    public void onDestroy() {
        int splashCount = PrefernceUtils.getInt(79, 0);
        // Counts splash screens under key 79, wrapping after 1000: a stored 1001 becomes 0 and is
        // saved as 1.
        if (splashCount > 1000) {
            splashCount = 0;
        }
        PrefernceUtils.setInt(79, splashCount + 1);
        super.onDestroy();
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        adPresent = true;
    }

    private void scheduleNext() {
        // Posted on adThumb, so it runs on the main thread after one second. Repeated posts are
        // absorbed by proceedToMain.
        adThumb.postDelayed(nextAction, delayMillis);
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        scheduleNext();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + error + tryCount);
        retryLoadAd();
    }

    private void retryLoadAd() {
        tryCount++;
        Log.i("AD_DEMO", "LoadSplashADFail,trycout=" + tryCount);
        // Trace: failures 1 and 2 reload while no ad has been presented, failure 3 schedules the
        // continuation, and later failures do nothing.
        if (tryCount < 4) {
            // Retry while no ad was shown yet, otherwise move on.
            if (!adPresent && tryCount < 3) {
                fetchAdConfig();
            } else {
                scheduleNext();
            }
        }
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        adClicked = true;
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Moves on once less than a second remains, unless the ad was clicked; the move then
        // happens through onResume.
        if (millisUntilFinished < 1000L && !adClicked) {
            scheduleNext();
        }
    }

}
