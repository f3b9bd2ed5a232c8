/*
 * Shows the channels in the shared channel-cell layout, reusing ChannelAdapter.ViewHolder. The
 * circle, flag and delete icon are hidden, so only the name is visible. removeAt takes a channel
 * out of this list and hands it back to the caller.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.bean.ChannelItem;

import java.util.ArrayList;

/**
 * Channels that can still be added, in the lower grid of the channel editor.
 */
public class AddChannelAdapter extends MyBaseAdapter<ChannelItem> {

    public AddChannelAdapter(Context context, ArrayList<ChannelItem> items) {
        super(context, items);
    }

    /**
     * Removes and returns the channel at position.
     */
    public ChannelItem removeAt(int position) {
        return removeItemAt(position);
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.subscribe_category_item, new ChannelAdapter.ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ChannelAdapter.ViewHolder holder = (ChannelAdapter.ViewHolder) convertView.getTag();
        ChannelItem item = getItem(position);
        holder.tvName.setText(item.name);
        holder.viewCircle.setVisibility(View.GONE);
        holder.ivFlag.setVisibility(View.GONE);
        holder.ivDeleteIcon.setVisibility(View.GONE);
        // The selected state is cleared on every bind, so no cell keeps the selected look of an
        // earlier bind.
        holder.rlSubscribeCategory.setSelected(false);
    }
}
