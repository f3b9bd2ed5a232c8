/*
 * Lets the user reorder grid items by long-pressing one and moving the finger. A long press starts
 * a drag only when dragging is enabled, the adapter is a DragAdapter and the item is enabled.
 * While a drag runs, touch events are handled here instead of by the grid: each move onto another
 * enabled item moves the dragged item there through DragAdapter.moveItem, and lifting or
 * cancelling ends the drag. The dragged item's view is shown half transparent.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordenor.wxrd.list.adapter.MyBaseAdapter;

import java.util.ArrayList;

/**
 * GridView whose items, while dragging is enabled, are long-pressed and dragged to a new place;
 * the adapter's items are reordered as the finger passes other items.
 */
public class DragGridView extends FullyGridView {
	private boolean dragEnable;
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Returning true from startDrag consumes the long press so no item click follows it.
		setOnItemLongClickListener((parent, view, position, id) -> startDrag(view, position));
	}

	public void setDragEnable(boolean dragEnable) {
		this.dragEnable = dragEnable;
		if (!dragEnable) {
			stopDrag();
		}
	}

	private boolean startDrag(View view, int position) {
		if (!dragEnable || !(getAdapter() instanceof DragAdapter) || !getAdapter().isEnabled(position)) {
			return false;
		}
		dragPosition = position;
		dragView = view;
		dragView.setAlpha(0.5f);
		// Keeps parents such as a scroll view from taking the following move events.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	private void stopDrag() {
		if (null != dragView) {
			dragView.setAlpha(1f);
		}
		dragView = null;
		dragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (INVALID_POSITION == dragPosition) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (INVALID_POSITION != position && position != dragPosition && getAdapter().isEnabled(position)) {
					((DragAdapter<?>) getAdapter()).moveItem(dragPosition, position);
					dragPosition = position;
					if (null != dragView) {
						dragView.setAlpha(1f);
					}
					// notifyDataSetChanged makes the grid rebind its children, so the dragged
					// item's view is looked up again after the new layout has run.
					post(() -> {
						dragView = getChildAt(dragPosition - getFirstVisiblePosition());
						if (null != dragView) {
							dragView.setAlpha(0.5f);
						}
					});
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				return true;
			default:
				return true;
		}
	}

	/**
	 * Adapter of a DragGridView: moveItem reorders the items, then tells the subclass through
	 * onItemMove.
	 */
	public abstract static class DragAdapter<T> extends MyBaseAdapter<T> {

		public DragAdapter(Context context, ArrayList<T> items) {
			super(context, items);
		}

		/**
		 * Example: items a, b, c, d with from 1 and to 3 become a, c, d, b; onItemMove runs before
		 * the grid is told to refresh.
		 */
		void moveItem(int from, int to) {
			T item = items.remove(from);
			items.add(to, item);
			onItemMove(from, to);
			notifyDataSetChanged();
		}

		public T removeAt(int position) {
			return removeItemAt(position);
		}

		protected View inflateWithHolder(ViewGroup parent, int resId, Object holder) {
			return inflateWithHolder(resId, parent, holder);
		}

		/** 条目从from移到to之后回调 */
		public abstract void onItemMove(int from, int to);

		/** 不可移动、删除的位置 */
		public abstract void setDisabledPositions(ArrayList<Integer> disabledPositions);
	}
}
