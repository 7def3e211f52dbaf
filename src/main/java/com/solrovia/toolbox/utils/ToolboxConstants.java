/*
 * Keeps the app-wide constant keys and a set of static get/set helpers that all read and write one
 * private SharedPreferences file named by SETTINGS_PREFERENCE. Each getter opens that file and
 * returns a stored long or int, or a fixed default when the key was never written. Each setter
 * either stores the value passed in or stamps System.currentTimeMillis(), then commits at once. No
 * helper depends on another, so they can be called in any order. Calls that share a key, such as
 * setLastCleanTime and getLastCleanTime, see each other's values.
 */
package com.solrovia.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.utils.Constants;

public final class ToolboxConstants {
	public static final boolean DEBUG = false;

	/**
	 * Read once, when the class is first initialized, so CommonLib.mCtx must already hold a
	 * context by then, or initialization of this class fails.
	 */
	public static final String REAL_PACKAGE_NAME = CommonLib.mCtx
			.getPackageName();
	private static final String TAG = Constants.class
			.getSimpleName();

	/**
	 * 用于进行SharePerferce读取数据的标识常量
	 */
	public static final String SETTINGS_PREFERENCE = "settings_preference";

	public static final String PREFS_FILE_PHONE_SPACE = "space";

	/** 线程名称前缀 */
	public static final String CHANGDU_THREAD_PRENAME = "changdu_thread_";

	public static final String THREAD_PRENAME = "wifimaster_thread_";

	/**
	 * 应用检查时间的存储键
	 * 
	 * */
	public static final String APPCHECK_TIME = "timecheckeddate";

	public static final String EXTRA_KEY_FROM_MANAGEMENT_SCENARIZED_CARD = "from_management_scenarized_card";

	public static final int RATING_DEFAULT = 4;

	public static final String NATIVE_API_LEVEL = "1";
	public static final String PRE_CLEAN_SIZE = "pre_clean_size";

	public static final String LAST_CLEAN_TIME = "last_clean_time";

	private ToolboxConstants() {

	}

	/**
	 * homepage ready
	 */
	public static final String HOMEPAGE_READY = "action.HOMEREADY";

	/**
	 * 获取应用检查的时间
	 * */
	public static long getCheckTime(Context ctx) {
		// Returns the stored check time, or the current time when none has been saved.
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		long checktime = 0L;
		// With no saved value the default is "now", so a first call looks as if a check had just
		// happened rather than returning 0.
		checktime = preference.getLong(APPCHECK_TIME,
				System.currentTimeMillis());
		return checktime;
	}

	/**
	 * 设定应用检查的时间
	 * */
	public static void setCheckTime(Context ctx, long checktime) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putLong(APPCHECK_TIME, checktime);
		// commit() writes synchronously before returning, so a getter called right after on any
		// thread sees the new value; its boolean result is ignored.
		edit.commit();
	}

	/**
	 * 记录清理前的大小
	 */
	public static void setPreCleanSize(Context ctx, long cleansize) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putLong(PRE_CLEAN_SIZE, cleansize);
		edit.commit();
	}

	/**
	 * The stored key is this exact string, which differs from the constant's name, so changing it
	 * would make values saved earlier unreadable.
	 */
	public static final String LAST_CLEAN_NOTIFY_TIME = "lat_clean_notify_time";

	public static final String ACTION_SCREEN_ON = "action.SCREEN_ON";

	public static final String ACTION_SCREEN_OFF = "action.SCREEN_OFF";

	/**
	 * 清理通知的时间
	 */
	public static long getCleanNotifyTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		// 0 means no clean notification has ever been recorded.
		return preference.getLong(LAST_CLEAN_NOTIFY_TIME, 0L);
	}

	/**
	 * 上次清理的时间
	 */
	public static long getLastCleanTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		return preference.getLong(LAST_CLEAN_TIME, 0L);
	}

	/**
	 * 清理前的大小
	 */
	public static long getPreCleanSize(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		return preference.getLong(PRE_CLEAN_SIZE, 0L);
	}

	/**
	 * 设置清理通知的时间
	 */
	public static void setCleanNotifyTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// Takes no time argument; the stored value is always the moment of the call.
		edit.putLong(LAST_CLEAN_NOTIFY_TIME, System.currentTimeMillis());
		edit.commit();
	}

	/**
	 * Joins package name and version with "@", e.g. "a.b.c" and 12 give "a.b.c@12", so each
	 * installed version gets its own key.
	 */
	public static String generateAppItemKey(String packagename, int versioncode) {
		return new StringBuilder().append(packagename).append("@")
				.append(versioncode).toString();
	}

	public static final String LAST_CLEAN_TRASH_TIME = "last_clean_trash_time";

	public static void setCleanTrashTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putLong(LAST_CLEAN_TRASH_TIME, System.currentTimeMillis());
		edit.commit();
	}

	public static final String LAST_SAVE_TRASH_RECORD_TIME = "last_save_trash_record_time";

	public static long getSaveTrashRecordTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		return preference.getLong(LAST_SAVE_TRASH_RECORD_TIME, 0L);
	}

	public static void setSaveTrashRecordTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putLong(LAST_SAVE_TRASH_RECORD_TIME, System.currentTimeMillis());
		edit.commit();
	}

	public static long getCleanTrashTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		return preference.getLong(LAST_CLEAN_TRASH_TIME, 0L);
	}

	public static final String LAST_EXAMINATION_TIME = "last_examination_time";

	public static final String KEY_INSPECT_PREFIX = "inspect_prefix_";

	public static final String LAST_EXAMINATION_SCORE = "last_examination_score";

	/**
	 * 获取检测项的得分，未记录时返回-1
	 */
	public static int getInspectItemScore(Context ctx, int itemType) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		// The key is the prefix plus the item type, e.g. type 3 reads "inspect_prefix_3"; -1 marks
		// an item never scored, which keeps it apart from a real score of 0.
		return preference.getInt((KEY_INSPECT_PREFIX + itemType), -1);
	}

	public static int getLastExaminationScore(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		// Until setLastExaminationScore has run, this returns 60.
		return preference.getInt(LAST_EXAMINATION_SCORE, 60);
	}

	public static void setLastExaminationScore(Context ctx, int score) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putInt(LAST_EXAMINATION_SCORE, score);
		edit.commit();
	}

	public static void setInspectItemScore(Context ctx, int score, int itemType) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// All item scores share the settings file with the other keys; the prefix keeps them from
		// colliding with those keys.
		edit.putInt((KEY_INSPECT_PREFIX + itemType), score);
		edit.commit();
	}

	/**
	 * 最后一次清理时间
	 */
	public static void setLastCleanTime(Context ctx) {
		SharedPreferences preference = ctx.getSharedPreferences(
				SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// Stamps the current time, read back by getLastCleanTime, which returns 0 before the first
		// call.
		edit.putLong(LAST_CLEAN_TIME, System.currentTimeMillis());
		edit.commit();
	}
}
