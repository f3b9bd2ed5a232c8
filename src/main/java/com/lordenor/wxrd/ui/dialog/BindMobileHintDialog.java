/*
 * Prompts the user to bind a mobile number with two buttons. Each button logs a UMUtils event
 * under the same key with its own label and dismisses the dialog, and the bind button then runs
 * the caller's callback. Showing and dismissing both pass through RunnableUtils.runSafely.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.callerio.news.cons.UMUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.RunnableUtils;

import rx.functions.Action0;

public class BindMobileHintDialog extends Dialog {

	private Activity        activity;
	private Action0 callback;

	public BindMobileHintDialog(Activity activity, Action0 callback) {
		super(activity, R.style.dialog_Theme);
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind_mobile_hint);
		// The Unbinder is not kept, so these click bindings are never released.
		ButterKnife.bind(this);
		// The window is 80% of the display width, e.g. 1080 pixels gives 864, with the height
		// fitting its content.
		int width = (int) (App.getAppResource().getDisplayMetrics().widthPixels * 0.8);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	final void showDirectly() {
		super.show();
	}

	@Override
	public void show() {
		RunnableUtils.runSafely(() -> showDirectly());
	}

	final void dismissDirectly() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// Because dismiss is overridden, both click handlers also close the dialog through
		// runSafely.
		RunnableUtils.runSafely(() -> dismissDirectly());
	}

	@OnClick(R.id.no_need)
	public void onNotLogoutClicked() {
		UMUtils.onEvent("user_exchange_bind_phone", "不需要");
		dismiss();
	}

	@OnClick(R.id.to_bind)
	public void onLogoutClicked() {
		UMUtils.onEvent("user_exchange_bind_phone", "去绑定");
		// The dialog is dismissed before the callback runs, and a null callback is skipped.
		dismiss();
		if (callback != null) {
			callback.call();
		}
	}
}
