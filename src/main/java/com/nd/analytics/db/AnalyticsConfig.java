/*
 * Keeps the analytics SDK's settings in static fields and in the private "Analytics_Config"
 * preferences file, plus one saved session in a separate "Analytics_Relay_Session" file.
 * loadConfig fills the fields from preferences, or resets them when the stored "config_ver"
 * differs from the current app version. The getters and predicates read only the fields, so they
 * match preferences only after loadConfig has run. Each setter updates its field first and then
 * commits the same value, returning the commit result; uploadState alone lives only in memory.
 * Platform type, the first-launch flag, the install day and the relay session are read straight
 * from preferences on every call.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Store the analytics configuration
 *
 */
public class AnalyticsConfig {
    /**
     * Holds the local-midnight timestamp of the last day markInstallDayUploaded ran;
     * isInstallDayUploaded compares against it.
     */
    private static final String INSTALL_DAY_KEY = "upload_installation_day";

	private static final String CONFIG_PREFS = "Analytics_Config";

	
	// Strings used as keys to store the configuration data in shared preferences
	private static final String REVISION_KEY = "Revision";
	private static final String SEND_POLICY_KEY = "SendPolicy";
	private static final String INTERVAL_KEY = "Interval";
	private static final String LAST_TICK_KEY = "LastTick";
	private static final String SWITCH_KEY = "Switch";
	private static final String WIFI_KEY = "Wifi";
    private static final String NEW_APP_KEY = "new_app";

    private static final String ROOT_KEY = "Root";

	private static final long MILLIS_PER_DAY = 86400000L;
	
	// In memory variables used to store config data
	private static int revision = 0; // 版本名变化时重置
	private static int sendPolicy = 0; // 0=normal
	private static long interval = 0L;
	private static long lastTick = 0L;
	/**
	 * With all bits set, every isSwitchBit*Set check is true until flags are loaded or set; the
	 * version-reset branch of loadConfig sets 0 instead.
	 */
	private static int switchFlags = 0xFFFF;
	private static boolean wifiOnly = false;
	/**
	 * Kept only in memory: setUploadState never writes it, and both branches of loadConfig put it
	 * back to -1.
	 */
	private static int uploadState = -1;
	
	public static final int INVALID_INT = -1;
	public static final long ZERO_LONG = 0L;
	private static final int ZERO_INT = 0;
	
	private static final String STARTUP_MILLIS_KEY = "StartupMillis";
	public static final long INVALID_LONG = -1L;
	/**
	 * 延迟发送策略:
	 * 
	 * 以下逻辑需要全部满足才可进行事件的延迟:
	 * sendDelay > 0 && startupMillis != -1
	 */
	private static long startupMillis = -1;
	private static final String SEND_DELAY_KEY = "SendDelay";
	private static final long MILLIS_PER_SECOND = 1000;//1s = 1000ms
	/**
	 * Milliseconds, already converted from the seconds given to setSendDelay; 0 turns the delay
	 * off.
	 */
	private static long sendDelay = 0L;

	/**
	 * A separate file, so clearRelaySession can remove the session keys without touching the
	 * config.
	 */
	private static final String RELAY_SESSION_PREFS = "Analytics_Relay_Session";
	private static final String END_KEY = "end";
	private static final String UID_KEY = "uid";
	private static final String BEGIN_KEY = "begin";

	/**
	 * Load the config data in from the preferences file
	 */
	public static void loadConfig() {
		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		// config_ver is written only by setRevision, so every load takes the reset branch until
		// that has run for the current app version; a missing key (null) also fails the equals
		// check.
		String _configVersion = prefs.getString("config_ver", null);
		String _curVer = DeviceInfo.getAppVersion();

		if (!_curVer.equals(_configVersion)) {
            // Reset defaults: a one-day interval and lastTick 0 make isIntervalElapsed true at
            // once, and switchFlags becomes 0, unlike the 0xFFFF used when the key is missing. The
            // two calls below also persist a zero delay and an unset startup time.
            revision = 0;
            sendPolicy = 0;
            interval = MILLIS_PER_DAY;
            lastTick = 0;
            switchFlags = 0;
            wifiOnly = false;
            uploadState = -1;
            setSendDelay(ZERO_LONG);
            clearStartupMillis();
        } else {
            revision = prefs.getInt(REVISION_KEY, 0);
            sendPolicy = prefs.getInt(SEND_POLICY_KEY, 0);
            interval = prefs.getLong(INTERVAL_KEY, MILLIS_PER_DAY);
            // A missing LastTick defaults to now, so a first load on a matching version waits a
            // full interval before isIntervalElapsed turns true.
            lastTick = prefs.getLong(LAST_TICK_KEY, System.currentTimeMillis());
            switchFlags = prefs.getInt(SWITCH_KEY, 0xFFFF);
            wifiOnly = prefs.getBoolean(WIFI_KEY, false);
            uploadState = -1;
			startupMillis = prefs.getLong(STARTUP_MILLIS_KEY, INVALID_LONG);
			sendDelay = prefs.getLong(SEND_DELAY_KEY, ZERO_LONG);

        }
	}

