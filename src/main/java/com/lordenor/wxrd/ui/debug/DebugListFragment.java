/*
 * Shows a list of debug screens, with labels from one string array and extra text from a second,
 * and opens the matching detail fragment through MoreActivity when a row is tapped. newInstance
 * stores an "is_debug" flag in the arguments, and onActivityCreated reads it to hide the title
 * bar. ViewHelper.init in createContentView binds listView, so it must run before
 * onActivityCreated touches the list.
 */
package com.lordenor.wxrd.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.list.adapter.DebugListAdapter;
import com.lordenor.wxrd.ui.TitleBarFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class DebugListFragment extends TitleBarFragment {

	@ID(id = R.id.list)
	private ListView listView;

	@Nullable
	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	public static DebugListFragment newInstance(boolean fromDebug) {
		Bundle args = new Bundle();
		args.putBoolean("is_debug", fromDebug);
		DebugListFragment fragment = new DebugListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.debug_mode);
		// A fragment built without newInstance has no arguments; the null check then keeps the
		// title bar visible instead of failing.
		if(getArguments() != null && getArguments().getBoolean("is_debug")){
			getTitleBar().setVisibility(View.GONE);
		}
		String[] info = App.getStringArray(R.array.debug_list);
		String[] content = App.getStringArray(R.array.debug_info);
		listView.setDividerHeight(0);
		// Row labels are copied into a new ArrayList, and the content array goes to the adapter as
		// a second array alongside them.
		listView.setAdapter(new DebugListAdapter(getActivity(), new ArrayList<String>(Arrays.asList(info)), content));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Bundle bundle1 = new Bundle();
			// The tapped row's own label is passed as "title" to the screen that opens.
			bundle1.putString("title", listView.getAdapter().getItem(position).toString());
			// Positions follow row order in debug_list: 0 opens app info, 1 info, 2 config, 3
			// other; any later row does nothing.
			switch(position) {
			case 0:
				MoreActivity.startFragmentActivity(getActivity(), DebugAppInfoFragment.class, bundle1);
				break;
			case 1:
				MoreActivity.startFragmentActivity(getActivity(), DebugInfoFragment.class, bundle1);
				break;
			case 2:
				MoreActivity.startFragmentActivity(getActivity(), DebugConfigFragment.class, bundle1);
				break;
			case 3:
				MoreActivity.startFragmentActivity(getActivity(), DebugOtherFragment.class, bundle1);
				break;
			default:
				break;
			}
		});
	}

}
