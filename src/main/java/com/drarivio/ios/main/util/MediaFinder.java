/*
 * Queries MediaStore for the newest photo or video whose bucket name equals the save folder's
 * name, and wraps the first row in a MediaEntry; lastResult lets the camera screen hold an entry
 * between loads.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Finds the newest photo or video of the save folder in MediaStore, for the camera screen's thumbnail. */
public final class MediaFinder {
    /** One MediaStore row. */
    public static final class MediaEntry {
        public final long id;
        public final long dateTaken;
        public final boolean isVideo;
        public final int orientation;
        public final String path;

        MediaEntry(long id, long dateTaken, boolean isVideo, int orientation, String path) {
            this.id = id;
            this.dateTaken = dateTaken;
            this.isVideo = isVideo;
            this.orientation = orientation;
            this.path = path;
        }
    }

    private final Context context;

    public MediaFinder(Context context) {
        this.context = context;
    }

    /** The newest video (video true) or photo, or null when there is none or the query fails. */
    public MediaEntry findLatest(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The column order fixes the cursor indexes read below: 0 id, 1 date taken, 2 file path,
        // and 3 orientation, for photos only.
        String[] columns = video
                ? new String[]{"_id", "datetaken", "_data"}
                : new String[]{"_id", "datetaken", "_data", "orientation"};
        // The folder the thumbnail's gallery lists, matched as it matches it.
        String folder = ActivityGuard.resolveDirectory(new ActivityGuard(context).getSaveLocation()).getName();
        // The sort puts the newest date first and breaks ties by the higher id. A null cursor is
        // allowed here, since try-with-resources skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, "bucket_display_name =?", new String[]{folder},
                "datetaken DESC, _id DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Videos get orientation 0 because their query has no orientation column.
            return new MediaEntry(cursor.getLong(0), cursor.getLong(1), video, video ? 0 : cursor.getInt(3), cursor.getString(2));
        } catch (RuntimeException e) {
            // A runtime exception from the resolver or the cursor gives null, just as an empty
            // result does.
            return null;
        }
    }

    /** The entry the camera screen last showed; it drops it after each thumbnail load. */
    public MediaEntry lastResult;
}
