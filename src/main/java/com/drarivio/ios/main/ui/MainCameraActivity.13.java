package com.drarivio.ios.main.ui;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.drarivio.ios.main.glasses.device.camera.api.CameraHub;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.adapter.CameraModeController;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.util.ActivityGuard;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity
    implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {

    public boolean inSettingsMode;

    /* Setting item states shown in the settings list */
    List<String> colorItems;
    public CameraModeController cameraSettings;

    /* ---- Timers / Tasks ---- */
    final class ScheduledRefreshTask extends TimerTask {
        ScheduledRefreshTask() {
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Acts as a cancellation flag: it is read on the UI thread at execution time,
                    // not when the timer fired.
                    if (MainCameraActivity.this.flashTimerTask != null) {
                        MainCameraActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Runs on the timer thread. It only posts message 273, which idleHandler then handles on its
     * own looper.
     */
    final class IdleMessageTask extends TimerTask {
        private IdleMessageTask() {
        }

        /**
         * The byte argument is ignored; this only delegates to the private constructor.
         */
        IdleMessageTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // A null handler means the message is dropped, not queued for later.
            if (MainCameraActivity.this.idleHandler != null) {
                MainCameraActivity.this.idleHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Posts message 274 to timeoutHandler from the timer thread. It is dropped if the handler is
     * null.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {
        }

        MessageTimerTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * The hint is hidden only if hideHintTimer is still set when the UI runnable executes. A timer
     * already cleared leaves the hint as it is.
     */
    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        // Clears the timer before hiding, so a second queued task that finds it
                        // null does nothing.
                        MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    };

    private int countdownSeconds;
    public boolean hdrEnabled;
    CoolFloatingCameraButton floatingCameraButton;
    private TextView titleText;

    public GLRender glRender;
    public GLRootView glRootView;
    public CameraPreviewController glController;
    public View overlayView;
    StickerView stickerView;
    boolean stickerSearchMode;

    long lastCaptureTime;
    public long lastSensorTime;
    public boolean isRecordingVideo = false;
    public boolean isVideoMode = false;
    public boolean zoomSliderShown = false;
    public boolean beautyMode;
    boolean collageMode;

    int activeSubPanel;
    int filterColorIndex;

    FrameLayout filterPanel;

    /* Shown while night scene is on */
    LinearLayout nightSceneBar;

    TakePhotoButton takePhotoButton;
    ImageButton shutterButton;
    ImageButton galleryButton;

    public ImageButton settingsButton;
    public ImageButton exposureButton;
    ImageButton filterButton;
    ImageButton flashButton;
    public ImageButton videoModeButton;
    RecyclerView bottomRecycler;
    RecyclerView filterList;
    RecyclerView effectList;

    /**
     * These are static, so every instance of this activity shares them. Above 1.8 the tall-screen
     * shutter images are chosen.
     */
    public static float aspectRatio;
    public static float displayScale;
    public static float previewScaleX;
    public static float previewScaleY;
    public ActivityGuard orientationHelper;

    /* ISO values collected from the camera for the night scene */
    ArrayList<String> effectNames = new ArrayList<>();

    CollageIndicatorView collageIndicator;

    boolean isRequesting;
    boolean beautyTabMode;
    boolean filterSettingsMode;
    boolean nightSceneAvailable = true;

    /**
     * Pages are the views themselves, so each view is also its own key and isViewFromObject
     * compares identity.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            views = arrayList;
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = (View) views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removes the view at position i from the list, not obj. The list must not be
            // reordered while the pager holds pages.
            viewGroup.removeView((View) views.get(i));
        }
    }

    /**
     * Same behaviour as HideBannerTask: it hides hintText only while hideHintTimer is still
     * non-null.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        HideTipTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Same hint-hiding behaviour, guarded by hideHintTimer.
     */
    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {
        }

        HideOverlayTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /* Shows the controls that belong to the current capture mode */
    static void updateViewsForMode(MainCameraActivity activity) {
        activity.hidePopupPanels();
        activity.updateTopBar();
        // Changes anything only in photo mode with mode 2. Otherwise, after the shared panel and
        // top-bar updates, nothing else is touched.
        if (!activity.isVideoMode && ModeIndicator.getCurrentMode() == 2) {
            if (activity.exposureButton != null && activity.exposureButton.isSelected()) {
                activity.closeExposurePanel();
            }
            activity.findViewById(2131231352).setVisibility(View.VISIBLE);
            if (activity.collageMode) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            // The fragment or its view may not exist yet. In that case the panel visibility is
            // left unchanged.
            Fragment fragment = activity.getFragmentManager().findFragmentById(2131231079);
            if (!activity.isVideoMode && !activity.beautyMode) {
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        // The results are used without null checks, so every one of these IDs must
                        // exist in the fragment's layout.
                        View view1 = view.findViewById(2131231131);
                        View view2 = view.findViewById(2131231132);
                        View view3 = view.findViewById(2131231133);
                        View view4 = view.findViewById(2131231112);
                        View view5 = view.findViewById(2131231114);
                        View view6 = view.findViewById(2131231115);
                        View view7 = view.findViewById(2131231113);
                        View view8 = view.findViewById(2131231116);
                        View view9 = view.findViewById(2131231117);
                        view1.setVisibility(View.GONE);
                        // The second view is shown in both branches. The first and third views
                        // swap with the remaining six depending on beauty mode.
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.GONE);
                        view4.setVisibility(View.VISIBLE);
                        view5.setVisibility(View.VISIBLE);
                        view6.setVisibility(View.VISIBLE);
                        view7.setVisibility(View.VISIBLE);
                        view8.setVisibility(View.VISIBLE);
                        view9.setVisibility(View.VISIBLE);
                    }
                }
            } else if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    View view1 = view.findViewById(2131231131);
                    View view2 = view.findViewById(2131231132);
                    View view3 = view.findViewById(2131231133);
                    View view4 = view.findViewById(2131231112);
                    View view5 = view.findViewById(2131231114);
                    View view6 = view.findViewById(2131231115);
                    View view7 = view.findViewById(2131231113);
                    View view8 = view.findViewById(2131231116);
                    View view9 = view.findViewById(2131231117);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.VISIBLE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);
                    view9.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    static void toggleStraighten(MainCameraActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // The label is set to the state being switched to. A stored true becomes "straighten_off"
        // and false is then written.
        boolean enabled = defaultSharedPreferences.getBoolean("preference_straighten", false);
        if (enabled) {
            // colorItems must hold at least 12 entries, because the toggles write indexes 1, 8, 9,
            // 10 and 11. set throws otherwise.
            activity.colorItems.set(9, "straighten_off");
        } else {
            activity.colorItems.set(9, "straighten_on");
        }
        activity.cameraSettings.adapter.refresh();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(MainCameraActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", false);
        // Turning the zoom lens on also hides an open zoom slider. Turning it off leaves the
        // slider alone.
        if (enabled) {
            activity.colorItems.set(10, "zoom_lens_off");
        } else {
            activity.colorItems.set(10, "zoom_lens_on");
            if (activity.zoomSliderShown) {
                activity.hideZoomSlider();
            }
        }
        activity.cameraSettings.adapter.refresh();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // This is called after apply so it sees the new value, because SharedPreferences updates
        // memory before the write reaches disk.
        activity.applyZoomLens();
    }

    /* Night scene uses the highest supported ISO; turning it off restores the lowest one */
    static void toggleNightScene(MainCameraActivity activity) {
        // When night scene is unavailable the whole toggle is a no-op, including the label.
        if (activity.nightSceneAvailable) {
            // Any exception while reading the ISO list is swallowed. That leaves effectNames as it
            // was, and it may be empty.
            try {
                if (activity.glController != null) {
                    List<String> list = activity.glController.supportedIsoValues;
                    if (list != null) {
                        for (String s : list) {
                            // This appends on every call without clearing, so the list repeats the
                            // supported values once per toggle.
                            activity.effectNames.add(s);
                        }
                    }
                }
            } catch (Exception e) {}
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            if (defaultSharedPreferences.getBoolean("preference_photo_night_scene", false)) {
                activity.colorItems.set(11, "night_off");
                if (activity.effectNames.size() > 0) {
                    // Off stores the first entry of the list. On stores the last entry.
                    editor.putString("preference_photo_night_scene_iso_value", activity.effectNames.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    // Runs only after apply, so the controller reads the new ISO value. It is
                    // skipped on the "auto" path.
                    activity.glController.cameraController.updateParameters();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                activity.nightSceneBar.setVisibility(View.GONE);
            } else {
                // The exposure panel is closed before night scene turns on.
                activity.closeExposurePanel();
                activity.colorItems.set(11, "night_on");
                if (activity.effectNames.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.effectNames.get(activity.effectNames.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.glController.cameraController.updateParameters();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(2131231566)).setText(activity.getResources().getString(2131493133));
                activity.nightSceneBar.setVisibility(View.VISIBLE);
            }
            activity.cameraSettings.adapter.refresh();
        }
    }

    /* Hidden only in modes 4 and 5 while the front camera is active */
    static void updateIndicatorVisibility(MainCameraActivity activity) {
        // Any exception, for example glRender not yet set, leaves the indicator's visibility
        // unchanged.
        try {
            if (ModeIndicator.getCurrentMode() != 4 && ModeIndicator.getCurrentMode() != 5) {
                activity.findViewById(2131231072).setVisibility(View.VISIBLE);
                return;
            }
            if (activity.glRender.isFrontCamera) {
                activity.findViewById(2131231072).setVisibility(View.GONE);
                return;
            }
            activity.findViewById(2131231072).setVisibility(View.VISIBLE);
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void toggleVideoMode(MainCameraActivity activity) {
        // The countdown is cancelled and panels are hidden before the mode flips, whichever
        // direction the toggle goes.
        activity.cancelCountdown();
        activity.hidePopupPanels();
        if (!activity.beautyMode && !activity.isGalleryShown() && !activity.isSettingsShown()) {
            activity.restoreBottomPanel();
        }
        activity.updateBottomBar();
        if (activity.isVideoMode) {
            activity.isVideoMode = false;
            // Leaving video stops an active recording first, then rebuilds the preview layout.
            if (activity.isRecordingVideo) {
                activity.glRender.stopRecording();
                activity.refreshPreviewLayout();
            }
            activity.isRecordingVideo = false;
            if (aspectRatio > 1.8) {
                activity.takePhotoButton.setImageResource(2131165850);
            } else {
                activity.takePhotoButton.setImageResource(2131165845);
            }
            // The floating button always uses the standard image, whatever the aspect ratio.
            activity.floatingCameraButton.setImageResource(2131165845);
            if (activity.glRender.isFrontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // In photo mode HDR shows off or unavailable depending on device support. Collage is
            // reset to off.
            if (activity.isHdrSupported()) {
                activity.colorItems.set(1, "hdr_off");
            } else {
                activity.colorItems.set(1, "hdr_useless");
            }
            activity.colorItems.set(8, "collage_off");
            activity.cameraSettings.adapter.refresh();
            activity.videoModeButton.setVisibility(View.GONE);
            return;
        }
        activity.isVideoMode = true;
        // Stickers and collage are cleared on entering video, and both settings are then marked
        // unavailable.
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
        if (activity.isCollageActive()) {
            activity.exitCollage();
        }
        if (aspectRatio > 1.8) {
            activity.takePhotoButton.setImageResource(2131165771);
        } else {
            activity.takePhotoButton.setImageResource(2131165764);
        }
        activity.floatingCameraButton.setImageResource(2131165764);
        // The flash button is hidden only when torch is unsupported. It is never re-shown here.
        if (!activity.glController.isFlashModeSupported("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        activity.colorItems.set(1, "hdr_useless");
        activity.colorItems.set(8, "collage_useless");
        activity.cameraSettings.adapter.refresh();
        activity.videoModeButton.setVisibility(View.VISIBLE);
        activity.showVideoControls();
    }

    static void onCaptureFinished(MainCameraActivity activity) {
        // pendingCapture is cleared at once, so a second call takes the else branch.
        if (MyApplication.pendingCapture) {
            MyApplication.pendingCapture = false;
            if (activity.takePhotoButton != null) {
                if (aspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(2131165771);
                } else {
                    activity.takePhotoButton.setImageResource(2131165764);
                }
            }
            // If 1.2 to 10 seconds have passed since the capture, controls resume now. Otherwise
            // resume waits until about 1.9 seconds after the capture.
            if (System.currentTimeMillis() - activity.lastCaptureTime >= 1200L && System.currentTimeMillis() - activity.lastCaptureTime <= 10000L) {
                activity.resetShutterState();
                activity.unlockControls();
                if (activity.glController != null) {
                    activity.glController.restartPreview();
                    activity.refreshPreviewLayout();
                }
            } else {
                // Delay is 1900 minus elapsed. At 500 ms elapsed it waits 1400 ms. Past 10 s the
                // delay is negative, and Handler treats that as zero. new Handler() binds to the
                // calling thread's looper.
                new Handler()
                        .postDelayed(new CaptureResumeRunnable(activity),
                        1900L - (System.currentTimeMillis() - activity.lastCaptureTime));
            }
        } else {
            // timeoutHandler must be non-null here. Message 275 is cancelled so it does not fire
            // after the reset.
            activity.timeoutHandler.removeMessages(275);
            activity.resetShutterState();
            activity.unlockControls();
        }
        // Cleared on every path, even when the resume is still pending on the handler.
        activity.isRequesting = false;
    }

    /* Default video size depends on the camera facing and the device memory */
    static void applySavedVideoSize(MainCameraActivity activity) {
        // A saved size always wins. Only the default depends on memory: 1024 MB or less gives VGA,
        // and the front camera gets HD above that. The rear camera gets HD up to 2048 MB and FHD
        // above, so 3072 MB with nothing saved gives "video_size_fhd".
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.applyVideoSize(resolveVideoSize(activity.glRender.isFrontCamera
                ? MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : MyApplication.getTotalMemoryMb() > 1024L && MyApplication.getTotalMemoryMb() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd")));
    }

    static void closeOpenPanels(MainCameraActivity activity) {
        if (activity.isBeautyPanelShown()) {
            activity.hideBeautyPanel();
        }
        if (activity.zoomSliderShown) {
            activity.hideZoomSlider();
        }
        // filterButton must be non-null. Its selected state is what marks the filter panel as
        // open.
        if (activity.filterButton.isSelected()) {
            activity.closeFilterPanel();
        }
        if (isTimerMenuShown()) {
            activity.hideTimerMenu();
        }
        activity.beautyTabMode = false;
        activity.filterSettingsMode = false;
        // Runs 100 ms later on the decor view, after the panels above have started closing.
        activity.getWindow().getDecorView().postDelayed(new PanelResetRunnable(activity), 100L);
    }

    static String getSavedVideoSize(MainCameraActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // This must stay in step with the defaults in applySavedVideoSize, or the shown size and
        // the applied size diverge.
        return resolveVideoSize(activity.glRender.isFrontCamera
                ? MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : MyApplication.getTotalMemoryMb() > 1024L && MyApplication.getTotalMemoryMb() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd"));
    }
}
