package com.solrovia.toolbox.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 应用包相关的工具方法
 */
public final class PackageUtils {

	private PackageUtils() {
	}

	public static boolean isSystemApp(int appInfoFlags) {
		// This is true for preinstalled apps, including updated ones that still carry FLAG_SYSTEM.
		return (appInfoFlags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * 未安装的包按非系统应用处理
	 */
	public static boolean isSystemApp(Context context, String pkgName) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, 0);
			return isSystemApp(ai.flags);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void killPackage(ActivityManager am, String pkgName) {
		killPackage(am, pkgName, false);
	}

	/**
	 * 结束应用的后台进程；forceStop 时先试着强行停止（需要系统权限，普通应用会失败）
	 */
	public static void killPackage(ActivityManager am, String pkgName, boolean forceStop) {
		if (am == null || TextUtils.isEmpty(pkgName)) {
			return;
		}
		if (forceStop) {
			try {
				// forceStopPackage is hidden and called by reflection. Any failure is ignored, and
				// the background kill below still runs.
				Method method = ActivityManager.class.getMethod("forceStopPackage", String.class);
				method.invoke(am, pkgName);
			} catch (Throwable t) {
				// 没有 FORCE_STOP_PACKAGES 权限
			}
		}
		try {
			// This needs the KILL_BACKGROUND_PROCESSES permission; a SecurityException is only
			// logged.
			am.killBackgroundProcesses(pkgName);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前输入法的包名，取不到时为 null
	 */
	public static String getCurrentImePackage(Context context) {
		// The setting holds a flattened component name; unparsable text gives null.
		String ime = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		if (TextUtils.isEmpty(ime)) {
			return null;
		}
		ComponentName cn = ComponentName.unflattenFromString(ime);
		return cn == null ? null : cn.getPackageName();
	}
}
