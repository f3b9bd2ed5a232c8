/*
 * Lists popular accounts ranked by position, showing avatar, name, description, follower count,
 * rating and a subscribe toggle. Each rank badge is numbered position + 1 and colored by rank.
 * Pressing the toggle hands the item and the opposite of its current subscribe state to
 * ServerUtils.subscribeAccount along with the toggle view. updateSubscribe and syncSubscribes let
 * callers copy subscribe state back into the list and redraw it.
 */
package com.lordenor.wxrd.list.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.util.DrawableBuilder;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.Duration;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;

public class HotAccountListAdapter extends MyBaseAdapter<SubscribeItem> {

	private FragmentActivity activity;
	/**
	 * Badge colors by rank; the last entry is reused for every rank past the third.
	 */
	private int[] colors;

	public HotAccountListAdapter(FragmentActivity activity, ArrayList<SubscribeItem> items) {
		super(activity, items);
		this.activity = activity;
		colors = new int[]{R.color.red, R.color.dark_orange, R.color.orange, R.color.dark_gray};
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		return inflateItemWithHolder(parent, R.layout.item_hotspotlist, new ViewHolder());
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) v.getTag();
		SubscribeItem item = getItem(position);
		ImageLoaderHelper.getInstance().displayRounded(holder.ivAvatar, item.avatar);
		holder.tvName.setText(item.name);
		// A read account shows its name in the selected state.
		holder.tvName.setSelected(item.isReaded);
		holder.tvInfo.setText(item.description);
		holder.tvSort.setText(String.valueOf(position + 1));
		holder.tvSort.setBackground(getRankBackground(position));
		holder.tvCategory.setText(App.getStr(R.string.subscribes_count, item.follow));
		holder.tvRate.setText(String.valueOf(App.getStr(R.string.good_review, item.good_rate)));
		// Label and selected state both follow isSub, and the click listener is reset on every
		// bind so a recycled row acts on its current item.
		holder.tvSubscribe.setText(!item.isSub ? R.string.add_subscribe : R.string.already_subscribe);
		holder.tvSubscribe.setSelected(item.isSub);
		holder.tvSubscribe.setOnClickListener(view -> subscribe(holder, item, view));
	}

	private void subscribe(ViewHolder holder, SubscribeItem item, View v) {
		ServerUtils.subscribeAccount(activity, holder.tvSubscribe, item, !item.isSub,
				item.account, String.valueOf(item.id), null);
	}

	private Drawable getRankBackground(int position) {
		// Clamps the index to the color table: positions 0, 1 and 2 get red, dark orange and
		// orange, and position 3 or later gets dark gray. Corners are 3dp converted to pixels.
		int index = Math.min(position, colors.length - 1);
		int color = App.getResourcesColor(colors[index]);
		return DrawableBuilder.createRoundDrawable(activity, color, Duration.ALL, UnitUtils.dip2px(activity, 3.0F));
	}

	/**
	 * Matching goes through indexOf and so through SubscribeItem.equals; a null or unmatched item
	 * changes nothing, and only isSub is copied onto the listed entry.
	 */
	public void updateSubscribe(SubscribeItem item) {
		if (null != item) {
			int indexOf = items.indexOf(item);
			if (-1 != indexOf) {
				items.get(indexOf).isSub = item.isSub;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Lets ServerUtils.markSubscribed update the listed items, then redraws; an empty list skips
	 * both steps.
	 */
	public void syncSubscribes() {
		if (!items.isEmpty()) {
			ServerUtils.markSubscribed(items);
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		@ID(id = R.id.circleimageview_hotspotlist_item)
		ImageView ivAvatar;

		@ID(id = R.id.textview_spotlist_item_sort)
		TextView tvSort;

		@ID(id = R.id.textview_spotlist_item_spotname)
		TextView tvName;

		@ID(id = R.id.textview_spotlist_item_classification)
		TextView tvCategory;

		@ID(id = R.id.textview_spotlist_item_rate)
		TextView tvRate;

		@ID(id = R.id.textview_spotlist_item_spotinfo)
		TextView tvInfo;

		@ID(id = R.id.tv_subscribe)
		TextView tvSubscribe;

		private ViewHolder() {
		}
	}

}
