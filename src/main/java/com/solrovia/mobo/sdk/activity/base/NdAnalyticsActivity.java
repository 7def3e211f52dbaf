package com.solrovia.mobo.sdk.activity.base;

import android.app.Activity;

import com.solrovia.analytics.MoboAnalyticsEvent;

/**
 * 统计基类: onResume/onPause 报告给统计会话
 */
public class NdAnalyticsActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MoboAnalyticsEvent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MoboAnalyticsEvent.onPause(this);
	}
}
