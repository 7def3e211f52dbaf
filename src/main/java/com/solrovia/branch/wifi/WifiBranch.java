package com.solrovia.branch.wifi;

/**
 * WiFi 相关的分支标志
 */
public class WifiBranch {
	/** 主界面当前是否显示 WiFi 页 */
	public static boolean isWiFiFragment = false;
}
