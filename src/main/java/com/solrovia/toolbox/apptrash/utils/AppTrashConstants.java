/*
 * Keeps the trash-cleaning database's bookkeeping in one private SharedPreferences file. It stores
 * the server database version and download URL, the local and temporary database versions, the
 * last scanned package id, flags for whether the installed-apps and cache databases have been
 * filled, and two timestamps. Each writer opens the file, puts its keys through one editor and
 * calls commit, which writes to disk before returning. Each reader returns a fixed default when
 * its key was never written, so callers can tell "never stored" from a stored value.
 */
package com.solrovia.toolbox.apptrash.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppTrashConstants {

    private static final String TAG = AppTrashConstants.class.getSimpleName();

    public static final boolean DEBUG = false;

    public static final String NOTFOUND = "notfound";

    private AppTrashConstants() {
    }
    
    public static final String SERVERDB_VERSION = "serverdb_version";
    
    public static final String SERVERDB_DOWNLOADURL = "serverdb_downloadurl";
    
    /**
     * Every accessor below opens this same file name in private mode, so changing it leaves all
     * values already stored behind in the old file.
     */
    public static final String PREFS_NAME = "trashinfo_prefs";
    
    public static final String LOCALDB_VERSION = "local_dbversion";
    
    public static final String DBUPDATE_TIMESTAMP = "trashinfodb_update_timestamp";
    
    public static final String TEMP_DB_VERSION = "version_temp";
    
    /**
     * Returns the empty default until writeServerDbVersionAndUrl has stored a URL, so callers get
     * a non-null string either way.
     */
    public static String getServerDbUrl(Context context) {
        //get url
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getString(SERVERDB_DOWNLOADURL, "");
    }
    
    /**
     * Returns -1 until writeServerDbVersionAndUrl has run once.
     */
    public static int getServerDbVersion(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getInt(SERVERDB_VERSION, -1);
    }
    
    /**
     * Version and URL go through one editor and one commit, so once this returns a reader sees the
     * new version paired with the new URL.
     */
    public static void writeServerDbVersionAndUrl(Context context, int version, String url) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SERVERDB_VERSION, version);
        editor.putString(SERVERDB_DOWNLOADURL, url);
        editor.commit();
    }
    
    public static int readVersion(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getInt(LOCALDB_VERSION, -1);
    }

    /**
     * Version and update timestamp are written in the same commit.
     */
    public static void writeVersion(Context context, int version) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putInt(LOCALDB_VERSION, version);
        // Uses wall-clock milliseconds, so getTrashInfoDbUpdateTime reports the moment of the
        // latest writeVersion call.
        editor.putLong(DBUPDATE_TIMESTAMP, System.currentTimeMillis());
        
        editor.commit();
    }
    
    /**
     * Returns -1 until writeVersion has run once.
     */
    public static long getTrashInfoDbUpdateTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getLong(DBUPDATE_TIMESTAMP, -1);
    }
    
    /**
     * The temp version uses its own key, so writing it leaves LOCALDB_VERSION and its timestamp
     * unchanged.
     */
    public static void writeTempVersion(Context context, int version) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(TEMP_DB_VERSION, version);
        editor.commit();
    }
    
    public static int readTempVersion(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getInt(TEMP_DB_VERSION, -1);
    }
    
    public static final String IS_INSTALLED_APPS_DB_CREATED = "is_installed_apps_db_created";
    
    /**
     * Returns false until setLocalInstalledAppsDBCreated(ctx, true) is called.
     * Context.MODE_PRIVATE is the same inherited constant as Activity.MODE_PRIVATE used elsewhere,
     * so both open the same file the same way.
     */
    public static boolean isLocalInstalledAppsDBCreated(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return preference.getBoolean(IS_INSTALLED_APPS_DB_CREATED,
                false);
    }

    public static void setLocalInstalledAppsDBCreated(Context ctx, boolean isCreated) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(IS_INSTALLED_APPS_DB_CREATED, isCreated);
        edit.commit();
    }
    
    public static final String PKGID_SCANNED = "pkgid_scanned";
    
    /**
     * Overwrites the one stored package id; getPkgidScanned returns -1 when none has been written.
     */
    public static void writePkgidScanned(Context context, int pkgid) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PKGID_SCANNED, pkgid);
        editor.commit();
    }
    
    public static int getPkgidScanned(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getInt(PKGID_SCANNED, -1);
    }
    
    public static final String CACHEDB_FILLED_INSTALL = "cachedb_fill_install";
    
    /**
     * The install and uninstall fill states are separate keys, so each can be set or cleared
     * without touching the other.
     */
    public static void setCacheDbFilledWithInstalled(Context ctx, boolean isFilled) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(CACHEDB_FILLED_INSTALL, isFilled);
        edit.commit();
    }

    public static boolean isCacheDbFilledWithInstalled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getBoolean(CACHEDB_FILLED_INSTALL, false);
    }
    
    public static final String CACHEDB_FILLED_UNINSTALL = "cachedb_fill_uninstall";
    
    /**
     * Pairs with setCacheDbFilledWithInstalled; a false read here says nothing about the install
     * flag.
     */
    public static void setCacheDbFilledWithUninstalled(Context ctx, boolean isFilled) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(CACHEDB_FILLED_UNINSTALL, isFilled);
        edit.commit();
    }

    public static boolean isCacheDbFilledWithUninstalled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getBoolean(CACHEDB_FILLED_UNINSTALL, false);
    }
    /**
     * timestamp to record checkdbupdate time
     */
    public static final String CHECK_DBUPDATE_TIMESTAMP = "check_dbupdate_timestamp";
    
    /**
     * be used to write timestamp to CHECK_DBUPDATE_TIMESTAMP
     */
    public static void setCheckDbupdateTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(CHECK_DBUPDATE_TIMESTAMP, System.currentTimeMillis());
        edit.commit();
    }
    
    public static final int CHECK_UPDATE_TIMESTEP = 2;
    
    /**
     * Unlike the other timestamps, the default here is 0. A device that never called
     * setCheckDbupdateTime therefore reads as last checked at the epoch, and any elapsed-time
     * comparison sees a very large gap.
     */
    public static long getCheckDbupdateTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
          .getLong(CHECK_DBUPDATE_TIMESTAMP, 0);
    }
    
    /**
     * dir temp db file name
     */
    public static final String TEMP_DBNAME = "tempfilepath.db";
    
    public static final int MAX_CLEANTIME = 0xffff;
}
