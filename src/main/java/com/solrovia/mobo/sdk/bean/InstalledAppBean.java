/*
 * Serializable record of an installed or upgradable app, parsed from JSON. Name, version, size,
 * icon, download URL and identifier are required there, and the other fields are optional. resId
 * comes from JSON when present; otherwise it is read from the download URL's query. isIncreUpdate
 * reports whether an incremental size was supplied.
 */
package com.solrovia.mobo.sdk.bean;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.net.UrlParse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排查救援界面中的应用实体
 * 
 * 
 */
public class InstalledAppBean implements Serializable {
	private static final long serialVersionUID = 4141267630815731823L;
	/** 公共软件定义－－－－正常 */
	public static final int COMMON = 1;
	/** 公共软件定义－－－－不存在于公共软件列表中 */
	public static final int NOCOMMON = 0;
	/** 救援类型 1.内存 */
	public static final int INTERNALONLY = 1;
	/** 2.优先存储卡 */
	public static final int PREFEREXTERNAL = 2;
	/** 0.自动选择 */
	public static final int AUTO = 0;
	/** 未知 */
	public static final int UNKNOW = -1;
	/**
	 * 应用程序名称
	 */
	public String name;
	/**
	 * 应用程序版本名称
	 */
	public String versionName;
	/**
	 * 应用程序版本号
	 */
	public int versionCode;
	/**
	 * 应用程序大小
	 */
	public String size;
	/**
	 * 图标url
	 */
	public String icon;
	/**
	 * 软件下载url
	 */
	public String downloadUrl;
	/**
	 * 应用包名
	 */
	public String packageName;
	public PackageInfo packageInfo;
	/**
	 * 程序简介.
	 */
	public String updateDetail;
	/**
	 * 增量大小.为0或者空表示为全量
	 */
	public String incSize;
	/**
	 * 资源reId
	 */
	public int resId;
	/**
	 * 是否常用软件
	 */
	public int type = UNKNOW;
	/**
	 * 是否大版本软件
	 */
	public int bigVerUp;
	/***
	 * 是否过滤不升级
	 */
	public boolean ignore = false;
	/***
	 * update time
	 * **/
	public String updateTime;

	/** 资费 */
	public String price;

	public Signature[] sigs;

	/** 软件类型-0-默认-1-内存-2-优先存储卡 */
	public Integer packageType;

	/** 软件状态-0-未添加-1-已添加 */
	public int state;

	/**
	 * getString and getInt throw JSONException when a required key is missing, which stops the
	 * parse with the earlier fields already assigned.
	 */
	public void initDataFromJson(JSONObject json) throws JSONException {
		name = json.getString("name");
		versionName = json.getString("versionName");
		versionCode = json.getInt("versionCode");
		size = json.getString("size");
		icon = json.getString("icon");
		downloadUrl = json.getString("downloadUrl");
		packageName = json.getString("identifier");
		updateDetail = json.optString("updateInfo");
		updateTime = json.optString("updateTime");
		// A missing "commonuse" gives 0, which equals NOCOMMON rather than the UNKNOW initial
		// value.
		type = json.optInt("commonuse");
		bigVerUp = json.optInt("isbigver");
		if (json.has("incSize")) {
			incSize = json.getString("incSize");
		}
		if (json.has("resId"))
			resId = json.getInt("resId");
		else {
			// This is the fallback when the JSON has no resId. It parses downloadUrl and reads its
			// resId parameter, defaulting to 0.
			UrlParse url = new UrlParse(downloadUrl);
			resId = url.getInteger("resId", 0);
		}
		price = json.optString("price");
	}

	/***
	 * 是否为增量升级软件
	 */
	public boolean isIncreUpdate() {
		// Null, empty or "0" mean a full package. For example, "1024" gives true and "0" gives
		// false.
		return !TextUtils.isEmpty(incSize) && !"0".equals(incSize);
	}
}
