/*
 * When the process starts, initialises the shared DatabaseManager singleton with the application,
 * before any component runs.
 */
package ua.com.taltetra.battery.core;

import android.app.Application;

import ua.com.taltetra.battery.db.DatabaseManager;

public class SamApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.getInstance().init(this);
    }
}
