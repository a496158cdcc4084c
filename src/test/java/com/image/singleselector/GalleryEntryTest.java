/*
 * Drives the camera screen's thumbnail into the photo viewer. savePhoto puts a real JPEG on disk
 * behind a MediaStore row in a chosen bucket. The test saves one photo in the camera's save folder
 * and a newer one in another bucket, and checks that the latest-shot lookup ignores the other
 * bucket. It then taps the thumbnail and follows the started intent into ShowProductImageActivity,
 * with ImageListHolder carrying the path list from the camera screen to the viewer.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.ui.MainCameraActivity;
import com.image.singleselector.entry.ImageListHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A fixed screen size and density keep the layout-dependent views, such as the thumbnail tapped
 * below, the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GalleryEntryTest {
    /** A JPEG saved today in the camera's save folder, with its MediaStore row; answers its path. */
    static String savePhoto(Context context, String folder) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + folder + "/");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.jpg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The date and the bucket are written in a second update after the insert.
        ContentValues more = new ContentValues();
        // DATE_ADDED is in seconds, hence the division of the millisecond clock by 1000.
        more.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        more.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder);
        context.getContentResolver().update(uri, more, null, null);
        // Reads back the DATA column to learn where the store placed the file, since the insert
        // gave only a relative path and a display name.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        cursor.close();
        // The directory may not exist yet. The 64×48 JPEG written below gives decoders real bytes
        // at that path.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    @Test
    public void thumbnailOpensTheViewerOnTheSavedPhotos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bucket name is the last segment of the resolved save directory, so the photo lands
        // where the camera itself saves.
        String folder = ActivityGuard.resolveDirectory(new ActivityGuard(context).getSaveLocation()).getName();
        String photo = savePhoto(context, folder);
        savePhoto(context, "Screenshots"); // another app's, newer: not the camera's last shot
        ActivityController<MainCameraActivity> controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        // Two seconds of main-looper time let the screen's startup work, including the latest-shot
        // lookup, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The Screenshots photo is newer, so getting this path back proves that the lookup filters
        // by bucket and not by date alone.
        assertEquals(photo, controller.get().mediaFinder.findLatest(false).path);

        com.drarivio.ios.main.ui.CameraControlsTest.tapAt(controller.get().previewImage);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy(); // its broadcast receiver goes with it
        assertEquals(ShowProductImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("select_image_from_main", intent.getStringExtra("select_image_from_where"));
        // Position 0 is the newest item in the list handed over, which is the photo just saved.
        assertEquals(0, intent.getIntExtra("select_position", -1));
        assertEquals(folder, intent.getStringExtra("select_image_folder_path"));
        // Robolectric's media store answers the video query with the photo's row too, so it may stand twice.
        assertEquals(photo, ImageListHolder.getImagePaths().get(0));

        ShowProductImageActivity viewer = Robolectric.buildActivity(ShowProductImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, viewer.imageSelector.currentIndex);
        // An alpha of 1 shows that the viewer's list is fully visible once its first page has
        // settled.
        assertEquals(1f, viewer.recyclerView.getAlpha(), 0f);
    }
}
