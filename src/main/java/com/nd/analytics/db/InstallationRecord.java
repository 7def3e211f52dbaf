package com.nd.analytics.db;

/**
 * One row of tab_installation.
 */
public class InstallationRecord {
    /**
     * Fields match the columns of tab_installation, in the same order.
     */
    public long millis;
    public String uid;
    public int netMode;
    public String versionName;
    public String channel;
}
