package com.drarivio.ios.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.drarivio.ios.main.camera.CameraDevice;
import com.drarivio.ios.main.daemon.CameraOnePixelActivity;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.EffectAdapter2;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.device.control.hub.CameraHub;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

/**
 * Camera screen that listens to the accelerometer, clicks and touches, and camera state changes.
 * The static sensor and collage fields are shared by every instance.
 */
public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {
    public static float sensorX;
    public static float sensorY;
    public static float sensorZ;
    public static boolean collageMode;
    EffectAdapter2 downloadEffectAdapter;
    GlassesAdapter curveManager;
    SceneAdapter beautyManager;
    EffectAdapter cameraManager;
    SummerEffectAdapter blurManager;
    ArrayList<String> effectFileNames = new ArrayList<>();
    EffectModel.EffectItem lastEffectConfig = null;
    EffectModel.EffectEntry currentFile = null;
    public boolean captureQueued = false;
    int beautyLevel;
    String flashMode = "flash_off";
    public boolean inSettingsMode = false;
    CameraStateHelper flashController;
    public GLRender glRender;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    public MainCameraLayout cameraController2;
    public FrameLayout previewContainer;
    public CameraPreviewController glController;
    private LinearLayout leftBarLayout;
    private LinearLayout brightnessBar;
    public ImageButton shutterButton;
    ImageButton filterToggleButton;
    RelativeLayout bottomBarLayout;
    TextView countdownText;
    FrameLayout captureLayout;
    ImageButton galleryButton;
    ImageButton switchCameraButton;
    ImageButton settingsButton;
    boolean flashBusy;
    public ImageButton flashButton;
    ImageView beautyIcon;
    private OrientationEventListener orientationListener;
    ImageButton flashModeButton;
    boolean collageVisible;
    ImageView hintIcon;
    ImageView closeIcon;
    TextView qualityText;
    TextView exposureValueText;
    TextView isoValueText;
    TextView hdLabel;
    TextView fhdLabel;
    ImageView exposureHighIcon;
    ImageView exposureIconView;
    ImageView focusIconView;
    ImageView galleryIcon;
    ImageView fhdIcon;
    boolean isPanoramaMode;
    FrameLayout gridContainer;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from registration is swallowed, so the rest of resume still runs.
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
        }

        // Runs 200 ms after resume, inside a single try. An exception in any step silently skips
        // every later step, including the video size icons.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (MainCameraActivity.this.orientationListener != null)
                        MainCameraActivity.this.orientationListener.enable();

                    if (MainCameraActivity.this.glController != null) {
                        CameraPreviewController controller = MainCameraActivity.this.glController;
                        controller.paused = false;
                        if (controller.surfaceView != null) {
                            controller.surfaceView.onResume();
                        }
                        if (controller.render != null) {
                            GLRender render = controller.render;
                            // Reopen the camera from scratch on resume
                            if (render.camera.opened) {
                                render.camera.stopPreview();
                                render.camera.release();
                            }
                            render.camera.open(render.frontCamera);
                            render.camera.startPreview();
                            // The last argument is true for the rear camera and false for the
                            // front camera.
                            if (!render.frontCamera) {
                                render.applyCamera(render.camera.previewSize, render.frontCamera, true);
                            } else {
                                render.applyCamera(render.camera.previewSize, render.frontCamera, false);
                            }
                            render.stopped = false;
                            // The broadcast is sent only after stopped is cleared, so receivers
                            // see a running renderer.
                            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(new Intent("show_camera_preview"));
                        }
                        if (controller.previewTask != null) {
                            controller.previewTask.runnable.run();
                        }
                    }

                    MainCameraActivity.this.cameraController2.updateFloatingCameraButton();
                    // The flash icon is left alone while the collage is visible. Indicator mode
                    // four uses its own per-mode flash update.
                    if (!MainCameraActivity.this.collageVisible) {
                        if (MainCameraActivity.isIndicatorModeFour()) {
                            MainCameraActivity.updateFlashForCurrentMode(MainCameraActivity.this);
                        } else {
                            MainCameraActivity.this.updateFlashIcon();
                        }
                    }

                    MainCameraActivity.refreshCameraState(MainCameraActivity.this);
                    MainCameraActivity.this.loadLatestThumbnail();
                    if (MainCameraActivity.this.isTopBarVisible()) {
                        MainCameraActivity.setupBlurAndAspectControls(MainCameraActivity.this);
                        MainCameraActivity.this.hideAllPanels();
                        if (MainCameraActivity.this.isPanoramaMode && MainCameraActivity.this.hintIcon != null) {
                            MainCameraActivity.this.hintIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    MainCameraActivity.refreshControls(MainCameraActivity.this);
                    MainCameraActivity.refreshIndicators(MainCameraActivity.this);
                    MainCameraActivity.this.updateZoomLayouts();
                    // The pending flag is cleared only for purchased or subscribed users.
                    // Otherwise it stays set and is checked again on the next resume.
                    if (MyApplication.pendingUpdate) {
                        if (MyApplication.isPurchased || MyApplication.isSubscribed) {
                            MainCameraActivity.handlePendingUpdate(MainCameraActivity.this);
                            MyApplication.pendingUpdate = false;
                        }
                    }

                    MainCameraActivity.this.updateVideoSizeIcons();
                } catch (Exception e) {

                }
            }
        }, 200L);

        // With a queued capture the list is rebuilt and the previous selection is kept if its file
        // still exists. Otherwise the selection is cleared before rebuilding.
        if (this.captureQueued) {
            try {
                // Index 0 is always the "delete" entry, so adapter positions are one higher than
                // positions in the directory listing.
                effectFileNames.clear();
                effectFileNames.add("delete");

                File effectsDir = new File(StoragePaths.getOnlineEffectPath());
                if (effectsDir.exists() && effectsDir.isDirectory()) {
                    // listFiles gives no guaranteed order, so positions can differ between
                    // resumes.
                    File[] files = effectsDir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            effectFileNames.add(files[i].getName());
                        }
                    }
                }

                // Pad the list so the adapter always has at least 20 slots
                if (effectFileNames.size() < 20) {
                    int j = 20 - effectFileNames.size();
                    for (int k = 0; k < j; k++) {
                        effectFileNames.add("null");
                    }
                }

                downloadEffectAdapter.setEffectNames(effectFileNames);
                int listSize = effectFileNames.size();
                if (listSize > 0) {
                    boolean hasMatch = false;
                    int i;
                    for (i = 0; i < listSize; i++) {
                        // This is a substring match, so any name that contains the id counts as a
                        // match.
                        if (currentFile != null && effectFileNames.get(i).contains(currentFile.id)) {
                            hasMatch = true;
                        }
                    }

                    // If the selected file is gone, every effect adapter is reset and
                    // captureLayout's click handler runs.
                    if (!hasMatch) {
                        captureLayout.performClick();
                        curveManager.resetSelection();
                        beautyManager.clearSelection();
                        flashController.reset();
                        cameraManager.clearSelection();
                        blurManager.clearSelection();
                        downloadEffectAdapter.clearSelection();
                    } else {
                        // The first entry that contains the id wins.
                        for (i = 0; i < listSize; i++) {
                            if (currentFile != null && effectFileNames.get(i).contains(currentFile.id)) {
                                downloadEffectAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }
                } else {
                    captureLayout.performClick();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.reset();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                }
            } catch (Exception e) {
            }
        } else {
            try {
                // The selection is cleared before the list is rebuilt, so no stale position
                // survives.
                downloadEffectAdapter.clearSelection();

                effectFileNames.clear();
                effectFileNames.add("delete");

                File effectsDir = new File(StoragePaths.getOnlineEffectPath());
                if (effectsDir.exists() && effectsDir.isDirectory()) {
                    File[] files = effectsDir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            effectFileNames.add(files[i].getName());
                        }
                    }
                }

                // Pad the list so the adapter always has at least 20 slots
                if (effectFileNames.size() < 20) {
                    int j = 20 - effectFileNames.size();
                    for (int k = 0; k < j; k++) {
                        effectFileNames.add("null");
                    }
                }

                downloadEffectAdapter.setEffectNames(effectFileNames);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Restyles the size icons only when the indicator index is 0 or 1. The selected size is
     * highlighted and the others are shown in white.
     */
    final void updateVideoSizeIcons() {
        if (IndicatorState.getCurrentIndex() == 1 || IndicatorState.getCurrentIndex() == 0) {
            String videoSize;
            if (glRender.frontCamera) {
                // The default depends on getTotalMemory(). At 1024 or below the front camera
                // defaults to VGA, otherwise to HD.
                videoSize = MyApplication.getTotalMemory() <= 1024 ?
                        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("front_camera_video_size", "video_size_vga") :
                        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("front_camera_video_size", "video_size_hd");

                if (videoSize != null) {
                    if (videoSize.equals("video_size_fhd")) {
                        flashButton.setImageResource(2131165880);
                        focusIconView.setImageResource(2131165888);
                        fhdIcon.setImageResource(2131165885);
                        galleryIcon.setImageResource(2131165889);
                        closeIcon.setImageResource(2131165893);
                        // -256 is 0xFFFFFF00, opaque yellow. It marks the active size, and only
                        // one label gets it per branch.
                        fhdLabel.setTextColor(-256);
                        isoValueText.setTextColor(Color.WHITE);
                        hdLabel.setTextColor(Color.WHITE);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    if (videoSize.equals("video_size_1_1")) {
                        flashButton.setImageResource(2131165864);
                        focusIconView.setImageResource(2131165887);
                        fhdIcon.setImageResource(2131165886);
                        galleryIcon.setImageResource(2131165889);
                        closeIcon.setImageResource(2131165893);
                        fhdLabel.setTextColor(Color.WHITE);
                        isoValueText.setTextColor(-256);
                        hdLabel.setTextColor(Color.WHITE);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    if (videoSize.equals("video_size_hd")) {
                        flashButton.setImageResource(2131165884);
                        focusIconView.setImageResource(2131165887);
                        fhdIcon.setImageResource(2131165885);
                        galleryIcon.setImageResource(2131165890);
                        closeIcon.setImageResource(2131165893);
                        fhdLabel.setTextColor(Color.WHITE);
                        isoValueText.setTextColor(Color.WHITE);
                        hdLabel.setTextColor(-256);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    // The front camera has no UHD branch. Any stored value other than the ones
                    // listed, including "video_size_uhd", returns without changing any icon.
                    if (!videoSize.equals("video_size_vga")) {
                        return;
                    }
                }

                // Reached for "video_size_vga" or a null value.
                flashButton.setImageResource(2131165906);
                focusIconView.setImageResource(2131165887);
                fhdIcon.setImageResource(2131165885);
                galleryIcon.setImageResource(2131165889);
                closeIcon.setImageResource(2131165894);
                fhdLabel.setTextColor(Color.WHITE);
                isoValueText.setTextColor(Color.WHITE);
                hdLabel.setTextColor(Color.WHITE);
                qualityText.setTextColor(-256);
            } else {
                // Rear camera defaults: at 1024 or below, VGA. From 1025 to 2048, HD. Above 2048,
                // FHD.
                if (MyApplication.getTotalMemory() <= 1024) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_vga");
                } else if (MyApplication.getTotalMemory() > 1024 && MyApplication.getTotalMemory() <= 2048) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_hd");
                } else {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_fhd");
                }

                // Only the rear branch updates the exposure icon and the exposure text colour.
                if (videoSize != null) {
                    if (videoSize.equals("video_size_uhd")) {
                        flashButton.setImageResource(2131165905);
                        exposureIconView.setImageResource(2131165892);
                        focusIconView.setImageResource(2131165887);
                        fhdIcon.setImageResource(2131165885);
                        galleryIcon.setImageResource(2131165889);
                        closeIcon.setImageResource(2131165893);
                        exposureValueText.setTextColor(-256);
                        fhdLabel.setTextColor(Color.WHITE);
                        isoValueText.setTextColor(Color.WHITE);
                        hdLabel.setTextColor(Color.WHITE);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    if (videoSize.equals("video_size_fhd")) {
                        flashButton.setImageResource(2131165880);
                        exposureIconView.setImageResource(2131165891);
                        focusIconView.setImageResource(2131165888);
                        fhdIcon.setImageResource(2131165885);
                        galleryIcon.setImageResource(2131165889);
                        closeIcon.setImageResource(2131165893);
                        exposureValueText.setTextColor(Color.WHITE);
                        fhdLabel.setTextColor(-256);
                        isoValueText.setTextColor(Color.WHITE);
                        hdLabel.setTextColor(Color.WHITE);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    if (videoSize.equals("video_size_1_1")) {
                        flashButton.setImageResource(2131165864);
                        exposureIconView.setImageResource(2131165891);
                        focusIconView.setImageResource(2131165887);
                        fhdIcon.setImageResource(2131165886);
                        galleryIcon.setImageResource(2131165889);
                        closeIcon.setImageResource(2131165893);
                        exposureValueText.setTextColor(Color.WHITE);
                        fhdLabel.setTextColor(Color.WHITE);
                        isoValueText.setTextColor(-256);
                        hdLabel.setTextColor(Color.WHITE);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    if (videoSize.equals("video_size_hd")) {
                        flashButton.setImageResource(2131165884);
                        exposureIconView.setImageResource(2131165891);
                        focusIconView.setImageResource(2131165887);
                        fhdIcon.setImageResource(2131165885);
                        galleryIcon.setImageResource(2131165890);
                        closeIcon.setImageResource(2131165893);
                        exposureValueText.setTextColor(Color.WHITE);
                        fhdLabel.setTextColor(Color.WHITE);
                        isoValueText.setTextColor(Color.WHITE);
                        hdLabel.setTextColor(-256);
                        qualityText.setTextColor(Color.WHITE);
                        return;
                    }

                    // Unknown values return here and leave the previous styling in place.
                    if (!videoSize.equals("video_size_vga")) {
                        return;
                    }
                }

                flashButton.setImageResource(2131165906);
                exposureIconView.setImageResource(2131165891);
                focusIconView.setImageResource(2131165887);
                fhdIcon.setImageResource(2131165885);
                galleryIcon.setImageResource(2131165889);
                closeIcon.setImageResource(2131165894);
                exposureValueText.setTextColor(Color.WHITE);
                fhdLabel.setTextColor(Color.WHITE);
                isoValueText.setTextColor(Color.WHITE);
                hdLabel.setTextColor(Color.WHITE);
                qualityText.setTextColor(-256);
            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves the floating button's position, which is read back under the same keys. Each
        // apply() is a separate asynchronous write.
        CoolFloatingCameraButton floatingButton = (CoolFloatingCameraButton) findViewById(R.id.floatingButton);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("float_button_position_x", floatingButton.getFloatButtonPositionX()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("float_button_position_y", floatingButton.getFloatButtonPositionY()).apply();
    }

    /**
     * The bottom bar is hidden for indicator indices 4 and 5 and in settings mode. Otherwise it is
     * shown, unless the filter toggle is selected, in which case it keeps its current visibility.
     */
    final void updateZoomLayouts() {
        if (IndicatorState.getCurrentIndex() == 4 || IndicatorState.getCurrentIndex() == 5 || this.inSettingsMode) {
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bottomBarLayout != null && !this.inSettingsMode
                    && !this.filterToggleButton.isSelected()) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
        }

        // The zoom lens preference defaults to true. When it is on, the front camera shows the
        // brightness bar and the rear camera shows the left bar. When it is off, both are hidden.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (glRender.frontCamera) {

                if (leftBarLayout != null) {
                    leftBarLayout.setVisibility(View.GONE);
                }

                if (brightnessBar != null) {
                    brightnessBar.setVisibility(View.VISIBLE);
                }
            } else {

                if (leftBarLayout != null) {
                    leftBarLayout.setVisibility(View.VISIBLE);
                }

                if (brightnessBar != null) {
                    brightnessBar.setVisibility(View.GONE);
                }
            }
        } else {
            if (leftBarLayout != null) {
                leftBarLayout.setVisibility(View.GONE);
            }

            if (brightnessBar != null) {
                brightnessBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, both gain and loss. The finish broadcast is sent immediately
        // and again 1500 ms later, so a receiver registered late still gets it.
        try {
            com.blankj.utilcode.util.a_2.a(CameraOnePixelActivity.class);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_onepixel_activity"));
            getWindow().getDecorView().postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            com.blankj.utilcode.util.a_2.a(CameraOnePixelActivity.class);
                            LocalBroadcastManager.getInstance(MainCameraActivity.this).sendBroadcast(new Intent("finish_onepixel_activity"));
                        }
                    },

                    1500L);
        } catch (Exception e) {

        }

        if (hasFocus) {
            // On the first focus gain, permissions are requested only if the window still has
            // focus. The flag is cleared either way, so this path runs once. Later gains always
            // request.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
                if (hasWindowFocus()) {
                    requestCameraPermissions();
                }

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_permission_dialog", false).apply();
            } else {
                requestCameraPermissions();
            }

            // The notch check runs 200 ms after focus gain. The grid is hidden 250 ms after that
            // when the default camera is rear (450 ms in total), and 750 ms after it otherwise
            // (950 ms in total).
            getWindow().getDecorView().postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            ScreenUtil.hasNotch = ScreenUtil.checkNotch(MainCameraActivity.this);
                            if (MainCameraActivity.this.gridContainer != null) {
                                if (PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
                                    MainCameraActivity.this.gridContainer.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MainCameraActivity.this.gridContainer.setVisibility(View.GONE);
                                        }
                                    }, 250L);
                                } else {
                                    MainCameraActivity.this.gridContainer.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MainCameraActivity.this.gridContainer.setVisibility(View.GONE);
                                        }
                                    }, 750L);
                                }
                            }

                            if (ScreenUtil.hasNotch) {
                                // Applied only on API 21 and above, and only when a notch was
                                // detected.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    com.blankj.utilcode.util.c.a(MainCameraActivity.this, MainCameraActivity.this.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                                }
                            }

                        }
                    },

                    200L);
        }
    }

    /**
     * Does nothing while flashBusy is set. The mode is re-read from preferences, defaulting to
     * "flash_off". The icon is updated at once, but the camera gets the mode 700 ms later.
     */
    final void updateFlashIcon() {
        try {
            if (flashBusy) {
                return;
            }
            flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
            if (glController != null && glController.isFlashModeSupported(flashMode)) {
                Map<String, Integer> flashIcons = getFlashIconMap();
                if (flashModeButton != null) {
                    flashModeButton.setImageResource(flashIcons.get(flashMode).intValue());
                }
                // new Handler() posts to the looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Support is checked again at run time because the controller or the
                        // camera may have changed during the 700 ms delay.
                        if (MainCameraActivity.this.glController != null
                                && MainCameraActivity.this.glController.isFlashModeSupported(MainCameraActivity.this.flashMode)) {
                            CameraDevice cameraDevice = MainCameraActivity.this.glController.cameraDevice;
                            if (cameraDevice != null) {
                                cameraDevice.setFlashMode(MainCameraActivity.this.flashMode);
                            }
                        }
                    }
                }, 700L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * TimerTask runs on the timer's thread, so the view change is posted to the UI thread. The
     * null check makes a run after the timer is cancelled do nothing. The timer is cancelled
     * before the hint is hidden.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {

        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (MainCameraActivity.this.hideHintTimer != null) {
                                MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                                MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

            );
        }
    }

    /**
     * Same behaviour as HideTipTask: it cancels the hint timer and hides the hint, but only while
     * the timer is set.
     */
    final class HideHintRetryTask extends TimerTask {
        private HideHintRetryTask() {

        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (MainCameraActivity.this.hideHintTimer != null) {
                                MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                                MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

            );
        }
    }

    /**
     * Same behaviour as HideTipTask: it cancels the hint timer and hides the hint, but only while
     * the timer is set.
     */
    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {

        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (MainCameraActivity.this.hideHintTimer != null) {
                                MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                                MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

            );
        }
    }

    /**
     * Runs the shutter tap on the UI thread, and only while flashTimerTask is still set.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (MainCameraActivity.this.flashTimerTask != null) {
                                MainCameraActivity.this.handleShutterTap();
                            }

                        }
                    }
            );
        }
    }

    final class IdleMessageTask extends TimerTask {
        private IdleMessageTask() {

        }

        @Override
        public final void run() {
            // Called from the timer thread. The message is delivered on the handler's own looper.
            // Nothing is sent once idleHandler is null.
            if (MainCameraActivity.this.idleHandler != null)
                MainCameraActivity.this.idleHandler.sendEmptyMessage(273);


        }
    }

    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {

        }

        @Override
        public final void run() {
            // Sends message 274 the same way as IdleMessageTask, and nothing once timeoutHandler
            // is null.
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pager over a fixed list of views that are already built. The list must not change while the
     * adapter is attached, because positions and getCount come straight from it.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {

            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so this relies on the pager destroying a page
            // before it instantiates that page again.
            View view = views.get(position);
            container.addView(view);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return views.size();
        }
    }
}
