/*
 * Builds a form in code: a name field, an optional WeChat id field and a submit button, with the
 * name prefilled from the "word" argument. Submitting checks the name, logs an analytics event,
 * disables the button and sends a composed text through the feed_back request. On success the host
 * activity closes. On failure the button is re-enabled so the user can try again.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerio.news.cons.UMKeys;
import cn.callerio.news.cons.UMUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ToastUtils;

/**
 * Asks for a public account that the search did not find: its name (the search word to start
 * with) and WeChat id go to the team through the feedback channel.
 */
public class AccountAddFragment extends TitleBarFragment {
	private EditText nameEdit, wechatEdit;
	private TextView submitView;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 16dp in pixels: at density 2 this is 32px, so the button's vertical padding (3/4) is
		// 24px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		nameEdit = new EditText(context);
		nameEdit.setHint("公众号名称");
		nameEdit.setSingleLine(true);
		layout.addView(nameEdit);
		wechatEdit = new EditText(context);
		wechatEdit.setHint("微信号(选填)");
		wechatEdit.setSingleLine(true);
		layout.addView(wechatEdit);
		submitView = new TextView(context);
		submitView.setText(R.string.ok);
		submitView.setGravity(Gravity.CENTER);
		submitView.setTextColor(Color.WHITE);
		submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitView.setBackgroundColor(App.getResourcesColor(R.color.green));
		submitView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
		submitView.setOnClickListener(this::onSubmitClick);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		layout.addView(submitView, params);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("添加公众号");
		Bundle args = getArguments();
		// Missing arguments or an empty word leave the field blank.
		String word = null == args ? null : args.getString("word");
		if (!TextUtils.isEmpty(word)) {
			nameEdit.setText(word);
			// Puts the cursor after the prefilled text.
			nameEdit.setSelection(word.length());
		}
	}

	private void onSubmitClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// A blank name, or one of only spaces, shows a toast and sends nothing.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showStringResToast(R.string.empty_info);
			return;
		}
		String wechat = wechatEdit.getText().toString().trim();
		UMUtils.onEvent(UMKeys.SUBSCRIBE_ADD);
		setLoading(true);
		// Stays disabled until a result arrives, so repeated taps cannot send duplicates;
		// onSubmitFailed enables it again.
		submitView.setEnabled(false);
		// Example: name "A" with no WeChat id gives "申请添加公众号：A"; WeChat id "b" adds "（微信号：b）".
		String content = "申请添加公众号：" + name + (TextUtils.isEmpty(wechat) ? "" : "（微信号：" + wechat + "）");
		// The request gets the literal "1" first and the composed text second.
		RxHttp.call(this, "feed_back", response -> onSubmitted(), (showToast, e) -> onSubmitFailed(), "1", content);
	}

	private void onSubmitted() {
		setLoading(false);
		ToastUtils.showToast("已提交，我们会尽快添加");
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	private void onSubmitFailed() {
		setLoading(false);
		submitView.setEnabled(true);
		ToastUtils.showStringResToast(R.string.network_error);
	}
}
