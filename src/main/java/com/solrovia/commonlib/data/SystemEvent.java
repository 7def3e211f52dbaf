package com.solrovia.commonlib.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内的系统事件总线: listeners per event type; fireEvent calls them on the main thread.
 */
public class SystemEvent {

    /**
     * EnumMap is not thread-safe, so every access to it takes the class lock.
     */
    private static final Map<SystemEventConst, List<SystemEventListener>> sListeners =
            new EnumMap<SystemEventConst, List<SystemEventListener>>(SystemEventConst.class);

    /** Adds a listener for the type; a listener already added for it is not added twice. */
    public static synchronized void addListener(SystemEventConst type, SystemEventListener listener) {
        List<SystemEventListener> list = sListeners.get(type);
        if (list == null) {
            // Copy-on-write lets fireEvent iterate outside the lock, even while listeners are
            // added or removed, including from inside onEvent.
            list = new CopyOnWriteArrayList<SystemEventListener>();
            sListeners.put(type, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes every listener of the type. */
    public static synchronized void removeListener(SystemEventConst type) {
        // A fireEvent that has already read this list still delivers to it.
        sListeners.remove(type);
    }

    /** Removes one listener of the type. */
    public static synchronized void removeListener(SystemEventConst type, SystemEventListener listener) {
        List<SystemEventListener> list = sListeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public static void fireEvent(SystemEventConst type) {
        // An empty Intent, so listeners never get null from this form.
        fireEvent(type, new Intent());
    }

    /** Calls each listener of the type with the intent: at once on the main thread, else posted to it. */
    public static void fireEvent(final SystemEventConst type, final Intent data) {
        final List<SystemEventListener> list;
        synchronized (SystemEvent.class) {
            list = sListeners.get(type);
        }
        if (list == null) {
            return;
        }
        // On the main thread, listeners run before fireEvent returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (SystemEventListener listener : list) {
                listener.onEvent(type, data);
            }
        } else {
            // The list is iterated when the post runs. Changes made to it in between count, and a
            // list dropped by removeListener(type) is still delivered.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (SystemEventListener listener : list) {
                        listener.onEvent(type, data);
                    }
                }
            });
        }
    }
}
