/*
 * Turns the device's Wi-Fi hotspot on and off through WifiManager methods looked up by reflection,
 * and counts devices on the hotspot from the kernel ARP table. A single shared instance holds the
 * WifiManager and the hotspot SSID kept by FileShareUtils. openWifiHotspot records the current
 * hotspot configuration and client Wi-Fi state once, switches client Wi-Fi off and starts an
 * access point. closeWifiHotspot stops it and restores both, so it acts only while a snapshot from
 * an earlier open call is held. Failures in the hotspot calls are swallowed and reported as false
 * or WIFI_AP_STATE_FAILED.
 */
package com.solrovia.toolbox.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solrovia.toolbox.hotspot.util.FileShareUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * wifi热点
 */
public final class WifiHotspotManager {

	/**
	 * Action and int extra of the platform broadcast sent when the hotspot state changes; a
	 * receiver registered for this action reads the new state under EXTRA_WIFI_AP_STATE.
	 */
	public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

	/**
	 * Hotspot states as raw ints, compared directly against what getWifiApState returns;
	 * WIFI_AP_STATE_FAILED (14) is also its result when the reflective lookup throws.
	 */
	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;

	/**
	 * A second state numbering, 0 to 4 in the same order as the set above; nothing in this class
	 * converts between the two.
	 */
	public static final int WIFI_AP_STATE_DISABLING_2 = 0;
	public static final int WIFI_AP_STATE_DISABLED_2 = 1;
	public static final int WIFI_AP_STATE_ENABLING_2 = 2;
	public static final int WIFI_AP_STATE_ENABLED_2 = 3;
	public static final int WIFI_AP_STATE_FAILED_2 = 4;
	
	private static final String TAG = WifiHotspotManager.class.getSimpleName();
	private static WifiHotspotManager sInstance = null;
	private WifiManager mWifiManager;

	/**
	 * Hotspot SSID read once at construction and refreshed by setHotSpotSsid; only the no-argument
	 * openWifiHotspot uses it.
	 */
	private String mHotSoptSsid;

	/**
	 * Snapshot taken by the first open call; while it is null, open takes a new one and close
	 * returns false without touching anything.
	 */
	private WifiConfiguration mOriginalApConfiguration;
	private boolean mOriginalWifiEnabled;
	
	private static final boolean DEBUG = false;

