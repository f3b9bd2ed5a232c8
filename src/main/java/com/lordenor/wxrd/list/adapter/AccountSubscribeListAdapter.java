/*
 * Fills one row per SubscribeItem: avatar, name, description, follower count, good-review rate and
 * a subscribe label. The label's text and selected state come from item.isSub. Tapping the label
 * only hands the label view and the item to the OnSubscribeListener. The adapter changes no state
 * of its own, so the label changes only on a later bind, after the caller has updated isSub.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Public accounts with a subscribe button; the button goes to the OnSubscribeListener.
 */
public class AccountSubscribeListAdapter extends MyBaseAdapter<SubscribeItem> {
    /**
     * This may stay null. A tap on the label then does nothing.
     */
    private OnSubscribeListener subscribeListener;

    public AccountSubscribeListAdapter(Context context, ArrayList<SubscribeItem> items) {
        super(context, items);
    }

    public void setOnSubscribeListener(OnSubscribeListener listener) {
        this.subscribeListener = listener;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        // bindItemView casts the view's tag to ViewHolder, so each row view has to be made here
        // with a ViewHolder attached.
        return inflateItemWithHolder(parent, R.layout.item_hotspotlist, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SubscribeItem item = getItem(position);
        ImageLoaderHelper.getInstance().displayRounded(holder.avatarView, item.avatar);
        // The layout's sort view is hidden on every bind, because this adapter never fills it.
        holder.sortView.setVisibility(View.GONE);
        holder.nameView.setText(item.name);
        // The name is drawn selected when the item is marked read (isReaded).
        holder.nameView.setSelected(item.isReaded);
        holder.infoView.setText(item.description);
        holder.categoryView.setText(App.getStr(R.string.subscribes_count, item.follow));
        holder.rateView.setText(App.getStr(R.string.good_review, item.good_rate));
        holder.subscribeView.setText(item.isSub ? R.string.already_subscribe : R.string.add_subscribe);
        holder.subscribeView.setSelected(item.isSub);
        // The listener is read when the tap happens, not when the row is bound. A listener set
        // after binding therefore still gets the tap.
        holder.subscribeView.setOnClickListener(v -> {
            if (subscribeListener != null) {
                subscribeListener.onSubscribe(holder.subscribeView, item);
            }
        });
    }

    public interface OnSubscribeListener {
        void onSubscribe(TextView label, SubscribeItem item);
    }

    static class ViewHolder {
        @ID(id = R.id.circleimageview_hotspotlist_item)
        ImageView avatarView;
        @ID(id = R.id.textview_spotlist_item_sort)
        TextView sortView;
        @ID(id = R.id.textview_spotlist_item_spotname)
        TextView nameView;
        @ID(id = R.id.textview_spotlist_item_classification)
        TextView categoryView;
        @ID(id = R.id.textview_spotlist_item_rate)
        TextView rateView;
        @ID(id = R.id.textview_spotlist_item_spotinfo)
        TextView infoView;
        @ID(id = R.id.tv_subscribe)
        TextView subscribeView;
    }
}
