/*
 * Tests iCamera2Controller's full-screen and back ad calls on a Main2Activity host. host() gives
 * that host MainActivity's layout, so views such as viewspl exist without MainActivity's own
 * start. Each test sets the ad preferences the controller reads before calling it.
 */
package com.melbetor.camera.ios.icamera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melbetor.camera.ios.icamera.Main2Activity;
import com.melbetor.camera.ios.icamera.fan.FANController;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static View view(Main2Activity activity, String name) {
        return activity.findViewById(Utility.getIdView(activity, name));
    }

    /** A screen holding MainActivity's views, without MainActivity's own ad and config start. */
    private static Main2Activity host() {
        Main2Activity host = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Replacing the content view after setup keeps Main2Activity's lifecycle while giving the
        // controller the views it looks up by name.
        host.setContentView(Utility.getIdLayout(host, "activity_main"));
        return host;
    }

    @Test
    public void failedFanAdClosesItsLoadingDialogAndUncoversTheScreen() {
        Main2Activity main = host();
        // ADS_TYPE 2 sends the request through FANController, whose progressDialog is checked
        // below.
        MySharedPreferences.setInt(main, "ADS_TYPE", 2);
        // viewspl starts out visible so the test can see the failure path hide it.
        view(main, "viewspl").setVisibility(View.VISIBLE);

        iCamera2Controller.showFullAds(main, "full_main", "viewspl");
        assertTrue(FANController.progressDialog.isShowing());
        // Running the looper delivers the ad's failure; the dialog is dismissed and the static
        // field is set back to null.
        ShadowLooper.idleMainLooper();
        assertNull(FANController.progressDialog);
        assertEquals(View.GONE, view(main, "viewspl").getVisibility());
    }

    @Test
    public void withAdsDisabledTheNextScreenStartsAndBackAdClosesTheScreen() {
        Main2Activity main = host();
        // Empties the queue of starts left over from setup, so the next check sees only the
        // controller's start.
        shadowOf(main).getNextStartedActivity();
        // With ADS_ENABLE 0 the controller skips the ad and starts the screen named by the
        // class-name string.
        MySharedPreferences.setInt(main, "ADS_ENABLE", 0);

        iCamera2Controller.showFullAdsAndNext(main, "full_main", "", "com.melbetor.camera.ios.icamera.Main3Activity");
        assertEquals("com.melbetor.camera.ios.icamera.Main3Activity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        iCamera2Controller.showBackAds(main, "full_exit", "viewspl");
        // The back ad shows viewspl at once but closes the screen only later.
        assertEquals(View.VISIBLE, view(main, "viewspl").getVisibility());
        assertFalse(main.isFinishing());
        // 2500 ms covers the delay before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(main.isFinishing());
    }
}
