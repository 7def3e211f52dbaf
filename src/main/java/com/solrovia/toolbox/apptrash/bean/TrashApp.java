/*
 * Gathers the trash found for one package as a list of TrashDir entries plus their summed size,
 * optionally seeded with the name fields of a CachedTrashAppInfo.
 */
package com.solrovia.toolbox.apptrash.bean;

import java.util.ArrayList;

/**
 * 垃圾文件对象
 */
public class TrashApp {

	/** 具体的包名 */
	public String mPackageName = "";

	/** 程序名 */
	public String mSname = "";

	/** 垃圾文件夹列表 */
	public ArrayList<TrashDir> mDirInfolist = new ArrayList<TrashDir>();

	/** 是否安装 */
	public boolean mIsInstalled = false;

	/** 程序的垃圾大小 */
	public long mSize = 0;

	public TrashApp() {

	}

	public TrashApp(CachedTrashAppInfo cachedappinfo) {
		if (cachedappinfo != null) {
			this.mPackageName = cachedappinfo.mPackageName;
			this.mSname = cachedappinfo.mSname;
		}

	}

	/**
	 * Null dirs are ignored; the dir's mSize is read once here, so bytes added to that dir later
	 * do not change this total.
	 */
	public void addOnedirInfo(TrashDir dirinfo) {
		if (dirinfo != null) {
			this.mDirInfolist.add(dirinfo);
			this.mSize += dirinfo.mSize;
		}

	}

    /**
     * True once any dir was added, even one whose size is 0.
     */
    public boolean isUseFull(){
        return mDirInfolist.size() > 0;
    }

	@Override
    public String toString() {
        return "AppTrash: mPackageName =" + this.mPackageName + " mSname =" + this.mSname + " mSize =" + mSize;
    }

}
