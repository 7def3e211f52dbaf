/*
 * Describes an APK file found as trash, holding its version and package data, a lookup key and
 * five status flags. The flags and the version name can be flattened into one semicolon-separated
 * tag string with generateApkTags and read back with parseTags, so they can be kept as a single
 * text value.
 */
package com.solrovia.toolbox.module;

import android.text.TextUtils;

import com.solrovia.toolbox.apptrash.utils.DirUtils;

import java.util.ArrayList;

public class ApkFile extends BaseTrashInfo {

	public int mVersionCode;
	public String mVersionName;
	public String mPackageName;

	public String mKey;
	public boolean mIsInstalled = false;
	public boolean mIsOld = false;
	public boolean mIsBroken = false;
	public boolean mIsDuplicate = false;
	public boolean mIsLowerVersion = false;

	public ApkFile() {
		super(TRASH_TYPE_APK);
	}

	public ApkFile(int type) {
		super(type);
	}

	/**
	 * Writes the five flags in a fixed order and then the version name, each followed by ';', e.g.
	 * "true;false;false;false;false;2.1;". A null version name is appended as "null", and version
	 * code, package name and key are left out.
	 */
	public String generateApkTags() {
		StringBuilder sb = new StringBuilder();
		sb.append(mIsInstalled).append(";").append(mIsOld).append(";")
				.append(mIsBroken).append(";")
				.append(mIsDuplicate).append(";").append(mIsLowerVersion)
				.append(";").append(mVersionName).append(";");
		return sb.toString();
	}

	/**
	 * Expects the order written by generateApkTags and at least five entries after splitting; a
	 * null or empty string leaves every field unchanged. The version name is only taken when
	 * exactly six entries come back.
	 */
	public void parseTags(String tags) {
		if (!TextUtils.isEmpty(tags)) {
			ArrayList<String> taglist = DirUtils.splitpaths(tags, ";");
			mIsInstalled = Boolean.parseBoolean(taglist.get(0));
			mIsOld = Boolean.parseBoolean(taglist.get(1));
			mIsBroken = Boolean.parseBoolean(taglist.get(2));
			mIsDuplicate = Boolean.parseBoolean(taglist.get(3));
			mIsLowerVersion = Boolean.parseBoolean(taglist.get(4));
			if (taglist.size() == 6) {
				mVersionName = taglist.get(5);
			}
		} 
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(" mVersionCode =")
				.append(mVersionCode).append(" mVersionName =")
				.append(mVersionName).append(" mPackageName =")
				.append(mPackageName).append(" mKey = ").append(mKey)
				.append(" mIsInstalled =").append(mIsInstalled).
				append(" mIsOld =").append(mIsOld).append(" mIsLowerVersion")
				.append(mIsLowerVersion);
		return sb.toString();
	}
}
