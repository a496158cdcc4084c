package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The camera screen's engine controls: switch, flash, zoom, focus, exposure, pro options. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CameraControlsTest {
    MainCameraActivity a;

    static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The camera's own parameters (the shadow keeps one set per camera id). */
    static Camera.Parameters params(int id) {
        return Camera.open(id).getParameters();
    }

    ActivityController<MainCameraActivity> controller;

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StringBuilder zoomRatios = new StringBuilder("100");
        for (int step = 1; step <= 30; step++) zoomRatios.append(',').append(100 + 10 * step);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            Camera.Parameters p = params(id);
            p.unflatten(p.flatten() + ";zoom-supported=true;max-zoom=30;zoom=0;zoom-ratios=" + zoomRatios
                    + ";flash-mode-values=off,auto,on,torch;auto-exposure-lock-supported=true;auto-exposure-lock=false"
                    + ";scene-mode=auto;scene-mode-values=auto,night,beach;whitebalance=auto;whitebalance-values=auto,daylight,cloudy-daylight"
                    + ";iso=auto;iso-values=auto,100,400;effect=none;effect-values=none,mono;video-size-values=1280x720,1920x1080"
                    + ";preview-size-values=640x480,1280x720,1440x1080,1920x1080;picture-size-values=640x480,1920x1080,4000x3000");
        }
        com.drarivio.ios.main.util.FastClickUtil.isFastClick(new Object()); // the last tap of an earlier test is no repeat
        // Free shared storage (4 KB blocks, 200 MB): recording refuses to start below 10 MB.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        a = controller.get();
        idle();
        // The test is the GL host: Robolectric's GLSurfaceView never gets a surface.
        a.glRender.onSurfaceCreated(null, null);
        a.glRender.onSurfaceChanged(null, 720, 1280);
        a.glRender.onDrawFrame(null);
        idle();
    }

    void crashCheck() {
        Intent i;
        while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(null, i.getStringExtra("catch_error_stack_trace"));
        }
    }

    @Test
    public void switchButtonOpensTheFrontCamera() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_front_flash", "front_flash_on").commit();
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        crashCheck();
        assertTrue(a.glRender.frontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front flash button shows the front camera's saved flash mode.
        android.widget.ImageView frontFlash = a.findViewById(2131231126);
        assertEquals(2131165619, Shadows.shadowOf(frontFlash.getDrawable()).getCreatedFromResId());
        // Its LED step and back to off: the controls the LED covers come back, the others stay.
        for (int step = 0; step < 2; step++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the repeat-tap guard
            tapAt(frontFlash);
        }
        assertEquals(View.VISIBLE, a.topBar.getVisibility());
        assertEquals(View.VISIBLE, a.bottomBarLayout.getVisibility());
        assertFalse(a.exposureButton.isSelected() || frontFlash.isSelected());
        // Mode 4's resume (food mode's own flash) leaves it off and clickable.
        MainCameraModeStripTest.tapSlot(a, 4);
        controller.pause().resume();
        MainCameraModeStripTest.drive(a);
        assertTrue(frontFlash.isClickable());
        assertEquals(2131165618, Shadows.shadowOf(frontFlash.getDrawable()).getCreatedFromResId());
    }

    /** Food mode (mode 4) keeps its own flash: a resume puts the chosen torch back on the reopened camera. */
    @Test
    public void foodModesTorchComesBackAfterAResume() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 4);
        tapAt(a.flashButton2); // food's flash is off or torch
        assertEquals("torch", params(0).getFlashMode());
        controller.pause();
        params(0).setFlashMode("off"); // as a camera opens
        controller.resume();
        MainCameraModeStripTest.drive(a);
        assertEquals("torch", params(0).getFlashMode());
    }

    /** A switch shows the flash button of the camera in use: the front flash on a front camera without flash, then the rear flash again. */
    @Test
    public void aSwitchShowsTheFlashButtonOfTheCameraInUse() throws Exception {
        params(1).remove("flash-mode-values");
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        assertEquals(View.INVISIBLE, a.flashButton2.getVisibility());
        assertEquals(View.VISIBLE, a.frontFlashButton.getVisibility());
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        crashCheck();
        assertFalse(a.glRender.frontCamera);
        assertEquals(View.VISIBLE, a.flashButton2.getVisibility());
        assertEquals(View.INVISIBLE, a.frontFlashButton.getVisibility());
        // A rear camera without flash keeps the front flash button after a switch back.
        params(0).remove("flash-mode-values");
        for (int i = 0; i < 2; i++) {
            tapAt(a.findViewById(2131231491));
            MainCameraModeStripTest.drive(a);
        }
        assertEquals(View.INVISIBLE, a.flashButton2.getVisibility());
    }

    /** Closing the pro panel on the front camera turns the front flash off, on its own button. */
    @Test
    public void closingTheProPanelOnTheFrontCameraTurnsTheFrontFlashOff() throws Exception {
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        tapAt(a.frontFlashButton);
        assertEquals("front_flash_on", a.frontFlashMode);
        a.findViewById(2131231307).setVisibility(View.VISIBLE); // the pro panel, as mode 5 shows it
        tapAt(a.beautyButton);
        assertEquals("front_flash_off", a.frontFlashMode);
        assertEquals(2131165618, Shadows.shadowOf(a.frontFlashButton.getDrawable()).getCreatedFromResId());
    }

    /** Video mode hides a rear flash that has no torch, photo mode shows it again; a front-only device locks it. */
    @Test
    public void videoModeHidesARearFlashWithoutTorch() throws Exception {
        params(0).set("flash-mode-values", "off,auto,on");
        controller.pause().resume();
        MainCameraModeStripTest.drive(a);
        MainCameraModeStripTest.tapSlot(a, 1);
        assertTrue(a.isVideoMode);
        assertEquals(View.INVISIBLE, a.flashButton2.getVisibility());
        MainCameraModeStripTest.drag(a, 200, 100); // on to photo mode
        assertFalse(a.isVideoMode);
        assertEquals(View.VISIBLE, a.flashButton2.getVisibility());
        a.flashLocked = true; // as the start finds a device with only a front camera
        MainCameraActivity.updateFlashButtons(a);
        assertFalse(a.flashButton2.isClickable());
        assertTrue(a.flashButton.isClickable());
    }

    /** An AR effect picked before a camera switch is still drawn after it, as its tile is still marked. */
    @Test
    public void anEffectStaysOnAcrossACameraSwitch() throws Exception {
        tapAt(a.beautyButton2);
        idle();
        android.support.v7.widget.RecyclerView effects = a.findViewById(2131230996);
        tapAt(effects.findViewHolderForAdapterPosition(1).itemView);
        MainCameraModeStripTest.drive(a);
        tap(a.getWindow().getDecorView(), 360, 400); // the sheet closes with a tap on the preview
        java.lang.reflect.Field drawn = a.glRender.getClass().getDeclaredField("glRenderer");
        drawn.setAccessible(true);
        Object effect = drawn.get(a.glRender);
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        crashCheck();
        assertTrue(a.glRender.frontCamera);
        assertSame(effect, drawn.get(a.glRender));
    }

    /** In mode 5 with the options panel folded by a preview tap, its unfold button is back after a camera switch. */
    @Test
    public void proPanelsUnfoldButtonReturnsAfterASwitch() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 5);
        tapAt(a.glRootView.getView());
        idle();
        assertEquals(View.VISIBLE, a.autoPanel.getVisibility());
        boolean front = a.glRender.frontCamera;
        tapAt(a.findViewById(2131231491));
        MainCameraModeStripTest.drive(a);
        assertTrue(a.glRender.frontCamera != front);
        MainCameraModeStripTest.drive(a);
        assertEquals(View.VISIBLE, a.autoPanel.getVisibility());
    }

    /** Leaving the screen lets go of the orientation sensor: no listener the camera opens stays on. */
    @Test
    public void pauseLeavesNoOrientationListenerBehind() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) a.getSystemService(android.content.Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        tapAt(a.findViewById(2131231491)); // a switch opens the camera again
        MainCameraModeStripTest.drive(a);
        controller.pause();
        idle();
        assertEquals(0, Shadows.shadowOf(sensors).getListeners().size());
        controller.resume();
        idle();
    }

    /** The settings reset rebuilds this camera screen rather than opening a second one over it. */
    @Test
    public void settingsResetRebuildsTheScreenInPlace() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("restart_main_activity"));
        idle();
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void flashButtonCyclesTheCameraFlashMode() {
        View flash = a.findViewById(2131231123);
        String[] expected = {"auto", "on", "torch", "off"};
        for (String mode : expected) {
            tapAt(flash);
                assertEquals(mode, params(0).getFlashMode());
        }
        crashCheck();
        assertEquals("flash_off", PreferenceManager.getDefaultSharedPreferences(a).getString("preference_flash", null));
        // The screen's return puts the saved mode on the camera and on the rear flash button.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_flash", "flash_auto").commit();
        controller.pause().resume();
        idle();
        assertEquals("auto", params(0).getFlashMode());
        assertEquals(2131165617, Shadows.shadowOf(a.flashButton2.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theZoomButtonAndADragOnTheShutterZoomTheCamera() throws Exception {
        // Once the camera has started, the zoom button steps 0 -> 15 -> 30 -> 0.
        tapAt(a.levelIcon);
        assertEquals(15, params(0).getZoom());
        tapAt(a.levelIcon);
        assertEquals(30, params(0).getZoom());
        a.glController.cameraManager.adjustZoom(-0.1); // a pinch goes on from there
        assertEquals(27, params(0).getZoom());
        new ZoomGestureListener(a).onZoom(0.1f);
        crashCheck();
        assertEquals(3, params(0).getZoom());
        // The drag's end brings back what its start hid; the floating shutter stays as its setting (off) has it.
        new ZoomGestureListener(a).onZoomEnd();
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertEquals(View.GONE, a.floatingCameraButton.getVisibility());
        a.glController.cameraManager.restartPreview(); // as night scene does: back at 1x, and so is the label
        assertEquals(1.0f, a.glController.getZoomRatio(), 0f);
        tapAt(a.levelIcon); // and the zoom button's next step is 15 again
        assertEquals(15, params(0).getZoom());
        // So it is back from another screen, where the camera opens at 1x.
        controller.pause().resume();
        idle();
        tapAt(a.levelIcon);
        assertEquals(15, params(0).getZoom());
        // So it is after a switch to the front camera and back.
        for (int i = 0; i < 2; i++) {
            tapAt(a.findViewById(2131231491));
            MainCameraModeStripTest.drive(a);
        }
        crashCheck();
        assertFalse(a.glRender.frontCamera);
        tapAt(a.levelIcon);
        assertEquals(15, params(0).getZoom());
    }

    @Test
    public void tapSetsTheFocusAreaAndTheLockButtonLocksExposure() {
        tapAt(a.glRootView.getView()); // the lock shows with the exposure bar
        idle();
        tapAt(a.findViewById(2131231008));
        idle();
        crashCheck();
        assertEquals(1, params(0).getFocusAreas().size());
        assertTrue(params(0).getAutoExposureLock());
        // Left for another screen, the lock is quietly undone.
        org.robolectric.shadows.ShadowToast.reset();
        controller.pause();
        idle();
        assertFalse(a.findViewById(2131231008).isSelected());
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        controller.resume();
    }

    /** With sleep mode on, the sleep timer's check releases the camera once 85 s pass without a touch. */
    @Test
    public void sleepTimerReleasesTheCameraOfAnIdleScreen() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("preference_sleep_mode", true).commit();
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("start_sleep_timer"));
        idle();
        a.lastActivityTime -= 90000L;
        for (int i = 0; i < 50 && a.glController.cameraManager.camera != null; i++) {
            Thread.sleep(100); // the timer thread checks after 1 s, then every 30 s
            idle();
        }
        assertEquals(null, a.glController.cameraManager.camera);
        // A tap on the screen wakes it: the camera opens again.
        tapAt(a.glRootView.getView());
        idle();
        assertTrue(a.glController.cameraManager.camera != null);
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("stop_sleep_timer"));
        idle();
    }

    /** The settings grid's night scene reopens the camera with its highest ISO and shows the night bar until turned off. */
    @Test
    public void nightSceneTakesTheHighestIso() throws Exception {
        MainCameraModeStripTest.openMenuItem(a, 11);
        tapAt(a.moreButton);
        idle();
        assertEquals("400", params(0).get("iso"));
        assertTrue(a.findViewById(2131231566).isShown());
        // The more menu hides the note while it is open, and its closing brings it back.
        tapAt(a.moreButton);
        tapAt(a.moreButton);
        assertTrue(a.findViewById(2131231566).isShown());
        MainCameraModeStripTest.openMenuItem(a, 11); // off: the night note goes with its bar
        tapAt(a.moreButton);
        assertFalse(a.findViewById(2131231566).isShown());
    }

    @Test
    public void exposureBarSetsCompensation() throws Exception {
        a.zoomSeekBar.setProgress(8); // as the camera opened at start left the bar
        crashCheck();
        assertEquals(2, params(0).getExposureCompensation());
        // A touch shows the bar, which hides 2 s after the last touch, not under a finger still on it.
        tapAt(a.glRootView.getView());
        idle();
        long t = SystemClock.uptimeMillis();
        touchAt(a.zoomSeekBar, MotionEvent.ACTION_DOWN, t);
        Thread.sleep(1500);
        touchAt(a.zoomSeekBar, MotionEvent.ACTION_MOVE, t);
        Thread.sleep(800);
        idle();
        assertEquals(View.VISIBLE, a.zoomSeekBar.getVisibility());
        touchAt(a.zoomSeekBar, MotionEvent.ACTION_UP, t);
        // The pro brightness bar, set up by a camera switch, steps the compensation too, not the zoom.
        for (int i = 0; i < 2; i++) {
            tapAt(a.findViewById(2131231491));
            MainCameraModeStripTest.drive(a);
        }
        a.bubbleSeekBar.progressListener.onProgressChanged(-a.glController.pinchStep);
        assertEquals(-1, params(0).getExposureCompensation());
        assertEquals(0, params(0).getZoom());
    }

    /** A finger's tap on the view where it shows: down and up at its middle, handed to its window, where the view on top there takes it. */
    public static void tapAt(View view) {
        long t = SystemClock.uptimeMillis();
        touchAt(view, MotionEvent.ACTION_DOWN, t);
        touchAt(view, MotionEvent.ACTION_UP, t);
        ShadowLooper.idleMainLooper(); // the click the view posts
    }

    /** The list's item at the position, scrolled into view (a swipe along the list) and laid out. */
    static View item(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap at a point of the window. */
    static void tap(View window, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, t, x, y);
        touch(window, MotionEvent.ACTION_UP, t, x, y);
        ShadowLooper.idleMainLooper(); // the click the view posts
    }

    /** One touch of a finger put down at time down, at the middle of the view, through its window. */
    static void touchAt(View view, int action, long down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), action, down, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static void touch(View window, int action, long down, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The beauty sheet's pager turns to the tapped tab's page, as a frame drawn meanwhile moves its scroll on. */
    static void settle(MainCameraActivity a) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.pageViewPager.computeScroll();
    }

    @Test
    public void videoModeRecordButtonRecordsToAFile() throws Exception {
        PhotoCaptureTest.MediaRows media = Robolectric.setupContentProvider(PhotoCaptureTest.MediaRows.class,
                android.provider.MediaStore.AUTHORITY);
        // The mode strip's video mode (index 1), as its listener (MainCameraActivity$85) enters it.
        com.drarivio.ios.main.indicator.IndicatorState.setCurrentIndex(1);
        MainCameraActivity.toggleVideoMode(a);
        // Under 10 MB free the shutter refuses to record and says so.
        long free = MainCameraActivity.availableStorageMb;
        MainCameraActivity.availableStorageMb = 5;
        tapAt(a.takePhotoButton);
        MainCameraActivity.availableStorageMb = free;
        assertEquals("Not enough storage", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isRecordingVideo);
        // Before the recorder is ready a tap only asks to wait; a file that can't be made stops the start at once.
        idle();
        a.recorderReady = false;
        tapAt(a.takePhotoButton);
        idle();
        assertTrue(!a.isRecordingVideo);
        a.recorderReady = true;
        java.io.File blocker = new java.io.File(a.getCacheDir(), "blocker");
        blocker.createNewFile();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_save_location", blocker.getPath()).commit();
        tapAt(a.takePhotoButton);
        idle();
        PreferenceManager.getDefaultSharedPreferences(a).edit().remove("preference_save_location").commit();
        assertTrue(!a.isRecordingVideo);
        assertEquals(View.VISIBLE, a.indicatorView.getVisibility());
        assertEquals(a.getString(com.melbetor.camera.ios.icamera.R.string.video_save_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idle();
        tapAt(a.takePhotoButton);
        idle();
        crashCheck();
        assertTrue(a.isRecordingVideo);
        assertEquals(View.GONE, a.indicatorView.getVisibility());
        // A sideways drag on the preview changes no mode while recording.
        com.drarivio.ios.main.indicator.IndicatorState.lastUpdateTime -= 2000L;
        View preview = a.glRootView.getView();
        long down = SystemClock.uptimeMillis();
        touch(a.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, down, 200, 600);
        touch(a.getWindow().getDecorView(), MotionEvent.ACTION_MOVE, down, 100, 600);
        touch(a.getWindow().getDecorView(), MotionEvent.ACTION_UP, down, 100, 600);
        MainCameraModeStripTest.drive(a);
        assertEquals(1, com.drarivio.ios.main.indicator.IndicatorState.getCurrentIndex());
        assertTrue(a.isRecordingVideo);
        // With sleep mode on, a tap on the preview restarts no sleep timer, which stays stopped while recording.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("preference_sleep_mode", true).commit();
        tapAt(preview);
        a.lastActivityTime -= 90000L;
        Thread.sleep(2000); // the timer thread's first check, at 1 s
        idle();
        assertTrue(a.isRecordingVideo);
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("preference_sleep_mode", false).commit();
        // The preview's canvas redraws itself every 100 ms from the resume on, and shows the recording time.
        assertTrue(a.glController.canvasView.handler.hasCallbacks(a.glController.canvasView.invalidateTask));
        a.glController.canvasView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(72, 128, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, a.findViewById(com.melbetor.camera.ios.icamera.R.id.lo_timer_record).getVisibility());
        // The thumbnail pauses the recording and resumes it.
        com.drarivio.ios.main.encoder.MediaEncoder video = a.glRender.captureHandler.videoEncoder;
        tapAt(a.previewImage);
        assertTrue(org.robolectric.util.ReflectionHelpers.<Boolean>getField(video, "paused"));
        tapAt(a.previewImage);
        assertFalse(org.robolectric.util.ReflectionHelpers.<Boolean>getField(video, "paused"));
        String path = org.robolectric.util.ReflectionHelpers.getField(a.glRender, "tempPath");
        tapAt(a.takePhotoButton);
        idle();
        crashCheck();
        assertTrue(!a.isRecordingVideo);
        assertTrue(new java.io.File(path).exists());
        // The video is in the media store before the thumbnail looks for the newest item.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && media.rows.isEmpty(); i++) Thread.sleep(20);
        assertEquals(path, media.rows.get(0).getAsString(android.provider.MediaStore.Video.Media.DATA));
        // The mode strip, hidden while recording, returns, and the switch button has its video-mode art again.
        assertEquals(View.VISIBLE, a.indicatorView.getVisibility());
        assertEquals(2131166091, Shadows.shadowOf(((android.widget.ImageView) a.flashToggleButton).getDrawable()).getCreatedFromResId());
        // Once the saved video's thumbnail loads (the save marks isBusy), it slides in over the shutter.
        a.isBusy = true;
        a.setThumbnail(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, a.thumbnailFlash.getVisibility());
    }

    /** In video mode the camera reopens with the preview shape of the chosen video size (FHD $92, VGA $95). */
    @Test
    public void videoSizeButtonsShapeThePreviewOfTheReopenedCamera() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 1);
        tapAt(a.flashButton); // the video-size button opens its popup
        tapAt(a.findViewById(2131231593));
        controller.pause().resume();
        MainCameraModeStripTest.drive(a);
        crashCheck();
        assertEquals(1280, params(0).getPreviewSize().width);
        assertEquals(720, params(0).getPreviewSize().height);
        int fullHd = a.previewContainer.getLayoutParams().height;
        tapAt(a.flashButton);
        tapAt(a.findViewById(2131231602));
        controller.pause().resume();
        MainCameraModeStripTest.drive(a);
        assertEquals(480, params(0).getPreviewSize().height);
        assertTrue(a.previewContainer.getLayoutParams().height != fullHd);
        // A size picked on the settings screen (which raises videoSizeChanged) shapes the preview on return.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("rear_camera_video_size", "video_size_fhd").commit();
        MyApplication.videoSizeChanged = true;
        controller.pause().resume();
        MainCameraModeStripTest.drive(a);
        assertEquals(fullHd, a.previewContainer.getLayoutParams().height);
    }

    /** The pro strip's handlers ($63 scene, $65 white balance, $70 ISO) save the choice and reopen the camera. */
    @Test
    public void onlyProModeReopensTheCameraWithTheSavedSceneWhiteBalanceAndIso() {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_scene", "night")
                .putString("preference_white_balance", "daylight").putString("preference_iso", "400").commit();
        a.glController.cameraManager.restartPreview();
        assertEquals("auto", params(0).getSceneMode());
        com.drarivio.ios.main.indicator.IndicatorState.setCurrentIndex(5);
        a.glController.cameraManager.restartPreview();
        crashCheck();
        assertEquals("night", params(0).getSceneMode());
        assertEquals("daylight", params(0).getWhiteBalance());
        assertEquals("400", params(0).get("iso"));
    }

    /**
     * PRO, from the strip: its pass fills the option lists with the camera's values, the size button
     * slides its panel up, a picked row goes to the open camera (no reopen, which would lose the
     * zoom), its pref and its tab's label; leaving PRO brings back what it hid.
     */
    @Test
    public void proPanelPicksGoToTheOpenCamera() throws Exception {
        for (int mode = 3; mode <= 5; mode++) {
            com.drarivio.ios.main.indicator.IndicatorState.lastUpdateTime -= 2000L;
            MainCameraModeStripTest.tapSlot(a, mode); // the label beside the current one
        }
        assertEquals(java.util.Arrays.asList("auto", "night", "beach"), a.filterItemList);
        assertEquals(java.util.Arrays.asList("auto", "100", "400"), a.flashList);
        assertEquals(View.GONE, a.filterButton.getVisibility());
        tapAt(a.flashButton);
        Camera open = a.glController.cameraManager.camera;
        tapAt(a.filterTab);
        tapAt(a.filterList2.findViewHolderForAdapterPosition(2).itemView);
        tapAt(a.flashPanel);
        tapAt(a.flashRecycler.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("beach", params(0).getSceneMode());
        assertEquals("400", params(0).get("iso"));
        assertSame(open, a.glController.cameraManager.camera);
        assertEquals("beach", PreferenceManager.getDefaultSharedPreferences(a).getString("preference_scene", null));
        assertEquals("Beach", a.modeLabel.getText().toString());
        com.drarivio.ios.main.indicator.IndicatorState.lastUpdateTime -= 2000L;
        MainCameraModeStripTest.drag(a, 200, 600); // a swipe back, to mode 4
        assertFalse(a.findViewById(2131231307).isShown());
        assertTrue(a.filterButton.isShown() && a.indicatorView.isShown());
    }

    /** Mode 0 records a clip: a tap starts it and a second tap stops it and opens its review; a hold records until released. */
    @Test
    public void modeZeroRecordsAClipOnATapAndWhileTheShutterIsHeld() throws Exception {
        startClip();
        Thread.sleep(700);
        MainCameraModeStripTest.drive(a);
        assertTrue(a.recordProgressBar.getProgress() > 0);
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("preference_timer", "3").commit();
        tapAt(a.takePhotoButton); // the self-timer doesn't delay the stop; a clip under 1.2 s runs to 1.9 s
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainCameraModeStripTest.drive(a);
        assertFalse(MyApplication.timerEnabled || MyApplication.longPressActive);
        // The saved clip opens in the video review, once.
        Intent review = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraShowVideoActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(new java.io.File(review.getStringExtra("saved_media_file")).exists());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        crashCheck();
        holdShutter();
        crashCheck();
        assertFalse(MyApplication.timerEnabled || MyApplication.longPressActive);
        MainCameraModeStripTest.drag(a, 200, 100); // the strip still switches, to mode 1
        assertFalse(MyApplication.frontModeOn);
    }

    /** A hold let go just after its clip began leaves the next tap recording one clip, with one review. */
    @Test
    public void aHoldLetGoEarlyLeavesTheNextTapRecordingOneClip() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 0);
        long down = SystemClock.uptimeMillis();
        touchAt(a.takePhotoButton, MotionEvent.ACTION_DOWN, down);
        ShadowLooper.idleMainLooper(550, TimeUnit.MILLISECONDS);
        touchAt(a.takePhotoButton, MotionEvent.ACTION_UP, down);
        com.drarivio.ios.main.util.FastClickUtil.isFastClick(new Object());
        tapAt(a.takePhotoButton);
        MainCameraModeStripTest.drive(a);
        assertTrue(MyApplication.timerEnabled);
        Thread.sleep(1300);
        tapAt(a.takePhotoButton);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainCameraModeStripTest.drive(a);
        assertFalse(MyApplication.timerEnabled || MyApplication.longPressActive);
        assertEquals(CameraShowVideoActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Mode 0 and a tap on the shutter: a clip records. */
    void startClip() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 0);
        tapAt(a.takePhotoButton);
        MainCameraModeStripTest.drive(a);
        assertTrue(MyApplication.timerEnabled);
    }

    /** Holds the shutter 1.3 s, a clip recording meanwhile (also one the storage check refuses), then lets go. */
    void holdShutter() throws Exception {
        long t = SystemClock.uptimeMillis();
        touchAt(a.takePhotoButton, MotionEvent.ACTION_DOWN, t);
        MainCameraModeStripTest.drive(a);
        assertTrue(MyApplication.timerEnabled);
        Thread.sleep(1300);
        touchAt(a.takePhotoButton, MotionEvent.ACTION_UP, t);
        MainCameraModeStripTest.drive(a);
    }

    /** A hold that the storage check refuses records nothing and hands on no earlier clip. */
    @Test
    public void aRefusedHoldHandsOnNoEarlierClip() throws Exception {
        startClip();
        Thread.sleep(1300);
        tapAt(a.takePhotoButton);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainCameraModeStripTest.drive(a);
        String first = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("saved_media_file");
        long free = MainCameraActivity.availableStorageMb;
        MainCameraActivity.availableStorageMb = 5;
        holdShutter();
        MainCameraActivity.availableStorageMb = free;
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(new java.io.File(first).exists());
    }

    /** The 11 s limit ends a clip, also one during which the filter panel was opened. */
    @Test
    public void theElevenSecondLimitEndsAClip() throws Exception {
        startClip();
        tapAt(a.filterButton);
        idle();
        a.lastSensorTime -= 12000L;
        for (int i = 0; i < 20 && MyApplication.timerEnabled; i++) {
            Thread.sleep(100); // the length check runs every 100 ms
            MainCameraModeStripTest.drive(a);
        }
        assertFalse(MyApplication.timerEnabled);
    }

    /** Leaving the app ends a clip that records, as its 11 s limit would; the timer that would have ended it stops there. */
    @Test
    public void leavingTheAppEndsAClip() throws Exception {
        startClip();
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(MyApplication.timerEnabled);
        // Its review opens on return, not from the background.
        for (int i = 0; i < 100 && MyApplication.longPressActive; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Thread.sleep(3000); // the time away is not the clip's
        controller.resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent review = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraShowVideoActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getIntExtra("video_time", -1) < 3);
    }

    /** A hold let go before its clip starts leaves the next tap free to start one. */
    @Test
    public void aTapAfterAShortHoldInModeZeroStartsAClip() throws Exception {
        MainCameraModeStripTest.tapSlot(a, 0);
        long t = SystemClock.uptimeMillis();
        touchAt(a.takePhotoButton, MotionEvent.ACTION_DOWN, t);
        while (!a.takePhotoButton.isHolding()) Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        touchAt(a.takePhotoButton, MotionEvent.ACTION_UP, t);
        MainCameraModeStripTest.drive(a);
        assertFalse(MyApplication.timerEnabled);
        tapAt(a.takePhotoButton);
        MainCameraModeStripTest.drive(a);
        assertTrue(MyApplication.timerEnabled);
        tapAt(a.takePhotoButton);
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainCameraModeStripTest.drive(a);
        assertFalse(MyApplication.longPressActive);
    }
}
