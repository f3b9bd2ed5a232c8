/*
 * Turns reward records into rows showing the giver's rounded avatar, nickname and the amount
 * given. getItemView inflates a row and stores a ButterKnife-bound holder as its tag, and
 * bindItemView reads that tag back to fill the views, so any view passed to bindItemView must come
 * from getItemView.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.RewardBean;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.widget.CircleImageView;

import java.util.ArrayList;

public class ArticleRewardsAdapter extends MyBaseAdapter<RewardBean> {

	public ArticleRewardsAdapter(Context context, ArrayList<RewardBean> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		v = inflater.inflate(R.layout.reward_list_item, parent, false);
		if (v != null) {
			v.setTag(new ViewHolder(v));
		}
		return v;
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) v.getTag();
		RewardBean bean = getItem(position);
		ImageLoaderHelper.getInstance().displayRounded(holder.ivUserCover, bean.avatar);
		holder.tvName.setText(bean.nickname);
		// The amount is first formatted into the reward_value string, then the money value and the
		// red2 color are handed to TextFontUtils to color that part of the text.
		holder.tvReward.setText(App.getStr(R.string.reward_value, bean.money));
		TextFontUtils.applyForegroundColor(holder.tvReward, App.getResourcesColor(R.color.red2), bean.money);
	}

	public static class ViewHolder {
		@BindView(R.id.iv_user_cover)
		CircleImageView ivUserCover;

		@BindView(R.id.tv_name)
		TextView tvName;

		@BindView(R.id.tv_reward)
		TextView tvReward;

		/**
		 * Binding runs once per inflated row, so rebinding a recycled row only sets its text and
		 * image.
		 */
		ViewHolder(View root) {
			ButterKnife.bind(this, root);
		}
	}
}
