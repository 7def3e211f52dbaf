/*
 * Reacts to user unlock and connectivity broadcasts. On unlock it runs the network-environment
 * notifier and, when the CONNECTION_TIME gate allows, scans Wi-Fi, then either auto-joins a
 * candidate or posts a recommendation, in both cases only while on mobile data. Connectivity
 * changes become SystemEvent broadcasts (NETWORK_AVAILABLE, WIFI_CONNECTED, WIFI_DISCONNECTED).
 * The receiver also registers itself as a SystemEvent listener, and onEvent shares currentItem,
 * sortableList and letsConn with the scan callback. Each authentication error moves the join to
 * the next candidate that has a password list, and a Wi-Fi connection ends the sequence.
 */
package com.solrovia.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.sortable.AbstractSortableList;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.RunOnUiThreadUtils;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.toolbox.notifymanage.NotifyBusiness;
import com.solrovia.wifi.utils.DialogUtil;
import com.solrovia.wifi.wificonnect.WiFiDataUtil;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;
import com.solrovia.wifi.wificonnect.callback.OnRequestSucessListener;
import com.solrovia.wifi.wificonnect.callback.OnScanWiFiListener;

import java.util.List;

/**
 * 1.监听ACTION_USER_PRESENT，检测网络环境
 * 2.检测网络ACTION_CONNECTIVITY_CHANGE,WIFI连接成功
 */
public class CommonReceiver extends BroadcastReceiver implements SystemEventListener {
    private static final String log = "LogText";

    /**
     * Return codes of getNetworkType; only NETTYPE_MOBILE lets the scan callback auto-join or
     * recommend.
     */
    private static final int NETTYPE_MOBILE = 0x01;
    private static final int NETTYPE_WIFI = 0x02;
    private static final int NETTYPE_NONE = 0x03;

    /**
     * Read from IS_AUTO_CONNECTION (default false) on each gated unlock; true selects the
     * auto-join branch over the recommendation branch.
     */
    private Boolean boolAutoConn;
    /**
     * Read from IS_AUTO_RECOMMEND (default true); consulted only when auto-join is off.
     */
    private Boolean boolRecommand;
    /**
     * Set when an auto-join sequence starts; onEvent ignores every event while it is false and
     * clears it on WIFI_CONNECTED.
     */
    private Boolean letsConn = false;

