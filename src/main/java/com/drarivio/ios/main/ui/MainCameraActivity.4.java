package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.camera.PreviewDelayTask;
import com.drarivio.ios.main.camera.PreviewUiTask;
import com.drarivio.ios.main.db.FilterDbHelper;
import com.drarivio.ios.main.feature.dialog.common.option.OptionDialog;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.loading.RotateLoading;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.module.CircleProgressBar;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.ScreenUtil;
import com.image.singleselector.util.DimenUtil;
import java.util.ArrayList;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MainCameraActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, View.OnTouchListener, OptionDialog.Callback {
    /**
     * Shared statics. The aspectRatio thresholds 1.8, 1.9 and 2.05 choose layouts and drawables.
     */
    public static float aspectRatio;
    public static float brightnessLevel;
    public static boolean isAutoFocusEnabled = true;
    public GLRender glRender;
    public boolean isLocked;
    public boolean isBusy;
    public View overlayView;
    SeekBar zoomSeekBar;
    ImageView beautyIcon;
    ImageView exposureHighIcon;
    boolean collageVisible;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton beautyButton;
    ImageButton filterButton2;
    ImageButton beautyButton2;
    TextView countdownText;
    StickerView stickerView;
    boolean recorderReady;
    private int countdownSeconds;
    private TextView titleText;
    private LinearLayout bottomBar2;
    public AnimatorSet focusAnimator;
    private FrameLayout bottomContainer;
    RecyclerView effectRecycler;
    RecyclerView effectList;
    ScrollView optionsScroll;
    TakePhotoButton takePhotoButton;
    ImageButton flashButton2;
    ImageButton filterToggleButton;
    ImageButton beautyButton3;
    LinearLayout bottomBar;
    ImageButton galleryButton;
    int selectedPanel;
    ShutterHelper collageController;
    /**
     * Reference time for the long-press stop window in handleShutterTap.
     */
    long lastSensorTime;
    CircleProgressBar recordProgressBar;
    ObjectAnimator loadingAnimator;
    private FrameLayout blurOverlay;
    LinearLayout loadingLayout;
    RotateLoading loadingView;
    boolean isCountingDown;
    RelativeLayout bottomBarLayout;
    private AnimatorSet flashAnimator;
    public CameraPreviewController glController;
    public ImageButton shutterButton;
    ImageButton switchCameraButton;
    public FrameLayout previewContainer;
    public ActivityGuard orientationHelper;
    public boolean hdrEnabled = false;
    public boolean isRecordingVideo = false;
    public boolean inSettingsMode = false;
    /**
     * volatile so a write on one thread is seen on others. handleShutterTap and restartPreview
     * both reset it to 0.
     */
    private volatile int flashTimerState = 0;
    /**
     * The default of 2 gives collage captures a 500 ms delay.
     */
    int captureDelayMode = 2;

    /**
     * Runs on the Timer thread and only posts message 274. The handler does the work, and nothing
     * is sent once timeoutHandler is null.
     */
    final class TimeoutTickTask extends TimerTask {
        private TimeoutTickTask() {}

        @Override
        public final void run() {
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts message 273. Nothing is sent once tickHandler is
     * null.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {}

        @Override
        public final void run() {
            if (MainCameraActivity.this.tickHandler != null) {
                MainCameraActivity.this.tickHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are prebuilt views, and each page's object is the view itself, so isViewFromObject
     * compares identity.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup group, int position) {
            View view = views.get(position);
            group.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup group, int position, Object object) {
            group.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Runs on the Timer thread, so the hide is posted to the UI thread. It does nothing once
     * hideHintTimer is null.
     */
    final class ClearHintTask extends TimerTask {
        private ClearHintTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as ClearHintTask: the hint is hidden on the UI thread only while
     * hideHintTimer is set.
     */
    final class ClearTipTask extends TimerTask {
        private ClearTipTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as ClearHintTask: the hint is hidden on the UI thread only while
     * hideHintTimer is set.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as ClearHintTask: the hint is hidden on the UI thread only while
     * hideHintTimer is set.
     */
    final class ClearMessageTask extends TimerTask {
        private ClearMessageTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as ClearHintTask: the hint is hidden on the UI thread only while
     * hideHintTimer is set.
     */
    final class ClearNoticeTask extends TimerTask {
        private ClearNoticeTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fires the shutter on the UI thread, and only while flashTimerTask is still set.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (flashTimerTask != null) {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Handles a shutter tap. It clears flashTimerState first, then branches on the current
     * ModeIndicator mode.
     */
    private void handleShutterTap() {
        try {
            flashTimerState = 0;
            // Modes other than 0 either toggle video recording, when hdrEnabled is set, or take a
            // photo. Mode 0 is handled after this block.
            if (ModeIndicator.getCurrentMode() != 0) {
                if (hdrEnabled) {
                    // A tap while recording stops it and restores the normal shutter images.
                    if (isRecordingVideo) {
                        isRecordingVideo = false;
                        if (glController != null) {
                            glController.stopRecording();
                            enableFilterButton();
                        }
                        if (takePhotoButton != null) {
                            // Screens with aspect ratio above 1.8 use the collage shutter
                            // drawables.
                            if (aspectRatio > 1.8D) {
                                takePhotoButton.setImageResource(R.drawable.collage_take_photo_normal);
                            } else {
                                takePhotoButton.setImageResource(R.drawable.btn_take_photo_normal);
                            }
                        }
                        if (floatingCameraButton != null) {
                            floatingCameraButton.setImageResource(R.drawable.btn_take_photo_normal);
                        }
                        return;
                    }
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        requestMicrophonePermission();
                        return;
                    }
                    isRecordingVideo = true;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8D) {
                            takePhotoButton.setImageResource(R.drawable.collage_take_photo_press);
                        } else {
                            takePhotoButton.setImageResource(R.drawable.btn_take_photo_press);
                        }
                    }
                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.btn_take_photo_press);
                    }
                    if (!recorderReady) {
                        showToast(getString(R.string.camera_delay_unit));
                        return;
                    }
                    if (glRender != null) {
                        // The listener fires once the recording's file path is known, and a null
                        // path does nothing. After 500 ms the save notice and thumbnail load run
                        // on a worker thread. Only the loading bar reset goes back to the UI
                        // thread.
                        glRender.savedPathListener = new AdGate.SavedPathListener() {
                            @Override
                            public final void onPathReady(final String path) {
                                if (path != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            isBusy = true;
                                            new Thread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    AdGate.notifySaved(MainCameraActivity.this.getApplicationContext(), path);
                                                    MainCameraActivity.this.loadLatestThumbnail();
                                                    MainCameraActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            MainCameraActivity.this.findViewById(R.id.loading_bar).setAlpha(1.0F);
                                                            if (MainCameraActivity.this.loadingAnimator != null) {
                                                                MainCameraActivity.this.loadingAnimator.cancel();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    }, 500L);
                                }
                            }
                        };
                    }
                    if (glController != null) {
                        glController.startRecording();
                        hideFilterPanel();
                        return;
                    }
                } else {
                    isLocked = true;
                    if (collageVisible) {
                        // captureDelayMode picks the collage capture path. 0 grabs the GL frame
                        // right away, and 1, 2 and 3 hand off to collageController with 125, 500
                        // and 2000 ms delays. Any other value falls through without capturing.
                        if (captureDelayMode == 0) {
                            // The snapshot steps are queued through glRender.postRunnable instead
                            // of running here on the UI thread.
                            glRender.postRunnable(new Runnable() {
                                @Override
                                public final void run() {
                                    glRender.prepareSnapshot();
                                    Bitmap bitmap = glRender.captureSnapshot();
                                    Bitmap flippedBitmap = glRender.flipBitmap(bitmap);
                                    CameraPreview previewController = glController.cameraPreview;
                                    // Shutter feedback runs only when the capture is not silent
                                    // and the global shutter effect is on, and PreviewDelayTask
                                    // follows 120 ms later. Without an activity, takePictureSimple
                                    // is called directly. Exceptions here are dropped so
                                    // onFrameCaptured still receives the flipped bitmap.
                                    try {
                                        if (!previewController.silentCapture && !MyApplication.shutterEffectOff
                                                && previewController.activity != null) {
                                            previewController.activity.runOnUiThread(new PreviewUiTask(previewController));
                                        }
                                        if (previewController.activity != null) {
                                            previewController.activity.getWindow().getDecorView()
                                                    .postDelayed(new PreviewDelayTask(previewController), 120L);
                                        } else {
                                            previewController.takePictureSimple();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    collageController.onFrameCaptured(flippedBitmap);
                                }
                            });
                            return;
                        }
                        if (captureDelayMode == 3) {
                            collageController.captureAfter(2000L);
                            return;
                        }
                        if (captureDelayMode == 2) {
                            collageController.captureAfter(500L);
                            return;
                        }
                        if (captureDelayMode == 1) {
                            collageController.captureAfter(125L);
                            return;
                        }
                    } else {
                        restartPreview();
                    }
                }
                return;
            }

            // In mode 0 a tap acts only when long-press recording is on and the collage is hidden.
            if (!MyApplication.longPressRecord || collageVisible) {
                return;
            }
            // This is a second tap during the countdown. If recording has begun it is stopped.
            // Otherwise the pending 275 message is removed so recording never starts. Either way
            // isCountingDown is cleared.
            if (isCountingDown) {
                if (MyApplication.isRecording) {
                    MyApplication.isRecording = false;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8D) {
                            takePhotoButton.setImageResource(R.drawable.collage_take_photo_normal);
                        } else {
                            takePhotoButton.setImageResource(R.drawable.btn_take_photo_normal);
                        }
                    }
                    // Stops at once when the recording has run between 1200 and 10000 ms since
                    // lastSensorTime. Otherwise the stop is posted after 1900 ms minus the elapsed
                    // time, e.g. 700 ms elapsed gives a 1200 ms wait. Past 10000 ms the delay is
                    // negative, which Handler treats as zero.
                    if (System.currentTimeMillis() - lastSensorTime >= 1200L && System.currentTimeMillis() - lastSensorTime <= 10000L) {
                        stopIdleTimer();
                        resetProgress();
                        if (glController != null) {
                            glController.stopRecording();
                            enableFilterButton();
                        }
                    } else {
                        // Keep the recording running long enough before it is stopped
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MainCameraActivity.onDelayedRecordingStop();
                                stopIdleTimer();
                                resetProgress();
                                if (glController != null) {
                                    glController.stopRecording();
                                    enableFilterButton();
                                }
                            }
                        }, 1900L - (System.currentTimeMillis() - lastSensorTime));
                    }
                } else {
                    timeoutHandler.removeMessages(275);
                    stopIdleTimer();
                    resetProgress();
                }
                isCountingDown = false;
                return;
            }
        } catch (Exception e) {
            try {
                ToastUtil.makeText(this, this.getResources().getString(R.string.t015)).show();
            } catch (Exception ignored) {
            }
            setCaptureAnimating(false);
            return;
        }
        // Reached only in mode 0 with long-press recording on, no collage and no countdown
        // running. The audio permission is checked before anything changes on screen.
        try {
            if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                requestMicrophonePermission();
                return;
            }
            if (hasStickers()) {
                stickerView.clearActiveSticker();
            }
            cancelControlsTimer();
            hideCountdown();
            recordProgressBar.setVisibility(View.VISIBLE);
            // The progress ring grows to 1.3x on screens with aspect ratio between 1.8 and 1.9,
            // and to 1.2x elsewhere.
            if (aspectRatio > 1.8 && aspectRatio < 1.9) {
                recordProgressBar.animate().scaleX(1.3F).scaleY(1.3F).setDuration(200L).start();
            } else {
                recordProgressBar.animate().scaleX(1.2F).scaleY(1.2F).setDuration(200L).start();
            }
            // Message 275 is sent after 200 ms, the same length as the scale animation above.
            // isCountingDown then marks that the next tap should cancel or stop.
            timeoutHandler.sendEmptyMessageDelayed(275, 200L);
            isCountingDown = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps exposure compensation onto a seek bar that starts at zero. With minExposure -12 and
     * maxExposure 12 the bar runs 0..24, and progress 5 sets compensation -7.
     */
    public final void setupExposureSeekBar() {
        try {
            final CameraPreview preview = glController.cameraPreview;
            if (preview != null) {
                final CameraPreview.CameraCapabilities capabilities = preview.getCapabilities();
                if (capabilities != null) {
                    if (capabilities.isExposureCompensable) {
                        zoomSeekBar.setMax(capabilities.maxExposure - capabilities.minExposure);
                        zoomSeekBar.setProgress(preview.getExposureCompensation() - capabilities.minExposure);
                        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Locks on the preview so the change does not interleave with
                                // other code holding the same lock. Changes are skipped while the
                                // preview is not running.
                                synchronized (preview) {
                                    if (preview.isPreviewing) {
                                        try {
                                            preview.setExposureCompensation(capabilities.minExposure + progress);
                                        } catch (RuntimeException e) {
                                            try {
                                                ToastUtil.makeText(MainCameraActivity.this, MainCameraActivity.this.getResources().getString(R.string.failed_to_set_exposure_compensation)).show();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public final void onStopTrackingTouch(SeekBar seekBar) {
                                int currentValue = seekBar.getProgress();
                                // The raw progress value is stored, not the compensation, and the
                                // same value goes under both the front and rear keys.
                                PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).edit().putInt("front_camera_exposure", currentValue).apply();
                                PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).edit().putInt("rear_camera_exposure", currentValue).apply();
                                MainCameraActivity.this.scheduleFadeHint();
                            }

                            @Override
                            public final void onStartTrackingTouch(SeekBar seekBar) {
                            }
                        });

                        zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                if (!glRender.frontCamera) {
                                    if (isControlsTimerActive()) {
                                        cancelControlsTimer();
                                    }
                                    showFadeHint();
                                }
                                // Returning false lets the seek bar still handle the touch. Only
                                // the rear camera shows the hint.
                                return false;
                            }
                        });
                        // Compensation is reset to 0 after the bar has been set from the current
                        // value. Cameras without compensation are also set to 0.
                        preview.setExposureCompensation(0);
                        return;
                    }
                    preview.setExposureCompensation(0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears flashTimerState and asks the preview to capture. For the front camera with front
     * flash on, the blur overlay is shown and screen brightness reset first.
     */
    final void restartPreview() {
        flashTimerState = 0;
        if (glController != null) {
            CameraPreview cameraManager = glController.cameraPreview;
            if (cameraManager != null) {
                if (glRender != null && glRender.frontCamera && MyApplication.frontFlashEnabled) {
                    blurOverlay.setVisibility(View.VISIBLE);
                    resetScreenBrightness();
                }
                cameraManager.prepareCapture();
            }
        }
    }

    public final void showFocusFlash() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is the ARGB color 0x80000000, black at half alpha.
            overlayView.setBackgroundColor(Integer.MIN_VALUE);
            // The overlay copies the preview container's margins and size so the flash covers the
            // preview only.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
            layoutParams2.topMargin = layoutParams1.topMargin;
            layoutParams2.bottomMargin = layoutParams1.bottomMargin;
            layoutParams2.width = layoutParams1.width;
            layoutParams2.height = layoutParams1.height;
            overlayView.setLayoutParams(layoutParams2);
        }
        // Cancel a flash that is still running
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashAnimator = new AnimatorSet();
        // Fade the overlay in and out again
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(overlayView, "alpha", 0.0F, 0.5F, 1.0F, 0.5F, 0.0F);
        flashAnimator.setDuration(100L);
        flashAnimator.play(alphaAnimator);
        flashAnimator.start();
        // The listener is added after start() but still gets onAnimationEnd, since the animation
        // ends on a later frame.
        flashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (MainCameraActivity.this.overlayView != null) {
                    MainCameraActivity.this.overlayView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Callable from any thread, because the view changes are posted to the UI thread.
     */
    public final void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (MainCameraActivity.this.loadingLayout != null) {
                    MainCameraActivity.this.loadingLayout.setVisibility(View.GONE);
                }
                if (MainCameraActivity.this.loadingView != null) {
                    MainCameraActivity.this.loadingView.setVisibility(View.GONE);
                }
                if (MainCameraActivity.this.focusAnimator != null) {
                    MainCameraActivity.this.focusAnimator.cancel();
                    MainCameraActivity.this.clearFocusAnimator();
                }
            }
        });
    }

    /**
     * Reads the timer preference as whole seconds and returns milliseconds, e.g. "3" gives 3000. A
     * value that is not an integer gives 0.
     */
    private long readTimerDelay() {
        String timerDelayStr = PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).getString("preference_timer", "0");
        long timerDelay = 0L;

        try {
            // The cast to long happens before the multiply, so large values do not overflow int.
            timerDelay = (long) Integer.parseInt(timerDelayStr) * 1000L;
        } catch (NumberFormatException ignored) {
        }

        return timerDelay;
    }

    /**
     * Does nothing while inSettingsMode is set, so repeat calls do not restart the animations.
     */
    final void showFilterPanel() {
        if (!inSettingsMode) {
            closeOtherPanels();
            hideCountdown();
            cancelControlsTimer();

            bottomBarLayout.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.animate().setDuration(250L).translationY(0.0F);
            inSettingsMode = true;
            if (switchCameraButton.isSelected()) {
                findViewById(R.id.icon_flash).setVisibility(View.INVISIBLE);
            }
            switchCameraButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            flashToggleButton.setVisibility(View.INVISIBLE);
            beautyButton2.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
            filterButton2.setVisibility(View.INVISIBLE);
            if (glRender != null && glRender.frontCamera && filterToggleButton != null && filterToggleButton.isSelected()) {
                zoomSeekBar.setVisibility(View.INVISIBLE);
                beautyButton4.setVisibility(View.INVISIBLE);
                beautyIcon.setVisibility(View.INVISIBLE);
                exposureHighIcon.setVisibility(View.INVISIBLE);
            }

            // In each aspect-ratio band the value passed is 80 larger when optionsScroll is
            // visible, e.g. 247 against 167, or 192 against 112. The bands are above 2.05, 1.9 to
            // 2.05, 1.8 to 1.9, 1.6 to 1.8, 1.52 to 1.6, and everything lower.
            float translationY;
            if (optionsScroll != null && optionsScroll.getVisibility() == View.VISIBLE) {
                if (aspectRatio > 2.05) {
                    if (ScreenUtil.isNotchScreen(this) && ScreenUtil.notchEnabled) {
                        translationY = -com.blankj.utilcode.util.d.a(247.0F);
                    } else {
                        translationY = -com.blankj.utilcode.util.d.a(237.0F);
                    }
                } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                    if (ScreenUtil.isNotchScreen(this) && ScreenUtil.notchEnabled) {
                        translationY = -com.blankj.utilcode.util.d.a(237.0F);
                    } else {
                        translationY = -com.blankj.utilcode.util.d.a(227.0F);
                    }
                } else if (aspectRatio > 1.8) {
                    // In this band only notchEnabled is checked, not isNotchScreen.
                    if (ScreenUtil.notchEnabled) {
                        translationY = -com.blankj.utilcode.util.d.a(238.0F);
                    } else {
                        translationY = -com.blankj.utilcode.util.d.a(192.0F);
                    }
                } else if (aspectRatio > 1.6) {
                    translationY = -com.blankj.utilcode.util.d.a(247.0F);
                } else if (aspectRatio > 1.52) {
                    translationY = -com.blankj.utilcode.util.d.a(255.0F);
                } else {
                    translationY = -com.blankj.utilcode.util.d.a(265.0F);
                }
            } else if (aspectRatio > 2.05) {
                if (ScreenUtil.isNotchScreen(this) && ScreenUtil.notchEnabled) {
                    translationY = -com.blankj.utilcode.util.d.a(167.0F);
                } else {
                    translationY = -com.blankj.utilcode.util.d.a(157.0F);
                }
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                if (ScreenUtil.isNotchScreen(this) && ScreenUtil.notchEnabled) {
                    translationY = -com.blankj.utilcode.util.d.a(157.0F);
                } else {
                    translationY = -com.blankj.utilcode.util.d.a(147.0F);
                }
            } else if (aspectRatio > 1.8) {
                if (ScreenUtil.notchEnabled) {
                    translationY = -com.blankj.utilcode.util.d.a(158.0F);
                } else {
                    translationY = -com.blankj.utilcode.util.d.a(112.0F);
                }
            } else if (aspectRatio > 1.6) {
                translationY = -com.blankj.utilcode.util.d.a(167.0F);
            } else if (aspectRatio > 1.52) {
                translationY = -com.blankj.utilcode.util.d.a(175.0F);
            } else {
                translationY = -com.blankj.utilcode.util.d.a(185.0F);
            }
            takePhotoButton.animate().cancel();
            takePhotoButton.animate().setListener(showListener).translationY(translationY).scaleX(0.9F).scaleY(0.9F).setDuration(250L).start();
            takePhotoButton.setEnlarged(false);
            recordProgressBar.animate().setListener(showListener).translationY(translationY).scaleX(0.9F).scaleY(0.9F).setDuration(250L).start();
            countdownText.animate().translationY(translationY).setDuration(250L).start();
            // With the gallery button visible, the preview image moves 50 dp further up than the
            // shutter.
            if (galleryButton.getVisibility() == View.VISIBLE) {
                previewImage.animate().translationY(translationY - DimenUtil.dp2px(this, 50.0F)).setDuration(0L).start();
            } else {
                previewImage.animate().translationY(translationY).setDuration(0L).start();
            }
            findViewById(R.id.bottom_bar).animate().translationY(translationY).setDuration(0L).start();
            findViewById(2131231166).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses showFilterPanel. Does nothing unless inSettingsMode is set.
     */
    final void hideFilterPanel2() {
        if (inSettingsMode) {
            if (isFadeHintActive()) {
                cancelFadeHint();
            }
            // The bottom bar stays hidden while filterToggleButton is selected or in mode 4.
            if (bottomBarLayout != null && !filterToggleButton.isSelected() && ModeIndicator.getCurrentMode() != 4) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

            bottomContainer.animate().setDuration(250L).translationY(ScreenUtil.getScreenHeight());
            bottomContainer.setVisibility(View.GONE);
            inSettingsMode = false;
            if (switchCameraButton.isSelected()) {
                findViewById(R.id.icon_flash).setVisibility(View.VISIBLE);
            }

            if (isIndicatorModeFour()) {
                switchCameraButton.setVisibility(View.VISIBLE);
            } else {
                beautyButton.setVisibility(View.VISIBLE);
            }
            if (glRender != null && glRender.frontCamera && filterToggleButton != null && filterToggleButton.isSelected()) {
                zoomSeekBar.setVisibility(View.VISIBLE);
                beautyButton4.setVisibility(View.INVISIBLE);
                beautyIcon.setVisibility(View.VISIBLE);
                exposureHighIcon.setVisibility(View.VISIBLE);
            }
            modeSwitchButton.setVisibility(View.VISIBLE);
            flashToggleButton.setVisibility(View.VISIBLE);
            if (!gyroEnabled && !isIndicatorModeFour()) {
                beautyButton2.setVisibility(View.VISIBLE);
            } else {
                beautyButton2.setVisibility(View.INVISIBLE);
            }
            previewImage.setVisibility(View.VISIBLE);
            if (collageVisible && filterButton2 != null) {
                filterButton2.setVisibility(View.VISIBLE);
            }
            captureLayout.setVisibility(View.INVISIBLE);
            filterPanel.setVisibility(View.INVISIBLE);
            galleryButton.setVisibility(View.INVISIBLE);
            takePhotoButton.animate().cancel();
            takePhotoButton.animate().setListener(hideListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();
            recordProgressBar.animate().setListener(hideListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();
            countdownText.animate().translationY(0.0F).setDuration(250L).start();
            previewImage.animate().translationY(0.0F).setDuration(0L).start();
            gestureHelper.reset();
            findViewById(2131231166).setVisibility(View.VISIBLE);
            updateBottomLayout();

            // Persist the favourite filters that were changed while the panel was open
            if (isZoomGesture) {
                try {
                    if (FilterAdapter.selectedFilterNames != null && FilterAdapter.selectedFilterNames.size() > 0 && FilterAdapter.selectedFilterTypes != null && FilterAdapter.selectedFilterTypes.size() > 0) {
                        // The table is dropped and rebuilt each time, so it holds only the current
                        // selection. Empty or null lists leave it empty.
                        SQLiteDatabase database = FilterDbHelper.getInstance(this).getWritableDatabase();
                        database.execSQL("DROP TABLE IF EXISTS filter_table");
                        database.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                        // Names and types are paired by index, and the count comes from the names
                        // list. A shorter type list throws, and the catch keeps the rows already
                        // inserted.
                        int size = FilterAdapter.selectedFilterNames.size();

                        for (int i = 0; i < size; i++) {
                            ContentValues values = new ContentValues();
                            values.put("filter_favorite_name", FilterAdapter.selectedFilterNames.get(i));
                            values.put("filter_type_name", FilterAdapter.selectedFilterTypes.get(i));
                            database.insert("filter_table", null, values);
                        }
                    } else {
                        SQLiteDatabase database = FilterDbHelper.getInstance(this).getWritableDatabase();
                        database.execSQL("DROP TABLE IF EXISTS filter_table");
                        database.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception ignored) {
                }

                // The flag is cleared and the mode controller refreshed even when the database
                // write fails.
                isZoomGesture = false;
                cameraController.modeController.refresh();
            }
        }
    }
}
