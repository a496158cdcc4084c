// Stand-in for the Blankj utilcode library (not served on Maven Central): runtime permission checks and requests.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /** Asked before requesting; it goes on through the callback it is handed. */
    public b a;
    /** Told which permissions stay denied. */
    public a_2 b;
    /** Handed the activity that requests. */
    public d c;
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils(String... names) {
        for (String name : names) {
            switch (name) {
                case "android.permission-group.CAMERA":
                    permissions.add(Manifest.permission.CAMERA);
                    break;
                case "android.permission-group.STORAGE":
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case "android.permission-group.MICROPHONE":
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    break;
                default:
                    permissions.add(name);
            }
        }
    }

    public static PermissionUtils b(String... permissionsOrGroups) {
        return new PermissionUtils(permissionsOrGroups);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Requests the permissions not yet granted from the top activity, then reports those still denied. */
    public void d() {
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return;
        }
        b.a_2 request = new b.a_2() {
            @Override
            public void a() {
                Activity activity = com.blankj.utilcode.util.a_2.a();
                if (activity != null) {
                    if (c != null) {
                        c.a(activity);
                    }
                    activity.requestPermissions(denied.toArray(new String[0]), 1);
                }
                List<String> still = new ArrayList<>();
                for (String permission : denied) {
                    if (!isGranted(permission)) {
                        still.add(permission);
                    }
                }
                if (b != null && !still.isEmpty()) {
                    b.a(still);
                }
            }
        };
        if (a != null) {
            a.a(request);
        } else {
            request.a();
        }
    }

    public interface b {
        void a(a_2 callback);

        interface a_2 {
            void a();
        }
    }

    public interface a_2 {
        void a(List<String> denied);
    }

    public interface d {
        void a(Activity activity);
    }
}