    /**
     * Index into sortableList.getConnectList() of the candidate being joined; the scan callback
     * sets it and onEvent advances it.
     */
    private int currentItem = 0;
    /**
     * Context saved from the latest onReceive, used by onEvent, which receives no context of its
     * own.
     */
    private Context mContext;
    /**
     * Filtered result of the last scan; candidates are taken from its connect list in order.
     */
    private AbstractSortableList sortableList;
    /**
     * Decides whether the recommendation branch notifies: false notifies and flips to true, true
     * only flips back to false.
     */
    private Boolean connCommand;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch so that later SystemEvent callbacks into onEvent have a context
        // to use.
        mContext = context;
        if (intent != null) {
            String action = intent.getAction();
            // ACTION_BOOT_COMPLETED does no work here; only unlock and connectivity actions are
            // handled.
            if (!action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    // 检测网络环境
                    MoboEvent.onEvent(context, "action_user_present");
                    ReceiverBranch.doUserPresent(context);
                    // Gate keyed on CONNECTION_TIME; the scan callback writes the current time to
                    // that key each time it takes the auto-join or recommendation branch.
                    if (DialogUtil.getPushDate(context,
                            "CONNECTION_TIME")) {
                        // Reset before each scan so the first recommendation after this unlock
                        // notifies.
                        connCommand = false;
                        boolAutoConn = PreferenceUtil.getBoolean(context,
                                "IS_AUTO_CONNECTION", false);
                        boolRecommand = PreferenceUtil.getBoolean(context,
                                "IS_AUTO_RECOMMEND", true);
                        // The scan is requested before the listeners are added. Those listeners
                        // drive onEvent, which continues the join sequence that the scan callback
                        // starts.
                        scanConnection(context);
                        SystemEvent.addListener(
                                SystemEventConst.AUTHENTICATING_ERROR, this);
                        SystemEvent.addListener(
                                SystemEventConst.WIFI_CONNECTED, this);
                    }
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager
                            .getActiveNetworkInfo();
                    // NETWORK_AVAILABLE needs a non-null network that is both available and
                    // connected; a network that is still connecting fires nothing here.
                    if (activeNetInfo != null && activeNetInfo.isAvailable()
                            && activeNetInfo.isConnected()) {
                        SystemEvent
                                .fireEvent(SystemEventConst.NETWORK_AVAILABLE);
                    }

                    // A null network or any non-Wi-Fi type counts as Wi-Fi disconnected, so moving
                    // to mobile data fires WIFI_DISCONNECTED.
                    if (activeNetInfo != null
                            && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // wifi模式
                        if (activeNetInfo.isConnected()) {
                            SystemEvent
                                    .fireEvent(SystemEventConst.WIFI_CONNECTED);
                        } else {
                            SystemEvent
                                    .fireEvent(SystemEventConst.WIFI_DISCONNECTED);
                        }
                    } else {
                        SystemEvent
                                .fireEvent(SystemEventConst.WIFI_DISCONNECTED);
                    }
                }
            }
        }
    }

    /**
     * 扫描可连接的wifi连接
     *
     * @param context
     */
    private void scanConnection(final Context context) {
        // Scan results are stored in WiFiDataUtil and narrowed by getAvailableWiFi. The resulting
        // list decides between auto-join and recommendation.
        WiFiRelatedManager.getmInstance(context).scanWifi(
                new OnScanWiFiListener() {

                    @Override
                    public void onScanSucess(final List<ScanResult> wifiList) {
                        RunOnUiThreadUtils.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                WiFiDataUtil.getInstance().setData(wifiList);
                                AbstractSortableList allConnectList = WiFiDataUtil
                                        .getInstance().getAllConnectList();
                                WiFiRelatedManager.getmInstance(context)
                                        .getAvailableWiFi(
                                                context,
                                                allConnectList,
                                                new OnRequestSucessListener<AbstractSortableList>() {

                                                    @Override
                                                    public void OnRequestSucess(
                                                            AbstractSortableList result) {
                                                        // The network type is read when the filtered result
                                                        // arrives, so a switch to Wi-Fi during the scan
                                                        // suppresses both branches.
                                                        int netWorkState = getNetworkType(context);

                                                        sortableList = result;

                                                        // Auto-join needs a non-empty result, auto-connect
                                                        // on and mobile data. Example: password lists null,
                                                        // set, set give currentItem 1, and item 1 is joined.
                                                        // If every password list is null, currentItem ends
                                                        // at size and nothing is joined.
                                                        if (sortableList.size() > 0
                                                                && boolAutoConn
                                                                && netWorkState == NETTYPE_MOBILE) {
                                                            letsConn = true;
                                                            currentItem = 0;
                                                            while (currentItem < sortableList
                                                                    .getConnectList()
                                                                    .size()
                                                                    && ((ConnectItem) sortableList
                                                                    .getConnectList()
                                                                    .get(currentItem))
                                                                    .getPasswordList() == null) {
                                                                currentItem++;
                                                            }
                                                            if (currentItem < sortableList
                                                                    .getConnectList()
                                                                    .size()) {
                                                                WiFiRelatedManager
                                                                        .getmInstance(
                                                                                context)
                                                                        .joinWiFiNetwork(
                                                                                (ConnectItem) sortableList
                                                                                        .getConnectList()
                                                                                        .get(currentItem));
                                                            }
                                                            // CONNECTION_TIME is stamped even when no candidate
                                                            // had a password list.
                                                            PreferenceUtil
                                                                    .putLong(
                                                                            context,
                                                                            "CONNECTION_TIME",
                                                                            System.currentTimeMillis());// 提示连接时间
                                                        } else if (result.size() > 0
                                                                && !boolAutoConn
                                                                && boolRecommand
                                                                && netWorkState == NETTYPE_MOBILE) {
                                                            // Recommendation branch: auto-connect off,
                                                            // recommendation on and mobile data; it stamps
                                                            // CONNECTION_TIME before deciding whether to notify.
                                                            PreferenceUtil
                                                                    .putLong(
                                                                            context,
                                                                            "CONNECTION_TIME",
                                                                            System.currentTimeMillis());// 提示连接时间
                                                            NotifyBusiness ns = new NotifyBusiness();
                                                            // connCommand is reset at unlock, so this notifies
                                                            // on the first call; a second call without a reset
                                                            // only flips it back to false.
                                                            if (!connCommand) {// 在下一次的时间周期只执行一次
                                                                ns.notifyCommandConnection(context);
                                                                connCommand = true;
                                                            } else {
                                                                connCommand = false;
                                                            }
                                                        }
                                                    }

                                                    // A failed availability request leaves all fields
                                                    // unchanged and posts nothing.
                                                    @Override
                                                    public void OnRequestFaild(
                                                            AbstractRequestor requestor,
                                                            int errorCode) {
                                                    }
                                                });
                            }
                        });
                    }

                    // A scan failure ends the flow here with no notification and no join.
                    @Override
                    public void onSwitchFail(int failCode) {
                    }
                });
    }

    /**
     * Maps the active network to a NETTYPE code: mobile, Wi-Fi, or NETTYPE_NONE both for no
     * network and for any other network type.
     */
    public int getNetworkType(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo != null) {
            if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETTYPE_MOBILE;
            } else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETTYPE_WIFI;
            }
        }
        return NETTYPE_NONE;
    }

    @Override
    public void onEvent(SystemEventConst eventType, Intent data) {
        // Events before an auto-join starts, or after WIFI_CONNECTED ends it, are ignored.
        if (letsConn) {
            if (eventType == SystemEventConst.AUTHENTICATING_ERROR) {
                if (sortableList != null) {
                    if (sortableList.getConnectList() != null) {
                        // The item at currentItem just failed: the scan resumes at the next one.
                        currentItem++;
                        while (currentItem < sortableList.getConnectList()
                                .size()
                                && ((ConnectItem) sortableList.getConnectList()
                                .get(currentItem)).getPasswordList() == null) {
                            currentItem++;
                        }
                        // When no later candidate has a password list, nothing is joined.
                        if (currentItem < sortableList.getConnectList().size()) {
                            WiFiRelatedManager.getmInstance(mContext)
                                    .joinWiFiNetwork(
                                            (ConnectItem) sortableList.getConnectList().get(
                                                    currentItem));
                        }
                    }
                }
            } else if (eventType == SystemEventConst.WIFI_CONNECTED) {
                // WIFI_CONNECTED ends the sequence: the auto-connection notice is posted and
                // letsConn is cleared so later events are ignored.
                NotifyBusiness ns = new NotifyBusiness();
                ns.notifyAutoConnection(mContext);
                letsConn = false;
            }
        }
    }

}
