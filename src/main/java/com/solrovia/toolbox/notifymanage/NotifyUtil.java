/*
 * Holds the preference keys, the config parameter ids with their default values, and the timing
 * helpers used by the notification checks. Thresholds and intervals are read from
 * ConfigParamsBusiness by parameter id, and the defaults apply when no usable value is found.
 */
package com.solrovia.toolbox.notifymanage;

import android.content.Context;

import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.toolbox.utils.StringUtils;

public class NotifyUtil {
	public static final String KEY_UNLOCK_CHECKED_TIME = "KEY_UNLOCK_CHECKED_TIME";
	public static final String KEY_DAY_NOTIFY_TIME = "KEY_DAY_NOTIFY_TIME";
	public static final String KEY_DAY_NOTIFYED_ITEMS = "KEY_DAY_NOTIFYED_ITEM";
	public static final String KEY_NOTIFY_ONE_SPEED_TIME = "KEY_NOTIFY_ONE_SPEED_TIME";
	public static final String KEY_NOTIFY_ONE_CLEARUP_TIME = "KEY_NOTIFY_ONE_CLEARUP_TIME";
	public static final String NOTIFY_ITEM_SPLIT = ";";
	public static final int NOTIFY_ONE_SPEED_MOMERY_ACT = 1000;
	public static final int NOTIFY_ONE_SPEED_DEFAULT_MOMERY = 75;
	public static final int NOTIFY_ONE_SPEED_INTERVALTIME_ACT = 1001;
	public static final int NOTIFY_ONE_SPEED_DEFAULT_INTERVAL_TIME = 3;
	public static final int NOTIFY_ON_CLEARUP_SPACE_ACT = 1010;
	public static final int NOTIFY_ONE_CLEARUP_DEAFAULT_SPACE = 75;
	public static final int NOTIFY_ON_CLEARUP_INTERVALTIME_ACT = 1011;
	public static final int NOTIFY_ONE_CLEARUP_DEAFAULT_INTERVAL_TIME = 3;

	/**
	 * The minimum gap between doNotify checks.
	 */
	public static final long UNLOCK_CHECKED_TIME = 30 * SystemConst.MINUTE;

	public static void setNotifyTime(Context ctx, String key) {
		PreferenceUtil.putLong(ctx, key, System.currentTimeMillis());
	}

	public static boolean isCompareTimeOut(Context ctx, long notifyTime,long intervalTime) {
		long curTime = System.currentTimeMillis();
		// Example: with the last notice 31 minutes ago and a 30-minute interval, this returns
		// true. A clock set back gives a negative difference, which returns false.
		return (curTime - notifyTime) >= intervalTime;
	}

	public static int getIntByKey(int key, int defaultValue) {
		String value = ConfigParamsBusiness
				.getParamValue(key, String.valueOf(defaultValue));
		// A parsed value of 0 falls back to the default, so config cannot set a threshold or
		// interval to zero.
		int vl = StringUtils.stringToInt(value);
		if (vl == 0)
			vl = defaultValue;
		return vl;
	}

	public static long getDefaultDay(int key,int defaultValue){
		// Turns a day count into SystemConst units. Example: with no config value, 3 gives 3 *
		// DAY.
		return getIntByKey(key, defaultValue)*SystemConst.DAY;
	}
	
	public static long getDefaultSecond(int key,int defaultValue){
		return getIntByKey(key, defaultValue)*SystemConst.SECOND;
	}
	public static long getDefaultHour(int key,int defaultValue){
		return getIntByKey(key, defaultValue)*SystemConst.HOUR;
	}

}
