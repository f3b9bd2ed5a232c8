/*
 * Shows a cancelable list of gift-exchange requirements, one row per entry of the exchange_infos
 * string array. Each row is marked done or not from an int status array passed in through the
 * fragment arguments. newInstance stores the array under STATUS_KEY, onCreate reads it back, and
 * onCreateDialog pairs each text with its status for ExchangeInfoAdapter. Tapping an unfinished
 * row opens the screen for that requirement.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.list.adapter.ExchangeInfoAdapter;
import com.lordenor.wxrd.ui.AddAddressFragment;
import com.lordenor.wxrd.ui.NewSignFragment;
import com.lordenor.wxrd.util.RunUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeListDialog extends DialogFragment {

	/**
	 * One row of the list: the requirement text and whether its status equals 1.
	 */
	public static class ExchangeInfo {
		public String text;
		public boolean completed;
		
		public ExchangeInfo(String text, boolean completed) {
			super();
			this.text = text;
			this.completed = completed;
		}
	}
	
	private static final String STATUS_KEY = "status";
	
	/**
	 * Indexed in step with the exchange_infos strings; 1 means done and any other value means not
	 * done.
	 */
	private int statuses[];
	
	public static DialogFragment newInstance(int[] statuses) {
		DialogFragment fragment = new ExchangeListDialog();
		Bundle bundle = new Bundle();
		bundle.putIntArray(STATUS_KEY, statuses);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) 
			statuses = bundle.getIntArray(STATUS_KEY);
	}
	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder	builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setTitle(R.string.exchange_gift_info);
		String texts[] = App.getStringArray(R.array.exchange_infos);
		int length = texts.length;
		List<ExchangeInfo> datas = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			// statuses needs at least as many entries as the string array or this index fails;
			// with statuses {1, 0, 0} only the first row is marked completed.
			datas.add(new ExchangeInfo(texts[i], 1 == statuses[i]));
		}
		builder.setAdapter(new ExchangeInfoAdapter(getActivity(), datas), (dialog, which) -> onItemClick(dialog, which));
		return builder.create(); 
	}
	
	final void onItemClick(DialogInterface dialog, int which) {
		// Completed rows do nothing; unfinished rows 0, 1 and 2 open address entry, phone binding
		// and the sign screen, and any higher index falls through the switch.
		if (1 != statuses[which]) {
			switch (which) {
			case 0:
				MoreActivity.startFragmentActivity(getActivity(), AddAddressFragment.class, null);
				break;
			case 1:
				UserInfoActivity.startBindPhone(getActivity(), false);
				break;
			case 2:
				MoreActivity.startFragmentActivity(getActivity(), NewSignFragment.class, null);
				break;
			}
		}
	}
	
	final void dismissDialog() {
		super.dismiss();
	}
	
	@Override
	public void dismiss() {
		RunUtils.runSafely(() -> dismissDialog());
	}
	
	private void showDialog(FragmentManager manager) {
		super.show(manager, null);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// The tag argument is dropped, so the fragment is always added with a null tag.
		RunUtils.runSafely(() -> showDialog(manager));
	}
}
