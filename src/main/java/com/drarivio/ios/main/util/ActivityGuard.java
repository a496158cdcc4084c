/*
 * Resolves the capture folder from the preference_save_location preference. resolveDirectory
 * places plain names under DCIM and keeps absolute paths, and createImageFile creates that folder
 * on demand and names a file inside it. The static checks look at the running Application class
 * and at usable shared-storage space. An instance holds only a Context and the last photo's
 * rotation, which reset clears.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The folder photos and videos are saved in (preference_save_location: a folder name under DCIM
 * or an absolute path), plus the checks the screens make before they act.
 */
public final class ActivityGuard {
    /**
     * Has no leading separator, so resolveDirectory places it under DCIM.
     */
    static final String DEFAULT_FOLDER = "os13 camera";
    /** Below this much free space on shared storage, nothing more is recorded. */
    static final long MIN_FREE_BYTES = 1024L * 1024L;

    private final Context context;
    /** Rotation in degrees of the last photo, handed to its review screen. */
    public int rotation;

    public ActivityGuard(Context context) {
        this.context = context;
    }

    /**
     * True when there is no context, or the Application running is not the one the app's
     * manifest declares (the code was loaded into another app).
     */
    public static boolean isBlocked(Context context) {
        if (context == null) {
            return true;
        }
        // Compares the Application class name from the manifest's ApplicationInfo with the class
        // of the running application object; a null declared name, meaning no custom Application,
        // also counts as blocked.
        String declared = context.getApplicationInfo().className;
        return declared == null || !declared.equals(context.getApplicationContext().getClass().getName());
    }

    /** True when shared storage has under 1 MB free for the app (or its package name is missing). */
    public static boolean isStorageFull(String packageName) {
        // getUsableSpace counts only the space this process may write, which can be less than the
        // free space.
        return packageName == null || Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_BYTES;
    }

    /** The file name tail of a new recording, with its separator: /VID_20240131_235959.mp4. */
    public static String getTimeStamp() {
        // Locale.US keeps the digits ASCII on any device locale. The name only has one-second
        // resolution, so two recordings started within the same second get the same name.
        return File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
    }

    /** The folder for a save location: an absolute path as it is, a name under DCIM. */
    public static File resolveDirectory(String location) {
        // A leading separator marks an absolute path, used as it is; "os13 camera" becomes that
        // folder under DCIM.
        if (location.startsWith(File.separator)) {
            return new File(location);
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
    }

    /** The save location the settings chose. */
    public String getSaveLocation() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", DEFAULT_FOLDER);
    }

    /** A file named name in the save folder, which is created when missing. */
    public File createImageFile(String name) throws IOException {
        File dir = resolveDirectory(getSaveLocation());
        // Checking exists first means an existing folder, for which mkdirs returns false, is not
        // treated as an error. Only the folder is created; the returned file is not.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, name);
    }

    public void reset() {
        rotation = 0;
    }
}
