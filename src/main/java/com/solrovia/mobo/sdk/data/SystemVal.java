/*
 * Collects device, app, network and locale facts into public static fields that other SDK code
 * reads directly. init fills most of them in one pass through TelephoneUtil, StorageUtil and
 * PreferenceUtil. It also sets up storage and the download environment via SystemConst and
 * TaskManager, and hashes the app's signing certificates. Until init runs, the fields hold their
 * declared defaults. getNT and isWap can also be called at any time to classify the live
 * connection.
 */
package com.solrovia.mobo.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solrovia.mobo.sdk.download.TaskManager;
import com.solrovia.mobo.sdk.plugin.PluginUtil;
import com.solrovia.mobo.sdk.util.PreferenceUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.mobo.sdk.util.code.MD5Util;
import com.solrovia.mobo.sdk.util.content.StorageUtil;

import java.util.Locale;
import java.util.TimeZone;

public class SystemVal {

	public static String firmwareVersion = "";

	/** 应用的版本号 */
	public static int versionCode = 1;
	public static String versionName = "";

	/** IMEI */
	public static String imei = "";

	/**
	 * Codes 1 to 4 come from mobileNetworkType, and getNT stores them in nt as strings, so a 3G
	 * link gives "3".
	 */
	private final static int MOBILE_UNKNOWN = 1;
	private final static int MOBILE_2G = 2;
	private final static int MOBILE_3G = 3;
	private final static int MOBILE_4G = 4;
	/** 接入网类型 */
	public static String nt = "0";

	/** MAC */
	public static String mac = "";

	/** IMSI */
	public static String imsi = "";

	/** cpu的类型 */
	public static String abi = "";

	/** 设备的机型 */
	public static String model = "";

	/** 屏幕分辨率 */
	public static String resolution = "";
	public static String deviceId = "";

	/** 系统的sdk */
	public static int sdk = 9;

	public static int cid;

	public static int[] resolutionXY = new int[2];

	/** 外置sd卡的文件路径 */
	public static String extSdcardPath = null;
	/**
	 * TaskManager treats any path that starts with this prefix as private storage; while this
	 * field is null, no path counts as private.
	 */
	public static String private_file_dir;

	public final static String CHANNEL_DEFAULT_KEY = "UMENG_CHANNEL";
	public static String channel = "";

	public static String timezone = "";
	public static String language = "en";
	public static String countryCode = "";
	public static float sysDensity = 0.0f;
	public static int sysDensityDpi = 0;
	public static int sysWidth = 0;
	public static int sysHeight = 0;
	public static String packageName = "";
	public static String moboSignature = "";
	public static String APP_ID = "";
	/** 是否立即安装 */
	public static boolean isInstallAtOnce = false;
	public static String gpu = "";

