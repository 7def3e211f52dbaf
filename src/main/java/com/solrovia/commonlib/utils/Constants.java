/*
 * Reads and writes timestamps, sizes and scores in the settings_preference file, and holds the key
 * strings, defaults and intent constants those helpers and their callers share. Each setter
 * commits at once. Each getter supplies its own default when the key is absent. REAL_PACKAGE_NAME
 * is computed from CommonLib.mCtx during class initialization. That context must therefore be set
 * before any static method here is first called, or initialization throws.
 */
package com.solrovia.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovia.commonlib.CommonLib;

public final class Constants {
	private static final String TAG = Constants.class.getSimpleName();
	public static final boolean DEBUG = false;

	public static final String THREAD_PRENAME = "wifimaster_thread_";
	public static final String CHANGDU_THREAD_PRENAME = "changdu_thread_";

	/**
	 * Prefix for per-item score keys. getInspectItemScore and setInspectItemScore append the item
	 * number, so item 3 is stored under inspect_prefix_3.
	 */
	public static final String KEY_INSPECT_PREFIX = "inspect_prefix_";

	public static final String ACTION_SCREEN_ON = "action.SCREEN_ON";
	public static final String ACTION_SCREEN_OFF = "action.SCREEN_OFF";
	public static final String HOMEPAGE_READY = "action.HOMEREADY";

	/**
	 * Name of the file every helper here opens, always with mode 0, which is Context.MODE_PRIVATE.
	 */
	public static final String SETTINGS_PREFERENCE = "settings_preference";

	public final static String PREFS_FILE_PHONE_SPACE = "space";

	/**
	 * The stored key is the string value, not the constant's name. Changing a string leaves values
	 * already saved under the old text unreadable through these helpers.
	 */
	public static final String LAST_CLEAN_NOTIFY_TIME = "lat_clean_notify_time";
	public static final String PRE_CLEAN_SIZE = "pre_clean_size";

	public static final String LAST_CLEAN_TIME = "last_clean_time";

	public static final String LAST_CLEAN_TRASH_TIME = "last_clean_trash_time";

	public static final String LAST_SAVE_TRASH_RECORD_TIME = "last_save_trash_record_time";

	public static final String APPCHECK_TIME = "timecheckeddate";

	public static final String LAST_EXAMINATION_TIME="last_examination_time";
	public static final String LAST_EXAMINATION_SCORE="last_examination_score";
	
	
	public static final int RATING_DEFAULT = 4;

	public static final String NATIVE_API_LEVEL = "1";
	
	/**
	 * Private constructor, so the class is reached only through its static members.
	 */
	private Constants() {
	}
	
