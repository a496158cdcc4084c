/*
 * Follows the first-run start through two screens. After its timed intro, the splash screen
 * records the policy agreement and moves on to the permission gate. The gate asks for its
 * permissions and sends a permanently denied permission to the system settings. It opens
 * MainActivity once everything is granted.
 */
package com.melbetor.camera.ios.icamera.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.melbetor.camera.ios.icamera.MainActivity;
import com.melbetor.camera.ios.icamera.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Test
    public void splashStoresPolicyThenSkipOpensPermissionGate() {
        SupportSplashActivity splash = Robolectric.buildActivity(SupportSplashActivity.class).setup().get();
        // Four seconds let the splash's delayed steps run, so the start view is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View start = splash.findViewById(Utility.getIdView(splash, "appadx_view_start"));
        assertTrue(start.isShown());

        start.performClick();
        // The agreement is kept in the default shared preferences, where later starts can read it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("mspl_agree_policy", false));
        splash.findViewById(Utility.getIdView(splash, "appadx_btn_skip_ad")).performClick();
        assertEquals(MPermissionActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionGateSendsDeniedToSettingsAndOpensMainOnceGranted() {
        ActivityController<MPermissionActivity> controller = Robolectric.buildActivity(MPermissionActivity.class).setup();
        MPermissionActivity gate = controller.get();
        gate.findViewById(Utility.getIdView(gate, "appmix_accept_permission")).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        // The accept button asks for all four permissions in a single request.
        assertEquals(4, request.requestedPermissions.length);

        // Camera denied and not to be asked again: the dialog offers the system settings.
        gate.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{0, -1, 0, 0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MPermissionDialog && dialog.isShowing());
        dialog.findViewById(Utility.getIdView(gate, "grant_button")).performClick();
        // getNextStartedActivity consumes the settings intent, so the check after resume sees only
        // the next start.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(gate).getNextStartedActivity().getAction());

        shadowOf(gate.getApplication()).grantPermissions(request.requestedPermissions);
        // Pausing and resuming is how the user returns from settings; the gate checks the
        // permissions again on resume and moves on once all of them are granted.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
