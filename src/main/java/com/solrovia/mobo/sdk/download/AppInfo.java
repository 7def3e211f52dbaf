/*
 * Download record for an app, keyed by package name and version code but compared for equality by
 * resId alone.
 */
package com.solrovia.mobo.sdk.download;

import java.io.File;

public class AppInfo extends BaseInfo {

	
    /**普通应用下载*/
    public static final int APP_NORMAL = 0;
    /**应用增量*/
    public static final int APP_INCREASE = 1;
    /**应用NPK*/
    public static final int APP_NPK = 2;
    
	public int appType = APP_NORMAL;
	public  String packageName;
	public  int versionCode;
	public String versionName;
	public TaskType taskType=TaskType.APP_NORMAL;
	public boolean reqeusted = false; 
	/**
	 * This form fixes name "" and resId 1, so every AppInfo built this way is equal to every other
	 * one under equals.
	 */
	public AppInfo(String packageName, int versionCode) {
		super("", 1);
		this.type = DownloadType.TYPE_APP;
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	public AppInfo(String name2, int id, String packageName, int versionCode) {
		super(name2, id);
		this.type = DownloadType.TYPE_APP;
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	@Override
	public AppInfo copy() {
		// Copies identity and progress only; appType, taskType, versionName, state and the request
		// flag come back at their defaults.
		AppInfo bi = new AppInfo(name, resId, packageName, versionCode);
		bi.current = this.current;
		bi.total = this.total;
		bi.speed = this.speed;
		return bi;
	}

	@Override
	public String key() {
		// For example, package com.example.app at version 12 gives "com.example.app_12".
		return packageName + "_" + versionCode;
	}

	@Override
	public File getFile() {
		return null;
	}

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AppInfo) {
            AppInfo _obj = (AppInfo) obj;
            if(_obj.resId == this.resId ) {
                return true;
            }
        }
        return false;
    }

	public boolean isReqeusted() {
		return reqeusted;
	}

	public void changeReqeustFlag() {
		this.reqeusted = true;
	}
}
