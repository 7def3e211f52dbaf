/*
 * Background search that joins another device's share hotspot. run turns client Wi-Fi on and
 * deletes saved networks whose SSID contains the share prefix. Then, for up to SCAN_WIFI_TRY_TIMES
 * rounds, it scans and picks the first such network not in the ignore list, adds it as an open
 * network pinned to its BSSID and enables it. The chosen result is exposed through getScanResult;
 * if no round finds one, the listener's onFail is called. run reads the ignore list and listener
 * on its own thread, so set them before start.
 */
package com.solrovia.toolbox.hotspot.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ScanThread extends Thread {

	private WifiManager wifiManager;

	private List<ScanResult> mIgnoreWifiList;

	private ScanResult mScanResult;

	OnScanWifiListener mListener;

	private final String TAG = "ScanThread";

	private boolean DEBUG = false;

	/**
	 * True only while run is searching; stays false if no WifiManager was given.
	 */
	private boolean isRunning = false;

	public ScanThread(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void setOnScanWifiListener(OnScanWifiListener listener) {
		mListener = listener;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public ScanResult getScanResult() {
		return mScanResult;
	}

	@Override
	public void run() {
		if (DEBUG)
			Log.d(TAG,
					"scan wifi list start timestamp:"
							+ System.currentTimeMillis());

		if (wifiManager != null) {
			isRunning = true;
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}

			// Removes saved share networks from earlier sessions so the network added below is the
			// only entry with the prefix.
			List<WifiConfiguration> configuredWifis = wifiManager
					.getConfiguredNetworks();
			if (configuredWifis != null) {
				for (WifiConfiguration wifi : configuredWifis) {
					if (!TextUtils.isEmpty(wifi.SSID)
							&& wifi.SSID.contains(FileShareConst.WIFI_HOTSPOT_SSID)) {
						wifiManager.removeNetwork(wifi.networkId);
					}
				}
			}

			int tryTimes = 0;
			boolean isFinded = false;
			// tryTimes++ < 10 allows rounds 1 to 10; an interrupt ends the loop at the next check.
			while (!interrupted() && tryTimes++ < FileShareConst.SCAN_WIFI_TRY_TIMES) {
				wifiManager.startScan();
				// getScanResults returns the latest results the system holds, not necessarily
				// those of the scan just started; the pause at the end of each round lets the next
				// round see newer ones.
				List<ScanResult> wifiScanList = wifiManager.getScanResults();
				isFinded = false;
				if (wifiScanList != null) {
					for (ScanResult wifi : wifiScanList) {
						if (DEBUG)
							Log.d(TAG, "scaned wifi:" + wifi.SSID
									+ " wifi.BSSID = " + wifi.BSSID);
						if (wifi != null && !TextUtils.isEmpty(wifi.SSID)
								&& wifi.SSID.contains(FileShareConst.WIFI_HOTSPOT_SSID)) {
							if (DEBUG)
								Log.i(TAG, FileShareConst.WIFI_HOTSPOT_SSID + " : " + wifi);
							boolean shouldIgnore = false;
							// 忽略上一个wifi热点
							if (mIgnoreWifiList != null) {
								for (int i = 0; i < mIgnoreWifiList.size(); i++) {
									ScanResult ignoreItem = mIgnoreWifiList.get(i);
									// A network is ignored only if both SSID and BSSID match an
									// entry, so the same SSID from another access point is still
									// accepted.
									if (ignoreItem != null
											&& !TextUtils.isEmpty(wifi.SSID)
											&& !TextUtils.isEmpty(wifi.BSSID)
											&& wifi.SSID.equals(ignoreItem.SSID)
											&& wifi.BSSID
													.equals(ignoreItem.BSSID)) {
										shouldIgnore = true;
									}
								}
							}

							if (!shouldIgnore) {
								int addedWifiId = addWifiConfiguration(
										wifiManager, wifi.SSID, wifi.BSSID);
								long currentMillis = System.currentTimeMillis();
								mScanResult = wifi;
								// Passing true also disables the other configured networks so the
								// device connects to this one.
								wifiManager.enableNetwork(addedWifiId, true);
								isFinded = true;
								break;
							}
						}
					}
				}
				if (isFinded) {
					break;
				}else{
				    // After a miss the ignore list shrinks to its last entry, so only the most
				    // recent hotspot stays excluded; e.g. [A, B, C] becomes [C]. The caller's list
				    // itself is changed.
				    ScanResult lastScanResult = null;
				    if(mIgnoreWifiList != null){
				        if(mIgnoreWifiList.size() > 0){
				            lastScanResult = mIgnoreWifiList.get(mIgnoreWifiList.size() - 1);
				        }
				        mIgnoreWifiList.clear();
				        if(lastScanResult != null){
				            mIgnoreWifiList.add(lastScanResult);
				        }
				    }
				}

				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the loop condition sees it and stops.
					Thread.currentThread().interrupt();
					if (DEBUG) {
						e.printStackTrace();
					}
				}
			}

			// Also reached after an interrupt, which counts as a failure.
			if (!isFinded && mListener != null) {
				mListener.onFail();
			}

			if (DEBUG)
				Log.d(TAG, "scan wifi list over timestamp:"
						+ System.currentTimeMillis());

		}
		isRunning = false;
	}

	private int addWifiConfiguration(WifiManager wifiManager, String ssid,
			String bssid) {
		// Builds an open-network config with the SSID in double quotes, as WifiConfiguration
		// expects for text SSIDs, using the bare prefix when the scan gave none; returns
		// addNetwork's id, which is -1 on failure.
		WifiConfiguration config = new WifiConfiguration();

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		if (TextUtils.isEmpty(ssid)) {
			config.SSID = "\"wifimaster_\"";
		} else {
			config.SSID = "\"" + ssid + "\"";
		}
		// Pinning the BSSID ties the config to the access point that was scanned.
		if (!TextUtils.isEmpty(bssid)) {
			config.BSSID = bssid;
		}
		config.wepKeys[0] = null;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.wepTxKeyIndex = 0;
		int addedWifiId = wifiManager.addNetwork(config);
		if (DEBUG)
			Log.i(TAG, " added wifi id: " + addedWifiId + "\u3000ssid: " + config.SSID
					+ " timestamp:" + System.currentTimeMillis());
		return addedWifiId;
	}

	public void setIgnoreWifiList(List<ScanResult> ignoreWifiList) {
		mIgnoreWifiList = ignoreWifiList;
	}

}
