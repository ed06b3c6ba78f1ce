/*
 * Rebuilds one app id's series_channel_name rows from the series table, copying only series whose
 * page id is nonzero. The delete and the insert share one transaction, so they take effect
 * together or not at all.
 */
package com.bravano.vvportal.init;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.helper.main.DatabaseConnection;

public class AppDataInitializer {
    public static void initialize(DatabaseConnection connection, int appId) {
        SQLiteDatabase db = connection.getDatabase();
        Object[] args = {appId};
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", args);
            db.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text)"
                    + " SELECT series_page_id,series_app_id,series_name FROM series"
                    + " WHERE series_app_id = ? AND series_page_id <> 0", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
