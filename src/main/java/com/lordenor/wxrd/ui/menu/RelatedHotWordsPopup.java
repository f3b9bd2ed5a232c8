/*
 * Wraps a ListPopupWindow whose items come from an ArrayAdapter built from the given list.
 * Instances are created only through Builder. The click handler reads from whichever adapter is
 * current, so after updateItems the reported position and item refer to the new list. show refuses
 * to display an empty list and dismisses the popup instead.
 */
package com.lordenor.wxrd.ui.menu;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * Drop-down list of related words under the search header; a click reports the index and item.
 * It does not take the focus, so typing goes on in the search box.
 */
public class RelatedHotWordsPopup<T> {
	private final ListPopupWindow popupWindow;
	private ArrayAdapter<T> adapter;
	private OnListPopupItemClickListener<T> listener;

	public interface OnListPopupItemClickListener<T> {
		void onItemClick(int index, T item);
	}

	private RelatedHotWordsPopup(Context context, ArrayList<T> items) {
		popupWindow = new ListPopupWindow(context);
		// INPUT_METHOD_NEEDED keeps the soft keyboard open while the list is showing.
		// setModal(false) lets touches outside the list reach the views behind it.
		popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setModal(false);
		updateItems(context, items);
		popupWindow.setOnItemClickListener((parent, view, position, id) -> {
			if (null != listener) {
				// The adapter is read at click time, not captured when the listener was set, so it
				// always matches the list on screen.
				listener.onItemClick(position, adapter.getItem(position));
			}
		});
	}

	/**
	 * Each call builds a new adapter and installs it. A null list becomes an empty one, and a
	 * later show will then dismiss the popup.
	 */
	public void updateItems(Context context, ArrayList<T> items) {
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
				null == items ? new ArrayList<>() : items);
		popupWindow.setAdapter(adapter);
	}

	public void setOnListPopupItemClickListener(OnListPopupItemClickListener<T> listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// With no items, the popup is dismissed instead of being shown as an empty drop-down. This
		// also hides a popup that is already open.
		if (adapter.isEmpty()) {
			dismissPopup();
			return;
		}
		popupWindow.setAnchorView(anchor);
		// The list matches the anchor's current width. If the anchor has not been laid out yet,
		// this width is 0.
		popupWindow.setWidth(anchor.getWidth());
		popupWindow.show();
	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	public static class Builder<T> {
		private final Context context;
		private ArrayList<T> items;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder<T> setItems(ArrayList<T> items) {
			this.items = items;
			return this;
		}

		/**
		 * Items set to null, or never set, result in an empty popup.
		 */
		public RelatedHotWordsPopup<T> build() {
			return new RelatedHotWordsPopup<>(context, items);
		}
	}
}
