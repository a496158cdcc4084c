/*
 * Keeps two process-wide lists that screens share. ImageProductActivity replaces allImages on each
 * load, and loadFavorites refills favorites from favorite_table. Favorites built here carry only
 * path, time and duration; name stays null and itemType stays 1.
 */
package com.image.singleselector.util;

import android.content.Context;
import android.database.Cursor;

import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;

/** The gallery's shared lists: the favorites (kept in favorite_table) and all loaded images. */
public final class ImageSelection {
    public static ArrayList<Image> favorites = new ArrayList<>();
    public static ArrayList<Image> allImages = new ArrayList<>();

    /** Reads favorite_table into favorites (the camera's preload, and a gallery opened without it). */
    public static void loadFavorites(Context context) {
        // Any exception, including a database that cannot be opened, is swallowed, so callers
        // never see a failure and just keep whatever was read.
        try {
            Cursor favoriteCursor = FavoriteDbHelper.getInstance(context).getReadableDatabase().query("favorite_table", null, null, null, null, null, null, null);
            // Cleared before the read, so a failed query leaves the selection empty rather than holding
            // stale entries.
            ImageSelection.favorites.clear();
            if ((favoriteCursor != null) && (favoriteCursor.getCount() > 0)) {
                while (favoriteCursor.moveToNext()) {
                    // Columns are found by name with getColumnIndexOrThrow, so a missing column
                    // throws and the read ends with the rows added so far.
                    String path = favoriteCursor.getString(favoriteCursor.getColumnIndexOrThrow("favorite_path"));
                    long time = favoriteCursor.getLong(favoriteCursor.getColumnIndexOrThrow("favorite_time"));
                    long duration = favoriteCursor.getLong(favoriteCursor.getColumnIndexOrThrow("favorite_duration"));
                    Image image = new Image();
                    image.path = path;
                    image.time = time;
                    image.duration = duration;
                    ImageSelection.favorites.add(image);
                }
            }
            // If the query returned null, this close throws NullPointerException, and the empty catch
            // swallows it.
            favoriteCursor.close();
        } catch (Exception ignored) {
        }
    }
}
