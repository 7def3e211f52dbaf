package com.nd.analytics.db;

/**
 * One session: begin and end time (ms) and the user.
 */
public class RelaySession {
    public long beginTime;
    public long endTime;
    public String uid;
}
