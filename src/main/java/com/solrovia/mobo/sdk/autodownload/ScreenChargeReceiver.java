/*
 * Broadcast receiver with helpers that test three conditions: Wi-Fi enabled, SD card present and
 * device charging. The charging state is saved under the "ISCHARGING" preference, so it carries
 * over from one broadcast to the next.
 */
package com.solrovia.mobo.sdk.autodownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.PreferenceUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.mobo.sdk.util.content.StorageUtil;

public class ScreenChargeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	private boolean isConformCondition(Context context, Intent intent) {
		// An exception from any of the checks is printed and counts as the conditions not holding.
		try {
			if (TelephoneUtil.isWifiEnable(context) && StorageUtil.isSdExsit()
					&& isCharging(context, intent))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	private boolean isCharging(Context context, Intent intent) {
		// Starts from the last stored state, so a broadcast that is none of the recognised power
		// actions returns the previous value unchanged.
		boolean result = PreferenceUtil.getBoolean(context, "ISCHARGING",
				false);
		String action = intent.getAction();
		LogUtil.d("ScreenChargeReceiver", "action="
				+ action);
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Status defaults to 0 when absent, which is neither charging nor full, so such a
			// battery broadcast counts as not charging.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			if (status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL) {
				result = true;
			} else {
				result = false;
			}
		}

		if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
			result = true;
		} else if ("android.intent.action.ACTION_POWER_DISCONNECTED"
				.equals(action)) {
			result = false;
		}

		// Writing on every call means the next broadcast starts from this result.
		PreferenceUtil.putBoolean(context, "ISCHARGING", result);
		return result;
	}
}
