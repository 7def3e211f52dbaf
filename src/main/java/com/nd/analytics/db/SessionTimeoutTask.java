/*
 * Runnable that logs a timed-out relay session's begin and end times, then persists the session
 * through AnalyticsStore.
 */
package com.nd.analytics.db;

final class SessionTimeoutTask implements Runnable {
    final SessionListener tracker;
    private RelaySession session;

    public SessionTimeoutTask(
            SessionListener paramSessionListener,
            RelaySession paramRelaySession) {
        this.tracker = paramSessionListener;
        this.session = paramRelaySession;
    }

    public void run() {
        Logger.log("9Analytics", "Time out session:");
        Logger.log("9Analytics", this.session.beginTime + " - "
                + this.session.endTime);
        AnalyticsStore.insertSession(this.session);
        // Refreshes the last-tick record only while the listener still reports an active session.
        if (this.tracker.isSessionActive())
            AnalyticsConfig.recordLastTick();
    }
}
