/*
 * Exercises the gallery grid, ImageProductActivity, together with the viewer it opens. Media.add
 * writes dated photos and videos into one DCIM bucket. The gallery loads them asynchronously, so
 * the tests poll until gridAdapter.images or currentFolder is filled. Gallery and viewer share
 * state through ImageListHolder, the local broadcasts "reload_image_from_sdcard",
 * "redirect_camera_activity" and "start_main_activity", the is_reload_image_from_sdcard preference
 * and the favorite table, and the tests check each of these links.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageListHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageProductActivityTest {

    @Test
    public void albumsAndADayGroupedGridOpenTheViewer() throws Exception {
        // Seconds per day. Files a and b fall 10 s and 20 s into day 1000, and v falls at the
        // start of day 1003, giving two day groups.
        long day = 86_400;
        String a = Media.add("a.jpg", 1000 * day + 10);
        String b = Media.add("b.jpg", 1000 * day + 20);
        String v = Media.add("v.mp4", 1003 * day);
        org.robolectric.android.controller.ActivityController<ImageProductActivity> gallery = Robolectric.buildActivity(ImageProductActivity.class).setup();
        ImageProductActivity activity = gallery.get();
        // Each round sleeps so that background loading can progress, then runs what it posted to
        // the main looper. 100 rounds of 20 ms cap the wait at about 2 s.
        for (int i = 0; i < 100 && activity.gridAdapter.images == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ArrayList<String> albums = new ArrayList<>();
        for (com.image.singleselector.entry.Folder folder : activity.folders) {
            albums.add(folder.name + ":" + folder.images.size());
        }
        // "All" counts both photos and the video, the bucket holds the same three files, and the
        // video album holds only v.
        assertEquals(Arrays.asList("All:3", Media.FOLDER + ":3", "All videos:1"), albums);
        // Newest first, with a header before each day.
        ArrayList<String> rows = new ArrayList<>();
        for (Image image : activity.gridAdapter.images) {
            rows.add(image.itemType == 0 ? "day" : image.path);
        }
        // Worked order: v (day 1003) comes first under its own header. b (20 s) comes before a (10
        // s) under the day-1000 header, so grid position 3 is b.
        assertEquals(Arrays.asList("day", v, "day", b, a), rows);

        RecyclerView grid = activity.findViewById(R.id.image_grid);
        // Measuring and laying out by hand creates the view holders that
        // findViewHolderForAdapterPosition needs.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        // A long press marks the item; a tap unmarks it, and the next tap opens it.
        grid.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProductImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("select_image_from_gallery", intent.getStringExtra("select_image_from_where"));
        // Position 1 is b's index in the header-free list v, b, a, not its grid position 3.
        assertEquals(1, intent.getIntExtra("select_position", -1));
        assertEquals(Arrays.asList(v, b, a), ImageListHolder.getImagePaths());

        // A reload (the viewer's delete) keeps the album picked: all videos. A mark made before the switch is dropped.
        grid.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        RecyclerView albumList = activity.findViewById(R.id.folder_list);
        albumList.measure(480, 800);
        albumList.layout(0, 0, 480, 800);
        // Album position 2 is "All videos", following the album order checked above.
        albumList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(activity.gridAdapter.selectionMode);
        // Clearing the list lets the wait below detect the reload's fresh result.
        activity.gridAdapter.images = null;
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
        for (int i = 0; i < 100 && activity.gridAdapter.images == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("All videos", activity.currentFolder.name);

        // Back from a viewer that left the reload flag (its broadcast is lost when it was paused), the gallery reloads.
        Media.add("c.mp4", 1004 * day);
        // The just-added c.mp4 at day 1004 should grow the video album from 1 to 2 items, which
        // the wait below watches for. The flag is committed so that it is stored before the
        // gallery comes back.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", true).commit();
        // Returns to the gallery through restart. No reload broadcast is sent here, so only the
        // flag can trigger the reload.
        gallery.pause().stop().restart().resume();
        for (int i = 0; i < 100 && activity.currentFolder.images.size() == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.currentFolder.images.size());
        // The flag is spent: the next return without a viewer change doesn't reload.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_reload_image_from_sdcard", true));

        // The viewer opens on that item behind its loading veil, which lifts once the list settles.
        ShowProductImageActivity viewer = Robolectric.buildActivity(ShowProductImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The intent still carries position 1, so the viewer opens on that index.
        assertEquals(1, viewer.imageSelector.currentIndex);
        assertEquals(1f, viewer.recyclerView.getAlpha(), 0f);
    }

    /** Waits for the gallery's rows and taps its first item: the intent that opens the viewer on it. */
    private static Intent openFirstItem(ImageProductActivity gallery) throws Exception {
        for (int i = 0; i < 100 && gallery.gridAdapter.images == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView grid = gallery.findViewById(R.id.image_grid);
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        // Position 1 is the first item, because position 0 is its day header.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    /** Deleting the last item of the album opened makes the viewer ask for the camera screen: the gallery under it closes. */
    @Test
    public void deletingTheAlbumsLastItemLeavesForTheCamera() throws Exception {
        // 86_400_000 s is day 1000, so the single photo forms one day group.
        Media.add("only.jpg", 86_400_000L);
        ImageProductActivity gallery = Robolectric.buildActivity(ImageProductActivity.class).setup().get();
        Intent open = openFirstItem(gallery);
        ShowProductImageActivity viewer = Robolectric.buildActivity(ShowProductImageActivity.class, open).setup().get();
        viewer.findViewById(R.id.delete).performClick();
        // Confirms the delete dialog. With the album now empty, both the viewer and the gallery
        // under it finish.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing() && gallery.isFinishing());
        // Opened from the notification, nothing is under the gallery: the camera is asked for.
        java.util.List<String> sent = new ArrayList<>();
        // The receiver is registered before the redirect is sent, so the gallery's reply is
        // captured.
        android.support.v4.content.LocalBroadcastManager.getInstance(gallery).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new android.content.IntentFilter("start_main_activity"));
        ImageProductActivity fromNotification = Robolectric.buildActivity(ImageProductActivity.class,
                new Intent(gallery, ImageProductActivity.class).putExtra("notification", true)).setup().get();
        // The redirect makes the gallery opened with the notification extra finish and send
        // start_main_activity, which the receiver above records.
        android.support.v4.content.LocalBroadcastManager.getInstance(gallery).sendBroadcast(new Intent("redirect_camera_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fromNotification.isFinishing());
        assertTrue(sent.contains("start_main_activity"));
    }

    /** Opened from the notification (no camera before it), the viewer shows the favorites kept earlier. */
    @Test
    public void theNotificationsGalleryShowsEarlierFavorites() throws Exception {
        String a = Media.add("fav.jpg", 86_400_000L);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("favorite_path", a);
        // The row is written straight into favorite_table and the in-memory list is cleared, so
        // the viewer can learn of the favorite only from the table.
        com.image.singleselector.db.FavoriteDbHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("favorite_table", null, row);
        com.image.singleselector.util.ImageSelection.favorites.clear();
        ImageProductActivity gallery = Robolectric.buildActivity(ImageProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageProductActivity.class).putExtra("notification", true)).setup().get();
        ShowProductImageActivity viewer = Robolectric.buildActivity(ShowProductImageActivity.class, openFirstItem(gallery)).setup().get();
        // The selected icon's resource id shows that the viewer marked the opened photo as a
        // favorite.
        assertEquals(R.drawable.ic_favorite_select, shadowOf(viewer.favoriteIcon.getDrawable()).getCreatedFromResId());
    }

    /** A turn rebuilds the gallery on the album picked. */
    @Test
    public void aTurnKeepsTheAlbumPicked() throws Exception {
        Media.add("p.jpg", 86_400_000L);
        // q.mp4 is 100 s after p.jpg, on the same day, so the video album holds one item.
        Media.add("q.mp4", 86_400_100L);
        org.robolectric.android.controller.ActivityController<ImageProductActivity> gallery = Robolectric.buildActivity(ImageProductActivity.class).setup();
        for (int i = 0; i < 100 && gallery.get().gridAdapter.images == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView albumList = gallery.get().findViewById(R.id.folder_list);
        albumList.measure(480, 800);
        albumList.layout(0, 0, 480, 800);
        albumList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // recreate plays a configuration change. The new instance loads again, so the wait polls
        // its own currentFolder.
        ImageProductActivity turned = gallery.recreate().get();
        for (int i = 0; i < 100 && turned.currentFolder == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("All videos", turned.currentFolder.name);
    }
}
