/*
 * Background loop that gathers nearby WiFi networks, backing off when nothing new turns up. run()
 * waits mInterval, then on each pass calls report() and starts a scan, then sleeps again. report()
 * sends stored items from WiFiInfoProvider.getInvalidConnectItems to
 * WiFiRelatedManager.getAvailableWiFi in batches of 20, at most once a day. The scan callback
 * inserts unseen networks with pwdState 3 and resets or grows mInterval, which the loop's next
 * sleep reads. An interrupted sleep clears WMService.isRunning and ends the thread.
 */
package com.solrovia.wifi.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.sortable.ConnectItemSortableList;
import com.solrovia.commonlib.sortable.SortableList;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.TelephoneUtil;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.wifi.provider.WiFiInfoProvider;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;
import com.solrovia.wifi.wificonnect.callback.OnScanWiFiListener;
import com.zennora.support.net.MakeBeanUtils;

import java.util.List;
import java.util.Map;

public class CollectWiFiRunnable implements Runnable {
    private final long MAX_INTERVAL = 10 * SystemConst.MINUTE;// 间隔
    /**
     * Used as the first delay, the value mInterval resets to, and the step it grows by.
     */
    private final long MIN_INTERVAL = 30 * SystemConst.SECOND;// 间隔
    /**
     * Pause between batches sent by report().
     */
    private final long REQUEST_INTERVAL = 20 * SystemConst.SECOND;// 间隔

    Context mContext;

    /**
     * Current polling delay, between 30 s and 10 min; written by the scan callback and read by the
     * loop's sleep.
     */
    private long mInterval = MIN_INTERVAL;

    public CollectWiFiRunnable(Context context) {
        mContext = context;
    }

    public void report() {
        if (mContext == null)
            return;
        // The default of -1 makes the one-day check pass on the first run.
        long lastRepotTime = PreferenceUtil.getLong(mContext, "LAST_GET_WIFI_TIME", -1);
        long timeInterval = SystemConst.DAY;// 时间间隔
        // abs() also lets the check pass if the clock has moved back more than a day.
        if (Math.abs(System.currentTimeMillis() - lastRepotTime) > timeInterval) {
            List<ConnectItem> list = WiFiInfoProvider.getInvalidConnectItems();
            ConnectItemSortableList connectList = new ConnectItemSortableList(new SortableList());
            for (int i = 0; i < list.size(); i++) {
                // Example: 45 items go out as batches of 20, 20 and 5, with a 20 s pause after
                // each of the first two.
                if (connectList.size() >= 20) {
                    WiFiRelatedManager.getmInstance(mContext).getAvailableWiFi(mContext, connectList, null, false);
                    connectList = new ConnectItemSortableList(new SortableList());
                    try {
                        Thread.sleep(REQUEST_INTERVAL);
                        // Returning here skips the timestamp write, so the whole report is tried
                        // again on a later pass.
                        if (!TelephoneUtil.isWifiEnable(mContext)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ConnectItem item = list.get(i);
                // Items are sent with pwdState 0, while scan-found items are stored with 3.
                item.setPwdState(0);
                connectList.put(item.getKey(), item);
            }
            // An empty list sends nothing, but the timestamp is still written, so the next try
            // waits a day.
            if (list.size() != 0) {
                WiFiRelatedManager.getmInstance(mContext).getAvailableWiFi(mContext, connectList, null, false);
            }
            PreferenceUtil.putLong(mContext, "LAST_GET_WIFI_TIME", System.currentTimeMillis());
        }
    }

    @Override
    public void run() {
        try {
            // First wait before any scanning; an interrupt here ends the thread before the loop
            // starts.
            Thread.sleep(mInterval);
        } catch (Exception e) {
            e.printStackTrace();
            WMService.isRunning = false;
            return;
        }
        while (true) {
            // The two WiFi checks use different helpers: report() needs TelephoneUtil's, the scan
            // needs WiFiRelatedManager's.
            if (TelephoneUtil.isWifiEnable(mContext)) {
                report();
            }
            if (WiFiRelatedManager.getmInstance(mContext).isWifiEnabled()) {
                WiFiRelatedManager.getmInstance(mContext).scanWifi(new OnScanWiFiListener() {

                    @Override
                    public void onScanSucess(List<ScanResult> wifiList) {
                        boolean isNew = false;
                        for (ScanResult result : wifiList) {
                            // Networks with an empty SSID are skipped.
                            if (!TextUtils.isEmpty(result.SSID)) {
                                ConnectItem item = new ConnectItem();
                                item.setSsid(result.SSID);
                                item.setRssi(result.level);
                                // BSSID is upper-cased so every stored item uses one letter case.
                                item.setBssid(result.BSSID.toUpperCase());
                                item.setSecurityLevel(String.valueOf(MakeBeanUtils.getSecurityLevel(result)));
                                Map<String, WifiConfiguration> configMap = WiFiRelatedManager.getmInstance(mContext).getWifiConfigurationMap();
                                // Type 3 needs both a saved configuration under the same SSID and
                                // a non-zero security level; open networks get 0 even when saved.
                                if (configMap != null && configMap.get(item.getSsid()) != null
                                        && item.getIntSecurityLevel() != 0) {
                                    item.setType(3);
                                } else {
                                    item.setType(0);
                                }
                                item.setCapabilities(result.capabilities);
                                // Only keys not yet in the provider are inserted, so repeated
                                // scans of a known network change nothing.
                                boolean isExist = WiFiInfoProvider.isExist(item.getKey());
                                if (!isExist) {
                                    item.setPwdState(3);
                                    WiFiInfoProvider.insertOrUpdate(item);
                                    isNew = true;
                                    MoboEvent.onEvent(CommonLib.mCtx, "new_wifi");
                                }
                            }
                        }
                        // Backoff example: with nothing new, the delay goes 30 s, 60 s, 90 s and
                        // so on, reaching the 10 min cap after 19 scans; one new network sets it
                        // back to 30 s.
                        if (isNew) {
                            mInterval = MIN_INTERVAL;
                        } else {
                            if (mInterval < MAX_INTERVAL) {
                                mInterval += MIN_INTERVAL;
                                if (mInterval > MAX_INTERVAL) {
                                    mInterval = MAX_INTERVAL;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSwitchFail(int restult) {

                    }
                });
            }

            try {
                MoboEvent.onEvent(CommonLib.mCtx, "polling");
                // The delay is read here, so a scan result that arrives later only affects the
                // following sleep.
                Thread.sleep(mInterval);
            } catch (Exception e) {
                e.printStackTrace();
                WMService.isRunning = false;
                break;
            }
        }
    }
}
