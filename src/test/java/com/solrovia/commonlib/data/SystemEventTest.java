package com.solrovia.commonlib.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event bus: listeners get fireEvent's intent on the main thread, once each, and not after removal. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventTest {

    /**
     * Records each event as "type:extra". A missing extra reads -1. Delivery off the main looper
     * appends ":off main", so the string assertions below also check the thread.
     */
    static class Recorder implements SystemEventListener {
        final List<String> got = new ArrayList<String>();

        @Override
        public void onEvent(SystemEventConst eventType, Intent data) {
            got.add(eventType + ":" + data.getIntExtra("WIFI_STATE_CHANGED", -1)
                    + (Looper.myLooper() == Looper.getMainLooper() ? "" : ":off main"));
        }
    }

    @Test
    public void addFireRemove() throws Exception {
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        SystemEvent.addListener(SystemEventConst.WIFI_STATE_CHANGED, a);
        SystemEvent.addListener(SystemEventConst.WIFI_STATE_CHANGED, a);
        SystemEvent.addListener(SystemEventConst.WIFI_STATE_CHANGED, b);
        // b listens on two types and must receive the event of each.
        SystemEvent.addListener(SystemEventConst.WIFI_CONNECTED, b);

        SystemEvent.fireEvent(SystemEventConst.WIFI_STATE_CHANGED, new Intent().putExtra("WIFI_STATE_CHANGED", 3));
        // Fired without an intent, the listener still gets one; with no extra, the value reads -1.
        SystemEvent.fireEvent(SystemEventConst.WIFI_CONNECTED);
        assertEquals("[WIFI_STATE_CHANGED:3]", a.got.toString());
        assertEquals("[WIFI_STATE_CHANGED:3, WIFI_CONNECTED:-1]", b.got.toString());

        // fired from a worker thread: delivered on the main thread
        Thread worker = new Thread(() -> SystemEvent.fireEvent(SystemEventConst.WIFI_CONNECTED));
        worker.start();
        worker.join();
        // The worker's event reaches b only through the main looper, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[WIFI_STATE_CHANGED:3, WIFI_CONNECTED:-1, WIFI_CONNECTED:-1]", b.got.toString());

        // one listener of a type, then every listener of a type
        SystemEvent.removeListener(SystemEventConst.WIFI_STATE_CHANGED, a);
        // Removing a leaves b registered: a stays at 1 entry, b grows to 4.
        SystemEvent.fireEvent(SystemEventConst.WIFI_STATE_CHANGED, new Intent().putExtra("WIFI_STATE_CHANGED", 1));
        assertEquals(1, a.got.size());
        assertEquals(4, b.got.size());
        // Removes every listener of this type only. WIFI_CONNECTED still reaches b as its fifth
        // entry.
        SystemEvent.removeListener(SystemEventConst.WIFI_STATE_CHANGED);
        SystemEvent.fireEvent(SystemEventConst.WIFI_STATE_CHANGED, new Intent());
        SystemEvent.fireEvent(SystemEventConst.WIFI_CONNECTED);
        assertEquals(1, a.got.size());
        assertEquals("WIFI_CONNECTED:-1", b.got.get(4));
        // Listeners are registered through static calls, so b is removed to keep it out of later
        // tests.
        SystemEvent.removeListener(SystemEventConst.WIFI_CONNECTED, b);
    }
}
