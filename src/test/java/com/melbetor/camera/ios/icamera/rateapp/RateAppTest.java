/*
 * Tests the rating dialog and the more-apps dialog. Each dialog is opened through its static call
 * on a plain Main2Activity host. Its views are found by resource name in the activity's package
 * and clicked the way a user would. Results are read from Robolectric's started-activity queue and
 * from the app's saved preferences.
 */
package com.melbetor.camera.ios.icamera.rateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.melbetor.camera.ios.icamera.Main2Activity;
import com.melbetor.camera.ios.icamera.moreapp.MyStore;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    private static void click(Dialog dialog, Activity activity, String name) {
        dialog.findViewById(Utility.getIdView(activity, name)).performClick();
    }

    @Test
    public void highRatingGoesToStoreLowRatingToMail() {
        Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RateApp.rateAppNow(activity, false);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Submit with no choice made has no visible effect, and the dialog stays open.
        click(rate, activity, "btnSubmit");
        assertTrue(rate.isShowing());
        // Submit is its only button: the other rate dialog's Later and Rate have no place in it.
        assertFalse(rate.findViewById(Utility.getIdView(activity, "rate_later")).isShown());

        // Choosing imageview2 and submitting leads to a mail chooser, and isRate stays false.
        click(rate, activity, "imageview2");
        click(rate, activity, "btnSubmit");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertFalse(MySharedPreferences.getBool(activity, "isRate", false));

        // This second dialog is opened with true, and once the store opens the activity itself
        // finishes.
        RateApp.rateAppNow(activity, true);
        rate = ShadowDialog.getLatestDialog();
        click(rate, activity, "imageview5");
        click(rate, activity, "btnSubmit");
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // isRate is saved as true only on the store path.
        assertTrue(MySharedPreferences.getBool(activity, "isRate", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsDialogShowsTheSavedAppAndOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // showMoreApp reads the app it offers from these saved preferences, so they must be
        // written before it is called.
        MySharedPreferences.setString(activity, "PKG_NAME", "com.example.collage");
        MySharedPreferences.setString(activity, "APPMORE_NAME", "Photo Collage");
        MySharedPreferences.setString(activity, "URL_ICON", "http://127.0.0.1/icon.png");
        MySharedPreferences.setString(activity, "URL_COVER", "http://127.0.0.1/cover.png");
        MyStore.showMoreApp(activity, false);
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof MyStore && store.isShowing());
        android.widget.TextView name = store.findViewById(Utility.getIdView(activity, "txt_app_name"));
        assertEquals("Photo Collage", name.getText().toString());

        click(store, activity, "btn_download");
        // Download opens the store page of the saved package name and dismisses the dialog.
        assertEquals("market://details?id=com.example.collage",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(store.isShowing());
    }
}
