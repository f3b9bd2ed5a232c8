/*
 * Adapts a list of SpecialInfo groups, each holding a list of Article children, to an
 * ExpandableListView. The group header row is built here. Child rows are left to subclasses:
 * newChildView runs only when no view is being recycled, and bindChildView runs on every
 * getChildView. createView inflates a layout, binds a holder to it through ViewHelper and stores
 * the holder as the view's tag for later binds.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.SpecialInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class SpecialAdapter extends BaseExpandableListAdapter {

	/**
	 * Assigned a fresh ArrayList in the constructor, so later changes to the caller's list are not
	 * seen; the SpecialInfo objects themselves are shared.
	 */
	private ArrayList<SpecialInfo> groups;
	protected LayoutInflater inflater;

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public SpecialInfo getGroupItem(int groupPosition) {
		return groups != null ? groups.get(groupPosition) : null;
	}

	public Article getChildItem(int groupPosition, int childPosition) {
		SpecialInfo troublou = groups != null ? groups.get(groupPosition) : null;
		// A group with a null doc list yields null; an out-of-range childPosition throws from
		// List.get.
		if (troublou != null && troublou.getDoc() != null) {
			return troublou.getDoc().get(childPosition);
		}
		return null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	public SpecialAdapter(Context context, List<SpecialInfo> list) {
		inflater = LayoutInflater.from(context);
		groups = new ArrayList<SpecialInfo>();
		if (list != null && !list.isEmpty()) {
			groups.addAll(list);
		}
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SpecialInfo troublou = groups != null ? groups.get(groupPosition) : null;
		if (troublou != null && troublou.getDoc() != null) {
			return troublou.getDoc().size();
		}
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_head_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		SpecialInfo troublou = getGroupItem(groupPosition);
		if (troublou != null) {
			// For a group whose own index is 2, in a list of 5 groups and titled T, the header
			// reads "2/5  T"; the first number comes from SpecialInfo.getIndex, not from
			// groupPosition.
			viewHolder.headerText.setText(String.format("%d/%d  %s",
					troublou.getIndex(),
					getGroupCount(),
					troublou.getTitle()));
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The type is computed before the null check so that the new-view step and the bind step
		// get the same type.
		final int viewType = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			convertView = newChildView(viewType, groupPosition, childPosition, convertView, parent);
		}
		bindChildView(viewType, groupPosition, childPosition, convertView, parent);
		return convertView;
	}

	public abstract View newChildView(int viewType, int groupPosition, int childPosition,
			View convertView, ViewGroup parent);

	public abstract void bindChildView(int viewType, int groupPosition, int childPosition,
			View convertView, ViewGroup parent);

	protected View createView(ViewGroup parent, int layoutId, Object holder, boolean removeBottomDivider) {
		final View view = inflater.inflate(layoutId, parent, false);
		// removeBottomDivider is passed through to ViewHelper.init; the two-argument overload
		// passes false.
		ViewHelper.init(holder, view, removeBottomDivider);
		view.setTag(holder);
		return view;
	}

	protected View createView(ViewGroup parent, int layoutId, Object holder) {
		return createView(parent, layoutId, holder, false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void removeChild(int groupPosition, int childPosition) {
		SpecialInfo troublou = getGroupItem(groupPosition);
		if (troublou != null && troublou.getDoc() != null) {
			// Deletes from the group's own doc list, so the shared SpecialInfo is changed as well,
			// then refreshes.
			troublou.getDoc().remove(childPosition);
			this.notifyDataSetChanged();
		}
	}

	public void setGroups(ArrayList<SpecialInfo> list) {
		if (groups != null) {
			// Replaces the contents in place and refreshes; clear below empties the list without
			// notifying.
			groups.clear();
		}
		groups.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		if (groups != null) {
			groups.clear();
		}
	}
	class ViewHolder {
		final TextView headerText;

		public ViewHolder(View convertView) {
			headerText = (TextView) convertView.findViewById(R.id.tv_special_head);
		}
	}
}
