/*
 * Tests the photo and video viewer, ShowProductImageActivity, opened the way the camera's gallery
 * button opens it. openViewer puts the paths in ImageListHolder and starts the viewer at position
 * 0 of the FOLDER album, and Media.add supplies files whose dates fix their order. Each test
 * presses one of the viewer's buttons and checks what leaves the viewer: a started intent, a local
 * broadcast caught by the receiver from setUp, a preference, a favorite_table row or a dialog.
 * idle advances the main looper's clock so that posted and delayed work runs.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.ImageListHolder;
import com.image.singleselector.util.ImageSelection;
import com.image.singleselector.view.imagezoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowProductImageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Actions of the local broadcasts caught by the receiver registered before each test, in
     * arrival order.
     */
    private final ArrayList<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        // The favorites list is static, so it is cleared before each test to start empty.
        ImageSelection.favorites.clear();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("redirect_camera_activity");
        // MAIN is caught too, because the album button leaves the viewer with that action.
        filter.addAction("android.intent.action.MAIN");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /** The viewer as the camera's gallery button opens it: paths oldest first, shown newest first. */
    static ActivityController<ShowProductImageActivity> openViewer(String... paths) {
        ImageListHolder.setImages(new ArrayList<>(Arrays.asList(paths)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowProductImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_main");
        // Position 0 is the newest path, which is the last argument.
        intent.putExtra("select_position", 0);
        intent.putExtra("select_image_folder_path", Media.FOLDER);
        return Robolectric.buildActivity(ShowProductImageActivity.class, intent).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void swipesNewestFirstPlaysVideosAndZoomsPhotos() throws Exception {
        // Dates of 1 000 000, 2 000 000 and 3 000 000 s order a, b and c from oldest to newest.
        // Shown reversed, page 0 is c.
        String a = Media.add("a.mp4", 1_000_000); // a photo between two videos still zooms
        String b = Media.add("b.jpg", 2_000_000);
        String c = Media.add("c.mp4", 3_000_000);
        ShowProductImageActivity activity = openViewer(a, b, c).get();
        assertEquals(c, activity.imagePaths.get(0));
        assertEquals(0, activity.imageSelector.currentIndex);
        // Page 0 holds c, a video, so its play icon starts VideoActivity with c's path.
        activity.layoutManager.findViewByPosition(0).findViewById(R.id.video_icon).performClick();
        idle(10);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(c, play.getStringExtra("saved_media_file"));

        activity.recyclerView.smoothScrollToPosition(1);
        // Two seconds let the smooth scroll finish and the page settle.
        idle(2000);
        assertEquals(1, activity.imageSelector.currentIndex);
        assertEquals(1f, activity.recyclerView.getAlpha(), 0f);

        ImageViewTouch page = (ImageViewTouch) activity.layoutManager.findViewByPosition(1).findViewById(R.id.imageView);
        // A new picture resets the zoom: wait until Glide's loads (thumbnail, then photo) have landed.
        Object shown = null;
        // Stops once the same non-null drawable is seen five rounds in a row, or after 200 rounds,
        // so that a late load can't reset the zoom after the taps.
        for (int i = 0, same = 0; i < 200 && same < 5; i++) {
            Thread.sleep(20);
            idle(10);
            same = page.getDrawable() != null && page.getDrawable() == shown ? same + 1 : 0;
            shown = page.getDrawable();
        }
        long t = SystemClock.uptimeMillis();
        // Two down-up pairs 100 ms apart at the same point form a double tap, which zooms the
        // photo to scale 2.
        for (long down : new long[]{t, t + 100}) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        }
        idle(10);
        assertEquals(2f, page.getScale(), 0.01f);
        assertTrue(activity.recyclerView.doubleTapEnabled);
        // Deleting the zoomed photo leaves the next page to the pager's swipes.
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(activity.recyclerView.doubleTapEnabled);
    }

    /** A turn rebuilds the viewer on the page shown, and its buttons act on that page. */
    @Test
    public void aTurnKeepsThePageTheButtonsActOn() throws Exception {
        String a = Media.add("t1.jpg", 1_000_000);
        String b = Media.add("t2.jpg", 2_000_000);
        String c = Media.add("t3.jpg", 3_000_000);
        ActivityController<ShowProductImageActivity> viewer = openViewer(a, b, c);
        // Page 2 is a, the oldest file.
        viewer.get().recyclerView.smoothScrollToPosition(2);
        idle(2000);
        ShowProductImageActivity activity = viewer.recreate().get();
        // Half a second lets the rebuilt list return to the saved page.
        idle(500);
        assertEquals(2, activity.imageSelector.currentIndex);
        // The visible page and the index that the buttons use must both be 2.
        assertEquals(2, activity.layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void favoritesAreKeptInFavoriteTable() throws Exception {
        String a = Media.add("fav.jpg", 1_000_000);
        ActivityController<ShowProductImageActivity> controller = openViewer(a);
        ShowProductImageActivity activity = controller.get();
        activity.findViewById(R.id.favorite).performClick();
        // The tap updates the in-memory list and the icon at once. The table is written only when
        // the viewer stops.
        assertEquals(a, ImageSelection.favorites.get(0).path);
        assertEquals(R.drawable.ic_favorite_select, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());
        controller.pause().stop();
        // After the first stop there is exactly one row for the path.
        assertEquals(1, favoriteRows(a));

        controller.restart().resume(); // back to the viewer: its stop runs again
        activity.findViewById(R.id.favorite).performClick();
        // The second tap removes the only favorite, which leaves the list empty.
        assertTrue(ImageSelection.favorites.isEmpty());
        controller.pause().stop();
        // The last favourite taken off is taken out of the table too.
        assertEquals(0, favoriteRows(a));
    }

    private int favoriteRows(String path) {
        Cursor cursor = FavoriteDbHelper.getInstance(context).getReadableDatabase()
                .query("favorite_table", null, "favorite_path = ?", new String[]{path}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void deleteRemovesTheFileAndRedirectsToTheCameraWhenEmpty() throws Exception {
        String a = Media.add("del.jpg", 1_000_000);
        ShowProductImageActivity activity = openViewer(a).get();
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(new File(a).exists());
        assertTrue(activity.imagePaths.isEmpty());
        // With no paths left, the viewer sends redirect_camera_activity, which the receiver from
        // setUp records, and then finishes.
        assertTrue(broadcasts.contains("redirect_camera_activity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesToAnInstalledAppOrTheChooser() throws Exception {
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "Send";
        // A single resolvable target for image sends makes the viewer offer its share_whatsapp
        // button.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), whatsapp);
        String a = Media.add("share.jpg", 1_000_000);
        ShowProductImageActivity activity = openViewer(a).get();
        // hasWhatsapp is filled in asynchronously, so this loop only sleeps, for up to about 2 s.
        for (int i = 0; i < 100 && !activity.hasWhatsapp; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.share).performClick();
        idle(500);
        // The share tap shows the snackbar that holds the share choices.
        assertEquals(android.view.View.VISIBLE, activity.snackbarLayout.getVisibility());

        activity.findViewById(R.id.share_whatsapp).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and that send intent names the
        // registered package.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a MediaStore content URI for the image, not a file path.
        assertTrue(uri.toString().startsWith("content://media/external/images/media/"));

        activity.findViewById(R.id.share_more).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // share_more sends the same URI with no package set, so the choice is left to the chooser.
        assertNull(send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A file that neither MediaStore nor the disk knows has no content URI.
        assertNull(activity.getContentUri(new File(a + ".missing")));
    }

    @Test
    public void editOpensTheEditorForPhotosOnly() throws Exception {
        String a = Media.add("edit.jpg", 1_000_000);
        String v = Media.add("edit.mp4", 2_000_000);
        ShowProductImageActivity activity = openViewer(a, v).get();
        // Shown newest first, index 0 is the video v, so the edit is refused with a dialog.
        activity.findViewById(R.id.edit).performClick();
        assertEquals(context.getString(R.string.str_unable_edit_video),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Index 1 is the photo a.
        activity.imageSelector.currentIndex = 1;
        activity.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity editActivity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // EditActivity starts the editor as soon as it is set up, passing the source path and a
        // new output path.
        Intent editor = shadowOf(editActivity).getNextStartedActivity();
        assertEquals(a, editor.getStringExtra("file_path"));
        // The output name has eight- and six-digit groups with no three-digit group, unlike
        // AdGate.createFileName.
        assertTrue(editor.getStringExtra("extra_output").matches(".*/IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void detailsShowNameResolutionSizeAndDuration() throws Exception {
        String v = Media.add("clip.mp4", 1_000_000);
        ShowProductImageActivity activity = openViewer(v).get();
        activity.findViewById(R.id.detail).performClick();
        idle(10);
        // The details dialog is found through its fragment tag.
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragment")).getDialog();
        // The name is shown without its .mp4 extension.
        assertEquals("Name: " + new File(v).getName().replace(".mp4", ""), text(dialog, R.id.title));
        assertEquals("Width: 64", text(dialog, R.id.width));
        // The 3000 ms of shadow metadata shows as 00:03, and the 2048 bytes written by Media.add
        // show as 2 KB.
        assertEquals("Duration: 00:03", text(dialog, R.id.duration));
        assertEquals("Size: 2 KB", text(dialog, R.id.size));
        // No location data was added, so the address line reads "no".
        assertEquals("Location: no", text(dialog, R.id.address));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backAlbumAndCloseLeaveTheViewer() throws Exception {
        String a = Media.add("nav.jpg", 1_000_000);
        ShowProductImageActivity back = openViewer(a).get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        // The default of true is passed, so reading false proves that back stored the flag as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_reload_image_from_sdcard", true));

        ShowProductImageActivity album = openViewer(a).get();
        // The idle lets any work posted by the album button run before the checks.
        album.findViewById(R.id.album).performClick();
        idle(10);
        assertTrue(album.isFinishing());
        assertTrue(broadcasts.contains("android.intent.action.MAIN"));

        ShowProductImageActivity close = openViewer(a).get();
        // Closing to the camera finishes at once and leaves the reload flag set to true, so the
        // gallery reloads when it returns.
        close.findViewById(R.id.back_to_main).performClick();
        assertTrue(close.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_reload_image_from_sdcard", false));
    }

    @Test
    public void secondOpeningOfTheDayAsksForARating() throws Exception {
        // A preset count of 2 makes this opening show the rating dialog.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("enter_production_activity_count", 2).apply();
        ShowProductImageActivity activity = openViewer(Media.add("rate.jpg", 1_000_000)).get();
        Dialog dialog = null;
        // Keeps the last shown dialog that has a rate_now button, because other dialogs may be
        // shown too.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.rate_now) != null ? shown : dialog;
        }
        dialog.findViewById(R.id.rate_now).performClick();
        assertFalse(dialog.isShowing());
        // rate_now dismisses the dialog and records the had_goto_google_play_rate flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("had_goto_google_play_rate", false));
        // The toast text comes from the no_google_play_toast string.
        assertEquals(context.getString(R.string.no_google_play_toast), ShadowToast.getTextOfLatestToast());
    }
}
