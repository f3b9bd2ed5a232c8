/*
 * Wraps an AlertDialog holding a single EditText in a DialogFragment and reports trimmed,
 * non-empty input to an OnSubmitListener. newInstance resolves string resource ids into strings
 * and stores them in the arguments bundle. onCreate copies that bundle into fields, and
 * onCreateDialog builds the dialog from those fields. The listener is a plain field set through
 * setOnSubmitListener and is not stored in the arguments, so a fragment rebuilt from its arguments
 * alone has none and the positive button does nothing. show and dismiss go through
 * RunUtils.runSafely.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ToastUtils;

public class EditDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_HINT = "editHint";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_EDIT = "edit";

    private String title;
    private String editHint;
    private String positiveText;
    private String editText;
    private OnSubmitListener submitListener;

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    /**
     * Resources are resolved at creation time, so the stored strings are in the language current
     * when newInstance runs.
     */
    public static EditDialog newInstance(@StringRes int title,
                                         @StringRes int editHint,
                                         @StringRes int positive,
                                         String editText) {
        EditDialog dialog = new EditDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, App.getStr(title));
        args.putString(KEY_HINT, App.getStr(editHint));
        args.putString(KEY_POSITIVE, App.getStr(positive));
        args.putString(KEY_EDIT, editText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields stay null, and onCreateDialog then skips title, hint and
        // preset text because TextUtils.isEmpty treats null as empty.
        if (args != null) {
            title = args.getString(KEY_TITLE);
            editHint = args.getString(KEY_HINT);
            positiveText = args.getString(KEY_POSITIVE);
            editText = args.getString(KEY_EDIT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit, null);
        builder.setView(v);
        // Assumes the root view of dialog_edit is itself an EditText; any other root throws
        // ClassCastException here.
        EditText text = (EditText) v;
        if (!TextUtils.isEmpty(editHint)) {
            text.setHint(editHint);
        }
        if (!TextUtils.isEmpty(editText)) {
            // Clearing and then appending leaves the cursor after the preset text instead of at
            // its start.
            text.setText("");
            text.append(editText);
        }
        text.postDelayed(this::hideKeyboard, 100);
        // AlertDialog buttons close the dialog after their handler runs, so invalid input still
        // closes it after showing the toast.
        builder.setPositiveButton(positiveText, (dialog, which) -> onPositiveClick(text, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, EditDialog::onCancelClick);
        // Create the AlertDialog
        return builder.create();
    }

    final void hideKeyboard() {
        InputMethodUtils.hideInputMethod((Context) getActivity());
    }


    /**
     * Example: "  hi  " is submitted as "hi", while "   " shows the empty_info toast and nothing
     * is submitted.
     */
    final void onPositiveClick(EditText editText, DialogInterface dialog, int which) {
        if (submitListener != null) {
            Editable text = editText.getText();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
                submitListener.onSubmit(text.toString().trim());
            } else {
                ToastUtils.showStringResToast(R.string.empty_info);
            }
        }
    }


    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public EditDialog setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
        return this;
    }

    final void dismissDialog() {
        // Calls DialogFragment.dismiss directly, because the overridden dismiss would call back
        // into this method.
        super.dismiss();
    }


    @Override
    public void dismiss() {
        RunUtils.runSafely(this::dismissDialog);
    }

    private void showDialog(FragmentManager manager) {
        // Passes a null tag, so the tag given to show is never used and the fragment cannot be
        // found by tag later.
        super.show(manager, null);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        RunUtils.runSafely(() -> {
            showDialog(manager);
        });
    }
}
