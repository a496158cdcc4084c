/*
 * Static helpers for captures: a package-name check that callers run before starting work, a photo
 * name stamped to the millisecond, a MIME subtype taken from a path's extension, and registration
 * of a finished video with MediaStore followed by a media scan. Callers pass the package name in;
 * nothing here reads it.
 */
package com.drarivio.ios.main.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gate for the camera's own work (rendering, preview, store links) and the naming and
 * registration of the files it saves.
 */
public final class AdGate {
    /** Told the path of a finished recording, or null when it failed. */
    public interface ResultListener {
        void onResult(String path);
    }

    /**
     * Static methods only, so no instances are made.
     */
    private AdGate() {
    }

    /**
     * True when packageName (the running app's, as the caller reads it) is missing or is not the
     * package the app was built for (a repackaged copy).
     */
    public static boolean isBlocked(String packageName) {
        // The package of the generated R class is the one the app was built under; any other
        // running package name, or null, counts as blocked.
        return packageName == null
                || !packageName.equals(com.melbetor.camera.ios.icamera.R.class.getPackage().getName());
    }

    /** The same check, asked by the camera preview before it starts. */
    public static boolean isBlocking(String packageName) {
        // Gives exactly the result of isBlocked.
        return isBlocked(packageName);
    }

    /** A photo file name from the current time, to the millisecond: IMG_20240131_235959_123.jpg. */
    public static String createFileName() {
        // The milliseconds in the name let two photos taken in the same second get different
        // names; Locale.US keeps the digits ASCII.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * The lower-case extension of path without the dot, as the MIME subtype its callers put after
     * "image/" or "video/" (jpg is jpeg), or "" when the file name has none.
     */
    public static String getExtension(String path) {
        // Only the file name is searched, so a dot in a folder name is never taken as an
        // extension: "/a.b/c" gives "". "x.JPG" gives "jpeg", and "clip.mp4" gives "mp4".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        return extension.equals("jpg") ? "jpeg" : extension;
    }

    /** Adds the saved video to MediaStore at once, so the thumbnail loaded next finds it, as handleSave does. */
    public static void notifySaved(Context context, String path) {
        handleSave(context, path);
    }

    /** Adds a kept video to MediaStore, then has the media scanner index it, so the gallery shows it. */
    public static void handleSave(Context context, String videoPath) {
        // Holds the three columns of the new row. DATE_TAKEN is the file's modification time in
        // milliseconds, which is 0 when the file does not exist.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.DATA, videoPath);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + getExtension(videoPath));
        values.put(MediaStore.Video.Media.DATE_TAKEN, new File(videoPath).lastModified());
        // A failed insert is swallowed so that the media scan below still runs.
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
        }
        // Null MIME types let the scanner infer the type, and a null callback means no completion
        // is reported.
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, null);
    }
}
