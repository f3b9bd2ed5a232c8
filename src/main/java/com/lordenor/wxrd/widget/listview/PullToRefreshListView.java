/*
 * Supplies a plain ListView subclass as the refreshable view and forwards setAdapter and
 * setOnItemClickListener to it. The list and the wrapper are built from the same attributes.
 */
package com.lordenor.wxrd.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<PullToRefreshListView.InternalListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected InternalListView createRefreshableView(Context context, AttributeSet attrs) {
		InternalListView listView = new InternalListView(context, attrs);
		// Overrides the id the shared attributes would copy from the wrapper, so the inner list's
		// id differs from the wrapper's.
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		// The footer was added in the constructor, before any adapter is set here.
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Adds nothing to ListView; it only serves as the type argument of this wrapper.
	 */
	public static class InternalListView extends ListView {
		public InternalListView(Context context) {
			super(context);
		}

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
