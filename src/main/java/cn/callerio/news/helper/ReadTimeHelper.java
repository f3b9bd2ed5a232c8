/*
 * Process-wide singleton that keeps a running total of reading time and per-article read counts.
 * addReadTime adds clamped seconds to the total, and sendReadTime posts it to user_readtime when
 * the user is logged in and enough time has built up. Read counts are held in an LRU cache of 50
 * article ids, capped at 5 per article, and can be saved to or restored from SP2Util as JSON under
 * READ_TIME_RECORD.
 */
package cn.callerio.news.helper;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import cn.callerio.news.utils.SP2Util;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.JsonUtils;
import com.woodys.core.control.logcat.Logcat;

import rx.functions.Action1;

public class ReadTimeHelper {
    /**
     * Seconds not yet sent. Public and shared between addReadTime, sendReadTime and the success
     * handler.
     */
    public Long readTimeSeconds = 0L;
    private static final String TAG = "ArticleDetail";
    /**
     * Keeps counts for the 50 most recently used article ids. An evicted id starts again from 1.
     */
    private LruCache<String, Integer> readCounts = new LruCache<>(50);

    public void addReadTime(long seconds) {
        // 0-600 之间
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds > 600L) {
            seconds = 600L;
        }
        Logcat.tag(TAG).d("添加时间 %s", seconds);
        readTimeSeconds += seconds;
    }

    public void restoreRecords() {
        final String string = SP2Util.getString("READ_TIME_RECORD");
        // Replaces the cache only when a stored record exists, and a null parse result falls back
        // to an empty cache of 50.
        if (!TextUtils.isEmpty(string)) {
            readCounts = JsonUtils.fromJson(string, LruCache.class);
            if (readCounts == null) {
                readCounts = new LruCache<>(50);
            }
        }
    }

    public void saveRecords() {
        // Skips saving an empty cache, so an earlier stored record stays in place.
        if (readCounts.size() > 0) {
            // 缓存在本地
            SP2Util.putString("READ_TIME_RECORD", JsonUtils.toJson(readCounts));
        }
    }

    public int nextReadCount(final String articleId) {
        // 最多记录五次
        if (readCounts == null) {
            readCounts = new LruCache<>(50);
        }
        // An empty id returns 0 and records nothing.
        if (TextUtils.isEmpty(articleId)) {
            return 0;
        }
        Integer integer = null;
        try {
            integer = readCounts.get(articleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first read of an id returns 1, and each later read adds one up to 5, then stays
        // there: 1, 2, 3, 4, 5, 5.
        if (integer == null) {
            integer = 1;
            readCounts.put(articleId, integer);
        } else if (integer < 5) {
            integer += 1;
            readCounts.put(articleId, integer);
        }
        return integer;
    }

    public static ReadTimeHelper getInstance() {
        return HelpHolder.INSTANCE;
    }

    /**
     * Holder class: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class HelpHolder {
        private static final ReadTimeHelper INSTANCE = new ReadTimeHelper();
    }

    public void sendReadTime() {
        sendReadTime(false);
    }

    /**
     * @param isCache 强制发送
     */
    public void sendReadTime(boolean isCache) {
        // Sends nothing when logged out. Without isCache, totals under 60 seconds wait. With
        // isCache, any positive total is sent, so 45 seconds goes out only when isCache is true.
        if (!App.isLogin()) {
            return;
        }
        // The snapshot goes to the success handler so that only the amount sent is deducted,
        // keeping seconds added while the request was in flight.
        long readTime = readTimeSeconds;
        if (!isCache && readTime < 60) {
            Logcat.tag(TAG).d("记录到时间还不够不send:  %s", readTime);
            return;
        }

        if (isCache && readTime == 0) {
            Logcat.tag(TAG).d("记录到时间还不够不send:  %s", readTime);
            return;
        }

        RxHttp.call(this, "user_readtime", new Action1() {
                    @Override
                    public void call(Object o) {
                        onSendReadTimeResult(readTime, (HttpResponse) o);
                    }
                }, new HttpAction() {
                    @Override
                    public void call(boolean isUserException, HttpException e) {
                        onSendReadTimeError(isUserException, e);
                    }
                }, readTime
        );
    }

    final void onSendReadTimeResult(long readTime, HttpResponse response) {
        if (response.success) {
            Logcat.tag(TAG).i("成功 sendReadTime  %s", readTime);
            // The sent amount is subtracted only on success (never below 0), so a failed send keeps it for the next attempt.
            readTimeSeconds = Math.max(0L, readTimeSeconds - readTime);
        } else {
            Logcat.tag(TAG).e("失败 sendReadTime");
        }
    }

    /**
     * Only logs, so the total is kept for a later send.
     */
    static void onSendReadTimeError(boolean isUserException, HttpException e) {
        e.printStackTrace();
        Logcat.tag(TAG).e("失败 sendReadTime");
    }
}
