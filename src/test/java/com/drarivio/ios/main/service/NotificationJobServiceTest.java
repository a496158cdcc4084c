/*
 * Seeds the media store with a photo dated now in the app's save folder and one in another folder,
 * backing each row with a real 8x8 JPEG. It then shifts the process-wide default time zone so that
 * local time reads 21:30 and runs the notification job. The test waits for the notification,
 * checks that it counts only the save-folder photo, opens its content intent into the gallery and
 * waits for the grid to fill. Last, a second job run plus the start broadcast must launch the
 * camera screen exactly once. The finally block restores the zone, which would otherwise skew
 * every later test in the process.
 */
package com.drarivio.ios.main.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.drarivio.ios.main.util.ActivityGuard;
import com.image.singleselector.ImageProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobServiceTest {
    @Test
    public void eveningRunCountsTodaysPhotosInTheSaveFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the folder's last name segment is kept; it becomes both the relative path under
        // DCIM and the bucket name written to the row.
        String folder = ActivityGuard.resolveDirectory(new ActivityGuard(context).getSaveLocation()).getName();
        for (String place : new String[]{folder, "Other"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + place + "/");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.jpg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            ContentValues date = new ContentValues();
            // DATE_ADDED is in seconds, hence the division by 1000; both photos get the current
            // time, so only the folder tells them apart.
            date.put(MediaStore.MediaColumns.DATE_ADDED, new java.util.Date().getTime() / 1000);
            date.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, place);
            context.getContentResolver().update(uri, date, null, null);
            Cursor row = context.getContentResolver().query(uri, null, null, null, null);
            row.moveToFirst();
            // The store assigns the DATA path; the JPEG is then written there so the row points at
            // a file that exists and decodes.
            File photo = new File(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            row.close();
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The clock reads 21:30 in a zone made for it: the hour that the evening window lets through.
        long minute = System.currentTimeMillis() / 60000 % 1440;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) (21 * 60 + 30 - minute) * 60000, "evening"));
        try {
            NotificationJobService service = Robolectric.setupService(NotificationJobService.class);
            service.onStartJob(null);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // The job posts from another thread, so this loop sleeps and drains the main looper up
            // to 100 times, about 2 s, before notification id 1 is read.
            for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Notification posted = shadowOf(manager).getNotification(1);
            assertEquals("1 New photo of today >>", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // A tap opens the gallery on the photos.
            ImageProductActivity gallery = Robolectric.buildActivity(ImageProductActivity.class,
                    shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
            RecyclerView grid = gallery.findViewById(com.image.singleselector.R.id.image_grid);
            // The gallery loads its items off the main thread; the same bounded wait lets the
            // adapter fill before it is counted.
            for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, grid.getAdapter().getItemCount()); // today's header and both photos
            // Leaving the gallery asks for the camera: once, however many runs there were.
            Robolectric.setupService(NotificationJobService.class).onStartJob(null);
            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new android.content.Intent("start_main_activity"));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Application app = RuntimeEnvironment.getApplication();
            assertEquals(com.drarivio.ios.main.ui.MainCameraActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // After one pop the queue must be empty, so exactly one start was requested.
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        } finally {
            // Restored even when an assert fails, since the default zone is shared across the
            // whole test process.
            TimeZone.setDefault(zone);
        }
    }
}
