/*
 * Static helpers that ask Android's package manager and activity manager about this app or another
 * package: version code and name, whether a package is installed, whether a process is in the
 * foreground, and whether a service class is running. The version and install checks catch lookup
 * failures and return a fallback instead of throwing: -1, an empty string or false.
 */
package com.renrorio.app.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class ApplicationUtils {
	private static final String TAG = "[ApplicationUtils]";
	
	/**
	 * Only logs the device model and product, then returns false; neither value is compared
	 * against anything.
	 */
	public  static final boolean isAndroidEmulator() {
		Log.d(TAG, "model=" + Build.MODEL);
		Log.d(TAG, "product=" + Build.PRODUCT);
		return false;
	}
	/**
	 * Reads versionCode for this app's own package name, and keeps -1 when the package lookup
	 * throws NameNotFoundException.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * Returns this app's versionName, or the empty string when the package lookup fails.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	
	/**
	 * Matches on process name, not package, so a component running in a separately named process
	 * such as "com.renrorio.app:push" does not match packageName "com.renrorio.app". Returns true
	 * for the first process that matches by name and is also IMPORTANCE_FOREGROUND.
	 */
	public static boolean isTopActivity(Context mContext,String packageName) {
		ActivityManager am = (ActivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses.size() == 0) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检测包是否存在
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean checkAppExist(Context context, String packageName) {
		// getApplicationInfo throws NameNotFoundException for a package that is not installed; any
		// exception is turned into false.
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			return appInfo != null&& appInfo.packageName.equals(packageName);
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 检测服务是否在执行
	 * @param context
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		// getRunningServices(Integer.MAX_VALUE) sets no practical limit on the list. From Android
		// 8.0 onward it returns only the caller's own services. The fully qualified class name
		// must equal a service's component class name exactly, and the loop stops at the first
		// match.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (className.equals(serviceList.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
