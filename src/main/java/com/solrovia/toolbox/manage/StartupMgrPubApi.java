/*
 * Static facade over BootItemApi: each call creates a fresh instance for the given context, either
 * to count the startup items that need optimizing or to optimize them.
 */
package com.solrovia.toolbox.manage;

import android.content.Context;

import com.solrovia.toolbox.bootmanage.util.BootItemApi;

/**
 * 启动项管理对外接口
 * 
 * 
 */
public final class StartupMgrPubApi {
	
	private StartupMgrPubApi(){}
	/**
	 * 获取启动项数目
	 * 
	 * @param context
	 * @return
	 */
	public static int getAutoBootAppsCount(Context context) {
		BootItemApi stManager = new BootItemApi(context);
		return stManager.getNeedOptimizingAppStartupItemCount();
	}
	
	/**
	 * 一键优化启动项
	 * 
	 * @param context
	 */
	public static void oneKeyOptimize(Context context) {
		BootItemApi stManager = new BootItemApi(context);
		stManager.optimizeAppStartupItems();
	}
}
