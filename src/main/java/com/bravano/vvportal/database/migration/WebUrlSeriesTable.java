/*
 * Creates the rel_web_url_series table, which pairs web_url_id with series_id. createTable builds
 * the full form directly. createBaseTable builds a five-column base form, which addAppColumns
 * later extends with app_id and series_secondary_status. Both forms get the same index on
 * web_url_id, series_id, service_id and service_type, and web_order is not indexed.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesTable {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0,"
                + "series_secondary_status INTEGER DEFAULT 0,"
                + "app_id INTEGER  DEFAULT 1548119444"
                + ")");

        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si"
                + " ON rel_web_url_series"
                + "("
                + "web_url_id,"
                + "series_id,"
                + "service_id,"
                + "service_type"
                + ")");
    }

    public static void createBaseTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0"
                + ")");

        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si"
                + " ON rel_web_url_series"
                + "("
                + "web_url_id,"
                + "series_id,"
                + "service_id,"
                + "service_type"
                + ")");
    }

    /**
     * Existing rows get app_id set to the same fixed literal that createTable uses as its default,
     * and series_secondary_status 0. Fails if either column already exists.
     */
    public static void addAppColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER  DEFAULT 1548119444");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
