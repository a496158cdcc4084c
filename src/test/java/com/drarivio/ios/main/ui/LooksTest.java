/*
 * Starts the full camera activity under Robolectric with camera, audio and storage permissions
 * granted and a fixed 360×740 dp xhdpi screen. It acts as the GL host itself by calling the
 * renderer's surface and frame callbacks with null GL arguments. Each test taps buttons and sheets
 * through helpers from CameraControlsTest and MainCameraModeStripTest. It then checks the
 * renderer's filterTags and filter fields, the default shared preferences and view visibility.
 * Restart checks destroy the controller and call start again, so only preferences and static
 * fields carry over. Many views are reached by raw resource ids, and private fields by reflection.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;
import com.drarivio.ios.main.effect.render.filter.group.CubeFilter;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import java.util.List;
import com.drarivio.ios.main.sticker.StickerFrame;
import com.drarivio.ios.main.sticker.StickerView;
import java.io.File;
import org.robolectric.shadows.ShadowDialog;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.filter.wb.WhiteBalanceFilter;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;
import java.lang.reflect.Field;
import com.drarivio.ios.main.filter.helper.FilterType;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The camera screen's looks: filter strip, beauty and tone, lens effects, AR effects. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LooksTest {
    Application app;
    /**
     * Replaced by every call to start, so a test reads controller and activity only after its
     * latest start.
     */
    ActivityController<MainCameraActivity> controller;
    MainCameraActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before start runs, because start builds and sets up the activity straight away.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
    }

    /** Starts the camera screen as the app does and acts as its GL host for one frame. */
    void start() {
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        activity = controller.get();
        idle();
        // The GL callbacks get null arguments, and the surface is given as 720 by 1280. The single
        // frame drawn next also runs the first frame's preload work, which later tests rely on.
        activity.glRender.onSurfaceCreated(null, null);
        activity.glRender.onSurfaceChanged(null, 720, 1280);
        activity.glRender.onDrawFrame(null);
    }

    static void idle() {
        // Runs main-looper tasks due within the next two seconds of simulated time, so delayed
        // posts such as sheet openings have finished.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    SharedPreferences prefs() {
        // These are the same default preferences the activity writes, so tests can read stored
        // levels and seed values before a start.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void filterButtonOpensTheStripAndAPickedFilterJoinsTheChain() {
        assertFalse(activity.filterList.isShown());
        CameraControlsTest.tapAt(activity.filterButton);
        idle();
        assertTrue(activity.filterList.isShown());
        // The type is read before the tap, because the tap changes the strip's selection.
        FilterType picked = activity.cameraController.getFilterType(3);
        CameraControlsTest.tapAt(stripItem(3));
        // The choice reaches the renderer on the next frame, so one frame is drawn before
        // filterType is read.
        activity.glRender.onDrawFrame(null);
        assertEquals(picked, activity.glRender.filterType);
        // Index 1 puts the filter's group second among the renderer's filter tags.
        assertEquals(1, activity.glRender.filterTags.indexOf("group_filter"));
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        // The filter tag takes it off again.
        CameraControlsTest.tapAt(activity.filterPanel);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertEquals(-1, activity.glRender.filterTags.indexOf("group_filter"));
        // The store entry in front opens the filter shop.
        CameraControlsTest.tapAt(stripItem(0));
        // getNextStartedActivity pops the intent that the tap recorded in the shadow application.
        assertEquals(FilterShopActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CameraControlsTest.tapAt(activity.filterButton);
        assertFalse(activity.filterList.isShown());
        // Closed with no look applied, the strip leaves the compare button away.
        CameraControlsTest.tapAt(activity.filterButton);
        CameraControlsTest.tapAt(activity.beautyButton2);
        // settingsButton is the compare button in these tests; with no look applied it stays
        // hidden after the sheets close.
        assertFalse(activity.settingsButton.isShown());
    }

    @Test
    public void beautyAndToneLevelsAreAppliedKeptAndRestored() {
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        assertTrue(activity.pageViewPager.isShown());
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231435)); // skin level 4
        // Skin and tone levels use separate keys, so each is checked not to overwrite the other.
        assertEquals(4, prefs().getInt("preference_rear_beauty_level", 0));
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
        CameraControlsTest.tapAt(activity.effectTab); // the tone tab
        CameraControlsTest.settle(activity);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231535)); // tone level 2
        assertEquals(2, prefs().getInt("preference_beauty_tone_level", 0));
        assertEquals(4, prefs().getInt("preference_rear_beauty_level", 0));
        assertTrue(activity.glRender.hasTone());
        // After a full teardown, the new activity must rebuild beauty and tone from preferences
        // alone.
        controller.pause().stop().destroy();
        start();
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
        assertTrue(activity.glRender.hasTone());
        // Level 0 of the tone row takes the tone off.
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        CameraControlsTest.tapAt(activity.effectTab);
        CameraControlsTest.settle(activity);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231539));
        assertFalse(activity.glRender.hasTone());
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
    }

    /**
     * Taking an AR effect off leaves beauty on; the reset button takes beauty off, and the compare
     * button's release doesn't put the old level back.
     */
    @Test
    public void effectOffKeepsBeautyAndTheResetButtonTakesItOffForGood() {
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231435)); // skin level 4
        closeSheet();
        // Two taps on the same effect item turn it on and then off again.
        CameraControlsTest.tapAt(shown(2131230996).findViewHolderForAdapterPosition(1).itemView);
        CameraControlsTest.tapAt(shown(2131230996).findViewHolderForAdapterPosition(1).itemView); // off again
        assertEquals(null, activity.lastEffectConfig);
        // Taking the effect off leaves the skin level at 4.
        assertEquals(4, activity.beautyLevel);
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
        activity.resetEffectsButton.performClick(); // not a tap: the sheet's levels leave it hidden (only setBeautyLevel shows it)
        assertEquals(0, activity.beautyLevel);
        // The compare button's tap and release must not restore the level the reset cleared.
        CameraControlsTest.tapAt(activity.settingsButton);
        assertFalse(activity.glRender.filterTags.contains("group_beauty"));
    }

    /** With an AR effect on, taking a filter off (its tag, or the strip's Original) leaves the compare button. */
    @Test
    public void compareButtonStaysWhileAnEffectIsOn() {
        CameraControlsTest.tapAt(shown(2131230996).findViewHolderForAdapterPosition(1).itemView);
        closeSheet();
        CameraControlsTest.tapAt(activity.filterButton);
        idle();
        CameraControlsTest.tapAt(stripItem(3));
        CameraControlsTest.tapAt(activity.filterPanel);
        assertEquals(View.VISIBLE, activity.settingsButton.getVisibility());
        // Tapping item 3 again and then item 1, the strip's Original, takes the filter off by the
        // strip instead of the tag.
        CameraControlsTest.tapAt(stripItem(3));
        CameraControlsTest.tapAt(stripItem(1));
        assertEquals(View.VISIBLE, activity.settingsButton.getVisibility());
    }

    /** A facelift level applies the face effect made for it and clears the effect lists' choices; level 0 removes it. */
    @Test
    public void faceliftLevelAppliesItsFaceEffect() {
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        CameraControlsTest.tapAt(activity.findViewById(2131231010)); // the facelift tab
        CameraControlsTest.settle(activity);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231017)); // facelift level 3
        assertEquals(3, prefs().getInt("preference_beauty_facelift_level", 0));
        // defaultPreset holds the face effect picked for the level; level 3 must give the preset
        // with id eyes0face3.
        assertEquals("eyes0face3", activity.defaultPreset.id);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231020)); // back to 0: the effect goes
        assertEquals(null, activity.defaultPreset);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231017)); // level 3 again: the reset button takes it off too
        // Called directly because, as the earlier test notes, only setBeautyLevel shows the reset
        // button.
        activity.setBeautyLevel(4); // a skin level shows the reset button
        assertTrue(activity.resetEffectsButton.isShown());
        CameraControlsTest.tapAt(activity.resetEffectsButton);
        assertEquals(0, prefs().getInt("preference_beauty_facelift_level", 0));
        assertEquals(null, activity.defaultPreset);
        // The reset must leave no capture queued.
        assertFalse(activity.captureQueued);
        // Back closes the sheet: the mode strip returns, the colour-temperature button (mode 4 only) doesn't.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.indicatorView.isShown());
        // In mode 4 switchCameraButton is the colour-temperature button, so it must stay hidden
        // once the sheet closes in another mode.
        assertFalse(activity.switchCameraButton.isShown());
    }

    /** Taps a row of the camera settings grid. */
    void tapSetting(int position) throws Exception {
        MainCameraModeStripTest.openMenuItem(activity, position);
    }

    @Test
    public void vignetteTiltShiftAndColourTemperatureReachTheRenderer() throws Exception {
        assertFalse(activity.vignetteSeekBar.isShown()); // vignette starts off
        tapSetting(5); // vignette
        assertTrue(activity.glRender.filterTags.contains(activity.glRender.vignetteGroup));
        assertEquals(View.VISIBLE, activity.vignetteSeekBar.getVisibility());
        // Progress 9 must give the renderer a vignette strength of exactly 1.0.
        activity.vignetteSeekBar.setProgress(9);
        assertEquals(1.0f, activity.glRender.vignetteStrength, 0.001f);
        // Each call to setting 6 moves tilt shift one step: round, then line, then off.
        tapSetting(6); // round tilt shift
        assertTrue(activity.isTiltShiftEnabled());
        assertTrue(activity.glRender.filterTags.contains("group_tilt_shift"));
        tapSetting(6); // line tilt shift, with its band shown in place of the ring
        assertTrue(activity.isTiltLineShiftEnabled());
        assertTrue(activity.glRender.filterTags.contains("group_tilt_shift"));
        assertEquals(View.VISIBLE, activity.glController.lineFocusHelper.view.getVisibility());
        assertEquals(View.GONE, activity.glController.ringFocusHelper.view.getVisibility());
        tapSetting(6); // off
        assertFalse(activity.glRender.filterTags.contains("group_tilt_shift"));
        tapSetting(5);
        assertFalse(activity.glRender.filterTags.contains(activity.glRender.vignetteGroup));
        // Mode 4 (food) puts the white balance on at the stored temperature, with its button in
        // place of beauty's; the button shows the slider, and a drag reaches the white balance.
        prefs().edit().putInt("preference_color_temperature_value", 60).commit();
        MainCameraModeStripTest.tapSlot(activity, 4);
        assertTrue(activity.glRender.filterTags.contains("group_white_balance"));
        // whiteBalanceFilter is private in GLRender, so it is read through reflection.
        Field field = GLRender.class.getDeclaredField("whiteBalanceFilter");
        field.setAccessible(true);
        // The two checked pairs, 60 to 0.12 and 80 to 0.36, differ by 0.24 over 20 slider steps.
        assertEquals(0.12f, ((WhiteBalanceFilter) field.get(activity.glRender)).temperature, 0.001f);
        assertEquals(View.INVISIBLE, activity.beautyButton.getVisibility());
        CameraControlsTest.tapAt(activity.switchCameraButton);
        ColorTemperatureSeekBar bar = (ColorTemperatureSeekBar) activity.findViewById(R.id.color_temperature_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The listener is called directly with fromUser true, in place of a real drag.
        bar.onProgressChanged(bar, 80, true);
        assertEquals(0.36f, ((WhiteBalanceFilter) field.get(activity.glRender)).temperature, 0.001f);
        assertEquals(80, prefs().getInt("preference_color_temperature_value", 0));
        CameraControlsTest.tapAt(activity.flashButton2); // food's flash is off or torch
        assertEquals("flash_torch", activity.flashMode);
        // Mode 3 takes the food mode off: white balance, its button, the torch; beauty is back.
        com.drarivio.ios.main.indicator.IndicatorState.lastUpdateTime -= 2000L;
        MainCameraModeStripTest.drag(activity, 100, 200); // a swipe back
        assertEquals(3, com.drarivio.ios.main.indicator.IndicatorState.getCurrentIndex());
        assertFalse(activity.glRender.filterTags.contains("group_white_balance"));
        assertFalse(activity.switchCameraButton.isShown() || bar.isShown());
        assertEquals(View.VISIBLE, activity.beautyButton.getVisibility());
        assertEquals("flash_off", activity.flashMode);
    }

    @Test
    public void randomFilterButtonAppliesTheFilterItSelects() {
        CameraControlsTest.tapAt(activity.filterButton);
        stripItem(6).performLongClick(); // a pin in front moves the tiles after it on
        // galleryButton applies a filter that the strip picks at random, so the expected type is
        // read back from selectedPosition.
        CameraControlsTest.tapAt(activity.galleryButton);
        int picked = activity.cameraController.selectedPosition;
        assertEquals(activity.cameraController.getFilterType(picked), activity.glRender.filterType);
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        assertTrue(activity.filterApplied);
        activity.filterList.scrollToPosition(2);
        // After scrolling the strip to the front, a long press on index 2, the pin, removes it
        // again.
        stripItem(2).performLongClick();
    }

    /** The effect sheet's list with the id, laid out, the sheet opened as a user opens it, with the Effect button. */
    RecyclerView shown(int id) {
        // The sheet is opened only when the view with this id isn't showing, so repeated calls
        // never toggle it shut.
        if (!activity.findViewById(2131231479).isShown()) {
            CameraControlsTest.tapAt(activity.beautyButton2);
        }
        // 300 ms of looper time lets the sheet lay out its lists before the one with this id is
        // returned.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return (RecyclerView) activity.findViewById(id);
    }

    /** The Effect button opens the sheet in the mode strip's place; closed, it leaves the beauty sheet and the filter strip whole. */
    @Test
    public void effectButtonOpensTheSheetAndClosingItLeavesTheOtherSheetsWhole() {
        shown(2131231479);
        assertTrue(activity.bottomRecycler.isShown());
        assertFalse(activity.indicatorView.isShown());
        closeSheet();
        assertFalse(activity.bottomRecycler.isShown());
        assertTrue(activity.indicatorView.isShown());
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        assertTrue(activity.pageViewPager.isShown());
        assertFalse(activity.categoryRecycler.isShown());
        closeSheet();
        CameraControlsTest.tapAt(activity.filterButton);
        idle();
        assertTrue(activity.filterList.isShown());
        // The strip's adapter must still be the activity's own cameraController after the other
        // sheets open and close.
        assertSame(activity.cameraController, activity.filterList.getAdapter());
    }

    /** A tap on the preview above the sheet closes it. */
    void closeSheet() {
        // At xhdpi, 2 px per dp, the screen is 720 by 1480 px, so the point (360, 400) is
        // mid-width and in the upper part of the preview, above the sheet.
        CameraControlsTest.tap(activity.getWindow().getDecorView(), 360, 400);
        idle();
    }

    /** The sheet's tab at the position, scrolled into view. */
    View tab(int position) {
        return CameraControlsTest.item(shown(2131231479), position);
    }

    void touch(View view, int action, float x, float y) {
        // Every event has event time 10 after down time 0, so a down and up made here span only 10
        // ms, unlike the 2000 ms long press further down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0));
    }

    @Test
    public void bundledEffectIsAppliedAndAStickerMovesTurnsAndGrows() throws Exception {
        RecyclerView effects = shown(2131230996);
        // The list shows one item per entry in the static EffectModel.effects.
        assertEquals(EffectModel.effects.size(), effects.getAdapter().getItemCount());
        // The first frame's PreloadTask unpacked the bundled archives into the local effect folder.
        assertTrue(new File(StoragePaths.getLocalEffectPath(), "50109_2/mojing/params.txt").isFile());
        assertTrue(new File(StoragePaths.getLocalEffectPath(), "eyes2face3/params.txt").isFile());
        CameraHub before = activity.currentFilter;
        CameraControlsTest.tapAt(effects.findViewHolderForAdapterPosition(1).itemView);
        activity.glRender.onDrawFrame(null);
        assertSame(EffectModel.effects.get(1), activity.lastEffectConfig);
        // Applying an effect replaces currentFilter with a new object.
        assertNotSame(before, activity.currentFilter);
        // Its layers are built from the folder: a shader layer with the archive's shader text.
        assertTrue(activity.currentFilter instanceof CubeFilter);
        // filters is private in CameraHub, so reflection reads it, and only the first layer's type
        // is checked.
        Field layers = CameraHub.class.getDeclaredField("filters");
        layers.setAccessible(true);
        assertTrue(((List<?>) layers.get(activity.currentFilter)).get(0) instanceof GlslFilter);
        // A second tap takes it off, a third puts it on again.
        CameraControlsTest.tapAt(shown(2131230996).findViewHolderForAdapterPosition(1).itemView);
        assertEquals(null, activity.lastEffectConfig);
        CameraControlsTest.tapAt(shown(2131230996).findViewHolderForAdapterPosition(1).itemView);
        assertSame(EffectModel.effects.get(1), activity.lastEffectConfig);
        // A stamp of the sticker grid (its tab 7) goes onto the preview.
        CameraControlsTest.tapAt(tab(7));
        CameraControlsTest.tapAt(shown(2131231473).findViewHolderForAdapterPosition(0).itemView);
        StickerView stickers = activity.stickerView;
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(1, stickers.getBank().size());
        StickerFrame sticker = stickers.getBank().values().iterator().next();
        float cx = sticker.frameRect.centerX(), cy = sticker.frameRect.centerY();
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_MOVE, cx + 30, cy + 40);
        touch(stickers, MotionEvent.ACTION_UP, cx + 30, cy + 40);
        // A drag of (30, 40) from the frame's centre must move the centre 30 px right, within half
        // a pixel.
        assertEquals(cx + 30, sticker.frameRect.centerX(), 0.5f);
        float width = sticker.frameRect.width();
        float sx = sticker.topLeftDot.centerX(), sy = sticker.topLeftDot.centerY();
        // Dragging the top-left handle 20 px up and left pulls it outward, so the frame must get
        // wider.
        touch(stickers, MotionEvent.ACTION_DOWN, sx, sy);
        touch(stickers, MotionEvent.ACTION_MOVE, sx - 20, sy - 20);
        touch(stickers, MotionEvent.ACTION_UP, sx - 20, sy - 20);
        assertTrue(sticker.frameRect.width() > width);
        float rx = sticker.bottomRightDot.centerX(), ry = sticker.bottomRightDot.centerY();
        // Dragging the bottom-right handle by (−60, +60) turns the sticker, which gives the matrix
        // a nonzero x-skew entry.
        touch(stickers, MotionEvent.ACTION_DOWN, rx, ry);
        touch(stickers, MotionEvent.ACTION_MOVE, rx - 60, ry + 60);
        touch(stickers, MotionEvent.ACTION_UP, rx - 60, ry + 60);
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        assertNotEquals(0f, values[Matrix.MSKEW_X], 0.01f);
        // A long press without a move deletes it; the last one gone, the sticker layer hides.
        float x = sticker.frameRect.centerX(), y = sticker.frameRect.centerY();
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 2000 ms after the down at the same point, so the touch counts as a long
        // press without a move.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(stickers.getBank().isEmpty());
        assertEquals(View.GONE, stickers.getVisibility());
        // Added while the phone is turned, a stamp starts turned as the ones already there are.
        activity.orientationManager.rotationOffset = 90;
        activity.orientationManager.rotateViews();
        CameraControlsTest.tapAt(shown(2131231473).findViewHolderForAdapterPosition(0).itemView);
        stickers.getBank().values().iterator().next().matrix.getValues(values);
        assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void stickerPackDownloadFromItsHiddenAddressEndsInTheErrorPath() throws Exception {
        // The tab at position 8 is the pack the test downloads; its state is kept under the emojis
        // key.
        View emojis = tab(8);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the sheet sees a plain tap.
        CameraControlsTest.touchAt(emojis, MotionEvent.ACTION_DOWN, t);
        CameraControlsTest.touchAt(emojis, MotionEvent.ACTION_UP, t);
        // The click runs, and the download starts with the state it writes first; its failure comes later.
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == null; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals("downloading", prefs().getString("emojis", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Up to 50 rounds of 100 ms, five seconds in all, wait for the download to fail and the
        // dialog to close.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(dialog.isShowing());
        // After the failure the key is removed and no zip is left in the Downloads folder.
        assertNull(prefs().getString("emojis", null));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "os13camera/emojis.zip").exists());
    }

    /** The filter strip's tile at the position, scrolled into view. */
    View stripItem(int position) {
        // The item helper scrolls the position into view; the id picks the tile view inside that
        // item.
        return CameraControlsTest.item(activity.filterList, position).findViewById(2131231047);
    }

    @Test
    public void longPressPinsAFilterAtTheFrontForTheNextStartTooAndAgainUnpinsIt() {
        CameraControlsTest.tapAt(activity.filterButton);
        FilterAdapter strip = activity.cameraController;
        FilterType type = strip.getFilterType(6);
        CameraControlsTest.tapAt(stripItem(6));
        stripItem(6).performLongClick();
        idle();
        // 96 is the 95 strip entries plus the one pin.
        assertEquals(96, strip.getItemCount());
        assertEquals(type, strip.getFilterType(2));
        // The selection follows the picked filter to the pin's index.
        assertEquals(type, strip.getFilterType(strip.selectedPosition));
        // Closing the effect sheet keeps the pin in filter_table; the next start puts it back in front.
        CameraControlsTest.tapAt(activity.beautyButton);
        idle();
        CameraControlsTest.tapAt(activity.filterButton);
        controller.pause().stop().destroy();
        // Static fields survive destroy, so the list is emptied by hand; after the restart the pin
        // can only come back from what was stored.
        FilterAdapter.selectedFilterNames = new java.util.ArrayList<>();
        // Two table paths under the pack, warm and zest, add two entries after the strip.
        for (String table : new String[]{"warm", "zest"}) { // a store pack after the strip
            new java.io.File(app.getFilesDir(), "outside_r/lut/" + table + ".png").mkdirs();
        }
        prefs().edit().putInt("outside_r", 1).commit();
        start();
        CameraControlsTest.tapAt(activity.filterButton);
        strip = activity.cameraController;
        // 98 is the 95 strip entries, plus the pin, plus the pack's two tables.
        assertEquals(98, strip.getItemCount());
        assertEquals(type, strip.getFilterType(2));
        // Behind the pin, a store filter is still applied by its own table.
        CameraControlsTest.tapAt(stripItem(97));
        assertTrue(activity.currentFilterName.endsWith("outside_r/lut/zest.png"));
        // The filter tag takes it off, and the compare button's release doesn't bring it back.
        CameraControlsTest.tapAt(activity.filterPanel);
        CameraControlsTest.tapAt(activity.settingsButton);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        CameraControlsTest.tapAt(stripItem(7));
        stripItem(2).performLongClick();
        // Unpinning leaves 95 plus the 2 tables, 97 in all. The picked type returns to index 6,
        // and the selection, made at index 7 while the pin was in front, follows it to 6.
        assertEquals(97, strip.getItemCount());
        assertEquals(type, strip.getFilterType(6));
        assertEquals(6, strip.selectedPosition);
        assertTrue(FilterAdapter.selectedFilterNames.isEmpty());
        // Pinned again, then a pack applied from the store: the pack's own filter is the one set.
        stripItem(7).performLongClick();
        // Request code 3 and result code 1 with the pack in apply_filter stand for the store's
        // reply; the renderer must get the pack's own filter, not the pin.
        activity.onActivityResult(3, 1, new android.content.Intent().putExtra("apply_filter", "outside_r"));
        assertTrue(com.drarivio.ios.main.filter.helper.FilterHelper.isAssistantFilter(activity.glRender.filterType));
    }
}
