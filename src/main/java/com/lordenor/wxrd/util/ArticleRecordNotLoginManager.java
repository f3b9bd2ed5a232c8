/*
 * Drives a circular progress bar on a "not logged in" reading view and opens a configured web page
 * when the view is clicked. setupCoinView shows full progress if a stored flag is set. Otherwise
 * it restores a stored seconds count, draws it at 5% per second, and starts a one-second Rx
 * interval whose ticks go to onTimerTick. onTimerTick and stopTimer share the counter and the
 * subscription. The count is written back to preferences only when stopTimer runs, either at 30
 * seconds or when a caller invokes it.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ArticleRecordNotLoginManager{

	private static final String TAG = "ArticleRecordNotLoginManager";

	//计时
	AtomicInteger secondsCounter = new AtomicInteger();
	/**
	 * Holds the running interval subscription; it stays null until a timer starts and is reset to
	 * null by stopTimer.
	 */
	Disposable timerDisposable;

	public void setupCoinView(Activity activity, View record_not_login) {
		if (record_not_login != null) {
			CircleProgressBar custom_progress = record_not_login.findViewById(R.id.custom_progress5);
			ImageView coin_bg_image = record_not_login.findViewById(R.id.coin_bg_image);
			ImageView coin_bg_front_image = record_not_login.findViewById(R.id.coin_bg_front_image);
			ImageView coin_front_text_image = record_not_login.findViewById(R.id.coin_front_text_image);

			// When the stored flag is true, the bar is drawn full and no timer is started, so the
			// counter is never touched.
			if (SP2Util.getBoolean("ARTICLE_RECOED_NOT_LOGIN", false)) {
				coin_bg_image.setImageResource(R.drawable.article_red_bg);
				coin_bg_front_image.setImageResource(R.drawable.article_red);
				coin_front_text_image.setImageResource(R.drawable.article_red);
				custom_progress.setProgress(100);
			} else {
				coin_bg_image.setImageResource(R.drawable.article_red_bg);
				coin_bg_front_image.setImageResource(R.drawable.article_red);
				coin_front_text_image.setImageResource(R.drawable.article_red);

				// The saved count resumes where the last run stopped, with progress capped at 100.
				// For example, 12 saved seconds gives 60, and any count of 20 or more gives 100.
				secondsCounter.set(SP2Util.getInt("ARTICLE_RECOED_NOT_LOGIN_PROMISE", 0));
				custom_progress.setProgress(Math.min(secondsCounter.get() * 5, 100));

				//开始计时
				timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
						.compose(RxSchedulers.io_main2())
						.subscribe(l -> onTimerTick(custom_progress, l), Throwable::printStackTrace);
			}
			record_not_login.setClickable(true);
			// The click handler is installed in both branches, so the link opens whether or not
			// the timer is running.
			record_not_login.setOnClickListener(record -> openClickUrl(activity, record));
		}
	}

	/**
	 * 每秒更新进度
	 */
	private void onTimerTick(CircleProgressBar custom_progress, Long aLong) throws Exception {
		// The log shows the count before this tick's increment.
		Logcat.log("ArticleRecordNotLoginManager", new Object[]{"initViewStateNotLogin: " + secondsCounter.get()});

		// The interval's first tick fires immediately, so a saved count of 28 reaches 30 on the
		// second tick and stops. A restored count already at 30 or above stops on the first tick.
		secondsCounter.getAndIncrement();
		custom_progress.setProgress(Math.min(secondsCounter.get() * 5, 100));

		//进度条填满后继续计时至30秒再停止
		if (secondsCounter.get() >= 30) {
			stopTimer();
		}
	}

	/**
	 * Reads a JSON string cached under preference key 207 and takes its click_url entry. If the
	 * cache or the entry is empty, the click does nothing. Otherwise the URL goes through
	 * NetWorkConfig.buildUidUrl and opens in a WebViewFragment.
	 */
	static void openClickUrl(Activity activity, View record) {
		//取出参数中的链接
		String cacheStr = PrefernceUtils.getString(207);
		String mClickUrl = "";
		if (!TextUtils.isEmpty(cacheStr)) {
			Map config = JsonUtils.toMap(cacheStr);
			mClickUrl = ObjectUtils.nullToEmpty(config.get("click_url"));
		}
		if (!TextUtils.isEmpty(mClickUrl)) {
			Bundle options = new Bundle();
			options.putString("url", NetWorkConfig.buildUidUrl(mClickUrl));
			MoreActivity.startFragmentActivity(activity, WebViewFragment.class, options);
		}
	}

	/**
	 * 停止计时,并记录30秒进度条状态
	 */
	public void stopTimer(){
		// The count is saved before disposing. A second call re-saves the same value and skips
		// dispose because the field is already null.
		SP2Util.putInt("ARTICLE_RECOED_NOT_LOGIN_PROMISE", secondsCounter.get());
		if (timerDisposable != null) {
			timerDisposable.dispose();
		}
		timerDisposable = null;
	}
}
