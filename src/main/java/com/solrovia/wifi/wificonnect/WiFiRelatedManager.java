package com.solrovia.wifi.wificonnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.Password;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.sortable.AbstractSortableList;
import com.solrovia.commonlib.sortable.ConnectItemSortableList;
import com.solrovia.commonlib.sortable.SortableList;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.wifi.provider.WiFiInfoProvider;
import com.solrovia.wifi.requestor.ReportNoPwdWiFiRequestor;
import com.solrovia.wifi.requestor.WiFiInfoRequestor;
import com.solrovia.wifi.wificonnect.callback.OnRequestSucessListener;
import com.solrovia.wifi.wificonnect.callback.OnScanWiFiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WiFi管理：扫描、当前连接、系统里保存的网络、用密码连接，以及向服务器查询哪些WiFi有密码。
 * <p>
 * 密码状态 pwd_state: 0 待查询, 1 已查询无密码（或免密码）, 2 服务器有密码, 3 新发现未查询.
 */
public class WiFiRelatedManager {

    /** onSwitchFail: WiFi开关是关闭的 */
    public static final int SWITCH_FAIL_WIFI_DISABLED = 1;

    public static final int PWD_STATE_NO_PWD = 1;
    public static final int PWD_STATE_HAS_PWD = 2;

    private static WiFiRelatedManager mInstance;

    private final Context mContext;
    private final WifiManager mWifiManager;

