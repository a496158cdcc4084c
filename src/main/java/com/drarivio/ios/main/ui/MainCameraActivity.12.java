package com.drarivio.ios.main.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.camera.engine.control.api.CameraHub;
import com.drarivio.ios.main.camera.engine.session.CameraSession;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.adapter.CameraModeController;
import com.drarivio.ios.main.ui.module.CircleProgressBar;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.MicPermissionCancelListener;
import com.drarivio.ios.main.util.MicPermissionConfirmListener;
import com.drarivio.ios.main.util.PermissionCancelListener;
import com.drarivio.ios.main.util.PermissionConfirmListener;
import com.drarivio.ios.main.util.RegionInfo;
import com.drarivio.ios.main.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {
    public static MainCameraActivity instance;
    public static long availableStorageMb = 20L;

    public static boolean isCapturing = false;
    public static boolean isGridShown = false;

    public static float lastPosX;
    public static float lastPosY;
    public static float brightnessLevel;
    public static float displayScale;

    public GLRender glRender;

    public long lastCaptureTime;

    SeekBar zoomSeekBar;
    ImageView beautyIcon;
    ImageView exposureHighIcon;

    public CameraModeController cameraSettings;
    public boolean gyroEnabled;

    public double lastTouchX;
    public double lastTiltAngle;

    ImageButton filterButton;
    ImageButton filterButton2;

    TextView countdownText;
    StickerView stickerView;
    boolean isCountingDown;
    private int countdownSeconds;
    private TextView titleText;
    RelativeLayout topBar;
    private LinearLayout bottomBar;
    FilterAdapter cameraController;
    SceneAdapter beautyManager;
    protected CameraSession cameraSession;
    private FrameLayout bottomContainer;
    RecyclerView filterList;
    ScrollView optionsScroll;
    FrameLayout filterPanel;
    FrameLayout captureLayout;
    ImageButton settingsButton;
    int pendingEffectValue;
    boolean dualCameraSupported;
    LinearLayout effectPanel;
    LinearLayout framePanel;
    SeekBar vignetteSeekBar;
    /** On/off states of the settings options, indexed by option. */
    List<String> colorItems;
    long lastActivityTime;
    private Timer idleTimer;
    CircleProgressBar recordProgressBar;
    private int countdownTicks;
    private TextView countdownText2;
    FrameLayout gridContainer;
    private double lightLevel;
    private boolean isOrientationLocked;
    private double lastAngle;
    String currentFilterName;
    FilterType currentFilterType;
    public CameraPreviewController glController;

    FilterType currentFilter2 = FilterType.NONE;
    public ImageButton flashToggleButton;
    public MainCameraLayout cameraController2;
    public ActivityGuard orientationHelper;
    public boolean hdrEnabled = false;
    public boolean inSettingsMode = false;
    boolean filterApplied = false;
    boolean beautyActive = false;

    private final float[] gravity = new float[3];

    /** Returns the current activity instance. */
    public static MainCameraActivity getInstance() {
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 1 with requestCode 3 is handled; every other combination is ignored. In
        // that case data must be non-null.
        if (resultCode == 1) {
            switch (requestCode) {
                case 3:
                    // Clears the multi-selection state before a single filter is applied, so the
                    // two do not coexist.
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        FilterAdapter.selectedFilterNames.clear();
                        FilterAdapter.selectedFilterTypes.clear();
                        FilterAdapter.selectedCount = 0;
                    }

                    // A missing or unmatched "apply_filter" extra leaves position at 0. A null
                    // extra falls through because equals on a literal returns false for null.
                    int position = 0;
                    String filterType = data.getStringExtra("apply_filter");

                    if ("outside_r".equals(filterType)) {
                        position = cameraController.outsideRIndex;
                    } else if ("blackwhite".equals(filterType)) {
                        position = cameraController.blackWhiteIndex;
                    } else if ("life".equals(filterType)) {
                        position = cameraController.lifeIndex;
                    } else if ("portrait_b".equals(filterType)) {
                        position = cameraController.portraitBIndex;
                    } else if ("portrait_m".equals(filterType)) {
                        position = cameraController.portraitMIndex;
                    } else if ("seaside_a".equals(filterType)) {
                        position = cameraController.seasideIndex;
                    } else if ("foodie_a".equals(filterType)) {
                        position = cameraController.foodieIndex;
                    } else if ("stilllife_c".equals(filterType)) {
                        position = cameraController.stillLifeIndex;
                    } else if ("architecture_m".equals(filterType)) {
                        position = cameraController.architectureIndex;
                    } else if ("outside_v".equals(filterType)) {
                        position = cameraController.outsideVIndex;
                    } else if ("season".equals(filterType)) {
                        position = cameraController.seasonIndex;
                    }

                    cameraController.resetSelection();
                    cameraController.setSelectedPosition(position);
                    cameraController.a.a();
                    filterList.a(position);

                    // The name lookup is indexed 95 lower than the type lookup. Position 100 reads
                    // name 5 and type 100.
                    glRender.setFilter(cameraController.getFilterName(position - 95), cameraController.getFilterType(position));
                    // These are kept equal to what was just passed to glRender, so later code can
                    // reapply the same filter.
                    currentFilterName = cameraController.getFilterName(position - 95);
                    currentFilterType = cameraController.getFilterType(position);

                    filterApplied = true;
                    filterPanel.setVisibility(View.VISIBLE);
                    captureLayout.setVisibility(View.INVISIBLE);

                    filterButton.setImageResource(2131166078);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();

                    break;
            }
        }
    }

    final void requestCameraPermissions() {
        try {
            PermissionUtils permission = PermissionUtils.b(
                    "android.permission-group.CAMERA",
                    "android.permission-group.STORAGE");
            permission.a = new PermissionUtils.b() {
                @Override
                public final void a(PermissionUtils.b.a_2 callback) {
                    callback.a();
                }
            };
            permission.b = new PermissionUtils.a_2() {
                @Override
                public final void a(List<String> denied) {
                    if (!denied.isEmpty()) {
                        Activity activity = com.blankj.utilcode.util.a_2.a();
                        // The dialog is shown only when a current activity is available. Otherwise
                        // nothing is shown.
                        if (activity != null) {
                            new AlertDialog.Builder(activity).a().a(2131492955)
                                    .a(android.R.string.ok, new PermissionConfirmListener())
                                    .b(android.R.string.cancel, new PermissionCancelListener(activity)).b().c()
                                    .show();
                        }
                    } else {
                        MainCameraActivity.this.finish();
                    }
                }
            };
            permission.c = new PermissionUtils.d() {
                @Override
                public final void a(Activity activity) {
                    com.blankj.utilcode.util.l.a(activity);
                }
            };
            permission.d();
        } catch (Exception e) {
            try { ToastUtil.make(this, 2131492955).show(); }
            catch (Exception ex) { }
        }
    }

    final void requestMicrophonePermission() {
        try {
            PermissionUtils permission = PermissionUtils.b(
                    "android.permission-group.MICROPHONE"
            );
            permission.a = new PermissionUtils.b() {
                @Override
                public final void a(PermissionUtils.b.a_2 callback) { callback.a(); }
            };
            permission.b = new PermissionUtils.a_2() {
                @Override
                public final void a(List<String> list) {
                    if (!list.isEmpty()) {
                        Activity activity = com.blankj.utilcode.util.a_2.a();
                        if (activity != null) {
                            new AlertDialog.Builder(activity).a().a(2131493120)
                                    .a(android.R.string.ok, new MicPermissionConfirmListener())
                                    .b(android.R.string.cancel, new MicPermissionCancelListener()).b().c().show();
                        }
                    }
                }
            };
            permission.c = new PermissionUtils.d() {
                @Override
                public final void a(Activity activity) { com.blankj.utilcode.util.l.a(activity); }
            };
            permission.d();
        } catch (Exception e) {
            try { ToastUtil.make(this, 2131493120).show(); }
            catch (Exception ex) { }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the RUNNING_LOW and RUNNING_CRITICAL levels request a collection, and System.gc is
        // only a hint to the VM. Other levels just call super.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            System.gc();
            return;
        }
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            System.gc();
            return;
        }
    }

    /**
     * Cancels the pending idle message and records the time of the interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (idleHandler != null) idleHandler.removeMessages(273);
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Cancels the idle timer and its pending message. Safe to call when already stopped.
     */
    final void stopIdleTimer() {
        // A cancelled Timer cannot schedule again. The field is nulled so that restarting requires
        // a new Timer.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(274);
        }
    }

    /**
     * Reset progress bar to zero & scale to 1.0x, then hide it.
     */
    final void resetProgress() {
        countdownTicks = 0;
        if (recordProgressBar != null) {
            // A zero duration makes the scale reset take effect at once instead of animating.
            recordProgressBar.animate().scaleX(1f).scaleY(1f).setDuration(0).start();
            recordProgressBar.setProgress(0);
            recordProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hide the countdown digit overlay.
     */
    final void hideCountdown() {
        if (countdownText2 != null) countdownText2.setVisibility(View.GONE);
    }

    /** Read current system screen brightness (0-255). */
    private int getScreenBrightness() {
        ContentResolver resolver = getContentResolver();
        try {
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing brightness setting reads as 0.
            return 0;
        }
    }

    /** Set the Window to full brightness. */
    private void resetScreenBrightness() {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = 1.0F;
        window.setAttributes(params);
    }

    /** Set the Window screenBrightness directly (value / 255 → 0.0-1.0). */
    private void setScreenBrightness(int value) {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // No clamping is done here. For example, 128 gives about 0.502.
        params.screenBrightness = (float) value / 255.0F;
        window.setAttributes(params);
    }

    /**
     * True if the zoom SeekBar is visible.
     */
    public final boolean isSeekBarVisible() {
        if (zoomSeekBar != null) {
            // A null SeekBar counts as hidden.
            return zoomSeekBar.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /** Hide the zoom SeekBar and its two icons. */
    public final void hideControls() {
        if (zoomSeekBar != null) zoomSeekBar.setVisibility(View.INVISIBLE);
        if (beautyIcon != null) beautyIcon.setVisibility(View.INVISIBLE);
        if (exposureHighIcon != null) exposureHighIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) return;

        // Low-pass filter to smooth accelerometer data
        final float alpha = 0.8f;
        for (int i = 0; i < 3; i++) {
            // Low-pass step with alpha 0.8: each reading moves the stored value 20% of the way
            // toward it. gravity starts at zero, so a steady 9.8 reading gives 1.96 after one
            // event and 3.53 after two.
            gravity[i] = alpha * gravity[i] + (1 - alpha) * event.values[i];
        }

        // Pitch and roll angles from the filtered gravity vector
        double x = gravity[0];
        double y = gravity[1];
        double z = gravity[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);

        // The filtered vector is all zero until readings arrive. This guard keeps the asin
        // argument from dividing by zero, and the angle fields keep their previous values.
        if (magnitude > 1e-8) {
            // Holds the tilt from upright in degrees, in the range -90 to 90. A device lying face
            // up (z near +9.8) gives about -90.
            lightLevel = Math.asin(-z / magnitude) * 180.0 / Math.PI;

            // Beyond 70 degrees the roll from atan2 is taken as unusable, so the method returns
            // before lastTouchX and lastTiltAngle are touched.
            if (Math.abs(lightLevel) > 70.0) {
                isOrientationLocked = false;
                return;
            }
        } else {
            isOrientationLocked = false;
            return;
        }

        isOrientationLocked = true;
        // atan2 yields -180 to 180. Negative results get 360 added so lastAngle ends in [0, 360);
        // for example -90 becomes 270.
        lastAngle = Math.atan2(-x, y) * 180.0 / Math.PI;

        if (lastAngle < -0.0) {
            lastAngle += 360.0;
        }

        if (isOrientationLocked) {
            lastTouchX = lastAngle;
            lastTiltAngle = lastTouchX;

            // Subtracts the offset from cameraController2, so that field must be set before sensor
            // events arrive. lastTiltAngle keeps the uncorrected 0-360 value, while lastTouchX
            // holds the corrected one. Example: 350 with an offset of 10 gives 340, which wraps to
            // -20.
            double correctedAngle = lastTouchX - cameraController2.orientationOffset;
            lastTouchX = correctedAngle;

            // One add or subtract of 360 brings the result into [-180, 180] only while the
            // difference is within one extra turn of that range.
            if (correctedAngle < -180.0) {
                lastTouchX = correctedAngle + 360.0;
            } else if (correctedAngle > 180.0) {
                lastTouchX = correctedAngle - 360.0;
            }
        }
    }

    static void prepareCamera(MainCameraActivity activity) {
        // The static capture and grid flags are reset before setupCamera, so no state from a
        // previous instance carries over.
        isCapturing = false;
        isGridShown = false;
        if (activity.flashToggleButton != null) {
            activity.flashToggleButton.setImageResource(2131166091);
        }
        // The folder is created once per install. The flag is cleared whatever mkdirs returns, so
        // this block does not try again on later runs.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_create_folder", true)) {
            File file = new File(ActivityGuard.resolveDirectory(activity.orientationHelper.getDirectoryName()).getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_create_folder", false)
                    .apply();
        }
        activity.setupCamera();
        ((RelativeLayout) activity.findViewById(2131231307)).animate().alpha(0.0F).setDuration(0L).start();
        activity.framePanel.animate().alpha(0.0F).setDuration(0L).start();
        activity.effectPanel.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.gridContainer == null) {
            activity.gridContainer = (FrameLayout) activity.findViewById(2131231249);
        }
        // Camera start is deferred through glRender.post rather than run inline.
        activity.glRender.post(new CameraStartTask(activity));
    }

    /** Stores the device's country and whether it is China. */
    static void detectCountry() {
        try {
            String country = Locale.getDefault().getCountry();
            // A null country sets the code to "CN" but leaves isChina unchanged. Any exception
            // leaves both fields as they were.
            if (country != null) {
                RegionInfo.countryCode = country;
                if (country.equals("CN")) {
                    RegionInfo.isChina = true;
                    return;
                }
                RegionInfo.isChina = false;
                return;
            }
            RegionInfo.countryCode = "CN";
        } catch (Exception e) {
        }
    }

    /** Sends the camera API support info once per install. */
    static void sendCameraApiInfoOnce(MainCameraActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag is cleared only after sendCameraApiInfo returns. If that call throws, the send
        // is attempted again on the next run.
        if (preferences.getBoolean("preference_send_support_camera_api_info", true)) {
            activity.sendCameraApiInfo();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("preference_send_support_camera_api_info", false);
            editor.apply();
        }
    }

    static void toggleHdr(MainCameraActivity activity) {
        // HDR turns on only when it is not already enabled, is supported, and the mode is not 4. A
        // stored "hdr_off" takes the turn-on path; any other value only refreshes the indicator.
        if (!activity.hdrEnabled && activity.isHdrSupported() && ModeIndicator.getCurrentMode() != 4) {
            if (activity.colorItems.get(1).equals("hdr_off")) {
                // Effects that cannot run alongside HDR are switched off before colorItems[1]
                // becomes "hdr_on". Vignette, tilt shift, noise reduction, color temperature,
                // beauty, the effect value and settings mode are all reset in that order.
                activity.prepareHdr();
                if (activity.isVignetteOn()) {
                    activity.closeVignette();
                }
                if (activity.isCircleTiltShiftOn() && ModeIndicator.getCurrentMode() != 4) {
                    activity.closeTiltShift();
                }
                if (activity.isLineTiltShiftOn() && ModeIndicator.getCurrentMode() != 4) {
                    activity.closeTiltShift();
                }
                if (activity.gyroEnabled) {
                    activity.closeNoiseReduction();
                }
                if (isColorTemperatureOn() && ModeIndicator.getCurrentMode() != 4) {
                    activity.closeColorTemperature();
                }
                activity.resetAdjustments();
                if (activity.beautyActive) {
                    activity.setBeautyLevel(0);
                }
                if (activity.pendingEffectValue != 0) {
                    activity.glRender.setEffectValue(0);
                    activity.pendingEffectValue = 0;
                }
                if (activity.inSettingsMode) {
                    activity.exitSettingsMode();
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // The HDR tip dialog is shown only on first use
                if (preferences.getBoolean("preference_first_use_hdr", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.a(activity.getResources().getString(2131493077));
                    builder.b(activity.getResources().getString(2131493075));
                    builder.c(activity.getResources().getString(2131493076));
                    AlertDialog dialog = builder.c();
                    dialog.setOnShowListener(new HdrTipShowListener(activity, dialog));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    // A failed show is swallowed, but the flag below is still cleared, so the tip
                    // is not retried.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("preference_first_use_hdr", false);
                    editor.apply();
                }
                activity.colorItems.set(1, "hdr_on");
                activity.cameraSettings.a.a();
                return;
            }
            activity.updateHdrIndicator();
            return;
        }
        // Reached when HDR is unsupported or already enabled. The toast appears only outside mode
        // 4 and while hdrEnabled is false.
        if (ModeIndicator.getCurrentMode() != 4 && !activity.hdrEnabled) {
            try {
                ToastUtil.make(activity, activity.getResources().getString(2131493161)).show();
            } catch (Exception e) {
            }
            if (activity.glController != null) {
                String info = Build.VERSION.SDK_INT + "," + activity.dualCameraSupported + ","
                        + activity.glController.hardwareLevel;
            }
        }
    }

    static void toggleGrid(MainCameraActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Only "none" and "3x3" alternate. Any other stored value is written back unchanged.
        String grid = preferences.getString("preference_grid", "preference_grid_none");
        if (grid.equals("preference_grid_none")) {
            grid = "preference_grid_3x3";
        } else if (grid.equals("preference_grid_3x3")) {
            grid = "preference_grid_none";
        }
        editor.putString("preference_grid", grid);
        editor.apply();
        // Drops the "preference_" prefix
        activity.colorItems.set(2, grid.substring(11, grid.length()));
        activity.cameraSettings.a.a();
    }

    static void toggleTouchShot(MainCameraActivity activity) {
        // Any value other than "touch_off" switches to "touch_off".
        if (activity.colorItems.get(3).equals("touch_off")) {
            activity.colorItems.set(3, "touch_on");
        } else {
            activity.colorItems.set(3, "touch_off");
        }
        activity.cameraSettings.a.a();
    }

    static void toggleShutterSound(MainCameraActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // The label shows the new state, the opposite of the stored one, and the stored value is
        // then flipped. Stored false (the default) gives "sound_on" and saves true.
        boolean soundOn = preferences.getBoolean("preference_shutter_sound", false);
        if (soundOn) {
            activity.colorItems.set(4, "sound_off");
        } else {
            activity.colorItems.set(4, "sound_on");
        }
        activity.cameraSettings.a.a();
        editor.putBoolean("preference_shutter_sound", !soundOn);
        editor.apply();
    }

    static void toggleVignette(MainCameraActivity activity) {
        // Turning vignette on refreshes the HDR indicator first if HDR is on. The strength SeekBar
        // always restarts at 5.
        if (activity.colorItems.get(5).equals("vignette_off")) {
            if (activity.isHdrOn()) {
                activity.updateHdrIndicator();
            }
            activity.colorItems.set(5, "vignette_on");
            activity.glRender.setVignetteEnabled(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            activity.vignetteSeekBar.setProgress(5);
            activity.cameraSettings.a.a();
            activity.closeSettingsMenu();
            return;
        }
        activity.closeVignette();
    }

    /** Cycles tilt shift: off, circle, line, then off again. */
    static void toggleTiltShift(MainCameraActivity activity) {
        if (activity.colorItems.get(6).equals("tilt_shift_off")) {
            activity.openTiltShift();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            if (preferences.getBoolean("preference_first_open_tilt_shift", true)) {
                try {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    ToastUtil toast = ToastUtil.make(activity, "");
                    toast.setView(View.inflate(activity, 2131361962, null));
                    toast.setDuration(0);
                    // The toast sits a quarter of the screen height above the bottom; a 1920 px
                    // screen gives an offset of 480.
                    toast.setGravity(80, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception e) {
                }
                // The first-open flag is cleared even if showing the toast failed.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
            activity.hideFilterPanel();
            activity.captureLayout.setVisibility(View.INVISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
            activity.settingsButton.setVisibility(View.INVISIBLE);
        } else if (activity.colorItems.get(6).equals("tilt_shift_on")) {
            activity.glController.setCircleTiltShift(false);
            if (isColorTemperatureOn()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.isHdrOn()) {
                activity.updateHdrIndicator();
            }
            if (activity.gyroEnabled) {
                activity.closeNoiseReduction();
            }
            activity.colorItems.set(6, "tilt_line_shift");
            activity.glController.setLineTiltShift(true);
            activity.closeSettingsMenu();
            activity.hideFilterPanel();
            activity.captureLayout.setVisibility(View.INVISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
            activity.settingsButton.setVisibility(View.INVISIBLE);
        } else {
            activity.closeTiltShift();
            // After tilt shift closes, the beauty view is refreshed only while its state is 0.
            if (activity.beautyManager != null && activity.beautyManager.state == 0) {
                activity.beautyManager.refresh();
            }
        }
        activity.cameraSettings.a.a();
    }

    static void toggleNoiseReduction(MainCameraActivity activity) {
        if (activity.colorItems.get(7).equals("reduction_off")) {
            activity.openNoiseReduction();
        } else {
            activity.closeNoiseReduction();
        }
        activity.cameraSettings.a.a();
    }

    /**
     * Runs on the Timer thread, so it only posts message 274 and touches no views. stopIdleTimer
     * removes that same message.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {}

        /**
         * The byte argument is ignored; this constructor only forwards to the private one.
         */
        MessageTimerTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    final class ButtonTimerTask extends TimerTask {
        private ButtonTimerTask() {}

        ButtonTimerTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            // TimerTask runs off the UI thread, so the view change is posted with runOnUiThread.
            // The null check skips the work if hideHintTimer was cleared before the runnable ran.
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.hintHideTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelRetryTask extends TimerTask {
        private HideLabelRetryTask() {}

        HideLabelRetryTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.hintHideTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        HideTipTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.hintHideTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {}

        HideBannerTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.hintHideTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked on the UI thread, so a task that fires after flashTimerTask was
                    // cleared does nothing.
                    if (MainCameraActivity.this.flashTimerTask != null) {
                        MainCameraActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Pages are the caller's views themselves, not copies. Each must have no parent when added,
     * and positions must stay within the list.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.views.get(position));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
