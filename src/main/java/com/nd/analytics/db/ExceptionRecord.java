package com.nd.analytics.db;

/**
 * One row of tab_error.
 */
public class ExceptionRecord {
    /**
     * Fields match the log, millis and versionname columns of tab_error.
     */
    public String log;
    public long millis;
    public String versionName;
}
