package com.solrovia.mobo.sdk.util.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class ApplicationUtil {

	/**
	 * 是否已安装该包名的这个版本
	 */
	public static boolean hasInstalled(Context context, String packageName, int versionCode) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info != null && info.versionCode == versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 启动应用的入口Activity，没有入口或启动失败时返回false
	 */
	public static boolean runApplication(Context context, String packageName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
