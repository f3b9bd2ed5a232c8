/*
 * Shows a bottom-sheet grid of share targets for an article, server item or other shared content,
 * and reports each completed share to the server. A caller can use fetchShareUrl, which asks the
 * server for a signature, builds the share URL and launches this activity through
 * createShareIntent with request code 2. onCreate sizes the window, calls initData to read the
 * extras and fill the grid with every ShareEnum entry not hidden, then fills the header with
 * either a course banner or a prompt text. onItemClick dispatches to the chosen platform, and
 * successful shares reach recordShare, which posts to the server according to shareInfo.type and
 * then finishes. resumeAction is shared state that defers recording a WeChat moments share until
 * the activity resumes.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.ArticleDetail;
import com.lordenor.wxrd.bean.SharePlatformControl;
import com.lordenor.wxrd.bean.ShareRecord;
import com.lordenor.wxrd.bean.ShareViewItem;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.event.FontSettingEvent;
import com.lordenor.wxrd.list.adapter.ShareAdapter;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.ShareEnum;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ShareUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class ShareActivity extends FragmentActivity {

	/**
	 * Extra key for an ArticleDetail that only drives the course banner in the header; the share
	 * data itself travels under the separate "share_info" key.
	 */
	public static final String EXTRA_SHARE_CONFIG = "SHARE_CONFIG";
	private static final String TAG = "ShareActivity";
	@ID(id = R.id.gv_share)
	GridView gridView;
	@ID(id = R.id.tv_title)
	TextView titleView;
	@ID(id = R.id.iv_course)
	ImageView courseImage;
	private ShareAdapter adapter;
	private TencentQQImpl qqShare;
	private WeixinImpl weixinShare;
	private boolean isCollected;
	/**
	 * 0 picks the first mode number of each platform pair used below (2/6, 1/8, 4/9, 5/10), and
	 * only 0 allows the deferred record through resumeAction.
	 */
	private int shareType;
	private int numColumns;
	private ShareInfo shareInfo;
	/**
	 * -1 when the extra is absent; loadHideItems ignores any value of 0 or below.
	 */
	private int hideArrayRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Full width, content height and bottom gravity make the window sit at the bottom like a
		// sheet.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		// The @ID fields have no other assignment in this class, so this must run before initData
		// or the header code touches them.
		ViewHelper.init(this);
		View cancelView = findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(v -> onCancelClick(v));

		// Must come before the header branch, which reads shareInfo.from; if initData finishes for
		// a missing share_info, onCreate still runs to the end with shareInfo null.
		initData();

		final ArticleDetail parcelableExtra = getIntent().getParcelableExtra(ShareActivity.EXTRA_SHARE_CONFIG);
		if (parcelableExtra != null && parcelableExtra.course_show == 1 && !TextUtils.isEmpty(parcelableExtra.course_image)) {
			titleView.setVisibility(View.GONE);
			courseImage.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displayDefault(courseImage, parcelableExtra.course_image);
			// Scales a 132-pixel height from a 720-wide design to the screen, e.g. sWidth 1080
			// gives 132 × 1080 / 720 = 198.
			float width = 132f * App.sWidth / 720f;
			ArticleThumbUtils.setFullScreenSize(courseImage, App.sWidth, width);
			courseImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCourseClick(parcelableExtra, v);
				}
			});
		} else {
			courseImage.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			ConfigExplainModel explainModel = ConfigExplainModel.get();
			if (explainModel != null && !TextUtils.isEmpty(explainModel.article_share_prompt)) {
				// A from value of 10 prefixes the prompt with a "collected successfully" note.
				if (shareInfo != null && shareInfo.from == 10) {
					titleView.setText("收藏成功," + explainModel.article_share_prompt);
				} else {
					titleView.setText(explainModel.article_share_prompt);
				}
			}
		}
	}

	private void onCancelClick(View v) {
		finish();
	}

	/**
	 * course_type 1 opens the course article in WebViewActivity and closes the sheet; any other
	 * type opens course_url only when it is non-empty and leaves the sheet open.
	 */
	private void onCourseClick(ArticleDetail parcelableExtra, View view) {
		if (parcelableExtra.course_type == 1) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("item", parcelableExtra.course_article);
			WebViewActivity.start(ShareActivity.this, bundle);
			finish();
		} else if (!TextUtils.isEmpty(parcelableExtra.course_url)) {
			WebViewFragment.openWebPage(ShareActivity.this, "", parcelableExtra.course_url);
		}
	}

	/**
	 * Does nothing without a non-empty uid and a non-null id, so no sheet appears; the id and uid
	 * are passed as the request parameters.
	 */
	public static void fetchShareUrl(final Activity activity, final ShareInfo share_info) {
		final String uid = App.getUid();
		if (!TextUtils.isEmpty(uid) && share_info.id != null) {
			RxHttp.call(activity, "article_geturl", new Action1() {
				@Override
				public void call(Object o) {
					onShareUrlResponse(activity, share_info, (HttpResponse) o);
				}
			}, new HttpAction() {
				@Override
				public void call(boolean istimeout, HttpException e) {
					onShareUrlError(istimeout, e);
				}
			}, share_info.id, uid);
		}
	}

	/**
	 * The response's itemValue is parsed as a JSON map and its "signature" is combined with the id
	 * into share_info.url; any exception during parsing or launch is printed and the sheet is not
	 * opened.
	 */
	static void onShareUrlResponse(Activity activity, ShareInfo share_info, HttpResponse response) {
		if (activity != null) {
			try {
				String signature = JsonUtils.toMap(response.itemValue).get("signature");
				share_info.url = NetWorkConfig.buildSearchUrl(share_info.id, signature);
				activity.startActivityForResult(createShareIntent(activity, share_info), 2);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures and timeouts are ignored, so the user sees no sheet and no message.
	 */
	private static void onShareUrlError(boolean istimeout, HttpException e) {
	}

	/**
	 * For a non-zero type the hide-list resource id is passed as an int extra, which initData
	 * reads back into hideArrayRes.
	 */
	public static Intent createShareIntent(Activity activity, ShareInfo share_info) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("share_info", share_info);
		// type不为0时隐藏部分分享选项
		if (share_info.type != 0) {
			intent.putExtra("hideArrayStr", R.array.hide_share_item);
		}
		return intent;
	}

	@Override
	public void onBackPressed() {
		// Exceptions from the default back handling are caught and printed instead of crashing.
		try {
			super.onBackPressed();
			this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so every path that closes the sheet, including the many finish
		// calls below, uses the slide animation.
		this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

	}

	private void initData() {

		Intent data = getIntent();
		// Returning here leaves shareInfo null, which makes onItemClick and recordShare do
		// nothing.
		if (data == null) {
			return;
		}
		// 分享的数据
		shareInfo = data.getParcelableExtra("share_info");
		if (shareInfo == null) {
			finish();
			return;
		}
		// These extras are optional; numcolumns defaults to 4 and also feeds the adapter.
		shareType = data.getIntExtra("share_type", 0);
		isCollected = data.getBooleanExtra("is_colleted", false);
		numColumns = data.getIntExtra("numcolumns", 4);
		hideArrayRes = data.getIntExtra("hideArrayStr", -1);

		qqShare = AuthorizeManager.get().getInstance(this, TencentQQImpl.class, "YOUR_QQ_APP_ID");
		weixinShare = AuthorizeManager.get().getInstance(this, WeixinImpl.class, "YOUR_WECHAT_APP_ID");

		ArrayList<ShareViewItem> shareItems = new ArrayList<ShareViewItem>();
		List<String> hideshareItems = new ArrayList<String>();
		// Hidden names from the resource array come first; for type 0 the platform switches are
		// added, and duplicates are harmless since only contains is used.
		hideshareItems.addAll(loadHideItems(hideArrayRes));
		//文章隐藏部分平台
		if (shareInfo.type == 0) {
			// A missing or unparsable stored config falls back to a freshly constructed
			// SharePlatformControl, whose field values then decide which of the four platforms
			// getHiddenPlatforms hides.
			SharePlatformControl hidePlatFacesConfig = JsonUtils.fromJson(PrefernceUtils.getString(86), SharePlatformControl.class);
			if (hidePlatFacesConfig == null) {
				hidePlatFacesConfig = new SharePlatformControl();
			}
			hideshareItems.addAll(getHiddenPlatforms(hidePlatFacesConfig));
		}

		// Items keep the enum declaration order; hiding compares display names from getName, while
		// the stored enum name is what onItemClick later passes to valueOf.
		for (ShareEnum column : ShareEnum.class.getEnumConstants()) {
			ShareViewItem item = new ShareViewItem();
			item.setEnumName(column.name());
			item.setIconRes(column.getIconRes());
			item.setShareItem(column.getName());
			if (!hideshareItems.contains(column.getName()))
				shareItems.add(item);
		}
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(adapter = new ShareAdapter(this, shareItems, numColumns));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShareActivity.this.onItemClick(parent, view, position, id);
			}
		});
	}

	final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (shareInfo != null) {
			// Round-trips through the enum constant name stored in initData, so the item and the
			// enum must stay in step.
			final ShareEnum se = ShareEnum.valueOf(adapter.getItem(position).getEnumName());
			switch (se) {
				case WEIXIN_CIRCLE:
					// The host is rewritten before checkUserShare and before shareToWeixin read
					// shareInfo.
					replaceShareHost(shareInfo);
					// The three preference ints have fallbacks 5, 10 and 5; the WeChat share
					// itself only starts once the callback supplies a UserInfo.
					ShareUtils.checkUserShare(PrefernceUtils.getInt(111, 5),
							PrefernceUtils.getInt(116, 10),
							PrefernceUtils.getInt(112, 5),
							shareInfo.id, 1, new Action1<UserInfo>() {
								@Override
								public void call(UserInfo info) {
									shareToWeixin(se, info);

								}
							});
					// With share_way 2 and shareType 0 the share is recorded when the user returns
					// to this screen, through onResume, rather than through the share callback.
					if (shareInfo.share_way == 2 && shareType == 0) {
						// 回到本界面时记录分享
						resumeAction = new Runnable() {
							@Override
							public void run() {
								onShareDone(se);
							}
						};
					}
					break;
				case WEIXIN:
					// The Runnable records the share on success; the Action0 starts a one-key
					// share to friends instead.
					weixinShare.share(this, shareType == 0 ? 2 : 6, shareInfo, new Runnable() {
						@Override
						public void run() {
							onAuthComplete(se);
						}
					}, new Action0() {
						@Override
						public void call() {
							onekeyShareFriend();
						}
					});
					break;
				case QZONE:
					// Only onComplete records the share; failures leave the sheet open and report
					// nothing.
					qqShare.setAuthListener(new AuthListener() {
						@Override
						public void onComplete(final Object value) {
							recordShare(se.name());
						}

						@Override
						public void onFail(boolean istimeout, Exception e) {
						}
					});
					if (shareType == 0)
						qqShare.share(this, 4, shareInfo, null, null);
					else
						qqShare.share(this, 9, shareInfo, null, null);
					break;
				case QQ:
					qqShare.setAuthListener(new AuthListener() {
						@Override
						public void onComplete(Object value) {
							recordShare(se.name());
						}

						@Override
						public void onFail(boolean istimeout, Exception e) {
						}
					});
					if (shareType == 0)
						qqShare.share(this, 5, shareInfo, null, null);
					else
						qqShare.share(this, 10, shareInfo, null, null);

					break;
				case SYSTEM:
					try {
						if (shareInfo != null) {
							// Body is the description, or the title when the description is empty,
							// then a space and the URL, e.g. an empty description, title "A" and
							// url "u" give "A u"; the sheet finishes whether or not the chooser
							// starts.
							Intent intent = createSendIntent(shareInfo.title, (TextUtils.isEmpty(shareInfo.description) ? shareInfo.title : shareInfo.description) + " " + shareInfo.url);

							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					break;
				case COPY:
					copyLink();
					finish();
					break;
				case REPORT:
					// Does not finish here; onReportResult closes the sheet once the server
					// answers.
					reportArticle();
					break;
				case FONT:
					BusProvider.post(new FontSettingEvent());
					finish();
					break;
			}
		}
	}

	/**
	 * 鉴权完成 记录分享
	 */
	final void onAuthComplete(ShareEnum se) {
		recordShare(se.name());
	}

	/**
	 * 微信一键分享到好友
	 */
	final void onekeyShareFriend() {
		weixinShare.shareOneKey(ShareActivity.this, 2, shareInfo, null);
	}

	/**
	 * 回到本界面时执行的回调
	 */
	public Runnable resumeAction;

	private void shareToWeixin(final ShareEnum se, final UserInfo userInfo) {
		// Mode 1 for shareType 0, otherwise 8; success both records the share and saves a local
		// ShareRecord with the UserInfo from checkUserShare.
		weixinShare.share(this, shareType == 0 ? 1 : 8, shareInfo, new Runnable() {
			@Override
			public void run() {
				saveShareRecord(se, userInfo);
			}
		}, new Action0() {
			@Override
			public void call() {
				onekeyShareCircle();
			}
		});
	}

	private void saveShareRecord(final ShareEnum se, final UserInfo userInfo) {
		// recordShare starts the server call first, so the ShareRecord is saved before the sheet
		// closes in that call's callback.
		recordShare(se.name());
		// 保存分享记录
		new ShareRecord(Long.valueOf(userInfo.uid), shareInfo.id, 1).save();
	}

	/**
	 * 微信一键分享到朋友圈
	 */
	final void onekeyShareCircle() {
		weixinShare.shareOneKey(ShareActivity.this, 1, shareInfo, null);
	}

	/**
	 * 分享完成 记录分享
	 */
	private void onShareDone(ShareEnum se) {
		recordShare(se.name());
		resumeAction = null;
	}


	/**
	 * Only from 4 is handled, and only when preference 191 is non-empty: every occurrence of the
	 * host in preference 63 (or its fallback) inside url and share_url is replaced, e.g. with 63 =
	 * "P" and 191 = "Q", "P/a" becomes "Q/a".
	 */
	private void replaceShareHost(ShareInfo shareInfo) {
		// 来源为4时用配置的地址替换分享链接中的域名
		if (shareInfo.from == 4) {
			if (!TextUtils.isEmpty(shareInfo.url)) {
				String prefre = PrefernceUtils.getString(191);
				if (!TextUtils.isEmpty(prefre)) {
					String formmat1 = PrefernceUtils.getStringOrDefault(63, "http://news.example");
					shareInfo.url = shareInfo.url.replace(formmat1, prefre);
				}
			}
			if (!TextUtils.isEmpty(shareInfo.share_url)) {
				String prefre = PrefernceUtils.getString(191);
				if (!TextUtils.isEmpty(prefre)) {
					String formmat1 = PrefernceUtils.getStringOrDefault(63, "http://news.example");
					shareInfo.share_url = shareInfo.share_url.replace(formmat1, prefre);
				}
			}
		}
	}


	/**
	 * 创建一个系统分享的Intent
	 */
	private Intent createSendIntent(String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setType("text/plain");
		return intent;
	}

	private ArrayList<String> loadHideItems(int arrayResId) {
		ArrayList<String> array = new ArrayList<String>();
		// Values of 0 or below, as well as any lookup failure, give an empty list.
		if (arrayResId > 0) {
			List<String> stringArray = null;
			try {
				stringArray = Arrays.asList(getResources().getStringArray(arrayResId));
			} catch (Exception e) {
			}

			if (stringArray != null && !stringArray.isEmpty())
				array.addAll(stringArray);
		}
		return array;
	}

	/**
	 * Each switch equal to 0 hides its platform; the returned display names match the getName
	 * comparison in initData.
	 */
	private ArrayList<String> getHiddenPlatforms(SharePlatformControl config) {
		ArrayList<String> array = new ArrayList<String>();
		if (config.qq_haoyou == 0) {
			array.add(ShareEnum.QQ.getName());
		}
		if (config.qq_kongjian == 0) {
			array.add(ShareEnum.QZONE.getName());
		}
		if (config.weixin_haoyou == 0) {
			array.add(ShareEnum.WEIXIN.getName());
		}
		if (config.weixin_pengyou == 0) {
			array.add(ShareEnum.WEIXIN_CIRCLE.getName());
		}
		return array;
	}

	/**
	 * 分享记录
	 */
	private void recordShare(final String channel) {
		// Marks ARTICLE_IS_SHARED before the server call whatever its outcome; types 0, 1 and 2
		// each finish from their callback, and any other type finishes at once.
		if (shareInfo != null) {
			SP2Util.putBoolean("ARTICLE_IS_SHARED", true);
			if (shareInfo.type == 0) {
				ArticleUtils.shareArticle(shareInfo.id, channel, shareInfo.from, new Runnable() {
					@Override
					public void run() {
						finishAfterArticleShare();
					}
				});
			} else if (1 == shareInfo.type) {
				ServerUtils.submitShareNumber(shareInfo.id, channel, new Runnable() {
					@Override
					public void run() {
						finishAfterServerShare();
					}
				});
			} else if (2 == shareInfo.type) {
				ServerUtils.submitShareMaterial(shareInfo.id, channel, new Runnable() {
					@Override
					public void run() {
						finishAfterOtherShare();
					}
				});
			} else {
				finish();
			}
		}
	}

	final void finishAfterArticleShare() {
		finish();
	}

	final void finishAfterServerShare() {
		finish();
	}

	final void finishAfterOtherShare() {
		finish();
	}

	private void reportArticle() {
		// The failure handler is null, so on a failed request the sheet stays open with no
		// message.
		RxHttp.callParams(this, "jubao", new Action1<Map<String, String>>() {
			@Override
			public void call(Map<String, String> map) {
				onReportResult(map);
			}
		}, null, (shareInfo != null ? shareInfo.id : ""));
	}

	private void onReportResult(Map map) {
		// A "name" field of 1 means the report was accepted; any other value shows the
		// already-reported prompt.
		int name = JsonUtils.toInt((String) map.get("name"));
		if (name == 1) {
			// 上报成功
			ToastUtils.showPrompt(App.getStr(R.string.report_suc));
		} else {
			// 已上报过
			ToastUtils.showPrompt(App.getStr(R.string.already_feed_back));
		}
		finish();
	}

	@SuppressWarnings("deprecation")
	private void copyLink() {
		// Uses the older text ClipboardManager; an empty or missing URL shows the copy error, and
		// the sheet closes in both cases.
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (shareInfo != null && !TextUtils.isEmpty(shareInfo.url)) {
			cmb.setText(shareInfo.url);
			ToastUtils.showPrompt(App.getStr(R.string.copy_suc));
		} else {
			ToastUtils.showPrompt(App.getStr(R.string.copy_error));
		}
		finish();
	}

	/*********************** detect touch outside start **********************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		try {
			// Only a down event outside the window closes the sheet; exceptions are logged and the
			// event is reported as not handled.
			if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
				finish();
				flag = true;
			} else {
				flag = super.onTouchEvent(event);
			}
		} catch (Exception e) {
			Loger.logToLogcatFiltered(e.getMessage());
		}
		return flag;
	}

	private boolean isTouchOutside(Activity activity, MotionEvent event) {
		// Coordinates are relative to this window, so a touch beyond it goes negative or past the
		// decor size; the slop keeps touches right at the edge inside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		final View decorView = activity.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}


	/*********************** detect touch outside end **********************/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ShareActivity.class.getName());
		Log.d(TAG, "onResume: 回来了");
		// Runs the deferred WeChat moments record on return from the share app.
		if (resumeAction != null) {
			resumeAction.run();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ShareActivity.class.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (qqShare != null) {
			// Forwards the result so the QQ implementation can deliver its result to the listener
			// set in onItemClick; the sheet then closes for any request code.
			qqShare.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

}
