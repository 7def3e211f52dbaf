/*
 * STAND-IN for Baidu's device-id SDK (CommonParam.getCUID), which no registry serves. Only the member
 * the app calls: a stable device id computed from the device's ANDROID_ID and the app's package name.
 */
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class CommonParam {

    /** 32 upper-case hex digits, the same on every call on one device for one app. */
    public static String getCUID(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id from the settings provider
        }
        if (androidId == null || androidId.length() == 0) {
            androidId = Build.FINGERPRINT;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((androidId + "|" + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
