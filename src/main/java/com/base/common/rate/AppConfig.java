/*
 * Static, unsynchronised state that several screens read and write, plus helpers: loadAppInfos
 * asks the package manager for image share targets, the folder flags all follow
 * isSaveToSystemCamera, and getImageDegree with rotateBitmap turns a photo upright.
 */
package com.base.common.rate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.base.common.AppInfo;
import com.base.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide flags shared by the camera, editor, gallery and share screens, the list of
 * installed apps the share buttons look for, and small image helpers.
 */
public final class AppConfig {
    /** Filled on a background thread by the share screens; each one clears and reloads it. */
    public static List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Not filled by getInstalledApps, which returns a fresh list instead.
     */
    public static List<AppInfo> installedApps = new ArrayList<>();
    public static boolean isCameraMode;
    public static boolean isEditorOpen;
    public static boolean singleImageEdit;
    /** The editor menu hint plays until it has been shown three times. */
    public static boolean playEditAnimation = true;
    /**
     * Counter paired with playEditAnimation; nothing in this class changes either.
     */
    public static int editAnimationCount;

    /** Apps that can receive a shared image, one entry per package. */
    public static List<AppInfo> loadAppInfos(Context context) {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        // One ResolveInfo comes back per matching activity, so a package with two activities that
        // accept the share gives two entries.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = info.activityInfo.packageName;
            list.add(appInfo);
        }
        return list;
    }

    public static List<AppInfo> getInstalledApps(Context context) {
        // Builds a new list on every call; the static lists above are left untouched.
        return loadAppInfos(context);
    }

    /**
     * Files go to the edition's own DCIM subfolder, where the camera saves its photos and clips
     * (ActivityGuard) and the gallery lists them, not to the shared DCIM/Camera folder.
     */
    public static boolean isSaveToSystemCamera() {
        // The four aliases below all return this, so changing it switches every folder check
        // together.
        return false;
    }

    public static boolean useSystemCameraFolder() {
        return isSaveToSystemCamera();
    }

    public static boolean useDefaultCameraFolder() {
        return isSaveToSystemCamera();
    }

    public static boolean isCameraFolderEnabled() {
        return isSaveToSystemCamera();
    }

    public static boolean useDefaultFolder() {
        return isSaveToSystemCamera();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** The rotation in degrees that the file's EXIF orientation asks for; 0 when unreadable. */
    public static int getImageDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only plain rotations map; mirrored or transposed orientations and a missing tag give
            // 0, as do unreadable files through the catch.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A 4000 x 3000 bitmap rotated by 90 comes back 3000 x 4000.
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same object, so the source is recycled only when a new
        // bitmap was made; callers must not touch the passed bitmap after a rotation.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