	/**
	 * Returns the configuration revision stored the last time it was fetched
	 */
	public static int getRevision() {
		return revision;
	}

	/**
	 * Stores the configuration revision that this configuration now represents
	 * 
	 * @param rev
	 */
	public static boolean setRevision(int rev) {
		// Also stamps config_ver with the current app version, which is what lets the next
		// loadConfig keep the stored values instead of resetting them.
		revision = rev;
		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("config_ver", DeviceInfo.getAppVersion());
		editor.putInt(REVISION_KEY, rev);
		return editor.commit();
	}

	/**
	 * Set the current send policy value stored in the configuration
	 * 
	 * @param n
	 */
    public static boolean setSendPolicy(int n) {
        // Only policies 0 and 1 are kept; for example, n = 5 is stored as 0.
        switch (n) {
            case 0:
            case 1:
                break;
            default:
                // unknown policies fall back to 0 and reset the delay
                n = 0;
                setSendDelay(ZERO_LONG);
                clearStartupMillis();
                break;
        }

        sendPolicy = n;
        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        return editor.putInt(SEND_POLICY_KEY, sendPolicy).commit();
    }

	/**
	 * Returns true if analytics should be sent or stored, depending on the send
	 * policy
	 */
	public static boolean shouldSend() {
		// True for every policy except 1, the exact inverse of isSendPolicyRestricted.
		return sendPolicy != 1;
	}


	/**
	 * @return 是否延迟发送的策略...
	 */
	public static boolean isSendPolicyRestricted() {
		return sendPolicy == 1;
	}
	

	/**
	 * 是否启用事件延迟发送功能
	 */
	public static boolean hasSendDelay() {
		return sendDelay > 0;
	}
	
	/**
	 * 是否激活-事件延迟发送的功能
	 */
	public static boolean isSendDelayActive() {
		// Both parts are needed: a positive delay from setSendDelay and a startup time saved by
		// recordStartup that clearStartupMillis has not cleared since.
		return sendDelay > 0 && startupMillis != INVALID_LONG;
	}


	/**
	 * 延迟发送已激活时，判断当前时间是否已不在启动后的延迟时间内
	 * @return 延迟已激活且已过延迟时间时返回 true
	 */
	public static boolean isStartupDelayElapsed() {
		if (isSendDelayActive()) {
			long currentMillis = System.currentTimeMillis();
			// The delay window is open while now is after startupMillis and less than sendDelay
			// past it. Example: startup 1000 and delay 30000 give false at now 20000 and true at
			// now 40000. A clock at or before the startup time counts as elapsed, and an inactive
			// delay always returns false.
			return !(currentMillis > startupMillis
					&& (currentMillis - startupMillis) < sendDelay);
		}
		return false;
	}

	/**
	 * 记录程序启动事件
	 */
	public static boolean recordStartup() {
		return saveStartupMillis(System.currentTimeMillis());
	}
	
	public static boolean clearStartupMillis() {
		
		return saveStartupMillis(INVALID_LONG);
	}

	/**
	 * The parameter shadows the static field, hence the class-qualified assignment; INVALID_LONG
	 * (-1) marks that no startup is recorded.
	 */
	private static boolean saveStartupMillis(long startupMillis) {
		AnalyticsConfig.startupMillis = startupMillis;
		SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		return editor.putLong(STARTUP_MILLIS_KEY, AnalyticsConfig.startupMillis).commit();
	}
	
    /**
     * @param delayUp_Second 最大的延迟发送时间（单位：秒）
     */
    public static boolean setSendDelay(long delayUp_Second) {
        // Seconds are stored as milliseconds, so 30 becomes 30000; a negative result is stored as
        // 0, which hasSendDelay treats as off.
        AnalyticsConfig.sendDelay =  delayUp_Second * MILLIS_PER_SECOND;

        if (AnalyticsConfig.sendDelay < 0) {
            AnalyticsConfig.sendDelay = ZERO_LONG;
        }

        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        return editor.putLong(SEND_DELAY_KEY, AnalyticsConfig.sendDelay).commit();
    }

	/**
	 * Sets the interval between data uploads
	 * 
	 * @param n
	 */
	public static boolean setIntervalMinutes(int n) {
		// The cast to long comes before the multiplication so large minute counts cannot overflow
		// int; 15 minutes gives 900000 ms.
		interval = ((long) n * 60L * 1000L);

		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		return editor.putLong(INTERVAL_KEY, interval).commit();
	}
	
	public static int getUploadState() {
        return uploadState;
    }

    public static boolean setUploadState(int n) {
        uploadState = n;

        // Always reports success, since nothing is persisted.
        return true;
    }

	/**
	 * Records the current time as the moment the device last requested
	 * configuration from the server.
	 */
	public static boolean recordLastTick() {
		lastTick = System.currentTimeMillis();
		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		return editor.putLong(LAST_TICK_KEY, lastTick).commit();
	}

	/**
	 * @return true if it's time for this device to request configuration from
	 *         the server
	 */
	public static boolean isIntervalElapsed() {
		// The comparison is strictly greater, so exactly one interval after the last tick still
		// returns false.
		return (System.currentTimeMillis() - lastTick) > interval;
	}

