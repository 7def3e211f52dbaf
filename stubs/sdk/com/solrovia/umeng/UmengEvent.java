/*
 * STAND-IN: the app's wrapper around the Umeng analytics service (not rebuilt here). It holds the members
 * com.solrovia.mobo.sdk.event.MoboEvent calls and keeps every call with its arguments in {@link #calls}, in order,
 * so a test can read what reached it. Nothing is sent anywhere.
 */
package com.solrovia.umeng;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UmengEvent {

	/** One call: the method's name and the arguments it was handed (the Context left out). */
	public static class Call {
		public final String method;
		public final List<Object> args;

		Call(String method, Object... args) {
			this.method = method;
			this.args = Collections.unmodifiableList(Arrays.asList(args));
		}

		@Override
		public String toString() {
			return method + args;
		}
	}

	public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	public static void onResume(Context context) {
		calls.add(new Call("onResume"));
	}

	public static void onPause(Context context) {
		calls.add(new Call("onPause"));
	}

	public static void onEvent(Context context, String eventId) {
		calls.add(new Call("onEvent", eventId));
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		calls.add(new Call("onEvent", eventId, map));
	}

	public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
		calls.add(new Call("onEventDuration", eventId, map, duration));
	}

	public static void onEventRequestDuration(Context context, String key, long ms) {
		calls.add(new Call("onEventRequestDuration", key, ms));
	}

	public static void onEventRootValue(Context context, String key, boolean isRoot) {
		calls.add(new Call("onEventRootValue", key, isRoot));
	}

	public static void onEventTempRootValue(Context context, String key, boolean isTempRoot, int type) {
		calls.add(new Call("onEventTempRootValue", key, isTempRoot, type));
	}
}
