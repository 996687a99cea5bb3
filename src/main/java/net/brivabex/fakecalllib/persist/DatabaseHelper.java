package net.brivabex.fakecalllib.persist;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database by name and version and keeps the context it was opened with.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    protected Context context;

    public DatabaseHelper(Context context, String name, int version) {
        // A null cursor factory makes the database use the platform's default cursors.
        super(context, name, null, version);
        this.context = context;
    }
}
