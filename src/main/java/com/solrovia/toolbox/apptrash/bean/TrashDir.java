/*
 * Collects trash file paths under one directory and their total size, copying path, description
 * and the installed clean time from a DirInfo.
 */
package com.solrovia.toolbox.apptrash.bean;

import java.util.ArrayList;

/**
 * 垃圾文件夹
 */
public class TrashDir {

	/**
	 * 该文件夹下所有的垃圾路径
	 */
	public ArrayList<String> mFilePaths = new ArrayList<String>();
	/**
	 * 文件夹
	 */
	public String mFullDir;

	/**
	 * 清理时间
	 */
	public int mCleantime;

	/**
	 * 说明
	 */
	public String mDesc;

	/**
	 * 垃圾的大小
	 */

	public long mSize;

	public TrashDir() {

	}

	public TrashDir(DirInfo dirinfo) {
		if (dirinfo != null) {
			this.mFullDir = dirinfo.mFullDir;
			this.mDesc = dirinfo.mDesc;
			this.mCleantime = dirinfo.mCleantime;

		}

	}

	/**
	 * Stores the path as given and adds the size without checks, so adding the same path twice
	 * counts its size twice.
	 */
	public void addOneTrashFile(String filepath, long filesize) {
		this.mFilePaths.add(filepath);
		this.mSize += filesize;
	}

	@Override
	public String toString() {
		return "DirInfo : mFullDir = " + " mCleantime =" + mCleantime + " mDesc =" + this.mDesc + " mSize =" + this.mSize;
	}

}
