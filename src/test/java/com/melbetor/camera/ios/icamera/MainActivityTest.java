/*
 * Exercises MainActivity's buttons and its crash handling. click() finds views by resource name
 * through Utility.getIdView. nextStarted() takes the next intent from Robolectric's queue of
 * started activities, so successive calls see the starts in order. One test walks through rate,
 * next and exit; the other raises an uncaught exception and follows the crash screen to its
 * restart.
 */
package com.melbetor.camera.ios.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.melbetor.camera.ios.icamera.backads.DialogExitApp;
import com.melbetor.camera.ios.icamera.catchbug.activity.CatchError;
import com.melbetor.camera.ios.icamera.getdata.GetAppDataConfig;
import com.drarivio.ios.main.privacy.PrivacyActivity;
import com.melbetor.camera.ios.icamera.rateapp.RateApp;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void click(android.app.Activity activity, String name) {
        activity.findViewById(Utility.getIdView(activity, name)).performClick();
    }

    private static String nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls step through the
        // starts one by one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nextButtonsOpenScreensAndBackAsksBeforeExit() {
        // mUrl is static and keeps its value across earlier tests in this JVM, so it is emptied
        // first and the check below sees only the value set during this start.
        GetAppDataConfig.mUrl = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted config callbacks before mUrl is read.
        ShadowLooper.idleMainLooper();
        // The remote config answers its defaults, so the app config comes from the default address.
        assertEquals(Constant.URL_APP_CONFIG_DEFAULT, GetAppDataConfig.mUrl);
        // The rate prompt comes on the second tap.
        click(main, "btn_rate");
        click(main, "btn_rate");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);

        // The second screen opens at once, without the ad flow that the third screen goes through.
        click(main, "btn_next2");
        assertEquals(Main2Activity.class.getName(), nextStarted(main));
        // No ad is served, so the ad flow goes straight on to the next screen.
        click(main, "btn_next3");
        assertEquals(Main3Activity.class.getName(), nextStarted(main));

        // Back does not close the screen at once; it shows the exit dialog, and only that dialog's
        // confirm button finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExitApp && exit.isShowing());
        exit.findViewById(Utility.getIdView(main, "btn_confirm")).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenThatRestartsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling the installed default handler directly acts as a crash on this thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The crash screen is started through the application rather than the activity, and the
        // failing screen is finished.
        Intent crash = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(CatchError.class.getName(), crash.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The crash screen is built from the handler's own intent, so it gets exactly what it was
        // handed.
        CatchError screen = Robolectric.buildActivity(CatchError.class, crash).setup().get();
        Button restart = screen.findViewById(Utility.getIdView(screen, "restart_button"));
        assertEquals("Restart app", restart.getText().toString());
        restart.performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted(screen));
    }
}
