/*
 * Opens the app's filter.db through one shared helper and creates its single table the first time
 * the file is made.
 */
package com.drarivio.ios.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's filter database: filter_table holds the pinned (favourite) filters of the strip, one
 * row per pin, by type name and shown name.
 */
public final class FilterDbHelper extends SQLiteOpenHelper {
    private static FilterDbHelper instance;
    private final Context context;

    private FilterDbHelper(Context context) {
        super(context, "filter.db", null, 1);
        this.context = context;
    }

    public static synchronized FilterDbHelper getInstance(Context context) {
        // Rebuilt only when a different application context is passed; the stored context is
        // always the application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FilterDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when filter.db is first created; SQLite does not enforce the 20-character
        // limit of varchar.
        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
