package com.solrovia.analytics;

import android.app.Application;

/**
 * 统计初始化入口 (MoboEvent.init)
 */
public class MoboAnalyticsEvent {

	public static void initMoboAnalytics(Application main, int projectId) {
	}
}
