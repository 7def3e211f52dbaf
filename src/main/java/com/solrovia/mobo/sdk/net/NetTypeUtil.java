/*
 * Classifies the device's active connection through ConnectivityManager as none, wifi, plain
 * mobile, carrier WAP behind a proxy, or other, and sorts mobile links into 2G or 3G by subtype.
 * Each public check runs a fresh query and keeps no state. Failures from the system service are
 * caught and mapped to a fixed answer rather than thrown.
 */
package com.solrovia.mobo.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;

/**
 * 判断网络类型的工具类
 */
public class NetTypeUtil {
	public static final String CMWAP = "cmwap"; // 移动wap网络
	public static final String UNIWAP = "uniwap"; // 联通wap网络
	public static final String WAP_3G = "3gwap"; // 联通wap网络
	public static final String CTWAP = "ctwap";

	public static final int TYPE_NET_WORK_DISABLED = 0;// 网络不可用
	public static final int TYPE_CM_WAP = 3; // 移动wap网络
	public static final int TYPE_CU_WAP = 4; // 联通wap网络
	public static final int TYPE_NOT_2G3G = 0;// 非2g3g网络
	public static final int TYPE_WIFI = 1;// wifi网络
	public static final int TYPE_NET = 2;// 2g3g网络
	public static final int TYPE_CT_WAP = 5;// ct网络
	public static final int TYPE_OTHER_NET = 6;// 其他手机网络

	/**
	 * These share values with the constants above (TYPE_2G equals TYPE_WIFI, TYPE_3G equals
	 * TYPE_NET, and both "none" codes are 0), so a code only has meaning next to the method that
	 * returned it.
	 */
	public static final int TYPE_2G = 1;// 2g网络
	public static final int TYPE_3G = 2;// 3g网络


	/**
	 * Mobile with no default proxy host gives TYPE_NET. With a proxy, the lowercased APN name
	 * picks the type: "CMWAP" gives TYPE_CM_WAP, "3gwap" or "uniwap" gives TYPE_CU_WAP, and any
	 * other name, or none at all, gives TYPE_CT_WAP. Other link types and exceptions give
	 * TYPE_OTHER_NET.
	 */
	private static int checkNetworkType(Context context) {
		int netType = 0;// 网络不可用
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfoActivity = connectivityManager
					.getActiveNetworkInfo();
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				// 没有可用的网络
				LogUtil.i("", "=====================>无网络");
				netType = TYPE_NET_WORK_DISABLED;
			} else {
				// 对不同的网络进行判断
				int nType = mobNetInfoActivity.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					LogUtil.i("", "=====================>wifi网络");
					netType = TYPE_WIFI;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					// The proxy is checked before the APN name, so a WAP APN with no proxy set
					// still counts as TYPE_NET.
					String defaultHost = Proxy.getDefaultHost();
					if (TextUtils.isEmpty(defaultHost)) {
						netType = TYPE_NET;
					} else {
						String netMode = mobNetInfoActivity.getExtraInfo();
						LogUtil.i("", "netMode ================== " + netMode);
						if (netMode != null) {
							netMode = netMode.toLowerCase();
							if (netMode.equals(CMWAP)) {
								// 移动wap网络
								netType = TYPE_CM_WAP;// cmwap
								LogUtil.i("", "=====================>移动wap网络");
							} else if (netMode.equals(WAP_3G)
									|| netMode.equals(UNIWAP)) {
								// 联通wap网络
								netType = TYPE_CU_WAP;// uniwap
								LogUtil.i("", "=====================>联通wap网络");
							} else {
								netType = TYPE_CT_WAP;
							}
						} else {
							netType = TYPE_CT_WAP;
						}
					}
				} else {
					netType = TYPE_OTHER_NET;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			netType = TYPE_OTHER_NET;
		}
		return netType;
	}

	/**
	 * Only GPRS, EDGE and CDMA count as 2G; every other mobile subtype, including unknown ones,
	 * counts as 3G. No network, wifi or an exception leaves 0.
	 */
	private static int check2GOr3G(Context context) {
		int netType = 0;// 非2g 3g网络
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfoActivity = connectivityManager
					.getActiveNetworkInfo();
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				// 没有可用的网络
				LogUtil.i("", "=====================>无网络");
			} else {
				// 对不同的网络进行判断
				int nType = mobNetInfoActivity.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					LogUtil.i("", "=====================>wifi网络");
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					int subType = mobNetInfoActivity.getSubtype();
					if(subType==TelephonyManager.NETWORK_TYPE_GPRS||subType==TelephonyManager.NETWORK_TYPE_EDGE ||subType ==TelephonyManager.NETWORK_TYPE_CDMA){
						//2g
						netType=TYPE_2G;
					}else{
						//3g
						netType=TYPE_3G;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return netType;
	}

	/**
	 * True only when the active, available network is of the mobile type.
	 */
	public static boolean isMobile(Context context) {
		boolean ret = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfoActivity = connectivityManager
					.getActiveNetworkInfo();
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				// 没有可用的网络
				LogUtil.i("", "=====================>无网络");
				ret = false;
			} else {
				// 对不同的网络进行判断
				int nType = mobNetInfoActivity.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					LogUtil.i("", "=====================>wifi网络");
					ret = false;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					ret = true;
				} else {
					ret = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * No network and wifi match no case and fall through to false, just like TYPE_NET and
	 * TYPE_OTHER_NET.
	 */
	public static boolean isWap(Context context) {
		int netType = checkNetworkType(context);
		boolean ret = false;
		switch (netType) {
		case TYPE_CM_WAP:
		case TYPE_CU_WAP:
		case TYPE_CT_WAP:
			ret = true;
			break;
		case TYPE_NET:
		case TYPE_OTHER_NET:
			ret = false;
			break;
		}
		return ret;
	}

	public static boolean is2G(Context context) {
		int netType = check2GOr3G(context);
		return netType==TYPE_2G;
	}
	public static boolean is3G(Context context) {
		int netType = check2GOr3G(context);
		return netType==TYPE_3G;
	}
	
	public static String getWifiStr(Context ctx) {
		return TelephoneUtil.isWifiNetWork(ctx) ? "wifi" : "unwifi";
	}
}
