/*
 * Builds a WeChat cash-out page in code and lets the user send a withdrawal request for one of six
 * fixed amounts. createContentView creates the views, and onActivityCreated then fills them from
 * the parcelable model in the arguments, so the two must run in that order. A tap on the amount
 * grid stores its index in selectedPosition. onWithdrawClick reads that index to pick the amount
 * string, and the request ends in either onWithdrawn or the error lambda. Both of those paths undo
 * the loading state. The "管理" link hands the same model on to the binding page.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerio.news.model.CheckWechatModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.list.adapter.WxMoneyAdapter;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FullyGridView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cash-out of coins to the bound WeChat wallet (arg "CheckWechatModel"): the wallet, the coins, an
 * amount to pick and the request (wechat_withdraw). "管理" opens the wallet binding page.
 */
public class WechatPayFragment extends TitleBarFragment {
	/**
	 * The amounts are sent to the server as strings, exactly as they are written here. With 3 grid
	 * columns, the six entries form two rows.
	 */
	private static final ArrayList<String> AMOUNTS = new ArrayList<>(Arrays.asList("1", "5", "10", "20", "50", "100"));
	/**
	 * This stays null when the arguments carry no "CheckWechatModel". In that case the wallet row
	 * stays blank and openBindUserInfo forwards null.
	 */
	private CheckWechatModel model;
	private ImageView avatarView;
	private TextView nameView, scoreView, submitView;
	private WxMoneyAdapter moneyAdapter;
	/**
	 * This holds the index into AMOUNTS and starts at 0. A withdrawal sent before any tap
	 * therefore asks for "1".
	 */
	private int selectedPosition;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This converts 16dp to pixels once and uses it as the base unit for every gap on the
		// page. At a density of 2.0 it gives 32px, which makes the avatar 96px square and the
		// submit button's vertical padding 24px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wallet = new LinearLayout(context);
		wallet.setGravity(Gravity.CENTER_VERTICAL);
		wallet.setBackgroundColor(Color.WHITE);
		wallet.setPadding(padding, padding, padding, padding);
		avatarView = new ImageView(context);
		wallet.addView(avatarView, padding * 3, padding * 3);
		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameView.setPadding(padding, 0, padding, 0);
		// With zero width and weight 1, the name takes all the space the avatar and "管理" leave
		// free, which pushes the link to the right edge.
		wallet.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		TextView manageView = new TextView(context);
		manageView.setText("管理");
		manageView.setTextColor(App.getResourcesColor(R.color.green));
		manageView.setOnClickListener(this::openBindUserInfo);
		wallet.addView(manageView);
		layout.addView(wallet);
		scoreView = new TextView(context);
		scoreView.setPadding(padding, padding, padding, padding / 2);
		layout.addView(scoreView);
		FullyGridView gridView = new FullyGridView(context);
		gridView.setNumColumns(3);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setVerticalSpacing(padding / 2);
		moneyAdapter = new WxMoneyAdapter(context, AMOUNTS);
		gridView.setAdapter(moneyAdapter);
		gridView.setOnItemClickListener((parent, view, position, id) -> selectAmount(position));
		layout.addView(gridView);
		submitView = new TextView(context);
		submitView.setText("确认提现");
		submitView.setGravity(Gravity.CENTER);
		submitView.setTextColor(Color.WHITE);
		submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitView.setBackgroundColor(App.getResourcesColor(R.color.green));
		submitView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
		// Sends the request for the amount picked in the grid.
		submitView.setOnClickListener(this::onWithdrawClick);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, padding, padding);
		layout.addView(submitView, params);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("微信提现");
		// getArguments() must not be null here, or this line throws.
		model = getArguments().getParcelable("CheckWechatModel");
		if (null != model) {
			ImageLoaderHelper.getInstance().displayRounded(avatarView, model.avatar);
			// When the nickname is null or empty, the username is shown instead.
			nameView.setText(TextUtils.isEmpty(model.nickname) ? model.username : model.nickname);
			scoreView.setText("当前青豆：" + model.score);
		}
	}

	private void selectAmount(int position) {
		selectedPosition = position;
		// The adapter keeps its own copy of the index so it can draw the highlight.
		// notifyDataSetChanged redraws every cell, so the previous choice loses its mark.
		moneyAdapter.setSelectedPosition(position);
		moneyAdapter.notifyDataSetChanged();
	}

	private void openBindUserInfo(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("CheckWechatModel", model);
		MoreActivity.startFragmentActivity((Activity) getActivity(), WechatPayBindUserInfoFragment.class, bundle);
	}

	private void onWithdrawClick(View v) {
		setLoading(true);
		// Disabling the button stops a second request while the first is in flight. Both
		// completion paths enable it again.
		submitView.setEnabled(false);
		RxHttp.call(this, "wechat_withdraw", this::onWithdrawn, (showToast, e) -> {
			setLoading(false);
			submitView.setEnabled(true);
			// Shows the server's message when there is one, and otherwise a generic network error
			// string.
			ToastUtils.showToast(TextUtils.isEmpty(e.message) ? App.getStr(R.string.network_error) : e.message);
		}, AMOUNTS.get(selectedPosition));
	}

	private void onWithdrawn(HttpResponse response) {
		setLoading(false);
		submitView.setEnabled(true);
		ToastUtils.showToast(TextUtils.isEmpty(response.message) ? "提现申请已提交" : response.message);
		// The user-data refresh event is posted after every completed response, including
		// unsuccessful ones. The page itself closes only when success is true and the fragment is
		// still attached to an activity.
		BusProvider.post(new InitUserDataEvent());
		if (response.success && null != getActivity()) {
			getActivity().finish();
		}
	}
}
