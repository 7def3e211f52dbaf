/*
 * Hands out SQLiteDatabase handles in one of two modes. With a supplied SQLiteOpenHelper, it
 * delegates to the helper. Otherwise it opens a database file by path and runs the subclass's
 * onCreate or onUpgrade to bring the file to the wanted version. In path mode one opened database
 * is cached and shared, the synchronized methods keep that cache consistent, and closeDatabase or
 * either setter drops it so the next request reopens.
 */
package com.nd.analytics.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseHolder2 {
    private static final String TAG = DatabaseHolder2.class.getSimpleName();

    private String databaseName;
    private int version;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database = null;
    
    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    
    public DatabaseHolder2(SQLiteOpenHelper helper)
    {
        openHelper = helper;
    }
    
    public DatabaseHolder2(String databaseName, int version)
    {
        // SQLite reports a new file's version as 0, so the target must be at least 1 for onCreate
        // to be told apart from an upgrade.
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.databaseName = databaseName;
        this.version = version;
    }
    
    public void setOpenHelper(SQLiteOpenHelper helper) {
        this.openHelper = helper;
        closeDatabase();
    }
    
    public void setDatabase(String databaseName, int version) {
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.databaseName = databaseName;
        this.version = version;
        closeDatabase();
    }
    
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        if (openHelper != null) {
            // A helper, when set, takes precedence and the name and version fields are ignored.
            db = openHelper.getWritableDatabase();
        } else if (database != null && database.isOpen() && !database.isReadOnly()) {
            db = database;
        } else {
            try {
                db = SQLiteDatabase.openOrCreateDatabase(databaseName, null);
                int version = db.getVersion();
                // Any mismatch triggers a callback, including a stored version above the target.
                // Example: a file at version 2 with target 3 calls onUpgrade(db, 2, 3) and then
                // stores 3. All of this runs in one transaction, so a throwing callback leaves the
                // version unchanged.
                if (version != this.version) {
                    db.beginTransaction();
                    try {
                        if (version == 0) {
                            onCreate(db);
                        } else {
                            onUpgrade(db, version, this.version);
                        }
                        db.setVersion(this.version);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (Throwable e) {
                if (db != null) db.close();
                throw e;
            }
            // The previous handle, for example a read-only one, is closed only after the new one
            // has opened successfully.
            if (database != null) {
                try { database.close(); } catch (Exception e) {} // just close quietly
            }
            database = db;
        }
        return db;
    }
    
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (openHelper != null) {
            return openHelper.getReadableDatabase();
        } else {
            // A cached handle is returned even if it is read-only.
            if (database != null && database.isOpen()) return database;
            SQLiteDatabase db;
            try {
                return getWritableDatabase();
            } catch (SQLiteException e) {
                if (databaseName == null) throw e; // Can't open a temp database read-only!
                Log.e(TAG, "Couldn't open " + databaseName + " for writing (will try read-only):", e);
            }
            db = null;
            try {
                db = SQLiteDatabase.openDatabase(databaseName, null, SQLiteDatabase.OPEN_READONLY);
                // A read-only file cannot run onUpgrade, so a version mismatch fails. The finally
                // block then closes the handle, because it was never cached.
                if (db.getVersion() != version) {
                    throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + version + ": " + databaseName);
                }
                Log.w(TAG, "Opened " + databaseName + " in read-only mode");
                return (database = db);
            } finally {
                if (db != null && db != database) db.close();
            }
        }
    }
    
    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) { database.close(); database = null; }
        if (openHelper != null) { openHelper.close(); }
    }
}
