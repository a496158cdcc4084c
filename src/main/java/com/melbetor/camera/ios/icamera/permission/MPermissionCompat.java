/*
 * Wraps the platform runtime-permission calls for lists of permissions. isGrantedPermission needs
 * every permission to be granted, while shouldShowRequestPermissionRationale is satisfied by any
 * one. requestPermissions passes the array on unchanged, so the answer arrives in the activity's
 * onRequestPermissionsResult with the same request code.
 */
package com.melbetor.camera.ios.icamera.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/** Runtime permission checks for MPermissionActivity; below API 23 everything is granted at install. */
public class MPermissionCompat {
    public static boolean isGrantedPermission(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // An empty list returns true, because no permission fails the check.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23; unlike isGrantedPermission there is
        // no version check here, so the caller must be on API 23 or higher.
        activity.requestPermissions(permissions, requestCode);
    }

    /** True when the user may still be asked for any of them (a denial without "don't ask again"). */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        // An empty list returns false. The platform also answers false before the first request,
        // so false alone cannot tell a permission that was never asked for from one set to "don't
        // ask again".
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
