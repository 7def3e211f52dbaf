/*
 * Caches PackageInfo parsed from APK files, keyed by path, so repeated lookups skip reparsing.
 */
package com.solrovia.mobo.sdk.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.mobo.sdk.util.LogUtil;

import java.util.WeakHashMap;

public class ArchiveInfoProvider {
	private static final String TAG = "ArchiveInfoProvider";
	/**
	 * WeakHashMap entries can vanish once no other strong reference to that key String remains, so
	 * a hit is not guaranteed.
	 */
	private static WeakHashMap<String, PackageInfo> archiveInfoMap = new WeakHashMap<String, PackageInfo>();

	/**
	 * 获取软件安装包信息
	 * 
	 * @param context
	 * @param apkPath
	 *            APK文件路径
	 * @return
	 */
	public static PackageInfo getArchiveInfo(Context context, String apkPath) {
		PackageInfo pi;
		// Only non-null results are cached, so an unparsable file is parsed again on every call.
		if (archiveInfoMap.containsKey(apkPath)) {
			LogUtil.d(TAG, apkPath);
			pi = archiveInfoMap.get(apkPath);
		} else {
			/** 检测文件是否是可用包 */
			try {
				pi = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					archiveInfoMap.put(apkPath, pi);
				}
			} catch (Exception e) {
				pi = null;
			}
		}
		return pi;
	}
}
