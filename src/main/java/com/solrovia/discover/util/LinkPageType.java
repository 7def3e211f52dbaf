package com.solrovia.discover.util;

/**
 * 页面跳转类型，与页面 linkTo 的 json 中 "type" 的数值对应
 */
public enum LinkPageType {
	/** 用 intent uri 打开任意界面，bundle 中 "intent" 为 uri */
	COMMON_ACTIVITY(0),
	/** 在内置浏览器中打开 url */
	WEB(1),
	/** 应用列表页 */
	APP_LIST_NEW(2);

	private final int mValue;

	LinkPageType(int value) {
		mValue = value;
	}

	/**
	 * 由数值取类型，未知的数值返回 null
	 */
	public static LinkPageType valueOf(int value) {
		for (LinkPageType type : values()) {
			if (type.mValue == value) {
				return type;
			}
		}
		return null;
	}
}
