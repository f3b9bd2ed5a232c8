/*
 * Base fragment that, once its activity is created, registers with the shared bus and records
 * createTime. On view destruction it unregisters, drops its RxHttp observables and unsubscribes
 * everything in subscriptions. onResume and onPause report page start and end to MobclickAgent
 * under the MyFragment class name, so every subclass reports as the same page. Helpers open pages
 * through MoreActivity and send the user to login first when a page or action needs it.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.callerio.news.listener.LoginHelper;

import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.RxHttp;

import rx.subscriptions.CompositeSubscription;

public class MyFragment extends Fragment {
	private long createTime;
	/**
	 * Replaced rather than reused after unsubscribeAll, because RxJava unsubscribes at once
	 * anything added to an already unsubscribed CompositeSubscription.
	 */
	protected CompositeSubscription subscriptions = new CompositeSubscription(); // 观察者


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Pairs with the unregister in onDestroyView, so registration repeats each time the view
		// is recreated.
		BusProvider.register(this);
		createTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		BusProvider.unregister(this);
		RxHttp.removeObserverables(this);
		// A new CompositeSubscription replaces the old one, so anything added after this stays
		// subscribed.
		unsubscribeAll();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyFragment.class.getName());
	}

	protected void runOnUiThread2(Runnable runnable) {
		// The runnable is dropped when the fragment is not attached to an activity.
		if (getActivity() != null) getActivity().runOnUiThread(runnable);
	}

	public static void openWebPage(Activity activity, String title, String url) {
		// A null or empty url opens nothing.
		if (TextUtils.isEmpty(url)) return;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		MoreActivity.startFragmentActivity(activity, WebViewFragment.class, bundle);
	}

	/**
	 * 适用于注册用户之后才需要显示的页面，否则只需要使用
	 * {@link MoreActivity#startFragmentActivity(Activity, Class, Bundle)}
	 * @param clazz 要打开的页面
	 * @param isHide 为true且未登录时先跳转登录
	 * @param bundle 传递的参数
	 * @param <T> clazz 继承自  {@link MyFragment}
	 */
	protected <T extends MyFragment> void startPage(final Class<T> clazz, boolean isHide, final Bundle bundle) {
		if (isHide && !App.isLogin()) {
			// Uses request code 1, the same code runIfLoggedIn uses, so the login result does not
			// show which caller asked.
			LoginHelper.startLoginForFragmentResult(this, 1);
		} else {
			MoreActivity.startFragmentActivity(getActivity(), clazz, bundle);
		}
	}

	/**
	 * The runnable runs synchronously only when logged in; otherwise it is not kept, and the login
	 * screen opens instead.
	 */
	protected <T extends MyFragment> void runIfLoggedIn(Runnable runnable) {
		if (App.isLogin()) {
			runnable.run();
		} else {
			LoginHelper.startLoginForFragmentResult(this, 1);
		}
	}

	protected  void unsubscribeAll() {
		subscriptions.unsubscribe();
		subscriptions = new CompositeSubscription();
	}
}
