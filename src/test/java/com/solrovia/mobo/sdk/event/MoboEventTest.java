package com.solrovia.mobo.sdk.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrovia.umeng.UmengEvent;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoboEventTest {

    /** Each facade call reaches UmengEvent with its arguments; onStart/onStop forward nothing. */
    @Test
    public void callsReachUmengWithTheirArguments() {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> map = Collections.singletonMap("k", "v");
        // UmengEvent.calls is static, so it is cleared to list only this test's calls.
        UmengEvent.calls.clear();

        MoboEvent.onResume(ctx);
        MoboEvent.onStart(ctx);
        MoboEvent.onEvent(ctx, "app_main");
        MoboEvent.onEvent(ctx, "tool", map);
        MoboEvent.onEventDuration(ctx, "scan", 7);
        // The int and long duration overloads both arrive as onEventDuration with a null map.
        MoboEvent.onEventDuration(ctx, "clean", 8L);
        MoboEvent.onEventDuration(ctx, "speed", map, 9L);
        MoboEvent.onEventRequestDuration(ctx, "req", 10L);
        MoboEvent.onEventRootValue(ctx, "root", true);
        MoboEvent.onEventTempRootValue(ctx, "temp", false, 3);
        MoboEvent.onStop(ctx);
        MoboEvent.onPause(ctx);

        // Order follows the calls. onStart and onStop leave no entry.
        assertEquals("[onResume[], onEvent[app_main], onEvent[tool, {k=v}], onEventDuration[scan, null, 7],"
                + " onEventDuration[clean, null, 8], onEventDuration[speed, {k=v}, 9], onEventRequestDuration[req, 10],"
                + " onEventRootValue[root, true], onEventTempRootValue[temp, false, 3], onPause[]]",
                UmengEvent.calls.toString());
    }
}
