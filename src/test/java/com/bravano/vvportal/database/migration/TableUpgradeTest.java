/*
 * Checks that each table's step-by-step upgrade methods turn an older table into the same columns
 * as creating it fresh (for series, the same indexes too), and that rows which already exist
 * receive the expected values. Reference schemas are built in separate in-memory databases by
 * passing a create method as a Consumer. Column lists are sorted by name, so declaration order
 * does not matter. One test builds the channel schema through SQLCipher's database type and reads
 * the files back through the platform API.
 */
package com.bravano.vvportal.database.migration;

import static com.bravano.vvportal.VvPortalApplicationTest.rows;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TableUpgradeTest {
    @BeforeClass
    public static void runIoInPlace() {
        // As in the application tests, the startup migration that Robolectric triggers then runs
        // on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * The table name is pasted into the SQL, so it must be a plain identifier. Sorting by name is
     * needed because ADD COLUMN appends at the end, while createTable may declare the same columns
     * in another order.
     */
    private static List<String> columns(SQLiteDatabase db, String table) {
        return rows(db, "SELECT name FROM pragma_table_info('" + table + "') ORDER BY name");
    }

    /**
     * A null path gives a throwaway in-memory database, so the reference schema never touches the
     * database under test.
     */
    private static List<String> columnsOf(Consumer<SQLiteDatabase> create, String table) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        create.accept(db);
        return columns(db, table);
    }

    /**
     * This list includes any index SQLite creates on its own for UNIQUE or PRIMARY KEY
     * constraints, so both schemas must declare the same constraints to match.
     */
    private static List<String> indexes(SQLiteDatabase db) {
        return rows(db, "SELECT name FROM sqlite_master WHERE type = 'index' ORDER BY name");
    }

    @Test
    public void categoryTablesUpgradeToCurrentColumns() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        CategoryTable.createLegacyTable(db);
        CategoryChildTable.createLegacyTable(db);
        // Seeding one row in each table shows what values the new columns give to existing rows.
        db.execSQL("INSERT INTO category_new(category_id) VALUES(3)");
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES(4)");

        // The arguments reappear in the expected row as company id 12 and the two identifiers. The
        // app id column reads 1548119444 even though no call here passes that value.
        CategoryTable.addCompanyAndAppColumns(db, 12, "com.bravano", "com.bravano.vvportal");
        CategoryTable.addCoverColumns(db);
        CategoryChildTable.addCompanyAndAppColumns(db, 13, "", "com.bravano.vvportal");

        assertEquals(columnsOf(CategoryTable::createTable, "category_new"), columns(db, "category_new"));
        assertEquals(columnsOf(CategoryChildTable::createTable, "category_child_new"),
                columns(db, "category_child_new"));
        // The two trailing empty fields are the cover columns, which hold empty text; a NULL there
        // would print as "null".
        assertEquals(Arrays.asList("3|12|com.bravano|1548119444|com.bravano.vvportal||"), rows(db, "SELECT category_id,"
                + "category_company_id,category_company_identifier,category_app_id,category_app_identifier,"
                + "category_cover_pad,category_cover_phone FROM category_new"));
        // The empty company identifier passed to the child table comes back as an empty field
        // between 13 and the app id.
        assertEquals(Arrays.asList("4|13||1548119444|com.bravano.vvportal"), rows(db, "SELECT category_child_id,"
                + "category_child_company_id,category_child_company_identifier,category_child_app_id,"
                + "category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void channelTableUpgradesToCurrentColumns() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // This is the oldest channel shape that the add steps below build on.
        db.execSQL("CREATE TABLE channel(channel_id INTEGER,channel_name TEXT,channel_show_type INTEGER,"
                + "channel_show_in_client INTEGER,channel_type INTEGER,channel_order INTEGER,"
                + "channel_series_id TEXT,channel_location INTEGER,channel_identifier TEXT)");
        db.execSQL("INSERT INTO channel(channel_id) VALUES(1)");

        ChannelTable.addPageLineCountColumn(db);
        ChannelTable.addOrgAndBgColumns(db);
        ChannelTable.addPicturePositionColumn(db);
        ChannelTable.addPageDisplayColumns(db);
        ChannelTable.addSplitColumns(db);
        ChannelTable.addViewCountColumns(db);
        // The argument order differs from the category tables: app identifier, then company
        // identifier, then company id. The expected row confirms this by showing 12 and "bravano
        // co" in the company columns.
        ChannelTable.addCompanyAndAppColumns(db, "com.bravano.vvportal", "bravano co", 12);

        assertEquals(columnsOf(ChannelTable::createTables, "channel"), columns(db, "channel"));
        assertEquals(Arrays.asList("12|bravano co|1548119444|com.bravano.vvportal"), rows(db, "SELECT channel_company,"
                + "channel_company_identifier,channel_app_id,channel_app_identifier FROM channel"));
    }

    @Test
    public void seriesTableUpgradesToCurrentColumnsAndIndexes() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE series(series_id INTEGER,series_identifier TEXT,series_company_id INTEGER,"
                + "series_company_identifier TEXT,series_name TEXT,series_type INTEGER,series_cover TEXT,"
                + "series_book_id TEXT,series_sell_status INTEGER,series_current_price REAL,"
                + "series_original_price REAL,series_url TEXT,series_channel_cover TEXT,series_thumb TEXT,"
                + "update_time INTEGER)");
        // Older databases already carry tbl_series_si, so the upgraded index list must still equal
        // the fresh one, which holds tbl_series_pi and tbl_series_si.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("INSERT INTO series(series_id) VALUES(1)");

        SeriesTable.addValidPeriodColumn(db);
        SeriesTable.addSecondaryStatusColumn(db);
        SeriesTable.addIntroAndPageIdColumns(db);
        SeriesTable.addShortNameColumn(db);
        SeriesTable.addAppIdColumn(db);
        SeriesTable.createPageIdIndex(db);

        SQLiteDatabase current = SQLiteDatabase.create(null);
        SeriesTable.createTable(current);
        assertEquals(columns(current, "series"), columns(db, "series"));
        assertEquals(indexes(current), indexes(db));
        // The existing row gets app id 1548119444, page id 0 and an empty intro.
        assertEquals(Arrays.asList("1548119444|0|"),
                rows(db, "SELECT series_app_id,series_page_id,series_intro FROM series"));
    }

    @Test
    public void webUrlSeriesUpgradeKeepsAppId() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        WebUrlSeriesTable.createBaseTable(db);
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(1)");
        WebUrlSeriesTable.addAppColumns(db);

        SQLiteDatabase current = SQLiteDatabase.create(null);
        WebUrlSeriesTable.createTable(current);
        // This row is inserted without an app_id, yet it reads 1548119444 below, so the fresh
        // table and the upgraded one give the same app id to rows that lack it.
        current.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(1)");
        assertEquals(columns(current, "rel_web_url_series"), columns(db, "rel_web_url_series"));
        assertEquals(Arrays.asList("1548119444|0"), rows(db, "SELECT app_id,series_secondary_status FROM rel_web_url_series"));
        assertEquals(Arrays.asList("1548119444"), rows(current, "SELECT app_id FROM rel_web_url_series"));
    }

    @Test
    public void encryptedChannelSchemaMatchesPlain() {
        // One file is created fresh through SQLCipher's type, and the other is upgraded from a
        // bare channel table.
        String created = RuntimeEnvironment.getApplication().getDatabasePath("created.db").getPath();
        String upgraded = RuntimeEnvironment.getApplication().getDatabasePath("upgraded.db").getPath();
        net.sqlcipher.database.SQLiteDatabase encrypted =
                net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(created, "secret");
        // This call compiles only because ChannelTable.createTables also accepts SQLCipher's
        // database type, so the same schema is built through both types.
        ChannelTable.createTables(encrypted);
        encrypted.close();
        encrypted = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(upgraded, "secret");
        // Since only channel_id exists, the columns expected below are exactly what the encrypted
        // org and background step adds.
        encrypted.execSQL("CREATE TABLE channel(channel_id INTEGER)");
        ChannelTable.addOrgAndBgColumnsEncrypted(encrypted);
        encrypted.close();

        // The file is reopened read-only: its channel columns must match the platform-created
        // schema, and its only index must be tbl_channel_l_o_ci.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(created, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(columnsOf(ChannelTable::createTables, "channel"), columns(db, "channel"));
        assertEquals(Arrays.asList("tbl_channel_l_o_ci"), indexes(db));
        db = SQLiteDatabase.openDatabase(upgraded, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(Arrays.asList("channel_bg_img", "channel_id", "channel_logo", "channel_org_id"),
                columns(db, "channel"));
    }
}
