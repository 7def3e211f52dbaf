package com.solrovia.toolbox.bootmanage.util;

import com.solrovia.toolbox.bootmanage.BootItemInfo;

/**
 * Same callbacks as the bootmanage listener, but a separate type the two cannot share.
 */
public interface BootItemLisntener {

	/**
	 * 扫描开机启动app的时候发生.
	 * 
	 * @param info
	 *            扫描到的开机启动app的信息
	 * @param progress
	 *            表示目前进度
	 */
	public void onScannedStartupItem(BootItemInfo info, int progress);

	/**
	 * 更改状态成功的的app.
	 * 
	 * @param info
	 *            更改状态成功的的app的信息
	 */
	public void onChangedStartupItem(BootItemInfo info);

	/**
	 * 更改状态失败的的app.
	 * 
	 * @param info
	 *            更改状态失败的的app的信息
	 */
	public void onChangedStartupItemFail(BootItemInfo info);
}
