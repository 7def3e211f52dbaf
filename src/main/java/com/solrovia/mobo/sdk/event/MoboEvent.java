/*
 * Gives the app one static entry point for analytics: init hands the application and project id to
 * MoboAnalyticsEvent, and every lifecycle, event and duration call is passed to the matching
 * UmengEvent method with its arguments unchanged.
 */
package com.solrovia.mobo.sdk.event;

import android.app.Application;
import android.content.Context;

import com.solrovia.analytics.MoboAnalyticsEvent;
import com.solrovia.umeng.UmengEvent;

import java.util.Map;

public class MoboEvent {
	public MoboEvent() {

	}

	/**
	 * 初始化统计
	 * @param main
	 * @param projectId
	 */
	public static void init(Application main,int projectId) {
		// Must run before the other calls so the analytics side knows which project to report
		// under; it receives the Application rather than a Context.
		MoboAnalyticsEvent.initMoboAnalytics(main, projectId);
	}

	/**
	 * Meant to be called from each screen's resume, paired with onPause, so session time can be
	 * measured between the two.
	 */
	public static void onResume(Context context) {
		UmengEvent.onResume(context);

	}

	public static void onPause(Context context) {
		UmengEvent.onPause(context);

	}

	public static void onStop(Context context) {
	}

	public static void onStart(Context context) {

	}

	public static void onEvent(Context context, String eventId) {
		UmengEvent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId,
			Map<String, String> map) {
		UmengEvent.onEvent(context, eventId, map);
	}

	public static void onEventDuration(Context context, String eventId,
			int duration) {
		// The int duration is widened to long and passed with a null attribute map, the same path
		// as the other two-argument overload.
		UmengEvent.onEventDuration(context, eventId, null, duration);
	}

	public static void onEventDuration(Context context, String key, long ms) {
		UmengEvent.onEventDuration(context, key, null, ms);
	}

	/**
	 * The only duration overload that passes attributes; the other two send null here.
	 */
	public static void onEventDuration(Context context, String eventId,
			Map<String, String> map, long ms) {
		UmengEvent.onEventDuration(context, eventId, map, ms);
	}
	
	public static void onEventRequestDuration(Context context, String key, long ms) {
		UmengEvent.onEventRequestDuration(context, key, ms);
	}
	
	public static void onEventRootValue(Context context, String key, boolean isRoot) {
		UmengEvent.onEventRootValue(context, key, isRoot);
	}
	
	public static void onEventTempRootValue(Context context, String key, boolean isTempRoot ,int type) {
		UmengEvent.onEventTempRootValue(context, key, isTempRoot, type);
	}
}
