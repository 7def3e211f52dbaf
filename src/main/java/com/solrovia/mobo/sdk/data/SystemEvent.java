package com.solrovia.mobo.sdk.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK内部事件的监听登记
 */
public class SystemEvent {

	public interface EventListener {
		void onEvent(SystemEventConst eventType, Intent data);
	}

	private static final HashMap<SystemEventConst, List<EventListener>> listeners = new HashMap<SystemEventConst, List<EventListener>>();

	public static synchronized void addListener(SystemEventConst eventType, EventListener listener) {
		List<EventListener> list = listeners.get(eventType);
		if (list == null) {
			list = new ArrayList<EventListener>();
			listeners.put(eventType, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public static synchronized void removeListener(SystemEventConst eventType, EventListener listener) {
		List<EventListener> list = listeners.get(eventType);
		if (list != null) {
			list.remove(listener);
		}
	}
}
