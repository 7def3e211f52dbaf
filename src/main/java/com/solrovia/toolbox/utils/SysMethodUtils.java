package com.solrovia.toolbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * 系统方法的封装
 */
public final class SysMethodUtils {

	private SysMethodUtils() {
	}

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	@SuppressWarnings("deprecation")
	public static List<ActivityManager.RecentTaskInfo> getRecentTasks(Context context, int maxNum, int flags) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// A SecurityException gives null, so callers must handle null as well as a list.
			return am.getRecentTasks(maxNum, flags);
		} catch (SecurityException e) {
			return null;
		}
	}
}
