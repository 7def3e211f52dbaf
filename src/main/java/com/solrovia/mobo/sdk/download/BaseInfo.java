/*
 * Serializable download record holding identity, progress, state, URLs and error counters. Helpers
 * derive its key, target file and percent done from these fields. The file sits under Enviroment's
 * storage paths and is named key() plus suffix, so a subclass that overrides key() changes the
 * file name.
 */
package com.solrovia.mobo.sdk.download;

import android.text.TextUtils;

import com.solrovia.mobo.sdk.util.Enviroment;
import com.solrovia.mobo.sdk.util.FileUtil;

import java.io.File;
import java.io.Serializable;

public class BaseInfo implements Serializable {
	private static final long serialVersionUID = 6104712186746700401L;
	public String name;
	/**
	 * 目前只用它是否为 -1 ，-1是认为非法，
	 */
	public int resId;
	/**
	 * 下载类型
	 */
	public int type;
	/**
	 * New records start as pending; done() is true only once state becomes STATE_DONE.
	 */
	public int state = DownloadState.STATE_PENDDING;
	public long current;
	public long total;
	public double speed;
	protected boolean isBeMonitored = false;
	public int errorCode = 0;
	public int errorCount = 0;
	public long createTime = -1;

	/** 下载来源， see {@link BaseInfo#DOWN_FROM_WIFI_AUTO} */
	public int downFrom = DOWN_FROM_NORMAL;
	/** 普通下载 */
	public static final int DOWN_FROM_NORMAL = 0;
	/** 自动下载的 */
	public static final int DOWN_FROM_WIFI_AUTO = 1;
	public static final int DOWN_LOAD_OTHER = 2;
	public static final int DOWN_FORM_BUNDLE = 3;

	public static final int DOWN_TYPE_XUNLEI = 2;
	public static final int DOWN_TYPE_MULTI_THREAD = 3;

	private boolean inited = false;
	protected File file;

	public String downloadUrl;
	public String backupDownloadUrl;
	public String logoUrl;
	public String cateName;
	public String updateTime;
	public String price;
	public String url;
	public String identifier;
	public String suffix;
	public int score;
	public String size;
	public int act;
	public String apkMD5;
	/** 所加入下载任务时的结果 @see TaskCode */
	public int addTaskCode = TaskCode.SUCCESS;
	public int btnResid;
	public boolean isAuto = false;
	public long finishTime;

	public BaseInfo(String name, int id) {
		this.name = name;
		this.resId = id;
	}

	public String key() {
		return name + "_" + resId;
	}

	public File getFile() {
		// The path is built once and cached; without a suffix it stays null unless setFile
		// supplied one.
		if (file != null) return file;
		if (!TextUtils.isEmpty(this.suffix)) {
			this.file = new File(dir(), key() + this.suffix);
		}
		return this.file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String dir() {
		// Creates the general storage directory on every call, even when an app record returns the
		// separate apk directory.
		File dir = new File(Enviroment.storagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		switch (type) {
		case DownloadType.TYPE_APP:
			return Enviroment.apkStroageDir;
		default:
			return Enviroment.storagePath;
		}
	}

	public boolean done() {
		return this.state == DownloadState.STATE_DONE;
	}

	public void setBeMonitored() {
		this.isBeMonitored = true;
	}

	public void notifyChange() {

	}

	/**
	 * 得到当前下载进度百分比
	 */

	public int getIntPercent() {
		int count = 0;
		if (this.total == 0) {
			count = 0;
		} else {
			// Multiplies in long before dividing and casting, so large sizes do not overflow; 512
			// of 2048 bytes gives 25, and total 0 gives 0.
			count = (int) (this.current * 100 / this.total);
		}
		return count;
	}

	public double getDoublePercent() {
		double count = 0;
		if (total == 0) {
			count = 0;
		} else {
			count = current * 100.0 / total;
		}
		return count;
	}

	public BaseInfo copy() {
		// Only name, resId and progress are carried over; state, URLs, type and error fields
		// return to their defaults.
		BaseInfo bi = new BaseInfo(name, resId);
		bi.current = this.current;
		bi.total = this.total;
		bi.speed = this.speed;
		return bi;
	}

	public void setDownFrom(int downFrom) {
		this.downFrom = downFrom;
	}

	public boolean existDoneFile() {
		// init runs at most once per object, guarded by the inited flag.
		if (!this.inited) {
			init();
		}
		return FileUtil.exist(getFile());
	}

	/**
	 * @return {@link BaseInfo#DOWN_TYPE_MULTI_THREAD} or
	 *         {@link BaseInfo#DOWN_TYPE_XUNLEI}
	 */
	public int getDownType() {
		return DOWN_TYPE_MULTI_THREAD;
	}

	public void init() {
		this.inited = true;
		File file = null;
		if ((file != null) && file.exists()) {
			this.current = file.length();
			this.total = file.length();
		}
	}

	/**
	 * 验证下载信息有效性
	 * 
	 * @return {@link TaskCode#SUCCESS} or
	 *         {@link TaskCode#ERROR_INVAID_INFO}
	 */
	public int validation() {
		// A null or empty url, or any negative resId, gives ERROR_INVAID_INFO; downloadUrl is not
		// checked here.
		if (TextUtils.isEmpty(this.url) || this.resId < 0) {
			return TaskCode.ERROR_INVAID_INFO;
		}
		return TaskCode.SUCCESS;
	}

}
