/*
 * Builds the category_child_new table and its composite index with raw SQL in two shapes.
 * createTable makes the full schema. createLegacyTable leaves out the four company and app
 * columns, which addCompanyAndAppColumns can later add to an existing table. Running
 * createLegacyTable and then addCompanyAndAppColumns gives the same column set as createTable. The
 * column order differs, and the company and app defaults come from the arguments rather than zero
 * or empty.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildTable {
    /**
     * Neither CREATE statement uses IF NOT EXISTS, so if the table or index already exists,
     * execSQL throws an SQLException.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_child_app_id INTEGER DEFAULT 0,"
                + "category_child_app_identifier TEXT DEFAULT '',"
                + "category_child_company_id INTEGER DEFAULT 0,"
                + "category_child_company_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");

        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or"
                + " ON category_child_new"
                + "("
                + "category_child_id,"
                + "category_channel_id,"
                + "category_parent_id,"
                + "category_order"
                + ")");

    }

    /**
     * Each ALTER adds one column, and SQLite gives rows already stored the column's DEFAULT. Old
     * rows therefore get companyId, the escaped identifiers and the fixed app id literal. The call
     * fails on a table from createTable, which already has these columns.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so a'b
        // becomes 'a''b' before it is spliced into the DDL.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1548119444");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");

        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or"
                + " ON category_child_new"
                + "("
                + "category_child_id,"
                + "category_channel_id,"
                + "category_parent_id,"
                + "category_order"
                + ")");
    }
}
