package com.nd.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite storage for analytics records.
 *
 */
public class AnalyticsStore {
	/**
	 * Upper bound on rows returned by one load call for every table except tab_error; it caps the
	 * page, not the table, so a caller drains a backlog by loading and deleting up to lastId
	 * repeatedly.
	 */
	private static final int MAX_PAGE_ROWS = 1000;

	/**
	 * Smaller page size used only by loadExceptions, since each tab_error row carries a whole log
	 * text.
	 */
	private static final int MAX_EXCEPTION_ROWS = 200;

	/**
	 * Retention window used by trimTable: 2592000000 ms = 30 days x 86400000 ms per day. Rows
	 * whose millis column is older than now minus this are removed.
	 */
	private static final long RETENTION_MILLIS = 2592000000L;

	/**
	 * Serves two limits: the ceiling for the acc counter of one accumulated event row, and the row
	 * count above which trimTable empties a whole table.
	 */
	private static final int MAX_ROW_COUNT = 10000;

	/**
	 * Set only by init; every other method dereferences it without a check, so calling any of them
	 * before init throws a NullPointerException, which the read and write methods catch and print.
	 */
	private static DatabaseHolder dbHolder;

	/**
	 * Must run before any other method here, after AppContext.context has been assigned. Calling
	 * it again replaces the holder and its helper.
	 */
	public static synchronized void init() {
		dbHolder = new DatabaseHolder(AppContext.context);
	}

