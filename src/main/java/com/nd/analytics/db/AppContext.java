package com.nd.analytics.db;

import android.content.Context;

/**
 * Global state of the analytics SDK, filled in once when it starts.
 */
public class AppContext {
    /**
     * Set to the application context in initMoboAnalytics, so no Activity is held.
     */
    public static Context context;
    public static int appId;
    public static String appKey;
    /**
     * Starts with every value unset; never null unless reassigned.
     */
    public static AnalyticsSettings settings = new AnalyticsSettings();
    public static String channel;
    public static String uid;
    /** true once the SDK has finished starting */
    public static boolean ready;
    /** count logins by day instead of listing each one */
    public static boolean countByDay;
    /** a pause shorter than this continues the same session, ms */
    public static long SESSION_TIMEOUT = 30000L;
}
