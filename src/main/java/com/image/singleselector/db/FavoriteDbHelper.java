/*
 * Opens favorite.db at version 1 through one helper shared by the whole process. getInstance keeps
 * only the application context, so a passed activity is not held. onCreate builds favorite_table
 * the first time the database is opened, and ImageSelection.loadFavorites reads its path, time and
 * duration columns.
 */
package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favorites database: favorite_table holds one row per favorite path. */
public final class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