    private WiFiRelatedManager(Context appContext) {
        mContext = appContext;
        mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 同一个Application共用一个实例；Application换了（新进程）时重新建立
     */
    public static synchronized WiFiRelatedManager getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new WiFiRelatedManager(appContext);
        }
        return mInstance;
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 扫描附近的WiFi；结果在主线程交给 listener。WiFi关闭时不扫描，回调 onSwitchFail。
     * When the system refuses a new scan, the last results are delivered at once.
     */
    public void scanWifi(final OnScanWiFiListener listener) {
        if (!isWifiEnabled()) {
            if (listener != null) {
                listener.onSwitchFail(SWITCH_FAIL_WIFI_DISABLED);
            }
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            private boolean done;

            @Override
            public void onReceive(Context context, Intent intent) {
                // a broadcast already on its way when another scan's result came is ignored
                if (done) {
                    return;
                }
                done = true;
                mContext.unregisterReceiver(this);
                if (listener != null) {
                    listener.onScanSucess(getScanResults());
                }
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!mWifiManager.startScan()) {
            receiver.onReceive(mContext, null);
        }
    }

    private List<ScanResult> getScanResults() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 系统里保存的网络，按不带引号的SSID
     */
    public Map<String, WifiConfiguration> getWifiConfigurationMap() {
        Map<String, WifiConfiguration> map = new HashMap<String, WifiConfiguration>();
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.SSID != null) {
                    map.put(Utility.removeSsidSymbol(config.SSID), config);
                }
            }
        }
        return map;
    }

    /**
     * 当前连接（或正在连接）的WiFi；没有时为null
     */
    public ConnectItem getCurrentConnectItem() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = Utility.removeSsidSymbol(info.getSSID());
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        ConnectItem item = new ConnectItem();
        item.setSsid(ssid);
        item.setBssid(info.getBSSID() == null ? null : info.getBSSID().toUpperCase());
        item.setRssi(info.getRssi());
        item.setNetworkId(info.getNetworkId());
        return item;
    }

    /**
     * 连接WiFi：有密码用第一个密码，没有密码时用系统里保存的配置，都没有时按免密码网络连接。
     */
    public void joinWiFiNetwork(ConnectItem item) {
        WifiConfiguration saved = getWifiConfigurationMap().get(item.getSsid());
        ArrayList<Password> pwds = item.getPasswordList();
        int networkId;
        if (pwds != null && !pwds.isEmpty()) {
            WifiConfiguration config = createConfig(item, pwds.get(0).getPwd());
            if (saved != null) {
                config.networkId = saved.networkId;
                networkId = mWifiManager.updateNetwork(config);
            } else {
                networkId = mWifiManager.addNetwork(config);
            }
        } else if (saved != null) {
            networkId = saved.networkId;
        } else {
            networkId = mWifiManager.addNetwork(createConfig(item, null));
        }
        if (networkId != -1) {
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.reconnect();
        }
    }

    private WifiConfiguration createConfig(ConnectItem item, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + item.getSsid() + "\"";
        switch (item.getIntSecurityLevel()) {
            case 1: // WEP
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
                break;
            case 2: // PSK
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                break;
            case 3: // EAP
                config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
                config.enterpriseConfig.setPassword(pwd);
                break;
            default:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
        }
        return config;
    }

    public void getAvailableWiFi(Context context, AbstractSortableList list,
                                 OnRequestSucessListener<AbstractSortableList> listener) {
        getAvailableWiFi(context, list, listener, true);
    }

    /**
     * 查询列表里哪些WiFi可以直接连接：加密的向服务器查密码，免密码的上报（act=6），结果存进
     * wifi_info；useCache 时库里未过期的记录不再查询。The items of the list get their passwords
     * and states; the listener gets the ones that can be joined (with passwords, or free).
     */
    public void getAvailableWiFi(Context context, final AbstractSortableList list,
                                 final OnRequestSucessListener<AbstractSortableList> listener,
                                 boolean useCache) {
        final List<ConnectItem> query = new ArrayList<ConnectItem>();
        final List<ConnectItem> free = new ArrayList<ConnectItem>();
        for (ConnectItem item : list.getConnectList()) {
            ConnectItem cached = useCache ? WiFiInfoProvider.getVaildConnectItems(item.getKey()) : null;
            if (cached != null) {
                item.setPwdState(cached.getPwdState());
                setPasswords(item, cached.getPasswordList());
            } else if (item.getIntSecurityLevel() == 0) {
                free.add(item);
            } else {
                query.add(item);
            }
        }
        if (!free.isEmpty()) {
            new ReportNoPwdWiFiRequestor(mContext, free).request(new AbstractRequestor.OnRequestListener() {
                @Override
                public void onSuccess(AbstractRequestor requestor) {
                    for (ConnectItem item : free) {
                        store(item, PWD_STATE_NO_PWD);
                    }
                }

                @Override
                public void onFailed(AbstractRequestor requestor, int errorCode) {
                }
            });
        }
        if (query.isEmpty()) {
            if (listener != null) {
                listener.OnRequestSucess(available(list));
            }
            return;
        }
        final WiFiInfoRequestor requestor = new WiFiInfoRequestor(mContext, query);
        requestor.request(new AbstractRequestor.OnRequestListener() {
            @Override
            public void onSuccess(AbstractRequestor r) {
                for (ConnectItem item : query) {
                    ArrayList<Password> pwds = requestor.getPasswords(item);
                    setPasswords(item, pwds);
                    store(item, pwds != null ? PWD_STATE_HAS_PWD : PWD_STATE_NO_PWD);
                }
                if (listener != null) {
                    listener.OnRequestSucess(available(list));
                }
            }

            @Override
            public void onFailed(AbstractRequestor r, int errorCode) {
                if (listener != null) {
                    listener.OnRequestFaild(r, errorCode);
                }
            }
        });
    }

    private static void setPasswords(ConnectItem item, ArrayList<Password> pwds) {
        item.setPasswordList(pwds);
        if (pwds != null && item.getType() == 0) {
            item.setType(1);
        }
    }

    private static void store(ConnectItem item, int pwdState) {
        item.setPwdState(pwdState);
        item.setTimeMillis(System.currentTimeMillis());
        WiFiInfoProvider.insertOrUpdate(item);
    }

    private static AbstractSortableList available(AbstractSortableList list) {
        AbstractSortableList result = new ConnectItemSortableList(new SortableList());
        for (ConnectItem item : list.getConnectList()) {
            if (item.getPasswordList() != null || item.getIntSecurityLevel() == 0) {
                result.put(item.getKey(), item);
            }
        }
        result.refresh();
        return result;
    }
}
