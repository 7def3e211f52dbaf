package com.nd.analytics.db;

import android.util.Log;

/**
 * Debug log of the analytics SDK.
 */
public class Logger {
    /**
     * Both methods always log; nothing here turns logging off.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
