/*
 * Copy of an ApkFile retyped as TRASH_TYPE_USEFULL_APK and marked as not recommended for cleaning.
 */
package com.solrovia.toolbox.module;

public class UsefulApkfile extends ApkFile {

	/**
	 * Copies each field one by one; mIsExpanded is not copied and starts false.
	 */
	public UsefulApkfile(ApkFile apk) {
		super(TRASH_TYPE_USEFULL_APK);
		mIsRecommanded = false;
		mFilePath  = apk.mFilePath;
		mIconUri = apk.mIconUri;
		mIsBroken = apk.mIsBroken;
		mIsChecked = apk.mIsChecked;
		mIsCleaned = apk.mIsCleaned;
		mIsInstalled = apk.mIsInstalled;
		mIsOld = apk.mIsOld;
		mIsLowerVersion = apk.mIsLowerVersion;
		mKey = apk.mKey;
		mLabel = apk.mLabel;
		mPackageName = apk.mPackageName;
		mSize = apk.mSize;
		mVersionCode = apk.mVersionCode;
		mVersionName = apk.mVersionName;
		mIsDuplicate = apk.mIsDuplicate;
	}
	
}
