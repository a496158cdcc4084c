/*
 * Adds the collage layout picker to a live camera activity and feeds plain bitmaps straight into
 * its collageController instead of real camera frames. The first test checks that picking a layout
 * turns collage mode on and swaps the visible controls. It also checks that a 1x2 layout puts two
 * shots top over bottom into one saved file, and that the off button ends the mode. The second
 * test makes the save folder impossible to create, then checks that the failure shows a message
 * and clears the activity's isLocked capture lock.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.drarivio.ios.main.util.ActivityGuard;

import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoolCollageFragmentTest {
    @Test
    public void aPickedLayoutTakesOneShotACellAndOffEndsTheCollage() {
        MainCameraActivity camera = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        // Idling lets the activity's posted start-up work finish before the fragment is added.
        ShadowLooper.idleMainLooper();
        CoolCollageFragment picker = new CoolCollageFragment();
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        camera.getFragmentManager().beginTransaction().add(R.id.collage_picker_layout, picker).commitNow();

        picker.getView().findViewById(R.id.button2x2).performClick();
        assertTrue(camera.isCollageActive());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.filter_button2).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.collage_picker_layout).getVisibility());

        // 1x2: the first shot fills the top cell, the second the bottom one, then the collage is saved.
        picker.getView().findViewById(R.id.button1x2).performClick();
        // Each 8×8 solid shot fills one cell; the second fills the layout, and that triggers the
        // save.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            shot.eraseColor(color);
            camera.collageController.onFrameCaptured(shot);
        }
        // The folder is resolved from the same ActivityGuard save setting the app uses, and it
        // must hold exactly one file.
        File[] saved = ActivityGuard.resolveDirectory(new ActivityGuard(camera).getSaveLocation()).listFiles();
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        // Row 1 lies toward the top and row 6 further down; the loose limits of over 200 and under
        // 60 allow small colour changes in the saved file while still telling red from blue.
        assertTrue(Color.red(collage.getPixel(4, 1)) > 200 && Color.blue(collage.getPixel(4, 1)) < 60);
        assertTrue(Color.blue(collage.getPixel(4, 6)) > 200 && Color.red(collage.getPixel(4, 6)) < 60);

        picker.getView().findViewById(R.id.buttonCollageOff).performClick();
        assertFalse(camera.isCollageActive());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.filter_button2).getVisibility());
    }

    @Test
    public void aCollageThatCannotBeSavedSaysSoAndFreesTheShutter() throws IOException {
        MainCameraActivity camera = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CoolCollageFragment picker = new CoolCollageFragment();
        camera.getFragmentManager().beginTransaction().add(R.id.collage_picker_layout, picker).commitNow();
        // The save folder lies under a plain file, so it cannot be made.
        File plain = new File(camera.getFilesDir(), "plain");
        // A regular file cannot contain children, so any folder path below it can never be
        // created.
        assertTrue(plain.createNewFile());
        PreferenceManager.getDefaultSharedPreferences(camera).edit()
                .putString("preference_save_location", new File(plain, "photos").getPath()).commit();

        // A 1x2 collage whose save fails: a message shows and the shutter's capture lock ends.
        picker.getView().findViewById(R.id.button1x2).performClick();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            shot.eraseColor(color);
            // The lock is set before each frame, so the test can see that the failure path clears
            // it.
            camera.isLocked = true; // as the shutter's tap takes it
            camera.collageController.onFrameCaptured(shot);
        }
        // The failure's toast and unlock are posted to the main looper, so the looper is idled
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertFalse(camera.isLocked);
        assertEquals(camera.getString(R.string.photo_process_failed), ShadowToast.getTextOfLatestToast());
    }
}
