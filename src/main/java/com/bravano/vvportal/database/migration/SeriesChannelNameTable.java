/*
 * Creates the series_channel_name table with an index on page_id and target_app_id. It also offers
 * a fire-and-forget background run of AppDataInitializer on a connection from the DatabaseHelper
 * singleton.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.helper.main.DatabaseConnection;
import com.bravano.vvportal.database.helper.main.DatabaseHelper;
import com.bravano.vvportal.init.AppDataInitializer;
import com.bravano.vvportal.logs.ErrorLogger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameTable {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name("
                + "page_id INTEGER DEFAULT 0,"
                + "target_app_id INTEGER DEFAULT 0,"
                + "name_text TEXT DEFAULT ''"
                + ")");

        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai"
                + " ON series_channel_name"
                + "("
                + "page_id,"
                + "target_app_id"
                + ")");
    }

    // Runs the app data initialization on an I/O thread and always closes the database afterwards.
    @SuppressLint("CheckResult")
    public static void migrateInBackground() {
        // The Disposable returned by subscribe is dropped, so the work cannot be cancelled; the
        // CheckResult suppression covers that ignored return value.
        Completable.create(emitter -> {
            DatabaseConnection connection = DatabaseHelper.getInstance().openDatabase();
            try {
                // Exceptions thrown here are caught and logged. The subscribe error handler
                // therefore sees only failures from openDatabase, which sits outside the try, so
                // the finally close is skipped in that case.
                AppDataInitializer.initialize(connection, 1548119444);
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                DatabaseHelper.getInstance().closeDatabase();
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(() -> {}, ErrorLogger::log);
    }
}
