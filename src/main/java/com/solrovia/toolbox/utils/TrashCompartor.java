/*
 * Orders trash entries so that installed-app entries flagged as system cache sort after everything
 * else, and all other entries sort by size from largest to smallest.
 */
package com.solrovia.toolbox.utils;

import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;

import java.util.Comparator;

public class TrashCompartor implements Comparator<BaseTrashInfo> {

	@Override
	public int compare(BaseTrashInfo lhs, BaseTrashInfo rhs) {
		int result = 1;
		// 6: 已安装应用的垃圾类型
		if(lhs.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
			InstalledAppTrash infoA = (InstalledAppTrash) lhs;
			if(infoA.mIsSystemCache) {
				if(rhs.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP && ((InstalledAppTrash) rhs).mIsSystemCache) {
					return 0;
				}
				return 1;
			}
		}
		if(rhs.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
			InstalledAppTrash infoB = (InstalledAppTrash) rhs;
			if(infoB.mIsSystemCache) {
				return -1;
			}
		}
		// Sizes 500 and 200 give r = 300, so the result is -1 and the larger entry comes first.
		long r = lhs.mSize - rhs.mSize;
		if(r > 0) {
			result = -1;
		} else if(r == 0){
			result = 0;
		}
		return result;
	}

}
