/*
 * Runs performTransaction inside a transaction and commits only when it returns true; a false
 * return or an exception leaves it uncommitted, so endTransaction rolls back, and the exception is
 * only printed.
 */
package com.solrovia.toolbox.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class SQLiteTransaction {
    protected abstract boolean performTransaction(SQLiteDatabase db);

    public void run(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            try {
                if (performTransaction(db)) {
                    db.setTransactionSuccessful();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
