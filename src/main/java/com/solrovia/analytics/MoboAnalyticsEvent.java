package com.solrovia.analytics;

import android.app.Application;
import android.content.Context;

import com.nd.analytics.db.AnalyticsConfig;
import com.nd.analytics.db.AnalyticsStore;
import com.nd.analytics.db.AppContext;
import com.nd.analytics.db.ChannelResolver;
import com.nd.analytics.db.SessionListener;

/**
 * 统计入口: MoboEvent.init 启动统计, NdAnalyticsActivity 报告会话的开始和停止
 */
public class MoboAnalyticsEvent {

	private static SessionListener tracker;

	/**
	 * 初始化统计
	 * @param main
	 * @param projectId 统计的应用 id
	 */
	public static void initMoboAnalytics(Application main, int projectId) {
		AppContext.context = main.getApplicationContext();
		AppContext.appId = projectId;
		AppContext.channel = ChannelResolver.getChannelId(main);
		AnalyticsConfig.loadConfig();
		AnalyticsStore.init();
		// Config and store are set up before the tracker queues its startup tasks.
		tracker = new SessionListener();
		tracker.onAppStart();
		// ready is set only after the startup tasks have been queued.
		AppContext.ready = true;
	}

	public static void onResume(Context context) {
		// Calls made before initMoboAnalytics are ignored, and no session is started for them.
		if (tracker != null) {
			tracker.sessionManager.startSession(context);
		}
	}

	public static void onPause(Context context) {
		if (tracker != null) {
			tracker.sessionManager.stopSession(context);
		}
	}
}
