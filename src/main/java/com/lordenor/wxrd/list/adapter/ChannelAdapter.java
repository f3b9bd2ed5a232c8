/*
 * Feeds channel tiles to a DragGridView, showing each channel's name and, in edit mode, a delete
 * icon on every tile not listed as disabled. Edit mode and the selected position are state set
 * from outside; both setters call notifyDataSetChanged so every visible tile is rebound with the
 * new state. Disabled entries are compared against row indexes, not items, so they describe
 * positions in the current list order.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.widget.DragGridView;

import java.util.ArrayList;

public class ChannelAdapter extends DragGridView.DragAdapter<ChannelItem> {

	private int dragPosition;
	private boolean editMode;
	/**
	 * -1 matches no row, so no tile is shown selected until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private final ArrayList<Integer> disabledPositions = new ArrayList<>();
	private View.OnClickListener onClickListener;

	public ChannelAdapter(Context context, ArrayList<ChannelItem> items) {
		super(context, items);
	}

	@Override
	public void onItemMove(int from, int to) {
	}

	@Override
	public void setDisabledPositions(ArrayList<Integer> disabledPositions) {
		// A null argument keeps the previous disabled list instead of clearing it.
		if (null != disabledPositions) {
			this.disabledPositions.clear();
			this.disabledPositions.addAll(disabledPositions);
		}
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		return inflateWithHolder(parent, R.layout.subscribe_category_item, new ViewHolder());
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		ChannelItem item = getItem(position);
		if (null != item) {
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.tvName.setText(item.name);
			if (editMode) {
				// In edit mode a disabled tile cannot be pressed and never shows the delete icon,
				// while every other tile is enabled and shows it.
				if (!disabledPositions.contains(position)) {
					holder.rlSubscribeCategory.setEnabled(true);
					// editMode is already true in this branch, so this always resolves to VISIBLE.
					holder.ivDeleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
				} else {
					holder.rlSubscribeCategory.setEnabled(false);
					holder.ivDeleteIcon.setVisibility(View.GONE);
				}
			} else {
				holder.rlSubscribeCategory.setEnabled(true);
				holder.ivDeleteIcon.setVisibility(View.GONE);
			}
			// The flag and circle markers are hidden on every tile, whatever the mode.
			holder.ivFlag.setVisibility(View.GONE);
			holder.viewCircle.setVisibility(View.GONE);
			// Selection is by index only, e.g. after setSelectedPosition(2) the third tile is
			// selected until another value is set.
			holder.rlSubscribeCategory.setSelected(selectedPosition == position);
		}
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		@ID(id = R.id.view_circle)
		public View viewCircle;

		@ID(id = R.id.tv_name)
		public TextView tvName;

		@ID(id = R.id.iv_flag)
		public ImageView ivFlag;

		@ID(id = R.id.rl_subscribe_category)
		public View rlSubscribeCategory;

		@ID(id = R.id.iv_delete_icon)
		public View ivDeleteIcon;
	}
}
