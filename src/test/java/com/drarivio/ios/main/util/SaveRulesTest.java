/*
 * Checks the camera's file rules on Robolectric: generated photo and video names, extension
 * reading, the save folder with and without a chosen location, JPEG writing with its result
 * callback, the package guards and the texture-coordinate turns. Each test builds its own objects.
 * The only shared state is the default shared preferences, which the first test writes.
 */
package com.drarivio.ios.main.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.drarivio.ios.main.constant.Rotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SaveRulesTest {
    @Test
    public void namesPhotosAndVideosByTimeInTheChosenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Photo names carry digit groups of eight, six and three. The video name below has no
        // three-digit group and, unlike the photo name, begins with a slash.
        assertTrue(AdGate.createFileName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertTrue(ActivityGuard.getTimeStamp().matches("/VID_\\d{8}_\\d{6}\\.mp4"));
        // Only the part after the last slash is read, so the dot in "a.b" is ignored. An uppercase
        // JPG comes back as "jpeg", and a name with no dot gives an empty result.
        assertEquals("jpeg", AdGate.getExtension("/a.b/IMG_1.JPG"));
        assertEquals("", AdGate.getExtension("/a.b/noext"));

        ActivityGuard folders = new ActivityGuard(app);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // With no location stored, images go to the "os13 camera" folder under the public DCIM
        // directory.
        assertEquals(new File(dcim, "os13 camera/x.jpg"), folders.createImageFile("x.jpg"));
        File own = new File(app.getFilesDir(), "mine");
        // commit rather than apply, so the path is stored before createImageFile reads it. The
        // isDirectory check below shows that the folder is made on demand.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_save_location", own.getPath()).commit();
        assertEquals(new File(own, "y.jpg"), folders.createImageFile("y.jpg"));
        assertTrue(own.isDirectory());
    }

    @Test
    public void savesJpegAndReportsTheOutcome() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shots/p.jpg");
        // Seeded with a non-null exception, so a null afterwards proves the callback ran and
        // reported success.
        AtomicReference<Exception> result = new AtomicReference<>(new Exception("not called"));
        ImageSaver.save(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), file.getPath(), result::set);
        assertEquals(null, result.get());
        // A width of 4 shows that the file decodes back to the 4×3 bitmap that was saved.
        assertEquals(4, BitmapFactory.decodeFile(file.getPath()).getWidth());

        // The parent folder "missing" was never created, so the write fails and the failure
        // reaches the callback as an IOException.
        new SaveRunnable(new File(file.getParentFile(), "missing/q.jpg").getPath(), new byte[]{1}, result::set).run();
        assertTrue(result.get() instanceof java.io.IOException);
    }

    @Test
    public void guardsPassForTheRunningApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AdGate.isBlocked(com.blankj.utilcode.util.b.a()));
        assertFalse(ActivityGuard.isBlocked(app));
        assertFalse(ActivityGuard.isStorageFull(com.blankj.utilcode.util.b.a()));
        // Any other package, and a null application, count as blocked.
        assertTrue(AdGate.isBlocked("com.other.copy"));
        assertTrue(ActivityGuard.isBlocked(null));
    }

    /**
     * The display turn of the upright camera frame: the back camera's flags (90°, mirror x) and the
     * front camera's (270°, mirror y, on the frame the camera already mirrors) both turn it a
     * quarter clockwise; a back sensor mounted at 270° turns it a quarter anticlockwise.
     */
    @Test
    public void turnsAndMirrorsTextureCoordinates() {
        float[] clockwise = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f}; // top-left shows what was bottom-left
        assertArrayEquals(clockwise, TextureRotationUtil.getRotation(Rotation.ROTATION_90, true, false), 0f);
        assertArrayEquals(clockwise, TextureRotationUtil.getRotation(Rotation.ROTATION_270, false, true), 0f);
        // The anticlockwise turn is the clockwise array with every coordinate replaced by 1 minus
        // it, which is a half turn: the first pair 0,0 becomes 1,1, and the last pair 1,1 becomes
        // 0,0.
        assertArrayEquals(new float[]{1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f}, TextureRotationUtil.getRotation(Rotation.ROTATION_270, true, false), 0f);
    }
}
