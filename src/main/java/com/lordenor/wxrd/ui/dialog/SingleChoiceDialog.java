/*
 * Shows a single-choice AlertDialog inside a DialogFragment. newInstance stores the title (already
 * resolved to a string), the items and the checked index in the arguments. onCreateDialog reads
 * them back whenever the dialog is built. A tap on an item first calls the listener set through
 * setOnChoiceListener, if any, and then dismisses.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.lordenor.wxrd.App;

/**
 * Single-choice list. Title, items and checked index live in the arguments; the listener gets the
 * chosen index and the dialog closes. The listener does not survive recreation.
 */
public class SingleChoiceDialog extends DialogFragment {
	private static final String KEY_TITLE = "title";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_CHECKED = "checked";

	private DialogInterface.OnClickListener choiceListener;

	/**
	 * The title resource is resolved to text here, when the dialog is created, so later language
	 * changes do not affect an instance that already exists.
	 */
	public static SingleChoiceDialog newInstance(@StringRes int title, String[] items, int checkedIndex) {
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, App.getStr(title));
		args.putStringArray(KEY_ITEMS, items);
		args.putInt(KEY_CHECKED, checkedIndex);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Returns this, so the call can be chained onto newInstance.
	 */
	public SingleChoiceDialog setOnChoiceListener(DialogInterface.OnClickListener listener) {
		choiceListener = listener;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = args.getString(KEY_TITLE);
		// When the title is empty, no title is set and the dialog has no title bar.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// A checked index of -1 leaves every item unchecked. The listener receives the tapped
		// item's index as which, and the dialog closes whether or not a listener is set.
		builder.setSingleChoiceItems(args.getStringArray(KEY_ITEMS), args.getInt(KEY_CHECKED), (dialog, which) -> {
			if (null != choiceListener) {
				choiceListener.onClick(dialog, which);
			}
			dialog.dismiss();
		});
		// A null listener means Cancel only closes the dialog, without calling choiceListener.
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
