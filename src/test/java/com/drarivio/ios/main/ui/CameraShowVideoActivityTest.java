/*
 * Runs the video review screen with native graphics on a one-byte file under DCIM whose frames
 * come from Robolectric's MediaMetadataRetriever shadow. It checks that the looping player is
 * built only after a short delay while the screen is resumed, and released on pause. It also
 * checks that the GIF action writes a four-frame GIF beside the video, and that leaving without
 * saving deletes the video and finishes the screen. Background work is awaited by bounded loops
 * that sleep and then idle the main looper.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowVideoActivityTest {
    /** A one-second recording becomes a four-frame GIF beside it; leaving unsaved deletes it. */
    @Test
    public void makesGifThenDeletesUnsavedVideo() throws Exception {
        // The GIF is later read back from this same folder, so the video must sit here for the
        // output to land beside it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "os13 camera");
        dir.mkdirs();
        File video = new File(dir, "VID_1.mp4");
        Files.write(video.toPath(), new byte[]{0});
        // Times are in microseconds, as MediaMetadataRetriever uses them: 0, 250000, 500000 and
        // 750000 give four frames over one second, the first two red and the last two blue.
        for (long time = 0; time < 1000000; time += 250000) {
            Bitmap frame = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            frame.eraseColor(time < 500000 ? Color.RED : Color.BLUE);
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), time, frame);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowVideoActivity.class);
        // The one-second length the test's comment speaks of; the four expected GIF frames match
        // it.
        intent.putExtra("video_time", 1);
        intent.putExtra("saved_media_file", video.getPath());
        org.robolectric.android.controller.ActivityController<CameraShowVideoActivity> controller =
                Robolectric.buildActivity(CameraShowVideoActivity.class, intent).setup();
        CameraShowVideoActivity activity = controller.get();
        // 300 ms covers the 200 ms wait before the clip starts, so the player exists when it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // player is a private field, so it is read through reflection.
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(activity, "player") != null);
        // Left for another screen, the review stops its looping clip.
        controller.pause();
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(activity, "player") == null);
        // Left again within the 200 ms before its clip starts, the review builds no player.
        controller.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(activity, "player") == null);
        controller.resume();

        activity.findViewById(R.id.layout_make_gif).performClick();
        // The GIF is made off the main thread: up to 200 rounds of 25 ms, five seconds in all,
        // wait for converting to clear, idling the looper each round so the toast gets posted.
        for (int i = 0; i < 200 && activity.converting; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.tip_gif_saved), ShadowToast.getTextOfLatestToast());
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(dir, "VID_1.gif"))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so the count reflects every frame
            // actually written.
            assertEquals(4, reader.getNumImages(true));
        }

        activity.findViewById(R.id.native_adchoice_view).performClick();
        // Deletion also finishes asynchronously, so the same bounded five-second wait polls until
        // the file is gone.
        for (int i = 0; i < 200 && video.exists(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());

    }
}
