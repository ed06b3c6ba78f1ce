/*
 * Wraps the SQLiteDatabase that DatabaseHelper.openDatabase hands out; the constructor is
 * package-private, so only classes in this package create one.
 */
package com.bravano.vvportal.database.helper.main;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseConnection {
    private final SQLiteDatabase database;

    DatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
