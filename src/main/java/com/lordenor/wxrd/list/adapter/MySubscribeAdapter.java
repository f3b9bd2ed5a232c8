/*
 * Shows subscribed accounts as rows plus a trailing get-more footer, choosing each row's layout
 * from its ListItem type. Rows whose data is a MyAccountSubscribe show a title, a rounded avatar,
 * either the description or a review count, and the last article time. Taps on these rows and on
 * the footer link go to the OnSubscribeClickListener. The footer is one reused ListItem that
 * addFooter moves to the end, and addAll inserts new entries ahead of the last
 * subscribedItems.size() + 1 entries whenever subscribedItems is not empty.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.cons.UMUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.MyAccountSubscribe;
import com.lordenor.wxrd.list.ListItem;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;

public class MySubscribeAdapter extends MyBaseAdapter<ListItem> {

    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_ITEM = 1;
    private static final int TYPE_OTHER = 2;

    /**
     * Chooses, for every row, between the account description and the review-count text.
     */
    private boolean showDescription;
    private ListItem moreItem;
    private OnSubscribeClickListener clickListener;
    private final ArrayList<ListItem> subscribedItems = new ArrayList<>();

    public MySubscribeAdapter(Context context, boolean showDescription, ArrayList<ListItem> channel) {
        super(context, channel);
        this.showDescription = showDescription;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        // Only TYPE_FOOTER and TYPE_ITEM get a layout; the footer's click is wired once here
        // because bindItemView does nothing for the footer.
        View view = null;
        switch (type) {
            case TYPE_FOOTER:
                view = inflateLayout(parent, R.layout.recommend_subscribe_account_footer);
                view.findViewById(R.id.tv_get_more).setOnClickListener(v ->
                        onMoreClick(v)
                );
                break;
            case TYPE_ITEM:
                view = inflateItemWithHolder(parent, R.layout.my_subscribe_item, new ViewHolder());
                break;
        }
        return view;
    }

    private void onMoreClick(View v) {
        // The subscribe_more event is sent through UMUtils only when a listener is set, together
        // with the callback.
        if (clickListener != null) {
            UMUtils.onEvent("subscribe_more");
            clickListener.onMoreClicked();
        }
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        switch (type) {
            case TYPE_ITEM:
                bindSubscribeItem(position, convertView);
                break;
        }
    }

    private void bindSubscribeItem(int position, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Rows whose data is not a MyAccountSubscribe are left unbound.
        Object obj = getItem(position).data;
        if (obj instanceof MyAccountSubscribe) {
            final MyAccountSubscribe item = (MyAccountSubscribe) obj;
            holder.titleText.setText(item.account_name);
            ImageLoaderHelper.getInstance().displayRounded(holder.thumbView, item.avatar);
            if (showDescription) {
                holder.descText.setText(item.description);
            } else {
                // Without the description, the subscribe_review_info string is formatted with the
                // account's count.
                holder.descText.setText(App.getStr(R.string.subscribe_review_info, item.count));
            }
            // input_time is formatted by DateUtils as year-month-day hour:minute.
            holder.timeText.setText(DateUtils.format("yyyy-MM-dd HH:mm", item.input_time));

            // Rebinding replaces the listener, so a recycled row reports the account it now shows.
            convertView.setOnClickListener(v -> onSubscribeClick(item, v));
        }
    }

    private void onSubscribeClick(MyAccountSubscribe item, View v) {
        if (clickListener != null) {
            clickListener.onSubscribeClicked(item);
        }
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener l) {
        clickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // The stored type is used as the view type, so it must be TYPE_FOOTER or TYPE_ITEM, below
        // getViewTypeCount.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // TYPE_OTHER equals 2, the number of view types: footer and item.
        return TYPE_OTHER;
    }

    @Override
    public void addAll(ArrayList<ListItem> channel) {
        int addedSize = subscribedItems.size();
        if (addedSize == 0) {
            super.addAll(channel);
        } else {
            // Inserts before the last addedSize + 1 entries; with 10 entries and 3 tracked, the
            // new list goes in at index 6.
            insertAll(getCount() - addedSize - 1, channel);
        }
    }

    public void removeAddedItems() {
        // Removes the tracked entries by equals and empties the tracker, without notifying.
        getItems().removeAll(subscribedItems);
        subscribedItems.clear();
    }

    public void addFooter(int type) {
        final ArrayList<ListItem> items = getItems();
        // The footer item is created once, with null data; later calls move that same item to the
        // end, so this method never leaves two copies of it in the list.
        if (moreItem == null) {
            moreItem = new ListItem(null, type);
        } else {
            items.remove(moreItem);
        }
        items.add(items.size(), moreItem);
        notifyDataSetChanged();
    }

    public void resetItems() {
        if (!subscribedItems.isEmpty()) {
            // Both branches empty the list without notifying, and subscribedItems is not cleared
            // here.
            getItems().clear();
        } else {
            clearItems();
        }
    }

    public void refreshMoreItem() {
        // Removes the footer through removeItem, which notifies when the footer is found and does
        // nothing when it is absent.
        removeItem(moreItem);
    }

    public static class ViewHolder {
        @ID(id = R.id.iv_subscribe_thumb)
        ImageView thumbView;
        @ID(id = R.id.iv_subscribe_title)
        TextView titleText;
        @ID(id = R.id.tv_des1)
        TextView descText;
        @ID(id = R.id.tv_lately_article_time)
        TextView timeText;
    }

    /**
     * Callbacks for the footer's get-more link and for a tapped account row.
     */
    public interface OnSubscribeClickListener {
        void onMoreClicked();

        void onSubscribeClicked(MyAccountSubscribe item);
    }
}
