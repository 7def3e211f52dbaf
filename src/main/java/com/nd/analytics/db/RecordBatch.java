package com.nd.analytics.db;

import java.util.List;

/**
 * One page of rows loaded from a table.
 */
public class RecordBatch<T> {
    /** highest _id in the page */
    public long lastId;
    public List<T> records;
}
