package com.drarivio.ios.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.resources.EffectItem;
import com.drarivio.ios.main.glasses.media.camera.core.CameraHub;
import com.drarivio.ios.main.feedback.CameraFeedBackMoreActivity;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.indicator.IndicatorView;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.ui.settings.CameraModeController;
import com.drarivio.ios.main.ui.module.CircleProgressBar;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.AdGate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {
    /**
     * These static flags are shared by every instance of this activity and outlive it.
     */
    public static boolean isCapturing;
    public static boolean isGridShown;
    public static boolean isAutoFocusEnabled = true;
    static int cameraModeIndex;
    public GLRender glRender;
    public long doubleClickRate;
    public CameraModeController cameraSettings;
    boolean collageVisible;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton beautyButton2;
    boolean isCountingDown;
    private int countdownSeconds;
    FilterAdapter cameraController;
    GestureHelper gestureHelper;
    CameraParamHelper lutManager;
    StickerTabAdapter emojiAdapter;
    GlassesAdapter curveManager;
    SceneAdapter beautyManager;
    CameraStateHelper flashController;
    EffectAdapter cameraManager;
    public AnimatorSet focusAnimator;
    protected CameraHub currentFilter;
    RecyclerView bottomRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectList;
    ScrollView optionsScroll;
    ImageButton flashButton2;
    ImageButton filterToggleButton;
    ImageButton beautyButton3;
    FrameLayout captureLayout;
    File currentDir;
    SummerEffectAdapter blurManager;
    List<String> colorItems;
    CollageIndicatorView collageIndicator;
    TextView collageCancelText;
    long lastActivityTime;
    long lastSensorTime;
    CircleProgressBar recordProgressBar;
    private FrameLayout filterScrollTop;
    ObjectAnimator loadingAnimator;
    FrameLayout gridContainer;
    boolean flashState;
    IndicatorView indicatorView;
    boolean isPhotoTaken;
    boolean isGestureEnabled;
    boolean isSwipeEnabled;
    boolean isFlashEnabled;
    boolean isZoomGesture;
    boolean isMode5;
    boolean isMode6;
    boolean exitPending;
    boolean isBottomVisible;
    public CameraPreviewController glController;
    public ImageButton shutterButton;
    public ImageView previewImage;
    ImageButton switchCameraButton;
    public GLRootView glRootView;
    public ActivityGuard orientationHelper;
    EffectItem activeProfile = null;
    public boolean hdrEnabled = false;
    public boolean isRecording = false;
    public boolean isPreviewReady = false;
    private boolean isPanelShown = false;
    ArrayList<String> downloadedPaths = new ArrayList<>();
    /**
     * Volatile, because timer threads and the UI thread read and write these counters.
     */
    private volatile int controlsTimerState = 0;
    private volatile int blinkCount = 0;
    boolean isFilterApplied = false;
    private int focusState = 0;
    int countdownValue = 0;
    boolean isAnimating = false;

    final class RecordTimeoutTask extends TimerTask {
        private RecordTimeoutTask() {}

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                // Runs on the Timer thread. Posting 274 moves the timeout check onto the handler's
                // thread.
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pages are the views themselves. instantiateItem returns the view as its key, so
     * isViewFromObject compares identity. Positions must stay within views, and the list should
     * not change while pages are attached.
     */
    final class PageAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public PageAdapter(ArrayList<View> views) {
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
            // Removes the view currently at this position; it must be the same view that
            // instantiateItem added.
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

    final class CountdownHideTask extends TimerTask {
        private CountdownHideTask() {}

        @Override
        public final void run() {
            // Views may only be touched on the UI thread. The text is hidden, and blinkCount reset
            // to 0, only while countdownTask is still set.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        blinkCount = 0;
                        countdownText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class TimerHideTask extends TimerTask {
        private TimerHideTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        blinkCount = 0;
                        countdownText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class DelayHideTask extends TimerTask {
        private DelayHideTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        blinkCount = 0;
                        countdownText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class TextHideTask extends TimerTask {
        private TextHideTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        blinkCount = 0;
                        countdownText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class FlashTimerCheckTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // handleFlashTimer runs on the UI thread, and only while flashTimerTask is
                    // still set.
                    if (flashTimerTask != null) {
                        handleFlashTimer();
                    }
                }
            });
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (null != intent) {
                String action = intent.getAction();
                String extraPath = intent.getStringExtra("path");
                if (action.equals("close_gallery_animation")) {
                    showGalleryAnimation(false);
                } else if (action.equals("show_online_sticker")) {
                    // "emojis" is checked first, so a path containing both words selects tab 8. A
                    // path with neither leaves the current tab unchanged.
                    if (extraPath.contains("emojis")) {
                        emojiAdapter.selectTab(8);
                    } else if (extraPath.contains("other")) {
                        emojiAdapter.selectTab(9);
                    }
                    effectList.setVisibility(View.VISIBLE);
                    optionsScroll.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    // The list is rebuilt from scratch each time. A missing path, a plain file or
                    // an empty directory leaves it empty. Only direct children are added, in the
                    // order listFiles returns them.
                    downloadedPaths.clear();
                    currentDir = new File(extraPath);
                    if (null != currentDir && currentDir.exists()) {
                        if (currentDir.isDirectory()) {
                            File[] files = currentDir.listFiles();
                            if (null != files && files.length > 0) {
                                for (File itemFile : files) {
                                    String fileAbsPath = itemFile.getAbsolutePath();
                                    downloadedPaths.add(fileAbsPath);
                                }
                            }
                        }
                    }
                    // The same list object is handed over, not a copy. Clearing or refilling
                    // downloadedPaths later also changes what gestureHelper.items shows.
                    gestureHelper.isLoaded = false;
                    gestureHelper.items = downloadedPaths;
                    gestureHelper.observable.notifyChanged();
                    gestureHelper.refresh();
                } else if (action.equals("restart_main_activity")) {
                    Intent restartIntent = new Intent(MyApplication.getAppContext(), MainCameraActivity.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(restartIntent);
                } else if (action.equals("is_not_support_flash")) {
                    if (null != flashButton2) {
                        flashButton2.setVisibility(View.INVISIBLE);
                    }
                    if (null != filterToggleButton) {
                        filterToggleButton.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("reset_enter_production_activity_count")) {
                    cameraModeIndex = 0;
                } else if ("all_download_successful".equals(action)) {
                    // The shared static selection is reset only when it holds entries. The filter
                    // list is rebuilt either way.
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        FilterAdapter.selectedFilterNames.clear();
                        FilterAdapter.selectedFilterTypes.clear();
                        FilterAdapter.selectedCount = 0;
                    }
                    cameraController.updateFilterList();
                    cameraController.observable.notifyChanged();
                } else if (action.equals("remove_scenes_effect_when_not_full_mode")) {
                } else if (action.equals("start_sleep_timer")) {
                    AcquireReleaser();
                } else if (action.equals("stop_sleep_timer")) {
                    stopSleepTimer();
                } else if (action.equals("show_camera_preview")) {
                    // This is a one-shot flag. It is cleared right after the delayed task is
                    // posted, so a second broadcast before it is set true again does nothing.
                    boolean isAlreadySet = PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this)
                            .getBoolean("first_get_indicator_select_index", false);
                    if (isAlreadySet) {
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Case 3 selects no index. It only replays the beautyButton3 click
                                // when is_ratio_fs_when_exit_app is set, then clears that flag so
                                // the click happens once. A focusState outside 0 to 5 selects
                                // nothing, but the buttons below are still enabled.
                                switch (focusState) {
                                    case 0:
                                        indicatorView.selectIndex(0);
                                        break;
                                    case 1:
                                        indicatorView.selectIndex(1);
                                        break;
                                    case 2:
                                        indicatorView.selectIndex(2);
                                        // oneOneMode follows whether the preview controller offers
                                        // a "1x1" preview size.
                                        if (glController.hasPreviewSizeForRatio("1x1")) {
                                            MyApplication.oneOneMode = true;
                                        } else {
                                            MyApplication.oneOneMode = false;
                                        }
                                        break;
                                    case 3:
                                        boolean isExitFull = PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this)
                                                .getBoolean("is_ratio_fs_when_exit_app", false);
                                        if (isExitFull) {
                                            if (beautyButton3 != null) {
                                                beautyButton3.performClick();
                                            }
                                            PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).edit()
                                                    .putBoolean("is_ratio_fs_when_exit_app", false).apply();
                                        }
                                        break;
                                    case 4:
                                        indicatorView.selectIndex(4);
                                        break;
                                    case 5:
                                        indicatorView.selectIndex(5);
                                        break;
                                }

                                // The buttons are re-enabled after the index is chosen, whatever
                                // focusState was.
                                if (beautyButton != null) {
                                    beautyButton.setEnabled(true);
                                }
                                if (filterButton != null) {
                                    filterButton.setEnabled(true);
                                }
                                if (beautyButton2 != null) {
                                    beautyButton2.setEnabled(true);
                                }
                            }
                        }, 500);
                        PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).edit()
                                .putBoolean("first_get_indicator_select_index", false).apply();
                    }
                } else if (action.equals("send_email")) {
                    try {
                        Intent emailIntent = new Intent(MainCameraActivity.this, CameraFeedBackMoreActivity.class);
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The activity is started only when the package manager resolves it. Any
                        // exception while starting is swallowed.
                        if (getPackageManager().resolveActivity(emailIntent, 0) != null) {
                            startActivity(emailIntent);
                            overridePendingTransition(2130771982, 0);
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("show_review_picture")) {
                    try {
                        File photoFile = orientationHelper.createImageFile(AdGate.createFileName());
                        openPictureReview(photoFile.getAbsolutePath());
                    } catch (Exception e) {
                    }
                } else if (action.equals("show_camera_exposure")) {
                } else if (action.equals("cancel_collage_mode")) {
                    // The collageVisible guard makes a repeated cancel a no-op.
                    if (collageVisible) {
                        collageIndicator.setVisibility(View.GONE);
                        collageVisible = false;
                        glController.setCollageFlag(0);
                        enableFlashButton();
                    }
                } else if (action.equals("click_indicator_btn")) {
                    if (IndicatorState.isUserSelected) {
                        isPhotoTaken = false;
                        getBurstImages();
                    }
                } else if (action.equals("show_goto_filter_first_item_layout")) {
                    if (null != filterScrollTop) {
                        filterScrollTop.setVisibility(View.VISIBLE);
                    }
                    // Each broadcast queues its own hide after 2000 ms, so with rapid repeats the
                    // earliest pending hide wins.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != filterScrollTop) {
                                filterScrollTop.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                } else if (action.equals("update_sticker_state")) {
                    if (null != lutManager) {
                        lutManager.observable.notifyChanged();
                    }
                    if (null != curveManager) {
                        curveManager.observable.notifyChanged();
                    }
                    if (null != beautyManager) {
                        beautyManager.observable.notifyChanged();
                    }
                    if (null != flashController) {
                        flashController.observable.notifyChanged();
                    }
                    if (null != cameraManager) {
                        cameraManager.observable.notifyChanged();
                    }
                    if (null != blurManager) {
                        blurManager.observable.notifyChanged();
                    }
                } else if (action.equals("show_prime_view")) {
                } else if (action.equals("face_detector_failed")) {
                    if (captureLayout != null) {
                        captureLayout.performClick();
                    }
                    try {
                        ToastUtil.makeText(MainCameraActivity.this, "Identification failed, try to re-enter the app").show();
                    } catch (Exception e) {
                    }
                } else if (action.equals("update_hdr_state")) {
                    try {
                        // Only slot 1 of colorItems is touched, and never while it reads "hdr_on".
                        // Otherwise it becomes "hdr_useless" when hdrEnabled is set or dual camera
                        // is unsupported, and "hdr_off" when not. A list shorter than two entries
                        // falls into the catch and nothing changes.
                        if (!colorItems.get(1).equals("hdr_on")) {
                            if (hdrEnabled) {
                                colorItems.set(1, "hdr_useless");
                            } else {
                                if (isDualCameraSupported()) {
                                    colorItems.set(1, "hdr_off");
                                } else {
                                    colorItems.set(1, "hdr_useless");
                                }
                            }
                            cameraSettings.observable.notifyChanged();
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("enable_pause_record_video")) {
                    // Takes effect only while indicator index 1 is current; other indexes ignore
                    // the broadcast.
                    if (IndicatorState.getCurrentIndex() == 1) {
                        previewImage.setImageResource(2131165898);
                        isCapturing = true;
                    }
                } else if (action.equals("end_record_video")) {
                    // Takes effect only while indicator index 1 is current; the animator is
                    // cancelled only when one exists.
                    if (IndicatorState.getCurrentIndex() == 1) {
                        if (null != loadingAnimator) {
                            loadingAnimator.cancel();
                        }
                        isCapturing = false;
                        isGridShown = false;
                    }
                }
            }
        }
    };
    boolean isFirstResume = true;
    boolean isFirstFocus = true;
    private ArrayList<View> pageViews = new ArrayList<>();
    boolean isTipsEnabled = true;
    boolean isTimerShown = false;
    boolean isGridEnabled = false;
    boolean isMirrorEnabled = false;
    // 长时间无操作时释放相机
    Handler idleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 273) {
                long now = System.currentTimeMillis();
                // Releases the camera only when more than 85000 ms have passed since
                // lastActivityTime. For example, lastActivityTime 10000 and now 96000 gives 86000,
                // so the preview stops and the camera is released; at 94000 the gap is 84000 and
                // nothing is released.
                if (now - lastActivityTime > 85000L) {
                    if (glController != null) {
                        CameraPreview cameraManager = glController.cameraManager;
                        if (cameraManager != null) {
                            cameraManager.stopPreview();
                            cameraManager.releaseCamera();
                        }
                    }
                    // The text is made visible only after the camera has been released.
                    if (collageCancelText != null) {
                        collageCancelText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Not idle long enough, so any other queued 273 messages are dropped and this
                    // handler does not re-arm itself.
                    idleHandler.removeMessages(273);
                }
            }
        }
    };
    /**
     * Handles 274, the recording timeout check, and 275, the long-press start of recording.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                long now = System.currentTimeMillis();
                // Recording stops once more than 11000 ms pass since lastSensorTime. For example,
                // lastSensorTime 5000 and now 16500 gives 11500, so recording ends; at 15000 the
                // gap is exactly 11000 and the timer is restarted instead.
                if (now - lastSensorTime > 11000L) {
                    MyApplication.timerEnabled = false;
                    AReleaser();
                    stopIdleTimer();
                    resetProgress();
                    if (glController != null) {
                        glController.stopRecording();
                        enableFilterButton();
                    }
                } else {
                    // The timer is restarted first, then queued 274 messages are removed, so only
                    // later ticks from the new timer reach this check.
                    restartRecordTimer();
                    timeoutHandler.removeMessages(274);
                }
            } else if (msg.what == 275) {
                // Both flags are raised before isCountingDown is tested, so the else branch below
                // must clear them again.
                MyApplication.longPressActive = true;
                MyApplication.timerEnabled = true;
                if (isCountingDown) {
                    if (glRender != null) {
                        // The callback is installed before startRecording so it is in place when
                        // the recording ends. Both outcomes clear longPressActive and call
                        // AReleaser; only a non-null path is passed to onRecordFinished.
                        glRender.recordCallback = new AdGate.ResultCallback() {
                            @Override
                            public void onResult(String path) {
                                if (path != null) {
                                    onRecordFinished(path);
                                    MyApplication.longPressActive = false;
                                    AReleaser();
                                } else {
                                    MyApplication.longPressActive = false;
                                    AReleaser();
                                }
                            }
                        };
                    }
                    if (glController != null) {
                        gridContainer.setVisibility(View.GONE);
                        recordProgressBar.setVisibility(View.VISIBLE);
                        // lastSensorTime is set before the timer starts, so the first 274 check
                        // measures the 11000 ms from this moment.
                        lastSensorTime = System.currentTimeMillis();
                        glController.startRecording();
                        showFilterPanelIfNeeded();
                        startRecordTimer();
                        // Records that this recording was started by a long press.
                        PreferenceManager.getDefaultSharedPreferences(MainCameraActivity.this).edit()
                                .putBoolean("is_long_press_record", true).apply();
                    }
                } else {
                    // Recording does not start unless a countdown is active, so both flags are
                    // cleared and the release runs.
                    showToast(getString(2131493162));
                    MyApplication.longPressActive = false;
                    MyApplication.timerEnabled = false;
                    AReleaser();
                }
            }
        }
    };
}
