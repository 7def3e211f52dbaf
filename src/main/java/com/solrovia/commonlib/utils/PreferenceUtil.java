/*
 * Wraps the SYSTEM_SETTING preferences file with typed getters and setters, and holds key strings
 * stored there. Every typed getter and setter checks the Context first. When it is null, they
 * return a fallback value or do nothing instead of throwing. Each setter commits immediately.
 */
package com.solrovia.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference工具类 <br/>
 * SharedPreference 基于xml文件存储key-value键值对数据，包括如下数据类型：Boolen,float,int,long,String,StringSet<br/>
 * 提供静态存取的工具函数。 <br/>
 * 
 */
public class PreferenceUtil {

    /**
     * File used by every helper here except the named getSharedPreferences overload.
     */
    public static final String SYSTEM_SETTING_NAME = "SYSTEM_SETTING";
    // init
    public static final String IS_NOT_FIRST_START = "IS_NOT_FIRST_START";
    //share
    public static final String IS_SHARE_APP = "IS_SHARE_APP";
    public static final String SHORTCUT_SPEED_UP = "SHORTCUT_SPEED_UP"; 
    public static final String SHORTCUT_UPDATE_SPEED_UP = "SHORTCUT_UPDATE_SPEED_UP"; 

    /*
     * 一键加速的时间
     * */
    public static final String ONEKEY_SPEED_UP_TIME="onekeyspeeduptime";
    /**
     * Same stored key as ONEKEY_SPEED_UP_TIME, so both names read and write one value.
     */
    public static final String ONE_KEY_SPEED_UP_TIME="onekeyspeeduptime";
  
   //连接时间
    public static final String CONNECTION_TIME="CONNECTION_TIME";
    
    public static String getString(Context ctx, String key) {

        // Without a default argument the fallback is the empty string, for a null Context and for
        // an absent key alike.
        if (ctx == null)
            return "";

        SharedPreferences sp = getSharedPreferences(ctx);
        String result = sp.getString(key, "");
        return result;
    }

    public static String getString(Context ctx, String key, String defaultValue) {

        if (ctx == null)
            return defaultValue;

        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context ctx, String key, String val) {
        if (ctx == null)
            return;
        SharedPreferences sp = getSharedPreferences(ctx);
        // commit() writes to disk synchronously on the calling thread, and its success flag is
        // discarded.
        sp.edit().putString(key, val).commit();
    }

    public static boolean getBoolean(Context ctx, String key) {

        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            return sp.getBoolean(key, false);
        }
        // false both for a null Context and for an absent key.
        return false;
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {

        // A null Context returns false, not defValue. getBoolean(null, k, true) gives false, while
        // getFloat or getLong return their defaults.
        if (ctx == null)
            return false;
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(Context ctx, String key, boolean val) {

        if (ctx == null)
            return;
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putBoolean(key, val).commit();
    }

    /**
     * No null check here. The typed helpers guard ctx before calling it, but direct callers must
     * do so themselves.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_SETTING_NAME, Context.MODE_PRIVATE);
        return sp;
    }
    /**
     * Opens any named file in private mode. The typed helpers here never call it, so they always
     * use SYSTEM_SETTING.
     */
    public static SharedPreferences getSharedPreferences(Context ctx,String name) {
        SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp;
    }
    public static float getFloat(Context ctx, String key, float defValue) {
        if (ctx == null)
            return defValue;
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getFloat(key, defValue);
    }

    public static void putFloat(Context ctx, String key, float val) {

        if (ctx == null)
            return;

        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putFloat(key, val).commit();
    }
    public static long getLong(Context ctx, String key, long defValue) {
        if (ctx == null)
            return defValue;
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getLong(key, defValue);
    }

    public static void putLong(Context ctx, String key, long val) {

        if (ctx == null)
            return;

        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putLong(key, val).commit();
    }
    public static int getInteger(Context ctx, String key, int defValue) {
        if (ctx == null)
            return defValue;
        SharedPreferences sp = getSharedPreferences(ctx);
        // If the key holds another type, getInt throws ClassCastException, and nothing here
        // catches it. The same holds for each typed getter.
        return sp.getInt(key, defValue);
    }

    public static void putInteger(Context ctx, String key, int val) {
        if (ctx == null)
            return;
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putInt(key, val).commit();
    }
    
    
    public static void removeKey(Context ctx, String key){
    	
    	if (ctx == null) {
			return;
		}
    	// Errors while editing are printed and swallowed, so callers cannot tell whether the key
    	// was removed.
    	try {
			SharedPreferences sp = getSharedPreferences(ctx);
			SharedPreferences.Editor edit = sp.edit();
			edit.remove(key);
			edit.commit();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	
    }

    //第一次连接界面
    public static final String FIRST_REC_CONNECT = "FIRST_REC_CONNECT";
    
    //是否第一次点击的标志
    public static final String IS_FIRST_CLICK = "IS_FIRST_CLICK";
    
    //一键连接的标志
	public static final String IS_AUTO_CONNECTION = "IS_AUTO_CONNECTION";
	//第一次使用mobo接口
	public static final String IS_FIRST_REQUEST_BY_MOBO = "IS_FIRST_REQUEST_BY_MOBO";
	//第一次使用master接口
	public static final String IS_FIRST_REQUEST_BY_MASTER = "IS_FIRST_REQUEST_BY_MASTER";

	
    /**
     * 获取wifi文件的时间
     */
    public static final String LAST_GET_WIFI_FILE_TIME = "LAST_GET_WIFI_FILE_TIME";
    /**
     * 每次获取到文件的字符串
     */
    public static final String LAST_GET_WIFI_FILE_STRING = "LAST_GET_WIFI_FILE_STRING";
    /**
     * 上一次获取wifi的时间
     */
    public static final String LAST_GET_WIFI_TIME = "LAST_GET_WIFI_TIME";
	/**
	 * 自动推荐开启标志
	 */
	public static final String IS_AUTO_RECOMMEND = "IS_AUTO_RECOMMEND";
	
	 /**
     * DHID
     */
    public static final String DHID = "DHID_NEW";
    
    // 是否进入过账户、工具箱
    public static final String IS_ENTER_ACCOUNT="isenteraccount";
    public static final String IS_ENTER_TOOL_BOX="isentertoolbox";
    /**
     * 第一次加入wifi保存的标志
     */
    public static final String FIRST_TIME_JOIN_WIFI_SAVE = "FIRST_TIME_JOIN_WIFI_SAVE";
    /**
     * 分享wifi的key
     */
    public static final String SHARE_WIFI_KEY = "SHARE_WIFI_KEY";

    /** 是否已经分享过 **/
    public static final String ALREADY_SHARE_KEY = "ALREADY_SHARE_KEY";
    
}
