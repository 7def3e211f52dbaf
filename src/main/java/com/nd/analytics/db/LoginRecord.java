package com.nd.analytics.db;

/**
 * One row of tab_login: an app start that has not been reported yet.
 */
public class LoginRecord {
    public long millis;
    public String uid;
    /**
     * Network status at the start, as passed to SessionListener.onStartup.
     */
    public int netMode;
    /** the app was installed again (its data cleared) */
    public boolean recall;
}
