/*
 * Binds UserShareModel entries to a single row layout showing an icon and a title. getItemView
 * always inflates item_user_share with a fresh ViewHolder, and bindItemView reads that holder back
 * from the row's tag to fill it.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerio.news.model.UserShareModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.widget.DivideLinearLayout;

import java.util.ArrayList;

public class UserShareAdapter extends MyBaseAdapter<UserShareModel> {
    public UserShareAdapter(Context ctx, ArrayList<UserShareModel> data) {
        super(ctx, data);
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.item_user_share, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        UserShareModel item = getItem(position);
        // A null entry leaves the row's views as they are.
        if (item != null) {
            // An empty icon skips loading and clears the image view.
            if (!TextUtils.isEmpty(item.icon)) {
                // Non-empty icons load through the rounded display of ImageLoaderHelper.
                ImageLoaderHelper.getInstance().displayRounded(holder.imageView, item.icon);
            } else {
                holder.imageView.setImageDrawable(null);
            }
            holder.titleView.setText(item.title);
        }
    }

    /**
     * Holder fields carry view ids of item_user_share; only the title and image fields are filled
     * by this adapter.
     */
    public class ViewHolder {
        @ID(id = R.id.ll_share_item)
        DivideLinearLayout shareLayout;
        @ID(id = R.id.tv_share_title)
        TextView titleView;
        @ID(id = R.id.iv_share_img)
        ImageView imageView;
        @ID(id = R.id.iv_share_gong)
        ImageView goldView;
        @ID(id = R.id.ll_content)
        LinearLayout contentLayout;
    }
}
