/*
 * Lists system or user notices with a time stamp, title, HTML content and, when showUnread is set,
 * an unread dot. Tapping a row fires an asynchronous mark-read request for an unread notice, with
 * showUnread choosing the user or system endpoint. The row then navigates by the notice's
 * jump_type straight away, without waiting for that request. A successful response sets the
 * notice's is_read field and refreshes the list, while a failure is only logged.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.net.RESTResult;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ObjectUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.SystemNotice;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.ExchangeFragment;
import com.lordenor.wxrd.ui.ExchangeRecordsFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.widget.DivideTextView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;

public class SystemMessageAdapter extends MyBaseAdapter<SystemNotice> {

    private Activity activity;
    /**
     * Controls both whether the unread dot may show and which mark-read endpoint a click calls;
     * the constructor without the flag leaves it false.
     */
    private boolean showUnread;

    public SystemMessageAdapter(Activity activity, ArrayList<SystemNotice> list) {
        this(activity, false, list);
    }

    public SystemMessageAdapter(Activity activity, boolean showUnread, ArrayList<SystemNotice> list) {
        super(activity, list);
        this.activity = activity;
        this.showUnread = showUnread;
    }

    @Override
    public View getItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.system_message_item_new, new ViewHolder());
    }

    @Override
    public void bindItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final SystemNotice message = getItem(levelPosition);
        if (message == null) return;
        long createTime = message.add_time;
        // Notices from today use the short today format; others get the full yyyy-MM-dd HH:mm:ss
        // date.
        final String time_str = DateUtils.isToday(createTime) ?
                DateUtils.formatTodayTime(createTime)
                : DateUtils.format("yyyy-MM-dd HH:mm:ss", createTime);
        // The dot needs both showUnread and an unread notice; otherwise it is GONE and takes no
        // space.
        viewHolder.unreadDot.setVisibility(showUnread && !message.isRead() ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(ObjectUtils.toStringSafe(message.title));
        viewHolder.dateView.setText(time_str);
        // The note is converted to a string null-safely, trimmed and then parsed as HTML.
        viewHolder.contentView.setText(Html.fromHtml(ObjectUtils.toStringSafe(message.note).trim()));
        // The click listener is reset on every bind, so a recycled row always acts on the notice
        // it now shows.
        convertView.setOnClickListener(v -> onNoticeClicked(message, v));
    }

    private void onNoticeClicked(SystemNotice message, View v) {
        if (!message.isRead()) {
            if (showUnread) {
                // Both endpoints receive the current time in whole seconds, from milliseconds
                // divided by 1000.
                RestApi.getApiService()
                        .markUserRead(message.id, System.currentTimeMillis() / 1000)
                        .compose(RxSchedulers.io_main())
                        .subscribe(o -> this.markNoticeRead2(message, o), SystemMessageAdapter::logMarkReadError2);
            } else {
                RestApi.getApiService()
                        .markSystemRead(message.id, System.currentTimeMillis() / 1000)
                        .compose(RxSchedulers.io_main())
                        .subscribe(o -> this.markNoticeRead(message, o), SystemMessageAdapter::logMarkReadError);
            }
        }

        // Navigation runs right after the request is subscribed, whatever its outcome.
        switch (message.jump_type) {
            case 0:
                String url = message.jump_url;
                // Only URLs starting with "http", which includes https, open in the web fragment;
                // others do nothing.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle);
                }
                break;
            case 1:
                if (activity != null) {
                    // Finishes the host activity before posting a CheckTapEvent on the bus.
                    activity.finish();
                }
                BusProvider.post(new CheckTapEvent(0));
                break;
            case 2:
                Bundle arguments = new Bundle();
                arguments.putString("title", "邀请好友");
                arguments.putString("url", NetWorkConfig.buildUidUrl("/user/invite"));
                MoreActivity.startFragmentActivity(activity, WebViewFragment.class, arguments);
                break;
            case 3:
                MoreActivity.startFragmentActivity(activity, NewSignFragment.class, null);
                break;
            case 4:
                Article newsItem = message.articledata;
                if (newsItem != null) {
                    newsItem.from = 30;
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // The article is passed whole in the "item" extra after its from field is set.
                    intent.putExtra("item", newsItem);
                    activity.startActivity(intent);
                }
                break;
            case 5:
                UMUtils.onEvent("user_income");
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", App.getStr(R.string.wx_paymentdetails_title));
                bundle1.putString("url", NetWorkConfig.buildUidUrl("/user/balance"));
                MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle1);
                break;
            case 6:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("name", 2);
                MoreActivity.startFragmentActivity(activity, ExchangeRecordsFragment.class, bundle2);
                break;
            case 7:
                MoreActivity.startFragmentActivity(activity, ExchangeFragment.class, ExchangeFragment.buildArguments());
                break;
            case 8:
                Bundle bundle3 = new Bundle();
                bundle3.putString("from", "duiba");
                bundle3.putString("title", "");
                // The URL is read from preferences, with the literal given here as its second
                // argument.
                bundle3.putString("url", PrefernceUtils.getString(173,
                        "http://app.reader.example/duiba/callback?dbredirect=https%3a%2f%2ftrade.m.duiba.com.cn%2fcrecord%2frecord"));
                MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle3);
                break;
            // Any other jump_type does nothing beyond the mark-read request already sent.
            default:
                return;
        }
    }

    private void markNoticeRead(final SystemNotice message, RESTResult o) {
        // The response body is not read; setting is_read and refreshing rebinds the visible rows
        // so the dot can reflect the change.
        message.is_read = "1";
        notifyDataSetChanged();
    }

    private static void logMarkReadError(Throwable e) {
        // On failure is_read is left as it was and the error is logged under the markRead tag.
        Logcat.error(e, "markRead");
    }



    /**
     * Success handler for the user endpoint, updating the notice the same way as markNoticeRead.
     */
    private void markNoticeRead2(final SystemNotice message, RESTResult o) {
        message.is_read = "1";
        notifyDataSetChanged();
    }

    private static void logMarkReadError2(Throwable e) {
        Logcat.error(e, "markRead");
    }

    static class ViewHolder {
        @ID(id = R.id.tv_message_date)
        TextView dateView;
        @ID(id = R.id.see_status_view)
        ImageView unreadDot;
        @ID(id = R.id.tv_message_title)
        TextView titleView;
        @ID(id = R.id.message_content_text)
        TextView contentView;
        @ID(id = R.id.see_detail_view)
        DivideTextView detailView;
    }
}
