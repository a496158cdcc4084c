/*
 * Fetches the app config from a local HTTP server and checks what GetAppDataConfig stores and
 * shows. fetch() serves stubs/configserver, creates a host screen and runs the task against the
 * named file. It waits for the background work, then runs the main looper so the result is applied
 * on the main thread, and always stops the server afterwards. One test reads a full config; the
 * other asks for a file that does not exist.
 */
package com.melbetor.camera.ios.icamera.getdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.melbetor.camera.ios.icamera.Main2Activity;
import com.melbetor.camera.ios.icamera.updateapp.UpdateApp;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.brinelin.server.ResourceServer;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class GetAppDataConfigTest {
    /** Serves the config server's folder on a port of its own, stopped after the fetch: a server left on
     *  the app's port would offer the update to every later camera start in this JVM. */
    private static Main2Activity fetch(String file) throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server address below.
        HttpServer server = ResourceServer.start(new File("stubs/configserver").getAbsoluteFile(), 0);
        try {
            Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
            new GetAppDataConfig(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file)
                    .execute().get(10, TimeUnit.SECONDS);
            // The task's result handling is posted to the main looper, which does not run by
            // itself here.
            ShadowLooper.idleMainLooper();
            return activity;
        } finally {
            // Stopping with no delay closes the server even when the fetch throws.
            server.stop(0);
        }
    }

    @Test
    public void fetchedConfigIsSavedAndOffersTheUpdate() throws Exception {
        Main2Activity activity = fetch("app_config.json");
        assertEquals(1, MySharedPreferences.getInt(activity, "ADS_TYPE", 0));
        assertEquals(5, MySharedPreferences.getInt(activity, "NEXT_SHOW", 0));
        // FAN_banner comes back as an empty string rather than the null default, so values that
        // are present but empty are still written.
        assertEquals("", MySharedPreferences.getString(activity, "FAN_banner", null));
        assertEquals("Photo Collage", MySharedPreferences.getString(activity, "APPMORE_NAME", null));

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateApp && update.isShowing());
        TextView version = update.findViewById(Utility.getIdView(activity, "txt_version"));
        assertEquals("1.1", version.getText().toString());
        assertEquals(null, update.findViewById(Utility.getIdView(activity, "number_progress_bar"))); // no effect download parts
        // The update button opens the store page of the package named in the config and then
        // dismisses the dialog.
        update.findViewById(Utility.getIdView(activity, "btn_update")).performClick();
        assertEquals("market://details?id=com.melbetor.camera.ios.icamera.update",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(update.isShowing());
    }

    @Test
    public void missingConfigSavesNothingAndShowsNoDialog() throws Exception {
        Main2Activity activity = fetch("missing.json");
        // The -1 default coming back shows that no ADS_TYPE was written when the file is missing.
        assertEquals(-1, MySharedPreferences.getInt(activity, "ADS_TYPE", -1));
        // No dialog was shown at all, so getLatestDialog has none to return.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
