/*
 * Shows the invite ranking list: the first three rows get a medal icon instead of a rank number,
 * later rows show their one-based rank, and tapping a row opens UserMainActivity for that user.
 * Each row's ViewHolder is created in getItemView, stored as the view tag by the base class and
 * read back in bindItemView.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.InviteRankItem;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.woodys.core.widget.CenterTextView;

import java.util.ArrayList;

public class InviteRankListAdapter extends MyBaseAdapter<InviteRankItem> {
    private int[] iconResIds;
    private Activity activity;

    public InviteRankListAdapter(Activity activity, ArrayList<InviteRankItem> items) {
        super(activity, items);
        this.activity = activity;
        // Three medal drawables for ranks one to three, then -1 marking no icon for every later
        // rank.
        iconResIds = new int[]{
                R.drawable.label_one_icon_filter,
                R.drawable.label_two_icon_filter,
                R.drawable.label_three_icon_filter,
                -1};
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.invite_ranklist_item, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final InviteRankItem item = getItem(position);
        // Positions past the array end are clamped to its last slot; position 1 takes the second
        // medal, while position 7 takes index 3 and so the -1 entry.
        final int imgResID = iconResIds[position < iconResIds.length ? position : iconResIds.length - 1];
        if (item != null) {
            // With a medal, the text is a single space and the drawable shows the rank; without
            // one, position 7 shows the text 8 and passing 0 clears any drawable left from a
            // recycled row.
            holder.rankText.setText(imgResID > 0 ? " " : String.valueOf(position + 1));
            holder.rankText.setCompoundDrawablesWithIntrinsicBounds(imgResID > 0 ? imgResID : 0, 0, 0, 0);
            holder.nickNameText.setText(item.getNickname());
            holder.totalFriendsText.setText(item.getNumber());
            holder.incomeText.setText(item.getScore());

            // The listener is replaced on every bind, so a recycled row opens the user it
            // currently shows.
            convertView.setOnClickListener(new OnDelayedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserMain(item, v);
                }
            }));
        }
    }

    private void openUserMain(InviteRankItem item, View v) {
        Intent intent = new Intent(activity, UserMainActivity.class);
        // The uid is passed as a string, along with the nickname and avatar, as the extras
        // UserMainActivity receives.
        intent.putExtra("uid", String.valueOf(item.getUid()));
        intent.putExtra("name", item.getNickname());
        intent.putExtra("cover", item.getAvatar());
        activity.startActivity(intent);
    }

    static class ViewHolder {
        @ID(id = R.id.ct_ranking)
        CenterTextView rankText;

        @ID(id = R.id.tv_rank_nike_name)
        TextView nickNameText;

        @ID(id = R.id.tv_total_friends)
        TextView totalFriendsText;

        @ID(id = R.id.tv_invitation_income)
        TextView incomeText;

    }
}