	/**
	 * Reading the SSID here may generate and persist a new one on first run (see
	 * FileShareUtils.getHotSpotSSID).
	 */
	private WifiHotspotManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		mHotSoptSsid = FileShareUtils.getHotSpotSSID(context
				.getApplicationContext());
	}

	/**
	 * Lazily creates the shared instance, synchronized so two threads can't each build one; later
	 * calls ignore their context, so the SSID stays the one read first until setHotSpotSsid or
	 * release.
	 */
	public synchronized static WifiHotspotManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiHotspotManager(context);
		}
		return sInstance;
	}

	/**
	 * Persists the SSID, then reads it back rather than using the argument, so a value equal to
	 * the bare prefix comes back with a hex timestamp appended; it takes effect on the next
	 * no-argument open.
	 */
	public void setHotSpotSsid(Context ctx, String ssid) {
		FileShareUtils.setHotSpotSSID(ctx, ssid);
		mHotSoptSsid = FileShareUtils
				.getHotSpotSSID(ctx.getApplicationContext());
	}

	/**
	 * @return boolean 开启Wi-Fi热点
	 */
	public boolean openWifiHotspot() {
		boolean ret = false;
		try {
			// Snapshot only when none is held, so a second open while the hotspot runs doesn't
			// overwrite the original with this class's own config and close can still restore it.
			if (mOriginalApConfiguration == null) {
				mOriginalWifiEnabled = mWifiManager.isWifiEnabled();
				Method method = mWifiManager.getClass().getMethod(
						"getWifiApConfiguration");
				mOriginalApConfiguration = (WifiConfiguration) method
						.invoke(mWifiManager);
			}

			// Client Wi-Fi is switched off before the access point is requested; its earlier state
			// was saved above for closeWifiHotspot to restore.
			if (mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(false);
			}

			// Open network: no key management and an empty WEP key slot.
			WifiConfiguration apConfig = new WifiConfiguration();
			// 配置热点的名称(可以在名字后面加点随机数什么的)
			apConfig.SSID = mHotSoptSsid;
			apConfig.allowedAuthAlgorithms.clear();
			apConfig.allowedGroupCiphers.clear();
			apConfig.allowedKeyManagement.clear();
			apConfig.allowedPairwiseCiphers.clear();
			apConfig.allowedProtocols.clear();
			apConfig.wepKeys[0] = "";
			apConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			apConfig.wepTxKeyIndex = 0;

			// On two specific vendor builds, the helpers below also write into WifiConfiguration
			// fields looked up by name; fields that don't exist are skipped.
			if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
				setHtcWifiApConfiguration(apConfig);
			}

			if ("motorola".equalsIgnoreCase(Build.MANUFACTURER)) {
				setMotoWifiApConfiguration(apConfig);
			}

			// setWifiApEnabled is not public WifiManager API, so it is found by reflection; its
			// Boolean result is returned, and any lookup or invocation exception leaves ret false.
			Method method = mWifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, boolean.class);
			ret = (Boolean) method.invoke(mWifiManager, apConfig, true);

		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @return boolean 开启Wi-Fi热点
	 */
	public boolean openWifiHotspot(String wifiName, String psw) {
		boolean ret = false;
		try {
			if (mOriginalApConfiguration == null) {
				mOriginalWifiEnabled = mWifiManager.isWifiEnabled();
				Method method = mWifiManager.getClass().getMethod(
						"getWifiApConfiguration");
				mOriginalApConfiguration = (WifiConfiguration) method
						.invoke(mWifiManager);
			}

			if (mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(false);
			}

			WifiConfiguration apConfig = new WifiConfiguration();
			// 配置热点的名称(可以在名字后面加点随机数什么的)
			apConfig.SSID = wifiName;
			apConfig.allowedAuthAlgorithms.clear();
			apConfig.allowedGroupCiphers.clear();
			apConfig.allowedKeyManagement.clear();
			apConfig.allowedPairwiseCiphers.clear();
			apConfig.allowedProtocols.clear();
			// A null or empty password gives an open network; otherwise WPA and WPA2 (RSN) with a
			// pre-shared key and both CCMP and TKIP ciphers.
			if (TextUtils.isEmpty(psw)) {
				apConfig.wepKeys[0] = "";
				apConfig.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.NONE);
				apConfig.wepTxKeyIndex = 0;
			} else {
				// 字符串
				apConfig.preSharedKey = psw;
				apConfig.status = WifiConfiguration.Status.ENABLED;
				// WpaConfig
				apConfig.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.OPEN);
				apConfig.allowedProtocols
						.set(WifiConfiguration.Protocol.RSN);
				apConfig.allowedProtocols
						.set(WifiConfiguration.Protocol.WPA);
				apConfig.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				apConfig.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.CCMP);
				apConfig.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.TKIP);
				apConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.CCMP);
				apConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.TKIP);
			}

			if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
				setHtcWifiApConfiguration(apConfig);
			}

			if ("motorola".equalsIgnoreCase(Build.MANUFACTURER)) {
				setMotoWifiApConfiguration(apConfig);
			}

			Method method = mWifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, boolean.class);
			ret = (Boolean) method.invoke(mWifiManager, apConfig, true);

		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes DHCP start and end, gateway and a fixed frequency value into fields found by name;
	 * each write has its own try so a missing field doesn't stop the rest.
	 */
	private void setMotoWifiApConfiguration(WifiConfiguration apConfig) {
		Field temp = null;
		try {
			temp = WifiConfiguration.class
					.getDeclaredField("dhcp_start_addr");
			temp.setAccessible(true);
			temp.set(apConfig, "192.168.43.2");
			temp.setAccessible(false);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}

		try {
			temp = WifiConfiguration.class.getDeclaredField("frequency");
			temp.setAccessible(true);
			temp.set(apConfig, 6);
			temp.setAccessible(false);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}

		try {
			temp = WifiConfiguration.class
					.getDeclaredField("wifi_ap_gateway");
			temp.setAccessible(true);
			temp.set(apConfig, "192.168.43.1");
			temp.setAccessible(false);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}

		try {
			temp = WifiConfiguration.class.getDeclaredField("dhcp_end_addr");
			temp.setAccessible(true);
			temp.set(apConfig, "192.168.43.254");
			temp.setAccessible(false);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
	}

	/**
	 * Copies the SSID into the nested profile object, sets its security type string to open and
	 * turns DHCP on; nothing happens if the profile field is missing or null.
	 */
	private void setHtcWifiApConfiguration(WifiConfiguration apConfig) {
		Object profileValueObj = null;
		Field mWifiApProfileF = null;
		try {
			mWifiApProfileF = WifiConfiguration.class
					.getDeclaredField("mWifiApProfile");
			mWifiApProfileF.setAccessible(true);
			profileValueObj = mWifiApProfileF.get(apConfig);
			mWifiApProfileF.setAccessible(false);

			if (profileValueObj != null) {
				Field ssidF = profileValueObj.getClass().getDeclaredField(
						"SSID");
				ssidF.setAccessible(true);
				ssidF.set(profileValueObj, apConfig.SSID);
				ssidF.setAccessible(false);

				Field secureTypeF = profileValueObj.getClass()
						.getDeclaredField("secureType");
				secureTypeF.setAccessible(true);
				secureTypeF.set(profileValueObj, "open");
				secureTypeF.setAccessible(false);

				Field dhcpEnableF = profileValueObj.getClass()
						.getDeclaredField("dhcpEnable");
				dhcpEnableF.setAccessible(true);
				dhcpEnableF.set(profileValueObj, 1);
				dhcpEnableF.setAccessible(false);
			}
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
	}

	/**
	 * @return boolean 关闭Wi-Fi热点
	 */
	public boolean closeWifiHotspot() {
		// Stops the hotspot, restores the configuration snapshot and the earlier client Wi-Fi
		// state, then clears the snapshot so the next open takes a fresh one.
		boolean ret = false;
		Method method;
		try {
			if (mOriginalApConfiguration == null) {
				return false;
			}

			method = mWifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			// A null config with false just turns the access point off.
			ret = (Boolean) method.invoke(mWifiManager, null, false);

			// On one vendor the snapshot goes back through the profile helper; elsewhere
			// setWifiApConfiguration restores it, and its result replaces the stop result as the
			// return value.
			if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
				setHtcWifiApConfiguration(mOriginalApConfiguration);
			} else {

				Method method2 = mWifiManager.getClass().getMethod(
						"setWifiApConfiguration", WifiConfiguration.class);
				ret = (Boolean) method2.invoke(mWifiManager,
						mOriginalApConfiguration);
			}

			// If any earlier step throws, this and the reset are skipped, so the snapshot stays
			// held and a later close tries again.
			mWifiManager.setWifiEnabled(mOriginalWifiEnabled);
			mOriginalApConfiguration = null;
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取热点的启用状态 WIFI_AP_STATE_DISABLING; WIFI_AP_STATE_DISABLED;
	 * WIFI_AP_STATE_ENABLING; WIFI_AP_STATE_ENABLED; WIFI_AP_STATE_FAILED;
	 */
	public int getWifiApState() {
		int ret = WIFI_AP_STATE_FAILED;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApState");
			ret = (Integer) method.invoke(mWifiManager);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return ret;
	}

	/** 获取热点连接设备列表的个数 */

	public int getConnectedList(int scanTimeout) {
		// Counts hosts in /proc/net/arp that answer within scanTimeout milliseconds; hosts are
		// probed one after another, so a long table can take about entries times scanTimeout.
		List<String> result = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {

				// Columns are space-padded: IP address, HW type, flags, HW address, mask, device;
				// the header row's fourth token is "type", which fails the MAC pattern below and
				// is skipped.
				String[] splitted = line.split(" +");

				if ((splitted != null) && (splitted.length >= 4)) {

					String mac = splitted[3];
					boolean matchFlag = mac.matches("..:..:..:..:..:..");
					if (matchFlag) {
						InetAddress inetAddr = InetAddress
								.getByName(splitted[0]);
						// A listed host counts only if it answers now, so ARP entries left by
						// devices that have gone are not counted.
						boolean status = inetAddr.isReachable(scanTimeout);
						Log.d(TAG, splitted[0] + "--" + splitted[3] + "--"
								+ splitted[5] + "--" + status);
						if (status) {
							result.add(splitted[0]);
							Log.d(TAG, "getConnectedList...." + splitted[0]);
						}
					}
				}
			}
			Log.d(TAG, "getConnectedList....size=" + result.size());
		} catch (Exception e) {
			// On a read error the count gathered so far is still returned.
			Log.e(getClass().toString(), e.toString());
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				Log.e(getClass().toString(), e.getMessage());
			}
		}
		return result.size();
	}

	/**
	 * Drops the shared instance; the next getInstance builds a new one, losing any held snapshot.
	 */
	public synchronized static void release() {
		sInstance = null;
	}
}
