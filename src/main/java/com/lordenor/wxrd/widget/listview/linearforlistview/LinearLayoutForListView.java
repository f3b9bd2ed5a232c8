/*
 * Vertical layout that removes and rebuilds every child from the adapter when the adapter is set,
 * when the click listener is set, and each time the adapter notifies a change. Views are not
 * reused: each rebuild calls getView for every item.
 */
package com.lordenor.wxrd.widget.listview.linearforlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Non-scrolling list: adds one child per adapter item and reports clicks with the item.
 */
public class LinearLayoutForListView extends LinearLayout {
	private LinearLayoutBaseAdapter<?> adapter;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View v, Object item, int position);
	}

	public LinearLayoutForListView(Context context) {
		this(context, null);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(LinearLayoutBaseAdapter<?> adapter) {
		if (null != this.adapter) {
			// Detaches the old adapter first, so its later notifications no longer rebuild this
			// layout.
			this.adapter.setChangeObserver(null);
		}
		this.adapter = adapter;
		if (null != adapter) {
			adapter.setChangeObserver(this::bindLinearLayout);
		}
		// A null adapter still rebuilds, which leaves the layout empty.
		bindLinearLayout();
	}

	public LinearLayoutBaseAdapter<?> getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
		// Rebuilds so that rows built earlier get the new click handler.
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		// getView must return views that have no parent, since addView rejects a view that is
		// already attached elsewhere.
		removeAllViews();
		if (null == adapter) {
			return;
		}
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			final int position = i;
			// The item and position are captured when the rows are built, so a click reports them
			// as of the last rebuild.
			final Object item = adapter.getItem(i);
			View view = adapter.getView(i);
			if (null != onItemClickListener) {
				// Replaces any click listener that getView put on the row. With no listener set,
				// rows keep their own.
				view.setOnClickListener(v -> onItemClickListener.onItemClick(v, item, position));
			}
			addView(view);
		}
	}
}
