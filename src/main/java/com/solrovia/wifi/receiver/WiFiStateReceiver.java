/*
 * Translates Wi-Fi broadcasts into SystemEvent events: adapter state changes, Wi-Fi connect and
 * disconnect, supplicant authentication errors, and a logout click sent from a notification. On
 * Wi-Fi connect it also starts a network login check, and that check's callback may post a
 * notification. The logout path fires DISCONNECT_CURRENT_WIFI, collapses the status bar by
 * reflection and cancels the notification that sent the click.
 */
package com.solrovia.wifi.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.extra.SupplicantExtra;
import com.solrovia.commonlib.utils.NetNeedLoginCheckUtil;
import com.solrovia.toolbox.notifymanage.NotifyBusiness;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;

import java.lang.reflect.Method;

public class WiFiStateReceiver extends BroadcastReceiver {

    /**
     * Of these two, only WIFI_STATE_DISABLED is used, as the fallback when the state extra is
     * missing.
     */
    public static final int WIFI_STATE_DISABLING = 0;
    public static final int WIFI_STATE_DISABLED = 1;
    private WifiManager mWifiManager;

    public final int WIFI_AP_STATE_ENABLING = 12;
    public final int WIFI_AP_STATE_ENABLED = 13;
    public final int WIFI_AP_STATE_FAILED = 14;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WIFI_STATE_DISABLED);
            // The switch holds only a default case, so every state value, unknown ones included,
            // is forwarded in the WIFI_STATE_CHANGED extra.
            switch (wifiState) {
                default:
                    Intent stateIntent = new Intent();
                    stateIntent.putExtra(
                            "WIFI_STATE_CHANGED",
                            wifiState);
                    SystemEvent.fireEvent(SystemEventConst.WIFI_STATE_CHANGED,
                            stateIntent);
                    break;
            }
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Same mapping as CommonReceiver: a null or non-Wi-Fi active network fires
            // WIFI_DISCONNECTED.
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // wifi模式
                if (activeNetInfo.isConnected()) {
                    Log.e("wifi-connected", ".............");
                    // The login check answers through a callback; WIFI_CONNECTED below is fired
                    // without waiting for that answer.
                    NetNeedLoginCheckUtil.needLoginNetworkCheck(new NetNeedLoginCheckUtil.NeedLoginCallBack() {
                        @Override
                        public void needLogin(int needLogin) {
                            // Code 3 posts the Wi-Fi login notification and code 2 posts
                            // notifyWIF; any other code posts nothing.
                            if (needLogin == 3) {
                                NotifyBusiness ns = new NotifyBusiness();
                                ns.notifyWIFI_login(context);
                            } else if (needLogin == 2) {
                                NotifyBusiness ns = new NotifyBusiness();
                                ns.notifyWIF(context);
                            }
                        }
                    });
                    SystemEvent.fireEvent(SystemEventConst.WIFI_CONNECTED);
                } else {
                    SystemEvent
                            .fireEvent(SystemEventConst.WIFI_DISCONNECTED);
                }
            } else {
                SystemEvent
                        .fireEvent(SystemEventConst.WIFI_DISCONNECTED);
            }
        } else if (action
                .equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            // The extra defaults to 0 when absent, so only an explicit error code of 1 raises
            // AUTHENTICATING_ERROR.
            int connectionStatus = intent.getIntExtra(
                    WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (connectionStatus == 1) {
                Log.e("supplicantError", ".............");
                SupplicantExtra data = new SupplicantExtra();
                // Attaches the item WiFiRelatedManager reports as current. CommonReceiver.onEvent
                // reacts to the event itself by trying its next candidate.
                data.connectItem = WiFiRelatedManager
                        .getmInstance(context).getCurrentConnectItem();
                Intent intExtra = new Intent();
                intExtra.putExtra(
                        "SUPPLICANT_STATE_CHANGED",
                        data);
                SystemEvent.fireEvent(SystemEventConst.AUTHENTICATING_ERROR,
                        intExtra);
            }
        }else if(action.equals("login.out.btn_click_action")){
            //                收起通知栏
            SystemEvent.fireEvent(SystemEventConst.DISCONNECT_CURRENT_WIFI);
            WiFiStateReceiver.collapseStatusBar(context);
            // A missing id defaults to 0, and ids of 0 or below skip the cancel; a failed cancel
            // is printed and ignored.
            int NOTIFYCATION_ID = intent.getIntExtra("NOTIFYCATION_ID", 0);
            if(NOTIFYCATION_ID>0){
                try {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(NOTIFYCATION_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collapses the notification shade by reflection on the "statusbar" service. SDK 16 and lower
     * call collapse, later versions call collapsePanels. Any exception is printed and swallowed,
     * leaving the shade as it was.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            if(Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }

            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
