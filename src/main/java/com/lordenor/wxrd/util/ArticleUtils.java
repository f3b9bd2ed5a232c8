/*
 * Keeps the app's locally stored article list in line with the server and prepares articles for
 * display. Network results from requestArticleList are tagged with their channel, bulk-inserted
 * into the hotspot table and then handed to a RequestListener. Rows older than a window below the
 * newest article are deleted per channel. An in-memory id-to-time map mirrors the article table.
 * Other helpers classify and filter articles into display item types, drop promotions for
 * installed packages, and wrap favorite, share and dislike requests. Database reads run on the io
 * scheduler and deliver results on the Android main thread.
 */
package com.lordenor.wxrd.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import cn.callerio.news.listener.CallBackParamListener;
import cn.callerio.news.model.ConfigExplainModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.FaveriteBean;
import com.lordenor.wxrd.bean.LastArticleConfig;
import com.lordenor.wxrd.bean.RefreshChannelTime;
import com.lordenor.wxrd.bean.SearchInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.ShareEnum;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.widget.DismissExpandableListView;
import com.lordenor.wxrd.widget.DismissListView;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleUtils {

    private static final ExecutorService threadPool = Executors.newFixedThreadPool(10);

    /**
     * Maps an article id to the "ct" column of the article table. Background runnables write it
     * and other threads read it, so a concurrent map is used.
     */
    private static final ConcurrentHashMap<Integer, Long> articleTimeCache = new ConcurrentHashMap<>();

    /**
     * Returns at once. The cache is rebuilt on a background thread, so callers right after this
     * may still see the old or an empty cache.
     */
    public static void loadArticleTimeCache() {
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                reloadTimeCache();
            }
        });
    }

    /**
     * 加载文章时间缓存
     */
    static void reloadTimeCache() {
        // Cleared first so ids whose rows were deleted don't survive the rebuild. If the query
        // returns a null cursor, the cache stays empty.
        articleTimeCache.clear();
        ContentResolver resolver = App.getAppResolver();
        Cursor cursor = resolver.query(MyTable.CONTENT_URI_ARTICLE, new String[]{"id", "ct"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                articleTimeCache.put(cursor.getInt(0), cursor.getLong(1));
            }
            cursor.close();
        }
        Loger.logInfo("缓存个数:" + articleTimeCache.size());
    }

    /**
     * 下载封面
     */
    public static void downloadCover(final String cover) {
        // Does nothing for an empty cover or an already cached file. The outcome is only logged,
        // and callers get no result.
        if (!TextUtils.isEmpty(cover)) {
            File cacheFile = NetWorkConfig.getCacheFile(cover);
            if (!cacheFile.exists()) {
                HttpManager.uploadFile(cover, cacheFile, new HttpManager.ResponseParamsListener() {
                    @Override
                    public void onSuccess(boolean success, int errorId, Map<String, String> map, String error) {
                        Loger.logError("下载封面完成_result:" + (success ? "成功" : "失败"));
                    }

                    @Override
                    public void onFail(boolean error, Exception e) {
                        Loger.logError("下载封面失败");
                    }
                });
            }
        }
    }

    /**
     * 下载封面
     */
    public static void downloadShareThumb(final ShareInfo info, final CallBackParamListener<ShareInfo> success, final CallBackParamListener<ShareInfo> onFail) {
        // An empty thumb fires neither callback. A null or existing cache file fires success at
        // once without any request. Otherwise success fires whenever the request completes, even
        // when its flag reports failure, and onFail fires only on the transport failure path.
        if (!TextUtils.isEmpty(info.thumb)) {
            File cacheFile = NetWorkConfig.getCacheFile(info.thumb);
            if (cacheFile != null && !cacheFile.exists()) {
                HttpManager.uploadFile(info.thumb, cacheFile, new HttpManager.ResponseParamsListener() {
                    @Override
                    public void onSuccess(boolean success2, int errorId, Map<String, String> map, String error) {
                        Loger.logInfo("下载封面完成_result:" + (success2 ? "成功" : "失败"));
                        if (success != null) {
                            success.onCallBack(info);
                        }
                    }

                    @Override
                    public void onFail(boolean error, Exception e) {
                        Loger.logInfo("下载封面失败");
                        if (onFail != null) {
                            onFail.onCallBack(info);
                        }
                    }
                });
            } else if (success != null) {
                success.onCallBack(info);
            }
        }
    }

    /**
     * 请求文章列表
     *
     * @param minTime  最小时间点
     * @param maxTime  最大时间点
     */
    public static void requestArticleList(Object tag, final String channelID, final long minTime,
            final long maxTime, final String position, final String source, final RequestListener<ArrayList<Article>> listener) {
        // Sends channelID, minTime, maxTime, position and source as the "article_list" parameters.
        // Parsed items go to cacheArticles; failures go to notifyRequestFailed, which always
        // reports false.
        RxHttp.callItems(tag, "article_list", Article.class,
                (items, isClear, params) -> cacheArticles(channelID, minTime, listener, items, isClear, params),
                new HttpAction() {
                    @Override
                    public void call(boolean success, HttpException errorMsg) {
                        notifyRequestFailed(listener, success, errorMsg);
                    }
                }, channelID, minTime, maxTime, position, source);

    }

    /**
     * down must be non-null because its "banners" entry is read unconditionally. That value
     * reaches the listener as the info argument once the database insert finishes.
     */
    static void cacheArticles(String id, long minTime, RequestListener<ArrayList<Article>> listener, ArrayList<Article> article, Boolean isClear, Map<String, String> down) {
        final String banners = down.get("banners");

        Loger.logDebug("Id:" + id + "minTime:" + minTime + " maxTime:" + minTime + "缓存文章:" + article.size() + "条");
        // The supplier stamps channel and time on the items before they are bulk-inserted. The
        // listener is notified only from the insert's completion callback, so it sees the list
        // after the rows have been handed to the database.
        DbHelper.bulkInsertAsync(MyTable.CONTENT_URI_HOTSPOT, () -> {
                    return applyChannelAndTime(article, id);
                }, list -> notifyArticleResult(listener, article, banners, (List) list)
        );
    }

    /**
     * 刷新item频道和时间
     */
    private static List applyChannelAndTime(ArrayList<Article> article, String channel) {
        final int size = article.size();
        for (int i = 0; i < size; i++) {
            final Article unit = article.get(i);
            unit.a = channel;
            unit.behot_time = DateUtils.normalizeTime(unit.behot_time);
        }
        return article;
    }


    /**
     * 通知结果
     */
    static void notifyArticleResult(RequestListener<ArrayList<Article>> listener, ArrayList<Article> article, String banners, List list) {
        if (listener != null) {
            // Success is true only for a non-null, non-empty list. An empty page is therefore
            // reported like a failure, but with the list and banners attached and a null error.
            listener.onResult(article != null && !article.isEmpty(), article, banners, null);
        }
    }

    /**
     * 通知文章请求失败
     */
    static void notifyRequestFailed(RequestListener<ArrayList<Article>> listener, boolean success, HttpException errorMsg) {
        Loger.logDebug("initArticles:" + "Fail");
        if (listener != null) {
            // Always reports false with null articles and banners, whatever the success flag says,
            // so listeners can tell failure by the non-null errorMsg.
            listener.onResult(false, null, null, errorMsg);
        }
    }

    /**
     * 根据文章类型判断显示的条目类型
     */
    public static int getItemType(Article article) {

        switch (article.article_type) {
            case 2:
                if (TextUtils.isEmpty(article.thumb)) {
                    return 6;
                }
                break;
        }
        int item_type = 6;

        if (3 == article.ctype) {
            item_type = article.image_type == 1 ? 22 : 11;
        } else if (article.image_type != 0) {
            if (article.image_type == 1) {
                item_type = 3;
            } else if (article.image_type == 2) {
                item_type = 4;
            } else if (article.image_type == 3) {
                item_type = 5;
            }
        }

        return item_type;
    }

    /**
     * 验证文章合法性
     */
    public static boolean isValidArticle(Article article) {
        // Case 2 with a non-empty thumb has no break and falls through into the default check.
        switch (article.article_type) {
            case 2:
                if (TextUtils.isEmpty(article.thumb)) {
                    return !TextUtils.isEmpty(article.id) && !TextUtils.isEmpty(article.url);
                }
            default:
                // Only image_type values outside 0..3 are checked further. Such an article passes
                // if it has a special_id, or else if it has both id and url.
                if (article.image_type < 0 || article.image_type > 3) {
                    if (!TextUtils.isEmpty(article.special_id)) {
                        return !TextUtils.isEmpty(article.special_id);
                    } else {
                        return !TextUtils.isEmpty(article.id) && !TextUtils.isEmpty(article.url);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * 删除以前的文章
     */
    public static void deleteOldArticles(final List<Article> article, final String channel) {
        // Preference key 143 defaults to true, so pruning runs unless it has been switched off.
        // The delete runs on the io scheduler, and any result reaches removeCachedArticlesAsync on
        // the main thread.
        if (PrefernceUtils.getBoolean(143, true)) {
            Observable.<ArrayList<Integer>>create(subscriber -> {
                deleteBefore(article, channel, subscriber);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> removeCachedArticlesAsync(list), e -> printError(e));
        }
    }

    private static void deleteBefore(List<Article> article, String channel, Subscriber<? super ArrayList<Integer>> subscriber) {
        if (article != null && !article.isEmpty()) {
            //删除缓存
            long time = DateUtils.normalizeTime(article.get(0).behot_time);
            // Preference key 45 overrides this default window only when it is positive. Example:
            // top time 100000000 with the default gives a cutoff of 91000000, so rows in the
            // channel with a smaller behot_time are deleted.
            long deleteTime = 9000000;
            long clean_time = PrefernceUtils.getLong(45);
            if (0 < clean_time) {
                deleteTime = clean_time;
            }

            long overdueTime = time - deleteTime;

            Loger.logError("列表顶部内容时间:" + time + " 清理时间戳:" + deleteTime + " time:" + clean_time
                    + " currentTime:" + System.currentTimeMillis() + " startTime:" + overdueTime);
            ContentResolver resolver = App.getAppResolver();
            // An empty channel skips the delete, since the channel is what keeps the delete to one
            // channel's rows.
            if (!TextUtils.isEmpty(channel)) {
                resolver.delete(MyTable.CONTENT_URI_HOTSPOT, "behot_time<? and a=?", new String[]{String.valueOf(overdueTime), String.valueOf(channel)});
            }
        }
    }

    /**
     * 删除文章时间缓存
     */
    static void removeCachedArticlesAsync(final ArrayList<Integer> nilIds) {
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                removeFromTimeCache(nilIds);
            }
        });
    }

    private static void removeFromTimeCache(ArrayList<Integer> nilIds) {
        int size = nilIds.size();
        for (int i = 0; i < size; i++) {
            Integer id = nilIds.get(i);
            // Null ids are skipped because ConcurrentHashMap.remove throws on a null key.
            if (id != null) {
                articleTimeCache.remove(id);
            }
        }
    }

    private static void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * 从DismissListView中移除一条文章
     */
    public static void dislikeItem(DismissListView mListView, View convertView, int position, final String id) {
        // The row is removed from the list at once, before the server is told. Both callbacks are
        // empty, so a failed "dislike_item" request leaves the row gone locally.
        mListView.dismissView(convertView, position);
        HttpManager.requestDefault(null, "dislike_item", new HttpManager.ResponseListener() {
            @Override
            public void onResponse(boolean success, int errorId, String message) {
            }

            @Override
            public void onFail(boolean error, Exception e) {
            }
        }, id);
    }

    public static void dislikeExpandableItem(DismissExpandableListView mListView, View convertView, int groupPosition, int childPosition, final String id) {
        // Same flow as dislikeItem, but the row is addressed by group and child position.
        mListView.dismissView(convertView, groupPosition, childPosition);
        HttpManager.requestDefault(null, "dislike_item", new HttpManager.ResponseListener() {
            @Override
            public void onResponse(boolean success, int errorId, String message) {
            }

            @Override
            public void onFail(boolean error, Exception e) {
            }
        }, id);
    }

    /**
     * 初始化文章列表数据
     */
    public static void initArticles(final ArrayList<Article> articles, final InitArticleListener listener) {
        // Runs on the io scheduler and removes entries from the caller's own list, so that list
        // must not be read or changed elsewhere until the listener fires.
        Observable<Pair<Boolean, ArrayList<Article>>> observable = Observable.create(subscriber -> {
            boolean ad = false;
            //按包名过滤应用推广
            Iterator<Article> iterator = articles.iterator();
            while (iterator.hasNext()) {
                Article article = iterator.next();
                // Only article_type 1 entries count as promotions. Each one sets the flag and is
                // dropped when its pkg is installed on the device.
                if (1 == article.article_type) {
                    ad = true;
                    if (PackageUtils.isPackageInstalled(article.pkg)) {
                        iterator.remove();
                    }
                }
            }
            subscriber.onNext(new Pair<>(ad, articles));
            subscriber.onCompleted();
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> notifyInitArticles(listener, pair), e -> printInitError(e));
    }

    private static void notifyInitArticles(InitArticleListener listener, Pair<Boolean, ArrayList<Article>> pair) {
        if (listener != null) {
            // Only the filtered list reaches the listener, always with init set to false.
            listener.onArticles(pair.second, false);
        }
    }

    private static void printInitError(Throwable e) {
        e.printStackTrace();
    }

    public static String passThrough(String id, boolean success) {
        return id;
    }

    /**
     * 收藏文章
     */
    public static void favoriteArticle(final String id, final CallBackParamListener<Boolean> listener) {
        // Sends the id as the "favorite_article" parameter. Responses go to
        // handleFavoriteResponse; failures are only printed.
        RxHttp.call(null, "favorite_article",
                (HttpResponse item) -> {
                    handleFavoriteResponse(listener, item);
                }, (success, errorMsg) -> {
                    printFavoriteError(success, errorMsg);
                }, id);
    }

    private static void handleFavoriteResponse(CallBackParamListener<Boolean> listener, HttpResponse item) {
        // An empty result shows nothing and calls nothing. A parsed success gives the listener
        // true when flag is 1 and false otherwise. Any other outcome shows the server message or a
        // default retry toast, and the listener is not called.
        if (!TextUtils.isEmpty(item.result)) {
            FaveriteBean res = JsonUtils.fromJson(item.result, FaveriteBean.class);
            if (res != null && res.success) {
                if (listener != null) {
                    listener.onCallBack(res.flag == 1);
                }
            } else {
                ToastUtils.showToast(res != null && !TextUtils.isEmpty(res.message) ? res.message : "收藏失败，请重试");
            }
        }
    }

    private static void printFavoriteError(boolean success, HttpException errorMsg) {
        errorMsg.printStackTrace();
    }

    /**
     * 请求分享情况
     *
     * @param id      分享文章的id
     * @param channel 分享渠道
     */
    public static void shareArticle(String id, final String channel, int status, final Runnable head) {
        // Sends id, channel and status. channel must be non-null because it is compared with
        // equals on the reward-less path. A transport failure is silent.
        HttpManager.requestWithParams(null, "share_article", new HttpManager.ResponseParamsListener() {
            @Override
            public void onFail(boolean error, Exception e) {
            }

            @Override
            public void onSuccess(boolean success, int errorId, Map<String, String> map, String error) {
                if (success) {
                    int score = JsonUtils.toInt(map.get("score"));
                    // A positive score refreshes user data through the bus and shows the earned
                    // amount. A score of 0 instead shows a configured or default success prompt.
                    if (score > 0) {
                        BusProvider.post(new InitUserDataEvent());
                        ToastUtils.showColdPrompt("分享\n+奖励" + score + "青豆");
                    } else {
                        String shareId = App.getStr(R.string.wx_shareacitivy_share_suc2);
                        // For the WEIXIN_CIRCLE channel, share_article_success is used when set.
                        // Every other case, including WEIXIN_CIRCLE with that text empty, falls to
                        // share_article_pyq_success when set, else to the string resource.
                        if (channel.equals(ShareEnum.WEIXIN_CIRCLE.name()) && !TextUtils.isEmpty(ConfigExplainModel.get().share_article_success)) {
                            shareId = ConfigExplainModel.get().share_article_success;
                        } else if (!TextUtils.isEmpty(ConfigExplainModel.get().share_article_pyq_success)) {
                            shareId = ConfigExplainModel.get().share_article_pyq_success;
                        }
                        ToastUtils.showPrompt(shareId);
                    }
                    // head runs after either prompt, but only on a successful response.
                    if (head != null) {
                        head.run();
                    }

                } else {
                    String message = null;
                    if (map != null) {
                        message = map.get("message");
                    }
                    // Falls back to the share_error resource when the map is missing or carries no
                    // message.
                    ToastUtils.showToast(TextUtils.isEmpty(message) ? App.getStr(R.string.share_error) : message);
                }
            }
        }, id, channel, status);
    }

    /**
     * 验证文章的合法性
     */
    public static ArrayList<Article> filterValidArticles(ArrayList<Article> articles) {
        if (articles != null && !articles.isEmpty()) {//验证文章有效性
            // Removes through the iterator so entries can be dropped mid-loop. Each rejected
            // article is also reported with its toString. Survivors get both item_type and
            // change_type set from getItemType.
            for (Iterator<Article> iterator = articles.iterator(); iterator.hasNext(); ) {
                final Article article = iterator.next();
                if (isValidArticle(article)) {
                    article.change_type = article.item_type = getItemType(article);//实际显示类型
                } else {
                    iterator.remove();
                    Loger.logDebug("文章不合法,被移除");
                    ExceptionUtils.reportError("文章不合法被移除", article.toString());
                }
            }
        }
        // Returns the same list it was given, or null if given null.
        return articles;
    }

    /**
     * 设置搜索 条目类型
     */
    public static ArrayList<SearchInfo> setSearchItemTypes(ArrayList<SearchInfo> articles) {
        if (articles != null && !articles.isEmpty()) {
            final int size = articles.size();

            for (int i = 0; i < size; i++) {
                SearchInfo article = articles.get(i);
                // Only entries whose channels is null get an item type; the others keep whatever
                // item_type they had.
                if (article.channels == null)
                    article.item_type = getItemType(article);
            }
        }
        return articles;
    }

    /**
     * 更新频道刷新时间记录
     *
     * @param channelId 频道id
     */
    public static void deleteRefreshTimeAsync(final String channelId) {
        RunUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                deleteRefreshChannelTime(channelId);
            }
        });
    }

    /**
     * 更新频道刷新时间记录
     *
     * @param channelId 频道id
     */
    private static void deleteRefreshChannelTime(String channelId) {
        // Upserts a fresh RefreshChannelTime row matching id=channelId. queryArticleTime reads
        // column 1 of this same table.
        DbHelper.upsertAsync(new RefreshChannelTime(channelId), "id=?", new String[]{channelId}, null);
    }

    /**
     * 获取频道中最后一篇文章的信息
     */
    public static Observable<LastArticleConfig> queryLastArticle(final String articleChannel) {
        return Observable.<LastArticleConfig>create(subscriber -> {
            ContentResolver resolver = App.getAppResolver();
            // Sorting by behot_time DESC with limit 1 picks the newest row stamped with this
            // channel.
            Cursor cursor = resolver.query(MyTable.CONTENT_URI_HOTSPOT, MyTable.HOTSPOT_SORT_COLUMNS, "a=?", new String[]{articleChannel}, "behot_time DESC limit 1 offset 0");
            if (cursor != null && cursor.moveToFirst()) {
                // A zero in column 1 becomes null; any other value becomes its decimal string.
                LastArticleConfig config = new LastArticleConfig(cursor.getLong(0), cursor.getLong(1) == 0 ? null : String.valueOf(cursor.getLong(1)), cursor.getInt(2));
                subscriber.onNext(config);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // An empty channel yields the marker (-1, null, -1). Either way the observable
                // emits exactly one value and then completes.
                subscriber.onNext(new LastArticleConfig(-1, null, -1));
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取频道刷新时间
     */
    public static Observable<Long> queryArticleTime(final String articleChannel) {
        return Observable.<Long>create(subscriber -> {
            Loger.logDebug("call_thread:" + Thread.currentThread().getName());
            ContentResolver resolver = App.getAppResolver();
            Cursor cursor = resolver.query(MyTable.CONTENT_URI_REFRESH_CHANNEL_TIME, MyTable.REFRESH_CHANNEL_TIME_COLUMNS, "id=?", new String[]{articleChannel}, null);
            if (cursor != null && cursor.moveToFirst()) {
                subscriber.onNext(cursor.getLong(1));
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // A missing row yields 0. Passed to isArticleExpired, 0 counts as expired because
                // the refresh time stays 0.
                subscriber.onNext(0l);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断文章是否过期
     *
     * @param articleTime    文章刷新时间
     */
    public static boolean isArticleExpired(String articleChannel, long articleTime) {
        String str = String.valueOf(articleTime);
        int timeLen = str.length();
        // Positive values of at most 10 digits are taken as seconds and scaled to milliseconds.
        // Example: 1500000000 becomes 1500000000000, while 13-digit values pass unchanged.
        long refreshTime = (articleTime > 0 && timeLen <= 10 ? (articleTime * 1000) : articleTime);

        // Preference key 34 holds the window in seconds. If it is 0 or negative, 30 minutes
        // (1800000 ms) is used.
        long overdueTime = (PrefernceUtils.getLong(34));
        if (overdueTime <= 0) {
            overdueTime = 30 * 60 * 1000;
        } else {
            overdueTime *= 1000;
        }
        return System.currentTimeMillis() - refreshTime > overdueTime;
    }

    /**
     * Receives the article list after installed promotions have been removed.
     */
    public interface InitArticleListener {
        public void onArticles(ArrayList<Article> articles, boolean init);
    }

    /**
     * info carries the banners value on success. errorMsg is non-null only on the request-failure
     * path.
     */
    public interface RequestListener<T> {
        public void onResult(boolean success, T articles, String info, HttpException errorMsg);
    }
}
