/*
 * Fills a ranked list of users from UserCharts entries, colouring each row's rank number by its
 * position and showing one count per user. getItemViewType sends non-null entries to the item
 * layout and null entries to a bottom layout. getItemView inflates the matching layout with a
 * ViewHolder, and bindItemView fills only item rows. Tapping a row starts UserMainActivity with
 * the user's id, nickname and avatar, using the Activity kept from the constructor.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.UserMainActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.UserCharts;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.util.ImageLoaderHelper;

import java.util.ArrayList;

public class UserChartsAdapter extends MyBaseAdapter<UserCharts> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BOTTOM = 1;
    private static final int TYPE_OTHER = 2;
    /**
     * Colour resources indexed by rank: the first three positions each get their own colour and
     * every later position reuses the last entry.
     */
    private int[] rankColors;
    private Activity activity;
    public UserChartsAdapter(Activity ctx, ArrayList<UserCharts> data) {
        super(ctx, data);
        activity = ctx;
        rankColors = new int[]{R.color.red, R.color.dark_orange, R.color.orange, R.color.dark_gray};
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        switch (type) {
            case TYPE_ITEM:
                convertView = inflateWithHolder(R.layout.user_charts_item, parent, new ViewHolder());
                break;
            case TYPE_BOTTOM:
                convertView = inflateWithHolder(R.layout.user_charts_bottom, parent, new ViewHolder());
                break;
        }
        return convertView;
    }

    @Override
    public void bindItemView(int type, final int position, View convertView, ViewGroup parent) {
        if (type == TYPE_ITEM) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final UserCharts charts = getItem(position);
            // Positions past the table are clamped to its last index, so position 7 uses
            // rankColors[3] (dark_gray), the same as position 3.
            int color = position < rankColors.length ? rankColors[position] : rankColors[rankColors.length - 1];
            holder.numberView.setTextColor(App.getResourcesColor(color));
            // Rank numbers are one-based, so position 0 shows "1".
            holder.numberView.setText(String.valueOf(position + 1));
            holder.nameView.setText(charts.nickname);
            ImageLoaderHelper.getInstance().displayCircle(holder.coverView, charts.avatar);
            // The checks run in order and each non-empty field overwrites the earlier text, so
            // income beats read and read beats share. With share "5" and read "12" the row shows
            // the read string. If all three are empty, the count view is given null.
            String countStr = null;
            if (!TextUtils.isEmpty(charts.share)) {
                countStr = App.getStr(R.string.share_value, charts.share);
            }
            if (!TextUtils.isEmpty(charts.read)) {
                countStr = App.getStr(R.string.read_value, charts.read);
            }if (!TextUtils.isEmpty(charts.income)) {
                countStr = App.getStr(R.string.income_value, charts.income);
            }
            holder.countView.setText(countStr);
            // The entry captured here is the one bound to this position at bind time, and the tap
            // goes through OnDelayedClickListener.
            convertView.setOnClickListener(new OnDelayedClickListener(v->{
                openUserMain(charts,v);
            }));

        }
    }

    private void openUserMain(UserCharts charts, View v) {
        Intent intent = new Intent(activity, UserMainActivity.class);
        // uid is converted with String.valueOf, so the receiving screen reads the "uid" extra as a
        // String.
        intent.putExtra("uid", String.valueOf(charts.uid));
        intent.putExtra("name", charts.nickname);
        intent.putExtra("cover", charts.avatar);
        activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        UserCharts charts = getItem(position);
        // A null entry at a position is what requests a bottom row; any non-null entry is a normal
        // ranked item.
        return charts != null ? TYPE_ITEM : TYPE_BOTTOM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Fields carry the view ids of the item layout; bindItemView reads the holder back from the
     * row's tag.
     */
    static class ViewHolder {
        @ID(id = R.id.tv_charts_number)
        TextView numberView;
        @ID(id = R.id.ci_user_cover)
        ImageView coverView;
        @ID(id = R.id.tv_charts_name)
        TextView nameView;
        @ID(id = R.id.tv_charts_count)
        TextView countView;
    }
}
