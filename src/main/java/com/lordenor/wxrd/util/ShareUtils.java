/*
 * Provides share helpers: checking whether a package is installed, opening a market page, decoding
 * cached images, posting a notification for a saved image, enforcing daily share limits, and
 * launching send intents at fixed activities of another package. The limit check is a chain of
 * callbacks. checkUserShare obtains the current user, and queryShareRecords loads that user's
 * records for today and the given channel. checkShareLimit tests the overall count,
 * checkPersonShareLimit counts today's shares of one article, and checkArticleShareLimit tests
 * that count and the interval since the newest record before calling the caller's action; a failed
 * test shows a toast instead. The image-share methods build an Observable of file Uris from
 * thumbnail URLs or a bundled drawable, collect it into a list, then pass the list to the intent
 * builders.
 */
package com.lordenor.wxrd.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.utils.ListUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.ShareRecord;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.share.ShareInfo;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 分享工具类
 */
public class ShareUtils {

	// 保存图片通知标识
	private static final int SHARE_NOTIFICATION_ID = 789;
	public static String appPackageName="com.lordenor.jyapp";



	/**
	 * The argument is a package name. The result is true only when PackageManager returns info for
	 * it; any exception, such as the package not being found, yields false after the stack trace
	 * is printed.
	 */
	public static boolean isAppInstalled(String uri) {
		PackageManager pm = App.getAppContext().getPackageManager();
		boolean installed = false;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(uri,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				installed = true;
			} else {
				installed = false;
			}
		} catch (Exception e) {
			installed = false;
			e.printStackTrace();
		}
		return installed;
	}

	public static void openMarketDetails(String id) {
		Uri uri = Uri.parse("market://details?id=" + id);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed because this starts from the application context. When no app
		// handles market: URIs, the failure is only logged.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			App.getAppContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logcat.e(e, "");
		}
	}

	/**
	 * 从已经缓存的图片生成bitmap
	 */
	public static Bitmap loadCachedBitmap(String key) {

		Bitmap tempBitmap = null;
		// Returns null when no cache file exists for key, or when BitmapFactory cannot decode the
		// file.
		File f = NetWorkConfig.getCacheFile(key);
		if (f.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so a 1000x1000 image
			// takes about 2 MB instead of 4 MB.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			tempBitmap = BitmapFactory.decodeFile(f.toString(), options);
		}
		return tempBitmap;
	}

	/**
	 * Encodes as lossless PNG, where the quality value 100 has no effect. The bitmap must be
	 * non-null, and when isclear is true it is recycled after compressing, so the caller must not
	 * draw it again.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean isclear) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (isclear) {
			bitmap.recycle();
		}
		byte[] bb = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bb;
	}

	/**
	 * 保存图片成功后发出通知
	 */
	@SuppressLint("NewApi")
	public static void showSavedImageNotification(Context context, File file) {
		try {
			// Null arguments or a file that no longer exists end the method quietly, with no
			// notification.
			if (context == null || file == null) {
				return;
			}
			if (!file.exists()) {
				return;
			}
			// Notification.Builder needs API 11, so on older devices nothing is shown.
			if (Build.VERSION.SDK_INT >= 11) {
				Resources r = context.getResources();
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Tapping the notification opens the file in an image viewer; the type is always
				// declared as PNG.
				i.setDataAndType(Uri.fromFile(file), "image/png");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Notification.Builder builder = new Notification.Builder(context);
				builder.setContentTitle(r.getString(R.string.notify_info))
						.setContentText(r.getString(R.string.save_image_success))
						.setContentIntent(PendingIntent.getActivity(context, 0, i, 0))
						.setLargeIcon(BitmapFactory.decodeFile(file.getAbsolutePath()))
						.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
						.setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消
				Notification n = builder.getNotification();

				n.flags &= ~Notification.FLAG_NO_CLEAR;// 允许用户清除此通知
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Because the ID is fixed at 789, each new saved-image notification replaces the
				// previous one instead of stacking.
				notificationManager.notify(SHARE_NOTIFICATION_ID, n);
			}

		} catch (Exception e) {
			// 不抛异常错误信息
			e.printStackTrace();
		}

	}

	/**
	 * 检查用户分享次数,并提示
	 */
	public static void checkUserShare(final int other_times, final int persion_times, final int hour_times,
			final String id, final int name, final Action1<UserInfo> run) {
		// Nothing is checked until App.userAction delivers the UserInfo, and run is only invoked
		// from inside the callback chain that starts here.
		App.userAction(new Action1<UserInfo>() {

			@Override
			public void call(UserInfo info) {
				queryShareRecords(persion_times, other_times, id, name, hour_times, run, info);
			}

		}, null);
	}

	/**
	 * 查找时间段内的分享记录
	 */
	private static void queryShareRecords(final int persion_times, final int other_times,
			final String id, final int name, final int hour_times, final Action1<UserInfo> run, final UserInfo info) {
		// Selects this user's records for channel name whose ut falls in [day start, day end),
		// newest first, so list.get(0) later is today's latest share. The time bounds are passed
		// as strings.
		DbHelper.queryList(new ShareRecord(),
				"uid=? and name=? and ut>=? and ut<?",
				new String[]{info.uid, String.valueOf(name), DateUtils.getDayStartTime() + "",
						DateUtils.getDayEndTime() + ""}, "ut DESC",
				new Action1<ArrayList<ShareRecord>>() {

					@Override
					public void call(ArrayList<ShareRecord> list) {
						checkShareLimit(other_times, info, name, id, persion_times,
								hour_times, run, list);
					}

				});
	}

	static void checkShareLimit(int other_times, UserInfo info, int name,
								String id, int persion_times, int hour_times,
								Action1<UserInfo> run, ArrayList<ShareRecord> list) {
		int count = 0;

		// A null result counts as zero shares today.
		if (list != null) {
			count = list.size();
		}

		// A limit of 0 means unlimited. A positive limit allows the share only while today's count
		// is below it; for example, other_times=5 with 5 records blocks. A negative limit matches
		// neither test and always blocks.
		if (other_times == 0 || (other_times > 0 && count < other_times)) {// 小于
			checkPersonShareLimit(persion_times, info, name, id, list,
					count, hour_times, run);
		} else {
			// Server-configured wording takes priority; the string resource is used only when it
			// is empty.
			String tip = ConfigExplainModel.get().share_the_number_of_times;
			ToastUtils.showToast(TextUtils.isEmpty(tip) ? App.getStr(R.string.beyond_prompt) : tip);
		}

	}

	private static void checkPersonShareLimit(final int persion_times, final UserInfo info,
											  final int name, final String id, final ArrayList<ShareRecord> list, final int count, final int hour_times,
											  final Action1<UserInfo> run) {
		// Counts today's rows in the share-times table for this user, channel and article id. The
		// count arrives as aCount, while the earlier list and count are passed through unchanged.
		DbHelper.countAsync(MyTable.CONTENT_URI_SHARE_TIMES,
				"uid=? and name=? and ut>=? and ut<? and articleId=?", new String[]{
						info.uid, String.valueOf(name), DateUtils.getDayStartTime() + "",
						DateUtils.getDayEndTime() + "", id}, new Action1<Integer>() {

					@Override
					public void call(Integer aCount) {
						checkArticleShareLimit(persion_times, count, list, hour_times,
								run, info, aCount);
					}

				});
	}

	private static void checkArticleShareLimit(final int persion_times, final int count,
											   final ArrayList<ShareRecord> list, final int hour_times, final Action1<UserInfo> run, final UserInfo info, Integer aCount) {
		// Uses the same rule as the overall limit: 0 is unlimited, and a positive value must
		// exceed today's count for this article.
		if (persion_times == 0 || (persion_times > 0 && aCount < persion_times)) {
			long lastTime = 0;
			// The list is newest first. With no records, lastTime stays 0, so the interval test
			// passes for any positive hour_times.
			if (count > 0) {
				lastTime = list.get(0).ut;
			}
			// hour_times is in seconds. For example, 3600 requires 3,600,000 ms since the last
			// share, so a share 30 minutes (1,800,000 ms) ago shows the interval toast.
			if (hour_times == 0
					|| (hour_times > 0 && System.currentTimeMillis() - lastTime >= hour_times * 1000)) {
				// A null run means passing all checks has no effect.
				if (run != null) {
					run.call(info);
				}
			} else {
				String tip = ConfigExplainModel.get().share_the_number_of_interval;
				ToastUtils.showToast(TextUtils.isEmpty(tip) ? App.getStr(R.string.share_times) : tip);
			}
		} else {
			String tip = ConfigExplainModel.get().share_the_number_of_article_times;
			ToastUtils.showToast(TextUtils.isEmpty(tip) ? App.getStr(R.string.article_share_num) : tip);
		}
	}

	/**
	 * 分享多图到微信朋友圈
	 */
	public static void shareImagesToTimeline(Context context, String text, ArrayList<Uri> uris) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Targets an explicit activity in another package. If it is absent, the
		// ActivityNotFoundException is caught and logged and nothing else happens.
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setType("image/*");
		// The caption travels in the "Kdescription" extra rather than EXTRA_TEXT.
		if (!TextUtils.isEmpty(text))
			intent.putExtra("Kdescription", text);
		// Both branches send the whole ArrayList as EXTRA_STREAM under SEND_MULTIPLE, whatever the
		// list size.
		if (uris != null && uris.size() != 0) {
			if (uris.size() == 1) {
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putExtra(Intent.EXTRA_STREAM, uris);
			} else {
				intent.setAction("android.intent.action.SEND_MULTIPLE");
				intent.putExtra(Intent.EXTRA_STREAM, uris);
			}
		} else {
			// With no images, the intent uses plain SEND, and the "Ksnsupload_empty_img" extra set
			// to true replaces the stream.
			intent.setAction("android.intent.action.SEND");
			intent.putExtra("Ksnsupload_empty_img", true);

		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logcat.e(e, "");
		}
	}

	/**
	 * 分享文本到微信好友
	 */
	public static void shareText(Context context, String text) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.SEND");
		intent.setType("text/*");
		// Empty or null text leaves EXTRA_TEXT unset; the activity is still started.
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logcat.e(e, "");
		}

	}

	/**
	 * 分享多图片到微信好友
	 */
	public static void shareImages(Context context, ArrayList<Uri> uris) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		intent.setComponent(comp);
		intent.setType("image/*");
		// One Uri is sent as a single stream value with SEND, and several are sent as an ArrayList
		// with SEND_MULTIPLE, matching what each action carries. A null or empty list only logs
		// and starts nothing.
		if (uris != null && uris.size() != 0) {
			if (uris.size() == 1) {
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
			} else {
				intent.setAction("android.intent.action.SEND_MULTIPLE");
				intent.putExtra(Intent.EXTRA_STREAM, uris);
			}
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logcat.e(e, "");
			}
		} else {
			Logcat.d("分享图片不能为 空", new Object[0]);
		}
	}

	public static void shareMultiImageToTimeline(Context context, ShareInfo shareInfo) {
		// A null list makes the thumbnails come from shareInfo.
		shareMultiImageToTimelineWithList(context, shareInfo, null);
	}

	/**
	 * 分享多图到微信朋友圈
	 */
	public static void shareMultiImageToTimelineWithList(final Context context, ShareInfo shareInfo,
			List<String> mulitImages) {
		Observable<Uri> obs;
		List<String> temp = new ArrayList<String>();
		List<String> thumbs = new ArrayList<String>();
		// Source priority is the explicit list, then shareInfo.thumbs, then the single
		// shareInfo.thumb. If none is set, thumbs stays empty and the bundled-drawable branch
		// below runs.
		if (mulitImages != null && mulitImages.size() > 0) {
			thumbs = mulitImages;
		} else if (shareInfo.thumbs != null && shareInfo.thumbs.size() > 0) {
			thumbs = shareInfo.thumbs;
		} else {
			if (!TextUtils.isEmpty(shareInfo.thumb)) {
				temp.add(0, shareInfo.thumb);
			}
			thumbs = temp;
		}
		if (!ListUtils.isEmpty(thumbs)) {
			// Empty URLs are dropped, each remaining URL is loaded into a File by
			// FileUtils.loadImage, and each File becomes a file Uri.
			obs = Observable.from(thumbs).filter(new Func1<String, Boolean>() {

				@Override
				public Boolean call(String t) {
					return !TextUtils.isEmpty(t);
				}

			})
					.flatMap(new Func1<String, Observable<File>>() {

						@Override
						public Observable<File> call(String t) {
							return FileUtils.loadImage(t, false, R.string.load_img);
						}

					})
					.map(new Func1<File, Uri>() {
						@Override
						public Uri call(File t) {
							return Uri.fromFile(t);
						}
					});

		} else {

			Bitmap bitmap;
			final File file;
			// Type 0 and type 4 choose their own drawables, and any other type uses the general
			// default. Each is written to a fixed file named from the string's hashCode, so
			// repeated calls overwrite the same file.
			if (shareInfo.type == 0) {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.default_share_article_icon);
				file = new File(FileUtils.getImageCacheDir(), "SHARE_ARTICLE".hashCode() + ".png");
			} else if (4 == shareInfo.type) {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.default_share_invate_icon);
				file = new File(FileUtils.getImageCacheDir(), "SHARE_INVATE".hashCode() + ".png");
			} else {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.share_image_defalut);
				file = new File(FileUtils.getImageCacheDir(), "SHARE_DEFAULT".hashCode() + ".png");
			}
			ImageUtils.saveBitmap(bitmap, file, null);
			// Emits exactly one Uri and completes, so toList later yields a one-element list.
			obs = Observable.create(new Observable.OnSubscribe<Uri>() {

						@Override
						public void call(Subscriber<? super Uri> t2) {
							t2.onNext(Uri.fromFile(file));
							t2.onCompleted();
						}

					});
		}

		StringBuilder builder = new StringBuilder();

		// The caption is the title (or the invite_des resource when the title is empty), a
		// newline, then share_url, falling back to url or nothing. For example, title "A", empty
		// share_url and url "u" give "A\nu".
		builder.append(TextUtils.isEmpty(shareInfo.title) ? App.getStr(R.string.invite_des) : shareInfo.title);
		builder.append("\n");
		String shareUrl = TextUtils.isEmpty(shareInfo.share_url) ? shareInfo.url : shareInfo.share_url;
		builder.append(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
		final StringBuilder textBuilder = builder;
		// toList waits for every image to finish before sharing. If any load fails, the error
		// handler logs it and nothing is shared.
		obs.toList().subscribe(new Action1<List<Uri>>() {

			@Override
			public void call(List<Uri> uris) {
				shareImagesToTimeline(context, textBuilder.toString(), (ArrayList<Uri>) uris);
			}

		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable t) {
				Logcat.e(t, "shareMulitImageToTimeline");
			}
		});
	}

	public static void shareImgUIImages(Context context, ShareInfo shareInfo) {
		shareImgUIImagesWithList(context, shareInfo, null);
	}

	/**
	 * 分享图片到微信好友
	 */
	public static void shareImgUIImagesWithList(final Context context, ShareInfo shareInfo,
			List<String> mulitImages) {
		Observable<Uri> obs;

		List<String> thumbs = new ArrayList<String>();
		// Unlike the timeline variant, this one copies shareInfo.thumbs and then appends thumb, so
		// both are shared when both are set. Copying keeps shareInfo's own list unchanged.
		if (mulitImages != null && mulitImages.size() > 0) {
			thumbs = mulitImages;
		} else {
			if (shareInfo.thumbs != null && shareInfo.thumbs.size() > 0) {
				thumbs = new ArrayList<String>(shareInfo.thumbs);
			}
			if (!TextUtils.isEmpty(shareInfo.thumb)) {
				thumbs.add(shareInfo.thumb);
			}
		}
		if (!ListUtils.isEmpty(thumbs)) {
			obs = Observable.from(thumbs).filter(new Func1<String, Boolean>() {

				@Override
				public Boolean call(String t) {
					return !TextUtils.isEmpty(t);
				}

			})
					.flatMap(new Func1<String, Observable<File>>() {

						@Override
						public Observable<File> call(String t) {
							return FileUtils.loadImage(t, false, R.string.load_img);
						}

					})
					.map(new Func1<File, Uri>() {
						@Override
						public Uri call(File t) {
							return Uri.fromFile(t);
						}
					});

		} else {

			Bitmap bitmap;
			final File file;
			if (shareInfo.type == 0) {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.default_share_article_icon);
				// The default files here come from NetWorkConfig.getCacheFile, not from the
				// image-cache directory that the timeline variant uses.
				file = NetWorkConfig.getCacheFile("SHARE_ARTICLE");
			} else if (4 == shareInfo.type) {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.default_share_invate_icon);
				file = NetWorkConfig.getCacheFile("SHARE_INVATE");
			} else {
				bitmap = BitmapFactory.decodeResource(App.getAppResource(), R.drawable.share_image_defalut);
				file = NetWorkConfig.getCacheFile("SHARE_DEFAULT");
			}
			ImageUtils.saveBitmap(bitmap, file, null);
			obs = Observable.create(new Observable.OnSubscribe<Uri>() {

						@Override
						public void call(Subscriber<? super Uri> t2) {
							t2.onNext(Uri.fromFile(file));
							t2.onCompleted();
						}

					});
		}

		// The collected list goes to shareImages, which sends a single Uri with SEND and several
		// with SEND_MULTIPLE.
		obs.toList().subscribe(new Action1<List<Uri>>() {

			@Override
			public void call(List<Uri> uris) {
				shareImages(context, (ArrayList<Uri>) uris);
			}

		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable t) {
				Logcat.e(t, "shareImgUIImg");
			}
		});
	}

	/**
	 * 分享文本内容到微信好友
	 */
	public static void shareTextContent(Context context, ShareInfo shareInfo) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.SEND");
		intent.setType("text/*");
		StringBuilder builder = new StringBuilder();
		// The description is preferred, and the title is used only when the description is empty.
		builder.append(TextUtils.isEmpty(shareInfo.description) ? shareInfo.title : shareInfo.description);
		builder.append("\n");
		String shareUrl = TextUtils.isEmpty(shareInfo.share_url) ? shareInfo.url : shareInfo.share_url;
		builder.append(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
		String text = builder.toString();
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logcat.e(e, "");
		}

	}
}
