package com.nd.analytics.db;

/**
 * One row of tab_eventacc: an event counted per day.
 */
public class AccumulatedEventRecord {
    public int id;
    public int module;
    public String label;
    public long millis;
    /**
     * How often the event was counted on its day.
     */
    public int count;
}
