/*
 * Startup Runnable that logs the package name, then sends network type and reinstall status to
 * SessionValidator when online, falling back to the listener's onStartup otherwise.
 */
package com.nd.analytics.db;

import android.util.Log;

final class StartupTask implements Runnable {
    final SessionListener tracker;

    StartupTask(SessionListener paramSessionListener)
    {
        this.tracker = paramSessionListener;
    }

    public void run()
    {
        Log.d("9Analytics", AppContext.context.getPackageName() + ": startup.");
        int status = DeviceInfo.getNetworkType();
        boolean isUpdated = DeviceInfo.recordInstallTimeOnce();
        if (DeviceInfo.isNetworkConnected()) {
            StatRequest request = new StatRequest(AppContext.context);
            request.setReInstall(isUpdated);
            // A successful validation skips onStartup entirely, and the last tick is recorded only
            // if time tracking is on.
            if (SessionValidator.validate(request)) {
                if (this.tracker.isTimeTracked())
                    AnalyticsConfig.recordLastTick();
                return;
            }
        }
        // Reached when offline or when validation fails.
        this.tracker.onStartup(status, isUpdated);
    }
}
