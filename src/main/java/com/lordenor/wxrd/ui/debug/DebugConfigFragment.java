/*
 * Edits a single stored string through a text field and a save button. onActivityCreated loads the
 * stored value into the field. onSaveClick trims the input, checks its prefix and writes it back
 * under the same key.
 */
package com.lordenor.wxrd.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.wxrd.ui.TitleBarFragment;
import com.lordenor.wxrd.util.ToastUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

/**
 * Server setting: shows and changes the API host (server_url, preference 48).
 */
public class DebugConfigFragment extends TitleBarFragment {
	/**
	 * The key under which PrefernceUtils stores the host. It is read when the page opens and
	 * written on save.
	 */
	private static final int PREF_SERVER_URL = 48;
	private EditText serverEdit;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView label = new TextView(context);
		label.setText("server_url");
		layout.addView(label);
		serverEdit = new EditText(context);
		// Keeping the field to one line stops a newline from getting into the stored URL.
		serverEdit.setSingleLine(true);
		layout.addView(serverEdit);
		Button saveButton = new Button(context);
		saveButton.setText(android.R.string.ok);
		saveButton.setOnClickListener(this::onSaveClick);
		layout.addView(saveButton);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getArguments().getString("title"));
		serverEdit.setText(PrefernceUtils.getString(PREF_SERVER_URL));
	}

	private void onSaveClick(View v) {
		String url = serverEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
			ToastUtils.showToast("地址需以http开头");
			return;
		}
		// The value is saved without any further validation. Nothing in this class reloads or
		// reapplies it after saving.
		PrefernceUtils.setString(PREF_SERVER_URL, url);
		ToastUtils.showToast("已保存");
	}
}