	public static boolean setSwitchFlags(int n) {
		AnalyticsConfig.switchFlags = n;
		
		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		return editor.putInt(SWITCH_KEY, switchFlags).commit();
	}

	public static boolean isSwitchBit1Set() {
		// Each bit is tested on its own; flags 5 (binary 101) makes bits 1 and 4 true and bit 2
		// false.
		return (switchFlags & 1) != 0;

	}

	public static boolean isSwitchBit2Set() {
		return (switchFlags & 2) != 0;

	}

	public static boolean isSwitchBit4Set() {
		return (switchFlags & 4) != 0;

	}

	public static boolean setWifiOnly(boolean wifi) {
		wifiOnly = wifi;
		
		SharedPreferences prefs = AppContext.context.getSharedPreferences(
				CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		return editor.putBoolean(WIFI_KEY, wifiOnly).commit();
	}

	public static boolean isWifiOnly() {
		return wifiOnly;
	}

    private static final String PLATFORM_TYPE_KEY = "PlatformType";

    /**
     * @return 保存的设备类型 (4 phone, 9 pad, 10 large pad), -1 未检测
     */
    public static int getPlatformType() {
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE)
                .getInt(PLATFORM_TYPE_KEY, INVALID_INT);
    }

    public static boolean setPlatformType(int type) {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        return prefs.edit().putInt(PLATFORM_TYPE_KEY, type).commit();
    }

    public static boolean isFirstLaunch() {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);

        // -1 means the key was never written, so only the first call on a fresh data directory
        // returns true, after writing 0. If that commit fails, the next call returns true as well.
        int tag = prefs.getInt(NEW_APP_KEY, -1);

        if (tag == -1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(NEW_APP_KEY, 0);

            editor.commit();

            return true;
        }

        return false;
    }

    public static boolean saveRelaySession(long begin, long end, String uid) {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(BEGIN_KEY, begin);
        editor.putLong(END_KEY, end);

        // A null or empty uid is not written, so a uid from an earlier save stays in place.
        if (!TextUtils.isEmpty(uid)) {
            editor.putString(UID_KEY, uid);
        }

        return editor.commit();
    }

    public static boolean clearRelaySession(long begin, long end) {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The begin and end arguments are not used; all three keys are removed whatever they are.
        editor.remove(BEGIN_KEY);
        editor.remove(END_KEY);
        editor.remove(UID_KEY);

        return editor.commit();
    }

    public static RelaySession loadRelaySession() {
        RelaySession relaySession = null;
        SharedPreferences prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS, Context.MODE_PRIVATE);
        long begin = prefs.getLong(BEGIN_KEY, ZERO_LONG);

        // 0 is the absent marker, so a session whose begin or end is 0 cannot be restored and
        // yields null.
        if (begin == ZERO_LONG) return null;

        long end = prefs.getLong(END_KEY, ZERO_LONG);

        if (end == ZERO_LONG) return null;

        relaySession = new RelaySession();
        relaySession.beginTime = begin;
        relaySession.endTime = end;
        // Null when no save has ever stored a uid since the last clear.
        relaySession.uid = prefs.getString(UID_KEY, null);

        return relaySession;
    }


    /*** 手机是否 root <br> ---- begin */
    private static int rootState = -1;
    public static boolean isRooted() {
        // Three-level lookup: the static field, then the saved Root value, then a filesystem check
        // whose result is stored as 1 or 0; -1 means not yet known. Once a value is stored, the
        // device is never checked again.
        if (rootState != -1) {
            return rootState == 0 ? false : true;
        } else {
            Context context = AppContext.context;

            rootState = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).getInt(ROOT_KEY, -1);

            if (rootState != -1) {
                return rootState == 0 ? false : true;
            } else {
                //检测手机是否root
                boolean rootState = DeviceInfo.isRooted();

                AnalyticsConfig.rootState = rootState ? 1 : 0;

                SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit();
                editor.putInt(ROOT_KEY, AnalyticsConfig.rootState).commit();

                return rootState;
            }
        }
    }
    /*** 手机是否 root <br> ---- end */

    /**
     * 判断今天是否已记录过
     */
    public static boolean isInstallDayUploaded() {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS
                , Context.MODE_PRIVATE);

        long lastUploaded = prefs.getLong(INSTALL_DAY_KEY, 0);
        // Both sides are local midnights from toDayStart, so any time on the marked calendar day
        // matches.
        long currentDay = toDayStart(System.currentTimeMillis());

        return lastUploaded == currentDay;
    }

    public static boolean markInstallDayUploaded() {
        SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS
                , Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        long currentDay = toDayStart(System.currentTimeMillis());
        editor.putLong(INSTALL_DAY_KEY, currentDay);

        return editor.commit();
    }

    private static long toDayStart(long timestamp) {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day in the default zone, so
        // 14:30 becomes 00:00 of the same date. On any failure the original timestamp is returned
        // unchanged, and it will not equal a stored midnight.
        try {
            Date date = new Date(timestamp);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getDefault());

            String dateString = dateFormat.format(date);

            timestamp = dateFormat.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
