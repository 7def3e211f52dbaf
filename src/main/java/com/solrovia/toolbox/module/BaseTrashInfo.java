/*
 * Common base for every kind of cleanable item: a type code fixed at construction plus path,
 * label, size and icon key. It also carries UI flags for checked, cleaned, recommended and
 * expanded. It is Serializable with a fixed serialVersionUID.
 */
package com.solrovia.toolbox.module;

import java.io.Serializable;

public class BaseTrashInfo implements Serializable {
	private static final long serialVersionUID = -3748645651332990626L;
	public static final int TRASH_TYPE_PROCESS_CACHE = 0;
	public static final int TRASH_TYPE_MEMORY_CACHE = 1;
	public static final int TRASH_TYPE_UNINSTALLED_APP = 2;
	public static final int TRASH_TYPE_APK = 3;
	public static final int TRASH_TYPE_USEFULL_APK = 4;
	public static final int TRASH_TYPE_LARGE_FILE = 5;
	public static final int TRASH_TYPE_INSTALLED_APP = 6;
	public static final int TRASH_TYPE_LOG = 7;
	public static final int TRASH_TYPE_FOLDER = 8;
	public static final int TRASH_TYPE_TEMP = 9;
	public static final int TRASH_TYPE_THUMBNAIL = 10;
	public static final int TRASH_TYPE_APPTRASHDIR = 11;
	public static final int TRASH_TYPE_SYSMEMINFO = 12;
	/**
	 * Equals the count of type codes 0 to 12.
	 */
	public static final int TRASH_TYPE_SIZE = 13;

	/**
	 * Code for an unknown type; mType also starts at this value before the constructor assigns it.
	 */
	public static final int TRASH_TYPE_UNKONOW = -1;

	public String mFilePath = "";
	public String mLabel;
	/**
	 * Subclasses such as AppTrash, InstalledAppTrash and ThumbnailsTrashInfo add child sizes into
	 * this total.
	 */
	public long mSize = 0;
	public String mIconUri;
	public boolean mIsChecked;

	protected int mType = -1;
	public boolean mIsCleaned = false;
	// 判断该项是否推荐清理
	public boolean mIsRecommanded = true;
	public boolean mIsExpanded = false;

	public BaseTrashInfo(int type) {
		mType = type;
	}

	public int getTrashType() {
		return mType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TrashInfo : mType =").append(mType).append(" mLabel =")
				.append(mLabel).append(" mIsRecommanded =")
				.append(mIsRecommanded).append(" mIsCleaned =")
				.append(mIsCleaned).append(" mSize =").append(mSize)
				.append(" mFilePath =").append(mFilePath)
				.append(" mIconUri =").append(mIconUri);
		return sb.toString();
	}

}
