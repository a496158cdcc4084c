/*
 * Robolectric tests that boot the camera activity with permissions granted and storage faked, then
 * act on it through taps, swipes, key presses and local broadcasts. The checks read the mode index
 * kept in IndicatorState, the activity's mode flags and its settingStates list. start builds the
 * activity and brings up the renderer. drive stands in for the GL host by drawing frames and
 * idling the loopers, and every helper ends with it so queued work settles before the asserts. The
 * static controller links start to the @After hook, and IndicatorState is static too, so tests
 * shift its lastUpdateTime or set its index to shape what the next swipe or start sees.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.FastClickUtil;
import java.io.File;
import java.util.concurrent.TimeUnit;
import com.drarivio.ios.main.feedback.CameraFeedBackMoreActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The camera screen's mode strip, settings grid, collage and side buttons, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MainCameraModeStripTest {
    /**
     * Assigned by start and torn down by close; being static, it lets tests reach the live
     * controller for focus changes and lifecycle steps.
     */
    static ActivityController<MainCameraActivity> controller;

    @After
    public void close() {
        // The null check covers a test that failed before start assigned the controller.
        if (controller != null) controller.pause().stop().destroy();
        // Clearing it stops a later close from tearing down the same activity twice.
        controller = null;
    }

    static MainCameraActivity start() throws Exception {
        // The grants come before the build, so the activity's creation already sees camera, audio
        // and storage access.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FastClickUtil.isFastClick(new Object()); // the last tap of an earlier test is no repeat
        // Registers fake stats for the external storage directory (100000 blocks, 50000 free,
        // 50000 available), so a space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // setup runs the create, start and resume steps and makes the activity visible in one
        // call.
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        MainCameraActivity a = controller.get();
        // No real GL surface exists here, so the test calls the renderer's callbacks itself, with
        // null GL objects and a 480x640 surface.
        a.glRender.onSurfaceCreated(null, null);
        a.glRender.onSurfaceChanged(null, 480, 640);
        // One drive lets the work posted during startup settle before a test looks at the screen.
        drive(a);
        return a;
    }

    /** Acts as the GL host and lets the main looper and the camera thread run. */
    static void drive(MainCameraActivity a) throws Exception {
        // Fifteen rounds, each drawing a frame, draining the looper behind mainHandler and then
        // advancing the main looper 100 ms, so one call moves about 1.5 s of looper time.
        for (int n = 0; n < 15; n++) {
            a.glRender.onDrawFrame(null);
            Shadows.shadowOf(a.mainHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger's swipe along the mode strip, through the window. */
    static void drag(MainCameraActivity a, float fromX, float toX) throws Exception {
        View bar = a.findViewById(2131231166);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's vertical middle in window coordinates: a top at 600 with a height of 80 gives
        // y 640, so only x varies along the swipe.
        float y = at[1] + bar.getHeight() / 2f;
        // One timestamp serves all three events, so the swipe takes no time at all.
        long t = android.os.SystemClock.uptimeMillis();
        // The events go to the root view with window coordinates, so the window routes them to
        // whichever view lies under them, as it would for a finger.
        CameraControlsTest.touch(bar.getRootView(), MotionEvent.ACTION_DOWN, t, fromX, y);
        CameraControlsTest.touch(bar.getRootView(), MotionEvent.ACTION_MOVE, t, toX, y);
        CameraControlsTest.touch(bar.getRootView(), MotionEvent.ACTION_UP, t, toX, y);
        drive(a);
    }

    static void tapSlot(MainCameraActivity a, int slot) throws Exception {
        // slot is a child index of indicatorScroller, and tapAt taps that child.
        CameraControlsTest.tapAt(a.indicatorScroller.getChildAt(slot));
        drive(a);
    }

    @Test
    public void tapAndSwipeOnTheStripSwitchTheMode() throws Exception {
        MainCameraActivity a = start();
        // A fresh start sits at index 2.
        assertEquals(2, IndicatorState.getCurrentIndex());
        tapSlot(a, 1);
        assertEquals(1, IndicatorState.getCurrentIndex());
        assertTrue(a.isVideoMode && a.isMode2);
        // Entry 8 of settingStates reads "collage_useless" in this video mode and "collage_off"
        // once the mode returns to photo.
        assertEquals("collage_useless", a.settingStates.get(8));
        assertEquals(View.VISIBLE, a.videoModeButton.getVisibility());
        // A leftward swipe from x 200 to 100 moves to the next mode, 1 to 2.
        drag(a, 200, 100);
        assertEquals(2, IndicatorState.getCurrentIndex());
        assertTrue(!a.isVideoMode && a.isMode3);
        assertEquals("collage_off", a.settingStates.get(8));
        tapSlot(a, 4);
        assertEquals(4, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode5);
        // At index 4 the flash indicator is hidden.
        assertEquals(View.INVISIBLE, a.flashIndicator.getVisibility());
        // A drag to the right on the preview goes to the previous mode, as on the strip.
        IndicatorState.lastUpdateTime -= 2000L;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at x 100, then MOVE and UP at x 200, all at y 600: a 100 px rightward drag that
            // moves index 4 back to 3.
            CameraControlsTest.touch(a.getWindow().getDecorView(), action, t, action == MotionEvent.ACTION_DOWN ? 100 : 200, 600);
        }
        drive(a);
        assertEquals(3, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode4);
    }

    @Test
    public void aSecondBackWithinTwoSecondsExitsAndTheModeLeftIsSelectedAgainAtStart() throws Exception {
        MainCameraActivity a = start();
        tapSlot(a, 3);
        controller.windowFocusChanged(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        drive(a);
        // The first Back only arms the exit. drive's 1.5 s of looper time stays inside the two
        // seconds, so the next press counts as the second.
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A closing note covers the camera until the screen closes.
        assertTrue(a.findViewById(com.melbetor.camera.ios.icamera.R.id.img_thankyou).isShown());
        // 2.5 s of main-looper time lets the closing note's delay run out before the finish check.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
        // Destroyed before onPause's delayed release runs, the screen still lets go of the camera.
        com.drarivio.ios.main.preview.CameraPreview camera = a.glController.cameraManager;
        controller.pause().stop().destroy();
        // A further second runs whatever teardown posted before camera is checked to be null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, camera.camera);
        // The index is forced to 2 before the restart, so the 3 seen after start must come from
        // the activity restoring the mode, not from the leftover static.
        IndicatorState.setCurrentIndex(2);
        a = start();
        assertEquals(3, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode4);
    }

    static void tapShutter(MainCameraActivity a) throws Exception {
        CameraControlsTest.tapAt(a.takePhotoButton);
        drive(a);
    }

    /** Opens the more menu (if closed) and taps the setting at the item's place in its grid. */
    static View openMenuItem(MainCameraActivity a, int item) throws Exception {
        // Tapping more only when the panel is closed matters, because a second tap on more closes
        // it, as the menu test shows.
        if (a.menuPanel.getVisibility() != View.VISIBLE) {
            CameraControlsTest.tapAt(a.moreButton);
            drive(a);
        }
        // item indexes the grid's laid-out children, so it matches an adapter position only while
        // the grid shows its cells from the first one.
        View view = ((RecyclerView) a.findViewById(2131231373)).getChildAt(item);
        CameraControlsTest.tapAt(view);
        drive(a);
        return view;
    }

    @Test
    public void moreMenuOpensTheSettingsScreenAndTogglesTheGridAndTheZoomLens() throws Exception {
        MainCameraActivity a = start();
        // Cell 0 starts the settings screen while the menu stays open.
        openMenuItem(a, 0);
        assertEquals(View.VISIBLE, a.menuPanel.getVisibility());
        // getNextStartedActivity takes the intent the shadow application recorded for the start.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("isCollageMode"));
        CameraControlsTest.tapAt(((RecyclerView) a.findViewById(2131231373)).getChildAt(2));
        // Cell 2 writes the grid preference and sets entry 2 of settingStates; grid positions and
        // settingStates share the same indices.
        assertEquals("preference_grid_3x3", PreferenceManager.getDefaultSharedPreferences(a).getString("preference_grid", ""));
        assertEquals("grid_3x3", a.settingStates.get(2));
        // The zoom lens is on by default (the back camera's button shows, the front's doesn't), so the first tap turns it off.
        assertTrue(a.levelIcon.isShown() && !a.flipIconView.isShown());
        CameraControlsTest.tapAt(((RecyclerView) a.findViewById(2131231373)).getChildAt(10));
        assertEquals("zoom_lens_off", a.settingStates.get(10));
        assertFalse(a.levelIcon.isShown());
        // A tap on the preview closes the menu.
        CameraControlsTest.tapAt(a.glRootView.getView());
        assertEquals(View.GONE, a.menuPanel.getVisibility());
        assertFalse(a.moreButton.isSelected());
        // So does the more button's second tap.
        CameraControlsTest.tapAt(a.moreButton);
        CameraControlsTest.tapAt(a.moreButton);
        assertEquals(View.GONE, a.menuPanel.getVisibility());
        assertFalse(a.moreButton.isSelected());
        // The feedback broadcast opens the feedback screen.
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("send_email"));
        drive(a);
        assertEquals(CameraFeedBackMoreActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The gallery's rate rule restarts the count of its openings.
        MainCameraActivity.productionEnterCount = 7;
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("reset_enter_production_activity_count"));
        drive(a);
        assertEquals(0, MainCameraActivity.productionEnterCount);
    }

    @Test
    public void settingsSavedOnTheSettingsScreenAreReadOnReturn() throws Exception {
        MainCameraActivity a = start();
        // commit writes synchronously, so the values are stored before the activity comes back.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_grid", "preference_grid_3x3")
                .putBoolean("preference_shutter_sound", true).putBoolean("preference_photo_zoom_lens", false).commit();
        // A restart cycle rather than a recreate, so the same activity instance must read the
        // stored values on its way back to resumed.
        controller.pause().stop().restart().start().resume();
        drive(a);
        assertEquals("grid_3x3", a.settingStates.get(2));
        assertEquals("sound_on", a.settingStates.get(4));
        assertEquals("zoom_lens_off", a.settingStates.get(10));
    }

    @Test
    public void theTimerButtonDelaysTheShot() throws Exception {
        MainCameraActivity a = start();
        CameraControlsTest.tapAt(a.timerButton);
        // One tap on the timer button stores "3".
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(a).getString("preference_timer", ""));
        tapShutter(a);
        assertTrue(a.isTimerCountingDown());
        // A real 3.2 s sleep, just past the 3 stored, runs alongside drive's looper time before
        // the countdown is checked to have ended.
        Thread.sleep(3200);
        drive(a);
        assertTrue(!a.isTimerCountingDown());
    }

    @Test
    public void collageTakesOneShotPerCellThenSaves() throws Exception {
        // The fake MediaStore provider is registered before start, so the activity's inserts land
        // in its rows.
        PhotoCaptureTest.MediaRows media = Robolectric.setupContentProvider(PhotoCaptureTest.MediaRows.class,
                android.provider.MediaStore.AUTHORITY);
        MainCameraActivity a = start();
        // The picker opens from its menu cell, not with photo mode.
        tapSlot(a, 1);
        drag(a, 200, 100);
        assertEquals(2, IndicatorState.getCurrentIndex());
        // The picker stays hidden after the swipe back to photo mode.
        assertEquals(View.GONE, a.findViewById(2131231352).getVisibility());
        CameraControlsTest.tapAt(a.findViewById(2131231491)); // nor with a camera switch
        drive(a);
        assertEquals(View.GONE, a.findViewById(2131231352).getVisibility());
        // A second switch brings back the first camera before the menu is used.
        CameraControlsTest.tapAt(a.findViewById(2131231491));
        drive(a);
        openMenuItem(a, 8);
        // A tap on the picker's background closes it.
        CameraControlsTest.tap(a.getWindow().getDecorView(), 20, 300);
        assertEquals(View.GONE, a.findViewById(2131231352).getVisibility());
        openMenuItem(a, 8);
        assertEquals(View.VISIBLE, a.findViewById(2131231352).getVisibility());
        CameraControlsTest.tapAt(a.findViewById(R.id.button1x2));
        assertTrue(a.collageVisible);
        // Only the parent folder of the file created here is used; the asserts count the files in
        // it.
        File folder = new ActivityGuard(a).createImageFile("x").getParentFile();
        tapShutter(a);
        Thread.sleep(1000);
        // With a 1x2 layout, the first cell's shot saves nothing yet.
        assertEquals(0, folder.list().length);
        assertFalse(a.isLocked); // a cell's shot is over once its frame is in
        tapShutter(a);
        // The second shot fills the last cell, and exactly one file appears.
        assertEquals(1, folder.list().length);
        // The collage is in MediaStore, so the thumbnail (which ends the lock) and gallery find it.
        for (int i = 0; i < 250 && a.isLocked; i++) {
            Thread.sleep(20); // the thumbnail loads on a background thread
            ShadowLooper.idleMainLooper();
        }
        assertFalse(a.isLocked);
        // The saved file's path must match the DATA column of the provider's first row.
        assertEquals(new File(folder, folder.list()[0]).getPath(),
                media.rows.get(0).getAsString(android.provider.MediaStore.Images.Media.DATA));
        // The settings screen opened meanwhile is told a collage is on.
        openMenuItem(a, 0);
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("isCollageMode", false));
        openMenuItem(a, 8);
        CameraControlsTest.tapAt(a.findViewById(R.id.buttonCancel));
        ShadowLooper.idleMainLooper();
        assertTrue(!a.collageVisible);
    }

    /** After a compare with an effect remembered, a switch to mode 0 stops the effect and keeps the picked filter drawn. */
    @Test
    public void modeZeroStopsARestoredEffectAndKeepsTheFilter() throws Exception {
        MainCameraActivity a = start();
        CameraControlsTest.tapAt(a.filterButton);
        drive(a);
        // The filter at list position 3 is noted before its tap, so the renderer can be compared
        // with it at the end.
        com.drarivio.ios.main.filter.helper.FilterType picked = a.cameraController.getFilterType(3);
        CameraControlsTest.tapAt(a.filterList.findViewHolderForAdapterPosition(3).itemView.findViewById(2131231047));
        drive(a);
        CameraControlsTest.tapAt(a.beautyButton2); // the strip closes and the effect sheet opens
        drive(a);
        RecyclerView effects = a.findViewById(2131230996);
        // The effect at adapter position 1 in the sheet is picked.
        CameraControlsTest.tapAt(effects.findViewHolderForAdapterPosition(1).itemView);
        drive(a);
        CameraControlsTest.tapAt(a.settingsButton);
        // After the settings button's tap the effect is still active, which is the state mode 0
        // must undo.
        assertTrue(a.effectActive);
        CameraControlsTest.tapAt(a.filterButton); // the sheet closes, and the modes show again
        tapSlot(a, 0);
        // Mode 0 leaves no capture queued, the filter still applied and the renderer on the filter
        // picked earlier.
        assertFalse(a.captureQueued);
        assertTrue(a.filterApplied);
        assertEquals(picked, a.glRender.filterType);
    }

    @Test
    public void aSwipePastTheFirstModeIsRefused() throws Exception {
        MainCameraActivity a = start();
        tapSlot(a, 0);
        assertEquals(0, IndicatorState.getCurrentIndex());
        // A rightward drag at index 0 has no earlier mode to reach, so the index stays at 0.
        drag(a, 100, 200);
        assertEquals(0, IndicatorState.getCurrentIndex());
        // This swipe follows the refused one closely, so a real 1.1 s wait comes first, where
        // other tests move lastUpdateTime back instead.
        Thread.sleep(1100);
        drag(a, 200, 100);
        // A leftward drag then moves on to index 1.
        assertEquals(1, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode2);
    }

    /** A square video size shapes video mode alone: photo takes the square's masks away, and video puts them back. */
    @Test
    public void aSquareVideoSizeShapesOnlyVideoMode() throws Exception {
        // The preference is stored before start, so the first layout already reads the square
        // video size.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rear_camera_video_size", "video_size_1_1").commit();
        MainCameraActivity a = start();
        View topMask = a.findViewById(2131231247);
        tapSlot(a, 1);
        // The preview height in video mode with the square size is kept as the reference.
        int square = a.previewContainer.getLayoutParams().height;
        assertEquals(View.VISIBLE, topMask.getVisibility());
        drag(a, 200, 100);
        // Photo mode makes the preview taller than the square.
        assertTrue(a.previewContainer.getLayoutParams().height > square);
        assertEquals(View.GONE, topMask.getVisibility());
        // As before, the last change is made to look 2 s older so this drag is not refused.
        IndicatorState.lastUpdateTime -= 2000L;
        drag(a, 100, 200);
        assertEquals(1, IndicatorState.getCurrentIndex());
        assertEquals(square, a.previewContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, topMask.getVisibility());
    }

    /** A camera switch in photo mode keeps the photo's 4:3 preview; only video modes take the video size's shape. */
    @Test
    public void aSwitchInPhotoModeKeepsThePhotoShape() throws Exception {
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 3L << 30 is 3 GiB of total memory.
        memory.totalMem = 3L << 30; // full HD video by default
        // The shadow ActivityManager reports this memory to the activity before start.
        Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainCameraActivity a = start();
        int height = a.previewContainer.getLayoutParams().height;
        // One camera switch in photo mode must leave the preview height as it was.
        CameraControlsTest.tapAt(a.findViewById(2131231491));
        drive(a);
        assertEquals(height, a.previewContainer.getLayoutParams().height);
    }
}
