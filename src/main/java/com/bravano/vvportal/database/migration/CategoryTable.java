/*
 * Creates and upgrades the category_new table and its index on id, channel and order, using raw
 * SQL on Android's SQLiteDatabase. createTable builds the full 13-column schema in one step.
 * createLegacyTable builds the older seven-column form, and addCompanyAndAppColumns plus
 * addCoverColumns then add the other six columns. The result has the same column set as
 * createTable, in a different order.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryTable {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_company_id INTEGER DEFAULT 0,"
                + "category_company_identifier TEXT DEFAULT '',"
                + "category_app_id INTEGER DEFAULT 0,"
                + "category_app_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '',"
                + "category_cover_pad TEXT DEFAULT '',"
                + "category_cover_phone TEXT DEFAULT ''"
                + ")");

        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or"
                + " ON category_new"
                + "("
                + "category_id,"
                + "category_channel_id,"
                + "category_order"
                + ")");
    }

    /**
     * Parameters come in the order companyId, companyIdentifier, appIdentifier, which matches
     * CategoryChildTable but not ChannelTable. Rows present before the ALTER take these defaults.
     * The app id column gets the fixed literal, not an argument.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1548119444");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    /**
     * Both statements lack IF NOT EXISTS, so this must run only when category_new is absent;
     * otherwise execSQL throws.
     */
    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");

        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or"
                + " ON category_new"
                + "("
                + "category_id,"
                + "category_channel_id,"
                + "category_order"
                + ")");
    }

    /**
     * Needs a table without the two cover columns, such as one from createLegacyTable; on a table
     * from createTable the ALTER fails as a duplicate column. Existing rows read the empty-string
     * default.
     */
    public static void addCoverColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }
}
