package com.nd.analytics.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() {
        // let the app's own SDK start (WMApplication) finish first
        shadowOf(Looper.getMainLooper()).idle();
        // Drain the 9Analytics thread's looper too when it is running, so that work queued at
        // start-up ends before the store is set up.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("9Analytics".equals(l.getThread().getName()) && l.getThread().isAlive()) {
                shadowOf(l).idle();
            }
        }
        // Order: context first, then the config whose switch flags gate inserts, then the store.
        AppContext.context = RuntimeEnvironment.getApplication();
        AnalyticsConfig.loadConfig();
        AnalyticsStore.init();
    }

    /**
     * Inserts the same row the given number of times, binding only millis, inside one transaction
     * so ten thousand inserts stay quick.
     */
    private static void fill(String sql, int rows, long millis) {
        SQLiteDatabase db = new DatabaseHolder(AppContext.context).helper.writeDatabase();
        db.beginTransaction();
        SQLiteStatement st = db.compileStatement(sql);
        for (int i = 0; i < rows; i++) {
            st.bindLong(1, millis);
            st.executeInsert();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    private static long count(String table) {
        SQLiteDatabase db = new DatabaseHolder(AppContext.context).helper.readDatabase();
        long n = db.compileStatement("SELECT COUNT(*) FROM " + table).simpleQueryForLong();
        db.close();
        return n;
    }

    @Test
    public void trimEmptiesFullTablesAndDropsRowsOlderThan30Days() {
        long now = System.currentTimeMillis();
        // A table over 10000 rows is emptied whole: 10001 events go to 0, while exactly 10000
        // sessions stay.
        fill("INSERT INTO tab_event (millis) VALUES (?)", 10001, now);
        fill("INSERT INTO tab_session (millis) VALUES (?)", 10000, now);
        // Error rows older than 30 days go: the 2 at 31 days are dropped, the 3 at 29 days are
        // kept.
        fill("INSERT INTO tab_error (millis) VALUES (?)", 2, now - 31 * DAY);
        fill("INSERT INTO tab_error (millis) VALUES (?)", 3, now - 29 * DAY);

        // Running the dispatch task performs the trimming.
        new DispatchTask(null).run();

        assertEquals(0, count("tab_event"));
        assertEquals(10000, count("tab_session"));
        assertEquals(3, count("tab_error"));
        assertEquals(3, AnalyticsStore.loadExceptions().records.size());
    }

    @Test
    public void switchBitsGateInserts() {
        RelaySession session = new RelaySession();
        EventRecord event = new EventRecord();
        AccumulatedEventRecord acc = new AccumulatedEventRecord();
        acc.label = "tap";
        ExceptionRecord error = new ExceptionRecord();
        error.log = "trace";
        LoginRecord login = new LoginRecord();

        // a config from another app version: every switch is off until the collector answers
        AnalyticsStore.insertSession(session);
        AnalyticsStore.insertEvent(event);
        assertEquals(0, count("tab_session") + count("tab_event"));
        // A login is stored even while every switch is off.
        assertEquals(true, AnalyticsStore.insertLogin(login));

        AnalyticsConfig.setRevision(1);
        // Flag 2 lets only sessions through; events, accumulated events and errors stay off.
        AnalyticsConfig.setSwitchFlags(2);
        AnalyticsConfig.loadConfig(); // kept for this version
        AnalyticsStore.insertSession(session);
        AnalyticsStore.insertEvent(event);
        AnalyticsStore.upsertAccumulatedEvent(acc);
        AnalyticsStore.insertException(error);
        assertEquals(1, count("tab_session"));
        assertEquals(0, count("tab_event") + count("tab_eventacc") + count("tab_error"));

        // Flags 1 | 4 = 5 turn sessions off again and let the other three kinds through.
        AnalyticsConfig.setSwitchFlags(1 | 4);
        AnalyticsStore.insertSession(session);
        AnalyticsStore.insertEvent(event);
        AnalyticsStore.upsertAccumulatedEvent(acc);
        // A second upsert with the same label raises count to 2 instead of adding a row.
        AnalyticsStore.upsertAccumulatedEvent(acc);
        AnalyticsStore.insertException(error);
        assertEquals(1, count("tab_session"));
        assertEquals(1, count("tab_event"));
        assertEquals(1, count("tab_error"));
        assertEquals(1, AnalyticsStore.loadAccumulatedEvents().records.size());
        assertEquals(2, AnalyticsStore.loadAccumulatedEvents().records.get(0).count);
    }
}
