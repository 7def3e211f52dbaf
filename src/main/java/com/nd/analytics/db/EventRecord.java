package com.nd.analytics.db;

/**
 * One row of tab_event.
 */
public class EventRecord {
    /**
     * Fields follow the column order of tab_event, starting with id.
     */
    public int eventId;
    public int module;
    public String uid;
    public int netMode;
    public long millis;
    public long session;
    public String label;
    public String params;
    public String extData;
}
