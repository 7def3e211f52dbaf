package com.solrovia.mobo.sdk.data;

/**
 * SDK内部事件类型
 */
public enum SystemEventConst {
	/** 插件长按 */
	EVENT_TYPE_PLUG_LONGCLICK
}
