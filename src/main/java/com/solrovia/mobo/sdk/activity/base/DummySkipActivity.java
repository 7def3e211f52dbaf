/*
 * Activity opened with a "functions" code plus package and version extras. It closes itself once
 * those extras pass its checks, or when a plug long-click system event arrives. onCreate registers
 * for that event before reading any extras, and onDestroy removes the registration.
 */
package com.solrovia.mobo.sdk.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.data.SystemEvent;
import com.solrovia.mobo.sdk.data.SystemEventConst;

public class DummySkipActivity extends NdAnalyticsActivity implements
		SystemEvent.EventListener {

	/**
	 * These are the accepted values of the "functions" extra, and AutoNotify sends 1. Any other
	 * value makes onCreate return without finishing.
	 */
	public static final int PREDOWNLOAD_NOTIFY = 1;
	public static final int PREDOWNLOAD_SHORTCUT = 2;

	public static final String ACTION = "com.solrovia.mobo.sdk.activity.base.DummySkipActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			SystemEvent.addListener(SystemEventConst.EVENT_TYPE_PLUG_LONGCLICK,
					this);
			Intent intent = getIntent();
			int function;
			function = intent.getIntExtra("functions", -1);
			if (function == -1) {
				return;
			}
			if (!(function == PREDOWNLOAD_SHORTCUT || function == PREDOWNLOAD_NOTIFY)) {
				return;
			}
			String packageName = intent.getStringExtra("packageName");
			int versionCode = intent.getIntExtra("versionCode", -1);
			String iconName = intent.getStringExtra("iconName");
			String versionName = intent.getStringExtra("versionName");
			// A missing package name, or versionCode -1 (the default when the extra is absent),
			// returns early and leaves the activity open. Otherwise it finishes.
			if (TextUtils.isEmpty(packageName) || versionCode == -1) {
				return;
			}
			finish();

		} catch (Exception e) {

		}
	}

	@Override
	public void onEvent(SystemEventConst eventType, Intent data) {
		if (eventType == SystemEventConst.EVENT_TYPE_PLUG_LONGCLICK) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SystemEvent.removeListener(SystemEventConst.EVENT_TYPE_PLUG_LONGCLICK,
				this);
	}

}
