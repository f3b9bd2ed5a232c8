package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.bean.ChannelItem;

import java.util.ArrayList;

/**
 * Channels of the ranking menu; the chosen one is marked.
 */
public class RankingMenuAdapter extends MyBaseAdapter<ChannelItem> {
    private int selectedPosition;

    public RankingMenuAdapter(Context context, ArrayList<ChannelItem> items) {
        super(context, items);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.subscribe_category_item, new ChannelAdapter.ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ChannelAdapter.ViewHolder holder = (ChannelAdapter.ViewHolder) convertView.getTag();
        holder.tvName.setText(getItem(position).name);
        holder.viewCircle.setVisibility(View.GONE);
        holder.ivFlag.setVisibility(View.GONE);
        holder.ivDeleteIcon.setVisibility(View.GONE);
        holder.rlSubscribeCategory.setSelected(position == selectedPosition);
    }
}
