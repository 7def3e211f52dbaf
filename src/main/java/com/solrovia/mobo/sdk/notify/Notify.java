/*
 * Plain data holder for one notification and, for downloads, the APK behind it; the notify
 * managers read its public fields directly.
 */
package com.solrovia.mobo.sdk.notify;

import android.graphics.Bitmap;

import com.solrovia.mobo.sdk.R;

/**
 * 消息提醒信息实体类
 * */

public class Notify {

	/**
	 * Values for pendingIntentType: BROADCAST makes the tap send a broadcast, and any other value
	 * opens an activity.
	 */
	public static final int NOTITY_PENDINGINTENT_ACTIVITY = 0;
	public static final int NOTITY_PENDINGINTENT_BROADCAST = 1;
	/**
	 * Holds the int id of a string resource, not the string itself.
	 */
	public static final int APP_NOTIFY_ID = R.string.mobosdk_app_notify_id;

	public int notifyId;
	/**
	 * The platform download icon is the default when the no-argument constructor is used.
	 */
	public int iconId = android.R.drawable.stat_sys_download;
	public String tickerText;
	public String title;
	public String content;

	public String iconUrl;
	public Bitmap iconBitmap;
	/**
	 * apk文件全路径
	 * */
	public String filepath;
	public String packageName;
	public int versionCode;
	public String versionName;

	public int mPercent;
	public int pendingIntentType = NOTITY_PENDINGINTENT_ACTIVITY;

	public boolean isAutoInstall = false;

	public Notify() {}

	public Notify(int notifyId, String tickerText, String title, String content, int iconId) {
		this.notifyId = notifyId;
		this.tickerText = tickerText;
		this.title = title;
		this.content = content;
		this.iconId = iconId;
	}

}
