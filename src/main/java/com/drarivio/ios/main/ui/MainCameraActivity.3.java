package com.drarivio.ios.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.daemon.AliveJobService;
import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.filter.group.FilterGroup;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glasses.device.hub.core.CameraHub;
import com.drarivio.ios.main.glasses.device.session.CameraSession;
import com.drarivio.ios.main.glasses.resources.EffectItem;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.service.NotificationJobService;
import com.drarivio.ios.main.service.NotificationService;
import com.drarivio.ios.main.ui.mode.CameraModeController;
import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.ScreenUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener,
        View.OnTouchListener, CameraHub.CameraStateListener {

    public static float aspectRatio;
    public static float previewRatio;
    public static float displayScale;
    public static float brightnessY;
    public static boolean collageMode;
    public GLRender glRender;
    ImageView beautyIcon;
    public CameraModeController cameraSettings;
    public boolean gyroEnabled;
    public double lastTiltAngle;
    ImageButton beautyButton;
    ImageButton beautyButton2;
    protected CameraSession cameraSession;
    protected CameraHub currentFilter;
    private FrameLayout filterPanel;
    RecyclerView colorList;
    ScrollView optionsScroll;
    ImageButton flashButton2;
    LinearLayout bottomBar2;
    FrameLayout nextLayout;
    FrameLayout captureLayout;
    int beautyLevel;
    SeekBar vignetteSeekBar;
    // State string of each setting slot (hdr, vignette, tilt shift, reduction, night...)
    List<String> colorItems;
    boolean flashBusy;
    private GestureDetector gestureDetector;
    ImageView levelIcon;
    ImageView flipIconView;
    FrameLayout filterOverlay;
    public CameraPreviewController glController;
    ImageButton switchCameraButton;
    EffectItem activeProfile = null;
    String flashMode = "flash_off";
    public boolean hdrEnabled = false;
    boolean beautyActive = false;
    boolean focusModeAuto = true;
    boolean focusModeManual = false;
    boolean focusModeTouch = false;
    boolean exposureModeAuto = true;
    boolean exposureModeManual = false;

    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {}

        MessageTimerTask(byte marker) {
            this();
        }

        /**
         * Runs on the timer thread and does no UI work itself. It only hands what-code 274 to the
         * handler, and does nothing if the handler is null.
         */
        @Override
        public final void run() {
            if (null != timeoutHandler) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    // Pages backed by a fixed list of views
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The same View instance is reused for a position, and a view can have only one
            // parent, so destroyItem must remove it before it can be added again.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity holds because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // TimerTask runs off the UI thread, so the view change is posted to it. Nothing
            // happens once hideHintTimer is null.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideCrLabelRetryTask extends TimerTask {
        private HideCrLabelRetryTask() {}

        HideCrLabelRetryTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        HideTipTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ClearHintTask extends TimerTask {
        private ClearHintTask() {}

        ClearHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {}

        HideBannerTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {}

        HideOverlayTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ScheduledRefreshTask extends TimerTask {

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null flashTimerTask means the countdown no longer applies, so the shutter
                    // is not fired.
                    if (null != flashTimerTask) {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touches go to the gesture detector, and its result decides whether the event is
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Restores auto focus and auto exposure, leaving exactly one focus flag and one exposure flag
     * set.
     */
    final void resetCaptureState() {
        focusModeAuto = true;
        focusModeManual = false;
        focusModeTouch = false;
        levelIcon.setImageResource(R.drawable.level_additional);
        exposureModeAuto = true;
        exposureModeManual = false;
        flipIconView.setImageResource(R.drawable.metrix);
    }

    public final void enableTiltShift() {
        // Only indicator mode four persists the tilt-shift choice.
        if (isIndicatorModeFour()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("preference_color_temperature_tilt_shift", true).apply();
        }
        if (isHdrEnabled()) {
            updateHdrIndicator();
        }
        // Noise reduction is switched off before tilt shift goes on; the two are kept exclusive.
        if (gyroEnabled) {
            disableNoiseReduction();
        }
        colorItems.set(6, "tilt_shift_on");
        glController.showFocusRing(true);
        resetPanelState();
    }

    /**
     * Clears both the normal and the line focus ring, so it turns off either tilt-shift variant.
     */
    public final void disableTiltShift() {
        if (isIndicatorModeFour()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("preference_color_temperature_tilt_shift", false).apply();
        }
        colorItems.set(6, "tilt_shift_off");
        glController.showFocusRing(false);
        glController.showLineFocusRing(false);
    }

    final void disableVignette() {
        colorItems.set(5, "vignette_off");
        glRender.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(View.GONE);
        cameraSettings.a.a();
    }

    public final void enableNoiseReduction() {
        // gyroEnabled is true exactly while noise reduction is on; enableTiltShift reads it to
        // switch noise reduction off, so tilt shift and noise reduction never stay on together.
        gyroEnabled = true;
        hideAuxiliaryButtons();
        if (isHdrEnabled()) {
            updateHdrIndicator();
        }
        if (isTiltShiftEnabled()) {
            disableTiltShift();
        }
        if (isLineTiltShiftEnabled()) {
            disableTiltShift();
        }
        colorItems.set(7, "reduction_on");
        glController.renderer.addFilter(new FilterGroup(MyApplication.getAppContext()));
        resetPanelState();
        if (beautyButton2 != null) {
            beautyButton2.setVisibility(View.INVISIBLE);
        }
        resetEffects();
        captureLayout.setVisibility(View.INVISIBLE);
    }

    public final void disableNoiseReduction() {
        gyroEnabled = false;
        colorItems.set(7, "reduction_off");
        // Turning reduction off installs a PassThroughFilter in place of the FilterGroup rather
        // than leaving the renderer without a filter.
        glController.renderer.addFilter(new PassThroughFilter(MyApplication.getAppContext()));
        // Indicator modes 4 and 5 keep beautyButton2 hidden even after reduction is turned off.
        if ((IndicatorState.getCurrentIndex() != 4) && (IndicatorState.getCurrentIndex() != 5) && (beautyButton2 != null)) {
            beautyButton2.setVisibility(View.VISIBLE);
        }
    }

    public final void enableTorchFlash() {
        resetPanelState();
        flashBusy = true;
        boolean openTorch = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("preference_open_torch_in_food", false);
        CameraPreview previewInfo = glController.cameraManager;
        // flashMode changes only when a camera preview is present, so the field never drifts from
        // the camera. The button icon changes either way.
        if (openTorch) {
            flashButton2.setImageResource(R.drawable.flash_auto_n);
            if (previewInfo != null) {
                flashMode = "flash_torch";
                previewInfo.setFlashMode(flashMode);
            }
        } else {
            flashButton2.setImageResource(R.drawable.flash_close_n);
            if (previewInfo != null) {
                flashMode = "flash_off";
                previewInfo.setFlashMode(flashMode);
            }
        }
        if (isTopBarVisible()) {
            resetUi();
        }
        if (isHdrEnabled()) {
            updateHdrIndicator();
        }
        if (beautyActive) {
            setBeautyLevel(0);
        }
        if (filterOverlay.getVisibility() == View.VISIBLE) {
            hideFilterPanel2();
        }
        switchCameraButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        beautyButton2.setVisibility(View.INVISIBLE);
        bottomBar2.setVisibility(View.GONE);
        glRender.setWhiteBalanceEnabled(true);
        ((ColorTemperatureSeekBar) findViewById(R.id.color_temperature_layout))
                .setProgress(PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("preference_color_temperature_value", 75));
        // Settings refresh after 900 ms, skipped if the activity is finishing. Errors in it are
        // swallowed.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                try {
                    cameraSettings.a.a();
                } catch (Exception e) {
                }
            }
        }, 900L);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("preference_first_open_color_temperature", true)) {
            int height = ScreenUtil.getScreenHeight();
            try {
                Toast tips = ToastUtil.makeToast(this, getResources().getString(R.string.flash_auto_tips_on));
                // The tip is raised by a third of the screen height on tall screens and by height
                // / 3.6 otherwise, e.g. 2340 px gives 780 and 1920 px gives 533.
                if (aspectRatio > 1.9){
                    tips.setGravity(Gravity.BOTTOM, 0, Math.round(height / 3.0f));
                } else {
                    tips.setGravity(Gravity.BOTTOM, 0, Math.round(height / 3.6f));
                }
                tips.show();
            } catch (Exception e) {
            }
            // The flag is cleared even when the toast throws, so the tip is tried at most once.
            prefs.edit().putBoolean("preference_first_open_color_temperature", false).apply();
        }
    }

    public final void cancelDownloads() {
        // Everything runs in one try, so a failure at any step leaves the remaining steps undone
        // with no message.
        try {
            CameraPreview cameraInfo = glController.cameraManager;
            flashMode = "flash_off";
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("preference_open_torch_in_food", false).apply();
            cameraInfo.setFlashMode(flashMode);
            hideColorTemperature();
            flashBusy = false;
            updateFlashIcon();
            updateFlashIcon();
            switchCameraButton.setVisibility(View.INVISIBLE);
            // Indicator mode 5 keeps both beauty buttons hidden.
            if (IndicatorState.getCurrentIndex() != 5) {
                beautyButton.setVisibility(View.VISIBLE);
                beautyButton2.setVisibility(View.VISIBLE);
            } else {
                beautyButton.setVisibility(View.INVISIBLE);
                beautyButton2.setVisibility(View.INVISIBLE);
            }
            // Slot 11 holds the night setting; the bottom bar shows only while night is on.
            if ((colorItems.get(11)).equals("night_on")) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
            glRender.setWhiteBalanceEnabled(false);
            if (isTiltShiftEnabled()) {
                disableTiltShift();
                return;
            } else if (isLineTiltShiftEnabled()) {
                disableTiltShift();
                return;
            }
        } catch (Exception ex) {
        }
    }

    public final void hideColorTemperature() {
        switchCameraButton.setSelected(false);
        switchCameraButton.setImageResource(R.drawable.icon_up);
        ((ColorTemperatureSeekBar) findViewById(R.id.color_temperature_layout)).setVisibility(View.INVISIBLE);
    }

    final void enableFlashButton() {
        if (flashButton2 != null) {
            flashButton2.setClickable(true);
        }
        updateFlashIcon();
    }

    final void hideAuxiliaryButtons() {
        if (collageVisible) {
            hideCollageIndicator();
            filterButton2.setVisibility(View.INVISIBLE);
            enableFlashButton();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Rechecked on every restart; a missing camera or storage permission leads to the same
            // request.
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                requestCameraPermissions();
            } else if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestCameraPermissions();
            }
        } catch(Exception ex) {
            try {
                ToastUtil.makeToast(this, R.string.permission_error).show();
            } catch (Exception t) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset to false on every start.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", false)
                .apply();
        // Job scheduling waits 3000 ms after start. From Lollipop on, jobs are scheduled; earlier
        // versions start NotificationService only if it is not already running. Push is on unless
        // the preference says otherwise.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AliveJobService.scheduleJob(MainCameraActivity.this);
                        if(PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).getBoolean("preference_notification_push", true)){
                            NotificationJobService.scheduleJob(MainCameraActivity.this);
                        }
                    } else {
                        if(!isServiceRunning(MainCameraActivity.this,"com.drarivio.ios.main.service.NotificationService")){
                            if(PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).getBoolean("preference_notification_push", true)){
                                NotificationService.start(MainCameraActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 3000L);

        orientationHelper = new ActivityGuard(this);
        try {
            ArrayList<String> filterList = new ArrayList<>();
            filterList.clear();
            List<FilterType> filterTypeList = cameraController.filterTypes;
            if (stickerNames != null && stickerNames.size() > 0) {
                FilterAdapter.selectedFilterNames.clear();
                FilterAdapter.selectedFilterNames = stickerNames;
                FilterAdapter.selectedCount = stickerNames.size();
            }
            if (filterNames != null && filterNames.size() > 0) {
                for (int m = 0; m < filterNames.size(); m++) {
                    // Each name is inserted at index 2, so later names end up ahead of earlier
                    // ones: names [A, B] give ..., B, A, .... A list with fewer than 2 entries
                    // throws, and the catch below drops the whole step.
                    filterTypeList.add(2, (FilterType.valueOf(filterNames.get(m))));
                }
            }
            cameraController.filterTypes = filterTypeList;
            cameraController.a.a();
        } catch (Exception t) {
        }
    }

    final void resetPanelState() {
        if (collageVisible) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
        if ((colorItems.get(11)).equals("night_on")) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
        ((FrameLayout) findViewById(R.id.tab_container)).setVisibility(View.GONE);
        exposureButton2.setSelected(false);
        exposureButton2.setImageResource(R.drawable.brightness);
    }

    final void hideNightPanel() {
        if ((bottomControls != null) && (bottomControls.getVisibility() == View.VISIBLE)) {
            bottomControls.setVisibility(View.GONE);
        }
    }

    private void hideFilterPanel() {
        if (exposureButton2.isSelected()) {
            resetPanelState();
        }
        hideNightPanel();
        exposureButton2.setClickable(false);
        exposureButton2.setImageResource(R.drawable.ic_filter_disable);
    }

    final void enableFilterButton() {
        exposureButton2.setClickable(true);
        exposureButton2.setImageResource(R.drawable.brightness);
    }

    final void hideManualControls() {
        // A selected beautyButton4 is first put back through showManualControls, which also
        // toggles the AE lock.
        if (beautyButton4.isSelected()) {
            showManualControls();
        }
        CameraPreview cameraInfo = glController.cameraManager;
        CameraPreview.CameraCapabilities parameters;
        parameters = cameraInfo.getCapabilities();
        if (null != parameters) {
            // The slider is offset by the negative minimum, e.g. minExposure -12 sets progress 12.
            // If capabilities are null, a toast is shown and the slider keeps its position.
            zoomSeekBar.setProgress((-parameters.minExposure));
        } else {
            try {
                ToastUtil.makeToast(this, getResources().getString(R.string.scan_error_format)).show();
            } catch (Exception e) {
            }
        }
        filterToggleButton.setSelected(false);
        filterToggleButton.setImageResource(R.drawable.btn_beauty_normal);
        zoomSeekBar.setVisibility(View.INVISIBLE);
        beautyButton4.setVisibility(View.INVISIBLE);
        beautyIcon.setVisibility(View.INVISIBLE);
        exposureHighIcon.setVisibility(View.INVISIBLE);
        bottomBarLayout.setVisibility(View.VISIBLE);
    }

    final void updateHdrIndicator() {
        // With HDR enabled, slot 1 reads hdr_useless. Otherwise it reads hdr_off only when a dual
        // camera is supported.
        if (hdrEnabled) {
            if (null != colorItems) {
                colorItems.set(1, "hdr_useless");
            }
        }
        else if (isDualCameraSupported()) {
            if (null != colorItems) {
                colorItems.set(1, "hdr_off");
            }
        } else if (null != colorItems) {
            colorItems.set(1, "hdr_useless");
        }
        if (null != cameraSettings) {
            cameraSettings.a.a();
        }
    }

    public final void showManualControls() {
        beautyButton4.setImageResource(R.drawable.level_icon_nor);
        beautyButton4.setSelected(false);
        if (!glRender.frontCamera) {
            beautyButton4.setVisibility(View.INVISIBLE);
        }
        zoomSeekBar.setVisibility(View.VISIBLE);
        beautyIcon.setVisibility(View.VISIBLE);
        exposureHighIcon.setVisibility(View.VISIBLE);
        glController.toggleAeLock();
    }

    public final void showMessage(String message) {
        final TextView wipeTimeText = (TextView) findViewById(R.id.setting_layout_mark_wipe_time);
        wipeTimeText.setTextSize(18f);
        wipeTimeText.setText(message);
        if (rotateAnimator != null) {
            // Cancelling fires onAnimationCancel, which hides the text. The view is made visible
            // again only after that, so a new message is never hidden by the old animation.
            rotateAnimator.cancel();
        }
        wipeTimeText.setVisibility(android.view.View.VISIBLE);
        // Keyframes 1, 1, 0 are spaced evenly over 1500 ms: full opacity for the first 750 ms,
        // then a fade to 0 over the last 750 ms.
        rotateAnimator = ObjectAnimator.ofFloat(wipeTimeText, "alpha", new float[]{1.0f, 1.0f, 0.0f});
        rotateAnimator.setDuration(1500L);
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                wipeTimeText.setVisibility(android.view.View.GONE);
                // Cleared on both cancel and end, so scaling never stays true after a message goes
                // away.
                CameraPreviewController.scaling = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wipeTimeText.setVisibility(android.view.View.GONE);
                CameraPreviewController.scaling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        rotateAnimator.start();
    }

    final void stopVideoRecording() {
        if (isRecordingVideo) {
            // The end-of-recording broadcast goes out before takePicture.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("end_record_video"));
            glRender.takePicture();
            isRecordingVideo = false;

            // The record icon depends on the screen ratio, with 1.8 as the cutoff.
            if (aspectRatio > 1.8){
                takePhotoButton.setImageResource(R.drawable.gallery_play_n);
            } else  {
                takePhotoButton.setImageResource(R.drawable.video_record_n);
            }

            floatingCameraButton.setImageResource(R.drawable.video_record_n);
            enableFilterButton();
        }
    }

    final void startVideoRecording() {
        // Reset before any guard, so it is cleared even when the method returns early.
        exitPending = false;
        if (FormatUtils.isInvalidCode(com.blankj.utilcode.util.b.a())) {
            return;
        }
        if (!isAutoFocusEnabled) {
            return;
        }
        // Captures are refused below 10 units of free storage.
        if(availableStorageMb < 10){
            try {
                ToastUtil.makeToast(this, "Not enough storage").show();
            } catch (Exception t) {
            }
            return;
        }
        // A tap while a countdown is running cancels it and reports that, instead of starting
        // another capture.
        if (isFlashTimerActive()) {
            cancelFlashTimer();
            try {
                ToastUtil.makeToast(this, getResources().getString(R.string.timer_cancle)).show();
            } catch (Exception t) {
            }
            return;
        }
        // Audio permission is needed only for indicator modes 0 and 1. When it is missing, the
        // permission is requested and nothing is captured.
        if ((IndicatorState.getCurrentIndex() == 1
                || IndicatorState.getCurrentIndex() == 0)
                && !PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            requestMicrophonePermission();
        } else {
            // A tap during recording, or with skipTimer set, acts at once and skips the countdown.
            if (isRecordingVideo || MyApplication.skipTimer) {
                handleShutterTap();
                return;
            }
            long delay = readTimerDelay();
            if (delay == 0) {
                handleShutterTap();
                return;
            }
            flashTimerState = 1;
            // Holds the time the capture is due, e.g. now = T and delay = 3000 give T + 3000.
            lastCaptureTime = System.currentTimeMillis() + delay;
            // The task is stored before scheduling because ScheduledRefreshTask fires the shutter
            // only while flashTimerTask is non-null.
            flashTimerTask = new MainCameraActivity.ScheduledRefreshTask();
            focusTimer.schedule(flashTimerTask, delay);
        }
    }
}
