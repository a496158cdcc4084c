/*
 * Starts the settings screen under Robolectric with both camera extras set to false, then works
 * its push-notification switch. It checks that the switch schedules and cancels a periodic job in
 * the system JobScheduler. It also checks that the screen's theme gives dark primary text and that
 * a tap on one view finishes the screen. The preference fragment is looked up by its tag only
 * after the main looper has idled, so every later step depends on that fragment being attached.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.preference.SwitchPreference;

import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {
    @Test
    public void pushSwitchSchedulesAndCancelsTheHourlyJob() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
                .putExtra("isCameraFacingFront", false).putExtra("isCollageMode", false);
        CameraSettingsActivity screen = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        // Idling 200 ms of main-looper time lets posted start-up work run before the fragment
        // lookup, so findFragmentByTag can find the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SettingsFragment settings = (SettingsFragment) screen.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
        SwitchPreference push = (SwitchPreference) settings.findPreference("preference_notification_push");
        JobScheduler scheduler = screen.getSystemService(JobScheduler.class);

        // Push is on by default: the first tap turns it off, the second on again.
        push.performClick(settings.getPreferenceScreen());
        // Job id 1001 is the only job the test looks for; after the first tap the switch is off,
        // so nothing is pending.
        assertNull(scheduler.getPendingJob(1001));
        push.performClick(settings.getPreferenceScreen());
        JobInfo job = scheduler.getPendingJob(1001);
        // 3600000 ms is 60 × 60 × 1000, one hour, and isPersisted means the job is kept across a
        // device reboot.
        assertEquals(3600000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        push.performClick(settings.getPreferenceScreen());
        assertNull(scheduler.getPendingJob(1001));

        // The white list takes a light theme's dark text.
        android.content.res.TypedArray text = screen.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // A red channel below 128 out of 255 means the primary text colour is darker than
        // mid-grey.
        assertTrue(android.graphics.Color.red(text.getColor(0, 0)) < 128);
        // The TypedArray goes back to the framework pool here and must not be read after this
        // call.
        text.recycle();
        screen.findViewById(R.id.async).performClick();
        assertTrue(screen.isFinishing());
    }
}
