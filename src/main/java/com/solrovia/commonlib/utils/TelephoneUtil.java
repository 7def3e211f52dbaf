package com.solrovia.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * 设备与网络信息
 */
public class TelephoneUtil {

    /** True when the active network is WiFi and connected. */
    public static boolean isWifiEnable(Context context) {
        // Any failure, such as a missing service or permission, reads as not on WiFi.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** 机型 */
    public static String getMachineName() {
        return Build.MODEL;
    }

    /** 系统语言, e.g. "zh" */
    public static String getLocalLanguage() {
        // Only the language code; country and script are left out.
        return Locale.getDefault().getLanguage();
    }
}
