package com.solrovia.commonlib.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.solrovia.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具方法
 */
public class Utility {

    /**
     * The index is the number of divisions by 1024, so the order must not change.
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 文件大小转成 {数值, 单位}, e.g. 1536 -> {"1.5", "KB"}.
     *
     * @param decimal true: one decimal place; false: a whole number
     */
    public static String[] toFileSize(long size, boolean decimal) {
        // Negative sizes are shown as 0 B.
        double value = size < 0 ? 0 : size;
        int unit = 0;
        // Stops at TB, so larger sizes stay in TB with a value of 1024 or more.
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes are always whole numbers. With decimal false, 1536 rounds 1.5 up to "2" KB.
        String number = decimal && unit > 0
                ? String.format(Locale.US, "%.1f", value)
                : String.valueOf(Math.round(value));
        return new String[]{number, SIZE_UNITS[unit]};
    }

    /**
     * Gives a key such as "com.example.app@12".
     */
    public static String generateAppItemKey(String pkgName, int versionCode) {
        return pkgName + "@" + versionCode;
    }

    public static List<ApplicationInfo> getInstalledApplicationsSafely(Context context, int flags) {
        // Any failure gives an empty, mutable list instead of an exception.
        try {
            return context.getPackageManager().getInstalledApplications(flags);
        } catch (Exception e) {
            return new ArrayList<ApplicationInfo>();
        }
    }

    public static List<PackageInfo> getInstalledPackagesSafely(Context context, int flags) {
        // Any failure gives an empty, mutable list instead of an exception.
        try {
            return context.getPackageManager().getInstalledPackages(flags);
        } catch (Exception e) {
            return new ArrayList<PackageInfo>();
        }
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPacakgeInfo(Context context, String packageName) {
        try {
            // Flags 0, so only the basic fields are filled.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no PowerManager the screen counts as on.
        return pm != null && !pm.isInteractive();
    }

    /** True when the system's notification text is light (on a dark notification background). */
    public static boolean isWhiteStyle(Context context) {
        TextView tv = new TextView(context);
        tv.setTextAppearance(context, android.R.style.TextAppearance_Material_Notification_Title);
        int c = tv.getCurrentTextColor();
        // Weighted brightness from 0 to 255, with weights of 299, 587 and 114 per thousand. White
        // text gives 255 and black gives 0; above 128 counts as light.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 > 128;
    }

    /** Apps used in the last hour, most recent first (needs PACKAGE_USAGE_STATS). */
    public static List<UsageStats> getRecentTasksF21(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            // Returns null rather than an empty list when the service or the stats are missing, so
            // callers must check.
            return null;
        }
        long now = System.currentTimeMillis();
        // The window is the last 3,600,000 ms.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 60 * 60 * 1000L, now);
        if (stats == null) {
            return null;
        }
        // Sorting a copy leaves the list returned by the system untouched.
        stats = new ArrayList<UsageStats>(stats);
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        return stats;
    }

    /** @return false when no activity can handle the intent */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // A non-Activity context has no task to start into, so NEW_TASK is needed. The flag is
            // added to the caller's own intent.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only ActivityNotFoundException and SecurityException become false; other exceptions
            // propagate.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** "just now" / minutes ago / hours ago (today) / the date, for the given time. */
    public static String updateTimeParse(Context context, long time) {
        // A time in the future gives a negative diff and shows "just now".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return context.getString(R.string.refresh_just_now);
        }
        if (diff < 60 * 60 * 1000L) {
            // Whole minutes, rounded down: 119,999 ms gives 1.
            return context.getString(R.string.minutes_ago, (int) (diff / (60 * 1000L)));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // After one hour, the hour count is shown only when the time falls on today's date in the
        // default time zone, e.g. 150 minutes gives 2. Otherwise the date and time are shown.
        if (day.format(new Date(time)).equals(day.format(new Date()))) {
            return context.getString(R.string.hours_ago, (int) (diff / (60 * 60 * 1000L)));
        }
        return context.getString(R.string.last_refresh_time,
                new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time)));
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = getPacakgeInfo(context, context.getPackageName());
        // Returns "" when the app's own package info cannot be read.
        return pi == null ? "" : pi.versionName;
    }

    /** 设备号; "" when it cannot be read (no READ_PHONE_STATE). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 用户识别码; "" when it cannot be read. */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 网络类型 as a MoboNetworkType code: "10" WiFi, 51-70 mobile, "1" not connected, "0" unknown. */
    public static String getNT(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Checked first, so a disconnected network never reports WiFi or a mobile code.
            if (ni == null || !ni.isConnected()) {
                return "1";
            }
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return String.valueOf(MoboNetworkType.MOBO_NETWORK_TYPE_WIFI);
            }
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return String.valueOf(mobileType(ni.getSubtype()));
            }
        } catch (Exception e) {
            // unknown
        }
        // Other connection types and any exception end here with the unknown code.
        return String.valueOf(MoboNetworkType.MOBO_NETWORK_TYPE_UNKNOWN);
    }

    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return MoboNetworkType.MOBO_NETWORK_TYPE_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE: return MoboNetworkType.MOBO_NETWORK_TYPE_EDGE;
            case TelephonyManager.NETWORK_TYPE_CDMA: return MoboNetworkType.MOBO_NETWORK_TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_1xRTT: return MoboNetworkType.MOBO_NETWORK_TYPE_1xRTT;
            case TelephonyManager.NETWORK_TYPE_IDEN: return MoboNetworkType.MOBO_NETWORK_TYPE_IDEN;
            case TelephonyManager.NETWORK_TYPE_HSDPA: return MoboNetworkType.MOBO_NETWORK_TYPE_HSDPA;
            case TelephonyManager.NETWORK_TYPE_HSUPA: return MoboNetworkType.MOBO_NETWORK_TYPE_HSUPA;
            case TelephonyManager.NETWORK_TYPE_HSPA: return MoboNetworkType.MOBO_NETWORK_TYPE_HSPA;
            case TelephonyManager.NETWORK_TYPE_HSPAP: return MoboNetworkType.MOBO_NETWORK_TYPE_HSPAP;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return MoboNetworkType.MOBO_NETWORK_TYPE_EVDO_0;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return MoboNetworkType.MOBO_NETWORK_TYPE_EVDO_A;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return MoboNetworkType.MOBO_NETWORK_TYPE_EVDO_B;
            case TelephonyManager.NETWORK_TYPE_UMTS: return MoboNetworkType.MOBO_NETWORK_TYPE_UMTS;
            case TelephonyManager.NETWORK_TYPE_EHRPD: return MoboNetworkType.MOBO_NETWORK_TYPE_EHRPD;
            case TelephonyManager.NETWORK_TYPE_LTE: return MoboNetworkType.MOBO_NETWORK_TYPE_LTE;
            // Subtypes not listed here map to unknown.
            default: return MoboNetworkType.MOBO_NETWORK_TYPE_UNKNOWN;
        }
    }

    /** WifiInfo.getSSID() 去掉两端的引号 */
    public static String removeSsidSymbol(String ssid) {
        // The length check keeps a lone quote from reaching substring(1, 0), which would throw.
        // Null and unquoted names are returned unchanged.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
