package com.solrovia.wifi.wificonnect;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.sortable.AbstractSortableList;
import com.solrovia.commonlib.sortable.ConnectItemSortableList;
import com.solrovia.commonlib.sortable.SortableList;
import com.zennora.support.net.MakeBeanUtils;

import java.util.List;
import java.util.Map;

/**
 * 最近一次扫描得到的WiFi列表（ConnectItem，按 ConnectItemSortableList 排序）
 */
public class WiFiDataUtil {

    private static WiFiDataUtil mInstance;

    private AbstractSortableList mAllConnectList = new ConnectItemSortableList(new SortableList());

    public static synchronized WiFiDataUtil getInstance() {
        if (mInstance == null) {
            mInstance = new WiFiDataUtil();
        }
        return mInstance;
    }

    /**
     * 用扫描结果换一个新列表（已取走的旧列表不变）：每个有SSID的结果一项（同 CollectWiFiRunnable 的取值），系统里保存过的
     * 加密网络为 type 3.
     */
    public synchronized void setData(List<ScanResult> wifiList) {
        AbstractSortableList list = new ConnectItemSortableList(new SortableList());
        Map<String, WifiConfiguration> configMap = WiFiRelatedManager.getmInstance(CommonLib.mCtx)
                .getWifiConfigurationMap();
        for (ScanResult result : wifiList) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ConnectItem item = new ConnectItem();
            item.setSsid(result.SSID);
            item.setRssi(result.level);
            item.setBssid(result.BSSID == null ? null : result.BSSID.toUpperCase());
            item.setSecurityLevel(String.valueOf(MakeBeanUtils.getSecurityLevel(result)));
            if (configMap.get(item.getSsid()) != null && item.getIntSecurityLevel() != 0) {
                item.setType(3);
            } else {
                item.setType(0);
            }
            item.setCapabilities(result.capabilities);
            list.put(item.getKey(), item);
        }
        list.refresh();
        mAllConnectList = list;
    }

    public synchronized AbstractSortableList getAllConnectList() {
        return mAllConnectList;
    }
}
