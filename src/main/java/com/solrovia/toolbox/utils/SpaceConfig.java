/*
 * Stores, in the private preferences file space, whether the cache-item cleaning tip dialog should
 * be shown. The value defaults to shown while unset, and isShowTipDialogSetted tells a stored
 * value apart from that default. Writes go through SharedPreferencesCompat.apply.
 */
package com.solrovia.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Description: 垃圾执行清理时 使用的一些配置操作。
 */
public class SpaceConfig {
    private static final String CONFIG_FILE = "space";
    private static final String SHOW_CACHE_ITEM_CLEAN_TIPS = "show_cache_item_clean_tips";

    public static boolean getShowTipDialog(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(SHOW_CACHE_ITEM_CLEAN_TIPS, true);
    }

    public static void setShowTipDialog(Context cxt, boolean value) {
        SharedPreferences sp = cxt.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(SHOW_CACHE_ITEM_CLEAN_TIPS, value));
    }

    public static boolean isShowTipDialogSetted(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        return sp.contains(SHOW_CACHE_ITEM_CLEAN_TIPS);
    }
}
