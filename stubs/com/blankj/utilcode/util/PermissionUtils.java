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
    /** Themes a request screen of its own; this stand-in asks from the top activity and has none, so it is not called. */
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

    /** Requests the permissions not yet granted from the top activity; once answered, reports those still denied. */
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
                // With no live activity nothing is asked and b never hears back, unlike utilcode,
                // which starts its own request activity from the application.
                if (activity != null) {
                    // The answer comes later, to the fragment, which then reports what stays denied.
                    RequestFragment fragment = new RequestFragment();
                    fragment.asked = denied.toArray(new String[0]);
                    fragment.callback = b;
                    activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
                }
            }
        };
        // Asks a before every request that has something denied, unlike utilcode, which consults
        // its rationale listener only when Android says a rationale should be shown.
        if (a != null) {
            a.a(request);
        } else {
            request.a();
        }
    }

    /** A headless fragment that asks for the permissions and hands the user's answer on. */
    public static final class RequestFragment extends android.app.Fragment {
        String[] asked;
        a_2 callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (asked != null) {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> still = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    still.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null && !still.isEmpty()) {
                callback.a(still);
            }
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
