/*
 * Keeps separate queues of preloaded native ads from the Baidu SDK, the GDT SDK and the app's own
 * REST endpoints, and hands them out one at a time. The strategy gives, for article, video and
 * splash, a list of ad positions with matching weights. loadAds fills each queue whose weight is
 * positive. pollAd takes from a queue chosen by weight, starts a refill once that queue drops to
 * the position's minLimit, and otherwise falls back to any non-empty queue. Each source keeps at
 * most one request in flight through its Subscription field and retries once after an error; the
 * first load to deliver posts an AdLoadCompleteEvent.
 */
package cn.callerio.news.helper;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.YouthAd;
import com.lordenor.wxrd.bean.ad.AdPosition;
import com.lordenor.wxrd.bean.ad.AdStrategy;
import com.lordenor.wxrd.bean.ad.AdStrategyItem;
import com.lordenor.wxrd.event.AdLoadCompleteEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.woodys.core.control.logcat.Logcat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class AdHelper {

    public static final String TAG = "AdHelper";

    /**
     * Matched against AdPosition.source in loadAds and pollAd; a position with any other source is
     * skipped when loading and gives nothing from its own queue when polled.
     */
    public static final String SOURCE_GDT = "GDT";
    public static final String SOURCE_BAIDU = "BAIDU";
    public static final String SOURCE_YOUTH = "YOUTH";

    /**
     * Set while a request for that source is in flight; the load methods use it to start at most
     * one request per source, and every callback path resets it to null.
     */
    private Subscription baiduSubscription;
    private Subscription gdtSubscription;
    private Subscription youthSubscription;

    /**
     * Entries are added by the SDK listeners or by onYouthLoaded and removed by pollAd and
     * pollBaiduAd.
     */
    ConcurrentLinkedQueue<AdExpend> gdtQueue = new ConcurrentLinkedQueue<>();
    ConcurrentLinkedQueue<AdExpend> baiduQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<AdExpend> youthQueue = new ConcurrentLinkedQueue<>();


    /**
     * Count consecutive failed attempts; each is reset to zero when its source delivers ads.
     */
    int gdtRetryCount, baiduRetryCount;
    private int youthRetryCount;

    /**
     * With 1, a failure causes a single reload: count 0 < 1 reloads and becomes 1, while a second
     * failure sees 1 < 1 false and stops until a success resets the count.
     */
    int maxRetryCount = 1;

    /**
     * When true, the load methods start no new request, but ads already queued are still handed
     * out by pollAd.
     */
    boolean loadBlocked = false;
    /**
     * Set only on the video holder instance; it chooses the REST endpoint in
     * createYouthObservable.
     */
    boolean video;

    /**
     * Cleared by the first postLoadComplete, so the event is posted at most once per instance.
     */
    boolean loadCompleteEventPending = true;

    /**
     * While null, loadAds does nothing and pollAd and getSplashPosition return null.
     */
    private AdStrategy strategy;


    AdHelper() {

    }

    /**
     * Returns the shared article or video instance and, when it has no strategy yet, gives it the
     * stored strategy or the default one.
     */
    public static AdHelper getInstance(boolean video) {
        AdHelper helper;
        if (video) {
            helper = HelpHolder.videoInstance;
            if (helper == null) {
                helper = getInstance(true);
            }
            if (helper.strategy == null) {
                helper.setStrategy(null);
            }
        } else {
            helper = HelpHolder.articleInstance;
            if (helper == null) {
                helper = getInstance(false);
            }
            if (helper.strategy == null) {
                helper.setStrategy(null);
            }
        }

        return helper;
    }


    /**
     * A null argument means the stored strategy from AdStrategy.get(), or the default when none is
     * stored; ads already queued are kept.
     */
    public void setStrategy(AdStrategy strategy) {
        if (strategy == null) {
            strategy = AdStrategy.get();
            if (strategy == null) {
                strategy = AdStrategy.getDefalutAdStrategy();
            }
        }

        this.strategy = strategy;
    }


    /**
     * 加载各个广告
     */

    public void loadAds(boolean video) {
        // Starts a request for each position whose weight is positive. A position without a
        // matching entry in ratios counts as weight 0, so three positions with ratios [2, 0] load
        // only the first.
        if (strategy == null) {
            return;
        }
        AdStrategyItem strategyItem = video ? strategy.video : strategy.article;
        if (strategyItem == null || strategyItem.adPositions == null || strategyItem.adPositions.size() == 0) {
            return;
        }

        for (int index = 0; index < strategyItem.adPositions.size(); index++) {
            AdPosition adPosition = strategyItem.adPositions.get(index);
            int ratio = strategyItem.ratios != null && index < strategyItem.ratios.size() ? strategyItem.ratios.get(index) : 0;

            if (adPosition == null || adPosition.source == null) {
                continue;
            }
            Logcat.tag(AdHelper.TAG).e("init Ads %s", adPosition.source);
            switch (adPosition.source) {
                case SOURCE_GDT:
                    if (ratio > 0) {
                        loadGdtAd(adPosition);
                    }
                    break;
                case SOURCE_BAIDU:
                    if (ratio > 0) {
                        loadBaiduAd(adPosition);
                    }
                    break;
                case SOURCE_YOUTH:
                    if (ratio > 0) {
                        loadYouthAd(adPosition);
                    }
                    break;

            }


        }

    }


    /**
     * Returns null when there is no strategy item, no ratios list, or no ad in any queue.
     */
    public AdExpend pollAd(boolean video) {
        if (strategy == null) {
            return null;
        }
        AdStrategyItem strategyItem = video ? strategy.video : strategy.article;
        if (strategyItem == null || strategyItem.adPositions == null || strategyItem.adPositions.size() == 0) {
            return null;
        }

        List<Pair<Integer, Integer>> rates = new ArrayList<>();
        List<Integer> ratios = strategyItem.ratios;

        // This returns before the fallback below, so queued ads are not handed out while ratios is
        // null.
        if (ratios == null) {
            return null;
        }

        // Each weight is paired with its position index, so ratios [3, 1] become (0, 3) and (1,
        // 1), and WeightRandom.pick returns one of those indices; with zero or one weight the
        // index stays 0.
        for (int i = 0; i < ratios.size(); i++) {
            Integer w = ratios.get(i);
            Pair<Integer, Integer> pair = new Pair<>(i, w);
            rates.add(pair);
        }

        Integer index = 0;
        if (rates.size() > 1) {
            WeightRandom<Integer, Integer> wr = new WeightRandom<>(rates);
            index = wr.pick();
        }

        AdExpend adExpend = null;

        // An index past the end of adPositions, a null position or a null source throws here; the
        // exception is caught and the fallback below still runs.
        try {
            AdPosition adPosition = strategyItem.adPositions.get(index);
            // The clamp is written into the shared strategy object, so later polls see the
            // corrected value too.
            if (adPosition.minLimit < 0) {
                adPosition.minLimit = 0;
            }
            switch (adPosition.source) {
                case SOURCE_GDT:
                    adExpend = gdtQueue.poll();
                    // With minLimit 2 and three queued, the poll leaves 2, and 2 ≤ 2 starts a
                    // load; with minLimit 0 only an emptied queue reloads. The load does nothing
                    // while a request is running or loading is blocked.
                    if (gdtQueue.size() <= adPosition.minLimit) {
                        loadGdtAd(adPosition);
                    }

                    break;
                case SOURCE_BAIDU:
                    adExpend = pollBaiduAd();
                    if (baiduQueue.size() <= adPosition.minLimit) {
                        loadBaiduAd(adPosition);
                    }


                    break;
                case SOURCE_YOUTH:
                    adExpend = youthQueue.poll();
                    if (youthQueue.size() <= adPosition.minLimit) {
                        loadYouthAd(adPosition);
                    }
                    break;

            }
            Logcat.tag(AdHelper.TAG).e("ad source %s qq_ads_size %s baidu_ad_size %s youth_ad_size %s",
                    adPosition.source, gdtQueue.size(), baiduQueue.size(), youthQueue.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ignores the weights and starts no refill, taking from the first non-empty queue in the
        // order GDT, Baidu, Youth.
        if (adExpend == null) {
            if (gdtQueue.size() > 0) {
                adExpend = gdtQueue.poll();
            } else if (baiduQueue.size() > 0) {
                adExpend = pollBaiduAd();
            } else if (youthQueue.size() > 0) {
                adExpend = youthQueue.poll();
            }
        }
        return adExpend;
    }


    /**
     * Discards entries with no response or that the SDK reports as no longer available, recursing
     * until a usable entry or null comes out; no reload is started for discarded entries.
     */
    private AdExpend pollBaiduAd() {
        AdExpend adExpend = baiduQueue.poll();
        if (adExpend != null && (adExpend.nativeResponse == null || !adExpend.nativeResponse.isAdAvailable(App.getAppContext()))) {
            adExpend = pollBaiduAd();
        }

        return adExpend;

    }


    /**
     * Synchronized so two callers cannot both find the slot empty and start parallel Baidu
     * requests; the SDK request itself runs when the observable is subscribed.
     */
    private synchronized void loadBaiduAd(AdPosition adPosition) {
        if (loadBlocked) {
            return;
        }
        if (baiduSubscription == null || baiduSubscription.isUnsubscribed()) {
            baiduSubscription = createBaiduObservable(adPosition)
                    .compose(RxSchedulers.io_main())

                    .subscribe(list -> onBaiduLoaded(list),
                            throwable -> onBaiduError(adPosition, throwable),
                            () -> onBaiduTerminate()

                    );
        }
    }


    /**
     * Handles the onNext list; the ads were already queued by the SDK listener, so this only posts
     * the one-time event and releases the subscription.
     */
    private void onBaiduLoaded(List<NativeResponse> nativeResponses) {
        postLoadComplete();
        if (baiduSubscription != null) {
            baiduSubscription.unsubscribe();
        }


        baiduSubscription = null;
    }

    /**
     * The slot is cleared before the retry so that the guard in loadBaiduAd lets the new request
     * through.
     */
    final void onBaiduError(AdPosition adPosition, Throwable throwable) {
        if (baiduSubscription != null) {
            baiduSubscription.unsubscribe();
        }

        baiduSubscription = null;

        if (baiduRetryCount < maxRetryCount) {

            loadBaiduAd(adPosition);
            baiduRetryCount++;
        }

    }

    /**
     * Completion path; clearing the slot lets a later refill start a new request.
     */
    final void onBaiduTerminate() {
        if (baiduSubscription != null) {
            baiduSubscription.unsubscribe();
        }
        baiduSubscription = null;
    }


    private Observable<List<NativeResponse>> createBaiduObservable(AdPosition adPosition) {
        return Observable.create(t -> {
            requestBaiduAd(adPosition, t);
        });


    }


    /**
     * The app SID is set from the position's appId before each request; the listener queues new
     * responses and then signals the subscriber.
     */
    private void requestBaiduAd(AdPosition adPosition, Subscriber subscriber) {
        AdView.setAppSid(App.getAppContext(), adPosition.appId);
        BaiduNative baidu = new BaiduNative(App.getAppContext(), adPosition.positionId, new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {

                Logcat.tag(TAG).e("百度广告-没有获取到");
                // an empty result arrives here without an error code
                subscriber.onError(new Throwable(String.valueOf(errorCode)));
                subscriber.onCompleted();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                // Routing an empty list through the fail callback lets it reach onBaiduError and
                // use the retry.
                if (responses == null || responses.isEmpty()) {
                    onNativeFail(null);
                    return;
                }
                // Any non-empty response counts as a success and makes the single retry available
                // again.
                baiduRetryCount = 0;

                for (int index = 0; index < responses.size(); index++) {
                    NativeResponse nativeResponse = responses.get(index);

                    // Titles are compared with everything queued, including responses added
                    // earlier in this same loop, so two responses with equal titles in one batch
                    // keep only the first; queued entries with an empty title never match.
                    boolean existYet = false;

                    for (AdExpend adExpend : baiduQueue) {
                        if (adExpend.nativeResponse != null) {
                            if (!TextUtils.isEmpty(adExpend.nativeResponse.getTitle())) {
                                if (adExpend.nativeResponse.getTitle().equals(nativeResponse.getTitle())) {
                                    existYet = true;
                                    Log.d(TAG, "onNativeLoad: " + nativeResponse.getTitle());
                                }
                            }
                        }

                    }
                    if (!existYet) {
                        baiduQueue.add(new AdExpend(nativeResponse, adPosition));
                    }
                }
                // The list passed on still holds responses that were left out as duplicates.
                subscriber.onNext(responses);
                subscriber.onCompleted();
                Logcat.tag(TAG).e("百度广告:获取" + responses.size() + " 条广告");

            }
        });

        // The request is started through BaiduHelper; results arrive in the listener above.
        BaiduHelper.requestAd(baidu);


    }


    /**
     * Same single-flight guard as loadBaiduAd, but without synchronization.
     */
    private void loadGdtAd(AdPosition adPosition){
        if (loadBlocked) {
            return;
        }

        if (gdtSubscription == null || gdtSubscription.isUnsubscribed()) {

            gdtSubscription = createGdtObservable(adPosition)
                    .compose(RxSchedulers.io_main())
                    .subscribe(list -> onGdtLoaded(list),
                            trowable -> onGdtError(adPosition, trowable),
                            () -> onGdtTerminate()
                    );
        }
    }

    /**
     * The ads were already queued in requestGdtAd; this posts the event and frees the slot.
     */
    private void onGdtLoaded(List<NativeADDataRef> data) {
        postLoadComplete();
        if (gdtSubscription != null) {
            gdtSubscription.unsubscribe();
        }

        gdtSubscription = null;
    }

    /**
     * As in onBaiduError, the slot is cleared first so the retry is not skipped by the guard.
     */
    private void onGdtError(AdPosition adPosition, Throwable throwable) {
        if (gdtSubscription != null) {
            gdtSubscription.unsubscribe();
        }

        gdtSubscription = null;

        if (gdtRetryCount < maxRetryCount) {
            loadGdtAd(adPosition);
            gdtRetryCount++;
        }

    }

    final void onGdtTerminate() {
        if (gdtSubscription != null) {
            gdtSubscription.unsubscribe();
        }

        gdtSubscription = null;
    }

    /**
     * Nothing is requested until the observable is subscribed, and each subscription makes one
     * request.
     */
    private Observable<List<NativeADDataRef>> createGdtObservable(AdPosition adPosition) {
        return Observable.create(t -> {
            requestGdtAd(adPosition, t);
        });

    }

    private void requestGdtAd(AdPosition adPosition, Subscriber subscriber) {

        NativeAD nativeAD = new NativeAD(App.getAppContext(),
                adPosition.appId, adPosition.positionId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {

                // An empty list is reported as an error with code 0, so onGdtError's retry
                // applies.
                if (list == null || list.isEmpty()) {
                    reportError(new AdError(0, "没有广告了"));
                    return;
                }

                gdtRetryCount = 0;
                for (int index = 0; index < list.size(); index++) {
                    NativeADDataRef addata = list.get(index);
                    // Entries of pattern type 1 that have neither an image nor an icon URL are
                    // skipped and never queued.
                    if (addata.getAdPatternType() == 1 && TextUtils.isEmpty(addata.getImgUrl()) && TextUtils.isEmpty(addata.getIconUrl())) {
                        continue;
                    }
                    boolean existYet = false;
                    // Uses equalsAdData against everything queued, including entries added earlier
                    // in this batch.
                    for (AdExpend adExpend : gdtQueue) {
                        if (adExpend.nativeADDataRef != null) {
                            if (adExpend.nativeADDataRef.equalsAdData(addata)) {
                                Log.d(TAG, "onNativeLoad: " + addata.getTitle());
                                existYet = true;
                            }

                        }

                    }
                    if (!existYet) {
                        gdtQueue.add(new AdExpend(addata, adPosition));
                    }
                }

                // The list and the logged count include entries that were skipped or left out as
                // duplicates.
                subscriber.onNext(list);
                subscriber.onCompleted();
                Logcat.tag(TAG).e("腾讯广告-分栏:获取" + list.size() + " 条广告");

            }

            @Override
            public void onNoAD(AdError error) {
                Logcat.tag(TAG).e("腾讯广告 %s ", "LoadSplashADFail, " + error.getErrorMsg());
                reportError(error);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef adDataRef) {
                Logcat.tag(TAG).e("腾讯广告 %s", "onADStatusChanged");
                reportError(new AdError(0, "onADStatusChanged"));
            }

            @Override
            public void onADError(NativeADDataRef ref, AdError error) {
                Logcat.tag(TAG).e("腾讯广告 %s", "onADError:" + error.getErrorMsg());
                reportError(error);
            }


            // Each failure callback of this listener ends here and turns the SDK message into the
            // Throwable that onGdtError receives.
            public void reportError(AdError error) {
                Logcat.tag(TAG).e("腾讯广告-没有获取到");
                subscriber.onError(new Throwable(error.getErrorMsg()));
                subscriber.onCompleted();
            }
        });

        // Asks the SDK for adCount ads for this position.
        nativeAD.loadAD(adPosition.adCount);
    }


    private void logNativeAds(List<NativeADDataRef> nativeADDataRef) {
        for (NativeADDataRef dataRef : nativeADDataRef) {
            String title = "" + dataRef.getDesc();
            Logcat.tag(TAG).e("分栏: 广告-" + dataRef.getTitle() + " " + dataRef.getImgUrl(), title);


        }
    }


    /**
     * Triggered by the first Baidu or GDT onNext, or by any Youth load, even an empty one.
     */
    private void postLoadComplete() {
        if (loadCompleteEventPending) {
            BusProvider.post(new AdLoadCompleteEvent());
            loadCompleteEventPending = false;
        }
    }

    /**
     * The position is not used for the request itself; it is only attached to each queued entry.
     */
    private void loadYouthAd(AdPosition adPosition) {
        if (loadBlocked) {
            return;
        }

        if (youthSubscription == null || youthSubscription.isUnsubscribed()) {
            youthSubscription = createYouthObservable()
                    .compose(RxSchedulers.io_main())
                    .subscribe(list -> onYouthLoaded(adPosition, list),
                            throwable -> onYouthError(adPosition, throwable),
                            () -> onYouthTerminate()

                    );
        }
    }

    /**
     * Unlike the SDK sources, queuing happens here on the onNext path and without a duplicate
     * check; the event is posted and the retry count reset even when the list is empty or null.
     */
    private void onYouthLoaded(AdPosition adPosition, List<YouthAd> list) {
        if (youthSubscription != null) {
            youthSubscription.unsubscribe();
        }
        youthSubscription = null;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                youthQueue.add(new AdExpend(list.get(i), adPosition));
            }
        }

        postLoadComplete();
        youthRetryCount = 0;

        Logcat.tag(TAG).e("本地广告-分栏: 获取" + (list == null ? 0 : list.size()) + " 条广告");
    }

    /**
     * Clears the slot before retrying, as in the other error handlers.
     */
    private void onYouthError(AdPosition adPosition, Throwable throwable) {
        if (youthSubscription != null) {
            youthSubscription.unsubscribe();
        }
        youthSubscription = null;

        if (youthRetryCount < maxRetryCount) {

            loadYouthAd(adPosition);
            youthRetryCount++;
        }
    }

    final void onYouthTerminate() {
        if (youthSubscription != null) {
            youthSubscription.unsubscribe();
        }
        youthSubscription = null;
    }

    /**
     * The video instance asks the video endpoint, the article instance the article endpoint; the
     * response wrapper is unwrapped to its item list.
     */
    private Observable<List<YouthAd>> createYouthObservable() {
        if (video) {
            return RestApi.getApiService().adVideo()
                    .map(program -> {

                        return program.getItems();
                    });

        } else {
            return RestApi.getApiService().adArticle()
                    .map(program -> {
                        return program.getItems();
                    });
        }

    }


    /**
     * Picks a splash position by weight, as in pollAd. Empty ratios give WeightRandom an empty
     * list; an exception from that, from a missing adPositions list or from an index past its end
     * is caught, and the method returns null.
     */
    public AdPosition getSplashPosition() {

        if (strategy == null || strategy.splash == null) {
            return null;
        }

        try {
            List<Pair<Integer, Integer>> rates = new ArrayList<>();
            List<Integer> ratios = strategy.splash.ratios;

            if (!ListUtils.isEmpty(ratios)) {
                for (int i = 0; i < ratios.size(); i++) {
                    Integer w = ratios.get(i);
                    Pair<Integer, Integer> pair = new Pair<>(i, w);
                    rates.add(pair);
                }

            }

            WeightRandom<Integer, Integer> wr = new WeightRandom<>(rates);
            Integer index = wr.pick();
            return strategy.splash.adPositions.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean getLoadBlocked() {
        return loadBlocked;
    }

    /**
     * Only gates new requests; a request already running still completes and queues its ads.
     */
    public void setLoadBlocked(boolean loadBlocked) {
        this.loadBlocked = loadBlocked;
    }

    /**
     * Both instances are created when HelpHolder is first touched, and the static block marks the
     * second as video before any caller can obtain it.
     */
    private static class HelpHolder {

        private static final AdHelper articleInstance = new AdHelper();
        private static final AdHelper videoInstance = new AdHelper();

        static {
            videoInstance.video = true;
        }

    }

}
