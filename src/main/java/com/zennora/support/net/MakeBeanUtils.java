package com.zennora.support.net;

import android.net.wifi.ScanResult;

import com.solrovia.commonlib.utils.WiFiUtils;

/**
 * 由扫描结果生成 WiFi 数据时用到的工具
 */
public class MakeBeanUtils {
	/**
	 * 加密等级：0 不加密，1 WEP，2 PSK，3 EAP
	 */
	public static int getSecurityLevel(ScanResult result) {
		// The level is whatever WiFiUtils derives from the capabilities string.
		return WiFiUtils.getEncryptType(result.capabilities);
	}
}