    /**
     * 获取上次检测时间
     * @param ctx
     * @return
     */
    public static long getCheckTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        // Defaults to the current time. Before setCheckTime has ever run, the last check therefore
        // reads as having happened just now.
        long time = preference.getLong(APPCHECK_TIME, System.currentTimeMillis());
        return time;
    }
	

    /**
     * 保存上次检测时间
     * @param ctx
     */
    public static void setCheckTime(Context ctx ,long checktime) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(APPCHECK_TIME, checktime);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        edit.commit();
    }
    
    /**
     * 保存上一清理大小
     */
    public static void setPreCleanSize(Context ctx ,long cleansize) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(PRE_CLEAN_SIZE, cleansize);
        edit.commit();
    }
    
    /**
     * 获取上次清理通知时间
     * @param ctx
     * @return
     */
    public static long getCleanNotifyTime(Context ctx) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        // 0 when never saved, which is the epoch. Subtracting it from the current time yields the
        // whole current time as the elapsed span.
        long time = preference.getLong(LAST_CLEAN_NOTIFY_TIME, 0);
        return time;
    }
    /**
     * 获取上次清理时间
     * @param ctx
     * @return
     */
    public static long getLastCleanTime(Context ctx) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        long time = preference.getLong(LAST_CLEAN_TIME, 0);
        return time;
    }
    
    /**
     * 获取上一清理大小
     * @param ctx
     * @return
     */
    public static long getPreCleanSize(Context ctx) {
    	// 0 until setPreCleanSize has stored a size.
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        long size = preference.getLong(PRE_CLEAN_SIZE, 0);
        return size;
    }
    /**
     * 保存上次清理通知时间
     * @param ctx
     */
    public static void setCleanNotifyTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        // Stamps the current clock rather than a caller-supplied value, unlike setCheckTime, which
        // takes the time as an argument.
        edit.putLong(LAST_CLEAN_NOTIFY_TIME, System.currentTimeMillis());
        edit.commit();
    }
    /**
     * 生成应用的key（包名@版本号）
     * @param packagename
     * @param versioncode
     * @return
     */
    public static String generateAppItemKey(String packagename, int versioncode){
    	// Joins the name and code with '@'. Package a.b at version 12 gives a.b@12, and a null
    	// name gives null@12 because StringBuilder appends the text null.
    	String key = new StringBuilder().append(packagename).append("@")
				.append(versioncode).toString();
		return key;
    }

    /**
     * 保存上次清理垃圾
     * @param ctx
     */
    public static void setCleanTrashTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(LAST_CLEAN_TRASH_TIME, System.currentTimeMillis());
        edit.commit();
    }
    
    /**
     * 获取上次记录历史垃圾信息时间
     * @param ctx
     * @return
     */
    public static long getSaveTrashRecordTime(Context ctx) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        long time = preference.getLong(LAST_SAVE_TRASH_RECORD_TIME, 0);
        return time;
    }
    
    /**
     * 保存上次记录历史垃圾时间
     * @param ctx
     */
    public static void setSaveTrashRecordTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(LAST_SAVE_TRASH_RECORD_TIME, System.currentTimeMillis());
        edit.commit();
    }
    
    /**
     * 获取上次清理垃圾
     * @param ctx
     * @return
     */
    public static long getCleanTrashTime(Context ctx) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        long time = preference.getLong(LAST_CLEAN_TRASH_TIME, 0);
        return time;
    }
    
    /**
     * 获取上次检查项item分数
     * @param ctx
     * @return
     */
    public static int getInspectItemScore(Context ctx, int item) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        // -1 when this item was never scored, which keeps it apart from a stored score of 0.
        int itemScore = preference.getInt(KEY_INSPECT_PREFIX + item, -1);
        return itemScore;
    }
    /**
     * 获取上次综合体检总得分
     * @param ctx
     * @return
     */
    public static int getLastExaminationScore(Context ctx) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        // 60 until setLastExaminationScore has stored a score.
        int itemScore = preference.getInt(LAST_EXAMINATION_SCORE, 60);
        return itemScore;
    }
    
    /**
     * 保存上次综合体检总的得分
     * @param ctx
     */
    public static void setLastExaminationScore(Context ctx,int score) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
    	SharedPreferences.Editor edit = preference.edit();
		edit.putInt(LAST_EXAMINATION_SCORE, score);
		edit.commit();
    }
    
    /**
     * 保存检查项item分数
     * @param ctx
     */
    public static void setInspectItemScore(Context ctx, int score, int item) {
    	SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
    	SharedPreferences.Editor edit = preference.edit();
		// Builds the same key as getInspectItemScore, so reads and writes for one item number
		// meet.
		edit.putInt(KEY_INSPECT_PREFIX + item, score);
		edit.commit();
    }
	
    /**
     * 保存上次清理时间
     * @param ctx
     */
    public static void setLastCleanTime(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(Constants.SETTINGS_PREFERENCE,0);
        SharedPreferences.Editor edit = preference.edit();
        // getLastCleanTime reads this stamp back, defaulting to 0.
        edit.putLong(LAST_CLEAN_TIME, System.currentTimeMillis());
        edit.commit();
    }

    /** 通知消息下载安装界面需要处理的常量定义 开始 **/
	public static final String NOTIFYCATION_FROM = "NOTIFYCATION_FROM";
	public static final String NOTIFYCATION_ID = "NOTIFYCATION_ID";
	public static final String NOTIFYCATION_ACTION_KEY = "NOTIFYCATION_ACTION_KEY";
	public static final int NOTIFYCATION_ACTION_TO_CONNECT = 0;
	public static final int NOTIFYCATION_ACTION_TO_DISCOVER = 1;
	public static final String NOTIFYCATION_FROM_KEY = "NOTIFYCATION_FROM_KEY";
    /** 通知消息下载安装界面需要处理的常量定义 结束 **/
    
	public static final String REAL_PACKAGE_NAME = CommonLib.mCtx.getPackageName();
	
	//从管理中心点击过来的定义
	public static final String EXTRA_KEY_FROM_MANAGEMENT_SCENARIZED_CARD = "from_management_scenarized_card";

}
