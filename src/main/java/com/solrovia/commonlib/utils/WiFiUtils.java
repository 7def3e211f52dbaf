/*
 * Turns Wi-Fi readings into what the UI shows: one of four signal drawables, in three styles,
 * chosen from a ConnectItem's RSSI; an encryption code and label taken from a scan capabilities
 * string; and a 0-99 signal level. getEncryptTypeString builds on getEncryptType and getPskType,
 * and reads its no-encryption label through CommonLib.mCtx. It also starts frame animations and
 * shows a dialog that leads to the system settings on network errors.
 */
package com.solrovia.commonlib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.R;
import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.ui.CustomDialog;

public class WiFiUtils{
	public enum PskType {
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
    }

	/**
	 * Buckets the item's RSSI into four levels at 75, 50 and 25, testing the highest first. For
	 * example, 60 fails the first test and matches the second, giving wifi_signal_3. Anything
	 * under 25, negatives included, gets wifi_signal_1.
	 */
	public static int getSignalBigImageRes(ConnectItem item)
	{
		if(item.getRssi() >= 75){
			return R.drawable.wifi_signal_4;
		}else if(item.getRssi() < 75 && item.getRssi() >=50){
			return R.drawable.wifi_signal_3;
		}
		else if(item.getRssi() < 50 && item.getRssi() >=25){
			return R.drawable.wifi_signal_2;
		}

		else{
			return R.drawable.wifi_signal_1;
		}
	}

	/**
	 * Uses the same four buckets as getSignalBigImageRes and returns the old_version drawables.
	 */
	public static int getSignalBigImageResOldVersion(ConnectItem item)
	{
		if(item.getRssi() >= 75){
			return R.drawable.wifi_signal_4_old_version;
		}else if(item.getRssi() < 75 && item.getRssi() >=50){
			return R.drawable.wifi_signal_3_old_version;
		}
		else if(item.getRssi() < 50 && item.getRssi() >=25){
			return R.drawable.wifi_signal_2_old_version;
		}

		else{
			return R.drawable.wifi_signal_1_old_version;
		}
	}

	/**
	 * Uses the same four buckets again and returns the small drawables.
	 */
	public static int getSignalSmallImageRes(ConnectItem item)
	{
		if(item.getRssi() >= 75){
			return R.drawable.wifi_signal_small_4;
		}else if(item.getRssi() < 75 && item.getRssi() >=50){
			return R.drawable.wifi_signal_small_3;
		}
		else if(item.getRssi() < 50 && item.getRssi() >=25){
			return R.drawable.wifi_signal_small_2;
		}

		else{
			return R.drawable.wifi_signal_small_1;
		}
	}

	/**
	 * Returns 0 for open, 1 for WEP, 2 for PSK and 3 for EAP. The tests run in that order, so a
	 * string holding both WEP and PSK yields 1, and "[WPA2-PSK-CCMP][ESS]" yields 2. A null
	 * argument throws NullPointerException.
	 */
	public static int getEncryptType(String capabilities){
		int EncryptType = 0;
		if(capabilities.contains("WEP")){
			EncryptType = 1;
		}

		else if(capabilities.contains("PSK")){
			EncryptType = 2;
		}

		else if(capabilities.contains("EAP")){
			EncryptType = 3;
		}
		return EncryptType;
	}
	
	/**
	 * Checks for both the WPA-PSK and WPA2-PSK substrings. "[WPA-PSK-TKIP][WPA2-PSK-CCMP]"
	 * contains both and gives WPA_WPA2, while a PSK string with neither gives UNKNOWN.
	 */
	private static PskType getPskType(String capabilities){
		boolean wpa = capabilities.contains("WPA-PSK");
        boolean wpa2 = capabilities.contains("WPA2-PSK");
        if (wpa2 && wpa) {
            return PskType.WPA_WPA2;
        } else if (wpa2) {
            return PskType.WPA2;
        } else if (wpa) {
            return PskType.WPA;
        } else {
            return PskType.UNKNOWN;
        }
	}
	
	public static String getEncryptTypeString(String capabilities){
		if(capabilities == null){
			return null;
		}
		String tipContent = null;
		// Code 3 reaches default and is labelled EAP.
		switch (getEncryptType(capabilities)) {
		case 0:
			tipContent = CommonLib.mCtx.getString(R.string.wifi_no_encrypt);
			break;
		case 1:
			tipContent = "WEP";
			break;
		case 2:
			PskType pskType = getPskType(capabilities);
			if(pskType == PskType.WPA) {
				tipContent = "WPA";
			} else if(pskType == PskType.WPA2) {
				tipContent = "WPA2";
			} else if(pskType == PskType.WPA_WPA2) {
				tipContent = "WPA/WPA2";
			} else {
				// Reached when PSK is present but neither WPA-PSK nor WPA2-PSK is.
				tipContent = "PSK";
			}
			break;
		default:
			tipContent = "EAP";
			break;
		}

		return tipContent;
	}
	
	public static void setAnimationDrawable(ImageView imageview){
        Drawable progressDrawable = imageview.getDrawable();
        if(progressDrawable instanceof AnimationDrawable){
            AnimationDrawable animation = (AnimationDrawable)progressDrawable;  
            animation.start();
        }
    }

	/**
	 * WifiManager.calculateSignalLevel with 100 levels maps an RSSI in dBm to 0..99. Any exception
	 * it throws is printed, and 0 is returned instead.
	 */
	public static int calculateSignalLevel(int level) {
        int signalLevle = 0;
        try {
            signalLevle = WifiManager.calculateSignalLevel(level, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signalLevle;
    }

	public static void showNetErrorDialog(final Context context){
		new CustomDialog.Builder(context)
				.setTitle(context.getString(R.string.connect_net_error_title))
		.setMessage(context.getString(R.string.connect_net_error_content))
						.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setPositiveButton(R.string.connect_net_error_action, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Tries the data roaming settings page first, then the general
								// settings page. The toast appears only when both launches report
								// failure.
								if (!Utility.startActivitySafely(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))) {
									if(!Utility.startActivitySafely(context, new Intent(Settings.ACTION_SETTINGS))){
										Toast.makeText(context, R.string.cant_open_setting_page, Toast.LENGTH_LONG).show();
									}
								}
							}
						}).setPositiveStyle(1).create().show();
	}

}
