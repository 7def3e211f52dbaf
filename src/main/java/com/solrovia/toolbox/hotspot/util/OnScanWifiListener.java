package com.solrovia.toolbox.hotspot.util;

/** 此接口为搜索Wi-Fi数据时的回调接口 */
public interface OnScanWifiListener {

	/** 回调接口 搜索失败的回调 */
	void onFail();
}
