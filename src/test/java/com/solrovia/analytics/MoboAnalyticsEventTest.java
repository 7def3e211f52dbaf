package com.solrovia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.analytics.db.AnalyticsStore;
import com.nd.analytics.db.AppContext;
import com.nd.analytics.db.LoginRecord;
import com.nd.analytics.db.RecordBatch;
import com.nd.analytics.db.RelaySession;
import com.solrovia.mobo.sdk.activity.base.NdAnalyticsActivity;
import com.solrovia.stub.CollectorEndpoints;
import com.solrovia.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MoboAnalyticsEventTest {
    private static final int APP_ID = 1207;

    private StubServer server;
    private CollectorEndpoints collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        collector = CollectorEndpoints.current;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what the SDK's worker thread has queued. */
    private static void idleWorker() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("9Analytics".equals(l.getThread().getName()) && l.getThread().isAlive()) {
                shadowOf(l).idle();
            }
        }
    }

    @Test
    public void startKeepsLoginOfflineAndSendsItWithTheNextStat() throws Exception {
        collector.addApp(APP_ID);
        online(false);
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        RecordBatch<LoginRecord> logins = AnalyticsStore.loadLogins();
        assertEquals(1, logins.records.size());
        assertEquals(1, logins.records.get(0).netMode); // not connected
        assertTrue(collector.stats.isEmpty());

        online(true);
        Robolectric.buildActivity(NdAnalyticsActivity.class).setup(); // resume starts a session
        idleWorker();
        assertEquals(1, collector.stats.size());
        CollectorEndpoints.Stat stat = collector.stats.get(0);
        assertEquals(CollectorEndpoints.OK, stat.result);
        assertEquals(5, stat.action);
        assertEquals(2, stat.mode);
        assertEquals(APP_ID, stat.appId);
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), stat.body.getString("OsVersion"));
        JSONArray sent = stat.body.getJSONArray("Logins");
        assertEquals(1, sent.length());
        assertEquals(logins.records.get(0).millis, sent.getJSONObject(0).getLong("Time"));
        assertEquals(1, sent.getJSONObject(0).getInt("NetMode"));
        assertTrue(AnalyticsStore.loadLogins().records.isEmpty());
    }

    @Test
    public void replyConfigIsStored() throws Exception {
        CollectorEndpoints.Config config = collector.addApp(APP_ID);
        config.revision = 3;
        config.sendNetwork = 1;
        config.sendInterval = 90;
        config.collectSwitch = 2;
        online(true);
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        SharedPreferences prefs = app.getSharedPreferences("Analytics_Config", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("Revision", 0));
        assertTrue(prefs.getBoolean("Wifi", false));
        assertEquals(0, prefs.getInt("SendPolicy", -1));
        assertEquals(90 * 60000L, prefs.getLong("Interval", 0));
        assertEquals(2, prefs.getInt("Switch", 0));
        assertEquals(0, collector.stats.get(0).body.getInt("Revision"));

        // the next start sends revision 3: nothing new comes back and the config stays
        config.sendInterval = 5;
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        assertEquals(3, collector.stats.get(1).body.getInt("Revision"));
        assertEquals(90 * 60000L, prefs.getLong("Interval", 0));

        // delay policy: the delay is stored, the interval left alone; an unknown policy falls back to 0
        config.revision = 4;
        config.sendPolicy = 1;
        config.sendDelay = 30;
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        assertEquals(1, prefs.getInt("SendPolicy", -1));
        assertEquals(30000L, prefs.getLong("SendDelay", 0));
        assertEquals(90 * 60000L, prefs.getLong("Interval", 0));
        config.revision = 5;
        config.sendPolicy = 7;
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        assertEquals(0, prefs.getInt("SendPolicy", -1));
        assertEquals(0L, prefs.getLong("SendDelay", -1));
        assertEquals(5 * 60000L, prefs.getLong("Interval", 0));
    }

    @Test
    public void sessionIsStoredAfterTheTimeout() throws Exception {
        collector.addApp(APP_ID);
        online(true);
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        long before = System.currentTimeMillis();
        ActivityController<NdAnalyticsActivity> activity = Robolectric.buildActivity(NdAnalyticsActivity.class).setup();
        long begun = System.currentTimeMillis();
        activity.pause();
        // back within the timeout: the same session goes on
        activity.resume();
        idleWorker();
        assertTrue(AnalyticsStore.loadSessions().records.isEmpty());
        long beforeEnd = System.currentTimeMillis();
        activity.pause();
        long end = System.currentTimeMillis();

        long timeout = AppContext.SESSION_TIMEOUT;
        AppContext.SESSION_TIMEOUT = 0; // every pause now outlasts it
        try {
            activity.resume();
            idleWorker();
        } finally {
            AppContext.SESSION_TIMEOUT = timeout;
        }
        RecordBatch<RelaySession> sessions = AnalyticsStore.loadSessions();
        assertEquals(1, sessions.records.size());
        RelaySession session = sessions.records.get(0);
        assertTrue(before <= session.beginTime && session.beginTime <= begun);
        assertTrue(beforeEnd <= session.endTime && session.endTime <= end);
    }

    @Test
    public void errorCodeLeavesLoginsInPlace() throws Exception {
        // the collector does not know this app: it answers UNKNOWN_APP
        online(true);
        MoboAnalyticsEvent.initMoboAnalytics(app, APP_ID);
        idleWorker();
        RecordBatch<LoginRecord> logins = AnalyticsStore.loadLogins();
        assertEquals(1, logins.records.size());

        Robolectric.buildActivity(NdAnalyticsActivity.class).setup();
        idleWorker();
        assertEquals(2, collector.stats.size());
        CollectorEndpoints.Stat stat = collector.stats.get(1);
        assertEquals(CollectorEndpoints.UNKNOWN_APP, stat.result);
        JSONObject sent = stat.body.getJSONArray("Logins").getJSONObject(0);
        assertEquals(logins.records.get(0).millis, sent.getLong("Time"));
        RecordBatch<LoginRecord> kept = AnalyticsStore.loadLogins();
        assertEquals(logins.records.get(0).millis, kept.records.get(0).millis);
        // and the app's config was not touched
        assertEquals(0, app.getSharedPreferences("Analytics_Config", Context.MODE_PRIVATE).getInt("Revision", 0));
    }
}
