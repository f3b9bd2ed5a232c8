/*
 * Loads channel lists from the server and stores them. requestChannels sends the "my_channels"
 * call, and onChannelsLoaded chooses between the renumbered server list and the ChannelItem rows
 * already stored, using a timestamp saved in SP2Util. It then replaces the stored rows through
 * DbHelper.replaceAllAsync, which is given the caller's callback. requestVideoChannels prepends a
 * "推荐" item, shifts every id by ID_OFFSET, calls the callback and saves the list as JSON under
 * "video_channel". syncChannels turns a request failure into a null callback, and markUsedChannels
 * flags channels that match stored rows.
 */
package com.lordenor.wxrd.util;

import android.text.TextUtils;

import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;

import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.woodys.core.control.logcat.Logcat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 频道工具
 */
public class ChannelUtils {

    /**
     * Base for the sort values written by assignSortOrder, and the amount added to every video
     * channel id; a video channel with id 3 ends up with id 10003.
     */
    public static final int ID_OFFSET = 10000;

    /**
     * 和服务器同步
     */
    public static void requestChannels(Action1<List<ChannelItem>> onChannelSuccess, HttpAction onFail) {
        final Action1<List<ChannelItem>> callback =  onChannelSuccess;
        // The lambda gets the parsed list, a Boolean flag and the response body map, and passes
        // all three to onChannelsLoaded together with the caller's callback.
        RxHttp.<ChannelItem>callItems("my_channels",
                ChannelItem.class,
                (list, setLocalTimestamp, remoteBody) -> onChannelsLoaded(callback, list, setLocalTimestamp, remoteBody),
                onFail);
    }

