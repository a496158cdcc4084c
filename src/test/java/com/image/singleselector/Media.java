/*
 * Test fixture shared by the gallery and viewer tests. add registers a file in the MediaStore
 * under DCIM/FOLDER, reads back where the store placed it, and writes content there. For a .mp4
 * name it also gives Robolectric's media shadows the duration, size and frames that the app's
 * video code reads, because 2 KB of zeros is not a playable file.
 */
package com.image.singleselector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/** Photos and videos made for the tests: files in the camera's DCIM folder with MediaStore rows. */
final class Media {
    /**
     * The same folder name the camera uses by default, as SaveRulesTest checks.
     */
    static final String FOLDER = "os13 camera";

    /** A JPEG (or, for a .mp4 name, a 3 s video known to the media shadows) added on the given day (seconds). */
    static String add(String name, long dateAdded) throws Exception {
        boolean video = name.endsWith(".mp4");
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + FOLDER + "/");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        if (video) {
            // Duration in milliseconds, so 3000 is three seconds.
            values.put(MediaStore.Video.Media.DURATION, 3000);
        }
        // Videos and photos go to separate MediaStore tables, so video queries see the clip.
        Uri uri = context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ContentValues date = new ContentValues();
        // Set after the insert, in seconds. Callers pass multiples of 86 400 or small offsets from
        // them.
        date.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        context.getContentResolver().update(uri, date, null, null);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        cursor.close();
        new java.io.File(path).getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (video) {
                // 2048 zero bytes, which the viewer's details report as 2 KB.
                out.write(new byte[2048]);
            } else {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        if (video) {
            // Registered by path, so retriever calls on this file answer a 3000 ms clip of 64×48.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            // Frames at 1 µs and 3 000 000 µs, the start and the end of the 3 s clip, both using
            // the same 64×48 bitmap.
            ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
            ShadowMediaMetadataRetriever.addFrame(path, 3_000_000, frame);
            // The MediaInfo gives the player a 3000 ms duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        return path;
    }
}
