package com.solrovia.toolbox.bootmanage.util;

import android.content.Context;

import com.solrovia.toolbox.bootmanage.BootItemInfo;
import com.solrovia.toolbox.bootmanage.BootItemLisntener;
import com.solrovia.toolbox.bootmanage.BootItemManager;

import java.util.ArrayList;

/**
 * Collects scanned items that are enabled and not white-listed, through the bootmanage listener and
 * manager (this package's copies of them stay out of the build).
 */
public class BootItemApi implements BootItemLisntener {

	private Context mContext = null;
	private ArrayList<BootItemInfo> mNeedOptimizedAppStartupItems = null;

	/**
	 * Instantiates a new boot item api.
	 * 
	 * @param context
	 *            the context
	 */
	public BootItemApi(Context context) {
		mContext = context;
	}

	/**
	 * 获取需要优化的app开机启动项目的数量.
	 * 
	 * @return the need optimizing app startup item count
	 */
	public int getNeedOptimizingAppStartupItemCount() {
		// A new list for each call, so counts do not add up across scans.
		mNeedOptimizedAppStartupItems = new ArrayList<BootItemInfo>();
		BootItemManager packagUtils = new BootItemManager(mContext, this);
		// The scan runs synchronously and calls back into this object, so the list is filled when
		// it returns.
		packagUtils.scanAppBootItems(false);
		return mNeedOptimizedAppStartupItems.size();
	}

	/**
	 * 优化开启启动项的app.
	 */
	public void optimizeAppStartupItems() {
		mNeedOptimizedAppStartupItems = new ArrayList<BootItemInfo>();
		BootItemManager packagUtils = new BootItemManager(mContext, this);
		packagUtils.scanAppBootItems(false);

		int size = mNeedOptimizedAppStartupItems.size();
		if (size > 0) {
			packagUtils.optimizeAppStartupItems(mNeedOptimizedAppStartupItems);
		}
	}

	@Override
	public void onScannedStartupItem(BootItemInfo info, int progress) {
		// The final null progress call is skipped here. Every item is white-listed by the manager,
		// so none is added.
		if ((info != null) && (info.mEnabled == true)
				&& (info.mInWhiteList == false)) {
			mNeedOptimizedAppStartupItems.add(info);
		}
	}

	@Override
	public void onChangedStartupItem(BootItemInfo info) {
	}

	@Override
	public void onChangedStartupItemFail(BootItemInfo info) {
	}

}
