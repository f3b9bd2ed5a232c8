/*
 * Application delegate, run through Tinker's DefaultApplicationLike, that sets up the process and
 * acts as a static hub for the rest of the app. onBaseContextAttached installs MultiDex and Tinker
 * first. onCreate then stores the application context in a static field, reads screen size and
 * cached user fields from preferences, and installs itself as the default uncaught exception
 * handler. On the main thread it configures Umeng analytics and push and the search SDK; upgrade
 * flags, preference housekeeping, the image loader and Bugly are deferred to a background
 * runnable. The static getters for user, channel, open ID, ad config and resources read the shared
 * context field, and several cache lazily loaded values in static fields.
 */
package com.lordenor.wxrd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import cn.callerio.news.helper.FontHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.NotificationColorUtils;
import cn.callerio.news.utils.SP2Util;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.ldfs.wxkd.R;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sdk.searchsdk.DKSearch;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.bean.ad.AdConfigNew;
import com.lordenor.wxrd.receive.UmengNotificationHandler;
import com.lordenor.wxrd.record.RecordManager;
import com.lordenor.wxrd.record.db.DbTable;
import com.lordenor.wxrd.record.model.OpenInfo;
import com.lordenor.wxrd.util.DeviceUtils;
import com.lordenor.wxrd.util.ExceptionUtils;
import com.lordenor.wxrd.util.ImageUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.SecurityHelper;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.woodys.core.BaseApp;
import com.woodys.core.control.logcat.LogLevel;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.preference.reader.AppConfigReader;
import com.woodys.core.control.util.IOUtils;
import com.woodys.core.control.util.UnitUtils;
import com.woodys.core.model.entity.DebugConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import rx.Observable;
import rx.functions.Action1;

/**
 * Receives lifecycle calls as an ApplicationLike rather than as the Application itself, so it
 * reaches the real Application through getApplication(). It also handles uncaught exceptions for
 * every thread once onCreate registers it.
 */
public class App  extends DefaultApplicationLike  implements Thread.UncaughtExceptionHandler{

	/**
	 * Filled lazily by getAppConfig; stays null if reading the config fails, and the read is then
	 * retried on the next call.
	 */
	private static DebugConfig mConfig;
	/**
	 * In-memory copy of the logged-in user; getUser fills it and clearUserInfo nulls it.
	 */
	private static UserInfo userInfo;
	/**
	 * Each is refilled from preferences by its getter whenever it is empty, so a null here only
	 * costs a preference read.
	 */
	private static String userId, invitedId, userName;
	/**
	 * Broadcast after push registration both on success and on failure, so receivers hear about
	 * the outcome either way.
	 */
	public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
	/**
	 * Assigned at the start of onCreate; every static resource helper below dereferences it and
	 * fails if called before that.
	 */
	static Context context = null;
	/**
	 * Per-launch identifier produced by initOpenId.
	 */
	private static String OPEN_ID;
	/**
	 * APP_ID and APP_KEY are handed to the vendor push registrar in initUmengPush.
	 */
	public static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";
	public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	public static final String PUSH_ALIA="abc";
	/**
	 * Screen size in pixels, captured once in onCreate; mBigImageWidth is derived lazily from
	 * sWidth.
	 */
	public static float sWidth, sHeight, mBigImageWidth;
	public static boolean forbidScreenshot=false;

	/**
	 * Restored from preferences in onCreate and overwritten by setDebugMode.
	 */
	private static boolean isDebugMode;//反馈中是否有调试选项处于开启状态

	/**
	 * Start time in whole seconds since the epoch; 0 means not yet set, and the use-time getters
	 * then start the clock themselves.
	 */
	private static long mStartTime;


	/**
	 * Fallback used by getChannel when no channel can be read from the installed package.
	 */
	private static final String DEFAULT_CHANNEL = "c1015";
	private static String mChannel;



	public static final String ZB_APP_KEY="YOUR_ZB_APP_KEY";

	/**
	 * Log tag for the Log.d calls in initData and getChannel.
	 */
	public static final String TAG = "PatchManager";


