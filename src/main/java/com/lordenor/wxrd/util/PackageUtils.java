/*
 * Wraps package-manager and activity-manager queries and intent launches for this app: opening a
 * store page for its own package, system settings screens, APK install intents, launching other
 * installed apps, and reading version, process and running-task details. The store flow goes
 * openAppMarket, then showMarketChooser, then startMarketActivity, with onMarketChosen in between
 * when more than one store matches; a chosen store also triggers a review_app request through
 * HttpManager. Many helpers read App.getAppContext() instead of a passed context, so App must be
 * initialised before they are called.
 */
package com.lordenor.wxrd.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.list.adapter.AppChooseAdapter;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.provider.BusProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageUtils {

	/*
	 * 应用市场详情页地址
	 */
	private static Uri toMarketUri(String packageName){
		// Any installed store that handles the market scheme can resolve this URI, which is what
		// the activity query in showMarketChooser depends on.
		return Uri.parse("market://details?id=" + packageName);
	}

	/**
	 * 市场列表选择评论
	 */
	public static void openAppMarket(final Context context) {
		RunUtils.runSafely(()->showMarketChooser(context));
	}

	/**
	 * Picks a path by how many activities can view this app's market URI: none shows the no-market
	 * toast, exactly one is launched without asking, and two or more are listed in a dialog.
	 */
	static void showMarketChooser(Context context) {
		if (context == null)
			return;
		final Intent intent = new Intent(Intent.ACTION_VIEW, toMarketUri(getPackageName2()));
		// The query uses the application context; the passed context is used only to build the
		// dialog and to start the chosen activity.
		List<ResolveInfo> activities = App.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The same copied list is given to the adapter and to the click handler, so a row index
		// from the dialog maps straight to the matching ResolveInfo.
		final ArrayList<ResolveInfo> appList = new ArrayList<ResolveInfo>();
		if (activities != null) {
			appList.addAll(activities);
		}
		if (activities.isEmpty()) {
			ToastUtils.showStringResToast(R.string.sorry_no_market);
		} else if (1 == activities.size()) {
			launchMarket(appList.get(0), context);
		} else {
			builder.setTitle(R.string.choice_market);
			// which is the clicked row position; onMarketChosen uses it as an index into appList.
			builder.setAdapter(new AppChooseAdapter(context, appList), (dialog,which)->PackageUtils.onMarketChosen(appList,context,dialog,which)).show();
		}
	}

	/**
	 * Dismisses the chooser, launches the chosen store, then sends the review_app request at once,
	 * whether or not the user goes on to review. Only a synchronous success with a positive score
	 * posts an InitUserDataEvent to reload user data and shows the score in a prompt.
	 */
	static void onMarketChosen(ArrayList appList, Context context, DialogInterface dialog, int which) {
		dialog.dismiss();
		launchMarket((ResolveInfo) appList.get(which), context);
		HttpManager.requestWithParams(null, "review_app",new HttpManager.ResponseParamsListener() {
			@Override
			public void onSuccess(final boolean sync, final int code, Map<String, String> map, final String msg) {
				if (sync) {
					// Whatever JsonUtils.toInt returns for a missing or odd score, only values
					// above zero count, so 0 or a negative value does nothing.
					int score = JsonUtils.toInt(map.get("score"));
					if (score > 0) {
						BusProvider.post(new InitUserDataEvent());
						ToastUtils.showColdPrompt(App.getStr(R.string.review_success, score));
					}
				}
			}
			@Override
			public void onFail(boolean sync, Exception e) {}
		});
	}

	private static void launchMarket(ResolveInfo resolveInfo, Context context) {
		RunUtils.runSafely(()->startMarketActivity(resolveInfo,context));
	}

	/**
	 * Naming the store's package and activity targets it directly, so Android does not show its
	 * own chooser again. NEW_TASK lets this work when the context is not an Activity.
	 */
	static void startMarketActivity(ResolveInfo resolveInfo, Context context) {
		ActivityInfo activityInfo = resolveInfo.activityInfo;
		ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cn);
		intent.setData(toMarketUri(getPackageName2()));
		context.startActivity(intent);
	}

	/**
	 * Opens the system settings home screen; if it cannot be started, the exception is printed and
	 * swallowed, so callers get no signal.
	 */
	public static void openSettings(Context context){
		if(context == null)
			return;
		Intent intent = new Intent (Settings.ACTION_SETTINGS);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The version name is a literal in code, unlike getVersionCode, which reads the installed
	 * package.
	 */
	public static String getVersionName() {
		return "1.2.7";
	}

	/**
	 * Returns the installed versionCode, or -1 when the package manager cannot find this app's own
	 * package.
	 */
	public static int getVersionCode() {
		int version = -1;
		try {
			Context context = App.getAppContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getPackageName2() {
		return App.getAppContext().getPackageName();
	}

	public static String getAppName() {
		return App.getAppContext().getString(R.string.app_name);
	}

	/**
	 * Looks only at the single most recent task; a SecurityException from the query or a null list
	 * gives false.
	 */
	public static boolean isAppInForeground() {
		List<ActivityManager.RunningTaskInfo> taskList = null;

		try {
			taskList = ((ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (taskList == null)
			return false;
		for (final ActivityManager.RunningTaskInfo task : taskList) {
			// Matching uses the task's base activity, so a task this app started counts as
			// foreground even when its top activity belongs to another app.
			if (task!=null &&!TextUtils.isEmpty(task.baseActivity.getPackageName()) && task.baseActivity.getPackageName().equals(PackageUtils.getPackageName2())) {
				return true;
			}
		}

		return false;

	}

	/**
	 * @return ApplicationInfo or null
	 */
	public static ApplicationInfo getApplicationInfo2() {
		ApplicationInfo ai = null;
		try {
			Context context = App.getAppContext();
			// GET_META_DATA fills the returned info's metaData bundle; on NameNotFoundException
			// the method returns null.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ai;
	}

	/**
	 * install APK
	 *
	 * @param context
	 * @param apk
	 */
	public static void installApk(Context context, File apk) {
		// Returns quietly for a null context or a missing file; apk itself is dereferenced here,
		// so it must not be null.
		if (context == null || !apk.exists())
			return;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setType("application/vnd.android.package-archive");

		// setData clears the type set just above, and setType clears data, so only the later
		// setDataAndType call leaves both the file URI and the package-archive type on the intent.
		intent.setData(Uri.fromFile(apk));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 设置安装的类型
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * launch the given package
	 *
	 * @param packageName
	 */
	public static void launchApp(String packageName) {
		// Starts another app's launcher activity by package name. Nothing happens when no launch
		// intent exists or when the lookup throws. NEW_TASK is needed because the application
		// context is not an Activity.
		Context context = App.getAppContext();
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();

			Intent it = null;
			try {
				it = packageManager.getLaunchIntentForPackage(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (it != null) {
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		}
	}

	/**
	 * 判断应用是否已经安装
	 *
	 * @param pkgName
	 * @return
	 */
	public static boolean isPackageInstalled(final String pkgName) {
		// GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept, so such a
		// package counts as installed. An empty name or a missing context gives false, and
		// NameNotFoundException means not installed.
		boolean installed = false;
		Context context = App.getAppContext();
		if (TextUtils.isEmpty(pkgName) || context == null) {
			return false;
		}
		try {
			ApplicationInfo info =context.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException ex) {

		}
		return installed;

	}

	/**
	 * Builds the same install intent as installApk for a path but does not start it, and returns
	 * null for an empty path. For a non-empty path, info must be non-null: a down event is sent
	 * unless info.from is -1, before any install has been started.
	 */
	public static Intent getInstallIntent(final SpreadApp info, String filePath) {
		Intent intent = null;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setType("application/vnd.android.package-archive");
			intent.setData(Uri.fromFile(file));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 设置安装的类型
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

			if (-1 != info.from) {
				ServerUtils.collectAdEvent(info.from, "down", 1, info.id);
			}
		}
		return intent;
	}


	/**
	 * depth 0 is the most recent task. For example, depth 1 asks for 2 tasks and reads index 1; if
	 * only 1 task comes back, the size check (1 <= 1) returns null.
	 */
	public static String getTopActivityPackage(int depth) {
		final ActivityManager am = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(depth + 1);
		if (runningTaskInfos == null || runningTaskInfos.isEmpty() || runningTaskInfos.size() <= depth)
			return null;
		ActivityManager.RunningTaskInfo baseActivity = runningTaskInfos.get(depth);
		if (baseActivity != null && baseActivity.baseActivity != null) {
			final ComponentName componentName = baseActivity.baseActivity;
			return componentName.getPackageName();
		} else {
			return null;
		}
	}

	/**
	 * Order matters: tracked activities are finished and the splash launch is requested before the
	 * process is killed, so the system brings SplashActivity up in a new process.
	 */
	public static void restartApp(){
		Context context = App.getAppContext();
		com.lordenor.wxrd.ActivityManager.getInstance().finishAll();
		Intent intent = new Intent(App.getAppContext(), SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Scans running app processes for pid; returns null when the list is null or no entry matches.
	 */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * The main process is named after the package, so a process declared with another name, or a
	 * failed lookup, gives false.
	 */
	public static boolean isMainProcess(final Context context){
		return context.getPackageName().equals(PackageUtils.getProcessName(context, android.os.Process.myPid()));
	}

	/**
	 * Opens this app's own details page in system settings, addressed by a package-scheme URI for
	 * its package name.
	 */
	public static void openAppDetailsSettings(Context context){
		Intent localIntent = new Intent();
		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri localUri = Uri.fromParts("package", PackageUtils.getPackageName2(), null);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setData(localUri);
		context.startActivity(localIntent);
	}

	/**
	 * Skips every package whose applicationInfo has FLAG_SYSTEM, and that includes updated system
	 * apps. The list is created before anything can throw, so it is never null; on an exception it
	 * holds the packages gathered so far.
	 */
	public static List<String> getNonSystemPackages(Context context){
		List<String> packagesName = null;
		try {
			packagesName = new ArrayList<>();
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				//过滤掉系统app
				if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) > 0) {
					continue;
				}
				packagesName.add(packageInfo.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packagesName;
	}


	/**
	 * Unlike launchApp, this uses the caller's context, adds no NEW_TASK flag and checks that the
	 * intent resolves. Otherwise it shows text as a toast, unless text is empty.
	 */
	public static void launchAppOrToast(Context context, String packageName, String text) {
		if (context != null) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if(intent != null && intent.resolveActivity(context.getPackageManager()) != null){
				context.startActivity(intent);
			}else if(!TextUtils.isEmpty(text)){
				ToastUtils.showToast(text);
			}
		}
	}



	/**
	 * Returns the simple class name of the most recent task's top activity; for example,
	 * com.example.ui.MainActivity is split on dots and gives MainActivity. It returns null when no
	 * task is reported.
	 */
	public static String getTopActivityName(Context context) {
		String topActivityName = null;
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			String[] strings = topActivity.getClassName().split("\\.");
			topActivityName = strings[strings.length - 1];
			System.out.println("topActivityName=" + topActivityName);
		}
		return topActivityName;
	}

}
