/*
 * Opens the app's SQLite database and lets Cupboard create or upgrade the tables for the
 * registered entity, so no table SQL is written by hand.
 */
package ua.com.taltetra.battery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import ua.com.taltetra.battery.bean.SettingsBean;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "sam_bn.db";

    static {
        // Runs once when the class loads, before any helper instance exists, so onCreate and
        // onUpgrade already know about the entity.
        cupboard().register(SettingsBean.class);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the stored
        // version.
        cupboard().withDatabase(db).upgradeTables();
    }
}
