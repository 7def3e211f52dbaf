package com.solrovia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.nd.analytics.db.AnalyticsStore;
import com.nd.analytics.db.AppContext;
import com.nd.analytics.db.LoginRecord;
import com.nd.analytics.db.RecordBatch;
import com.nd.analytics.db.RelaySession;
import com.solrovia.mobo.sdk.activity.base.NdAnalyticsActivity;
import com.solrovia.mobo.sdk.event.MoboEvent;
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

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoboAnalyticsEventTest {
    /** the project id WMApplication starts the SDK with (SystemVal.pid) */
    private static final int APP_ID = 201;

    private StubServer server;
    private CollectorEndpoints collector;
    private Application app;
    /** the login the app's own start kept: it ran before the stand-in was up */
    private LoginRecord firstLogin;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        idleWorker();
        RecordBatch<LoginRecord> logins = AnalyticsStore.loadLogins();
        assertEquals(1, logins.records.size());
        firstLogin = logins.records.get(0);
        server = StubServer.start();
        collector = CollectorEndpoints.current;
    }

    @After
    public void tearDown() {
        server.stop();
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
    public void startSendsDeviceAndKeptLogins() throws Exception {
        collector.addApp(APP_ID);
        MoboEvent.init(app, APP_ID);
        idleWorker();
        assertEquals(1, collector.stats.size());
        CollectorEndpoints.Stat stat = collector.stats.get(0);
        assertEquals(CollectorEndpoints.OK, stat.result);
        assertEquals(5, stat.action);
        // the key is blank, so the cipher fails: the body goes out as it is and is marked plain
        assertEquals(0, stat.mode);
        assertEquals(APP_ID, stat.appId);
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), stat.body.getString("OsVersion"));
        assertEquals(1, stat.body.getJSONArray("Logins").length());
        JSONObject login = stat.body.getJSONArray("Logins").getJSONObject(0);
        assertEquals(firstLogin.millis, login.getLong("Time"));
        assertEquals(firstLogin.netMode, login.getInt("NetMode"));
        assertTrue(AnalyticsStore.loadLogins().records.isEmpty());
    }

    @Test
    public void dayCountingSendsEachEarlierDayOnce() throws Exception {
        collector.addApp(APP_ID);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Set<Long> days = new HashSet<>();
        for (int hoursBack : new int[]{-20, -30, -40}) { // one login yesterday, two the day before
            LoginRecord login = new LoginRecord();
            login.millis = day.getTimeInMillis() + hoursBack * 3600000L;
            AnalyticsStore.insertLogin(login);
            Calendar loginDay = (Calendar) day.clone();
            loginDay.add(Calendar.DAY_OF_MONTH, hoursBack < -24 ? -2 : -1);
            days.add(loginDay.getTimeInMillis());
        }
        AppContext.countByDay = true;
        try {
            MoboEvent.init(app, APP_ID);
            idleWorker();
        } finally {
            AppContext.countByDay = false;
        }
        JSONArray sent = collector.stats.get(0).body.getJSONArray("Logins");
        Set<Long> sentDays = new HashSet<>();
        for (int i = 0; i < sent.length(); i++) {
            sentDays.add(sent.getJSONObject(i).getLong("Time"));
        }
        assertEquals(2, sent.length());
        assertEquals(days, sentDays);
        assertTrue(AnalyticsStore.loadLogins().records.isEmpty());
    }

    @Test
    public void replyConfigIsStored() throws Exception {
        CollectorEndpoints.Config config = collector.addApp(APP_ID);
        config.revision = 3;
        config.sendNetwork = 1;
        config.sendInterval = 90;
        config.collectSwitch = 2;
        MoboEvent.init(app, APP_ID);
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
        MoboEvent.init(app, APP_ID);
        idleWorker();
        assertEquals(3, collector.stats.get(1).body.getInt("Revision"));
        assertEquals(90 * 60000L, prefs.getLong("Interval", 0));

        // delay policy: the delay is stored, the interval left alone; an unknown policy falls back to 0
        config.revision = 4;
        config.sendPolicy = 1;
        config.sendDelay = 30;
        MoboEvent.init(app, APP_ID);
        idleWorker();
        assertEquals(1, prefs.getInt("SendPolicy", -1));
        assertEquals(30000L, prefs.getLong("SendDelay", 0));
        assertEquals(90 * 60000L, prefs.getLong("Interval", 0));
        config.revision = 5;
        config.sendPolicy = 7;
        MoboEvent.init(app, APP_ID);
        idleWorker();
        assertEquals(0, prefs.getInt("SendPolicy", -1));
        assertEquals(0L, prefs.getLong("SendDelay", -1));
        assertEquals(5 * 60000L, prefs.getLong("Interval", 0));
    }

    @Test
    public void sessionIsStoredAfterTheTimeout() throws Exception {
        collector.addApp(APP_ID); // its config turns the session switch on
        MoboEvent.init(app, APP_ID);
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
        // the collector does not know the app: it answers UNKNOWN_APP
        MoboEvent.init(app, APP_ID);
        idleWorker();
        CollectorEndpoints.Stat stat = collector.stats.get(0);
        assertEquals(CollectorEndpoints.UNKNOWN_APP, stat.result);
        assertEquals(firstLogin.millis, stat.body.getJSONArray("Logins").getJSONObject(0).getLong("Time"));
        assertEquals(firstLogin.millis, AnalyticsStore.loadLogins().records.get(0).millis);
        // and the app's config was not touched
        assertEquals(0, app.getSharedPreferences("Analytics_Config", Context.MODE_PRIVATE).getInt("Revision", 0));
    }
}