	/**
	 * All steps share one try block, so an exception stops init at that step: earlier fields keep
	 * their new values and later ones keep their old values. pid becomes APP_ID.
	 */
	public static void init(Context context, String pid) {
		try {
			SystemVal.language = TelephoneUtil.getLocalLanguage();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			sysDensity = dm.density;
			sysDensityDpi = dm.densityDpi;
			// The short and long sides are used, so the values do not depend on orientation:
			// 1920x1080 in landscape still gives sysWidth 1080 and sysHeight 1920.
			sysWidth = Math.min(dm.widthPixels, dm.heightPixels);
			sysHeight = Math.max(dm.widthPixels, dm.heightPixels);
			firmwareVersion = TelephoneUtil.getFirmWareVersion();
			SystemVal.resolution = TelephoneUtil.getScreenResolution(context);
			SystemVal.resolutionXY = TelephoneUtil.getScreenResolutionXY(context);

			SystemVal.versionCode = TelephoneUtil.getVersionCode(context);
			SystemVal.versionName = TelephoneUtil.getVersionName(context);

			mac = TelephoneUtil.getWifiMacAddress(context);
			imei = TelephoneUtil.getIMEI(context);

			setChannel(context, CHANNEL_DEFAULT_KEY);

			// 去掉mac中的分隔符
			if (mac != null && mac.length() > 0) {
				// For example, AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF; null or empty values are
				// left as they are.
				mac = mac.replace("-", "");
				mac = mac.replace(":", "");
			}

			deviceId = TelephoneUtil.getDeviceId(context);
			imsi = TelephoneUtil.getIMSI(context);
			abi = TelephoneUtil.getCPUABI();
			sdk = TelephoneUtil.getApiLevel();
			cid = TelephoneUtil.getCellId(context);
			nt = getNT(context);
			model = TelephoneUtil.getMachineName();
			APP_ID = pid;
			extSdcardPath = StorageUtil.getExternalSdCard(context);

			SystemConst.initDirectory(context);
			TaskManager.initTaskEnviroment(context, SystemConst.BASE_DIR);

			countryCode = PreferenceUtil.getString(context, "current_country_short", "");

			TimeZone timeZone = TimeZone.getDefault();
			// Short standard-time name (daylight false), always rendered in English whatever the
			// device locale.
			timezone = timeZone.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);

			PluginUtil.initLibPath();

			countryCode = PreferenceUtil.getString(context, "current_country_short", "");
			gpu = getGPU(context);

			// Stays null if the package lookup fails, which leaves moboSignature at its previous
			// value.
			Signature[] signs = null;
			// 计算应用签名的MD5摘要
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				signs = packageInfo.signatures;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			if (signs != null && signs.length > 0) {
				StringBuilder sbStrings = new StringBuilder();
				// The digest input is the signature count followed by each signature's character
				// form, so a single signature "ab12" hashes "1ab12".
				sbStrings.append(signs.length);
				for (int i = 0; i < signs.length; i++) {
					sbStrings.append((signs[i].toCharsString()));
				}
				moboSignature = MD5Util.encode(sbStrings.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setChannel(Context context, String sharedPreferenceKey) {
		SystemVal.channel = TelephoneUtil.getChannel(context, sharedPreferenceKey);
	}

	/**
	 * Returns the value saved under KEY_DEVICE_GPU, giving "" rather than null when nothing is
	 * stored.
	 */
	public static String getGPU(Context context) {
		return TextUtils.isEmpty(PreferenceUtil.getString(context, "KEY_DEVICE_GPU")) ? ""
				: PreferenceUtil.getString(context, "KEY_DEVICE_GPU");
	}

	/**
	 * 返回当前网络的接入类型
	 */
	static String getNT(Context context) {
		// Codes: "0" for a null Context, a caught exception, or a connected type other than Wi-Fi
		// and mobile; "1" when no network is active or it is not connected; "10" for Wi-Fi; "1" to
		// "4" for mobile, from mobileNetworkType.
		String type = String.valueOf("0");
		try {
			if (context == null) {
				return type;
			}
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = manager.getActiveNetworkInfo();
			if (ni == null) {
				return "1";
			}
			if (!ni.isConnected()) {
				return "1";
			}
			int t = ni.getType();
			if (t == ConnectivityManager.TYPE_WIFI) {
				type = String.valueOf(10);
			} else if (t == ConnectivityManager.TYPE_MOBILE) {
				int mobileType = mobileNetworkType(context);
				type = String.valueOf(mobileType);
			}
		} catch (Exception e) {
			return type;
		}
		return type;
	}

	/**
	 * 判断是否是wap方式上网 true为wap方式，否则为非wap方式
	 */
	public static boolean isWap(Context c) {
		// Wi-Fi never counts as WAP; otherwise the link is WAP when the network's extra info
		// contains "wap". A null extra info throws inside the try and yields false.
		try {
			if (c == null) {
				return false;
			}
			ConnectivityManager connMgr = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return false;
			}
			NetworkInfo mobNetInfo = connMgr.getActiveNetworkInfo();
			if (mobNetInfo == null) {
				return false;
			}
			String typeName = mobNetInfo.getTypeName().toLowerCase();
			if ("wifi".equals(typeName)) return false;
			String exeInfo = mobNetInfo.getExtraInfo();
			if (exeInfo.contains("wap".toLowerCase())) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * LTE is the only 4G case; any radio type not listed, or a null TelephonyManager, gives
	 * MOBILE_UNKNOWN (1).
	 */
	private static int mobileNetworkType(Context context) {
		int type = MOBILE_UNKNOWN;
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			switch (telManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_LTE:// 13
				type = MOBILE_4G;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:// 1
			case TelephonyManager.NETWORK_TYPE_EDGE:// 2
			case TelephonyManager.NETWORK_TYPE_CDMA:// 4
			case TelephonyManager.NETWORK_TYPE_1xRTT:// 7
			case TelephonyManager.NETWORK_TYPE_IDEN:// 11
				type = MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:// 3
			case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5
			case TelephonyManager.NETWORK_TYPE_EVDO_A:// 6
			case TelephonyManager.NETWORK_TYPE_HSDPA:// 8
			case TelephonyManager.NETWORK_TYPE_HSUPA:// 9
			case TelephonyManager.NETWORK_TYPE_HSPA:// 10
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				type = MOBILE_3G;
				break;
			}
		}
		return type;
	}
}
