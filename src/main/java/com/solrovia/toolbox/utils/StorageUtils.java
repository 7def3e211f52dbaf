package com.solrovia.toolbox.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;

/**
 * 存储相关的工具方法
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	public static boolean externalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 外部存储下的子目录路径，sub 带不带开头的 "/" 都可以
	 */
	public static String getExternalStorageSubDirectory(String sub) {
		// File(parent, child) joins the parts, so a leading "/" in sub does not escape the storage
		// root.
		return new File(Environment.getExternalStorageDirectory(), sub).getAbsolutePath();
	}

	/**
	 * 应用的缓存大小（字节），取不到时为 0
	 */
	public static long getAppCacheSize(Context context, String pkg) {
		// StorageStatsManager exists only from API 26; earlier versions always report 0.
		if (Build.VERSION.SDK_INT < 26) {
			return 0;
		}
		try {
			StorageStatsManager ssm = (StorageStatsManager) context
					.getSystemService(Context.STORAGE_STATS_SERVICE);
			// Only the default internal volume and the current user are counted.
			StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg,
					Process.myUserHandle());
			return stats == null ? 0 : stats.getCacheBytes();
		} catch (PackageManager.NameNotFoundException e) {
			// An uninstalled package reports 0.
			return 0;
		} catch (Exception e) {
			// 没有 PACKAGE_USAGE_STATS 权限时不能查询其他应用
			return 0;
		}
	}

	/**
	 * 清理所有应用的缓存：需要系统签名的权限（CLEAR_APP_CACHE），普通应用做不到，这里不做任何事
	 */
	public static void clearAllCaches(Context context) {
	}
}
