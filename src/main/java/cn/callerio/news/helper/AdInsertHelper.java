/*
 * Places native ads into a list adapter at positions that AdUtils supplies asynchronously.
 * insertAdAt requests the positions. Each returned index is used as-is or offset by start, one ad
 * is polled from the AdHelper pool for it, and insertAdExpend routes the ad by which SDK field is
 * set. The chosen method picks a numeric item view type and inserts an Article wrapping the ad.
 * listMode is passed to the pool and changes which types are chosen, and some feed-mode choices
 * are drawn from preference weights.
 */
package cn.callerio.news.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.mobad.feeds.NativeResponse;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.list.adapter.MyBaseAdapter;
import com.lordenor.wxrd.util.AdUtils;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdInsertHelper {
    public static final String TAG = "AdHelper";
    private boolean listMode;
    private MyBaseAdapter adapter;

    public AdInsertHelper(MyBaseAdapter adapter, boolean listMode) {
        this.adapter = adapter;
        this.listMode = listMode;
    }

    /**
     * Uses the same value both as the request argument and as the offset applied to the returned
     * indexes.
     */
    public void insertAd(int position, final String fromTag, final boolean absolute, final Activity activity) {
        insertAdAt(position, position, fromTag, absolute, activity);
    }

    public void insertAdAt(int start, int delta, final String fromTag, final boolean absolute, final Activity activity) {
        // Returns at once for a null or empty adapter. Otherwise delta goes to loadAdPositions,
        // and start becomes the offset when positions arrive: start 20 and index 3 give position
        // 23, unless absolute is set.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        AdUtils.loadAdPositions(delta, fromTag, new AdUtils.AddBackAdListener3() {
            @Override
            public void onPositionsReady(List positions) {
                insertAdIndexes(absolute, start, positions);
            }
        });
    }

    private void insertAdIndexes(boolean absolute, int delta, List indexes) {
        if (adapter != null) {
            // Polls one ad per index. A null poll is dropped later by insertAdExpend.
            for (Integer i : ((List<Integer>) indexes)) {
                int position = absolute ? i : i + delta;
                insertAdExpend(position,
                        AdHelper.getInstance(listMode).pollAd(listMode));
            }
        }
    }

    public void insertAdExpend(final int position, AdExpend adExpend) {
        // Positions past the last existing item are rejected, so an ad is never appended at the
        // end: with 10 items, 0 to 9 are accepted and 10 is dropped.
        if (adExpend == null || adapter == null || position > adapter.getCount() - 1) {
            return;
        }
        // Checked in the order Baidu, QQ, youth, so only the first non-null SDK field is used. An
        // ad with none of them is ignored.
        if (adExpend.nativeResponse != null) {
            insertBaiduAd(position, adExpend, adExpend.nativeResponse);
        } else if (adExpend.nativeADDataRef != null) {
            insertQqAd(position, adExpend);
        } else if (adExpend.youthAd != null) {
            insertYouthAd(position, adExpend);
        }
    }

    /**
     * Chooses small or big image by drawing 0 (small) or 1 (big) from WeightRandom. The weights
     * come from preference key 172 (small, default 0) and key 171 (big, default 100).
     */
    private boolean shouldShowSmallImage() {
        boolean show = true;
        int smallImageWeight = PrefernceUtils.getInt(172, 0);
        int bigImageWeight = PrefernceUtils.getInt(171, 100);
        // If both weights are 0, nothing is drawn and the answer is false, meaning big image.
        if (smallImageWeight != 0 || bigImageWeight != 0) {
            List<Pair<Integer, Integer>> data = new ArrayList<>();
            data.add(new Pair<>(0, smallImageWeight));
            data.add(new Pair<>(1, bigImageWeight));
            WeightRandom<Integer, Integer> random = new WeightRandom<>(data);
            int type = random.pick();
            Logcat.tag(TAG).i("是否显示小图:%s %s %s", type == 0, smallImageWeight, bigImageWeight);
            show = type == 0;
        } else {
            Logcat.tag(TAG).i("是否显示小图:%s %s %s", false, smallImageWeight, bigImageWeight);
            show = false;
        }
        return show;
    }

    private void insertYouthAd(int position, AdExpend adExpend) {
        AtomicInteger type = new AtomicInteger();
        // In list mode only pattern 1 is inserted, as type 24, and other patterns return without
        // inserting. Elsewhere, pattern 0 gives 23, pattern 1 gives 23 or 24 from the weighted
        // choice, and any other pattern gives 25.
        if (listMode) {
            if (adExpend.youthAd.adPatternType == 1) {
                type.set(24);
            } else {
                return;
            }
        } else {
            if (adExpend.youthAd.adPatternType == 0) {
                type.set(23);
            } else if (adExpend.youthAd.adPatternType == 1) {
                if (shouldShowSmallImage()) type.set(23);
                else type.set(24);
            } else {
                type.set(25);
            }
        }
        adapter.insertItem(position, new Article(adExpend, type.get()));
    }

    private void insertBaiduAd(int position, AdExpend adExpend, NativeResponse nativeResponse) {
        int w = nativeResponse.getMainPicWidth();
        int h = nativeResponse.getMainPicHeight();
        AtomicInteger type = new AtomicInteger();
        // The checks run in order and the first match wins. Exactly three multi-pic URLs give 14.
        // A download-app ad with an image gives 15 in list mode, or 2 or 13 by weighted choice.
        if (nativeResponse.getMultiPicUrls() != null
                && nativeResponse.getMultiPicUrls().size() == 3) {
            type.set(14);
        } else if (!TextUtils.isEmpty(nativeResponse.getImageUrl())
                && nativeResponse.isDownloadApp()) {
            if (listMode) type.set(15);
            else {
                if (shouldShowSmallImage()) {
                    type.set(2);
                } else
                    type.set(13);
            }
        } else if (listMode && h > 0 && (w / h) == 1) {
            type.set(15);
        } else if (!listMode && !TextUtils.isEmpty(nativeResponse.getImageUrl())
                && !nativeResponse.getImageUrl().equals(nativeResponse.getIconUrl())) {
            if (shouldShowSmallImage()) {
                type.set(2);
            } else
                type.set(13);
        } else {
            if (listMode) type.set(15);
            else type.set(2);
            Logcat.d("BAIDU_NORMAL");
        }
        adapter.insertItem(position, new Article(adExpend, type.get()));
    }

    private void insertQqAd(int position, AdExpend adExpend) {
        AtomicInteger type = new AtomicInteger();
        int adPatternType = adExpend.nativeADDataRef.getAdPatternType();
        // Pattern 2 gives 17. Pattern 1 gives 17 in list mode, or 16 or 17 by weighted choice.
        // Pattern 3 gives 19, and any other pattern gives 16.
        if (adPatternType == 2) {
            type.set(17);
        } else if (adPatternType == 1) {
            if (listMode) type.set(17);
            else {
                if (shouldShowSmallImage()) type.set(16);
                else
                    type.set(17);
            }
        } else if (adPatternType == 3) {
            type.set(19);
        } else {
            type.set(16);
            Logcat.d("QQ_NORMAL");
        }
        adapter.insertItem(position, new Article(adExpend, type.get()));
    }

    private void insertOtherAd(int position, AdExpend adExpend) {
        // Uses the fixed type 18 whatever listMode is.
        adapter.insertItem(position, new Article(adExpend, 18));
    }
}