	/**
	 * 方形图的宽
	 *
	 * @return
	 */
	public static float getmBigImageWidth() {
		// 0 means not yet computed. With sWidth 1080 and a density where 60dp is 180px, the result
		// is 1080 - 180 = 900 and is cached for later calls.
		if (mBigImageWidth == 0.0F) {
			mBigImageWidth = sWidth - UnitUtils.dip2px(context, 60.0F);
		}
		return mBigImageWidth;
	}


	/**
	 * Constant false, so every isDebug branch below takes its release setting: no logcat output,
	 * Umeng and Bugly not in debug mode.
	 */
	public static boolean isDebug() {
		return false;
	}

	/**
	 * 设置调试模式的状态
	 */
	public static void setDebug(boolean debug) {
		// Writes into the shared DebugConfig, then switches toast debug output and record
		// collection to the same value.
		getAppConfig().debug = debug;
		ToastUtils.setDebugMode(debug);
		RecordManager.getInstance().setEnabled(debug);
	}

	/**
	 * 用于界面中是否有调试选项处于开启状态的判断
	 * @param isOpen 但凡有一项调试选项处于开启状态的标识
	 */
	public static void setDebugMode(boolean isOpen){
		// Unlike setDebug, this stores the flag in a static field rather than in the DebugConfig;
		// nothing here persists it.
		App.isDebugMode = isOpen;
		ToastUtils.setDebugMode(isOpen);
		RecordManager.getInstance().setEnabled(isOpen);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first: the init methods and static helpers called below all read this field.
		context = getApplication();
		BaseApp.init(getApplication());


		// Restores the saved debug-option flag, defaulting to false when nothing was saved.
		isDebugMode = PrefernceUtils.getBoolean(55, false);
		sWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = context.getResources().getDisplayMetrics().heightPixels;
		userId = PrefernceUtils.getString(2);
		userName = PrefernceUtils.getString(3);
		// From here on, an exception escaping any thread ends in uncaughtException below, which
		// kills the process.
		Thread.setDefaultUncaughtExceptionHandler(this);

		if (isDebug()) {
			Logcat.init("youth.logcat").setMethodCount(1).setLogLevel(LogLevel.FULL).apply();
			UmLog.LOG = true;
		} else {
			Logcat.init("youth.logcat").setMethodCount(0).setLogLevel(LogLevel.NONE).apply();

		}

        // The OpenInstall call is made only in the main process, so the app's other processes skip
        // it.
        if (PackageUtils.isMainProcess(getAppContext())) {
            OpenInstall.a(getAppContext());
            if (App.isDebug()) {
             }
        }


		// These three run synchronously on the main thread; everything in the runnable below runs
		// later on a background thread.
		initUmengCommen();
		initUmengPush();
		initDKSeach();
		// initData, the image loader and Bugly are initialized off the main thread, so image loads
		// requested right after startup can run before ImageLoader is configured.
		RunUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				OpenInstall.a(isDebug());
				// Beta flags and the allowed activity are set before Bugly.init so that the init
				// call sees them.
				Beta.autoInit = true;
				Beta.autoCheckUpgrade = true;

				// 设置可以显示升级弹窗的Activity
				Beta.canShowUpgradeActs.add(MainActivity.class);
				initData();

				initImageLoader(context);

				// Crash reports carry the resolved channel and a fixed version string.
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
				strategy.setAppChannel(getChannel());
				strategy.setAppVersion("1.2.7");
				Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", isDebug(), strategy);
			}
		} );



	}

	/**
	 * Any exception is caught and printed so a search SDK failure never aborts startup; if a user
	 * is logged in, their uid is passed on.
	 */
	public static void initDKSeach(){
		try{
			Logcat.tag("Application onCreat").print(" initDKSeach ",new Object[0]);
			DKSearch.init(context,"YOUR_DKSEARCH_APP_KEY");
			/**
			 * 已登录时向DKSearch传入用户uid
			 */
			UserInfo userinfo = getUser();
			if(userinfo != null) {
				DKSearch.setUesrId(context, userinfo.uid);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 初始化友盟统计
	 */
	private void initUmengCommen() {
		// getChannel never returns empty: it falls back to DEFAULT_CHANNEL.
		String channel=getChannel();
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setDebugMode(App.isDebug());
		UMConfigure.init(getAppContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
		MobclickAgent.openActivityDurationTrack(false);
		// A return to the app within 60 seconds counts as the same session.
		MobclickAgent.setSessionContinueMillis(60*1000);
		// Logs the channel as Umeng read it, which can be compared with the one passed to init
		// above.
		Logcat.log("initUmengCommen channel %s", UMUtils.getChannel(getAppContext()));
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public  void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback){
		// Passes straight through to the wrapped Application.
		getApplication().registerActivityLifecycleCallbacks(callback) ;
	}

	/**
	 * 初始化推送
	 */
	private void initUmengPush() {
		// Configures display rules for pushed notifications, the message and click handlers,
		// vendor channels, and finally registers the device.
		final PushAgent mPushAgent = PushAgent.getInstance(context);
		//关闭应用内消息的调试模式
		InAppMessageManager inAppMessageManager = InAppMessageManager.getInstance(context);
		inAppMessageManager.setInAppMsgDebugMode(false);
		mPushAgent.setPushCheck(false);
		//设置提示音
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.setNotificationPlaySound(2);
		mPushAgent.setNotificationPlaySound(0);
		//开启免打扰模式
		mPushAgent.setNoDisturbMode(23, 0, 5, 0);
		//设置通知的展示数量
		mPushAgent.setDisplayNotificationNumber(2);
		//设置应用在前台时是否显示通知
		mPushAgent.setNotificaitonOnForeground(true);
		mPushAgent.setNotificationPlayLights(2);
		mPushAgent.setNotificationPlayVibrate(2);
		// Handles two kinds of message: custom pass-through messages and the notification built
		// for normal pushes.
		mPushAgent.setMessageHandler(new UmengMessageHandler() {
			/**
			 * 处理透传消息
			 */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Posting defers the click tracking and log to a later turn of the current
				// thread's looper.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// Reports the custom message as clicked to Umeng.
						UTrack.getInstance(context).trackMsgClick(msg);
						Logcat.log("messageHandler dealWithCustomMessage msg.custom %s",msg.custom);
					}
				});
			}
			/**
			 * 自定义消息的样式
			 */
			@Override
			public Notification getNotification(Context context, UMessage uMessage) {
				int builder_id = uMessage.builder_id;
				Notification.Builder builder = new Notification.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);

				//标题颜色
				int color =  NotificationColorUtils.getTitleTextColor(context);
				// A title color of -1 selects type 1: the background is set to -1, an opaque white
				// color int, and the text keeps its layout colors. Any other value is applied to
				// both title and text.
				int colorType = color == -1?1:2;

				myNotificationView.setTextViewText(R.id.notification_title,uMessage.title);
				myNotificationView.setTextViewText(R.id.notification_text,uMessage.text);
				if(colorType==1){
					myNotificationView.setInt(R.id.massage_bg,"setBackgroundColor",-1);
				}else{
					myNotificationView.setTextColor(R.id.notification_title,color);
					myNotificationView.setTextColor(R.id.notification_text,color);
				}

				// The launcher icon is converted to a bitmap for the large icon; a null bitmap
				// just leaves that view unset.
				Drawable icon = context.getResources().getDrawable(R.drawable.ic_launcher);
				Bitmap iconBitmap = ImageUtils.drawableToBitmap(icon);

				if (iconBitmap != null) {
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, iconBitmap);
				}

				myNotificationView.setImageViewResource(R.id.notification_small_icon, R.drawable.ic_launcher);

				// Auto-cancel removes the notification once it is tapped.
				builder.setContent(myNotificationView).setSmallIcon(R.drawable.ic_launcher).setTicker(uMessage.ticker).setAutoCancel(true);

				return builder.getNotification();
			}
		});
		//设置通知点击
		mPushAgent.setNotificationClickHandler(new UmengNotificationHandler());
		// The single dummy value only triggers call once; the threads used are chosen by
		// RxSchedulers.io_main.
		Observable.just(0).compose(RxSchedulers.io_main()).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				// 注册厂商通道推送
				//小米推送
				MiPushRegistar.register(getAppContext(), APP_ID, APP_KEY);
				//华为推送
				HuaWeiRegister.register(getAppContext());
				//魅族推送
				MeizuRegister.register(getAppContext(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
			}
		});
		// Registration is asynchronous; the callbacks below run once the push service answers.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				// 注册成功会返回device token
				Logcat.log("device token: " + deviceToken,new Object[0]);
				context.sendBroadcast(new Intent(
						UPDATE_STATUS_ACTION));
				// The alias is refreshed only after a device token exists.
				UmengManager.getInstance().updateAlias();

			}

			@Override
			public void onFailure(String s, String s1) {
				Logcat.log("register failed: " + s + " " + s1,new Object[0]);
				context.sendBroadcast(new Intent(
						UPDATE_STATUS_ACTION));
			}
		});
	}

	/**
	 * Runs on the background thread started in onCreate.
	 */
	private void initData() {
		ExceptionUtils.setEnabled(getAppConfig().exception);
		int versionCode = PackageUtils.getVersionCode();
		Log.d(TAG, "initData: " + versionCode);

		// 对uuid的处理
		String uuid = PrefernceUtils.getString(59);
		// On first run a random UUID is stored with its dashes removed, leaving 32 hex characters.
		// The local uuid still holds the empty value read before, and that is what gets logged.
		if (TextUtils.isEmpty(uuid)) {
			PrefernceUtils.setString(59, UUID.randomUUID().toString().replaceAll("-", ""));
		}
		// 对版本的处理
		String appVersion = PrefernceUtils.getString(47);
		String versionName = PackageUtils.getVersionName();
		Loger.logDebug("uuid:" + uuid + " appVersion:" + appVersion + "进程名称："+ PackageUtils.isMainProcess(getAppContext()));
		// Keeps the stored version name equal to the running one.
		if (TextUtils.isEmpty(appVersion) || !appVersion.equals(versionName)) {
			PrefernceUtils.setString(47, versionName);
		}
		// 版本兼容性处理
		int oldVersionCode = PrefernceUtils.getInt(54);
		// Runs when the stored code differs from the current one: with a stored 10 and a current
		// 11, fonts are reset using 10 and then 11 is stored, so the reset happens once per
		// upgrade.
		if (oldVersionCode != versionCode) {
			FontHelper.resetFontSize(oldVersionCode);
			PrefernceUtils.setInt(54, versionCode);
		}
	}

	/**
	 * 初始化图片加载器
	 */
	public static void initImageLoader(Context context) {
		// MD5 names keep disk cache file names valid for any URL. LIFO loads the most recently
		// requested images first. Only one size per image is kept in memory, and thread priority
		// 10 is Thread.MAX_PRIORITY.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(10).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(PreferenceManager.cacheDir)).diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean isLogin() {
		// Goes through getUser, so the first call can read preferences or the encrypted token
		// file.
		return getUser() != null;
	}

	public static String getUid() {
		// Empty covers both null and a value cleared by clearUserInfo; either way the preference
		// is read again.
		if (TextUtils.isEmpty(userId)) {
			userId = PrefernceUtils.getString(2);
		}
		return userId;
	}

	public static String getInvitedId() {
		if (TextUtils.isEmpty(invitedId)) {
			invitedId = PrefernceUtils.getString(18);
		}
		return invitedId;
	}

	public static String getUserName() {
		if (TextUtils.isEmpty(userName)) {
			userName = PrefernceUtils.getString(3);
		}
		return userName;
	}

	public static String getChannel(){
		if (TextUtils.isEmpty(mChannel)){
			// Reads the channel written into the installed package by Walle and caches it for
			// later calls.
			mChannel = WalleChannelReader.getChannel(context);
		}
		if (TextUtils.isEmpty(mChannel)) {
			// With no channel in the package, "c1015" is used and cached.
			mChannel = DEFAULT_CHANNEL;
		}
		Log.d(TAG, "getChannel: " + mChannel);
		return mChannel;
	}

	public static UserInfo getUser() {
		// 判断空然后从几个地方获取数据
		if (userInfo != null) {
			return userInfo;
		}
		String gsonStr = PrefernceUtils.getString(102);
		if (!TextUtils.isEmpty(gsonStr)) {
			// If parsing fails, userInfo stays null and the method returns null below.
			userInfo = JsonUtils.fromJson(gsonStr, UserInfo.class);
		} else {
			// sp中没有数据时，从文件中读取加密的用户数据，解密后重新存储进sp和内存
			String token = (String) IOUtils.readObject("youth_token.dat");
			// No token file means no logged-in user; the cookie step below is skipped.
			if (TextUtils.isEmpty(token)) {
				return userInfo;
			}
			gsonStr = SecurityHelper.decrypt("YOUR_TOKEN_KEY", token);
			if (!TextUtils.isEmpty(gsonStr)) {
				userInfo = JsonUtils.fromJson(gsonStr, UserInfo.class);
				// Undecryptable or unparsable content returns null without writing anything back.
				if (userInfo == null) {
					return userInfo;
				}
				PrefernceUtils.setString(102, gsonStr);
				// Also saves the restored user through LoginHelper.
				LoginHelper.saveUserInfo(userInfo);
			}
		}
		// The user's cookie is copied into SP2Util under "c_value" on each load from preference or
		// file.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.user_cookie)) {
			SP2Util.putString("c_value", userInfo.user_cookie);
		}
		return userInfo;
	}

	public static void userAction(Action1<UserInfo> action) {
		// Default fallback when no user exists: a non-cancelable dialog whose OK button starts
		// LoginHelper.startWechatLogin.
		userAction(action, new Runnable() {
			@Override
			public void run() {
				final Activity activity = ActivityManager.getInstance().getCurrentActivity();
				// With no current activity the fallback does nothing and the action is dropped.
				if (activity == null) {
					return;
				}
				new AlertDialog.Builder(activity).setMessage(R.string.user_error_info).setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								LoginHelper.startWechatLogin(activity);
							}
						}).show();
			}
		});
	}

	public static void userAction(Action1<UserInfo> action, Runnable runnable) {
		UserInfo user = getUser();
		// Runs the action with the user, or else the fallback runnable; a null runnable means
		// nothing happens.
		if (user != null) {
			action.call(user);
		} else {
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	// 获取设备id
	public static String getDid() {
		String did = PrefernceUtils.getString(21);
		// A stored device id wins; otherwise one is taken from DeviceUtils on each call, and
		// nothing here stores it.
		return TextUtils.isEmpty(did) ? DeviceUtils.getDeviceUniqueId() : did;
	}

	/**
	 * 清除用户信息
	 */
	public static void clearUserInfo() {
		// Clears memory, the preference JSON and the token file, so the next getUser finds nothing
		// on any path and returns null.
		userId = null;
		invitedId = null;
		userInfo = null;
		PrefernceUtils.setString(102, null);
		IOUtils.delete("youth_token.dat");
	}

	public static Context getAppContext() {
		// Null until onCreate has run.
		return context;
	}

	public static ContentResolver getAppResolver() {
		return context.getContentResolver();
	}

	public static int getInteger(@IntegerRes int res) {
		return context.getResources().getInteger(res);
	}

	public static Resources getAppResource() {
		return context.getResources();
	}

	public static String getStr(int res, Object... args) {
		// Formats the string resource with args, as Context.getString does.
		return context.getString(res, args);
	}

	public static int getResourcesColor(int res) {
		return context.getResources().getColor(res);
	}

	public static Drawable getDrawable(int res) {
		return context.getResources().getDrawable(res);
	}

	public static ColorStateList getAppColorStateList(@DrawableRes int res) {
		return context.getResources().getColorStateList(res);
	}

	public static int[] getIntegerArray(int res) {
		return context.getResources().getIntArray(res);
	}

	public static String[] getStringArray(int res) {
		return context.getResources().getStringArray(res);
	}

	public static float getDimension(int res) {
		return getAppResource().getDimension(res);
	}

	public static int[] getIntArray(int res) {
		return context.getResources().getIntArray(res);
	}

	public static int dip2px(float dipValue) {
		// The cast truncates: 10.5dp at density 1.5 gives 15.75, returned as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * 返回广告配置项的数据
	 */
	public static AdConfigNew getAdConfig() {
		// Parses the stored JSON on every call with no caching; returns null when nothing is
		// stored.
		String adStr = PrefernceUtils.getString(50);
		Loger.logError(null, "广告配置项数据:"+adStr);
		if (!TextUtils.isEmpty(adStr)) {
			return JsonUtils.fromJson(adStr, AdConfigNew.class);
		}
		return null;
	}

	/**
	 * 返回OPEN_ID
	 *
	 * @param isNew true 每次都重新生成
	 * @return
	 */
	public static String initOpenId(boolean isNew) {
		// A new id is made when isNew is true or none exists yet. Only isNew also records an
		// OpenInfo and saves the launch time, so getOpenId can create an id without recording a
		// launch.
		if (isNew || android.text.TextUtils.isEmpty(OPEN_ID)) {
			try {
				OPEN_ID = UUID.randomUUID().toString();
				if (isNew) {
					// 保存打开的记录
					long now = System.currentTimeMillis();
					// The launch time saved by the previous isNew call is recorded next to the new
					// launch time.
					long stop = PrefernceUtils.getLong(49);
					RecordManager.getInstance().saveRecord(context, DbTable.OPEN_INFO, new OpenInfo(OPEN_ID, now, stop));

					// 保存启动时间
					PrefernceUtils.setLong(49, now);
					Loger.logError("应用启动");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return OPEN_ID;
	}

	public static String getOpenId() {
		// Reuses the current id, creating one without recording a launch if none exists.
		return initOpenId(false);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The stack trace is printed into a string so it can go through the app's logger.
		final StringWriter buffer = new StringWriter();
		final PrintWriter out = new PrintWriter(buffer);
		e.printStackTrace(out);
		Loger.logDebug(buffer.toString());

		// Lets Umeng save its pending data before the process is killed.
		MobclickAgent.onKillProcess(getAppContext());
		// 关闭所有activity并结束进程
		ActivityManager.getInstance().finishAll();
		// The exception is not passed on to any other handler; the process ends here.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static Resources getAppResources() {
		return getAppContext().getResources();
	}

	public static DebugConfig getAppConfig() {
		// A failed read is printed and leaves mConfig null, so callers can receive null.
		if (mConfig == null) {
			try {
				mConfig = new AppConfigReader().read(getAppContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mConfig;
	}

	/**
	 * 记录进入的时间
	 */
	public static void setStartTime() {
		// Whole seconds; the use-time getters measure from this value.
		mStartTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * 获取使用时间
	 *
	 * @return
	 */
	public static long getUseTime() {
		// With no start set, the clock starts now and the first call returns 0.
		if (0 == mStartTime) {
			mStartTime = System.currentTimeMillis() / 1000;
		}
		// Example: start 1000 s, now 1090 s gives 90 seconds of use.
		long t = System.currentTimeMillis() / 1000 - mStartTime;
		return t;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Forwards the system's memory pressure signals to Glide's caches.
		Glide.get(context).onLowMemory();
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(context).onTrimMemory(level);
	}

	/**
	 * 获取使用时间
	 *
	 * @return
	 */
	public static long getUseTimeMillis() {
		if (0 == mStartTime) {
			mStartTime = System.currentTimeMillis() / 1000;
		}
		// The start has only second resolution: a start set at 1000999 ms is stored as 1000 s, so
		// at 1001500 ms this returns 1001500 - 1000000 = 1500 ms.
		long t = System.currentTimeMillis() - mStartTime * 1000;
		return t;
	}

	public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		// Tinker constructs this delegate and passes its load results straight to the superclass.
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed before Tinker, and both run before onCreate, so classes from
		// secondary dex files and patches can load during startup.
		MultiDex.install(base);

		//安装tinker
		Beta.installTinker(this);
	}

}
