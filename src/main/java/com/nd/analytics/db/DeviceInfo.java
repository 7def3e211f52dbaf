/*
 * Static helpers that read the app version, device identifiers, network state and root markers,
 * most of them through the shared AppContext.context. getNetworkType turns connectivity and
 * telephony state into the numeric codes listed on it, using getNetworkClass and isWapNetwork for
 * mobile links. recordInstallTimeOnce combines AnalyticsConfig.isFirstLaunch with a system setting
 * to note one install time per package.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	private static final int NETWORK_UNKNOWN_LEVEL = 1;
	private static final int NETWORK_2G = 2;
	private static final int NETWORK_3G = 3;
	private static final int NETWORK_4G_LEVEL = 4;
	
	/**
	 * 获取当前应用程序的版本号
	 */
	public static String getAppVersion() {
        Context mContext = AppContext.context;
		String version = "0.0";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is cut to 50 characters; "0.0" stays when the package lookup throws.
		return version.length() > 50 ? version.substring(0, 50) : version;
	}
	
	public static boolean isProxyNetwork(Context mContext) {
		if(mContext == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(cm == null) {
			return false;
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only non-wifi connections can count. The result is true when the extra info contains
			// "wap", or when the subtype name contains "cdma" and a default proxy host and port
			// are both set.
			if(info != null && !"wifi".equals(info.getTypeName().toLowerCase())) {
				String extraInfo = info.getExtraInfo();
				if(extraInfo != null && extraInfo.contains("wap")) {
					return true;
				} else if(info.getSubtypeName().toLowerCase().contains("cdma")) {
					String proxy = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					if(proxy != null && port != -1)
						return true;
					else 
						return false;	
				}
				return false;
			} else {
				return false;
			}
		}
	}
	
	public static String getCuid() {
        Context mContext = AppContext.context;
		String cuid = "";
		try {
			// Any exception leaves the empty string.
			cuid = CommonParam.getCUID(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cuid;
	}

    /**
     * Caches the colon-stripped MAC once a non-empty value has been read, so later calls skip the
     * WifiManager.
     */
    private static String macAddress = null;

    public static boolean isWapNetwork(Context mContext) {
		if(mContext == null) return false;
		try {
			ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
			if(cm == null) return false; 
			else {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if( info != null&& !"wifi".equals( info.getTypeName().toLowerCase())  ) {
					String extraInfo = info.getExtraInfo();
					// Only a non-wifi network whose extra info contains "wap" counts.
					if(extraInfo.contains("wap")) return true;
				} else return false;
			}
		} catch (Exception e) { /* any exception is treated as not a wap network */ } 
		return false;
	}

	private static int getNetworkClass(Context mContext) {
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(mTelephonyManager == null) {
			return NETWORK_UNKNOWN_LEVEL;
		}
		int networkType = mTelephonyManager.getNetworkType();
		// Each listed telephony type maps to a level. UNKNOWN and any type not listed fall to
		// level 1, which getNetworkType then resolves through the wap check.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS: 
		case TelephonyManager.NETWORK_TYPE_EDGE: 
		case TelephonyManager.NETWORK_TYPE_CDMA: 
		case TelephonyManager.NETWORK_TYPE_1xRTT: 
		case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
			return NETWORK_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORK_3G;
		case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
			return NETWORK_4G_LEVEL;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return NETWORK_UNKNOWN_LEVEL;
		default:
			return NETWORK_UNKNOWN_LEVEL;
		}
	}

	public static String getDeviceId () {
        Context mContext = AppContext.context;

		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefers the telephony device id and falls back to the MAC address without colons, or ""
		// when neither is available.
		if(mTelephonyManager == null) return getMacAddress();
		else {
			String imei = mTelephonyManager.getDeviceId();
			if(TextUtils.isEmpty(imei)) return getMacAddress();
			else return imei;
		}
	}

	public static String getMacAddress() {
		if (!TextUtils.isEmpty(macAddress)) return macAddress;
        Context mContext = AppContext.context;

		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (null != mWifiManager) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			if (null != wifiInfo) {
				macAddress = wifiInfo.getMacAddress();
				// For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
				if(!TextUtils.isEmpty(macAddress)) macAddress = macAddress.replaceAll(":", "");
			}
		}
		
		if(TextUtils.isEmpty(macAddress)) return "";
		return macAddress;
	}
	
	/**
	 * 平台代码 (packet header byte 8): 4 = Android
	 */
	public static int getPlatformCode() {
		return 4;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public static String getOsVersion() {
		String oSVersion = Build.VERSION.RELEASE; 
		if(oSVersion.length() > 50) {
			oSVersion = oSVersion.substring(0, 50);
		}
		return oSVersion;
	}
	
	public static long getTimezoneOffsetMinutes() {
		// The raw offset ignores daylight saving; a zone at UTC+8 gives 28800000 ms, which is 480
		// minutes.
		return TimeZone.getDefault().getRawOffset() / 1000 / 60;
	}
	
	public static String getLocale() {
		// Joins language and country with a hyphen, as in "en-US"; an empty country leaves a
		// trailing hyphen.
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}
	
	/**
	 * @return 0 unknown, 1 not connected, 10 wifi, 50 2G or wap, 60 3G, 70 4G, 30 other mobile networks
	 */
	public static int getNetworkType() {	
        Context mContext = AppContext.context;

		if(mContext == null) {
			return 0;
		}
		
		int type = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network and a network that is present but not connected both report 1.
			if(info == null) {
				type = 1;
				return type;
			} else if(!info.isConnected()) {
				type = 1;
				return type;
			}
			int typeTag = info.getType();
			
			if( typeTag == ConnectivityManager.TYPE_WIFI) {
				type = 10;
			} else if(typeTag == ConnectivityManager.TYPE_MOBILE) {
				int networkClass = getNetworkClass(mContext);
				switch(networkClass) {
				case NETWORK_2G:
					type = 50;
					break;
				case NETWORK_3G:
					type = 60;
					break;
				case NETWORK_4G_LEVEL:
					type = 70;
					break;
				default:
					// Mobile links of unknown class fall back to the wap check: 50 when wap, 30
					// otherwise. Connected types other than wifi and mobile keep 0.
					type = (isWapNetwork(mContext)) ? 50 : 30;
					break;
				}
			}
			
		} catch (Exception e) { /* any exception is considered as an unknown network type */}
        return type;
	}

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected() {
        Context mContext = AppContext.context;

        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reflects only the active network.
        return (info == null) ? false : info.isConnected();
    }

    /**
     * 判断WiFi是否已连接
     */
    public static boolean isWifiConnected() {
        Context mContext = AppContext.context;

        final ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }

        int type = info.getType();
        return (type == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 手机root的检测
     */

    public static boolean isRooted() {
        try {
            String filePath_su1 = "/system/bin/su";
            String filePath_su2 = "/system/xbin/su";
            File file_su1 = new File(filePath_su1);
            File file_su2 = new File(filePath_su2);
            //可能存在的目录
            if(file_su1.exists() || file_su2.exists()){
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 手机安装时间
     */
    public static boolean recordInstallTimeOnce() {
        // isFirstLaunch clears its flag on the first call, so this records something only when it
        // is the first caller on a fresh data directory. Every later call returns false.
        if (AnalyticsConfig.isFirstLaunch()) {
            Context mContext = AppContext.context;

            // The key is built from the package name, so each app gets its own entry in the system
            // settings rather than in its own preferences.
            String key = "bd91.analytics." + mContext.getPackageName() + ".install_at";

            long install_at = Settings.System.getLong(mContext.getContentResolver(), key, -1);

            // -1 means there is no earlier record, so the current time is written and false
            // returned. An existing value means a time was recorded before this data directory's
            // first launch, and true is returned.
            if (install_at == -1) {
                Settings.System.putLong(mContext.getContentResolver()
                        , key, System.currentTimeMillis());
            } else {
                return true;
            }
        }

        return false;
    }
}
