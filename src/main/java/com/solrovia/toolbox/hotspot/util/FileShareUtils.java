/*
 * Static helpers that turn a packed int IPv4 value into dotted text and that read and write the
 * hotspot SSID in private shared preferences.
 */
package com.solrovia.toolbox.hotspot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public final class FileShareUtils {
	private static final String TAG = FileShareUtils.class.getSimpleName();
	private FileShareUtils() {
	};

	public static String ipIntToString(int ip) {
		String result = null;
		byte[] ipAddress = new byte[4];
		ipAddress[0] = (byte) (ip & 0x000000FF);
		ipAddress[1] = (byte) ((ip & 0x0000FF00) >> 8);
		ipAddress[2] = (byte) ((ip & 0x00FF0000) >> 16);
		ipAddress[3] = (byte) ((ip & 0xFF000000) >> 24);

		try {
			result = Inet4Address.getByAddress(ipAddress).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getHotSpotSSID(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(
				FileShareConst.SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		String ssid = sp.getString(FileShareConst.SSID_KEY,
				FileShareConst.WIFI_HOTSPOT_SSID);
		// A missing or bare-prefix value gets the current time in hex appended and saved, so the
		// first call fixes a unique SSID and later calls return it; e.g. a time of 255 ms gives
		// "wifimaster_ff".
		if (ssid.equals(FileShareConst.WIFI_HOTSPOT_SSID)) {
			long currentTime = System.currentTimeMillis();
			String time = Long.toHexString(currentTime);
			ssid += time;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(FileShareConst.SSID_KEY, ssid);
			editor.commit();
		}
		Log.d(TAG, "getWifiSSID ssid = " + ssid);
		return ssid;
	}
	
	public static void setHotSpotSSID(Context ctx, String ssid){
		
		SharedPreferences sp = ctx.getSharedPreferences(FileShareConst.SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// commit saves synchronously before returning.
		sp.edit().putString(FileShareConst.SSID_KEY, ssid).commit();
	}
}
