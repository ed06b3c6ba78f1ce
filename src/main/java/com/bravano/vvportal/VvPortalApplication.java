/*
 * Startup calls DatabaseHelper.init before starting the background series channel name migration,
 * so the helper singleton exists before the migration runs.
 */
package com.bravano.vvportal;

import android.app.Application;

import com.bravano.vvportal.database.helper.main.DatabaseHelper;
import com.bravano.vvportal.database.migration.SeriesChannelNameTable;

public class VvPortalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseHelper.init(this);
        SeriesChannelNameTable.migrateInBackground();
    }
}
