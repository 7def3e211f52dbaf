/*
 * Stores and reads app settings in one private SharedPreferences file, through static typed
 * getters and setters. Callers pass the key constants declared here. Every accessor reaches the
 * store through getSharedPreferences(Context). When the context is null, reads return a fallback
 * and writes do nothing. Each write opens its own editor and calls commit(), so it is saved before
 * the call returns and no batching happens between calls.
 */
package com.solrovia.mobo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * Name of the preferences file that every typed accessor reads and writes; renaming it leaves
     * values saved under the old name unreachable.
     */
    public static final String SYSTEM_SETTING_NAME = "MOBO_SYSTEM_SETTING";

    public static final String KEY_LABEL_LAUNCHER = "KEY_LABEL_LAUNCHER";
    /**
     * The stored key text differs from the constant's name, so callers must go through the
     * constant rather than retype the name.
     */
    public static final String KEY_DEVICE_GPU_TYPE = "KEY_DEVICE_GPU";
    public static final String KEY_LABEL_LAUNCHER_CODE = "KEY_LABEL_LAUNCHER_CODE";

    // 预下载项是否已经加入主揭屏
    public static final String PRE_DOWNLOAD_SHORTCUT_ADD = "PRE_DOWNLOAD_SHORTCUT_ADD";
    // 是否 已在预下列表请求托管更新
    public static final String MAIN_REUEST_PRE_DOWNLAOD = "MAIN_REUEST_PRE_DOWNLAOD";
    // 是否已申请托管更新
    public static final String MAIN_REUEST_MYSELT_UPDATE = "MAIN_REUEST_MYSELT_UPDATE";

    /**
     * Unlike most keys here, this key's stored text is lowercase, so it cannot be rebuilt by
     * uppercasing the constant name.
     */
    public static final String KEY_SOFTUPDATEDIALOG_SHOWTIMES = "key_softupdatedialog_showtimes";
    // 前窗升级显示
    public static final String KEY_SOFTUPDATE_DIALOG_FOCUS_SHOWCOUNT = "KEY_SOFTUPDATE_DIALOG_FOCUS_SHOWCOUNT";
    public static final String KEY_SOFTUPDATE_DIALOG_NORMAL_SHOWCOUNT = "KEY_SOFTUPDATE_DIALOG_NORMAL_SHOWCOUNT";
    public static final String KEY_SOFTUPDATE_NOTIFY_FOCUS_SHOWCOUNT = "KEY_SOFTUPDATE_NOTIFY_FOCUS_SHOWCOUNT";
    public static final String KEY_SOFTUPDATE_NOTIFY_NORMAL_SHOWCOUNT = "KEY_SOFTUPDATE_NOTIFY_NORMAL_SHOWCOUNT";

    public static final String KEY_NOTIFY_VERSION = "NOTIFY_VERSION";
    public static final String KEY_SLIENT_INSTALL = "SLIENT_INSTALL";
    public static final String KEY_AUTO_INSTALL = "AUTO_INSTALL";
    public static final String FORCE_UPDATE = "FORCE_UPDATE";
    public static final String KEY_SLIENT_INSTALL_NOT_REMIND = "SLIENT_INSTALL_NOT_REMIND";
    public static final String KEY_FORCE_UPDATE_QUEST = "FORCE_UPDATE_QUEST";
    public static final String KEY_REUEST_TEMP_ROOT = "KEY_REUEST_TEMP_ROOT";
    public static final String KEY_INSTALLED_DELETE = "DELETE_AFTER_INSTALLED";
    public static final String KEY_ROOT_EVENT = "KEY_ROOT_EVENT";
    public static final String KEY_SOFTUPDATEDIALOG_AUTO = "KEY_SOFTUPDATEDIALOG_AUTO";
    public static final String CURRENT_COUNTRY_SHORT = "current_country_short";

    //点击下载成功的app包名及最后下载时间
    public static final String APP_DOWNLOAD_LAST_TIME = "APP_DOWNLOAD_LAST_TIME";

    /**
     * Returns "" both for a null context and for a missing key, so an unset value looks the same
     * as a stored empty string.
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getString(key, "");
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            // commit() writes to disk on the calling thread before returning; its boolean success
            // result is discarded here.
            getSharedPreferences(context).edit().putString(key, value).commit();
        }
    }

    /**
     * Like every typed getter here, a key stored under a different type makes SharedPreferences
     * throw ClassCastException instead of returning the default.
     */
    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String kSoftupdatedialogAuto, boolean b) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getBoolean(kSoftupdatedialogAuto, b);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            getSharedPreferences(context).edit().putBoolean(key, value)
                    .commit();
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A null context throws here, which is why each accessor
     * checks for null first.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SYSTEM_SETTING_NAME, 0);
    }

    /**
     * Opens any named file. None of the typed helpers above use it; they always use the fixed
     * file.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, 0);
    }

    public static float getFloat(Context content, String key, float defaultValue) {

        if (content == null) {
            return defaultValue;
        }

        SharedPreferences settings = getSharedPreferences(content);
        return settings.getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        if (context != null) {
            getSharedPreferences(context).edit().putFloat(key, value).commit();
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {

        if (context == null) {
            return defaultValue;
        }

        SharedPreferences settings = getSharedPreferences(context);
        return settings.getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            getSharedPreferences(context).edit().putLong(key, value).commit();
        }
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        SharedPreferences settings = getSharedPreferences(context);
        return settings.getInt(key, defaultValue);
    }

    public static void putInteger(Context context, String key, int value) {
        if (context != null) {
            getSharedPreferences(context).edit().putInt(key, value).commit();
        }

    }

    /**
     * Removes the key whatever type its value has, not only booleans. Exceptions are caught and
     * printed, so a failed removal is silent to the caller.
     */
    public static void removeBoolean(Context context, String key) {
        try {
            if (context != null) {
                SharedPreferences.Editor edit = getSharedPreferences(context).edit();
                edit.remove(key);
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
