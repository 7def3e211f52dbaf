/*
 * Runnable that, when online, sends network type and reinstall status to SessionValidator, and
 * otherwise falls back to the listener's onStartup; it records time slots on the shared
 * SessionListener to avoid repeated checks.
 */
package com.nd.analytics.db;

import android.content.Context;

final class SessionCheckTask implements Runnable
{
    final SessionListener tracker;

    SessionCheckTask(SessionListener paramSessionListener)
    {
        this.tracker = paramSessionListener;
    }

    public void run()
    {
        // current time reduced to the period used for session checks
        long timeStamp = SessionListener.toTimeSlot(System.currentTimeMillis());
        // The check is skipped only once the app context is ready and this slot was already
        // validated; before the context is ready, every run goes ahead.
        if (timeStamp != this.tracker.lastCheckTime || !AppContext.ready) {

            Context context = AppContext.context;
            int status = DeviceInfo.getNetworkType();
            boolean isUpdated = DeviceInfo.recordInstallTimeOnce();

            boolean predictNetwork = false;
            if (DeviceInfo.isNetworkConnected())
            {
                StatRequest request = new StatRequest(context);
                request.setReInstall(isUpdated);
                if (SessionValidator.validate(request)) {
                    // A successful validation marks this slot as checked, so later runs in the
                    // same slot return early.
                    this.tracker.lastCheckTime = timeStamp;
                    predictNetwork = true;
                }
            }

            // Offline or failed validation: once ready, onStartup runs at most once per slot, and
            // the slot is stored only if it returns true.
            if (!(predictNetwork)) {
                if (AppContext.ready) {
                    if ((this.tracker.lastSessionTime != timeStamp)
                            && (this.tracker.onStartup(status, isUpdated))) {
                        this.tracker.lastSessionTime = timeStamp;
                    }
                } else
                    this.tracker.onStartup(status, isUpdated);
            }

            if ((predictNetwork)
                    && (this.tracker.isTimeTracked()))
                AnalyticsConfig.recordLastTick();
        }
    }
}
