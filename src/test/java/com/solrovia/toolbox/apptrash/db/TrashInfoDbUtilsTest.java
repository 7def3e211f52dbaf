package com.solrovia.toolbox.apptrash.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.solrovia.toolbox.apptrash.utils.AppTrashConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrashInfoDbUtilsTest {

    /** The application's first start copies the shipped rules database; later starts leave it alone. */
    @Test
    public void firstStartInstallsTheShippedRules() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The application start has already run the copy, so the database and its recorded version
        // exist before the test touches them.
        assertTrue(TrashInfoDbUtils.isDbRight(ctx, TrashInfoDbOpenHelper.DATABASE_NAME));
        assertEquals(1, AppTrashConstants.readVersion(ctx));
        File db = ctx.getDatabasePath(TrashInfoDbOpenHelper.DATABASE_NAME);
        SQLiteDatabase rules = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The shipped rules hold 3 package rows and 7 folder-query rows.
        assertEquals(3, DatabaseUtils.queryNumEntries(rules, TrashInfoDbOpenHelper.TABLE_PKGINFO));
        assertEquals(7, DatabaseUtils.queryNumEntries(rules, TrashInfoDbOpenHelper.TABLE_DIRQUERY));
        rules.close();

        // After the first start, a second copy call leaves a deleted database deleted.
        assertTrue(db.delete());
        TrashInfoDbUtils.copyDbFromAssert(ctx);
        assertFalse(db.exists());
    }
}
