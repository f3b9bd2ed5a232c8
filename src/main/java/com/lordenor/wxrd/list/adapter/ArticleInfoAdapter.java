/*
 * Shows a list of strings in single text rows and, when a list of extra strings is given, lets a
 * long press on a row copy the extra string at the same position. The extras are copied into the
 * adapter's own list at construction, so later adds or removals on the caller's list are not seen.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.util.CopyUtils;

import java.util.ArrayList;

public class ArticleInfoAdapter extends MyBaseAdapter<String> {

	private final ArrayList<String> extraItems = new ArrayList<>();

	public ArticleInfoAdapter(Context context, ArrayList<String> items, ArrayList<String> extras) {
		super(context, items);
		if (extras != null) {
			extraItems.addAll(extras);
		}
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		return inflateItemWithHolder(parent, R.layout.article_info_item, new ViewHolder());
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.tvArticleInfo.setText(getItem(position));

		// With no extras, rows get no long-press listener at all.
		if (null != extraItems && !extraItems.isEmpty()) {
			holder.tvArticleInfo.setOnLongClickListener(view -> onItemLongClick(position, view));
		}
	}

	/**
	 * Copies the extra string at the row's index and shows a toast; returning false leaves the
	 * long press unconsumed by the view.
	 */
	private boolean onItemLongClick(int position, View v) {
		String content = extraItems.get(position);
		CopyUtils.copyTextWithToast(content, null);
		return false;
	}

	public class ViewHolder {
		@ID(id = R.id.tv_article_info)
		TextView tvArticleInfo;
	}
}
