/*
 * Runnable that calls AnalyticsStore to trim all its tables, holding a reference to its session
 * listener.
 */
package com.nd.analytics.db;

final class DispatchTask implements Runnable {
    final SessionListener tracker;

    DispatchTask(SessionListener paramSessionListener) {
        this.tracker = paramSessionListener;
    }

    public void run() {
        AnalyticsStore.trimAllTables();
    }
}
