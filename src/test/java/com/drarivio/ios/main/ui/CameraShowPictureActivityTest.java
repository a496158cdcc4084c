/*
 * Writes a 40×20 JPEG into the cache, tags it with a 90-degree EXIF orientation and opens the
 * photo review screen on it. The intent passes a shot rotation of zero, so any turn comes only
 * from EXIF. The shown bitmap is read from the activity's pictureView field, and swapped sides
 * prove the picture was turned before display.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Photo review shows the saved picture turned by the shot's rotation and its EXIF turn, and Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class CameraShowPictureActivityTest {
    @Test
    public void showsTheSavedPictureTurnedAndBackCloses() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the 40 by 20 size matters here; the pixels stay blank and 90 is the JPEG
            // quality out of 100.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera only tagged its JPEG with the quarter turn.
        android.media.ExifInterface exif = new android.media.ExifInterface(file.getAbsolutePath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file in place, so the tag is on disk before the activity
        // decodes the file.
        exif.saveAttributes();
        // The intent MainCameraActivity.showReview sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowPictureActivity.class)
                .putExtra("saved_image_file", file.getAbsolutePath())
                .putExtra("saved_image_rotation", 0);
        CameraShowPictureActivity activity = Robolectric.buildActivity(CameraShowPictureActivity.class, intent).setup().get();

        Bitmap shown = ((BitmapDrawable) activity.pictureView.getDrawable()).getBitmap();
        // A quarter turn swaps the sides: 40 wide by 20 high becomes 20 wide by 40 high.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        activity.findViewById(com.drarivio.ios.main.R.id.review_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
