/*
 * Binds share targets into a grid-style list: getItemView inflates an item_share row with a
 * ViewHolder, and bindItemView fills it from the ShareViewItem at levelPosition. Each row shows
 * either a rounded remote logo or a bundled icon, and rows in the grid's last line lose their
 * divider.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.ShareViewItem;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.widget.DivideLinearLayout;

import java.util.ArrayList;

public class ShareAdapter extends MyBaseAdapter<ShareViewItem> {

	/**
	 * Items per grid row; hideLastRowDivider divides the item count by it to find where the last
	 * row starts.
	 */
	private int columnCount;

	public ShareAdapter(Activity activity, ArrayList<ShareViewItem> list, int count) {
		super(activity, list);
		this.columnCount = count;
	}

	public class ViewHolder {
		@ID(id = R.id.ll_share_item)
		DivideLinearLayout shareLayout;
		@ID(id = R.id.ll_content)
		LinearLayout contentLayout;
		@ID(id = R.id.iv_share_gong)
		ImageView logoView;
		@ID(id = R.id.iv_share_img)
		ImageView iconView;
		@ID(id = R.id.tv_share_title)
		TextView titleView;
	}

	@Override
	public View getItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {
		return inflateItemWithHolder(parent, R.layout.item_share, new ViewHolder());
	}

	@Override
	public void bindItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ShareViewItem shareViewItem = getItem(levelPosition);
		if (shareViewItem == null) return;
		// A non-empty accountLogo URL wins and is loaded rounded into logoView; otherwise logoView
		// is hidden and the item's icon resource is set on iconView instead.
		if (!TextUtils.isEmpty(shareViewItem.accountLogo)) {
			viewHolder.logoView.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displayRounded(viewHolder.logoView,shareViewItem.accountLogo);
		} else {
			viewHolder.logoView.setVisibility(View.GONE);
			viewHolder.iconView.setImageResource(shareViewItem.getIconRes());
		}
		viewHolder.titleView.setText(shareViewItem.getShareItem());
		hideLastRowDivider(levelPosition,viewHolder.shareLayout);
	}

	// Items in the last row of the grid get no divider.
	private void hideLastRowDivider(int position,DivideLinearLayout shareLayout) {
		// With 7 items and 3 columns, 7 % 3 = 1, so only position 6 (6 + 1 > 6) is in the last
		// row; with 6 items, positions 3 to 5 are (position + 1 > 3).
		if (getCount() % columnCount != 0) {
			if (position + 1 > getCount() - getCount() % columnCount)
				shareLayout.setDivideGravity(0);
		} else {
			if (position +1 > getCount() - columnCount) {
				shareLayout.setDivideGravity(0);
			}
		}
	}
}
