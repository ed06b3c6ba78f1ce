/*
 * Keeps a single SQLiteOpenHelper for vvportal.db and shares one writable connection through a
 * reference count. init must run before getInstance returns anything but null. openDatabase and
 * closeDatabase must be called in pairs, because the database is closed only when the count falls
 * back to zero. onCreate builds the schema from the migration classes the first time the file is
 * created.
 */
package com.bravano.vvportal.database.helper.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.migration.CategoryChildTable;
import com.bravano.vvportal.database.migration.CategoryTable;
import com.bravano.vvportal.database.migration.ChannelTable;
import com.bravano.vvportal.database.migration.SeriesChannelNameTable;
import com.bravano.vvportal.database.migration.SeriesTable;
import com.bravano.vvportal.database.migration.WebUrlSeriesTable;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "vvportal.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    /**
     * Counts openDatabase calls not yet matched by closeDatabase; connection is non-null only
     * while this is above zero.
     */
    private int openCount;
    private DatabaseConnection connection;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Replaces any earlier instance and keeps the application context rather than the caller's
     * context.
     */
    public static synchronized void init(Context context) {
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    public static synchronized DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelTable.createTables(db);
        CategoryTable.createTable(db);
        CategoryChildTable.createTable(db);
        SeriesTable.createTable(db);
        SeriesChannelNameTable.createTable(db);
        WebUrlSeriesTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Going from 0 to 1 opens the writable database, which runs onCreate on a new file; a later
     * open, say from 1 to 2, returns the same connection object and only raises the count.
     */
    public synchronized DatabaseConnection openDatabase() {
        if (openCount == 0) {
            connection = new DatabaseConnection(getWritableDatabase());
        }
        openCount++;
        return connection;
    }

    /**
     * Each call must follow an openDatabase call. Two opens followed by two closes take the count
     * 2 → 1 → 0, and only the second close shuts the database and drops the connection.
     */
    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            close();
            connection = null;
        }
    }
}
