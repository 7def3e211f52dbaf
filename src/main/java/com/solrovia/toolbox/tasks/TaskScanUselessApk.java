package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.bgscan.BgScanTrashDbAdapter;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.module.ApkFile;
import com.solrovia.toolbox.module.AppItem;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.utils.FileScanner.FileItem;
import com.solrovia.toolbox.utils.NativeFileScanner;
import com.solrovia.toolbox.utils.SysMethodUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 扫描可清理的安装包：已安装且不比安装的版本新、低于另一个安装包的版本、重复、或无法解析。
 * 与 TaskScanUsefullApk 互补；finish 只由 TaskScanBase 发出一次。
 */
public class TaskScanUselessApk extends TaskScanBase {

	private HashMap<String, ApkFile> mApkMap = new HashMap<String, ApkFile>();
	private HashSet<String> mApkKeys = new HashSet<String>();
	private ArrayList<ApkFile> mApkList = new ArrayList<ApkFile>();

	public TaskScanUselessApk(Context context) {
		super(context);
	}

	@Override
	public int getTrashType() {
		return 3;
	}

	@Override
	public void scan() {
		if (mIsStoped) {
			return;
		}
		// Results from the background scan are used when the manager allows it. Otherwise the card
		// is scanned now.
		if (TrashScanManager.getInstance(mContext).canUseCachedTrashes()) {
			cacheScan();
		} else {
			scanApks();
		}
	}

	/**
	 * 后台扫描库中的结果：库里不存大小，按现在的文件重新计算，不存在的文件丢弃
	 */
	private void cacheScan() {
		ArrayList<BaseTrashInfo> list = new BgScanTrashDbAdapter(mContext).queryTrashByType(BaseTrashInfo.TRASH_TYPE_APK);
		// total is only divided inside the loop, so an empty list never divides by zero. Progress
		// is index*100/total, e.g. item 3 of 4 gives 75.
		int total = list.size();
		int index = 0;
		for (BaseTrashInfo info : list) {
			if (mIsStoped) {
				break;
			}
			index++;
			notifyProgress(index * 100 / total, info.mLabel);
			File file = new File(info.mFilePath);
			// Files deleted since the background scan are dropped, and the size is always read
			// from the file now.
			if (file.exists()) {
				info.mSize = file.length();
				notifyFind(info);
			}
		}
	}

	private void scanApks() {
		mApkList.clear();
		mApkMap.clear();
		mApkKeys.clear();
		String sdcard = SysMethodUtils.getExternalStorageDirectory().getAbsolutePath();
		notifyProgress(0, sdcard);
		ArrayList<FileItem> fileList;
		try {
			// If the native library can't be loaded, the scan ends with progress at 0 and nothing
			// found.
			fileList = NativeFileScanner.getFileListSuffixFilter(sdcard, ".apk");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return;
		}
		int total = fileList.size();
		int index = 0;
		for (FileItem item : fileList) {
			if (mIsStoped) {
				return;
			}
			index++;
			notifyProgress(index * 100 / total, item.getName());
			ApkFile apk = getApkInfo(item);
			if (apk == null) {
				continue;
			}
			// Broken packages are reported at once and are left out of the version and duplicate
			// checks.
			if (apk.mIsBroken) {
				notifyFind(apk);
			} else {
				// The first pass records the highest version per package before any check runs.
				// This lets isOldOrLower compare against every archive found, whatever the file
				// order.
				saveTheHighestVcodeApk(apk);
				mApkList.add(apk);
			}
		}
		// The second pass runs in scan order. The first useful copy of a key is not reported;
		// later copies with the same key are reported as duplicates.
		for (ApkFile apk : mApkList) {
			if (mIsStoped) {
				return;
			}
			boolean useless = isOldOrLower(apk);
			if (mApkKeys.contains(apk.mKey)) {
				// 同一包名同一版本的第二份
				apk.mIsDuplicate = true;
				useless = true;
			} else if (!useless) {
				// 第一份有用的安装包留给 TaskScanUsefullApk
				mApkKeys.add(apk.mKey);
			}
			if (useless) {
				apk.mIsRecommanded = true;
				notifyFind(apk);
			}
		}
	}

	/**
	 * 文件不存在时为 null；系统解析不了的安装包标为损坏
	 */
	private ApkFile getApkInfo(FileItem item) {
		File file = new File(item.getPath());
		if (!file.exists()) {
			return null;
		}
		ApkFile info = new ApkFile();
		info.mFilePath = item.getPath();
		info.mIconUri = item.getPath();
		info.mLabel = file.getName();
		info.mSize = item.getSize();
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(item.getPath(), 0);
		if (packageInfo == null) {
			info.mIsBroken = true;
			return info;
		}
		info.mVersionCode = packageInfo.versionCode;
		info.mVersionName = packageInfo.versionName;
		info.mPackageName = packageInfo.packageName;
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		if (appInfo != null) {
			// Pointing sourceDir at the archive makes getApplicationLabel read the label from the
			// file itself.
			appInfo.sourceDir = item.getPath();
			appInfo.publicSourceDir = item.getPath();
			CharSequence label = pm.getApplicationLabel(appInfo);
			if (label != null) {
				info.mLabel = label.toString();
			}
		}
		info.mKey = Utility.generateAppItemKey(info.mPackageName, info.mVersionCode);
		info.mIsInstalled = AppManager.getInstance(mContext).getInstalledPnamesList()
				.containsKey(info.mPackageName);
		return info;
	}

	private boolean isOldOrLower(ApkFile info) {
		ConcurrentHashMap<String, AppItem> installed = AppManager.getInstance(mContext).getInstalledPnamesList();
		AppItem installItem = installed.get(info.mPackageName);
		// An equal installed version counts as old, not only a newer one.
		if (installItem != null && installItem.getVersionCode() >= info.mVersionCode) {
			info.mIsOld = true;
			return true;
		}
		ApkFile highest = mApkMap.get(info.mPackageName);
		// This comparison is strict, so archives sharing the highest version fall through to the
		// duplicate check.
		if (highest != null && highest.mVersionCode > info.mVersionCode) {
			info.mIsLowerVersion = true;
			return true;
		}
		return false;
	}

	private void saveTheHighestVcodeApk(ApkFile info) {
		ApkFile apk = mApkMap.get(info.mPackageName);
		// On equal versions the first archive seen stays in the map.
		if (apk == null || apk.mVersionCode < info.mVersionCode) {
			mApkMap.put(info.mPackageName, info);
		}
	}
}
