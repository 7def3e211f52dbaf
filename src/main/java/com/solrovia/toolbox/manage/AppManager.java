/*
 * Keeps an in-memory catalogue of installed packages, leaving out this app's own package, in two
 * concurrent maps: one keyed by package name and one by each item's key. The private constructor
 * builds both maps once, and a broadcast receiver then patches them as packages are added or
 * removed. The constructor registers that receiver for package and screen-state broadcasts before
 * loading. The receiver forwards screen-off, screen-on and user-present broadcasts to two scan
 * managers, and on a real uninstall it passes the package name to a leftover-file handler. Both
 * maps hold the same AppItem objects, so an entry must be added to or removed from both together.
 */
package com.solrovia.toolbox.manage;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.module.AppItem;
import com.solrovia.toolbox.utils.PkgRemovedHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager {
	public final static String TAG = AppManager.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Created once by getInstance and kept for the rest of the process; it holds the application
	 * context rather than the caller's context.
	 */
	private static AppManager mAppManager = null;
	private Context mContext = null;
	/**
	 * loadInstalledApps replaces this map as a whole, and PackageReceiver then updates it entry by
	 * entry; its values are the same objects that mInstalledList holds.
	 */
	private ConcurrentHashMap<String, AppItem> mInstalledPnames = null; // 维护当前安装包名的列表
	private ConcurrentHashMap<String, AppItem> mInstalledList = null; // 维护当前安装key的列表
	private PackageReceiver mPackReceiver = null;

	// 获取安装包列表的实例
	public static AppManager getInstance(Context context) {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building an instance and
		// registering receivers twice.
		if (mAppManager == null) {
			synchronized (AppManager.class) {
				if (mAppManager == null) {
					mAppManager = new AppManager(context);
				}
			}
		}
		return mAppManager;
	}

	// 构造方法：注册应用及屏幕状态广播，并加载已安装应用列表
	private AppManager(Context context) {
		// Using the application context keeps the singleton from holding on to an Activity, and
		// registers the receivers against a context that lasts as long as the process.
		mContext = context.getApplicationContext();
		mInstalledPnames = new ConcurrentHashMap<String, AppItem>();
		mInstalledList = new ConcurrentHashMap<String, AppItem>();
		mPackReceiver = new PackageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry "package:<name>" data, so this filter needs the scheme to match
		// them; screen broadcasts carry no data, which is why they get their own filter.
		filter.addDataScheme("package");

		IntentFilter screenStatusfilter = new IntentFilter();
		screenStatusfilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStatusfilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStatusfilter.addAction(Intent.ACTION_USER_PRESENT);
		// The same receiver instance is registered under both filters, and onReceive tells the
		// events apart by action.
		mContext.registerReceiver(mPackReceiver, filter);
		mContext.registerReceiver(mPackReceiver, screenStatusfilter);// 注册系统的屏幕状态Receiver
		// The load runs synchronously, so the first getInstance call blocks until the APK file of
		// every installed package has been read for its size and time.
		loadInstalledApps();
	}

	/**
	 * Returns the live map rather than a copy, so the receiver's later additions and removals show
	 * through to callers.
	 */
	public ConcurrentHashMap<String, AppItem> getInstalledPnamesList() {
		return mInstalledPnames;
	}

	// 加载安装应用列表
	private void loadInstalledApps() {
		System.currentTimeMillis();
		List<PackageInfo> pis = getInstalledPackages(mContext);
		// Entries are built in local maps and published by two assignments at the end, so readers
		// never see a half-filled map.
		ConcurrentHashMap<String, AppItem> installedPnames = new ConcurrentHashMap<String, AppItem>();
		ConcurrentHashMap<String, AppItem> installedList = new ConcurrentHashMap<String, AppItem>();
		for (PackageInfo pi : pis) {
			AppItem ai = new AppItem();
			ai.setVersionName(pi.versionName);
			ai.setVersionCode(pi.versionCode);
			ai.setIsInstalledOnSDCard(pi.applicationInfo == null ? false
					: !((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0));
			ai.setPackageName(pi.packageName);
			// 获取apk的size
			setInstalledApkSize(mContext, pi, ai);
			// 应用类型设置
			if (pi.applicationInfo != null)
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
					ai.setIsSys(true);
					ai.setIsSysUpdatedApp(true);
				} else if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
					ai.setIsSys(true);
				} else {
					ai.setIsSys(false);
				}
			installedPnames.put(ai.getPackageName(), ai);
			installedList.put(ai.getKey(), ai);
		}
		mInstalledPnames = installedPnames;
		mInstalledList = installedList;
	}

	// 获取所有安装包的package信息（不含本应用）
	public static List<PackageInfo> getInstalledPackages(Context mContext) {
		List<PackageInfo> installed = getInstalledPackagesSafely(mContext, 0);
		ArrayList<PackageInfo> appList = new ArrayList<PackageInfo>();
		boolean flag;
		for (PackageInfo pi : installed) {
			flag = true;
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				flag = true;
			}
			if (pi.packageName.equalsIgnoreCase(mContext.getPackageName()))
				flag = false;
			if (flag) {
				appList.add(pi);
			}
		}
		return appList;
	}

	/**
	 * Any Throwable from the package manager is swallowed, and a null result becomes an empty
	 * list, so callers can always iterate the result.
	 */
	public static List<PackageInfo> getInstalledPackagesSafely(Context context,
			int flags) {
		List<PackageInfo> list = null;
		try {
			list = context.getPackageManager().getInstalledPackages(flags);
		} catch (Throwable t) {
		}
		if (list == null) {
			list = new ArrayList<PackageInfo>();
		}
		return list;
	}

	/**
	 * 设置应用安装包SIZE大小 以及安装包完整路径
	 * 
	 * @param context
	 * @param packageInfo
	 * @param item
	 */
	public void setInstalledApkSize(Context context, PackageInfo packageInfo,
			AppItem item) {
		// File.length() and lastModified() return 0 when the file is missing, so an absent APK
		// yields size 0 and time 0 rather than an exception.
		String dir = packageInfo.applicationInfo.publicSourceDir;
		File apkfile = new File(dir);
		long size = apkfile.length();
		long date = apkfile.lastModified();
		item.setApksize(Formatter.formatFileSize(context, size));
		item.setApksizeLong(size);
		item.setInstalledApkDir(dir);
		// The APK file's last-modified time is stored as the install time.
		item.setLastInstallTime(date);
	}

	/**
	 * Returns a new list holding the items whose canMoveToSDcard() is true; the order follows the
	 * map's iteration order.
	 */
	public List<AppItem> getMovableAppList() {
		if (mInstalledList != null) {
			List<AppItem> list = new ArrayList<AppItem>();
			for (AppItem appItem : mInstalledList.values()) {
				if (appItem.canMoveToSDcard()) {
					list.add(appItem);
				}
			}
			return list;
		}
		return null;
	}

	// 根据包名获取一个AppItem
	@TargetApi(8)
	public static AppItem buildInstalledAppItemWithPackageName(Context context,
			String packageName) {
		// Returns null when Utility finds no package of this name, for example one already removed
		// again.
		PackageInfo pi = Utility.getPacakgeInfo(context, packageName);
		AppItem ai = null;
		if (pi == null)
			return ai;
		ai = new AppItem();
		ApplicationInfo appInfo = pi.applicationInfo;
		if (appInfo != null) {
			// Unlike loadInstalledApps, this does not check for updated system apps, and it is the
			// only path that loads the app label.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				ai.setIsSys(true);
			} else {
				ai.setIsSys(false);
			}
		} else {
			ai.setIsSys(false);
		}
		ai.setPackageName(pi.packageName);
		if (appInfo != null)
			ai.setAppName(String.valueOf(appInfo.loadLabel(context.getPackageManager())));
		ai.setVersionName(pi.versionName);
		ai.setVersionCode(pi.versionCode);
		if (appInfo != null) {
			int flag = appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE;
			ai.setIsInstalledOnSDCard(flag == 0 ? false : true);
		} else
			ai.setIsInstalledOnSDCard(false);
		// Same size, path and time logic as setInstalledApkSize, repeated here for this static
		// path.
		String dir = pi.applicationInfo.publicSourceDir;
		File apkfile = new File(dir);
		long size = apkfile.length();
		long date = apkfile.lastModified();
		ai.setApksize(Formatter.formatFileSize(context, size));
		ai.setApksizeLong(size);
		ai.setInstalledApkDir(dir);
		ai.setLastInstallTime(date);
		return ai;
	}

	/**
	 * app安装和卸载监听
	 */
	public class PackageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			final String action = intent.getAction();
			// A freshly installed package is looked up again in the package manager; if it is
			// already gone (null), neither map changes.
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装新的应用时候
				final String packageName = intent.getData()
						.getSchemeSpecificPart();
				AppItem ai = AppManager.buildInstalledAppItemWithPackageName(
						context, packageName);
				if (ai != null) {
					mInstalledList.put(ai.getKey(), ai);
					mInstalledPnames.put(packageName, ai);
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) { // 当应用卸载的时候
				String packageName = intent.getData().getSchemeSpecificPart();
				// Removing by name first returns the item, whose key is then needed to remove it
				// from the second map. If the name was not tracked, nothing is removed.
				AppItem appItem = mInstalledPnames.remove(packageName);
				if (appItem != null) {
					mInstalledList.remove(appItem.getKey());
				}
				// 卸载（不是升级）后查找残留文件，有则弹出清理悬浮窗
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					new PkgRemovedHandler(mContext).onPackageRemoved(packageName);
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)
					|| action.equals(Intent.ACTION_SCREEN_ON)
					|| action.equals(Intent.ACTION_USER_PRESENT)) {
				// Screen events pass unchanged to both scan managers, in this order.
				AppTrashScanManager.getInstance(mContext).handleBroadcast(
						intent);
				TrashScanManager.getInstance(mContext).handleBroadcast(intent);
			}
		}
	}
}
