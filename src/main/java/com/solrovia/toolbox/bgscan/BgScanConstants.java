/*
 * Records whether the background trash scan finished, and when, in the app's default
 * SharedPreferences rather than the trash info file. Each writer commits one key synchronously,
 * and readers return false or -1 when nothing was written.
 */
package com.solrovia.toolbox.bgscan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class BgScanConstants {
    private static final String TAG = BgScanConstants.class.getSimpleName();

    private BgScanConstants() {
    }

    // whether scan finished
    public static final String SCAN_FINISHED = "bg_trashscan_finished";

    public static final String SCANFINISHED_TIMESTAMP = "bg_trashscan_finished_time";

    public static final int SCAN_TIMESPLIT = 24;

    public static final boolean DEBUG = false;

    public static void setScanFinished(Context context, boolean isfinished) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SCAN_FINISHED, isfinished);
        editor.commit();
    }

    public static boolean isScanFinished(Context context) {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SCAN_FINISHED, false);
        return ret;
    }

    /**
     * The finish time is committed apart from SCAN_FINISHED, so either key can be set without the
     * other.
     */
    public static void writeTrashScanFinishTime(Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SCANFINISHED_TIMESTAMP, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns -1 until writeTrashScanFinishTime has run once.
     */
    public static long getTrashScanFinishTime(Context context) {
        long ret = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(SCANFINISHED_TIMESTAMP, -1);
        return ret;
    }

}
