/*
 * Drives MainCameraActivity under Robolectric from a tap to a saved JPEG, with the camera, media
 * store, sensors and GL surface replaced by test doubles. Lens stands in for the camera: it
 * records each exposure compensation and returns a 64x48 JPEG whose brightness follows it.
 * MediaRows collects the rows the app inserts into the media store. setUp defines the cameras,
 * size lists, permissions and sensors before the activity starts. Each test calls surfaceUp first,
 * then drives the UI and polls with await, which also draws GL frames. A 64-wide photo shows the
 * camera's JPEG was saved, and a 720x1280 photo shows the rendered GL frame was saved.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.FastClickUtil;

import org.junit.Before;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoCaptureTest.Lens.class, qualifiers = "w360dp-h740dp-xhdpi")
public class PhotoCaptureTest {
    /** The device's camera: a JPEG of a dark and a bright half, exposed by the compensation set. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static, so it is shared by every Lens instance and every test; setUp clears it so each
         * test sees only its own shots.
         */
        static final List<Integer> exposures = new ArrayList<>();

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Each takePicture call records the compensation in force, so the HDR test can check
            // the order of its bracket.
            int ev = getParameters().getExposureCompensation();
            exposures.add(ev);
            // Half an EV per compensation step: ev 0 gives gain 1, ev 4 gives 2^2 = 4, and ev -4
            // gives 0.25.
            double gain = Math.pow(2, ev * 0.5);
            Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Left half is dark: 40 at ev 0, 10 at ev -4, and 160 at ev 4.
            scene.eraseColor(gray(40 * gain));
            Paint bright = new Paint();
            // Right half is bright: 300 clips to 255 at ev 0 and at ev 4, and is 75 at ev -4. Only
            // the underexposed frame keeps any detail there.
            bright.setColor(gray(300 * gain));
            new Canvas(scene).drawRect(32, 0, 64, 48, bright);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scene.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // Only the jpeg callback gets data; the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }

        static int gray(double v) {
            // Clamps to 255 and truncates toward zero; the gain is always positive, so no lower
            // clamp is needed.
            int c = (int) Math.min(255, v);
            return Color.rgb(c, c, c);
        }
    }

    /** The media store as a device shows it to a legacy-storage app (target 28): rows by path. */
    public static class MediaRows extends ContentProvider {
        /**
         * Each inserted ContentValues is kept as-is, so tests can read back the DATA, MIME_TYPE
         * and DATE_TAKEN the app wrote.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the table Uri with the new row count appended, so the first insert gets
            // ".../1".
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Queries, type lookups, deletes and updates are no-ops; the tests inspect only
            // inserts.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    private MainCameraActivity activity;
    private MediaRows mediaStore;

    private ActivityController<MainCameraActivity> controller;

    @After
    public void tearDown() {
        // Closes whichever controller the test left in the field; the capture-intent test replaces
        // it, so its second activity is the one torn down here.
        controller.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        Lens.exposures.clear();
        // A tap elsewhere, so an earlier test's shutter tap is no double tap.
        FastClickUtil.isFastClick(this);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera 0 faces back with its sensor mounted at 90 degrees, and camera 1 faces front at
        // 270; the turned-phone test relies on the 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Lists the sizes the size tests reason about: four 4:3 picture sizes and one 16:9 size,
        // with a square size only among preview sizes.
        parameters.set("picture-size-values", "4000x3000,1920x1440,1600x1200,640x480,1920x1080");
        parameters.set("preview-size-values", "1280x960,1280x720,640x480,960x960");
        parameters.set("video-size-values", "1920x1080,1280x720");
        camera.release();
        ShadowSystemProperties.override("dalvik.vm.heapsize", "256m");
        // Registers free space on external storage for the StatFs calls the code makes before
        // saving.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor would find no accelerometer for the turned-phone
        // test.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Registers MediaRows under the media store authority, so the app's inserts there land in
        // mediaStore.rows.
        mediaStore = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        activity = controller.get();
        // Lets work the activity posts on start run before each test begins.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The GL host: the surface comes up and frames are drawn, as GLSurfaceView's thread would. */
    private void surfaceUp() {
        // Creates and sizes a 720x1280 surface, the size of every saved GL frame; the turned-phone
        // test checks it rotated to 1280x720.
        activity.glRender.onSurfaceCreated(null, null);
        activity.glRender.onSurfaceChanged(null, 720, 1280);
    }

    /**
     * Each of up to 100 rounds advances the main looper by 50 ms, draws one GL frame and sleeps 30
     * ms of real time so background save threads can progress. The final assert fails the test if
     * the condition is still false after about 3 s.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.glRender.onDrawFrame(null);
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    private void tapShutter() {
        CameraControlsTest.tapAt(activity.findViewById(2131231548));
    }

    private File[] saved() {
        // listFiles returns null when the folder is missing, so that case is treated as no photos.
        File[] files = ActivityGuard.resolveDirectory(activity.orientationHelper.getSaveLocation()).listFiles();
        return files == null ? new File[0] : files;
    }

    private Bitmap onlyPhoto() throws InterruptedException {
        // Waits until exactly one file exists, has bytes and decodes. A file that is still being
        // written fails the check, so the photo is never read half-saved.
        await(() -> saved().length == 1 && saved()[0].length() > 0 && BitmapFactory.decodeFile(saved()[0].getPath()) != null);
        return BitmapFactory.decodeFile(saved()[0].getPath());
    }

    /** Taps the setting at the position in the more menu's grid, then closes the menu. */
    private void setting(int position) throws Exception {
        // The second tap on moreButton closes the menu again, so later taps reach the preview.
        MainCameraModeStripTest.openMenuItem(activity, position);
        CameraControlsTest.tapAt(activity.moreButton);
    }

    /** Opens the filter strip and taps its tile at the position. */
    private void pickFilter(int position) {
        CameraControlsTest.tapAt(activity.filterButton);
        // Lets the filter strip lay out, so the view holder at the position exists before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CameraControlsTest.tapAt(activity.filterList.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void startOpensTheRearCameraAndRunsThePreloadOnTheFirstFrame() throws Exception {
        surfaceUp();
        // The activity opened camera 0, the back camera, on start.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera camera = activity.glRender.cameraPreview.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(activity.glRender.cameraPreview.previewing);
        // The thumb preference is absent until the first frame; the first onDrawFrame writes it as
        // false and fills effectFileNames.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("first_update_filter_thumbs"));
        activity.glRender.onDrawFrame(null);
        assertEquals("delete", activity.effectFileNames.get(0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_update_filter_thumbs", true));
        // The start's pass on the top bar ($2) hides the search button above the album text.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(com.melbetor.camera.ios.icamera.R.id.search_button).getVisibility());
    }

    /** With touch shot on (settings grid), a tap on the preview takes the photo. */
    @Test
    public void withTouchShotATapOnThePreviewTakesThePhoto() throws Exception {
        surfaceUp();
        // Setting 3 of the grid is touch shot, per the test's doc comment.
        setting(3);
        CameraControlsTest.tapAt(activity.glRootView.getView());
        onlyPhoto();
    }

    /** Holding the shutter in photo mode takes a burst, which ends when the finger is lifted. */
    @Test
    public void holdingTheShutterTakesABurstUntilReleased() throws Exception {
        surfaceUp();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_review_pictures", true)
                .putBoolean("preference_photo_watermark", true).commit(); // the GL save path, which asks for the review before the thumbnail
        View shutter = activity.findViewById(2131231548);
        CameraControlsTest.touchAt(shutter, MotionEvent.ACTION_DOWN, 0);
        // The shutter is lifted only once at least two shots exist and isLocked is still set, so
        // release happens while a save is in flight.
        await(() -> saved().length >= 2 && activity.isLocked); // let go while a shot is still saving
        CameraControlsTest.touchAt(shutter, MotionEvent.ACTION_UP, 0);
        int[] shots = {-1};
        // Java reads the old count before the assignment stores the new one, so the check passes
        // only when two polls in a row see the same count. For example, -1 vs 3 is false and
        // stores 3, then 3 vs 3 is true. It also waits for isLocked to clear.
        await(() -> shots[0] == (shots[0] = saved().length) && !activity.isLocked);
        Thread.sleep(1000);
        // Another second of real time and two looper seconds must add no file, so the burst
        // stopped when the finger was lifted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(shots[0], saved().length);
        assertEquals(View.GONE, activity.floatingCameraButton.getVisibility()); // no zoom, no zoom end
        assertFalse(activity.continuousShooting); // so a single shot's review opens again
        Intent started;
        // Drains every activity the burst started, checking that none is the review.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().endsWith("CameraShowPictureActivity")); // a burst's shots open no review
        }
    }

    /** Another app asks for a photo: the full photo, not its 1/16 thumbnail, goes to the app's output. */
    @Test
    public void aCaptureForAnotherAppWritesTheFullPhotoToItsOutput() throws Exception {
        // Ends the activity from setUp, so a fresh one can start with the capture intent.
        controller.pause().stop().destroy();
        Uri output = Uri.parse("content://com.example.caller/photo.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the app writes to the caller's output Uri are collected in written.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        controller = Robolectric.buildActivity(MainCameraActivity.class,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        surfaceUp();
        tapShutter();
        // After handing over its result, the activity finishes itself.
        await(() -> activity.isFinishing());
        // A width of 64 is the Lens JPEG's full width, so the whole camera picture was written.
        assertEquals(64, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());
    }

    /** Front flash: the screen lights up for the shot and goes dark again when its thumbnail comes. */
    @Test
    public void frontFlashLightsTheScreenForTheShot() throws Exception {
        surfaceUp();
        CameraControlsTest.tapAt(activity.findViewById(2131231491));
        await(() -> activity.glRender.frontCamera);
        CameraControlsTest.tapAt(activity.filterToggleButton);
        View light = activity.findViewById(2131231619);
        assertEquals(View.GONE, light.getVisibility());
        tapShutter();
        // These checks run right after the tap with no polling, so the light view is shown and
        // stretched full height synchronously, before the shot.
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, light.getLayoutParams().height);
        onlyPhoto();
        // The light is hidden again only after the photo exists, so it stays on through the save.
        await(() -> light.getVisibility() == View.GONE);
    }

    @Test
    public void shutterSavesTheCameraJpegAndShowsItsThumbnail() throws Exception {
        surfaceUp();
        ImageView thumbnail = activity.findViewById(android.support.constraint.R.id.parent);
        Object before = thumbnail.getDrawable();
        tapShutter();
        Bitmap photo = onlyPhoto();
        // A width of 64 means the camera's JPEG was saved as it came, with no GL render.
        assertEquals(64, photo.getWidth());
        File file = saved()[0];
        // Eight date digits, six time digits and three more digits before the .jpg extension.
        assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // The media store row is awaited separately, since it is inserted after the file is
        // written.
        await(() -> mediaStore.rows.size() == 1);
        assertEquals(file.getPath(), mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        // dated, as a saved video is, for the newest-first thumbnail
        assertTrue(mediaStore.rows.get(0).getAsLong(MediaStore.Images.Media.DATE_TAKEN) > 0);
        // Compares identity with the drawable taken before the tap, so any new drawable counts as
        // the thumbnail.
        await(() -> thumbnail.getDrawable() != before);
        // The shot is over, so a tap on the preview shows the exposure bar again.
        CameraControlsTest.tapAt(activity.glRootView.getView());
        await(() -> activity.exposureSeekBar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withAFilterTheGlFrameIsSavedWithDateStampAndWatermark() throws Exception {
        // The preferences are written before the surface comes up and the shot is taken, so the
        // save reads them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_stamp_dateformat", "preference_stamp_dateformat_yyyymmdd")
                .putBoolean("preference_photo_watermark", true).putBoolean("preference_review_pictures", true).commit();
        surfaceUp();
        pickFilter(3);
        assertTrue(activity.filterApplied);
        CameraControlsTest.tapAt(activity.beautyButton2); // and a stamp of the effect sheet's sticker grid (tab 7)
        CameraControlsTest.tapAt(CameraControlsTest.item(activity.findViewById(2131231479), 7));
        CameraControlsTest.tapAt(CameraControlsTest.item(activity.findViewById(2131231473), 0));
        // Exactly one sticker is on the sticker view when the shot is taken.
        assertEquals(1, activity.stickerView.getBank().size());
        tapShutter();
        Bitmap photo = onlyPhoto();
        // The GL frame (black under Robolectric), not the camera's 64x48 JPEG.
        assertEquals(720, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        assertEquals(Color.BLACK, photo.getPixel(100, 100));
        // The orange watermark above the white date at the bottom right.
        int mark = photo.getPixel(655, 1200);
        // A strong red with little blue at this point is the orange watermark.
        assertTrue(Color.red(mark) > 200 && Color.blue(mark) < 80);
        boolean date = false;
        // Scans row 1252 from x = 400 to 699 for any pixel with blue above 200. Black has blue 0,
        // so any hit is the white date stamp.
        for (int x = 400; x < 700; x++) {
            date |= Color.blue(photo.getPixel(x, 1252)) > 200;
        }
        assertTrue(date);
        // With review on, the saved shot opens in the photo review.
        android.content.Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraShowPictureActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(saved()[0].getPath(), review.getStringExtra("saved_image_file"));
        // The review also opens with the enter animation set on the camera activity.
        assertEquals(com.drarivio.ios.main.R.anim.activity_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    /** A facelift level of the beauty sheet is in the photo: the back camera saves the rendered frame, not its own JPEG. */
    @Test
    public void aFaceliftLevelIsInTheSavedPhoto() throws Exception {
        surfaceUp();
        CameraControlsTest.tapAt(activity.beautyButton);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CameraControlsTest.tapAt(activity.findViewById(2131231010)); // the facelift tab
        CameraControlsTest.settle(activity);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231017)); // level 3
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapShutter();
        // A width of 720 is the GL surface's, so the facelift level sent the shot through the
        // render.
        assertEquals(720, onlyPhoto().getWidth());
    }

    /** A stored skin level, taken off on the beauty sheet, no longer sends the shot to the rendered frame. */
    @Test
    public void aSkinLevelTakenOffOnTheSheetSavesTheCameraJpegAgain() throws Exception {
        surfaceUp();
        // Starts with a stored skin level, so the test checks that taking it off on the sheet
        // undoes it.
        activity.setBeautyLevel(4); // as a mode switch puts the stored level on
        CameraControlsTest.tapAt(activity.beautyButton);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231437)); // skin level 0
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapShutter();
        // Back to 64, the Lens JPEG's width, once skin level 0 is picked.
        assertEquals(64, onlyPhoto().getWidth());
    }

    /** A tone level turns HDR off, as a skin level does: the HDR bracket would save the shot without it. */
    @Test
    public void aToneLevelTurnsHdrOff() throws Exception {
        surfaceUp();
        // Setting 1 of the grid is HDR, shown by the "hdr_on" entry checked next.
        setting(1);
        assertEquals("hdr_on", activity.colorItems.get(1));
        CameraControlsTest.tapAt(activity.beautyButton);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CameraControlsTest.tapAt(activity.effectTab); // the tone tab
        CameraControlsTest.settle(activity);
        CameraControlsTest.tapAt(activity.pageViewPager.findViewById(2131231535)); // tone level 2
        assertFalse("hdr_on".equals(activity.colorItems.get(1)));
    }

    @Test
    public void hdrTakesAThreeShotBracketAndSavesItsMerge() throws Exception {
        surfaceUp();
        // The filter is picked first, so the HDR setting that follows must switch it off.
        pickFilter(3); // HDR turns a filter off, as a filter turns HDR off
        setting(1);
        assertEquals("hdr_on", activity.colorItems.get(1));
        assertFalse(activity.filterApplied);
        tapShutter();
        Bitmap photo = onlyPhoto();
        // Base, then 2 EV under and over (steps of 0.5 EV).
        assertEquals(Arrays.asList(0, -4, 4), Lens.exposures);
        // Pixels at x = 8 and x = 56 sit in the dark and bright halves of the Lens scene.
        int shadow = Color.green(photo.getPixel(8, 24));
        int highlight = Color.green(photo.getPixel(56, 24));
        // Above 45 means the merge brightened the dark half past its base value of 40.
        assertTrue("shadow lifted: " + shadow, shadow > 45);
        // Below 250 means the bright half is no longer clipped at 255, as it is in the base shot.
        assertTrue("highlight kept: " + highlight, highlight < 250 && highlight > shadow);
    }

    private Camera.Size pictureSizeAfterReopen(String quality) {
        // Stores the rear quality preference, restarts the preview so it is read again, and
        // returns the picture size the camera was then given.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_resolution", quality).commit();
        activity.glRender.cameraPreview.restartPreview();
        return activity.glRender.cameraPreview.camera.getParameters().getPictureSize();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi") // the sizes below are a 320 px wide screen's
    public void pictureSizeFollowsTheRatioAndTheQualitySetting() {
        surfaceUp();
        // 4:3 sizes 4000x3000, 1920x1440, 1600x1200, 640x480 on a screen 320 px wide.
        assertEquals(3000, pictureSizeAfterReopen("rear_camera_quality_high").height);
        assertEquals(1440, pictureSizeAfterReopen("rear_camera_quality_medium").height);
        assertEquals(480, pictureSizeAfterReopen("rear_camera_quality_low").height);
        // fullScreenRatio is static, so the finally block resets it; otherwise later tests would
        // start in full-screen ratio.
        MainCameraActivity.fullScreenRatio = true;
        try {
            // 1920x1080 is the only 16:9 picture size listed, and 1280x720 the only 16:9 preview
            // size, hence 1920 and 720.
            assertEquals(1920, pictureSizeAfterReopen("rear_camera_quality_high").width);
            assertEquals(720, activity.glRender.cameraPreview.camera.getParameters().getPreviewSize().height);
        } finally {
            MainCameraActivity.fullScreenRatio = false;
        }
    }

    /** Square mode shoots square only on a camera with a square picture size; this one has a square preview size alone. */
    @Test
    public void squareModeWithoutASquarePictureSizeShoots4x3() {
        surfaceUp();
        // IndicatorState's index is static, so the test sets it back to 2 at the end.
        IndicatorState.setCurrentIndex(3);
        // No square picture size is listed, so square mode falls back to the largest 4:3 size at
        // high quality.
        assertEquals(4000, pictureSizeAfterReopen("rear_camera_quality_high").width);
        IndicatorState.setCurrentIndex(2);
    }

    @Test
    public void aTurnedPhoneTurnsThePhoto() throws Exception {
        surfaceUp();
        SensorManager sensors = (SensorManager) activity.getSystemService(Application.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Gravity along -x: the phone is turned a quarter clockwise (90 degrees).
        SensorEvent turned = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{-9.8f, 0, 0}).build();
        // Sends the reading to every registered listener, so the activity's orientation code sees
        // the turn before the shot.
        shadowOf(sensors).sendSensorEventToListeners(turned);
        // Picking a filter sends the shot through the GL path, so the saved photo is the rendered
        // frame.
        pickFilter(3);
        tapShutter();
        Bitmap photo = onlyPhoto();
        // The back sensor is mounted at 90: the camera's JPEG is turned by 180, the GL frame lies on its side.
        assertEquals(180, activity.glRender.cameraPreview.camera.getParameters().getInt("rotation"));
        assertEquals(1280, photo.getWidth());
        assertEquals(720, photo.getHeight());
    }
}
