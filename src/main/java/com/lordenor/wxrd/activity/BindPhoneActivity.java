/*
 * Builds its whole form in code: a title bar, a phone field, a code field with a send button, a
 * password field and a submit button. Sending a code validates the phone, disables the button and
 * starts a 60-second countdown once the request succeeds. Submitting validates all three fields
 * and shows the title bar's loading state. On success it saves any returned user, records the
 * phone in bind mode, and closes. Every request subscription sits in one composite, which
 * onDestroy unsubscribes along with cancelling the timer.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Phone number with an SMS code and a password: mode 0 binds the phone to the user, mode 1 resets
 * the password of the phone's account. sms_send sends the code, mobile/register checks it and sets
 * the password.
 */
public class BindPhoneActivity extends SwipeBackActivity {
	private static final String EXTRA_MODE = "mode";
	public static final int MODE_BIND = 0;
	public static final int MODE_RESET_PASSWORD = 1;

	private final CompositeSubscription subscriptions = new CompositeSubscription();
	private int mode;
	private TitleBar titleBar;
	private EditText phoneEdit, codeEdit, passwordEdit;
	private TextView sendCodeView;
	private CountDownTimer countDownTimer;

	/**
	 * The caller starts the returned intent itself. Only MODE_BIND is compared for texts and
	 * action, so any other mode gets the reset-password texts and action. The phone is prefilled
	 * only for exactly MODE_RESET_PASSWORD.
	 */
	public static Intent start(Activity activity, int mode) {
		Intent intent = new Intent(activity, BindPhoneActivity.class);
		intent.putExtra(EXTRA_MODE, mode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to bind mode.
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_BIND);
		// 16dp converted to pixels for this display, used for all padding and spacing below.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.color.app_bg);
		titleBar = (TitleBar) View.inflate(this, R.layout.title_bar, null);
		titleBar.setTitle(MODE_BIND == mode ? "绑定手机号" : "重置密码");
		titleBar.setBackListener(v -> finish());
		root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) App.getDimension(R.dimen.actionBar_Size));

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(padding, padding, padding, padding);
		phoneEdit = createEdit(R.string.phone_empty_info, InputType.TYPE_CLASS_PHONE);
		form.addView(phoneEdit);
		LinearLayout codeRow = new LinearLayout(this);
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		// A hint of 0 makes createEdit skip the resource hint; the text hint is set on the next
		// line instead.
		codeEdit = createEdit(0, InputType.TYPE_CLASS_NUMBER);
		codeEdit.setHint("请输入验证码");
		// Width 0 with weight 1 lets the code field fill the row's width left beside the send
		// button.
		codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		sendCodeView = new TextView(this);
		sendCodeView.setText("获取验证码");
		sendCodeView.setTextColor(App.getResourcesColor(R.color.green));
		sendCodeView.setPadding(padding, padding / 2, 0, padding / 2);
		sendCodeView.setOnClickListener(this::onSendCodeClick);
		codeRow.addView(sendCodeView);
		form.addView(codeRow);
		passwordEdit = createEdit(R.string.pwd_empty_info, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(passwordEdit);
		TextView submitView = new TextView(this);
		submitView.setText(R.string.ok);
		submitView.setGravity(Gravity.CENTER);
		submitView.setTextColor(Color.WHITE);
		submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitView.setBackgroundColor(App.getResourcesColor(R.color.green));
		submitView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
		submitView.setOnClickListener(this::onSubmitClick);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		form.addView(submitView, params);
		root.addView(form);
		setContentView(root);
		setupSwipeBack();
		// In reset mode the phone field is prefilled with the value stored under key 11, which a
		// successful bind writes.
		String mobile = PrefernceUtils.getString(11);
		if (MODE_RESET_PASSWORD == mode && !TextUtils.isEmpty(mobile)) {
			phoneEdit.setText(mobile);
		}
	}

	private EditText createEdit(int hintRes, int inputType) {
		EditText editText = new EditText(this);
		if (0 != hintRes) {
			editText.setHint(hintRes);
		}
		editText.setSingleLine(true);
		editText.setInputType(inputType);
		return editText;
	}

	private String getPhone() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showStringResToast(R.string.phone_empty_info);
			return null;
		}
		// The trimmed input must be exactly 11 digits starting with 1. For example, 13800000000
		// passes, while a 10-digit number or one starting with 2 fails.
		if (!phone.matches("1\\d{10}")) {
			ToastUtils.showStringResToast(R.string.phone_number_error);
			return null;
		}
		return phone;
	}

	private void onSendCodeClick(View v) {
		String phone = getPhone();
		if (null == phone) {
			return;
		}
		// The button is disabled before the request so repeated taps cannot send several codes. It
		// comes back only on error or when the countdown ends.
		sendCodeView.setEnabled(false);
		// Tells the server which flow the code is for.
		String action = MODE_BIND == mode ? "bind" : "reset_password";
		Subscription subscription = RestApi.getApiService().phone_sms(phone, action, "", "", PrefernceUtils.getString(152))
				.compose(RxSchedulers.io_main())
				.subscribe(model -> startCountDown(), e -> {
					sendCodeView.setEnabled(true);
					showError(e);
				});
		subscriptions.add(subscription);
	}

	private void startCountDown() {
		ToastUtils.showToast("验证码已发送");
		// Runs 60 000 ms in 1 000 ms ticks, showing whole seconds left rounded down, such as 59s.
		// At the end it restores the label and enables the button.
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				sendCodeView.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				sendCodeView.setText("获取验证码");
				sendCodeView.setEnabled(true);
			}
		}.start();
	}

	private void onSubmitClick(View v) {
		String phone = getPhone();
		if (null == phone) {
			return;
		}
		String code = codeEdit.getText().toString().trim();
		// The password is not trimmed, so spaces count toward the minimum length.
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showStringResToast(R.string.pwd_empty_info);
			return;
		}
		// Passwords of fewer than six characters are rejected before any request is made.
		if (password.length() < 6) {
			ToastUtils.showStringResToast(R.string.pwd_format_error);
			return;
		}
		// Loading stays on until the success or error callback below turns it off.
		titleBar.setLoading(true);
		// Both modes use this same call; the two empty strings fill its remaining arguments.
		Subscription subscription = RestApi.getApiService().account_register(phone, password, code, "", "")
				.compose(RxSchedulers.io_main())
				.subscribe(model -> onSubmitted(phone, model), e -> {
					titleBar.setLoading(false);
					showError(e);
				});
		subscriptions.add(subscription);
	}

	private void onSubmitted(String phone, BaseResponseModel<UserInfo> model) {
		titleBar.setLoading(false);
		// A null response or missing items only skips saving the user; the flow still completes.
		UserInfo user = null == model ? null : model.getItems();
		if (null != user) {
			LoginHelper.saveUserInfo(user);
		}
		// Only bind mode writes flag 62 and the phone under key 11; a reset leaves both untouched.
		if (MODE_BIND == mode) {
			PrefernceUtils.setBoolean(62, Boolean.valueOf(true));
			PrefernceUtils.setString(11, phone);
			ToastUtils.showToast("绑定成功");
		} else {
			ToastUtils.showToast("密码已重置");
		}
		finish();
	}

	private void showError(Throwable e) {
		// Falls back to the generic network error text when the throwable has no message.
		ToastUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? App.getStr(R.string.network_error) : e.getMessage());
	}

	@Override
	protected void onDestroy() {
		// The timer is null until a code has been sent; cancelling it stops ticks from updating
		// views of the destroyed screen.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		// Unsubscribing drops pending requests, so no success or error callback runs after the
		// screen is destroyed.
		subscriptions.unsubscribe();
		super.onDestroy();
	}
}
