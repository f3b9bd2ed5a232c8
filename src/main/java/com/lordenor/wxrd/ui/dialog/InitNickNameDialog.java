/*
 * Non-cancelable dialog that offers "u" plus the user id as the nickname. onCreate sets the layout
 * and binds views with ButterKnife. Ok runs the caller's listener and sends update_user_info with
 * that name, and cancel dismisses. dismiss releases the bindings before closing, and showDialog
 * binds again if they were released, so the views are bound whenever the dialog is visible.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.util.RunUtils;

public class InitNickNameDialog extends Dialog implements View.OnClickListener {

	@BindView(R.id.tv_nick_name)
	TextView mNickName;
	private String userName;
	private final View.OnClickListener clickListener;

	public InitNickNameDialog(Context context, View.OnClickListener clickListener) {
		super(context, R.style.dialog_Theme);
		this.clickListener = clickListener;
	}

	private Unbinder unbinder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_init_name);
		unbinder = ButterKnife.bind(this);
		setCancelable(false);
		// Kept in a field so the name shown here is the same one sent when ok is tapped.
		userName = "u" + App.getUid();
		mNickName.setText(App.getStr(R.string.name_value, userName));
	}

	@Override
	@OnClick({ R.id.tv_ok, R.id.tv_cancel })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		// Ok does not dismiss the dialog here.
		case R.id.tv_ok:
			if (clickListener != null) {
				clickListener.onClick(v);
			}

			HttpManager.requestWithParams(this, "update_user_info",
					(HttpManager.ResponseParamsListener) null, userName);
			break;
		}
	}

	@Override
	public void dismiss() {
		// The null check stops a second dismiss from unbinding twice, which the unbinder rejects
		// with an exception.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
		RunUtils.runSafely(() -> dismissDialog());
	}

	final void dismissDialog() {
		super.dismiss();
	}

	final void showDialog() {
		super.show();
		// onCreate runs only on the first show; bind again when the dialog is shown after a dismiss.
		if (unbinder == null) {
			unbinder = ButterKnife.bind(this);
		}
	}

	@Override
	public void show() {
		RunUtils.runSafely(() -> showDialog());
	}
}