    static void onChannelsLoaded(Action1 callback, ArrayList<ChannelItem> items, Boolean setTimestamp, Map<String, String> remoteBody){
        Loger.logError("请求频道成功:" + (items != null ? items.size() : 0));
        if (items != null) {
            boolean newest = false;
            if (remoteBody != null) {
                String timestamp = SP2Util.getString("CHANNEL_TIMESTAMP");
                String remoteTimeStamp = remoteBody.get("timestamp");
                // An empty stored or remote timestamp counts as a change, so a first run with
                // nothing stored takes the server list; stored "a" against remote "b" does too,
                // and "b" is saved for the next comparison.
                if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(remoteTimeStamp) || !remoteTimeStamp.equals(timestamp)) {
                    Logcat.d("使用最新的分类了");
                    SP2Util.putString("CHANNEL_TIMESTAMP", remoteTimeStamp);
                    newest = true;
                }
            }
            // Reached when the body is null or the timestamps match. Example: six stored rows
            // replace the server list as is, while five or fewer mean the server list is
            // renumbered and used.
            if (!newest) {
                ArrayList<ChannelItem> channelItems = new ChannelItem().getLists(null, null, "sort ASC");
                if (ListUtils.isEmpty(channelItems) || channelItems.size() <= 5) {
                    assignSortOrder(items, true);
                } else {
                    items = channelItems;
                }
            } else {
                assignSortOrder(items, true);
            }
        }
        // Runs even when items is null and passes that null on; the callback is not called here
        // but handed to replaceAllAsync along with the list.
        DbHelper.replaceAllAsync(MyTable.CONTENT_URI_COLUMN, items, true, callback);
    }

    /**
     * 请求视频频道
     */
    public static void requestVideoChannels(Action1<List<ChannelItem>> onChannelSuccess, HttpAction onFail) {
        final Action1<List<ChannelItem>> callback =  onChannelSuccess;
        RxHttp.<ChannelItem>callItems("my_video_channels",
                ChannelItem.class,
                (list, setLocalTimestamp, remoteBody) -> onVideoChannelsLoaded(callback, list, setLocalTimestamp, remoteBody),
                onFail);
    }

    /**
     * With a null callback the list is neither prefixed nor shifted but is still saved; with a
     * non-null callback the saved JSON holds the shifted ids.
     */
    static  void onVideoChannelsLoaded(Action1 callback, ArrayList<ChannelItem> items, Boolean setTimestamp, Map<String, String> remoteBody){
        Loger.logError("请求频道成功:" + (items != null ? items.size() : 0));
        if (null != items) {
            if (null != callback) {
                items.add(0, new ChannelItem(0, "推荐", 0));
                int size = items.size();
                // The loop also covers the prepended item, so its id is shifted like the rest.
                for (int i = 0; i < size; i++) {
                    int id = items.get(i).id;
                    items.get(i).id = id + ID_OFFSET;
                }
                callback.call(items);
            }
            SP2Util.putString("video_channel", JsonUtils.toJson(items));
        }

    }


    /**
     * 设置下标值
     */
    private static void assignSortOrder(ArrayList<ChannelItem> sort, boolean doAddRecommend) {
        // Sort values are set before the "推荐" item is inserted, so server items get 10000, 10001
        // and so on by position, and the inserted item keeps whatever sort its constructor set.
        int size = sort.size();
        for (int i = 0; i < size; i++) {
            sort.get(i).sort = i + ID_OFFSET;
        }
        if (doAddRecommend) {
            sort.add(0, new ChannelItem(0, "推荐", 0));
        }
    }

    /**
     * 合并频道：新频道全部通过与旧频道的比对时使用新集合，否则保留旧集合
     *
     * @param older 旧频道集合
     * @param newer 新频道集合
     */
    private static ArrayList<ChannelItem> mergeChannels(ArrayList<ChannelItem> older, ArrayList<ChannelItem> newer) {
        if (newer == null) return older;

        int newSize = newer.size();
        int oldSize = older.size();
        if (newer.size() <= 0) {
            Loger.logError("直接用新版本的数据");
            return older;
        } else {
            ChannelItem channelItem = newer.get(0);
            if (channelItem != null) {
                if ("推荐".equals(channelItem.name)) {
                    if (newSize - 1 != oldSize) {
                        Loger.logError("直接用新版本的数据");
                        return older;
                    }
                }
            }
        }

        for (int i = newSize - 1; i >= 0; i--) {
            ChannelItem newChannel = newer.get(i);
            boolean has = false;
            ChannelItem oldChannel;

            for (int j = 0; j < oldSize; j++) {
                oldChannel = older.get(j);
                if (!oldChannel.name.equals(newChannel.name)) {
                    has = true;
                    break;
                }

                if (oldChannel.id == newChannel.id) {
                    has = true;
                    break;
                }
            }

            if (!has) {
                Loger.logError("直接用新版本的数据");
                return older;
            }
        }


        return newer;
    }

    public static void syncChannels(Action1<List<ChannelItem>> callback) {
        // The failure lambda ignores its first argument and passes only the error on.
        requestChannels(callback, (success, error) -> onSyncFailed(callback, error));
    }

    /**
     * Failure (no channels from the server included) is logged and the callback gets null, so the
     * caller falls back to the stored or built-in channels.
     */
    private static void onSyncFailed(Action1<List<ChannelItem>> callback, final HttpException error) {
        Loger.logError("同步频道失败");
        if (callback != null) {
            callback.call(null);
        }
    }

    /**
     * 标记用过的频道
     */
    public static void markUsedChannels(ArrayList<ChannelItem> channels) {
        if (channels == null) return;

        // Loads every stored row with no filter or order; the membership test below relies on
        // ChannelItem's equals through ArrayList.contains.
        ArrayList<ChannelItem> beens = new ChannelItem().getLists(null, null, null);
        int size = channels.size();
        // With no stored rows the is_use fields are left as they were; otherwise each channel gets
        // 1 when a stored row equals it and 0 when none does.
        if (beens != null && !beens.isEmpty()) {
            for (int i = 0; i < size; i++) {
                ChannelItem channelItem = channels.get(i);
                channelItem.is_use = beens.contains(channelItem) ? 1 : 0;
            }
        }
    }
}
