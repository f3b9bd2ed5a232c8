/*
 * Lists amount strings as selectable tiles and marks one of them as selected. setSelectedPosition
 * stores the choice, and bindItemView compares each row's position with it to show the state icon
 * and pick the colour passed to the text view's delegate.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;

import java.util.ArrayList;

public class WxMoneyAdapter extends MyBaseAdapter<String> {
    /**
     * Starts at 0, so the first amount shows as selected until another position is set.
     */
    private int selectedPosition = 0;

    public WxMoneyAdapter(Context ctx, ArrayList<String> data) {
        super(ctx, data);
    }

    public void setSelectedPosition(int position) {
        // Only the field changes; rows reflect the new choice when they are bound again.
        selectedPosition = position;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.reward_score_item, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        String item = getItem(position);
        boolean selected = selectedPosition == position;
        // The yuan sign is appended, so "10" shows as "10元".
        holder.amountView.setText(item + "元");
        holder.stateView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Selected rows pass the cd94e4b colour and all others pass the line colour.
        holder.amountView.getDelegate().e(selected? App.getResourcesColor(R.color.cd94e4b): App.getResourcesColor(R.color.line));
    }

    static class ViewHolder {
        @ID(id = R.id.tv_score)
        RoundTextView amountView;
        @ID(id = R.id.iv_state)
        ImageView stateView;
    }
}
