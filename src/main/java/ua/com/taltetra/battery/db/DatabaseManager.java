/*
 * Process-wide holder of one DatabaseHelper; init must be called with a Context before
 * getDatabase, which otherwise throws.
 */
package ua.com.taltetra.battery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    /**
     * Created eagerly at class load, so the synchronized getter only returns it.
     */
    private static DatabaseManager instance = new DatabaseManager();
    private DatabaseHelper helper = null;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A second call replaces the helper with a new one.
        this.helper = new DatabaseHelper(context);
    }

    public SQLiteDatabase getDatabase() {
        if (this.helper == null) {
            throw new RuntimeException("DataBase is null");
        }
        return this.helper.getWritableDatabase();
    }
}
