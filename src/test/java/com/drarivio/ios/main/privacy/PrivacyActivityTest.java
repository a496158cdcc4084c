/*
 * Drives the first-run terms screen under Robolectric. It checks that the screen is the package's
 * launch entry, then clicks both links in its message and reads the extra that each started help
 * screen carries. It then taps agree and checks that the camera screen starts, stays up and has no
 * action bar. A second build from the same launch intent runs in the same application after the
 * agree tap, goes only through onCreate, and must forward straight to the camera and finish.
 */
package com.drarivio.ios.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.drarivio.ios.main.ui.MainCameraActivity;
import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    @Test
    public void firstRunLinksTheTermsAndAgreeOpensTheCamera() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to this screen; the same intent is reused for
        // both builds below.
        assertEquals(PrivacyActivity.class.getName(), launch.getComponent().getClassName());

        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class, launch).setup().get();
        TextView message = first.findViewById(R.id.text_tos_all);
        // The message text is a Spanned holding clickable spans over its whole length; the two
        // clicked below are indexes 0 and 1, and fewer than two spans would fail with an index
        // error rather than an assert.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        // getNextStartedActivity pops the queue, so each check reads only the intent started by
        // the click just before it.
        Intent terms = shadowOf(first).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(206, terms.getIntExtra("switch_webview_select", 0));
        links[1].onClick(message);
        assertEquals(205, shadowOf(first).getNextStartedActivity().getIntExtra("switch_webview_select", 0));

        // The agree tap must both start the camera and finish this screen, which the next three
        // checks read in that order.
        first.findViewById(R.id.tv_agree).performClick();
        Intent camera = shadowOf(first).getNextStartedActivity();
        assertEquals(MainCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The camera starts (a crash would finish it and open the crash screen).
        ActivityController<MainCameraActivity> started = Robolectric.buildActivity(MainCameraActivity.class, camera).setup();
        assertFalse(started.get().isFinishing());
        // Its preview is sized to the whole screen, with no app bar over it.
        assertNull(started.get().getSupportActionBar());
        started.destroy();
        // Destroying the camera screen must have queued no further start on the privacy screen.
        assertNull(shadowOf(first).getNextStartedActivity());

        // finish() in onCreate skips onResume.
        PrivacyActivity later = Robolectric.buildActivity(PrivacyActivity.class, launch).create().get();
        // Only create() ran, so the forward to the camera has to happen inside onCreate.
        assertEquals(MainCameraActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
