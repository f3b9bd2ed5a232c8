package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;

import java.util.ArrayList;

/**
 * Reward amounts to pick from; the picked one is checked.
 */
public class ScoreAdapter extends MyBaseAdapter<Integer> {
    private int selectedPosition;

    public ScoreAdapter(Context context, ArrayList<Integer> scores) {
        super(context, scores);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * The picked amount, 0 when nothing can be picked.
     */
    public int getSelectedScore() {
        Integer score = getItem(selectedPosition);
        return score == null ? 0 : score;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.reward_score_item, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        boolean selected = position == selectedPosition;
        holder.scoreView.setText(String.valueOf(getItem(position)));
        holder.scoreView.setSelected(selected);
        holder.stateView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder {
        @ID(id = R.id.tv_score)
        TextView scoreView;
        @ID(id = R.id.iv_state)
        ImageView stateView;
    }
}
