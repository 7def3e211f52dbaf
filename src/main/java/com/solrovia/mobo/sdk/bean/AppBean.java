/*
 * Serializable app record, filled either from a JSON object or from a parsed URL's query
 * parameters. Both parsers set the same core fields. act and cateName come only from the URL,
 * while downloadUrl and updateTime come only from JSON. The ACTTYPE constants describe actType,
 * and both parsers fall back to DEFAULT_NOTIFYNUM for notifyNum.
 */
package com.solrovia.mobo.sdk.bean;

import android.text.TextUtils;

import com.solrovia.mobo.sdk.net.UrlParse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用对象
 * 
 */
public class AppBean implements Serializable {

	private static final long serialVersionUID = -4452378966378102363L;

	public String downloadUrl;
	public String memo;

	/* 类别名 */
	public String cateName;

	public static final int ACTTYPE_ROOT = 1; // 应用宝大图标
	public static final int ACTTYPE_NOTIFY = 2; // 推送消息
	public static final int ACTTYPE_SHORTCUT = 3; // 桌面快捷方式

	/**
	 * This is the field's initial value and also the fallback when the source omits notifyNum.
	 */
	public static final int DEFAULT_NOTIFYNUM = 7;

	public int id;
	public String name;
	/** 字节 */
	public long size;
	public String icon;

	public int act;

	/** 平台下发方式 */
	public int actType = 0;

	public int resId;

	/** 默认弹出框次数 */
	public int notifyNum = DEFAULT_NOTIFYNUM;
	/** 当前通知栏已弹出次数 */
	public int curNotifyNum = 0;

	public int versionCode;
	public String versionName;

	public String identifier;

	/**
	 * 状态
	 */
	public int state = -1;

	/** 更新时间 */
	public String updateTime;

	/** 隐藏操作的实际执行时间 */
	public long currentTime = 0;

	public boolean isFree() {
		return true;
	}

	public AppBean() {

	}

	/**
	 * 根据URL解析构造实体对象
	 * 
	 * @param url
	 */
	public AppBean(UrlParse url) {
		initDataFromUrl(url);
	}

	/**
	 * 根据{@link JSONObject}构造应用列表实体对象
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public void initDataFromJson(JSONObject json) throws JSONException {
		// The opt getters return 0, 0L or an empty string for missing keys instead of throwing, so
		// a sparse JSON object still fills every field.
		resId = json.optInt("resId");
		name = json.optString("name");
		size = json.optLong("size", 0);
		identifier = json.optString("identifier");
		// An empty identifier falls back to the "identifer" key. If both are absent, identifier
		// stays empty.
		if (TextUtils.isEmpty(identifier))
			identifier = json.optString("identifer");

		downloadUrl = json.optString("downloadUrl");

		versionCode = json.optInt("versionCode");
		versionName = json.optString("versionName");
		updateTime = json.optString("updateTime");
		icon = json.optString("icon");

		actType = json.optInt("actType");
		notifyNum = json.optInt("notifyNum", DEFAULT_NOTIFYNUM);

		memo = json.optString("memo");
	}

	/**
	 * 根据{@link UrlParse}构造应用列表实体对象
	 * 
	 * @param url
	 */
	public void initDataFromUrl(UrlParse url) {
		resId = url.getInteger("resId", 0);
		name = url.getUtf8Value("resName");
		// A missing or non-numeric size makes parseLong throw, and the exception is ignored. size
		// then keeps its previous value, which is 0 on a fresh bean.
		try {
			size = Long.parseLong(url.getValue("size"));
		} catch (Exception e) {

		}

		identifier = url.getValue("identifier");
		if (TextUtils.isEmpty(identifier))
			identifier = url.getValue("identifer");

		try {
			// act is handled the same way as size, except that the exception is printed.
			act = Integer.parseInt(url.getValue("act"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		cateName = url.getUtf8Value("cateName");

		versionCode = url.getInteger("versionCode", 0);
		versionName = url.getValue("versionName");
		icon = url.getValue("icon");

		actType = url.getInteger("actType", 0);
		notifyNum = url.getInteger("notifyNum", DEFAULT_NOTIFYNUM);

		memo = url.getValue("memo");
	}

}
