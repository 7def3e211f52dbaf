package com.solrovia.mobo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class IconUtil {

	/**
	 * 读取未安装apk文件的图标，失败时返回null
	 */
	public static Drawable getAppIcon(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
			if (info == null || info.applicationInfo == null) {
				return null;
			}
			ApplicationInfo ai = info.applicationInfo;
			ai.sourceDir = apkPath;
			ai.publicSourceDir = apkPath;
			return ai.loadIcon(pm);
		} catch (Exception e) {
			return null;
		}
	}
}
