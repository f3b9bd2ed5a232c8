/*
 * Debug action screen: onViewCreated wires five views of fragment_debug_other to one action each.
 * Two actions call the clearHistory API, work on the io scheduler and deliver results on the main
 * thread. One of them only shows a toast, while the other also clears the stored user info and
 * runs "pm clear" on the app's own package. The remaining actions mark the device as a development
 * device for Bugly, flip a stored boolean, and call newNser and then log out on success.
 */
package com.lordenor.wxrd.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.ApiError;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RESTResult;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.tencent.bugly.Bugly;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.ui.TitleBarFragment;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.woodys.core.control.logcat.Logcat;

import java.io.IOException;

public class DebugOtherFragment extends TitleBarFragment {

	@Nullable
	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_debug_other, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each handler receives the clicked view but ignores it.
		view.findViewById(R.id.tv_clear_history).setOnClickListener(v -> clearHistory2(v));
		view.findViewById(R.id.tv_clear_cache).setOnClickListener(v -> clearHistoryAndResetUser(v));
		view.findViewById(R.id.tv_dev_user).setOnClickListener(v -> enableDevelopmentDevice(v));
		view.findViewById(R.id.tv_edit_auto_test).setOnClickListener(v -> toggleDebugState(v));
		view.findViewById(R.id.tv_new_user).setOnClickListener(v -> markAsNewUser(v));
	}

	/**
	 * 清空历史记录
	 */
	private static void clearHistory2(View view) {
		// Failures go to ApiError.deal, and success only shows a toast.
		RestApi.getApiService().clearHistory()
				.compose(RxSchedulers.io_main())
				.subscribe(new RxActionSubscriber(o -> DebugOtherFragment.showClearHistoryResult((BaseResponseModel) o),o -> DebugOtherFragment.handleClearHistoryFailure((Throwable) o)));
	}

	private static void showClearHistoryResult(BaseResponseModel result) {
		ToastUtils.showStringResToast(R.string.clear_history_complete);
	}

	private static void handleClearHistoryFailure(Throwable e) {
		ApiError.deal(e);
	}

	/**
	 * 清空缓存
	 */
	private void clearHistoryAndResetUser(View view) {
		RestApi.getApiService().clearHistory()
				.compose(RxSchedulers.io_main())
				.subscribe(new RxActionSubscriber(o -> DebugOtherFragment.this.resetAfterClearHistory((BaseResponseModel) o),o -> DebugOtherFragment.handleHistoryClearError((Throwable) o)));
	}

	/**
	 * clearAppData runs last because "pm clear" wipes this package's stored data, which includes
	 * the user info cleared just before.
	 */
	private void resetAfterClearHistory(BaseResponseModel result) {
		ToastUtils.showStringResToast(R.string.clear_history_complete);
		App.clearUserInfo();
		clearAppData();
	}

	private static void handleHistoryClearError(Throwable e) {
		ApiError.deal(e);
	}

	private static void enableDevelopmentDevice(View view) {
		Bugly.setIsDevelopmentDevice(App.getAppContext(), true);
		ToastUtils.showToast("设置完成");
	}

	/**
	 * 设置DEBUG
	 */
	private static void toggleDebugState(View view) {
		// The toast wording is chosen from the negated value before it is written. For example, a
		// stored false shows the "启动" text and then stores true.
		boolean state = SP2Util.getBoolean("DEBUG_STATE_OPEN");
		ToastUtils.showToast("设置完成:" + (!state ? "启动" : "关闭"));
		SP2Util.putBoolean("DEBUG_STATE_OPEN", !state);
	}
	/**
	 * 设置为新用户
	 */
	private static void markAsNewUser(View view) {
		// Unlike the clearHistory calls, this subscribes with two plain lambdas, and errors are
		// only logged rather than passed to ApiError.
		RestApi.getApiService().newNser()

				.compose(RxSchedulers.io_main())

				.subscribe(o -> DebugOtherFragment.onNewUserSuccess(o),o -> DebugOtherFragment.logNewUserError(o));
	}

	private static void onNewUserSuccess(RESTResult result) {
		ToastUtils.showToast("处理为新用户成功");
		// Logs out only after the server call succeeds, so a failed call leaves the session in
		// place.
		LoginHelper.logout();
	}

	static void logNewUserError(Throwable e) {
		Logcat.e(e, "处理为新用户失败");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.debug_info);
	}


	private void clearAppData() {

		String packageName_ = PackageUtils.getPackageName2();
		// The command is "pm clear" followed by the package name, for example "pm clear " +
		// packageName_.
		String Command_ = "pm clear " + packageName_;
		Runtime runtime_ = Runtime.getRuntime();

		try {
			// exec starts the process without waiting for it or reading its output, and an
			// IOException is only printed.
			runtime_.exec(Command_);//清除数据
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
