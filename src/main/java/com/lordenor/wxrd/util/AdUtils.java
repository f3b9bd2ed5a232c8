/*
 * Works out where flow ads go in a batch of feed items and which ads fill those slots, and checks
 * article lists for ads. The two slot methods first call loadConfig, which parses the ad config
 * JSON from preference 50 on an IO thread and hands it to the main thread. They then apply the
 * same on/off, spacing and count rules to that config. addFlowAdExpends pairs each slot with an
 * AdExpend taken from a caller-owned LinkedList that is rotated in place, so repeated calls cycle
 * through the same ads. The two check methods scan articles on an IO thread and deliver one
 * boolean on the main thread.
 */
package com.lordenor.wxrd.util;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ad.AdConfigNew;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdUtils {

    /**
     * Gets (position, ad) pairs in ascending position order; it may get an empty list when no slot
     * fits.
     */
    public interface AddBackAdListener2<T> {
        void onExpendsReady(List<Pair<Integer, T>> expends);
    }

    /**
     * Gets only the slot positions, in ascending order.
     */
    public interface AddBackAdListener3<T> {
        void onPositionsReady(List<Integer> positions);
    }

    /**
     * Returns at once; the listener runs later on the main thread, and only when ads are enabled
     * and allAdExpends holds ads. A failed config read calls nothing, since no offline callback is
     * given.
     */
    public static void addFlowAdExpends(final int batchSize, final String channel_id, final LinkedList<AdExpend> allAdExpends, final String classify, final AddBackAdListener2<AdExpend> listener) {
        AdUtils.loadConfig(adConfigNew -> {
            fillExpendPositions(channel_id, batchSize, allAdExpends, listener, adConfigNew);
        });
    }

    static void fillExpendPositions(final String channel_id, final int batchSize, final LinkedList allAdExpends, final AddBackAdListener2 listener, final AdConfigNew adConfigNew) {
        // Channel "0" reads the home flag and any other channel reads the sub-channel flag; a
        // missing config turns ads on.
        boolean flow_ad = false;
        if ("0".equals(channel_id)) {
            if (adConfigNew != null) {
                flow_ad = adConfigNew.isHomeFlowad();
            } else {
                flow_ad = true;
            }
        } else {
            if (adConfigNew != null) {
                flow_ad = adConfigNew.isSubChannelFlowad();
            } else {
                flow_ad = true;
            }
        }
        // Preference 142 (default true) acts as a global switch; if it or the channel flag is off,
        // the listener is never called.
        if (PrefernceUtils.getBoolean(142, true) && flow_ad) {

            final List<Pair<Integer, AdExpend>> addBackAlways = new ArrayList<>();

            int interval = 4;
            int from_position = 3;
            if (adConfigNew != null) {
                // Non-positive config values keep the defaults; the home_ad_* values apply to
                // every channel.
                interval = adConfigNew.home_ad_interval > 0 ? adConfigNew.home_ad_interval : interval;
                from_position = adConfigNew.home_ad_from_position > 0 ? adConfigNew.home_ad_from_position : from_position;
            }

            // Example: batchSize 10, interval 4, from_position 3 gives 4 >= 4, so (10-3)/4+1 = 2
            // slots; with interval 6 and from_position 2 it gives (10-2)/6 = 1. If the result is 0
            // but the first slot lies inside the batch, one slot is still made.
            int count = 0;
            if (from_position + 1 >= interval) {
                count = (batchSize - from_position) / interval + 1;
            } else {
                count = (batchSize - from_position) / interval;
            }
            if (count == 0 && from_position < batchSize) {
                count = 1;
            }

            if (null != allAdExpends && !allAdExpends.isEmpty()) {

                for (int i = 0; i < count; i++) {
                    // Because popAdExpend rotates the list, ads repeat when count exceeds the list
                    // size; null comes back only once no non-null entries remain.
                    AdExpend adExpend = popAdExpend(allAdExpends);
                    if (adExpend == null) {
                        break;
                    }

                    int currentPosition = from_position;
                    if (i != 0) {
                        // Each later slot is interval+1 after the previous one, leaving interval
                        // items between ads: 3, 8, 13 for interval 4.
                        currentPosition = addBackAlways.get(addBackAlways.size() - 1).first + interval + 1;
                    }
                    Loger.logInfo("batchSize:" + batchSize + " interval:" + interval + " from_position:" + from_position + "  realPosition:" + currentPosition);
                    addBackAlways.add(new Pair<>(currentPosition, adExpend));
                }
                if (null != listener) {
                    listener.onExpendsReady(addBackAlways);
                }
            } else {
                // No callback at all in this branch.
                Loger.logInfo("无展示广告");
            }
        }
    }


    /**
     * Same timing and failure behaviour as addFlowAdExpends, but it yields positions only and
     * needs no ad list.
     */
    public static void loadAdPositions(final int batchSize, final String channel_id, final AddBackAdListener3<Integer> listener) {
        AdUtils.loadConfig(adConfigNew -> {
            fillAdPositions(channel_id, batchSize, listener, adConfigNew);
        });
    }

    /**
     * Applies the same enable, spacing and count rules as fillExpendPositions; here the count is
     * never cut short by running out of ads, and the listener gets the list even when it is empty.
     */
    static void fillAdPositions(final String channel_id, final int batchSize, final AddBackAdListener3 listener, final AdConfigNew adConfigNew) {
        boolean flow_ad = false;
        if ("0".equals(channel_id)) {
            if (adConfigNew != null) {
                flow_ad = adConfigNew.isHomeFlowad();
            } else {
                flow_ad = true;
            }
        } else {
            if (adConfigNew != null) {
                flow_ad = adConfigNew.isSubChannelFlowad();
            } else {
                flow_ad = true;
            }
        }
        if (PrefernceUtils.getBoolean(142, true) && flow_ad) {

            final List<Integer> addBackAlways = new ArrayList<>();

            int interval = 4;
            int from_position = 3;
            if (adConfigNew != null) {
                interval = adConfigNew.home_ad_interval > 0 ? adConfigNew.home_ad_interval : interval;
                from_position = adConfigNew.home_ad_from_position > 0 ? adConfigNew.home_ad_from_position : from_position;
            }

            int count = 0;
            if (from_position + 1 >= interval) {
                count = (batchSize - from_position) / interval + 1;
            } else {
                count = (batchSize - from_position) / interval;
            }
            if (count == 0 && from_position < batchSize) {
                count = 1;
            }

            for (int i = 0; i < count; i++) {

                int currentPosition = from_position;
                if (i != 0) {
                    currentPosition = addBackAlways.get(addBackAlways.size() - 1) + interval + 1;
                }
                addBackAlways.add(currentPosition);
            }
            listener.onPositionsReady(addBackAlways);
        }
    }

    // Takes the head of the list and rotates it to the tail; null entries are dropped
    private static AdExpend popAdExpend(@NonNull LinkedList<AdExpend> lists) {
        // An empty list yields null, which ends the caller's loop.
        if (lists.size() == 0) return null;
        AdExpend expend = lists.pop();
        if (expend != null) {
            lists.addLast(expend);
        } else {
            // Recurses once per consecutive null at the head, removing each one.
            return popAdExpend(lists);
        }
        return expend;
    }

    /**
     * action runs on the main thread; if the scan throws, the error is only printed and action is
     * not called.
     */
    public static void checkHasFlowAd(final ArrayList<Article> data, Action1<Boolean> action) {
        Observable
                .<Boolean>create(subscriber -> emitHasFlowAd(data, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasAd -> notifyFlowAdResult(action, hasAd), throwable -> logError(throwable));
    }

    private static void emitHasFlowAd(final ArrayList<Article> data, final Subscriber subscriber) {

        boolean hasAd = false;
        if (data != null && !data.isEmpty()) {
            for (int i = 0, count = data.size(); i < count; i++) {
                Article article = data.get(i);
                int item_type = article.item_type;
                // An article counts as an ad when it has an adExpend and item_type 2, 13, 14, 15,
                // 16 or 17, or a nativeResponse and item_type 0, 1, 2, 7, 8, 13, 14 or 15; the
                // first match stops the scan.
                if (article.adExpend != null && (2 == article.item_type ||
                        13 == article.item_type ||
                        15 == article.item_type ||
                        16 == article.item_type ||
                        17 == article.item_type ||
                        14 == article.item_type)) {
                    hasAd = true;
                    break;
                } else if (article.nativeResponse != null && (2 == article.item_type ||
                        13 == article.item_type ||
                        15 == article.item_type ||
                        14 == article.item_type)) {
                    hasAd = true;
                    break;
                } else if (article.nativeResponse != null && (0 == item_type ||
                        1 == item_type ||
                        8 == item_type ||
                        7 == item_type
                )) {
                    hasAd = true;
                    break;
                }
            }
        }
        // Always emits exactly one value, false for a null or empty list.
        subscriber.onNext(hasAd);
        subscriber.onCompleted();
    }

    private static void notifyFlowAdResult(Action1 action, Boolean hasAd) {
        action.call(hasAd);
    }

    static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Same threading and error handling as checkHasFlowAd, but any non-null article with an
     * adExpend counts, whatever its item_type.
     */
    public static void checkHasAdExpend(final ArrayList<Article> data, Action1<Boolean> action) {
        Observable
                .<Boolean>create(subscriber -> emitHasAdExpend(data, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasAdExpned -> notifyAdExpendResult(action, hasAdExpned), throwable -> logCheckError(throwable));
    }

    private static void emitHasAdExpend(final ArrayList<Article> data, final Subscriber subscriber) {
        boolean hasAdExpand = false;
        if (null != data && !data.isEmpty()) {
            for (int i = 0, count = data.size(); i < count; i++) {
                Article article = data.get(i);
                if (article != null && article.adExpend != null) {
                    hasAdExpand = true;
                    break;
                }
            }
        }
        subscriber.onNext(hasAdExpand);
        subscriber.onCompleted();
    }

    private static void notifyAdExpendResult(Action1 action, Boolean hasAdExpend) {
        action.call(hasAdExpend);
    }

    static void logCheckError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public enum AdType {
        SPLASH,
        HOME_FLOWAD,
        SUB_CHANNEL_FLOWAD,
        RANK_LIST_FLOWAD,
        WALL,
    }

    /**
     * Without an offline callback, a failed read means action is never called.
     */
    public static void loadConfig(Action1<AdConfigNew> action) {
        loadConfig(action, null);
    }

    /**
     * Does nothing when action is null; otherwise action receives the parsed config, or null, on
     * the main thread, and offline runs instead if reading or parsing throws.
     */
    public static void loadConfig(Action1<AdConfigNew> action, Runnable offline) {
        if (null != action) {
            Observable
                    .create(new Observable.OnSubscribe<AdConfigNew>() {

                        @Override
                        public void call(Subscriber<? super AdConfigNew> subscriber) {
                            AdConfigNew adCfg = JsonUtils.fromJson(PrefernceUtils.getString(50), AdConfigNew.class);
                            if (adCfg != null) {
                                subscriber.onNext(adCfg);
                            } else {
                                // null is still emitted so action runs; the fill methods treat a
                                // null config as ads on with default spacing.
                                subscriber.onNext(null);
                            }
                            subscriber.onCompleted();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adConfigNew -> notifyConfig(action, adConfigNew), throwable -> runOnError(offline, throwable));
        }
    }

    private static void notifyConfig(Action1 action, AdConfigNew adConfigNew) {
        if (null != action) {
            action.call(adConfigNew);
        }
    }

    /**
     * The throwable itself is dropped.
     */
    private static void runOnError(Runnable offline, Throwable throwable) {
        if (null != offline) offline.run();
    }

}
