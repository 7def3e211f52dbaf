package com.solrovia.mobo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备与网络信息；取不到的值返回空串或0，不抛出异常
 */
public class TelephoneUtil {

	public static boolean isWifiEnable(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm != null && wm.isWifiEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 当前连接的是否是wifi网络
	 */
	public static boolean isWifiNetWork(Context context) {
		NetworkInfo ni = getActiveNetwork(context);
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo ni = getActiveNetwork(context);
		return ni != null && ni.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 语言代码，如 zh、en */
	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getFirmWareVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 分辨率，短边*长边，如 480*800 */
	public static String getScreenResolution(Context context) {
		int[] xy = getScreenResolutionXY(context);
		return xy[0] + "*" + xy[1];
	}

	public static int[] getScreenResolutionXY(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels) };
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getWifiMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** 设备标识 ANDROID_ID */
	public static String getDeviceId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCPUABI() {
		return Build.CPU_ABI;
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** 基站号，取不到时为0 */
	public static int getCellId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation location = tm.getCellLocation();
			if (location instanceof GsmCellLocation) {
				return ((GsmCellLocation) location).getCid();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static String getMachineName() {
		return Build.MODEL;
	}

	/**
	 * 渠道号，取自 AndroidManifest 的 meta-data（如 UMENG_CHANNEL），没有时为空串
	 */
	public static String getChannel(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (Exception e) {
		}
		return "";
	}
}
