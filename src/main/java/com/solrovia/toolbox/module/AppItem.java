/*
 * Holds the details of one installed app, such as name, package, version, install location, system
 * flags, APK size and install time, mostly through plain getters and setters. The app name is
 * fetched from the package manager on first read when none is set. Whether the app may move to the
 * SD card is checked live against the package manager through the shared context in CommonLib.
 */
package com.solrovia.toolbox.module;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.utils.ToolUtility;

public class AppItem {
    private boolean isInstalledOnSDCard = false;
    private String appName;
    private String packageName;
    private int versionCode;
    private String versionName;
    private boolean isSys = false;
    private boolean isSysUpdatedApp = false;
    /**
     * Empty string until a directory is set.
     */
    private String installedApkDir = "";
    private String apksize;
    /**
     * Numeric size, -1 until set, kept apart from the text form in apksize.
     */
    private long apksizeLong = -1;
    private long lastInstallTime;
    
    
    
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInstalledOnSDCard() {
        return isInstalledOnSDCard;
    }

    public void setIsInstalledOnSDCard(boolean isInstalledOnSDCard) {
        this.isInstalledOnSDCard = isInstalledOnSDCard;
    }

    public boolean isSys() {
        return isSys;
    }

    public void setIsSys(boolean isSys) {
        this.isSys = isSys;
    }

    public boolean isSysUpdatedApp() {
        return isSysUpdatedApp;
    }

    public void setIsSysUpdatedApp(boolean isSysUpdatedApp) {
        this.isSysUpdatedApp = isSysUpdatedApp;
    }

    /**
     * Builds "package@versionCode", e.g. "demo.pkg@42", so the same package at two versions gives
     * two keys; a null package name becomes "null".
     */
    public String getKey() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(packageName).append("@").append(versionCode);
        return sb.toString();
    }

    public String getApksize() {
        return apksize;
    }

    public void setApksize(String apksize) {
        this.apksize = apksize;
    }

    public long getApksizeLong() {
        return apksizeLong;
    }

    public void setApksizeLong(long apksizeLong) {
        this.apksizeLong = apksizeLong;
    }

    public String getInstalledApkDir() {
        return installedApkDir;
    }

    public void setInstalledApkDir(String installedApkDir) {
        this.installedApkDir = installedApkDir;
    }

    public long getLastInstallTime() {
        return lastInstallTime;
    }

    public void setLastInstallTime(long lastInstallTime) {
        this.lastInstallTime = lastInstallTime;
    }

    /**
     * Loads and caches the label only when the stored name is null or empty; if no package info is
     * found, the stored value is returned as is, which may be null.
     */
    public String getAppName() {
    	if(TextUtils.isEmpty(appName)){
    		PackageInfo packageinfo = Utility.getPacakgeInfo(CommonLib.mCtx, packageName);
			if(packageinfo != null){
				setAppName(String.valueOf(packageinfo.applicationInfo
						.loadLabel(CommonLib.mCtx.getPackageManager())));
			}
    	}
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns false when no package info is found or FLAG_EXTERNAL_STORAGE is already set, meaning
     * the app already sits on external storage; otherwise the answer comes from
     * ToolUtility.checkAppCanMove.
     */
    public boolean canMoveToSDcard() {
    	PackageInfo pkginfo = Utility.getPacakgeInfo(CommonLib.mCtx, packageName);
    	if(pkginfo != null
    	        && (pkginfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {
    	    return ToolUtility.checkAppCanMove(CommonLib.mCtx, pkginfo.applicationInfo);
    	}
    	return false;
    }
}
