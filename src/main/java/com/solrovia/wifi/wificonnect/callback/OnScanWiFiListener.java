package com.solrovia.wifi.wificonnect.callback;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WiFi扫描结果回调（主线程）
 */
public interface OnScanWiFiListener {

    /**
     * Called on the main thread once a scan has run.
     */
    void onScanSucess(List<ScanResult> wifiList);

    /**
     * 扫描没有进行，如WiFi开关关闭（WiFiRelatedManager.SWITCH_FAIL_*）
     */
    void onSwitchFail(int failCode);
}
