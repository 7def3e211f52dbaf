/*
 * Trash of an installed app that, besides directories, can carry memory cache entries whose sizes
 * join the same mSize total.
 */
package com.solrovia.toolbox.module;

import java.util.ArrayList;

public class InstalledAppTrash extends AppTrash {
	public boolean mIsSystemCache = false;
	public ArrayList<MemoryCacheInfo> mSysCacheList = null;
	public InstalledAppTrash() {
		super(TRASH_TYPE_INSTALLED_APP);
	}

	/**
	 * Creates the list on the first call even when meminfo is null; a null entry is then skipped.
	 */
	public void addOneMemCache(MemoryCacheInfo meminfo){
		if(mSysCacheList == null){
			mSysCacheList = new ArrayList<MemoryCacheInfo>();
		}
		if(meminfo != null){
			mSysCacheList.add(meminfo);
			mSize += meminfo.mSize;
		}
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(" mIsSystemCache =")
				.append(mIsSystemCache);
		return sb.toString();
	}

}
