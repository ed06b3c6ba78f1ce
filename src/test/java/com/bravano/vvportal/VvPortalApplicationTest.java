/*
 * Robolectric tests of startup, the helper's reference count and the series channel name
 * migration. Robolectric creates VvPortalApplication for each test, so the helper is already
 * initialized and the startup migration has already run. The class setup makes I/O scheduler work
 * finish inside the calling method. The rows helper, which the table upgrade tests also use, turns
 * query results into pipe-joined strings that are easy to compare.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.helper.main.DatabaseConnection;
import com.bravano.vvportal.database.helper.main.DatabaseHelper;
import com.bravano.vvportal.database.migration.SeriesChannelNameTable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VvPortalApplicationTest {
    /**
     * The test data assumes the migration targets this app id: the migration deletes its stale row
     * and leaves the rows of app 7 alone.
     */
    private static final int APP_ID = 1548119444;

    // Runs before the first application is created, so each start's migration runs in place.
    @BeforeClass
    public static void runIoInPlace() {
        // Because of this, migrateInBackground has already finished when it returns, and its
        // effects can be asserted on the next line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Joins each row's columns with '|', so the row (5, 1548119444, 'paged') becomes
     * "5|1548119444|paged"; the try-with-resources closes the cursor even if reading it fails.
     */
    public static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append('|').append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void startCreatesSchemaAndRunsMigration() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VvPortalApplication);
        // Only the start's background migration opens the database.
        assertTrue(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists());
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = helper.openDatabase().getDatabase();
        assertEquals(Arrays.asList(
                "index|tbl_category_child_new_id_ci_pi_or", "index|tbl_category_new_id_ci_or",
                "index|tbl_channel_l_o_ci", "index|tbl_rel_web_url_series_id_ty_or_st_si",
                "index|tbl_series_channel_name_pi_tai", "index|tbl_series_pi", "index|tbl_series_si",
                "table|category_child_new", "table|category_new", "table|channel", "table|rel_web_url_series",
                "table|series", "table|series_channel_name"),
                rows(db, "SELECT type,name FROM sqlite_master WHERE name NOT LIKE 'android%'"
                        + " ORDER BY type,name"));
        helper.closeDatabase();
    }

    @Test
    public void migrationFillsSeriesChannelNamesAndClosesDatabase() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = helper.openDatabase().getDatabase();
        // Only page 5 of APP_ID should be copied: the page 0 series and the series of app 7 are
        // not.
        db.execSQL("INSERT INTO series(series_app_id,series_page_id,series_name) VALUES"
                + "(?,5,'paged'),(?,0,'no page'),(7,6,'other app')", new Object[]{APP_ID, APP_ID});
        // Row 99 for APP_ID is stale and should be deleted, while row 98 of app 7 should survive.
        db.execSQL("INSERT INTO series_channel_name VALUES(99,?,'stale'),(98,7,'kept')", new Object[]{APP_ID});
        // This brings the count back to zero before the migration opens the database itself.
        helper.closeDatabase();

        // The second run still leaves a single page 5 row, which shows that repeating the
        // migration does not duplicate rows.
        SeriesChannelNameTable.migrateInBackground();
        SeriesChannelNameTable.migrateInBackground();

        assertFalse(db.isOpen());
        db = helper.openDatabase().getDatabase();
        assertEquals(Arrays.asList("5|" + APP_ID + "|paged", "98|7|kept"),
                rows(db, "SELECT * FROM series_channel_name ORDER BY page_id"));
        helper.closeDatabase();
    }

    @Test
    public void migrationFailureIsLoggedAndDatabaseClosed() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = helper.openDatabase().getDatabase();
        // With the series table gone, the migration's query fails with an SQLiteException.
        db.execSQL("DROP TABLE series");
        helper.closeDatabase();
        // Clearing the log first means only the migration's entry is counted below.
        ShadowLog.clear();

        SeriesChannelNameTable.migrateInBackground();

        assertFalse(db.isOpen());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        // Exactly one entry: the failure is logged through ErrorLogger and is not thrown out of
        // migrateInBackground.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof SQLiteException);
    }

    @Test
    public void databaseStaysOpenUntilLastClose() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        DatabaseConnection first = helper.openDatabase();
        DatabaseConnection second = helper.openDatabase();
        // The second open returns the same object and only raises the count to 2.
        assertTrue(first == second);
        helper.closeDatabase();
        // Going from 2 to 1 leaves the database open; the next close, from 1 to 0, shuts it.
        assertTrue(first.getDatabase().isOpen());
        helper.closeDatabase();
        assertFalse(first.getDatabase().isOpen());
    }
}
