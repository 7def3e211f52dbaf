package com.nd.analytics.db;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Calendar;

/**
 * The SDK's tracker: owns the session manager and runs the startup, session-check, session-timeout
 * and dispatch tasks on its own worker thread.
 */
public class SessionListener {
    /** time slot of the last successful stat request */
    long lastCheckTime;
    /** time slot of the last login stored instead of a stat request */
    long lastSessionTime;

    public final SessionManager sessionManager;
    /** one worker thread for the process */
    private static Handler worker;

    public SessionListener() {
        // Locks on the class, so trackers built at the same time still start only one thread.
        synchronized (SessionListener.class) {
            if (worker == null) {
                // The thread runs for the life of the process. Tasks from every tracker run on it
                // one at a time, in the order posted.
                HandlerThread thread = new HandlerThread("9Analytics");
                thread.start();
                worker = new Handler(thread.getLooper());
            }
        }
        sessionManager = new SessionManager(this);
        StatRequest.resolveCollectorUrl();
    }

    /**
     * App start: report it to the collector (or keep a login row), then trim the store.
     */
    public void onAppStart() {
        // The startup task is posted first, and the single thread keeps that order. The start is
        // therefore reported or stored before DispatchTask trims the store.
        worker.post(new StartupTask(this));
        worker.post(new DispatchTask(this));
    }

    /**
     * The local day that a time falls in (its midnight, ms).
     */
    static long toTimeSlot(long millis) {
        // Uses the default time zone. Example: a time of 15:30 gives 00:00 local time on the same
        // day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Keeps a start that could not be reported as a login row; the next stat request sends it.
     */
    boolean onStartup(int netStatus, boolean reInstall) {
        LoginRecord login = new LoginRecord();
        login.millis = System.currentTimeMillis();
        login.uid = AppContext.uid;
        login.netMode = netStatus;
        login.recall = reInstall;
        return AnalyticsStore.insertLogin(login);
    }

    /**
     * Under the interval policy the time of the last report is kept.
     */
    boolean isTimeTracked() {
        return AnalyticsConfig.shouldSend();
    }

    boolean isSessionActive() {
        // A session start of 0 counts as no session.
        return sessionManager.getSessionStart() != 0;
    }

    /**
     * A past session ended longer ago than the timeout: store it.
     */
    void onSessionRestored(RelaySession session) {
        worker.post(new SessionTimeoutTask(this, session));
    }

    void onSessionStarted() {
        worker.post(new SessionCheckTask(this));
    }
}
