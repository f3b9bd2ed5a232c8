/*
 * Keeps the items and one change observer. addAll replaces the contents and then calls
 * notifyDataSetChanged, which runs the observer. LinearLayoutForListView sets that observer to
 * rebuild its children, and getView supplies one view per item.
 */
package com.lordenor.wxrd.widget.listview.linearforlistview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link LinearLayoutForListView}: one view per item, built by getView.
 */
public abstract class LinearLayoutBaseAdapter<T> {
	protected final Context context;
	private final List<T> list;
	private Runnable changeObserver;

	public LinearLayoutBaseAdapter(Context context, List<T> list) {
		this.context = context;
		// A null list becomes an empty one. Otherwise the caller's list object is kept as is, so
		// the caller's own changes show after the next notifyDataSetChanged.
		this.list = null == list ? new ArrayList<>() : list;
	}

	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public List<T> getList() {
		return list;
	}

	public void addAll(List<T> items) {
		// When items is the held list itself, clearing it first would empty both, so only a redraw
		// is asked for. Null items leave the contents unchanged but still notify.
		if (null != items && items != list) {
			list.clear();
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		if (null != changeObserver) {
			changeObserver.run();
		}
	}

	/**
	 * Package-private, so only the layout in this package sets or clears the observer.
	 */
	void setChangeObserver(Runnable observer) {
		changeObserver = observer;
	}

	public abstract View getView(int position);
}