	/**
	 * Insert a record with session information
	 * 
	 * @param session
	 */
	public static synchronized void insertSession(RelaySession session) {
		SQLiteDatabase mDB = null;
		try {
			if (!AnalyticsConfig.isSwitchBit2Set()) {
				Logger.log("9Analytics", "Switch Session: Close.");
				return;
			}

			mDB = dbHolder.helper.writeDatabase();
			ContentValues cv = new ContentValues();
			cv.put("begintime", session.beginTime);
			cv.put("endtime", session.endTime);
			cv.put("millis", System.currentTimeMillis());
			if (!TextUtils.isEmpty(session.uid))
				cv.put("uid", session.uid);

			long id = mDB.insert("tab_session", null, cv);
			Logger.log("9Analytics", "Insert Session id:" + id);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Insert a record with event information
	 * 
	 * @param event
	 */
	public static synchronized void insertEvent(EventRecord event) {
		SQLiteDatabase mDB = null;
		try {
			if (!AnalyticsConfig.isSwitchBit1Set()) {
				Logger.log("9Analytics", "Switch Event: Close.");
				return;
			}

			mDB = dbHolder.helper.writeDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", event.eventId);
			cv.put("module", event.module);
			if (!TextUtils.isEmpty(event.uid))
				cv.put("uid", event.uid);
			cv.put("netmode", event.netMode);
			cv.put("millis", event.millis);
			cv.put("session", event.session);
			if (!TextUtils.isEmpty(event.label))
				cv.put("label", event.label);
			if (!TextUtils.isEmpty(event.params))
				cv.put("params", event.params);
			if (!TextUtils.isEmpty(event.extData))
				cv.put("extentdata", event.extData);

			long id = mDB.insert("tab_event", null, cv);
			Logger.log("9Analytics", "Insert event id:" + id);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Insert/update a record with accumulated event information
	 * 
	 * @param event
	 */
	public static synchronized void upsertAccumulatedEvent(AccumulatedEventRecord event) {
		SQLiteDatabase mDB = null;
		try {
			if (!AnalyticsConfig.isSwitchBit1Set()) {
				Logger.log("9Analytics", "Switch Accumulated Event: Close.");
				return;
			}

			mDB = dbHolder.helper.writeDatabase();

			// Round the current time down to the start of the day
			long nowTime = System.currentTimeMillis();
			// Truncating to a multiple of 86400000 gives midnight UTC, not local midnight.
			// Example: 1700000000000 % 86400000 = 27200000, so nowDay = 1699972800000. All upserts
			// in the same UTC day share this key.
			long nowDay = nowTime - nowTime % 86400000L;
			// A null event.label is matched with "label is null", since a null selection argument
			// cannot be bound; the insert branch below stores the label as given.
			Cursor cursor = event.label == null
					? mDB.query("tab_eventacc", null, "id=? and module=? and label is null and daymillis =?",
							new String[] { String.valueOf(event.id), String.valueOf(event.module), String.valueOf(nowDay) }, null, null,
							"_id DESC")
					: mDB.query("tab_eventacc", null, "id=? and module=? and label=? and daymillis =?",
					new String[] { String.valueOf(event.id), String.valueOf(event.module), event.label, String.valueOf(nowDay) }, null, null,
					"_id DESC");

			// Ordering by _id DESC means that if duplicate rows for the same key exist, only the
			// newest one is incremented.
			if (cursor.moveToFirst()) {
				long lid = cursor.getLong(0);
				// Column 6 is read as the acc counter, which assumes the table's column order.
				// loadAccumulatedEvents reads it from the same index, so both must change
				// together.
				int count = cursor.getInt(6) + 1;
				// The counter saturates at MAX_ROW_COUNT instead of growing further; once it
				// reaches the cap, further calls leave it unchanged.
				if (count > MAX_ROW_COUNT)
					count = MAX_ROW_COUNT;

				// Update
				ContentValues cv = new ContentValues();
				cv.put("acc", count);
				mDB.update("tab_eventacc", cv, "_id=?", new String[] { String.valueOf(lid) });
				Logger.log("9Analytics", "Update accumulated event id:" + lid + ", count " + count);
			} else {
				// Insert
				ContentValues cv = new ContentValues();
				cv.put("id", event.id);
				cv.put("module", event.module);
				cv.put("label", event.label);
				cv.put("millis", event.millis);
				cv.put("acc", 1);
				cv.put("daymillis", nowDay);

				long lid = mDB.insert("tab_eventacc", null, cv);
				Logger.log("9Analytics", "Insert accumulated event id:" + lid);
			}
			// Reached only on the success path; if the update or insert throws, the cursor is left
			// for the finally block, which closes only the database.
			cursor.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Insert a record with login information
	 *
	 * @param login
	 */
	public static synchronized boolean insertLogin(LoginRecord login) {
		SQLiteDatabase mDB = null;
		try {
			mDB = dbHolder.helper.writeDatabase();
			ContentValues cv = new ContentValues();
			cv.put("millis", login.millis);
			if (!TextUtils.isEmpty(login.uid))
				cv.put("uid", login.uid);
			cv.put("netmode", login.netMode);
			cv.put("recall", login.recall ? 1 : 0);

			long id = mDB.insert("tab_login", null, cv);
            // Unlike the other inserters, a failed insert is reported to the caller as false, and
            // -1 is the value SQLiteDatabase.insert returns on failure.
            if (id != -1) {
                return true;
            } else {
                Logger.log("9Analytics", "Insert login id:" + id);
                return false;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        } finally {
            if (mDB != null)
                mDB.close();
        }
    }

    /**
     * Insert a record with installation information
     *
     * @param installation
     */
    public static synchronized boolean insertInstallation(InstallationRecord installation) {
        SQLiteDatabase mDB = null;
        try {
            mDB = dbHolder.helper.writeDatabase();
            ContentValues cv = new ContentValues();
            cv.put("millis", installation.millis);
            if (!TextUtils.isEmpty(installation.uid))
                cv.put("uid", installation.uid);
            cv.put("netmode", installation.netMode);

            // versionname is always written, as an empty string when missing, so that column never
            // receives NULL from this method.
            if (!TextUtils.isEmpty(installation.versionName)) {
                cv.put("versionname", installation.versionName);
            } else {
                cv.put("versionname", "");
            }
            if (!TextUtils.isEmpty(installation.channel))
                cv.put("channel", installation.channel);

            long id = mDB.insert("tab_installation", null, cv);
            if (id == -1) {
                return  false;
            } else {
                Logger.log("9Analytics", "Insert installation id:" + id);
                return true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        } finally {
            if (mDB != null)
                mDB.close();
        }
    }

    /**
     * Insert a record with exception log
     * 
     * @param exception
     */
	public static synchronized void insertException(ExceptionRecord exception) {
		SQLiteDatabase mDB = null;
		try {
			if (!AnalyticsConfig.isSwitchBit4Set()) {
				Logger.log("9Analytics", "Switch Exception: Close.");
				return;
			}

			mDB = dbHolder.helper.writeDatabase();
			ContentValues cv = new ContentValues();
			cv.put("log", exception.log);
			cv.put("millis", exception.millis);
			if (!TextUtils.isEmpty(exception.versionName))
				cv.put("versionname", exception.versionName);

			long id = mDB.insert("tab_error", null, cv);
			Logger.log("9Analytics", "Insert Exception id:" + id);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Deletes events whose row id is not greater than the given id.
	 * 
	 * @param lastKept
	 *            Highest row id to delete (inclusive).
	 */
	public static synchronized void deleteEventsUpTo(long lastKept) {
		SQLiteDatabase mDB = null;

		try {
			mDB = dbHolder.helper.writeDatabase();

			long rows = mDB.delete("tab_event", "_id<=?", new String[] { String.valueOf(lastKept) });

			Logger.log("9Analytics", "Delete Event " + rows);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Deletes sessions whose row id is not greater than the given id.
	 * 
	 * @param lastKept
	 *            Highest row id to delete (inclusive).
	 */
	public static synchronized void deleteSessionsUpTo(long lastKept) {
		SQLiteDatabase mDB = null;
		try {
			mDB = dbHolder.helper.writeDatabase();

			long rows = mDB.delete("tab_session", "_id<=?", new String[] { String.valueOf(lastKept) });
			Logger.log("9Analytics", "Delete Session " + rows);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Deletes accumulated events whose row id is not greater than the given id.
	 * 
	 * @param lastKept
	 *            Highest row id to delete (inclusive).
	 */
	public static synchronized void deleteAccumulatedEventsUpTo(long lastKept) {
		SQLiteDatabase mDB = null;
		try {
			mDB = dbHolder.helper.writeDatabase();

			long rows = mDB.delete("tab_eventacc", "_id<=?", new String[] { String.valueOf(lastKept) });
			Logger.log("9Analytics", "Delete Accumulated Event " + rows);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Deletes logins whose row id is not greater than the given id.
	 *
	 * @param lastKept
	 *            Highest row id to delete (inclusive).
	 */
	public static synchronized void deleteLoginsUpTo(long lastKept) {
		SQLiteDatabase mDB = null;
		try {
			mDB = dbHolder.helper.writeDatabase();

			long rows = mDB.delete("tab_login", "_id<=?", new String[] { String.valueOf(lastKept) });
			Logger.log("9Analytics", "Delete Login " + rows);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

    /**
     * Deletes installations whose row id is not greater than the given id.
     *
     * @param lastKept
     *            Highest row id to delete (inclusive).
     */
    public static synchronized void deleteInstallationsUpTo(long lastKept) {
        SQLiteDatabase mDB = null;
        try {
            mDB = dbHolder.helper.writeDatabase();

            long rows = mDB.delete("tab_installation", "_id<=?", new String[] { String.valueOf(lastKept) });
            Logger.log("9Analytics", "Delete Installation " + rows);
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (mDB != null)
                mDB.close();
        }
    }

	/**
	 * Deletes exceptions whose row id is not greater than the given id.
	 * 
	 * @param lastKept
	 *            Highest row id to delete (inclusive).
	 */
	public static synchronized void deleteExceptionsUpTo(long lastKept) {
		SQLiteDatabase mDB = null;
		try {
			mDB = dbHolder.helper.writeDatabase();

			long rows = mDB.delete("tab_error", "_id<=?", new String[] { String.valueOf(lastKept) });
			Logger.log("9Analytics", "Delete Exception " + rows);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Returns records in a single page which contains a max number of events in
	 * that page.
	 * 
	 * @return {@link RecordBatch} which contains a list of {@link EventRecord} retrieved from
	 *         the local queue
	 */
	public static synchronized RecordBatch<EventRecord> loadEvents() {
		SQLiteDatabase mDB = null;
		RecordBatch<EventRecord> list = new RecordBatch<EventRecord>();
		List<EventRecord> records = new ArrayList<EventRecord>();
		try {
			mDB = dbHolder.helper.readDatabase();
			Cursor cursor = mDB.query("tab_event", null, null, null, null, null, "_id ASC");
			cursor.moveToFirst();
			int count = 0;
			// The pre-increment stops the loop after exactly MAX_PAGE_ROWS rows. When the cursor
			// is already after the last row, the left side is false and count is never
			// incremented.
			while (!cursor.isAfterLast() && ++count <= MAX_PAGE_ROWS) {
				EventRecord event = new EventRecord();
				event.eventId = cursor.getInt(1);
				event.module = cursor.getInt(2);
				event.uid = cursor.getString(3);
				event.netMode = cursor.getInt(4);
				event.millis = cursor.getLong(5);
				event.session = cursor.getLong(6);
				event.label = cursor.getString(7);
				event.params = cursor.getString(8);
				event.extData = cursor.getString(9);
				// Rows arrive in ascending _id order, so the last assignment leaves lastId at the
				// highest id in this page. On an empty table lastId keeps its default value.
				list.lastId = cursor.getLong(0);
				records.add(event);
				cursor.moveToNext();
			}
			cursor.close();

			list.records = records;

			Logger.log("9Analytics", "Get Event list:" + records.size());

			return list;
		} catch (Exception exp) {
			exp.printStackTrace();
			return list;
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Returns accumulated event in a single page which contains a max number of
	 * events in that page.
	 * 
	 * @return {@link RecordBatch} which contains a list of {@link AccumulatedEventRecord} retrieved from the
	 *         local queue
	 */
	public static synchronized RecordBatch<AccumulatedEventRecord> loadAccumulatedEvents() {
		SQLiteDatabase mDB = null;
		RecordBatch<AccumulatedEventRecord> list = new RecordBatch<AccumulatedEventRecord>();
		List<AccumulatedEventRecord> records = new ArrayList<AccumulatedEventRecord>();

		try {
			mDB = dbHolder.helper.readDatabase();
			Cursor cursor = mDB.query("tab_eventacc", null, null, null, null, null, "_id ASC");
			cursor.moveToFirst();
			int count = 0;
			while (!cursor.isAfterLast() && ++count <= MAX_PAGE_ROWS) {
				AccumulatedEventRecord event = new AccumulatedEventRecord();
				event.id = cursor.getInt(1);
				event.module = cursor.getInt(2);
				event.label = cursor.getString(3);
				event.millis = cursor.getLong(4);
				// Index 5, which holds daymillis, is skipped, so the per-day key is not carried
				// into the returned record.
				event.count = cursor.getInt(6);
				list.lastId = cursor.getLong(0);
				records.add(event);
				cursor.moveToNext();
			}
			cursor.close();

			list.records = records;

			Logger.log("9Analytics", "Get Accumulated Event list:" + records.size());

			return list;
		} catch (Exception exp) {
			exp.printStackTrace();
			return list;
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Returns records in a single page which contains a max number of {@link RelaySession}
	 * in that page.
	 * 
	 * @return {@link RecordBatch} which contains a list of {@link RelaySession} retrieved from
	 *         the local queue
	 */
	public static synchronized RecordBatch<RelaySession> loadSessions() {
		SQLiteDatabase mDB = null;
		RecordBatch<RelaySession> list = new RecordBatch<RelaySession>();
		List<RelaySession> records = new ArrayList<RelaySession>();
		try {
			mDB = dbHolder.helper.readDatabase();
			Cursor cursor = mDB.query("tab_session", null, null, null, null, null, "_id ASC");
			cursor.moveToFirst();
			int count = 0;
			while (!cursor.isAfterLast() && ++count <= MAX_PAGE_ROWS) {
				RelaySession event = new RelaySession();
				event.beginTime = cursor.getLong(1);
				event.endTime = cursor.getLong(2);
				// Index 3 is skipped; the uid is read from index 4, which matches the millis
				// column being written before uid is stored.
				event.uid = cursor.getString(4);
				list.lastId = cursor.getLong(0);
				records.add(event);
				cursor.moveToNext();
			}
			cursor.close();

			list.records = records;

			Logger.log("9Analytics", "Get Session list:" + records.size());

			return list;
		} catch (Exception exp) {
			exp.printStackTrace();
			return list;
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Returns records in a single page which contains a max number of
	 * ExceptionRecord objects.
	 * 
	 * @return {@link RecordBatch} which contains a list of {@link ExceptionRecord} objects
	 *         retrieved from the local queue
	 */
	public static synchronized RecordBatch<ExceptionRecord> loadExceptions() {
		SQLiteDatabase mDB = null;
		RecordBatch<ExceptionRecord> list = new RecordBatch<ExceptionRecord>();
		List<ExceptionRecord> records = new ArrayList<ExceptionRecord>();
		try {
			mDB = dbHolder.helper.readDatabase();
			Cursor cursor = mDB.query("tab_error", null, null, null, null, null, "_id ASC");
			cursor.moveToFirst();
			int count = 0;
			// Uses the smaller exception page size; the rest of the loop follows the same paging
			// pattern as loadEvents.
			while (!cursor.isAfterLast() && ++count <= MAX_EXCEPTION_ROWS) {
				ExceptionRecord exception = new ExceptionRecord();
				exception.log = cursor.getString(1);
				exception.millis = cursor.getLong(2);
				exception.versionName = cursor.getString(3);
				list.lastId = cursor.getLong(0);
				records.add(exception);
				cursor.moveToNext();
			}
			cursor.close();

			list.records = records;

			Logger.log("9Analytics", "Get Exception list:" + records.size());

			return list;
		} catch (Exception exp) {
			exp.printStackTrace();
			return list;
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Returns records in a single page which contains a max number of
	 * LoginRecord objects.
	 *
	 * @return {@link RecordBatch} which contains a list of {@link LoginRecord} objects
	 *         retrieved from the local queue
	 */
	public static synchronized RecordBatch<LoginRecord> loadLogins() {
		SQLiteDatabase mDB = null;
		RecordBatch<LoginRecord> list = new RecordBatch<LoginRecord>();
		List<LoginRecord> records = new ArrayList<LoginRecord>();
		try {
			mDB = dbHolder.helper.readDatabase();
			Cursor cursor = mDB.query("tab_login", null, null, null, null, null, "_id ASC");
			cursor.moveToFirst();
			int count = 0;
			while (!cursor.isAfterLast() && ++count <= MAX_PAGE_ROWS) {
				LoginRecord login = new LoginRecord();
				login.millis = cursor.getLong(1);
				login.uid = cursor.getString(2);
				login.netMode = cursor.getInt(3);
				login.recall = cursor.getInt(4) == 1 ? true : false;
				long lid = cursor.getLong(0);
				// Keeps the maximum id rather than the last one seen; with ascending order both
				// give the same result.
				if (lid > list.lastId)
					list.lastId = lid;
				records.add(login);
				cursor.moveToNext();
			}
			cursor.close();

			list.records = records;

			Logger.log("9Analytics", "Get Login list:" + records.size());

			return list;
		} catch (Exception exp) {
			exp.printStackTrace();
			return list;
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

    /**
     * Returns records in a single page which contains a max number of
     * InstallationRecord objects.
     *
     * @return {@link RecordBatch} which contains a list of {@link InstallationRecord} objects
     *         retrieved from the local queue
     */
	public static synchronized RecordBatch<InstallationRecord> loadInstallations() {
        SQLiteDatabase mDB = null;
        RecordBatch<InstallationRecord> list = new RecordBatch<InstallationRecord>();
        List<InstallationRecord> records = new ArrayList<InstallationRecord>();
        try {
            mDB = dbHolder.helper.readDatabase();
            Cursor cursor = mDB.query("tab_installation", null, null, null, null, null, "_id ASC");
            cursor.moveToFirst();
            int count = 0;
            while (!cursor.isAfterLast() && ++count <= MAX_PAGE_ROWS) {
                InstallationRecord installation = new InstallationRecord();
                installation.millis = cursor.getLong(1);
                installation.uid = cursor.getString(2);
                installation.netMode = cursor.getInt(3);
                installation.versionName = cursor.getString(4);
                installation.channel = cursor.getString(5);
                long lid = cursor.getLong(0);
                if (lid > list.lastId)
                    list.lastId = lid;
                records.add(installation);
                cursor.moveToNext();
            }
            cursor.close();

            list.records = records;

            Logger.log("9Analytics", "Get Installation list:" + records.size());

            return list;
        } catch (Exception exp) {
            exp.printStackTrace();
            return list;
        } finally {
            if (mDB != null)
                mDB.close();
        }
    }

	/**
	 * Must be called with an open writable database; the caller owns it and closes it. The table
	 * name is concatenated into SQL, so only the fixed table names should reach this method.
	 */
	private static void trimTable(String table, SQLiteDatabase mDB) {
		Logger.log("9Analytics", "Verify Table:" + table);

		SQLiteStatement statement = mDB.compileStatement("SELECT COUNT(*) FROM " + table);
		long count = statement.simpleQueryForLong();
		statement.close();

		// Exceeding the cap wipes every row, including recent ones. Otherwise only rows past the
		// retention window are removed, so a table can sit at up to MAX_ROW_COUNT rows.
		if (count > MAX_ROW_COUNT) {
			Logger.log("9Analytics", "Table :" + count + ", Clean.");
			mDB.delete(table, null, null);
		} else {
			long time = System.currentTimeMillis() - RETENTION_MILLIS;
			// Guards against a clock set earlier than the retention window, which would otherwise
			// give a negative cutoff.
			if (time < 0)
				time = 0;

			// Relies on every trimmed table having a millis column. Rows with a NULL millis never
			// match millis<? and therefore survive this branch.
			long rowcount = mDB.delete(table, "millis<?", new String[] { String.valueOf(time) });
			Logger.log("9Analytics", "Table delete time out row " + rowcount);
		}
	}

	/**
	 * Trim data from the database.
	 * 
	 * For each table:
	 * <ol>
	 * <li>if it holds more than the maximum number of records, all of them are deleted
	 * <li>otherwise records older than the retention period are deleted
	 * </ol>
	 * 
	 * @param context
	 *            not used
	 */
	public static synchronized void trimTables(Context context) {
		SQLiteDatabase mDB = null;
		try {
			// All six tables are trimmed on one connection. An exception in any table skips the
			// tables after it.
			mDB = dbHolder.helper.writeDatabase();
			trimTable("tab_event", mDB);
			trimTable("tab_eventacc", mDB);
			trimTable("tab_error", mDB);
			trimTable("tab_session", mDB);
			trimTable("tab_login", mDB);
            trimTable("tab_installation", mDB);
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (mDB != null)
				mDB.close();
		}
	}

	/**
	 * Calls {@link #trimTables(Context)} with the stored application context.
	 */
	public static synchronized void trimAllTables() {
		trimTables(AppContext.context);
	}

}
