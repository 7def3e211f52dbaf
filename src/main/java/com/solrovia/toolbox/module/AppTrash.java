/*
 * Groups the trash directories left by one app package and keeps their combined size in mSize.
 */
package com.solrovia.toolbox.module;

import java.util.ArrayList;

public class AppTrash extends BaseTrashInfo {
	public String mPackageName = "";
	public ArrayList<AppTrashDir> mDirInfolist = new ArrayList<AppTrashDir>();

	public AppTrash(int type) {
		super(type);
	}

	/**
	 * Null is ignored; each added directory's size joins the total, so directories put straight
	 * into mDirInfolist are not counted.
	 */
	public void addOnedirInfo(AppTrashDir dirinfo) {
		if (dirinfo != null) {
			mDirInfolist.add(dirinfo);
			mSize += dirinfo.mSize;
		}
	}

	@Override
	public String toString() {
		StringBuilder  sb = new StringBuilder();
		sb.append("AppTrash: mPackageName =").append(mPackageName).append(super.toString());
		return sb.toString();
	}

}
