/*
 * Holds process-wide device and client parameters in static fields that init fills, plus a
 * time-based gate for refreshing configuration. setCanUseMaster stores the master flag and records
 * the current time. isNeedRequestConfig reports true once more than SystemConst.HOUR milliseconds
 * have passed since that time, and init resets both values.
 */
package com.solrovia.commonlib.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.android.bba.common.util.CommonParam;
import com.solrovia.commonlib.data.SystemConst;

public class SystemVal {
    public static String versionName;
    public static String imei;
    public static String imsi;
    public static String firmwareVersion;
    public static String model;
    public static String channel = "";
    public static String pid = "201";
    public static String nt = "0";
    public static String language = "en";
    public static final String MT = "4";
    private static boolean canUseMaster = false;
    private static long lastRequestConfig = 0;
    public static float sysDensity = 0.0f;
    public static String cuid = "";

    /**
     * Must run before the fields are read; channel and pid are not set here and keep their initial
     * values.
     */
    public static void init(Context ctx) {
        canUseMaster = false;
        lastRequestConfig = 0;
        versionName = Utility.getVersionName(ctx);
        imei = Utility.getIMEI(ctx);
        imsi = Utility.getIMSI(ctx);
        firmwareVersion = android.os.Build.VERSION.RELEASE;
        model = android.os.Build.MODEL;
        nt = Utility.getNT(ctx);
        language = TelephoneUtil.getLocalLanguage();
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        sysDensity = metrics.density;
        cuid = CommonParam.getCUID(ctx);
    }

    public static boolean isNeedRequestConfig() {
        // Math.abs makes a clock moved backwards count as elapsed time: set at 10:00 and checked
        // at 9:00 gives one hour.
        long hour = System.currentTimeMillis() - lastRequestConfig;
        return Math.abs(hour) > SystemConst.HOUR;
    }

    public static boolean canRequestByMaster() {
        return canUseMaster;
    }

    /**
     * 设置是否可使用主链接，并记录本次设置的时间
     *
     * @param canUseMaster
     */
    public static void setCanUseMaster(boolean canUseMaster) {
        SystemVal.canUseMaster = canUseMaster;
        // The timestamp is refreshed whether the flag is true or false, so each call restarts the
        // interval checked by isNeedRequestConfig.
        lastRequestConfig = System.currentTimeMillis();
    }
}
