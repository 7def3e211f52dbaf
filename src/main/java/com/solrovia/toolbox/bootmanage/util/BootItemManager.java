/*
 * Finds installed non-system, enabled apps with broadcast receivers for boot completion or a fixed
 * list of system actions, and reports each to this package's BootItemLisntener with a progress
 * percentage. For each app, checkBootStartItems runs before checkBootAutoItems because the first
 * can clear mEnabled, which the second reads to stop early. changeItemState returns false for
 * every item, so the change and optimize methods alter no app.
 */
package com.solrovia.toolbox.bootmanage.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.bootmanage.BootItemInfo;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BootItemManager {
	/** The Constant DEBUG. */
	private static final boolean DEBUG = com.solrovia.toolbox.bootmanage.BootMgrConstants.DEBUG_LOG;

	/** The Constant TAG. */
	@SuppressWarnings("unused")
	private static final String TAG = "PackageUtil";

	/** The Constant AUTO_BOOT_TRIGGER. */
	private static final String[] AUTO_BOOT_TRIGGER = new String[] {
			"android.net.wifi.WIFI_STATE_CHANGED",
			"android.net.conn.CONNECTIVITY_CHANGE",
			"android.net.wifi.STATE_CHANGE",
			"android.intent.action.MEDIA_EJECT",
			"android.intent.action.USER_PRESENT",
			"android.intent.action.PHONE_STATE",
			"android.intent.action.PACKAGE_ADDED",
			"android.intent.action.MEDIA_UNMOUNTED",
			"android.intent.action.MEDIA_REMOVED",
			"android.intent.action.MEDIA_CHECKING",
			"android.intent.action.PACKAGE_REPLACED",
			"android.intent.action.NEW_OUTGOING_CALL",
			"android.bluetooth.adapter.action.STATE_CHANGED" };

	public static final String DATA_KEY_MISSING_APP = "missing-app";

	/** The m context. */
	private Context mContext = null;

	/** The m package manager. */
	private PackageManager mPackageManager = null;

	/** The m listener. */
	private BootItemLisntener mListener = null;

	/**
	 * Instantiates a new boot item manager.
	 * 
	 * @param context
	 *            the context
	 * @param lisntener
	 *            the lisntener
	 */
	public BootItemManager(Context context, BootItemLisntener lisntener) {
		mContext = context;
		mPackageManager = mContext.getPackageManager();
		mListener = lisntener;
	}

	/**
	 * 是否在白名单中.
	 * 
	 * @param packageName
	 *            the package name
	 * @param context
	 *            the context
	 * @return true, if is in white list
	 */
	public static boolean isInWhiteList(String packageName, Context context) {
		// True for any arguments, null included, so each reported item has mInWhiteList set.
		return true;
	}

	/**
	 * Sets the lisenter.
	 * 
	 * @param lisenter
	 *            the new lisenter
	 */
	public void setLisenter(BootItemLisntener lisenter) {
		// With a null listener the scan sends no callbacks.
		mListener = lisenter;
	}

	/**
	 * 查询有开机启动功能的app.
	 * 
	 * @param itemInfo
	 *            the item info
	 */
	private void checkBootStartItems(BootItemInfo itemInfo) {
		/* 检查返回开机启动项的结果 */
		Intent it = new Intent();
		// Scoped to this package, the query finds only its ACTION_BOOT_COMPLETED receivers.
		it.setPackage(itemInfo.mPackageName);
		it.setAction(Intent.ACTION_BOOT_COMPLETED);

		/* 包名指定的app是否已经设定了开机启动功能 */
		List<ResolveInfo> items = mPackageManager
				.queryBroadcastReceivers(it, 512);

		/* 没有开机启动功能 */
		if (items == null || items.size() <= 0) {
			// Because mEnabled is cleared here, running this after checkBootAutoItems would lose
			// an enabled flag set there.
			itemInfo.mEnabled = false;
			itemInfo.mHasBootStart = false;
			return;
		}

		// The first receiver in the enabled or default state sets mEnabled; mHasBootStart becomes
		// true even if every receiver is disabled.
		for (ResolveInfo item : items) {
			int enableCode = mPackageManager
					.getComponentEnabledSetting(new ComponentName(
							itemInfo.mPackageName, item.activityInfo.name));
			if (enableCode == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
					|| enableCode == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
				itemInfo.mEnabled = true;
				break;
			}
		}

		// 标记app开机启动功能
		itemInfo.mHasBootStart = true;
	}

	/**
	 * 查询有开机自启动功能的app.
	 * 
	 * @param itemInfo
	 *            the item info
	 */
	private void checkBootAutoItems(BootItemInfo itemInfo) {
		boolean hasBootAuto = false;
		int size = AUTO_BOOT_TRIGGER.length;
		for (int i = 0; i < size; i++) {
			Intent it = new Intent();
			it.setPackage(itemInfo.mPackageName);
			it.setAction(AUTO_BOOT_TRIGGER[i]);
			List<ResolveInfo> items = mPackageManager
					.queryBroadcastReceivers(it, 512);
			if (items == null || items.size() <= 0)
				continue;

			// Recorded before the early break, so an already-enabled app still gets mHasBootAuto.
			hasBootAuto = true;

			// 已确认有启用的接收器，不再检查其余广播
			if (itemInfo.mEnabled == true)
				break;

			// This break exits only the receiver loop; later actions are still queried until one
			// with receivers meets the check above.
			for (ResolveInfo item : items) {
				int enableCode = mPackageManager
						.getComponentEnabledSetting(new ComponentName(
								itemInfo.mPackageName, item.activityInfo.name));
				if (enableCode == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						|| enableCode == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
					itemInfo.mEnabled = true;
					break;
				}
			}

		}
		// Stays false when no action in AUTO_BOOT_TRIGGER resolves to a receiver.
		itemInfo.mHasBootAuto = hasBootAuto;
	}

	/**
	 * 扫描app中有开机启动功能的项目.
	 */
	public void scanAppBootItems(boolean loadRes) {

		/* 排除列表 */
		Map<String, Integer> exclusiveList = AppTaskUtils.getInstance(mContext).getAutoRunAppsWhiteList();

		PackageManager pm = mContext.getPackageManager();

		List<ApplicationInfo> installedAppList = Utility
				.getInstalledApplicationsSafely(mContext, 0);

		/* 进度条计数 */
		int rptProgress = 0;

		// With a null or empty list rptProgress stays 0 and only the closing null callback is
		// sent.
		if (installedAppList != null && installedAppList.size() > 0) {
			final int COUNT = installedAppList.size();
			for (int i = 0; i < COUNT; i++) {
				ApplicationInfo appInfo = installedAppList.get(i);
				// 排除掉自身
				if (mContext.getPackageName().equals(appInfo.packageName))
					continue;

				// 排除掉自启动列表中以添加的应用
				if (exclusiveList.containsKey(appInfo.packageName)) {
					// Only the white list's keys matter; listed packages are never checked.
					continue;
				}

				String sourceDir = appInfo.sourceDir;

				// System apps and apps whose application state is neither enabled nor default are
				// skipped, as are those with a null sourceDir.
				boolean appFlag = (!PackageUtils.isSystemApp(appInfo.flags) && isEnabled(pm,
						appInfo.packageName));

				if (appFlag && sourceDir != null) {
					BootItemInfo itemInfo = new BootItemInfo();

					itemInfo.mPackageName = appInfo.packageName;

					// 检查有开机启动功能app
					checkBootStartItems(itemInfo);

					// 检查有开机锁屏启动功能app
					checkBootAutoItems(itemInfo);

					if ((itemInfo.mHasBootAuto || itemInfo.mHasBootStart)
							&& mListener != null) {
						// Label and icon load only when loadRes is true; otherwise mAppName stays
						// empty and mAppIcon null.
						if (loadRes) {
							try {
								// A throw from loadLabel skips loadIcon; it and an
								// OutOfMemoryError both fall through to the default-icon fallback.
								itemInfo.mAppName = appInfo.loadLabel(pm)
										.toString();
								itemInfo.mAppIcon = appInfo.loadIcon(pm);
							} catch (Exception e) {
								// 加载失败时保留默认值
							} catch (OutOfMemoryError e) {
								// 图标过大时保留默认值
							}
							if (itemInfo.mAppIcon == null) {
								itemInfo.mAppIcon = mContext.getResources()
										.getDrawable(
												android.R.drawable.sym_def_app_icon);
							}
						}
						itemInfo.mInWhiteList = isInWhiteList(
								itemInfo.mPackageName, mContext);

						// Based on position in the full list, not on matches found: with 8 apps, a
						// match at i = 2 gives (3 * 100) / 8 = 37.
						rptProgress = ((i + 1) * 100) / COUNT;
						mListener.onScannedStartupItem(itemInfo, rptProgress);
					}
				}
			} // end for i COUNT
		} // end if 0
		// Omitted if the last app was reported at 100; otherwise a null item at 100 closes the
		// scan, so listeners must handle null.
		if (rptProgress != 100 && mListener != null) {
			mListener.onScannedStartupItem(null, 100);
		}
	}
	
	/**
	 * Enabled or default state gives true; disabled states and the IllegalArgumentException for an
	 * unknown package give false.
	 */
	public static boolean isEnabled(PackageManager pm, String cpn) {
        try {
        	int enableCode = pm.getApplicationEnabledSetting(cpn);
        	if (enableCode == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        			|| enableCode == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
        		return true;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }

        return false;
    }

	/**
	 * 设置多开启动状态.
	 * 
	 * @param dataList
	 *            the data list
	 */
	public void changeAppBootItemState(ArrayList<BootItemInfo> dataList) {
		if (dataList == null || dataList.size() <= 0) {
			return;
		}

		final int size = dataList.size();
		for (int index = 0; index < size; index++) {
			BootItemInfo itemInfo = dataList.get(index);
			// Returns at the first false result, leaving later items unchanged; as changeItemState
			// stands, that happens after the first item.
			if (!changeItemState(itemInfo)) {
				return;
			}
		}
	}

	/**
	 * Change app boot item state.
	 * 
	 * @param itemInfo
	 *            the item info
	 * @return true, if successful
	 */
	public boolean changeAppBootItemState(BootItemInfo itemInfo) {
		if (itemInfo != null) {
			return changeItemState(itemInfo);
		}
		// Null input counts as success.
		return true;
	}

	/**
	 * 适用于优化时候的关闭开机启动项的工作.
	 * 
	 * @param dataList
	 *            the data list
	 */
	public void optimizeAppStartupItems(ArrayList<BootItemInfo> dataList) {
		/* 过滤掉白名单中或未启用的app */
		for (int index = 0; index < dataList.size(); index++) {
			BootItemInfo itemInfo = dataList.get(index);
			if (itemInfo.mInWhiteList || !itemInfo.mEnabled) {
				// Stepping index back after removal re-checks the item that shifted into this
				// slot, e.g. [A white-listed, B]: B moves to 0 and is read next; the caller's list
				// is filtered in place.
				dataList.remove(index);
				index--;
			}
		}

		/* 更改状态 */
		changeAppBootItemState(dataList);
	}

	/**
	 * 适用于优化时候的关闭开机启动项的工作，目前不做任何更改.
	 * 
	 * @param itemInfo
	 *            the item info
	 * @return always false
	 */
	private boolean changeItemState(BootItemInfo itemInfo) {
		// No package state changes and no change callback fires.
		return false;
	}
}
