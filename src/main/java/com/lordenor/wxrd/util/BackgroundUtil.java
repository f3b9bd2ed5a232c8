/*
 * Returns true only if a running process from ProcessManager has the given package name and is
 * marked foreground. It returns false when no process matches.
 */
package com.lordenor.wxrd.util;

import android.content.Context;

import com.lordenor.wxrd.util.processutil.ProcessManager;
import com.lordenor.wxrd.util.processutil.models.AndroidAppProcess;

import java.util.List;

public class BackgroundUtil {

	public static boolean isForeground(Context context, String packageName) {
		List<AndroidAppProcess> processInfos = ProcessManager.getRunningAppProcesses(context);
		for (AndroidAppProcess processInfo : processInfos) {
			if (processInfo.getPackageName().equals(packageName)) {
				if (processInfo.foreground)
					return true;
			}
		}
		return false;
	}
}
