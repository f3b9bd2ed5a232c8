/*
 * Builds a header and a WebView inside a FrameView in code. On activity creation it reads the
 * account id, adds an "add to desktop" title-bar item and requests account_detail. The result is
 * parsed on the UI thread into a SubscribeItem, passed through ServerUtils.markSubscribed, shown
 * in the header, and its url is loaded into the WebView. An empty or unparsable result shows the
 * empty state, and a network failure shows a retry. SubscribeEvent keeps the subscribe button in
 * step, and the WebView is destroyed with the view.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Profile of a public account (account_detail): avatar, name, description, followers, a subscribe
 * toggle, an "add to desktop" item, and the account's article page below. Args: "account_id",
 * optional "title".
 */
public class AccountDetailFragment extends TitleBarFragment {
	/**
	 * Wraps all content and switches it among progress, empty, retry and loaded states.
	 */
	private FrameView frameView;
	private ImageView avatarView;
	private TextView nameView, descView, followView, subscribeView;
	private WebView webView;
	private String accountId;
	/**
	 * Null until the detail loads; the subscribe and shortcut handlers do nothing before then.
	 */
	private SubscribeItem item;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int padding = dp(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(Color.WHITE);
		header.setPadding(padding, padding, padding, padding);
		avatarView = new ImageView(context);
		// Avatar is a 56dp square.
		header.addView(avatarView, dp(context, 56), dp(context, 56));
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		info.setPadding(padding, 0, padding, 0);
		nameView = createText(context, 17, Color.BLACK);
		descView = createText(context, 13, Color.GRAY);
		followView = createText(context, 12, Color.GRAY);
		info.addView(nameView);
		info.addView(descView);
		info.addView(followView);
		// Zero width with weight 1 gives the text column the free space and pushes the subscribe
		// button to the right edge.
		header.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		subscribeView = createText(context, 14, App.getResourcesColor(R.color.green));
		subscribeView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
		subscribeView.setOnClickListener(this::onSubscribeClick);
		header.addView(subscribeView);
		layout.addView(header);
		webView = new WebView(context);
		// Zero height with weight 1 lets the page fill everything below the header.
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		frameView = new FrameView(context);
		frameView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return frameView;
	}

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	private TextView createText(Context context, int sp, int color) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(color);
		return textView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Needs arguments: getArguments() returning null throws here.
		accountId = args.getString("account_id");
		String title = args.getString("title");
		// A missing title becomes "" so onDetailLoaded can later fill in the account name.
		setTitle(null == title ? "" : title);
		TextView shortcutMenu = createText(getActivity(), 15, App.getResourcesColor(R.color.green));
		shortcutMenu.setText("添加到桌面");
		shortcutMenu.setGravity(Gravity.CENTER);
		shortcutMenu.setPadding(dp(getActivity(), 12), 0, dp(getActivity(), 12), 0);
		shortcutMenu.setOnClickListener(v -> addShortcut());
		getTitleBar().addMenuView(shortcutMenu);
		WebViewUtils.setupWebView(webView);
		webView.setWebViewClient(new WebViewClient());
		loadDetail();
	}

	private void loadDetail() {
		frameView.setProgressShown(true);
		HttpManager.requestDefault(this, "account_detail", new HttpManager.ResponseListener() {
			@Override
			public void onResponse(boolean success, int code, String result) {
				// Both callbacks move to the UI thread before touching views.
				runOnUiThread2(() -> onDetailLoaded(success, result));
			}

			@Override
			public void onFail(boolean netWorkErr, Exception e) {
				// The retry calls loadDetail again, which shows the progress view again.
				runOnUiThread2(() -> frameView.setRepeatRunnable(AccountDetailFragment.this::loadDetail));
			}
		}, accountId);
	}

	private void onDetailLoaded(boolean success, String result) {
		// Needs both the success flag and a non-empty body; a body that fails to parse also gives
		// the empty state.
		SubscribeItem detail = success && !TextUtils.isEmpty(result) ? JsonUtils.fromJson(result, SubscribeItem.class) : null;
		if (null == detail) {
			frameView.setEmptyShown(true);
			return;
		}
		// markSubscribed takes a list, so the single detail is wrapped in one.
		ArrayList<SubscribeItem> items = new ArrayList<>();
		items.add(detail);
		ServerUtils.markSubscribed(items);
		item = detail;
		// A title from the arguments wins; the account name is used only when it was empty.
		if (TextUtils.isEmpty(getTitleBar().getTitle())) {
			setTitle(detail.name);
		}
		ImageLoaderHelper.getInstance().displayRounded(avatarView, detail.avatar);
		nameView.setText(detail.name);
		descView.setText(detail.description);
		followView.setText(App.getStr(R.string.subscribes_count, detail.follow));
		updateSubscribe();
		// An empty url leaves the page blank but still shows the header.
		if (!TextUtils.isEmpty(detail.url)) {
			webView.loadUrl(detail.url);
		}
		frameView.setContainerShown(true);
	}

	private void updateSubscribe() {
		// The selected state mirrors isSub so the background can style both states.
		subscribeView.setText(item.isSub ? R.string.already_subscribe : R.string.add_subscribe);
		subscribeView.setSelected(item.isSub);
	}

	private void onSubscribeClick(View v) {
		if (null != item) {
			// Asks for the opposite of the current state and also passes the button. This method
			// does not change item.isSub itself.
			ServerUtils.subscribeAccount(getActivity(), subscribeView, item, !item.isSub, item.name, accountId, null);
		}
	}

	private void addShortcut() {
		if (null != item) {
			ServerUtils.addShortcut(getActivity(), item.name, item.avatar, accountId);
		}
	}

	@Subscribe
	public void onSubscribeEvent(SubscribeEvent event) {
		// Matches by the event item's id as text, so id 42 matches accountId "42". Nothing happens
		// before the detail has loaded.
		if (null != event && null != event.item && null != item && TextUtils.equals(String.valueOf(event.item.id), accountId)) {
			item.isSub = event.item.isSub;
			updateSubscribe();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroyed after super so the page is released together with the view.
		webView.destroy();
	}
}
