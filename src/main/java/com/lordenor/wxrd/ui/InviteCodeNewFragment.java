/*
 * Builds a small vertical form in code (an info line, a single-line code field and a green submit
 * button) and binds the current user to an inviter's code. On start, a cached user whose
 * is_invited is exactly 1 gets the read-only bound state at once. Submitting trims the code,
 * requires it to be non-empty and the user to be logged in, then calls userInvitePut off the main
 * thread and handles the result on it. Success marks the cached user as invited and locks the
 * form; failure only re-enables the button so the user can retry.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.RewardBean;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.util.ToastUtils;

/**
 * The user enters the invite code of the person who invited them (invite_put). Once bound, the
 * page only shows the code.
 */
public class InviteCodeNewFragment extends TitleBarFragment {
	private EditText codeEdit;
	private TextView submitView;
	private TextView infoView;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 16dp converted to pixels for the current screen, reused for the outer padding and both
		// top margins.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		infoView = new TextView(context);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		infoView.setText("填写好友的邀请码，双方均可获得奖励");
		layout.addView(infoView);
		codeEdit = new EditText(context);
		codeEdit.setHint("请输入邀请码");
		codeEdit.setSingleLine(true);
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		layout.addView(codeEdit, params);
		submitView = new TextView(context);
		submitView.setText(R.string.ok);
		submitView.setGravity(Gravity.CENTER);
		submitView.setTextColor(Color.WHITE);
		submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitView.setBackgroundColor(App.getResourcesColor(R.color.green));
		// Vertical padding is three quarters of the horizontal one in integer pixels: 16dp at
		// density 2 is 32px, so the button gets 24px top and bottom.
		submitView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
		submitView.setOnClickListener(this::onSubmitClick);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		submitParams.topMargin = padding;
		layout.addView(submitView, submitParams);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("填写邀请码");
		UserInfo user = App.getUser();
		// Any value other than 1, or no cached user, leaves the form editable.
		if (null != user && 1 == user.is_invited) {
			showBound(user.beinvit_code);
		}
	}

	/**
	 * Shared by the start-up check and the success path; hiding the button with GONE is what stops
	 * a second submission once a code is bound.
	 */
	private void showBound(String code) {
		infoView.setText("已填写邀请码");
		codeEdit.setText(code);
		codeEdit.setEnabled(false);
		submitView.setVisibility(View.GONE);
	}

	private void onSubmitClick(View v) {
		// Trimming makes a whitespace-only entry count as empty, so it is rejected before any
		// request.
		final String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("请输入邀请码");
			return;
		}
		if (!App.isLogin()) {
			// Returns without sending, so after logging in the user has to submit again; request
			// code 1 identifies this login start.
			LoginHelper.startLoginForFragmentResult(this, 1);
			return;
		}
		setLoading(true);
		// Disabled for the life of the request to block double taps; only the failure path turns
		// it back on, because success hides it.
		submitView.setEnabled(false);
		subscriptions.add(RestApi.getApiService().userInvitePut(code)
				.compose(RxSchedulers.io_main())
				.subscribe(model -> onInviteBound(code, model), this::onInviteFailed));
	}

	/**
	 * Updates the in-memory user so that reopening the page takes the bound branch in
	 * onActivityCreated.
	 */
	private void onInviteBound(String code, BaseResponseModel<RewardBean> model) {
		setLoading(false);
		UserInfo user = App.getUser();
		if (null != user) {
			user.is_invited = 1;
			user.beinvit_code = code;
		}
		RewardBean reward = model.getItems();
		// A reward with money "0.5" gives the toast text with " +0.5" appended; a null reward or
		// empty money gives the plain success text.
		ToastUtils.showToast(null != reward && !TextUtils.isEmpty(reward.money) ? "填写成功 +" + reward.money : "填写成功");
		showBound(code);
	}

	private void onInviteFailed(Throwable e) {
		setLoading(false);
		submitView.setEnabled(true);
		// Falls back to the network_error string when the throwable carries no message.
		ToastUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? App.getStr(R.string.network_error) : e.getMessage());
	}
}
