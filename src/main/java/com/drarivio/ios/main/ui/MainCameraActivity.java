package com.drarivio.ios.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.base.common.rate.RateCounter;
import com.base.common.file.FileNameUtil;
import com.base.common.helper.ScrollHelper;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.daemon.AliveJobService;
import com.drarivio.ios.main.daemon.CameraOnePixelActivity;
import com.drarivio.ios.main.db.FilterDbHelper;
import com.drarivio.ios.main.glasses.engine.renderer.empty.EmptyRenderer;
import com.drarivio.ios.main.effect.render.filter.base.ParamsParser;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;
import com.drarivio.ios.main.effect.render.filter.group.CubeFilter;
import com.drarivio.ios.main.effect.render.filter.group.CubeParams;
import com.drarivio.ios.main.effect.render.filter.lut.LutFilter;
import com.drarivio.ios.main.effect.render.filter.lut.LutParams;
import com.drarivio.ios.main.effect.render.filter.tone.ToneFilter;
import com.drarivio.ios.main.effect.render.filter.tone.ToneParams;
import com.drarivio.ios.main.effect.util.holder.GlobalEffects;
import com.drarivio.ios.main.effect.util.io.StreamUtils;
import com.base.common.AppContext;
import com.drarivio.ios.main.glasses.device.camera.core.CameraStateAdapter;
import com.drarivio.ios.main.feedback.CameraFeedBackMoreActivity;
import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.filter.group.FilterGroup;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter2;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.ThumbnailAdapter;
import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;
import com.drarivio.ios.main.glasses.device.session.CameraSession;
import com.drarivio.ios.main.glasses.resources.EffectModel.BeautyItem;
import com.drarivio.ios.main.glasses.resources.EffectModel.EffectEntry;
import com.drarivio.ios.main.glasses.resources.EffectModel.EffectItem;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.glessential.CameraConfig;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.IndicatorScroller;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.indicator.IndicatorView;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.preview.CameraPreview$2;
import com.drarivio.ios.main.preview.CameraPreview$3;
import com.drarivio.ios.main.service.NotificationJobService;
import com.drarivio.ios.main.service.NotificationService;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.StickerAdapter;
import com.drarivio.ios.main.ui.adapter.CameraModeController;
import com.drarivio.ios.main.ui.adapter.ExposureAdapter;
import com.drarivio.ios.main.ui.adapter.FlashAdapter;
import com.drarivio.ios.main.ui.adapter.GridAdapter;
import com.drarivio.ios.main.ui.adapter.RatioAdapter;
import com.drarivio.ios.main.ui.adapter.TimerAdapter;
import com.drarivio.ios.main.ui.face.FaceHelper;
import com.drarivio.ios.main.ui.module.CircleProgressBar;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.ui.panel.SettingsPanel;
import com.drarivio.ios.main.ui.seekbar.BubbleConfigBuilder;
import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.BlurUtils;
import com.drarivio.ios.main.util.CameraState;
import com.drarivio.ios.main.util.FastClickUtil;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.MediaFinder;
import com.drarivio.ios.main.util.MicPermissionCancelListener;
import com.drarivio.ios.main.util.OnlineEffectData;
import com.drarivio.ios.main.util.PermissionCancelListener;
import com.drarivio.ios.main.util.PermissionConfirmListener;
import com.drarivio.ios.main.util.RegionInfo;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.drarivio.ios.main.util.ScreenUtil;
import com.drarivio.ios.main.util.StickerCatalog;
import com.image.singleselector.ImageProductActivity;
import com.image.singleselector.ShowProductImageActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageListHolder;
import com.image.singleselector.util.DimenUtil;
import com.image.singleselector.view.CustomViewPager;
import com.lzy.okgo.OkGo;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.Call;
import org.json.JSONException;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {
    /**
     * These static flags are shared by every instance of this activity and outlive it.
     */
    public static boolean isCapturing;
    public static boolean isGridShown = false;
    public static boolean isAutoFocusEnabled = true;
    /**
     * Photo mode in the full-screen ratio, with wide picture sizes; nothing here sets it, so photo
     * mode stays 4:3 (the ratio flags below record the preview's last shape, video's too).
     */
    public static boolean fullScreenRatio;
    /** The gallery entry count the reset broadcast clears, kept as productionEnterCount. */
    static int cameraModeIndex;
    public GLRender glRender;
    public long doubleClickRate;
    public CameraModeController cameraSettings;
    boolean collageVisible;
    public ImageButton filterButton;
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
    // State string of each setting slot (hdr, vignette, tilt shift, reduction, night...)
    List<String> colorItems;
    CollageIndicatorView collageIndicator;
    TextView collageCancelText;
    long lastActivityTime;
    /**
     * Reference time for the long-press stop window in handleShutterTap.
     */
    long lastSensorTime;
    CircleProgressBar recordProgressBar;
    private FrameLayout filterScrollTop;
    ObjectAnimator loadingAnimator;
    FrameLayout gridContainer;
    boolean flashState;
    public IndicatorView indicatorView;
    boolean isPhotoTaken;
    boolean isGestureEnabled;
    boolean isSwipeEnabled;
    boolean isFlashEnabled;
    boolean isZoomGesture;
    boolean isMode5;
    boolean isMode6;
    boolean exitPending = false;
	boolean isBottomVisible = true;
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
            // to 0, only while flashTimerTask is still set.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (flashTimerTask != null) {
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
                    if (flashTimerTask != null) {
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
                    if (flashTimerTask != null) {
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
                    if (flashTimerTask != null) {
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
                    // handleShutterTap runs on the UI thread, and only while flashTimerTask is
                    // still set.
                    if (flashTimerTask != null) {
                        handleShutterTap();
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
                    setThumbnailLoading(false);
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
                    gestureHelper.stampMode = false;
                    gestureHelper.stampPaths = downloadedPaths;
                    gestureHelper.notifyDataSetChanged();
                    gestureHelper.refresh();
                } else if (action.equals("restart_main_activity")) {
                    // The screen is rebuilt in place; a new start left this one under it, still
                    // receiving every broadcast.
                    recreate();
                } else if (action.equals("is_not_support_flash")) {
                    if (null != flashButton2) {
                        flashButton2.setVisibility(View.INVISIBLE);
                    }
                    if (null != filterToggleButton) {
                        filterToggleButton.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("reset_enter_production_activity_count")) {
                    productionEnterCount = 0;
                } else if ("all_download_successful".equals(action)) {
                    // The shared static selection is reset only when it holds entries. The filter
                    // list is rebuilt either way.
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        FilterAdapter.selectedFilterNames.clear();
                        FilterAdapter.selectedFilterTypes.clear();
                        FilterAdapter.selectedCount = 0;
                    }
                    cameraController.updateFilterList();
                    cameraController.notifyDataSetChanged();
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
                                // Case 2 also replays the beautyButton3 click
                                // when is_ratio_fs_when_exit_app is set (the exit sets it in mode 2), then clears that flag so
                                // the click happens once. A focusState outside 0 to 5 selects
                                // nothing, but the buttons below are still enabled.
                                switch (indicatorSelectIndex) {
                                    case 0:
                                        indicatorView.selectIndex(0);
                                        break;
                                    case 1:
                                        indicatorView.selectIndex(1);
                                        break;
                                    case 3:
                                        indicatorView.selectIndex(3);
                                        // oneOneMode follows whether the preview controller offers
                                        // a "1x1" preview size.
                                        if (glController.hasPreviewSizeForRatio("1x1")) {
                                            MyApplication.oneOneMode = true;
                                        } else {
                                            MyApplication.oneOneMode = false;
                                        }
                                        break;
                                    case 2:
                                        indicatorView.selectIndex(2);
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
                            overridePendingTransition(R.anim.activity_in, 0);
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
                    if (IndicatorState.userSelected) {
                        isPhotoTaken = false;
                        getBurstImages();
                    }
                } else if (action.equals("show_goto_filter_first_item_layout")) {
                    // A filter was pinned: the panel's close keeps the pins in filter_table.
                    isZoomGesture = true;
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
                        lutManager.notifyDataSetChanged();
                    }
                    if (null != curveManager) {
                        curveManager.notifyDataSetChanged();
                    }
                    if (null != beautyManager) {
                        beautyManager.notifyDataSetChanged();
                    }
                    if (null != flashController) {
                        flashController.notifyDataSetChanged();
                    }
                    if (null != cameraManager) {
                        cameraManager.notifyDataSetChanged();
                    }
                    if (null != blurManager) {
                        blurManager.notifyDataSetChanged();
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
                            cameraSettings.notifyDataSetChanged();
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
                    // The mode strip that startRecording hid comes back, and the controls it
                    // changed (the switch button's art, or the disabled switch and thumbnail).
                    indicatorView.setVisibility(View.VISIBLE);
                    updateCameraControls();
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
                    endClip();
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
                        glRender.resultListener = new AdGate.ResultListener() {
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
                        hideFilterPanel();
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

    /**
     * Screen height divided by width, written once in onCreate and readable from anywhere through
     * the class.
     */
    public static float aspectRatio;

    /**
     * This field is static, so its value is shared by every instance of the activity and lasts as
     * long as the process.
     */
    public static float brightnessLevel = 0.0f;
    public static float exposureLevel;
    public static MainCameraActivity instance;
    /**
     * Stays at 20 MB until free space is measured, and returns to 20 MB if the measurement fails.
     */
    public static long availableStorageMb = 20L;
    public View overlayView;
    public SeekBar zoomSeekBar;
    ImageView beautyIcon;
    ImageView exposureHighIcon;
    String currentRatio;
    public ImageButton flashButton;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton filterButton2;
    TextView countdownText;
    StickerView stickerView;
    private TextView titleText;
    RelativeLayout topBar;
    private LinearLayout bottomBar;
    protected CameraSession cameraSession;
    private FrameLayout bottomContainer;
    TakePhotoButton takePhotoButton;
    LinearLayout bottomBar2;
    FrameLayout filterPanel;

    public ImageButton settingsButton;
    ImageButton galleryButton;
    boolean dualCameraSupported;
    ImageButton filterTabIcon;
    ImageButton tab1Icon;
    ImageButton gridButton;
    ImageButton flashModeButton;
    public ImageButton exposureButton;
    ImageButton straightenButton;
    LinearLayout filterTab;
    LinearLayout shutterSoundOptionLayout;
    LinearLayout gridPanel;
    LinearLayout flashPanel;
    LinearLayout exposurePanel;
    LinearLayout hdrOptionLayout;
    LinearLayout effectPanel;
    LinearLayout colorOptionLayout;
    LinearLayout framePanel;
    HorizontalScrollView filterScroll;
    CoolMarqueeTextView effectLabel;
    CoolMarqueeTextView filterLabel;
    CoolMarqueeTextView portraitLabel;
    CoolMarqueeTextView modeLabel;
    CoolMarqueeTextView nightLabel;
    private StaggeredGridLayoutManager effectLayoutManager2;
    private LinearLayoutManager filterLayoutManager2;
    private LinearLayoutManager effectLayoutManager3;
    private LinearLayoutManager flashLayoutManager;
    private LinearLayoutManager exposureLayoutManager;
    private LinearLayoutManager ratioLayoutManager;
    ArrayList<String> ratioItems;
    private OrientationEventListener orientationListener;
    private AudioManager audioManager;
    SeekBar vignetteSeekBar;
    private RecyclerView colorRecycler;
    CollageController collageController;
    FrameLayout cameraOverlay;
    ImageView reviewBackgroundView;
    ImageView blurImageView;
    CoolMarqueeTextView filterLabel2;
    RecyclerView filterList2;
    List<String> filterItemList;
    RatioAdapter filterAdapter;
    RecyclerView effectRecyclerView;
    List<String> effectItemList;
    private EffectAdapter effectAdapter;
    RecyclerView gridRecycler;
    List<String> gridList;
    GridAdapter gridAdapter;
    RecyclerView flashRecycler;
    List<String> flashList;
    FlashAdapter flashAdapter;
    BubbleSeekBar bubbleSeekBar;
    RecyclerView exposureRecycler;
    List<String> exposureList;
    ExposureAdapter exposureAdapter;
    TextView hintText;
    ImageView hintIcon;
    public View hintView;
    LinearLayout bottomControls;
    LinearLayout centerControls;
    private LinearLayout focusPanelLayout;
    public LinearLayout sideControls;
    LinearLayout isoPanelLayout;
    private LinearLayout extraControls;
    ImageView exposureIconView;
    ImageView focusIconView;
    ImageView galleryIcon;
    ImageView fhdIcon;
    ImageView closeIcon;
    TextView exposureValueText;
    TextView fhdLabel;
    private TextView countdownText2;
    private FrameLayout blurOverlay;
    LinearLayout loadingLayout;
    RotateLoading loadingView;
    private RelativeLayout indicatorLayout;
    IndicatorScroller indicatorScroller;
    private GestureDetector gestureDetector;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    RelativeLayout bottomBarLayout;
    private LinearLayout leftBarLayout;
    private LinearLayout brightnessBar;
    ImageView levelIcon;
    ImageView flipIconView;
    FaceHelper faceHelper;
    TextView zoomValueText;
    TextView hdLabel;
    TextView isoValueText;
    Handler mainHandler;
    Handler timerHandler;
    private HandlerThread cameraThread;
    AnimatorSet animatorSet1;
    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;
    private TextView infoLabel;
    public ImageButton flashToggleButton;
    public ImageButton exposureButton2;
    ImageButton beautyButton4;
    public ImageButton timerButton;
    public MainCameraLayout orientationManager;
    public FrameLayout previewContainer;
    boolean layoutReady = false;
    private int lastScreenHeight = 0;
    private int indicatorSelectIndex = 0;

    // Periodic tick of the sleep timer, handled by the sleep timer handler.
    final class SleepTimerTask extends TimerTask {
        /**
         * Private constructor, so only code inside the activity can create this task. As an inner
         * class it holds a reference to the activity.
         */
        private SleepTimerTask() {}

        @Override
        public final void run() {
            // The Timer calls run() on its own background thread. The message is handed to
            // sleepTimerHandler so the work runs on that handler's looper. Ticks are dropped while
            // the handler is null.
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        ratioItems = new ArrayList<>();

        // An action reaches actionReceiver only if it is added to this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_gallery_animation");
        filter.addAction("show_online_sticker");
        filter.addAction("restart_main_activity");
        filter.addAction("is_not_support_flash");
        filter.addAction("reset_enter_production_activity_count");
        filter.addAction("all_download_successful");
        filter.addAction("remove_scenes_effect_when_not_full_mode");
        filter.addAction("start_sleep_timer");
        filter.addAction("stop_sleep_timer");
        filter.addAction("show_camera_preview");
        filter.addAction("send_email");
        filter.addAction("show_review_picture");
        filter.addAction("show_camera_exposure");
        filter.addAction("cancel_collage_mode");
        filter.addAction("click_indicator_btn");
        filter.addAction("show_goto_filter_first_item_layout");
        filter.addAction("update_sticker_state");
        filter.addAction("show_prime_view");
        filter.addAction("face_detector_failed");
        filter.addAction("update_hdr_state");
        filter.addAction("enable_pause_record_video");
        filter.addAction("end_record_video");

        // Only intents sent through LocalBroadcastManager inside this process reach
        // actionReceiver. A global sendBroadcast with these actions does not, and the receiver
        // stays registered until it is removed from this same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float screenWidth;
        float screenHeight;
        try {
            screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
        } catch (Exception e) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
        }
        // Height over width in pixels. For example, 2340 / 1080 ≈ 2.17 picks the first layout,
        // 2160 / 1080 = 2.0 the second, and 1920 / 1080 ≈ 1.78 the last. A landscape start gives a
        // ratio below 1, which falls into the last branch.
        aspectRatio = screenHeight / screenWidth;
        // The layout is chosen by how tall the screen is
        try {
            // The three ranges are > 2.05, (1.9, 2.05] and ≤ 1.9, so every ratio selects exactly
            // one layout.
            if (aspectRatio > 2.05) {
                setContentView(R.layout.activity_main_camera);
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                setContentView(R.layout.activity_main_camera);
            } else {
                // Full screen and the SDK setup apply only to screens with a ratio of 1.9 or less.
                // Full screen is set before the content view is attached.
                ScreenUtil.setFullScreen(this);
                setContentView(R.layout.activity_main_camera);
                iCamera2Controller.initSDK(this,"full_main","viewspl");
            }
        } catch (Exception e) {
            ToastUtil.makeText(this, "Initialization failed, please re-enter").show();
            finish();
        }
        instance = this;
        mediaFinder = new MediaFinder(this);
        modePanelLayout = (LinearLayout) findViewById(R.id.mode_panel_layout);
        resetEffectsButton = (ImageButton) findViewById(R.id.reset_effects_button);
        // Shown while a look is applied; a tap takes effect, filter, tone and beauty off and hides it.
        resetEffectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllEffects();
            }
        });
        hintMask = findViewById(R.id.hint_mask);
        // The front flash's light is the overlay that restartPreview shows as blurOverlay.
        frontFlashOverlay = (FrameLayout) findViewById(2131231619);
        thumbnailFlash = (ImageView) findViewById(R.id.thumbnail_flash);
        modeOptionButton = findViewById(R.id.mode_option_button);
        thumbViewA = findViewById(R.id.thumb_view_a);
        thumbViewB = findViewById(R.id.thumb_view_b);
        panelContainer = (RecyclerView) findViewById(R.id.panel_container);
        moreButton = (ImageButton) findViewById(R.id.more_button);
        EffectModel.initEffects();
        EffectModel.initBeautyEffects();
        new Thread(new MainCameraActivity$9(this)).start();

        // All three layouts chosen above must define this id and every other id looked up below,
        // because the lookups run whichever layout was inflated.
        previewContainer = (FrameLayout) findViewById(2131231289);
        // Built with the application context, not the activity.
        glRootView = new GLRootView(MyApplication.getInstance());
        previewContainer.addView(glRootView.getView());

        currentRatio = com.blankj.utilcode.util.b.a();

        glRootView.setOnSpreadHeightListener(new PreviewLayoutListener(this));

        stickerView = (StickerView) findViewById(2131231482);
        stickerView.setOnDeleteSticker(new StickerView.OnDeleteStickerListener() {
            @Override
            public void editSticker() {
            }

            @Override
            public void deleteSticker(boolean isDeleteBeauty) {
            }
        });
        stickerView.setOnDismissListener(new MainCameraActivity$133(this));

        // glRender comes from this controller, so the controller must exist before FaceHelper is
        // built below.
        glController = new CameraPreviewController(this, glRootView);
        glRender = glController.renderer;
        previewController = glController;

        titleText = (TextView) findViewById(2131231560);

        gridContainer = (FrameLayout) findViewById(2131231249);
        gridContainer.setVisibility(View.VISIBLE);
        cameraOverlay = (FrameLayout) findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_2);
        reviewBackgroundView = (ImageView) findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_main_layout);
        blurImageView = (ImageView) findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_1);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Devices whose large-heap limit is under 128 MB leave dualCameraSupported at its default
        // of false.
        if (activityManager.getLargeMemoryClass() >= 128) {
            dualCameraSupported = true;
        }
        overlayView = findViewById(2131231501);
        collageIndicator = (CollageIndicatorView) findViewById(com.facebook.shimmer.R.id.reverse);
        collageController = new CollageController(this, collageIndicator);

        animatorSet1 = new AnimatorSet();
        animatorSet2 = new AnimatorSet();
        animatorSet3 = new AnimatorSet();
        animatorSet4 = new AnimatorSet();
        animatorSet5 = new AnimatorSet();
        animatorSet6 = new AnimatorSet();
        animatorSet7 = new AnimatorSet();
        animatorSet8 = new AnimatorSet();
        // Created on the UI thread inside onCreate, so this handler runs its work on the main
        // looper.
        timerHandler = new Handler();
        uiHandler = timerHandler;

        cameraThread = new HandlerThread("handlerThread");
        cameraThread.start();

        // Despite its name, this handler runs its messages on cameraThread's looper, not on the UI
        // thread. The thread must be started before getLooper() so a looper exists.
        mainHandler = new MainCameraActivity$84(this, cameraThread.getLooper());

        indicatorLayout = (RelativeLayout) this.findViewById(2131231166);
        bottomPanel = findViewById(2131231166);
        indicatorView = (IndicatorView) findViewById(2131231167);
        indicatorScroller =(IndicatorScroller) findViewById(com.melbetor.camera.ios.icamera.R.id.native_ad_layout_1);
        // This lookup searches only inside indicatorView's own subtree.
        indicatorView.scroller = (IndicatorScroller) indicatorView.findViewById(com.melbetor.camera.ios.icamera.R.id.native_ad_layout_1);
        indicatorView.firstMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231424);
        indicatorView.secondMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231579);
        indicatorView.thirdMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231283);
        indicatorView.fourthMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231455);
        indicatorView.fifthMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231245);
        indicatorView.sixthMarqueeText = (CoolMarqueeTextView) indicatorView.findViewById(2131231077);
        // All six labels send clicks to indicatorView itself, so it must implement
        // View.OnClickListener.
        indicatorView.firstMarqueeText.setOnClickListener(indicatorView);
        indicatorView.secondMarqueeText.setOnClickListener(indicatorView);
        indicatorView.thirdMarqueeText.setOnClickListener(indicatorView);
        indicatorView.fourthMarqueeText.setOnClickListener(indicatorView);
        indicatorView.fifthMarqueeText.setOnClickListener(indicatorView);
        indicatorView.sixthMarqueeText.setOnClickListener(indicatorView);
        indicatorLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new IndicatorGestureListener());

        // Defaults to index 2 when nothing is stored.
        indicatorSelectIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 2);

        // The shared indicator state always starts at 2. The stored index is kept only in
        // indicatorSelectIndex.
        IndicatorState.setCurrentIndex(2);

        indicatorView.setOnScrollerViewStausChange(new MainCameraActivity$85(this));

        indicatorScroller.setOnScrollerViewStausChange(new MainCameraActivity$86(this));

        bottomBar = (LinearLayout) findViewById(2131231546);
        topPanel = findViewById(2131231546);
        flashIndicator = findViewById(2131231072);
        bottomBarHint = findViewById(R.id.bottom_bar_hint);
        menuPanel = (FrameLayout) findViewById(2131231357);
        moreButton = (ImageButton) findViewById(R.id.more_button);
        moreButton.setOnClickListener(new MenuToggleListener(this));

        if (bottomBar != null) {
            // Returning false leaves the touch unconsumed, so the view's own handling and its
            // parents still receive it. The same holds for the other touch listeners here that
            // return false.
            bottomBar.setOnTouchListener(new MainCameraActivity$87(this));
        }

        topBar = (RelativeLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.homeAsUp);
        topBar.setOnTouchListener(new MainCameraActivity$88(this));

        bottomControls = (LinearLayout) findViewById(2131231587);
        centerControls = (LinearLayout) findViewById(2131231599);
        focusPanelLayout = (LinearLayout) findViewById(2131231593);
        sideControls = (LinearLayout) findViewById(2131231596);
        isoPanelLayout = (LinearLayout) findViewById(2131231590);
        extraControls = (LinearLayout) findViewById(2131231602);
        exposureIconView = (ImageView) findViewById(2131231598);
        focusIconView = (ImageView) findViewById(2131231592);
        galleryIcon = (ImageView) findViewById(2131231595);
        fhdIcon = (ImageView) findViewById(2131231589);
        closeIcon = (ImageView) findViewById(2131231601);
        exposureValueText = (TextView) findViewById(2131231600);
        fhdLabel = (TextView) findViewById(2131231594);
        zoomValueText = (TextView) findViewById(2131231597);
        qualityText = zoomValueText;
        hdLabel = (TextView) findViewById(2131231591);
        isoValueText = (TextView) findViewById(2131231603);

        bottomControls.setOnTouchListener(new MainCameraActivity$90(this));

        centerControls.setOnClickListener(new MainCameraActivity$91(this));

        focusPanelLayout.setOnClickListener(new MainCameraActivity$92(this));

        sideControls.setOnClickListener(new MainCameraActivity$93(this));

        isoPanelLayout.setOnClickListener(new MainCameraActivity$94(this));

        extraControls.setOnClickListener(new MainCameraActivity$95(this));

        collageCancelText = (TextView) findViewById(2131231439);
        collageCancelText.setOnClickListener(new MainCameraActivity$97(this));

        beautyButton = (ImageButton) findViewById(2131231111);
        beautyButton.setOnClickListener(new MainCameraActivity$98(this));

        timerButton = (ImageButton) findViewById(2131231136);
        timerButton.setOnClickListener(new MainCameraActivity$99(this));

        filterButton = (ImageButton) findViewById(2131231122);
        filterButton.setOnClickListener(new MainCameraActivity$101(this));
        focusBar = findViewById(R.id.focus_bar);
        videoControls = findViewById(R.id.video_control_bar);
        previewOverlay = findViewById(R.id.preview_overlay);
        videoPanel = findViewById(R.id.video_panel);
        videoHint = findViewById(R.id.video_hint);
        settingsPanel = (SettingsPanel) findViewById(R.id.settings_panel);
        cameraControls = findViewById(R.id.camera_controls);
        leftControls = findViewById(R.id.left_controls);
        rightControls = findViewById(R.id.right_controls);
        topShade = findViewById(R.id.top_shade);
        bottomShade = findViewById(R.id.bottom_shade);

        switchCameraButton = (ImageButton) findViewById(2131231119);
        switchCameraButton.setOnClickListener(new MainCameraActivity$102(this));

        filterButton2 = (ImageButton) findViewById(2131231110);
        filterButton2.setOnClickListener(new MainCameraActivity$103(this));

        beautyButton2 = (ImageButton) findViewById(2131231135);
        effectButton = beautyButton2;
        thumbnailView = effectButton;
        // The AR effect and sticker sheet: an open filter strip closes as the filter button closes
        // it ($104), the video-size popup and the mode strip hide as for the beauty sheet ($98),
        // then the sheet's tabs and lists show (showFilterPanel(activity)) and slide up as the
        // beauty sheet does.
        beautyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MainCameraActivity$104(MainCameraActivity.this).onClick(view);
                bottomControls.setVisibility(View.INVISIBLE);
                indicatorView.setVisibility(View.INVISIBLE);
                showFilterPanel(MainCameraActivity.this);
                showFilterPanel();
            }
        });

        flashToggleButton = (ImageButton) findViewById(2131231491);
        flashToggleButton.setOnClickListener(new MainCameraActivity$105(this));

        glController.touchListener = new MainCameraActivity$106(this);
        System.currentTimeMillis();
        glController.gestureListener = new MainCameraActivity$107(this);

        flashButton2 = (ImageButton) findViewById(2131231123);
        flashButton2.setOnClickListener(new MainCameraActivity$108(this));

        filterToggleButton = (ImageButton) findViewById(2131231126);
        filterToggleButton.setOnClickListener(new MainCameraActivity$109(this));
        // $109 and the flash restores call the front flash button frontFlashButton.
        frontFlashButton = filterToggleButton;
        flashToggle = frontFlashButton;

        shutterButton = (ImageButton) findViewById(2131231128);
        shutterButton.setOnClickListener(new MainCameraActivity$110(this));

        beautyButton3 = (ImageButton) findViewById(2131231130);
        beautyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        flashButton = (ImageButton) findViewById(2131231137);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PRO pass shows this button in PRO, where it slides the PRO panel up; in the
                // other modes it opens the video-size popup, whose picks ($91-$95) close it.
                if (isManualMode()) {
                    sceneClickListener.onClick(view);
                    return;
                }
                bottomControls.setVisibility(View.VISIBLE);
                isPanelOpen = true;
            }
        });

        exposureButton2 = (ImageButton) findViewById(2131231127);
        exposureButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        bottomBar2 = (LinearLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.native_cta);
        // The night scene toggle shows and hides the same bar under the name nightSceneBar.
        nightSceneBar = bottomBar2;
        bottomBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        recordProgressBar = (CircleProgressBar) findViewById(2131231585);
        countdownText2 = (TextView) findViewById(2131231240);
        hideCountdown();

        takePhotoButton = (TakePhotoButton) findViewById(2131231548);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownText = (TextView) findViewById(2131231500);
        takePhotoButton.setScrollListener(new TakePhotoButton.ScrollListener() {
            @Override
            public void up() {
            }

            @Override
            public void down() {
            }

            @Override
            public void longPress() {
            }
        });

        takePhotoButton.setTapListener(new ShutterTapListener(this));
        takePhotoButton.setHoldListener(new HoldGestureListener(this));
        takePhotoButton.setIconListener(new ShutterIconListener(this));
        takePhotoButton.setZoomListener(new ZoomGestureListener(this));
        takePhotoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        takePhotoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        previewImage = (ImageView) findViewById(android.support.constraint.R.id.parent);
        previewImage.setOnClickListener(new RecordClickListener(this));

        filterPanel = (FrameLayout) findViewById(2131231346);
        filterPanel.setOnClickListener(new SubMenuClickListener(this));
        captureLayout = (FrameLayout) findViewById(2131231347);
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        settingsButton = (ImageButton) findViewById(2131231120);
        settingsButton.setOnTouchListener(new ButtonTouchListener(this));

        galleryButton = (ImageButton) findViewById(2131231129);
        galleryButton.setOnClickListener(new MainCameraActivity$125(this));

        floatingCameraButton = (CoolFloatingCameraButton) findViewById(2131231074);
        floatingCameraButton.setOnFloatingCBClickListener(new MainCameraActivity$126(this));

        beautyButton4 = (ImageButton) findViewById(2131231008);
        beautyButton4.setOnClickListener(new MainCameraActivity$127(this));

        // Taller screens (ratio above 1.9) wait 300 ms before the runnable ($2: the banner, the
        // album text lift) runs, others 100 ms. Posting on topBar runs it on the UI thread.
        long delayMillis = aspectRatio > 1.9 ? 300L : 100L;

        topBar.postDelayed(new MainCameraActivity$2(this), delayMillis);

        bottomBarLayout = (RelativeLayout) findViewById(2131231625);
        leftBarLayout = (LinearLayout) findViewById(2131231340);
        brightnessBar = (LinearLayout) findViewById(2131231088);
        levelIcon = (ImageView) findViewById(2131231339);
        flipIconView = (ImageView) findViewById(2131231087);

        levelIcon.setOnClickListener(new MainCameraActivity$13(this));

        flipIconView.setOnClickListener(new MainCameraActivity$24(this));

        initViews();
        readPinnedFilters();
        detectCountry();

        // A missing preference counts as the rear camera.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            flashButton2.setVisibility(View.VISIBLE);
            filterToggleButton.setVisibility(View.INVISIBLE);

            applyBeautyLevelForMode(10003);

        } else {

            flashButton2.setVisibility(View.INVISIBLE);
            filterToggleButton.setVisibility(View.VISIBLE);

            applyBeautyLevelForMode(10002);
        }

        bottomContainer.animate().setDuration(250L).translationY(ScreenUtil.getScreenHeight());

        MyApplication app = MyApplication.getInstance();
        (AppContext.instance = new AppContext()).application = app;

        currentFilter = new CameraHub();
        currentFilter.addStateListener(new CameraStateAdapter());

        if (cameraSession == null) {
            cameraSession = new CameraSession(getApplicationContext());
            // The started flag makes sure the orientation listener is enabled only once per
            // session.
            if (!cameraSession.started) {
                cameraSession.started = true;
                cameraSession.state = 1;
                cameraSession.orientationListener.enable();
            }
        }

        // Needs both glRender and cameraSession, so it must come after both are created.
        faceHelper = new FaceHelper(this, glRender);
        faceHelper.controller.cameraSession = cameraSession;
        faceHelper.controller.configure(glController.cameraManager.previewOrientation, glRender.frontCamera, false);

        // Both branches apply the same passthrough item. When the effect list is null or empty,
        // the effect lists are also rebuilt afterwards.
        if(EffectModel.effects!=null && EffectModel.effects.size()>0){
            applyFilterStyle(new EffectModel.EffectItem("none",-1,"none","passthrough"));
        }else{
            applyFilterStyle(new EffectModel.EffectItem("none",-1,"none","passthrough"));
            EffectModel.initEffects();
            EffectModel.initBeautyEffects();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        colorRecycler = (RecyclerView) findViewById(2131231373);

        colorItems = new ArrayList<>();
        settingStates = overlayStates = settingValues = sceneOptions = colorItems;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String gridString = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");

        // Shutter sound, straighten and night scene default to off when unset. Zoom lens defaults
        // to on.
        String shutterSoundString = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ?
                "sound_on" : "sound_off";

        String straightenString = defaultSharedPreferences.getBoolean("preference_straighten", false) ?
                "straighten_on" : "straighten_off";

        String photoZoomLensString = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true) ?
                "zoom_lens_on" : "zoom_lens_off";

        String photoNightSceneString = defaultSharedPreferences.getBoolean("preference_photo_night_scene", false) ?
                "night_on" : "night_off";

        // The list always starts with "setting", and the entries keep this fixed order.
        colorItems.add("setting");
        colorItems.add("hdr_off");
        // Strip the "preference_" prefix from the grid key
        colorItems.add(gridString.substring(12, gridString.length()));
        colorItems.add("touch_off");
        colorItems.add(shutterSoundString);
        colorItems.add("vignette_off");
        colorItems.add("tilt_shift_off");
        colorItems.add("reduction_off");
        colorItems.add("collage_off");
        colorItems.add(straightenString);
        colorItems.add(photoZoomLensString);
        colorItems.add(photoNightSceneString);

        cameraSettings = new CameraModeController(this, colorItems);
        effectLayoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        colorRecycler.setLayoutManager(effectLayoutManager2);

        colorRecycler.setAdapter(cameraSettings);

        cameraSettings.setOnItemClickListener(new CameraModeController.OnCameraSettingItemOnclickListener() {
            @Override
            public void onItemClick(int position, String name) {
                new MainCameraActivity$35(MainCameraActivity.this).onMenuItemSelected(position);
            }
        });

        zoomSeekBar = (SeekBar) findViewById(2131231386);
        beautyIcon = (ImageView) findViewById(2131231009);
        exposureHighIcon = (ImageView) findViewById(2131231007);
        // The exposure bar, its end icons and the AE lock button under the names the timed hide uses.
        exposureSeekBar = zoomSeekBar;
        exposureMinIcon = beautyIcon;
        exposureMaxIcon = exposureHighIcon;
        exposureLockButton = beautyButton4;

        videoModeButton = (ImageButton) findViewById(R.id.video_mode_button);
        vignetteSeekBar =  (SeekBar) findViewById(2131231388);
        // The vignette range is 0 to 10, starting at the midpoint 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new MainCameraActivity$83(this));

        ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) findViewById(2131231385);
        // The color temperature range is 0 to 100, starting at the midpoint 50.
        colorTemperatureSeekBar.setMax(100);
        colorTemperatureSeekBar.setProgress(50);
        colorTemperatureSeekBar.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnSeekBarProgressChangedListener() {
            @Override
            public void onProgressChange(int progress) {
                new MainCameraActivity$34(MainCameraActivity.this).onTemperatureChanged(progress);
            }
        });
        ((ColorTemperatureSeekBar) findViewById(R.id.color_temperature_layout)).setOnProgressChangedListener(new MainCameraActivity$34(this));

        hintIcon = (ImageView) findViewById(2131231310);
        autoPanel = findViewById(2131231310);
        hintView = findViewById(2131231309);
        framePanel = (LinearLayout) findViewById(2131231108);
        filterScroll = (HorizontalScrollView) findViewById(2131231107);
        filterTab = (LinearLayout) findViewById(2131231222);
        shutterSoundOptionLayout = (LinearLayout) findViewById(2131231227);
        gridPanel = (LinearLayout) findViewById(2131231208);
        flashPanel = (LinearLayout) findViewById(2131231214);

        exposurePanel = (LinearLayout) findViewById(2131231211);
        hdrOptionLayout = (LinearLayout) findViewById(2131231212);
        effectPanel = (LinearLayout) findViewById(2131231221);

        colorOptionLayout = (LinearLayout) findViewById(2131231206);
        modeLabel = (CoolMarqueeTextView) findViewById(2131231561);
        effectLabel = (CoolMarqueeTextView) findViewById(2131231568);
        portraitLabel = (CoolMarqueeTextView) findViewById(2131231550);
        filterLabel = (CoolMarqueeTextView) findViewById(2131231572);
        nightLabel = (CoolMarqueeTextView) findViewById(2131231553);
        filterLabel2 = (CoolMarqueeTextView) findViewById(2131231557);

        hintText = (TextView) findViewById(2131231311);
        filterTabIcon = (ImageButton) findViewById(2131231134);
        tab1Icon = (ImageButton) findViewById(2131231138);
        gridButton = (ImageButton) findViewById(2131231118);
        flashModeButton = (ImageButton) findViewById(2131231125);
        exposureButton = (ImageButton) findViewById(2131231121);
        straightenButton = (ImageButton) findViewById(2131231124);
        // The scene and ISO tabs are reset under these names (resetEffectTab, resetArEffectTab).
        effectTabIcon = filterTabIcon;
        effectTabLabel = modeLabel;
        arEffectTab = flashPanel;
        arEffectTabIcon = flashModeButton;
        arEffectTabLabel = effectLabel;

        final SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Edits made through this editor persist only after apply() or commit().
        final SharedPreferences.Editor editor = settingsPreferences.edit();

        filterList2 = (RecyclerView) findViewById(2131231374);
        filterItemList = new ArrayList<>();
        filterAdapter = new RatioAdapter(this, filterItemList);
        filterLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList2.setAdapter(filterAdapter);
        filterList2.setLayoutManager(filterLayoutManager2);
        filterAdapter.setOnItemClickListener(new MainCameraActivity$63(this, editor));
        filterList2.setOnTouchListener(new MainCameraActivity$64(this));

        effectRecyclerView = (RecyclerView) findViewById(2131231375);
        effectItemList = new ArrayList<>();
        timerAdapter = new TimerAdapter(this, effectItemList);
        effectLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectRecyclerView.setAdapter(timerAdapter);
        effectRecyclerView.setLayoutManager(effectLayoutManager3);
        timerAdapter.setOnItemClickListener(new MainCameraActivity$65(this, editor));
        effectRecyclerView.setOnTouchListener(new MainCameraActivity$66(this));

        gridRecycler = (RecyclerView) findViewById(2131231370);
        gridList = new ArrayList<>();
        gridAdapter = new GridAdapter(this, gridList);
        flashLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridRecycler.setAdapter(gridAdapter);
        gridRecycler.setLayoutManager(flashLayoutManager);
        gridAdapter.setOnItemClickListener(new MainCameraActivity$68(this, editor));
        gridRecycler.setOnTouchListener(new MainCameraActivity$69(this));

        flashRecycler = (RecyclerView) findViewById(2131231372);
        arEffectList = flashRecycler;
        flashList = new ArrayList<>();
        flashAdapter = new FlashAdapter(this, flashList);
        exposureLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        flashRecycler.setAdapter(flashAdapter);
        flashRecycler.setLayoutManager(exposureLayoutManager);
        flashAdapter.setOnItemClickListener(new MainCameraActivity$70(this, editor));
        flashRecycler.setOnTouchListener(new MainCameraActivity$71(this));

        bubbleSeekBar = (BubbleSeekBar) findViewById(com.melbetor.camera.ios.icamera.R.id.imageview3);

        exposureRecycler = (RecyclerView) findViewById(2131231371);
        exposureList = new ArrayList<>();
        exposureAdapter = new ExposureAdapter(this, exposureList);
        ratioLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        exposureRecycler.setAdapter(exposureAdapter);
        exposureRecycler.setLayoutManager(ratioLayoutManager);
        exposureAdapter.setOnItemClickListener(new MainCameraActivity$72(this, editor));
        exposureRecycler.setOnTouchListener(new MainCameraActivity$73(this));

        filterTab.setOnClickListener(new MainCameraActivity$74(this, settingsPreferences));
        shutterSoundOptionLayout.setOnClickListener(new MainCameraActivity$75(this, settingsPreferences));
        gridPanel.setOnClickListener(new MainCameraActivity$76(this, settingsPreferences));
        flashPanel.setOnClickListener(new MainCameraActivity$77(this, settingsPreferences));
        exposurePanel.setOnClickListener(new MainCameraActivity$79(this));
        hdrOptionLayout.setOnClickListener(new MainCameraActivity$80(this, settingsPreferences));
        hintIcon.setOnClickListener(new MainCameraActivity$81(this));
        effectPanel.setOnClickListener(new MainCameraActivity$82(this));

        blurOverlay = (FrameLayout) findViewById(2131231619);
        loadingLayout = (LinearLayout) findViewById(2131231102);
        loadingView = (RotateLoading) findViewById(2131231101);

        loadingLayout.setOnTouchListener(new MainCameraActivity$140(this));

        // A Handler made here uses the main looper, so the runnable runs on the UI thread after
        // 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500L);

        orientationManager = cameraController2 = new MainCameraLayout(this);
        // An OrientationEventListener reports nothing until enable() is called on it.
        orientationListener = new OrientationEventListener(MyApplication.getInstance()) {
            @Override
            public final void onOrientationChanged(int orientation) {
                MainCameraLayout manager = MainCameraActivity.this.orientationManager;
                // ORIENTATION_UNKNOWN is reported when the device lies flat. It is ignored, so the
                // last snapped orientation stays in effect.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // The difference wraps around the circle. For example, 350 against 0 gives a
                    // raw diff of 350, which counts as 360 - 350 = 10 degrees.
                    int diff = Math.abs(orientation - manager.rotationOffset);
                    // Only react once the device has turned more than 60 degrees away
                    if ((diff > 180 ? 360 - diff : diff) > 60) {
                        // Snaps to the nearest multiple of 90 and wraps 360 to 0. For example, 130
                        // gives (175 / 90) * 90 = 90, and 350 gives (395 / 90) * 90 % 360 = 0.
                        int rounded = (orientation + 45) / 90 * 90 % 360;
                        if (rounded != manager.rotationOffset) {
                            manager.rotationOffset = rounded;
                            manager.rotateViews();
                            // Each snapped orientation is stored, so the last one survives a
                            // restart.
                            PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit()
                                    .putInt("camera_orientation", manager.rotationOffset).apply();
                        }
                    }
                }
            }
        };

        View contentView = findViewById(android.R.id.content);
        // Posting defers onContentViewReady until after the current message, once the content view
        // is attached.
        contentView.post(new Runnable() {
            @Override
            public final void run() {
                prepareCamera(MainCameraActivity.this);
            }
        });
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Layout passes before layoutReady is set are ignored.
                if (MainCameraActivity.this.layoutReady) {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    // lastScreenHeight starts at 0, so the first layout pass after layoutReady
                    // always relayouts. After that, only height changes trigger it.
                    if (screenHeight != MainCameraActivity.this.lastScreenHeight) {
                        MainCameraActivity.this.orientationManager.updateLayout();
                        MainCameraActivity.this.lastScreenHeight = screenHeight;
                    }
                }
            }
        });

        // With a null background the window draws nothing behind the content.
        getWindow().setBackgroundDrawable(null);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // These four MediaStore actions mean another app launched the camera to get a
                // photo. The flag is set here and never cleared in this method.
                if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)
                        || action.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE)
                        || action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                        || action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)) {

                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("deal_with_third_party_camera_photo", true).apply();
                }
            }
        }

        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without an accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Reset to true on every onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_get_indicator_select_index", true).apply();

        // Free space on external storage, in MB
        try{
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize, availableBlocks;
            // The long getters exist from API 18. Older devices use the int getters, which are
            // widened to long when assigned.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // The multiplication happens in long before dividing, so large volumes do not overflow
            // int. Integer division truncates: 4096-byte blocks × 1,000,000 free = 4,096,000,000
            // bytes, which gives 3906 MB.
            availableStorageMb = blockSize * availableBlocks / 1024L / 1024L;
        }catch (Exception e){
            // Any failure, such as missing or unreadable storage, falls back to the same 20 MB as
            // the field's initial value.
            availableStorageMb = 20L;
        }
    }
    public static float previewRatio;
    public static float displayScale;
    public static float brightnessY;
    /** "Collage on", read under its other name, collageVisible, which the collage picker sets. */
    public static boolean collageMode;
    public boolean gyroEnabled;
    public double lastTiltAngle;
    RecyclerView colorList;
    FrameLayout nextLayout;
    int beautyLevel;
    boolean flashBusy;
    FrameLayout filterOverlay;
    String flashMode = "flash_off";
    public boolean beautyActive = false;
    boolean focusModeAuto = true;
    boolean focusModeManual = false;
    boolean focusModeTouch = false;
    boolean exposureModeAuto = true;
    boolean exposureModeManual = false;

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

	/**
	 * Hides the hint text while the hide timer is still set.
	 */
	class HideHintTask extends TimerTask {
		private HideHintTask() {}

		/**
		 * The byte argument is unused; it only selects this constructor.
		 */
		HideHintTask(byte marker) {
			this();
		}

		@Override
		public final void run() {
			MainCameraActivity.this.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					// The hint is hidden only if hideHintTimer is still set when the task runs.
					if (hintHideTask != null) {
						MainCameraActivity.access$6100(MainCameraActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

    class HideCrLabelRetryTask extends TimerTask {
        private HideCrLabelRetryTask() {}

        HideCrLabelRetryTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hintHideTask) {
                        resetHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * TimerTask runs on the timer's thread, so the view change is posted to the UI thread. The
     * null check makes a run after the timer is cancelled do nothing. The timer is cancelled
     * before the hint is hidden.
     */
    class HideTipTask extends TimerTask {
        private HideTipTask() {

        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (MainCameraActivity.this.hintHideTask != null) {
                                MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                                MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

            );
        }
    }

    /**
     * Runs on the Timer thread and hands the hint hiding to the UI thread, since views may only be
     * touched there. All the hide tasks below share this body.
     */
    class ClearHintTask extends TimerTask {
        private ClearHintTask() {}

        /**
         * The byte argument is ignored; this constructor only delegates to the private no-arg one.
         */
        ClearHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Checked on the UI thread, so once hideHintTimer has been cleared, a task
                        // that was already queued does nothing.
                        if (MainCameraActivity.this.hintHideTask != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    /**
     * The hint is hidden only if hideHintTimer is still set when the UI runnable executes. A timer
     * already cleared leaves the hint as it is.
     */
    class HideBannerTask extends TimerTask {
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
                    if (MainCameraActivity.this.hintHideTask != null) {
                        // Clears the timer before hiding, so a second queued task that finds it
                        // null does nothing.
                        MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The hide tasks below are identical: each hops to the UI thread, because Timer threads must
     * not touch views.
     */
    class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null hideHintTimer means the timer was already cancelled, so a late run
                    // leaves the hint as it is.
                    if (MainCameraActivity.this.hintHideTask != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    /**
     * Fires on the Timer thread and forwards to handleShutterTap on the UI thread.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    // Only a still-set flashTimerTask triggers the shutter. Clearing the field
                    // stops a run that is already queued.
                    if (MainCameraActivity.this.flashTimerTask != null) {
                        MainCameraActivity.this.handleShutterTap();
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
    public final void resetCaptureState() {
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
        cameraSettings.notifyDataSetChanged();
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
        if (isControlsTimerActive()) {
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
                    cameraSettings.notifyDataSetChanged();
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
        shutterEffect = orientationHelper;
        try {
            ArrayList<String> filterList = new ArrayList<>();
            filterList.clear();
            List<FilterType> filterTypeList = cameraController.filterTypes;
            if (filterFavoriteNames != null && filterFavoriteNames.size() > 0) {
                FilterAdapter.selectedFilterNames.clear();
                FilterAdapter.selectedFilterNames = filterFavoriteNames;
                FilterAdapter.selectedCount = filterFavoriteNames.size();
            }
            if (filterTypeNames != null && filterTypeNames.size() > 0) {
                for (int m = 0; m < filterTypeNames.size(); m++) {
                    // Each name is inserted at index 2, so later names end up ahead of earlier
                    // ones: names [A, B] give ..., B, A, .... A list with fewer than 2 entries
                    // throws, and the catch below drops the whole step.
                    filterTypeList.add(2, (FilterType.valueOf(filterTypeNames.get(m))));
                }
            }
            cameraController.filterTypes = filterTypeList;
            cameraController.notifyDataSetChanged();
            // The pins are put back once: a later start finds them in the strip already.
            filterTypeNames = new ArrayList<>();
            filterFavoriteNames = new ArrayList<>();
        } catch (Exception t) {
        }
    }

    final void resetPanelState() {
        showCollageAndNightBars();
        ((FrameLayout) findViewById(R.id.tab_container)).setVisibility(View.GONE);
        exposureButton2.setSelected(false);
        exposureButton2.setImageResource(R.drawable.brightness);
    }

    /** The collage indicator and the night note's bar, which openMoreMenu hides, come back while their mode is on. */
    final void showCollageAndNightBars() {
        if (collageVisible) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
        if ((colorItems.get(11)).equals("night_on")) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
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
            cameraSettings.notifyDataSetChanged();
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
            // A tap during a video or a clip recording acts at once and skips the countdown.
            if (isRecordingVideo || MyApplication.timerEnabled) {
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
    public boolean isLocked;
    public boolean isBusy;
    boolean recorderReady;
    int selectedPanel;

    public AnimatorSet flashAnimator;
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
            if (MainCameraActivity.this.idleHandler != null) {
                MainCameraActivity.this.idleHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are the views themselves. instantiateItem adds and returns the view, so
     * isViewFromObject is an identity check. Each view must have no parent when its page is
     * created.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View v = this.views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object view) {
            // The view is found by position, so the list must not change while the pager shows it.
            container.removeView(this.views.get(position));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object target) {
            if (view == target) {
                return true;
            } else {
                return false;
            }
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
                    if (MainCameraActivity.this.hintHideTask != null) {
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
                    if (MainCameraActivity.this.hintHideTask != null) {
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
                    if (MainCameraActivity.this.hintHideTask != null) {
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
                    if (MainCameraActivity.this.hintHideTask != null) {
                        MainCameraActivity.this.cancelHintTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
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
            if (IndicatorState.getCurrentIndex() != 0) {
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
                    if (!recorderReady) {
                        showToast(getString(R.string.camera_delay_unit));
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
                    if (glRender != null) {
                        // The listener fires once the recording's file path is known, and a null
                        // path does nothing. After 500 ms the save notice and thumbnail load run
                        // on a worker thread. Only the loading bar reset goes back to the UI
                        // thread.
                        glRender.resultListener = new AdGate.ResultListener() {
                            @Override
                            public final void onResult(final String path) {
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
                                    Bitmap bitmap = glRender.readSnapshot();
                                    Bitmap flippedBitmap = glRender.flipVertical(bitmap);
                                    CameraPreview previewController = glController.cameraManager;
                                    // Shutter feedback runs only when the capture is not silent
                                    // and the global shutter effect is on, and PreviewDelayTask
                                    // follows 120 ms later. Without an activity, takePictureSimple
                                    // is called directly. Exceptions here are dropped so
                                    // onFrameCaptured still receives the flipped bitmap.
                                    try {
                                        if (!previewController.burstMode && !MyApplication.shutterEffectOff
                                                && previewController.activity != null) {
                                            previewController.activity.runOnUiThread(new CameraPreview$2(previewController));
                                        }
                                        if (previewController.activity != null) {
                                            previewController.activity.getWindow().getDecorView()
                                                    .postDelayed(new CameraPreview$3(previewController), 120L);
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
            if (!MyApplication.frontModeOn || collageVisible) {
                return;
            }
            // This is a second tap during the countdown. If recording has begun it is stopped.
            // Otherwise the pending 275 message is removed so recording never starts. Either way
            // isCountingDown is cleared.
            if (isCountingDown) {
                if (MyApplication.timerEnabled) {
                    MyApplication.timerEnabled = false;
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
            final CameraPreview preview = glController.cameraManager;
            if (preview != null) {
                final CameraPreview.CameraCapabilities capabilities = preview.getCapabilities();
                if (capabilities != null) {
                    if (capabilities.exposureSupported) {
                        zoomSeekBar.setMax(capabilities.maxExposure - capabilities.minExposure);
                        zoomSeekBar.setProgress(preview.getExposureCompensation2() - capabilities.minExposure);
                        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Locks on the preview so the change does not interleave with
                                // other code holding the same lock. Changes are skipped while the
                                // preview is not running.
                                synchronized (preview) {
                                    if (preview.previewing) {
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
                                    if (isExposureHideScheduled()) {
                                        resetExposureTimerState();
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
            CameraPreview cameraManager = glController.cameraManager;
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
            if (bottomBarLayout != null && !filterToggleButton.isSelected() && IndicatorState.getCurrentIndex() != 4) {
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
            // The mode switcher, the strip the beauty sheet ($98) hid; the colour-temperature button's
            // return is the mode-4 branch above.
            indicatorView.setVisibility(View.VISIBLE);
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
            updateZoomLayouts();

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
                cameraController.notifyDataSetChanged();
            }
        }
    }
    public MainCameraLayout cameraController2;
    RecyclerView filterList;
    CameraParamHelper cameraParams;
    /** Set while an AR effect, a frame or a face effect is applied (also called effectApplied). */
    public boolean captureQueued = false;

    /**
     * Pausing has two parts. The static flags are cleared at once, and the heavy release work runs
     * 200 ms later on the decor view's queue.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        // Any exception from unregistering, including a null sensorManager, is swallowed so that
        // the rest of onPause still runs.
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception ignored) {
        }

        // Everything in this Runnable runs on the UI thread about 200 ms after onPause returns, so
        // by then the activity may already be stopped.
        this.getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public final void run() {
                // The idle camera-release timer is stopped first, before the GL view and panels
                // are torn down.
                MainCameraActivity.this.stopSleepTimer();

                try {
                    if (MainCameraActivity.this.orientationListener != null) {
                        MainCameraActivity.this.orientationListener.disable();
                    }
                } catch (Exception ignored) {
                }

                if (MainCameraActivity.this.glController != null) {
                    CameraPreviewController controller = MainCameraActivity.this.glController;
                    controller.enabled = true;
                    if (controller.glView != null) {
                        controller.glView.onPause();
                    }

                    if (controller.renderer != null) {
                        GLRender renderer = controller.renderer;
                        // The session is stopped and then released, and only while it is active;
                        // an inactive session is left alone.
                        if (renderer.cameraPreview.camera != null) {
                            renderer.cameraPreview.stopPreview();
                            renderer.cameraPreview.releaseCamera();
                        }
                    }

                    if (controller.canvasView != null) {
                        CoolCanvasView canvasView = controller.canvasView;
                        // Drops the pending invalidate task so the canvas does not keep redrawing
                        // while paused.
                        canvasView.handler.removeCallbacks(canvasView.invalidateTask);
                    }
                }

                // Each pending hide is cancelled only when it is scheduled.
                if (MainCameraActivity.this.isPanelHideScheduled()) {
                    MainCameraActivity.this.cancelPanelHide();
                }

                if (MainCameraActivity.this.isThumbnailHideScheduled()) {
                    MainCameraActivity.this.cancelThumbnailHide();
                }

                if (MainCameraActivity.this.isHintHideScheduled()) {
                    MainCameraActivity.this.cancelHintHide();
                }

                if (MainCameraActivity.this.beautyButton4 != null && MainCameraActivity.this.beautyButton4.isSelected()) {
                    // the exposure lock button's own undo (its second tap)
                    MainCameraActivity.this.showManualControls();
                }

                if (MainCameraActivity.this.exposureButton2 != null && MainCameraActivity.this.exposureButton2.isSelected()) {
                    MainCameraActivity.this.hideExposurePanel();
                }

                closeOpenPanels(MainCameraActivity.this);
                // Recording is stopped only when both hdrEnabled and isRecordingVideo are true.
                if (MainCameraActivity.this.hdrEnabled && MainCameraActivity.this.isRecordingVideo) {
                    MainCameraActivity.this.stopVideoRecording();
                }
                // A clip (mode 0) ends as its 11 s limit ends it: the timer that watches it stops
                // below, and the clip would record on in the background.
                if (MyApplication.timerEnabled) {
                    MainCameraActivity.this.endClip();
                }

                // Cancel unfinished downloads and clear their "downloading" markers.
                int index = 0;
                if (MainCameraActivity.this.lutManager != null) {
                    CameraParamHelper params = MainCameraActivity.this.lutManager;
                    // One preference key per entry in names, offset by 12. For example, i = 0
                    // gives "50109_12" while the request tag stays 0.
                    int length = params.names.length;

                    for (int i = 0; i < length; ++i) {
                        String key = "50109_".concat(String.valueOf(i + 12));
                        String state = PreferenceManager.getDefaultSharedPreferences(params.context).getString(key, null);
                        // Both branches do the same thing. An entry that is missing or still
                        // "downloading" has its key cleared and its tag cancelled; any other
                        // stored state is kept.
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(params.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(params.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }

                    if (params.progressDialog != null && params.progressDialog.isShowing()) {
                        params.progressDialog.dismiss();
                    }

                    params.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.curveManager != null) {
                    GlassesAdapter glasses = MainCameraActivity.this.curveManager;
                    // Fewer than 20 entries get 5 extra keys checked; 20 or more are used as is.
                    // For example, 10 becomes 15 (glasses_1 to glasses_15, tags 0 to 14), and 20
                    // stays 20.
                    int count = RemoteConfigManager.glassesCount < 20 ? RemoteConfigManager.glassesCount + 5 : RemoteConfigManager.glassesCount;

                    for (int i = 0; i < count; ++i) {
                        String key = "glasses_".concat(String.valueOf(i + 1));
                        String state = PreferenceManager.getDefaultSharedPreferences(glasses.context).getString(key, null);
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(glasses.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(glasses.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }

                    if (glasses.progressDialog != null && glasses.progressDialog.isShowing()) {
                        glasses.progressDialog.dismiss();
                    }

                    glasses.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.beautyManager != null) {
                    SceneAdapter scenes = MainCameraActivity.this.beautyManager;
                    // Keys are "scenes_1" to "scenes_N", and tag i pairs with key i + 1. A count
                    // of zero or less skips the loop.
                    int count = RemoteConfigManager.scenesCount;

                    for (int i = 0; i < count; ++i) {
                        String key = "scenes_".concat(String.valueOf(i + 1));
                        String state = PreferenceManager.getDefaultSharedPreferences(scenes.context).getString(key, null);
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(scenes.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(scenes.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }

                    if (scenes.downloadDialog != null && scenes.downloadDialog.isShowing()) {
                        scenes.downloadDialog.dismiss();
                    }

                    scenes.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.flashController != null) {
                    CameraStateHelper frames = MainCameraActivity.this.flashController;
                    // Same padding rule as glasses: a count below 20 gets 5 more, so 7 checks
                    // frame_1 to frame_12.
                    int count = RemoteConfigManager.frameCount < 20 ? RemoteConfigManager.frameCount + 5 : RemoteConfigManager.frameCount;

                    for (int i = 0; i < count; ++i) {
                        String key = "frame_".concat(String.valueOf(i + 1));
                        String state = PreferenceManager.getDefaultSharedPreferences(frames.context).getString(key, null);
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(frames.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(frames.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }

                    if (frames.progressDialog != null && frames.progressDialog.isShowing()) {
                        frames.progressDialog.dismiss();
                    }

                    frames.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.cameraManager != null) {
                    EffectAdapter effects = MainCameraActivity.this.cameraManager;
                    int count = RemoteConfigManager.newCount;
                    // Names are read by position, so the loop runs only when the list length
                    // matches newCount. On a mismatch nothing is cancelled, but the dialog is
                    // still dismissed and the adapter still refreshed.
                    if (effects.effectNames.size() == count) {
                        for (int i = 0; i < count; ++i) {
                            // Here the preference key is the effect name itself, not a numbered
                            // key.
                            String key = effects.effectNames.get(i);
                            String state = PreferenceManager.getDefaultSharedPreferences(effects.context).getString(key, null);
                            if (state == null) {
                                PreferenceManager.getDefaultSharedPreferences(effects.context).edit().putString(key, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                            } else if (state != null && state.equals("downloading")) {
                                PreferenceManager.getDefaultSharedPreferences(effects.context).edit().putString(key, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                            }
                        }
                    }

                    if (effects.downloadDialog != null && effects.downloadDialog.isShowing()) {
                        effects.downloadDialog.dismiss();
                    }

                    effects.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.blurManager != null) {
                    SummerEffectAdapter summer = MainCameraActivity.this.blurManager;
                    // Keys are "summer_1" to "summer_N" with zero-based tags, and there is no
                    // padding.
                    int count = RemoteConfigManager.summerCount;

                    for (int i = 0; i < count; ++i) {
                        String key = "summer_".concat(String.valueOf(i + 1));
                        String state = PreferenceManager.getDefaultSharedPreferences(summer.context).getString(key, null);
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(summer.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(summer.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }

                    if (summer.downloadDialog != null && summer.downloadDialog.isShowing()) {
                        summer.downloadDialog.dismiss();
                    }

                    summer.notifyDataSetChanged();
                }

                if (MainCameraActivity.this.emojiAdapter != null) {
                    StickerTabAdapter stickers = MainCameraActivity.this.emojiAdapter;
                    int length = stickers.iconResIds.length;

                    for (int i = 0; i < length; ++i) {
                        String state;
                        // Only positions 8 and 9 are downloadable tabs, mapped to the keys
                        // "emojis" and "other". Every other index is skipped.
                        if (i == 8) {
                            state = PreferenceManager.getDefaultSharedPreferences(stickers.context).getString("emojis", null);
                            if (state == null) {
                                // Here the tag is cancelled before the preference is cleared, the
                                // reverse of the loops above.
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(stickers.context).edit().putString("emojis", null).apply();
                            } else if (state != null && state.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(stickers.context).edit().putString("emojis", null).apply();
                            }
                        } else if (i == 9) {
                            state = PreferenceManager.getDefaultSharedPreferences(stickers.context).getString("other", null);
                            if (state == null) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(stickers.context).edit().putString("other", null).apply();
                            } else if (state != null && state.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(stickers.context).edit().putString("other", null).apply();
                            }
                        }
                    }

                    if (stickers.dialog != null && stickers.dialog.isShowing()) {
                        stickers.dialog.dismiss();
                    }

                    stickers.notifyDataSetChanged();
                }

                // Rewrite the favorite filters table from the in-memory lists.
                try {
                    SQLiteDatabase database;
                    // The table is rebuilt with rows only when both lists are non-null and
                    // non-empty; otherwise it is recreated empty.
                    if (FilterAdapter.selectedFilterNames != null && FilterAdapter.selectedFilterNames.size() > 0 && FilterAdapter.selectedFilterTypes != null && FilterAdapter.selectedFilterTypes.size() > 0) {
                        database = FilterDbHelper.getInstance(MainCameraActivity.this).getWritableDatabase();
                        // The table is dropped and recreated rather than updated, so every row not
                        // in the current lists is lost.
                        database.execSQL("DROP TABLE IF EXISTS filter_table");
                        database.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                        int size = FilterAdapter.selectedFilterNames.size();

                        // index was set to 0 before the download loops and is used only here.
                        for (; index < size; ++index) {
                            ContentValues values = new ContentValues();
                            values.put("filter_favorite_name", FilterAdapter.selectedFilterNames.get(index));
                            // Names and types are paired by position, and the row count follows
                            // the names list. An exception stops the remaining inserts and is
                            // swallowed by the catch below.
                            values.put("filter_type_name", FilterAdapter.selectedFilterTypes.get(index));
                            database.insert("filter_table", null, values);
                        }
                    } else {
                        database = FilterDbHelper.getInstance(MainCameraActivity.this).getWritableDatabase();
                        database.execSQL("DROP TABLE IF EXISTS filter_table");
                        database.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception ignored) {
                }

                // This runs last, after the favorites have been written.
                MainCameraActivity.this.stopIdleTimer();
            }
        }, 200L);
        // These are reset on the calling thread right away, well before the delayed Runnable.
        isCapturing = false;
        isGridShown = false;
    }

    // Moves the zoom bar up according to the screen aspect ratio.
    final void positionZoomSeek() {
        // Does nothing while in settings mode.
        if (!this.inSettingsMode) {
            RelativeLayout.LayoutParams anchorParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.homeAsUp).getLayoutParams();
            RelativeLayout.LayoutParams checkParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.expoCheck).getLayoutParams();
            // The base offset is the negative gap between the expoCheck and homeAsUp top margins,
            // minus d.a of a fixed number. The bands above 2.05 and from 1.9 to 2.05 behave alike:
            // 60 when a navigation bar exists but is hidden, otherwise 61. Above 1.8 the value is
            // always 68, and at 1.8 or below it is 52. For example, margins of 100 and 400 at
            // ratio 2.1 with no navigation bar give -300 - d.a(61).
            float offset = aspectRatio > 2.05D ? (ScreenUtil.hasNavigationBar(this) ? (ScreenUtil.navigationBarVisible ? (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(61.0F)) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(60.0F))) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(61.0F))) : (aspectRatio > 1.9D && aspectRatio <= 2.05D ? (ScreenUtil.hasNavigationBar(this) ? (ScreenUtil.navigationBarVisible ? (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(61.0F)) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(60.0F))) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(61.0F))) : (aspectRatio > 1.8D ? (ScreenUtil.navigationBarVisible ? (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(68.0F)) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(68.0F))) : (float) (-(checkParams.topMargin - anchorParams.topMargin) - com.blankj.utilcode.util.d.a(52.0F))));
            // A zero duration means the translation is applied immediately, without any visible
            // animation.
            this.findViewById(R.id.zoomSeek).animate().translationY(offset).setDuration(0L).start();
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
                            if (MainCameraActivity.this.hintHideTask != null) {
                                MainCameraActivity.cancelHintTimer(MainCameraActivity.this);
                                MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

            );
        }
    }
    public static float sensorX;
    public static float sensorY;
    public static float sensorZ;
    EffectAdapter2 downloadEffectAdapter;
    ArrayList<String> effectFileNames = new ArrayList<>();
    EffectModel.EffectItem lastEffectConfig = null;
    EffectModel.EffectEntry currentFile = null;
    TextView qualityText;
    boolean isPanoramaMode;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // A clip ended while the app was away opens its review now.
        if (pausedClip != null) {
            lastSensorTime = System.currentTimeMillis() - pausedClipLength;
            onRecordFinished(pausedClip);
            pausedClip = null;
        }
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
                        controller.enabled = false;
                        if (controller.glView != null) {
                            controller.glView.onResume();
                        }
                        if (controller.renderer != null) {
                            GLRender render = controller.renderer;
                            // Reopen the camera from scratch on resume
                            if (render.cameraPreview.camera != null) {
                                render.cameraPreview.stopPreview();
                                render.cameraPreview.releaseCamera();
                            }
                            render.cameraPreview.openCamera(render.frontCamera);
                            render.cameraPreview.startPreview();
                            // The camera opens at 1x, so the zoom lens buttons go back to off.
                            MainCameraActivity.this.resetCaptureState();
                            // The last argument is true for the rear camera and false for the
                            // front camera.
                            if (!render.frontCamera) {
                                render.setDisplayRotation(render.cameraPreview.previewOrientation, render.frontCamera, true);
                            } else {
                                render.setDisplayRotation(render.cameraPreview.previewOrientation, render.frontCamera, false);
                            }
                            render.renderEnabled = true;
                            // The broadcast is sent only after stopped is cleared, so receivers
                            // see a running renderer.
                            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(new Intent("show_camera_preview"));
                        }
                        // The preview's canvas (countdown, recording time, grid, focus ring)
                        // starts redrawing itself again; onPause removed its task.
                        if (controller.canvasView != null) {
                            controller.canvasView.invalidateTask.run();
                        }
                        // The exposure bar follows the camera just opened, as after a switch.
                        MainCameraActivity.this.setupExposureSeekBar();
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

                    MainCameraActivity.applySettingsFromPreferences(MainCameraActivity.this);
                    MainCameraActivity.this.loadLatestThumbnail();
                    if (MainCameraActivity.this.isControlsTimerActive()) {
                        MainCameraActivity.this.resetUi();
                        MainCameraActivity.this.hideAllPanels();
                        if (MainCameraActivity.this.isPanoramaMode && MainCameraActivity.this.hintIcon != null) {
                            MainCameraActivity.this.hintIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    MainCameraActivity.refreshControls(MainCameraActivity.this);
                    MainCameraActivity.updateIndicatorVisibility(MainCameraActivity.this);
                    MainCameraActivity.this.updateZoomLayouts();
                    // The pending flag is cleared only for purchased or subscribed users.
                    // Otherwise it stays set and is checked again on the next resume.
                    if (MyApplication.pendingUpdate) {
                        if (MyApplication.isPurchased || MyApplication.isSubscribed) {
                            MainCameraActivity.this.cameraController.updateFilterList();
                            MyApplication.pendingUpdate = false;
                        }
                    }

                    MainCameraActivity.this.updateVideoSizeIcons();
                    // A video size picked on the settings screen gives the video modes its shape.
                    if (MyApplication.videoSizeChanged) {
                        MyApplication.videoSizeChanged = false;
                        applyVideoSizeRatio(MainCameraActivity.this);
                    }
                } catch (Exception e) {

                }
            }
        }, 200L);

        // With an effect on the list is rebuilt and the previous selection is kept if its file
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
                        flashController.clearSelection();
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
                    flashController.clearSelection();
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
        CoolFloatingCameraButton floatingButton = floatingCameraButton;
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
                                    com.blankj.utilcode.util.c.a(MainCameraActivity.this, MainCameraActivity.this.getResources().getColor(R.color.camera_bar_black));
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
                if (flashButton2 != null) {
                    flashButton2.setImageResource(flashIcons.get(flashMode).intValue());
                }
                // new Handler() posts to the looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Support is checked again at run time because the controller or the
                        // camera may have changed during the 700 ms delay.
                        if (MainCameraActivity.this.glController != null
                                && MainCameraActivity.this.glController.isFlashModeSupported(MainCameraActivity.this.flashMode)) {
                            CameraPreview cameraDevice = MainCameraActivity.this.glController.cameraManager;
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
     * Static fields shared across instances; onDestroy resets them all to zero or false.
     */
    public static float screenAspectRatio;
    public static float lastPosX;
    public static float lastPosY;
    public boolean isReady;
    boolean isPanelOpen;
    int layoutMode;
    boolean isLoading;
    private ToastUtil baseHelper;
    BeautyItem defaultPreset = null;
    /**
     * Accumulators for the volume-key zoom steps. Both return to 0.0 in onDestroy.
     */
    private double brightnessValue = 0.0;
    private double contrastValue = 0.0;
    /**
     * Message 0 reposts flashTimerTask on this same handler; other what values are ignored. The
     * handler binds to the looper of the thread that constructs the activity.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    countdownHandler.post(flashTimerTask);
                    break;
            }
        }
    };
    /**
     * Detector level handed to the face renderer. It starts at 1, is stored as given by applyMode,
     * and is capped at 5 when an effect is applied.
     */
    int cameraId = 1;
    /**
     * Time of the last press that showed the exit toast. Starting at 0 means the first back press
     * can never count as the second one.
     */
    private long lastBackPressTime = 0L;

    /**
     * Tab flags: the first set one in the order skin, tone, facelift, big eyes chooses the active
     * tab. The skin tab starts selected.
     */
    boolean beautyLevelSet = true;
    boolean busyFlag = false;
    boolean faceliftSelected = false;
    boolean bigEyesSelected = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }

        if (glController != null) {
            GLRender render = glController.renderer;
            // The camera session is stopped while the renderer is still live; the renderer itself
            // is released further below.
            if (render.cameraPreview != null && render.cameraPreview.previewing) {
                render.cameraPreview.stopPreview();
            }
            glController.resetCameraParams();

            CameraPreview controller = glController.cameraManager;
            if (controller != null) {
                // Released here too: onPause's delayed release may run only after this, when the
                // preview no longer has its activity.
                controller.releaseCamera();
                if (controller.activity != null) {
                    controller.activity = null;
                }
                if (controller.glRootView != null) {
                    controller.glRootView = null;
                }
                if (controller.glRender != null) {
                    controller.glRender.release();
                }
                if (controller.host != null) {
                    controller.host = null;
                }
                if (controller.photoListener != null) {
                    controller.photoListener = null;
                }
                if (controller.sizeListener != null) {
                    controller.sizeListener = null;
                }
                if (controller.burstListener != null) {
                    controller.burstListener = null;
                }
                if (controller.camera != null) {
                    // Clearing the face detection listener stops the camera from calling back into
                    // this activity's objects after destroy.
                    controller.camera.setFaceDetectionListener(null);
                }
            }
            GLRender renderer = glController.renderer;
            if (renderer != null) {
                renderer.release();
            }
            if (glController.activity != null) {
                glController.activity = null;
            }
            if (glController.scaleDetector != null) {
                glController.scaleDetector = null;
            }
            if (glController.sceneListener != null) {
                glController.sceneListener = null;
            }
            if (glController.collageMaskView != null) {
                glController.collageMaskView = null;
            }
            if (glController.touchListener != null) {
                glController.touchListener = null;
            }
            if (glController.gestureListener != null) {
                glController.gestureListener = null;
            }
            if (glController.ringFocusHelper != null) {
                glController.ringFocusHelper = null;
            }
            if (glController.lineFocusHelper != null) {
                glController.lineFocusHelper = null;
            }
            if (glController.focusIndicatorView != null) {
                FocusRingDrawer focusRingView = glController.focusIndicatorView;
                if (focusRingView.activity != null) {
                    focusRingView.activity = null;
                }
            }
            if (glController.container != null) {
                glController.container.removeAllViews();
                glController.container = null;
            }
        }
        // The orientation sensor is disabled only if the session was listening, and the flag is
        // cleared first.
        if (cameraSession != null) {
            if (cameraSession.started) {
                cameraSession.started = false;
                cameraSession.orientationListener.disable();
            }
            cameraSession = null;
        }
        if (faceHelper != null) {
            FaceHelper helper = faceHelper;
            GLRender currentRenderer = helper.renderer;
            // The detector is released and nulled under the renderer's lock. Code holding the same
            // lock sees either the old detector or null, never one being released.
            synchronized (currentRenderer.lock) {
                if (null != currentRenderer.detector) {
                    currentRenderer.detector.reset();
                    currentRenderer.detector = null;
                }
            }
            helper.helperDetector.stop();
            faceHelper = null;
        }
        currentFilter = null;
        GlobalEffects.Holder.instance = null;
        brightnessValue = 0.0;
        contrastValue = 0.0;

        // Passing null removes every pending message and runnable, so no countdown tick runs after
        // destroy.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // OkGo is a shared instance, so both queued and running requests on its client are
        // cancelled, including ones not started by this activity.
        OkGo okGo = OkGo.getInstance();
        for (Call call : okGo.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okGo.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
        beautyLevelSet = true;
        busyFlag = false;
        faceliftSelected = false;
        bigEyesSelected = false;
        isLoading = false;
        // These are static fields that outlive the activity. They would carry into the next launch
        // unless reset here.
        MyApplication.cameraOpened = false;
        MyApplication.previewStarted = false;
        IndicatorScroller.laidOut = false;
        IndicatorState.autoNotify = false;
        IndicatorState.suppressed = false;
        IndicatorState.userSelected = false;
        if (null != timerHandler) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (sensorManager != null) {
            sensorManager = null;
        }
        if (glRootView != null) {
            glRootView.setOnSpreadHeightListener(null);
        }

        collageMode = false;
        lastPosX = 0.0F;
        brightnessLevel = 0.0F;
        lastPosY = 0.0F;
        displayScale = 0.0F;
        // Clearing instance stops the static field from keeping the destroyed activity reachable.
        instance = null;
        RateCounter.rateLimit = 0;

        // Running animations are cancelled so their updates stop once the views are gone.
        if (animatorSet1 != null)
            animatorSet1.cancel();
        if (animatorSet2 != null)
            animatorSet2.cancel();
        if (animatorSet3 != null)
            animatorSet3.cancel();
        if (animatorSet4 != null)
            animatorSet4.cancel();
        if (animatorSet5 != null)
            animatorSet5.cancel();
        if (animatorSet6 != null)
            animatorSet6.cancel();
        if (animatorSet7 != null)
            animatorSet7.cancel();
        if (animatorSet8 != null)
            animatorSet8.cancel();

        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Callable from any thread. It posts to the UI thread and ignores any exception from building
     * or showing the toast.
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    ToastUtil.makeText(MainCameraActivity.this, msg).show();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A sticker clears the file and beauty selections. Selecting "none" leaves lastEffectConfig
     * pointing at the previous sticker.
     */
    private void applyFilterStyle(EffectItem effectItem) {
        if (!effectItem.id.equals("none")) {
            lastEffectConfig = effectItem;
            // The flag the reset paths (a repeat tap, HDR, the "no effect" tile) go by.
            captureQueued = true;
        }
        currentFile = null;
        defaultPreset = null;
        CameraHub currentFilter1 = createFilterRenderer(effectItem.type, StoragePaths.getLocalEffectPath() + "/" + effectItem.resourceName);
        // The new group is installed only when faceHelper exists. Otherwise currentFilter keeps
        // the previous group and the new one is discarded.
        currentFilter1.setStateListener(this);
        if (faceHelper != null) {
            MainCameraActivity.this.currentFilter = currentFilter1;
            MainCameraActivity.this.currentFilter.setOrientation(cameraSession.currentOrientation());
            faceHelper.setFilter(MainCameraActivity.this.currentFilter);
        }
        // The detector level is capped at 5 before it reaches the renderer. applyMode can store
        // larger values, e.g. 7 is stored there and becomes 5 here.
        if (cameraId > 5) {
            cameraId = 5;
        }
        if (faceHelper != null && faceHelper.renderer != null) {
            faceHelper.renderer.setDetectorLevel(cameraId);
        }
    }

    /**
     * A beauty preset clears every other selection, including activeProfile.
     */
    private void applyFilterEffect(BeautyItem beautyItem) {
        defaultPreset = beautyItem;
        // A face effect is drawn by the effect renderer, so the shutter saves the rendered frame.
        captureQueued = !beautyItem.id.equals("none");
        lastEffectConfig = null;
        currentFile = null;
        activeProfile = null;
        CameraHub currentFilter1 = createFilterRenderer(beautyItem.type, StoragePaths.getLocalEffectPath() + "/" + beautyItem.resourceName);
        currentFilter1.setStateListener(this);
        if (faceHelper != null) {
            MainCameraActivity.this.currentFilter = currentFilter1;
            MainCameraActivity.this.currentFilter.setOrientation(cameraSession.currentOrientation());
            faceHelper.setFilter(MainCameraActivity.this.currentFilter);
        }
        if (cameraId > 5) {
            cameraId = 5;
        }
        if (faceHelper != null && faceHelper.renderer != null) {
            faceHelper.renderer.setDetectorLevel(cameraId);
        }
    }

    private void applyFilterFrame(EffectEntry effectEntry) {
        MainCameraActivity.this.currentFile = effectEntry;
        captureQueued = true;
        lastEffectConfig = null;
        defaultPreset = null;
        MainCameraActivity.this.activeProfile = null;
        // Online bundles are read from the video path, not the preset path used for stickers and
        // beauty presets.
        CameraHub currentFilter1 = createFilterRenderer(effectEntry.type, StoragePaths.getOnlineEffectPath() + "/" + effectEntry.resourceName);
        currentFilter1.setStateListener(this);
        if (faceHelper != null) {
            MainCameraActivity.this.currentFilter = currentFilter1;
            MainCameraActivity.this.currentFilter.setOrientation(cameraSession.currentOrientation());
            faceHelper.setFilter(MainCameraActivity.this.currentFilter);
        }
        if (cameraId > 5) {
            cameraId = 5;
        }
        if (faceHelper != null && faceHelper.renderer != null) {
            faceHelper.renderer.setDetectorLevel(cameraId);
        }
    }

    // Builds the filter group for an effect folder; the type selects how its parameter files are read.
    static CameraHub createFilterRenderer(int i, String assets) {
        // The group always starts with an EmptyEffect. A negative type or a failed read still
        // returns a usable group holding only that filter.
        CameraHub rc = new CameraHub();
        rc.addFilter(new EmptyRenderer());
        if (i < 0) {
            return rc;
        }
        // Any IOException or JSONException while reading or parsing returns the group as built so
        // far. Filters are added only after all their files are read, so a missing params.txt or
        // glsl file leaves just the EmptyEffect.
        try {
            if (i == 0) {
                // Types 0 and 2 read two files from the folder: params.txt for the parameters and
                // glsl for the shader text. The shader text is set on the parsed params before the
                // filter is built.
                final File rcf = new File(assets, "params.txt");
                final GlslParams rcp = ParamsParser.parseGlsl(StreamUtils.readText(new FileInputStream(rcf)));
                final File rcfg = new File(assets, "glsl");
                final String rcth = StreamUtils.readText(new FileInputStream(rcfg));
                rcp.glslSource = rcth;
                rc.addFilter(new GlslFilter(assets, rcp));
            } else if (i == 1) {
                final File fc = new File(assets, "params.txt");
                final LutParams lc = ParamsParser.parseLut(StreamUtils.readText(new FileInputStream(fc)));
                rc.addFilter(new LutFilter(assets, lc));
            } else if (i == 2) {
                final File file5 = new File(assets, "params.txt");
                final GlslParams params5 = ParamsParser.parseGlsl(StreamUtils.readText(new FileInputStream(file5)));
                final File file6 = new File(assets, "glsl");
                final String readText5 = StreamUtils.readText(new FileInputStream(file6));
                params5.glslSource = readText5;
                rc.addFilter(new GlslFilter(assets, params5));
            } else if (i == 3) {
                final File file7 = new File(assets, "params.txt");
                final CubeParams params6 = ParamsParser.parseCube(assets, StreamUtils.readText(new FileInputStream(file7)));
                // Type 3 replaces the whole group with a CubeFilter, so the EmptyEffect added at
                // the top is dropped. One EmptyEffect is then added to the new group. If parseCube
                // throws first, rc is still the plain group.
                rc = new CubeFilter(assets, params6);
                rc.addFilter(new EmptyRenderer());
            } else if (i == 4) {
                final File file8 = new File(assets, "params.txt");
                final ToneParams params7 = ParamsParser.parseTone(StreamUtils.readText(new FileInputStream(file8)));
                rc.addFilter(new ToneFilter(assets, params7));
            } else if (i == 5) {
                rc.addFilter(new EmptyRenderer());
            } else if (i == 6) {
                rc.addFilter(new EmptyRenderer());
            }
        } catch (IOException | JSONException e) {
            return rc;
        }
        return rc;
    }

    public final void applyMode(int cameraId, String archiveFaceStr) {
        this.cameraId = cameraId;
        if (faceHelper != null && faceHelper.renderer != null) {
            faceHelper.renderer.setDetectorLevel(this.cameraId);
        }

        if (null != archiveFaceStr) {
            if (archiveFaceStr.equals("no_need_face")) {
                MyApplication.faceNotRequired = true;
                return;
            }
            if (archiveFaceStr.equals("need_face")) {
                MyApplication.faceNotRequired = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SettingsFragment fragment = (SettingsFragment) getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");

            View adjustmentPanel = findViewById(R.id.adjustmentPanel);
            // When the settings fragment is shown, back skips this block and falls through to
            // super.onKeyDown, so default handling applies.
            if (null == fragment) {
                // In settings mode the same panels close in the same order, but the last step
                // hides the filter panel instead of starting the exit sequence.
                if (inSettingsMode) {
                    if (adjustmentPanel.getVisibility() == View.VISIBLE) {
                        adjustmentPanel.setVisibility(View.GONE);
                    } else if (bottomControls.getVisibility() == View.VISIBLE) {
                        bottomControls.setVisibility(View.GONE);
                    } else if (filterButton.isSelected()) {
                        resetPanelState();
                    } else {
                        hideFilterPanel2();
                    }
                } else if (adjustmentPanel.getVisibility() == View.VISIBLE) {
                    adjustmentPanel.setVisibility(View.GONE);
                } else if (bottomControls.getVisibility() == View.VISIBLE) {
                    bottomControls.setVisibility(View.GONE);
                } else if (filterButton.isSelected()) {
                    resetPanelState();
                } else if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                    // Second back press within two seconds: save state and leave
                    PreferenceManager.getDefaultSharedPreferences(this).edit().remove("rear_camera_exposure").apply();
                    if (IndicatorState.getCurrentIndex() == 2 && collageVisible) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("is_ratio_fs_when_exit_app", true).apply();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("indicator_select_index_when_finish", IndicatorState.getCurrentIndex())
                            .apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString("preference_photo_night_scene_iso_value", "auto").apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("preference_photo_night_scene", false).apply();
                    // A recording or capture in progress is stopped, and the controls are reset,
                    // before the exit screen is shown.
                    if (MyApplication.timerEnabled || MyApplication.longPressActive) {
                        MyApplication.timerEnabled = false;
                        MyApplication.longPressActive = false;
                        stopIdleTimer();
                        resetProgress();
                        enableFilterButton();
                        if (null != glController) {
                            glController.stopRecording();
                            enableFilterButton();
                        }
                    }
                    dismissExitToast();
                    iCamera2Controller.showBackAds(this, "full_exit", "img_thankyou");
                    exitPending = false;
                } else {
                    // First press arms the exit and shows the hint toast; a delayed post clears
                    // exitPending again.
                    exitPending = true;
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000L - lastBackPressTime);
                    cancelPanelHide();
                    cancelControlsTimer();

                    // The timestamp is taken only on a press that shows the exit toast. The next
                    // press exits if it comes within 2000 ms of it: a press at t then t+1500
                    // exits, while t+2500 shows the toast again.
                    lastBackPressTime = System.currentTimeMillis();
                    int height = ScreenUtil.getScreenHeight();
                    baseHelper = ToastUtil.makeText(this, "");
                    View toastView = View.inflate(this, R.layout.toast_exit_instruction, null);

                    baseHelper.setView(toastView);
                    baseHelper.setDuration(Toast.LENGTH_SHORT);
                    // The toast offset is screen height minus the homeAsUp top margin plus a(n).
                    // Screens with aspect above 1.9 use n = 38, others 28, and index 5 with the
                    // hint visible uses 80 on both. For example, height 2000 and topMargin 100
                    // give 1900 + a(38).
                    if (aspectRatio > 1.9) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.homeAsUp).getLayoutParams();
                        if (IndicatorState.getCurrentIndex() == 5) {
                            if (hintView.getVisibility() == View.VISIBLE) {
                                baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(80.0F));
                            } else {
                                baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(38.0F));
                            }
                        } else {
                            baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(38.0F));
                        }
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.homeAsUp).getLayoutParams();
                        if (IndicatorState.getCurrentIndex() == 5) {
                            if (hintView.getVisibility() == View.VISIBLE) {
                                baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(80.0F));
                            } else {
                                baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(28.0F));
                            }
                        } else {
                            baseHelper.setGravity(Gravity.BOTTOM, 0, height - layoutParams.topMargin + com.blankj.utilcode.util.d.a(28.0F));
                        }
                    }
                    // Without window focus the toast is not shown; the activity finishes at once
                    // instead.
                    if (hasWindowFocus()) {
                        baseHelper.show();
                    } else {
                        finish();
                        com.blankj.utilcode.util.a_2.b();
                    }
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys are always consumed here. The system volume changes only in the
            // volume_system_volume mode, through the explicit adjustStreamVolume call.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String volume_action = sharedPreferences.getString("preference_volume", "volume_take_pictures");
            if (null != volume_action) {
                if (volume_action.equals("volume_take_pictures")) {
                    startVideoRecording();
                } else if (volume_action.equals("volume_record_video")) {
                    startVideoRecording();
                } else if (volume_action.equals("volume_zoom")) {
                    // Zoom moves in 0.01 steps from zero. Down accumulates in contrastValue and up
                    // in brightnessValue, each resetting the other, so three downs send -0.01,
                    // -0.02, -0.03, and a following up sends 0.01.
                    contrastValue -= 0.01;
                    brightnessValue = 0.0;
                    glController.cameraManager.adjustZoom(contrastValue);
                    showMessage("x " + FormatUtils.formatOneDecimal(glController.getZoomRatio()));
                } else if (volume_action.equals("volume_system_volume")) {
                    try {
                        // A SecurityException from the volume change is caught, and a permission
                        // tip is shown instead.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException e) {
                        try {
                            ToastUtil.makeText(this, getResources().getString(R.string.permission_denied_tip)).show();
                        } catch (Exception e1) {
                        }
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String volume_action = sharedPreferences.getString("preference_volume", "volume_take_pictures");
            if (null != volume_action) {
                if (volume_action.equals("volume_take_pictures")) {
                    startVideoRecording();
                } else if (volume_action.equals("volume_record_video")) {
                    startVideoRecording();
                } else if (volume_action.equals("volume_zoom")) {
                    brightnessValue += 0.01;
                    contrastValue = 0.0;
                    glController.cameraManager.adjustZoom(brightnessValue);
                    showMessage("x " + FormatUtils.formatOneDecimal(glController.getZoomRatio()));
                } else if (volume_action.equals("volume_system_volume")) {
                    try {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException e) {
                        try {
                            ToastUtil.makeText(this, getResources().getString(R.string.permission_denied_tip)).show();
                        } catch (Exception e1) {
                        }
                    }
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels the exit hint toast if one was created. Before the first back press this does
     * nothing.
     */
    final void dismissExitToast() {
        if (baseHelper != null) {
            baseHelper.cancel();
        }
    }
    public static float screenDensity;
    public static float previewScaleX;
    public static float previewScaleY;
    public long lastCaptureTime;
    public boolean pictureTaken;
    public boolean videoSaved;
    public View rootView;
    SeekBar exposureSeekBar;
    ImageView exposureMinIcon;
    ImageView exposureMaxIcon;
    public SettingsPanel settingsPanel;
    boolean reviewRequested;
    public boolean cameraOpened;
    String savedImagePath;
    public double previewAspectRatio;
    CoolFloatingCameraButton floatingShutterButton;
    ImageButton effectButton;
    RelativeLayout bottomLayout;
    private ValueAnimator thumbnailPulseAnimator;
    GlassesAdapter glassesAdapter;
    ScrollView settingsScrollView;
    LinearLayout modePanelLayout;
    ImageButton resetEffectsButton;
    boolean camera2Preferred;
    ImageButton effectTabIcon;
    ImageButton arEffectTabIcon;
    LinearLayout effectTab;
    LinearLayout arEffectTab;
    CoolMarqueeTextView effectTabLabel;
    CoolMarqueeTextView arEffectTabLabel;
    private TimerTask panelHideTask;
    TimerTask thumbnailHideTask;
    RecyclerView arEffectList;
    View hintMask;
    private TimerTask exposureHideTask;
    private TimerTask hintHideTask;
    private FrameLayout frontFlashOverlay;
    CustomViewPager beautyPager;
    String filterName;
    FilterType selectedFilterType;
    private ImageView smoothIcon;
    private TextView smoothLabel;
    public CameraConfig cameraConfig;
    ImageButton exposureLockButton;
    public ImageView thumbnailFlash;
    public MediaFinder mediaFinder;
    FilterType currentFilterType = FilterType.NONE;
    EffectItem currentEffect = null;
    BeautyItem currentMakeupEffect = null;
    EffectEntry currentArEffect = null;
    EffectItem pendingEffect = null;
    String frontFlashMode = "front_flash_off";
    public boolean paused = false;
    public boolean recording = false;
    public boolean videoMode = false;
    boolean beautyAvailable = true;
    // The slices' other name for captureQueued (an AR, frame or face effect is on); nothing reads
    // or writes it, as its readers and writers use captureQueued.
    public boolean effectApplied = false;
    public boolean filterApplied = false;
    public boolean beautyApplied = false;
    /**
     * The hide-state fields hold 1 while a hide task is pending and 0 otherwise. Each cancel
     * method acts only when its state is 1.
     */
    private volatile int panelHideState = 0;
    private final Timer thumbnailTimer = new Timer();
    private volatile int thumbnailHideState = 0;
    private final Timer exposureTimer = new Timer();
    private volatile int exposureHideState = 0;
    private final Timer hintTimer = new Timer();
    private volatile int hintHideState = 0;
    boolean continuousShooting = false;
    boolean thumbnailIdle = true;
    Handler shotHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 0 triggers the next shot; other messages are ignored.
            if (message.what == 0) {
                MainCameraActivity.this.shotHandler.post(MainCameraActivity.this.nextShotRunnable);
            }
        }
    };
    boolean smoothSelected = true;
    boolean whitenSelected = false;
    boolean slimSelected = false;
    boolean toneSelected = false;

    final class TickTask extends TimerTask {
        private TickTask() {}

        @Override
        public final void run() {
            // Ticks are dropped while mainHandler is null.
            if (MainCameraActivity.this.mainHandler != null) {
                MainCameraActivity.this.mainHandler.sendEmptyMessage(274);
            }
        }
    }

    final class HintHideTask extends TimerTask {
        private HintHideTask() {}

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // TimerTask.cancel cannot stop a run that has already started. Checking the
                    // field on the UI thread turns a hide that fired after cancellation into a
                    // no-op.
                    if (MainCameraActivity.this.hintHideTask != null) {
                        MainCameraActivity.this.resetHintTimerState();
                        MainCameraActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class PanelHideTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Same guard as the hint task: a cancel nulls the field, so a timeout that
                    // slipped through does nothing.
                    if (MainCameraActivity.this.panelHideTask != null) {
                        MainCameraActivity.this.onPanelHideTimeout();
                    }
                }
            });
        }
    }

    public final void loadLatestThumbnail() {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                return loadThumbnail();
            }

            @Override
            protected final void onPostExecute(Object result) {
                Bitmap bitmap = (Bitmap) result;
                if (MainCameraActivity.this.mediaFinder != null) {
                    // The finder's cached result is dropped so the next lookup queries again.
                    MainCameraActivity.this.mediaFinder.lastResult = null;
                }
                if (bitmap != null) {
                    MainCameraActivity.this.setThumbnail(bitmap);
                    MainCameraActivity.this.setThumbnailLoading(false);
                } else {
                    // Both branches end the loading pulse before the completion hook runs.
                    MainCameraActivity.this.showDefaultThumbnail();
                    MainCameraActivity.this.setThumbnailLoading(false);
                }
                MainCameraActivity.this.isBusy = false;
            }

            // Picks the newer of the two latest media entries and loads its rotated mini thumbnail.
            private Bitmap loadThumbnail() {
                MediaFinder finder = MainCameraActivity.this.mediaFinder;
                int notLocked = 0;
                MediaFinder.MediaEntry first = finder.findLatest(false);
                MediaFinder.MediaEntry latest = finder.findLatest(true);
                Bitmap bitmap = null;
                // Whichever of the two entries exists is used; when both exist the newer dateTaken
                // wins, and a tie goes to the one from findLatest(false). Both null leaves nothing
                // to load.
                if (first == null || latest != null) {
                    if (first != null || latest == null) {
                        if (first == null || latest == null) {
                            latest = null;
                        } else if (first.dateTaken >= latest.dateTaken) {
                            latest = first;
                        }
                    }
                } else {
                    latest = first;
                }
                KeyguardManager keyguardManager = (KeyguardManager) MainCameraActivity.this.getSystemService("keyguard");
                // While the keyguard restricts input, no thumbnail is read, so the preview shows
                // the default image on the lock screen.
                int locked = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode() ? 1 : notLocked;
                if (latest != null && MainCameraActivity.this.getContentResolver() != null && locked == 0) {
                    Bitmap thumbnail = null;
                    try {
                        if (latest.isVideo) {
                            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(MainCameraActivity.this.getContentResolver(),
                                    latest.id, 1, null);
                        } else {
                            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(MainCameraActivity.this.getContentResolver(),
                                    latest.id, 1, null);
                        }
                    } catch (NoClassDefFoundError | Exception e) {}
                    if (thumbnail != null && latest.orientation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(latest.orientation, thumbnail.getWidth() * 0.5F, thumbnail.getHeight() * 0.5F);
                        try {
                            bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix,
                                    true);
                            // createBitmap may hand back the same instance, so the source is
                            // recycled only when a new bitmap was made. If rotation throws, the
                            // unrotated thumbnail is returned instead.
                            if (bitmap != thumbnail) {
                                thumbnail.recycle();
                                return bitmap;
                            }
                        } catch (Throwable e) {}
                    }
                    bitmap = thumbnail;
                }
                return bitmap;
            }
        }.execute(new Void[0]);
    }

    public final void setThumbnail(Bitmap bitmap) {
        // A thumbnail arriving ends the front-flash screen: the overlay is hidden and the saved
        // brightness is restored.
        if (glRender != null && glRender.frontCamera && MyApplication.frontFlashEnabled) {
            frontFlashOverlay.setVisibility(8);
            setScreenBrightness(getScreenBrightness());
        }
        ImageView view = (ImageView) findViewById(android.support.constraint.R.id.parent);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Center-crop to a square before handing it to the image utility.
        view.setImageBitmap(com.blankj.utilcode.util.g.a(height > width
                ? Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width)
                : Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height)));
        // This runs before isLocked (the shot's pictureTaken) is cleared because
        // showCaptureThumbnail reads it.
        showCaptureThumbnail();
        // The shot is done: as the default thumbnail does (resetThumbnail), this ends the capture lock.
        isLocked = false;
        // The next burst shot is queued through shotHandler. It waits 100 ms when a watermark,
        // stickers, beauty, filter or effect is active, and 350 ms otherwise.
        if (continuousShooting) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_watermark", false)
                    || hasStickers() || beautyActive || filterApplied || captureQueued) {
                shotHandler.sendEmptyMessageDelayed(0, 100L);
                return;
            }
            shotHandler.sendEmptyMessageDelayed(0, 350L);
        }
    }

    public final void showReview(String path) {
        // Review opens only for a single shot that is still marked as taken, when review is
        // enabled by preference or request and the third-party-photo flag is off. Once
        // setThumbnail clears isLocked (pictureTaken), no review opens.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false) || reviewRequested)
                && !continuousShooting && isLocked && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("deal_with_third_party_camera_photo", false)) {
            int rotation = orientationHelper.rotation;
            Intent intent = new Intent(this, CameraShowPictureActivity.class);
            intent.putExtra("saved_image_file", path);
            intent.putExtra("saved_image_rotation", rotation);
            intent.setFlags(67108864);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, 0);
        }
    }

    public final void setThumbnailLoading(boolean loading) {
        // This may be called from any thread; the view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageView view = (ImageView) MainCameraActivity.this.findViewById(android.support.constraint.R.id.parent);
                if (loading) {
                    MainCameraActivity.this.thumbnailIdle = false;
                    if (MainCameraActivity.this.thumbnailPulseAnimator == null) {
                        // The tint pulses between white at alpha 200 and alpha 63, multiplied onto
                        // the thumbnail, 500 ms each way.
                        MainCameraActivity.this.thumbnailPulseAnimator = ValueAnimator.ofInt(Color.argb(200, 255, 255, 255),
                                Color.argb(63, 255, 255, 255));
                        MainCameraActivity.this.thumbnailPulseAnimator.setEvaluator(new ArgbEvaluator());
                        MainCameraActivity.this.thumbnailPulseAnimator.setRepeatCount(-1);
                        MainCameraActivity.this.thumbnailPulseAnimator.setRepeatMode(2);
                        MainCameraActivity.this.thumbnailPulseAnimator.setDuration(500L);
                    }
                    MainCameraActivity.this.thumbnailPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animator) {
                            view.setColorFilter(((Integer) animator.getAnimatedValue()).intValue(),
                                    PorterDuff.Mode.MULTIPLY);
                        }
                    });
                    MainCameraActivity.this.thumbnailPulseAnimator.start();
                } else if (MainCameraActivity.this.thumbnailPulseAnimator != null) {
                    MainCameraActivity.this.thumbnailIdle = true;
                    MainCameraActivity.this.thumbnailPulseAnimator.cancel();
                }
                // Any stale tint is cleared in both branches. While loading, the animator repaints
                // the tint on every frame after this.
                view.setColorFilter(null);
            }
        });
    }

    public final void applyDefaultBeauty() {
        // In mode 4, mode 10005 matches no case in applyBeautyForMode, so beauty is set to level
        // 0.
        if (IndicatorState.getCurrentIndex() == 4) {
            applyBeautyForMode(10005);
            if (resetEffectsButton != null) {
                resetEffectsButton.setVisibility(4);
                return;
            }
        } else if (glRender != null) {
            if (!glRender.frontCamera) {
                beautyAvailable = true;
                // The rear camera keeps its stored level only while no effect or filter is active;
                // otherwise beauty drops to 0.
                if (!captureQueued && !filterApplied) {
                    applyBeautyForMode(10003);
                    return;
                }
                applyBeautyForMode(10005);
                return;
            }
            // A front camera below API 21 with under 2048 MB of memory uses the rear stored level
            // instead of the front one.
            if (Build.VERSION.SDK_INT < 21 && MyApplication.totalMemoryMb < 2048L) {
                applyBeautyForMode(10003);
                return;
            }
            applyBeautyForMode(10002);
        }
    }

    public final void applyBeautyForMode(int mode) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any mode outside the cases, including 10005, leaves level at 0. Stored defaults are 0
        // for the rear camera and 3 for the front; 10004 forces 3 on the front camera and 0
        // otherwise.
        int level = 0;
        int rearLevel = defaultSharedPreferences.getInt("preference_rear_beauty_level", 0);
        int frontLevel = defaultSharedPreferences.getInt("preference_front_beauty_level", 3);
        switch (mode) {
            case 10001:
            case 10003:
                level = rearLevel;
                break;
            case 10002:
                level = frontLevel;
                break;
            case 10004:
                if (glRender != null && glRender.frontCamera) {
                    level = 3;
                }
                break;
            default:
                break;
        }
        setBeautyLevel(level);
    }

    public final void setBeautyLevel(int level) {
        // Every level change resets the sub-tab selection to smooth and the pager to its first
        // page.
        smoothSelected = true;
        whitenSelected = false;
        toneSelected = false;
        slimSelected = false;
        if (level == 0) {
            beautyApplied = false;
            if (beautyButton != null) {
                beautyButton.setImageResource(2131166072);
            }
            // At level 0 the reset button hides only when no filter or effect is still applied.
            if (!filterApplied && !captureQueued && resetEffectsButton != null) {
                resetEffectsButton.setVisibility(4);
            }
            this.beautyLevel = 0;
            if (smoothSelected) {
                beautyIcon2.setImageResource(2131165505);
                beautyLabel.setTextColor(getResources().getColor(R.color.camera_text_selected));
            } else {
                beautyIcon2.setImageResource(2131165504);
                beautyLabel.setTextColor(-1);
            }
        } else {
            beautyApplied = true;
            if (beautyButton != null) {
                beautyButton.setImageResource(2131166073);
            }
            if (resetEffectsButton != null) {
                resetEffectsButton.setVisibility(0);
            }
            updateHdrIndicator();
            this.beautyLevel = level;
            if (smoothSelected) {
                beautyIcon2.setImageResource(2131165505);
                beautyLabel.setTextColor(getResources().getColor(R.color.camera_text_selected));
            }
        }
        // The level is saved under the key for the current camera. Without a renderer it is
        // neither applied nor saved. refreshBeautyTabs then reads the new level back.
        if (glRender != null) {
            glRender.setBeautyLevel(this, level);
            if (glRender.frontCamera) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level", level)
                        .apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level", level)
                        .apply();
            }
        }
        refreshBeautyTabs();
        pageViewPager.setCurrentItem(0);
    }

    public final void clearFilter() {
        // This dereferences the filter adapter, glRender and filterButton without checks, so it
        // must only run after they are set up.
        cameraController.setSelectedPosition(1);
        glRender.setFilterType(FilterType.NONE);
        filterApplied = false;
        filterButton.setImageResource(2131166077);
        // The strip keeps a store filter's table as currentFilterName/currentFilterType, which the
        // compare button's release puts back.
        currentFilterName = null;
        currentFilterType = null;
    }

    public final void clearEffects() {
        cameraManager.clearSelection();
        beautyFilter.clearSelection();
        downloadEffectAdapter.clearSelection();
        curveManager.resetSelection();
        blurManager.clearSelection();
        lutManager.clearSelection();
        flashController.clearSelection();
        beautyManager.clearSelection();
        // The passthrough effect is pushed before the flags are cleared, so the renderer stops
        // drawing the old shader before the state says none.
        applyFilterStyle(new EffectItem("none", -1, "none", "passthrough"));
        captureQueued = false;
        effectButton.setImageResource(2131166089);
        // The picked effect (currentEffect in the part that held this) is forgotten, so the next
        // tap on it puts it on again rather than counting as a repeat.
        if (lastEffectConfig != null) {
            lastEffectConfig = null;
        }
        if (pendingEffect != null) {
            pendingEffect = null;
        }
        if (MyApplication.effectLoaded) {
            MyApplication.effectLoaded = false;
        }
        if (glRender != null) {
            glRender.clearEffects();
        }
        // Clearing the selection would leave the glasses tab with nothing chosen, so item 0 is
        // reselected while that tab or its preview is showing.
        if (isGlassesTabActive() || isGlassesPreviewActive()) {
            curveManager.setSelectedPosition(0);
        }
    }

    final void resetAllEffects() {
        // The effect and filter are cleared only when flagged; the clear methods assume their
        // views exist.
        if (captureQueued) {
            clearEffects();
        }
        if (filterApplied) {
            clearFilter();
        }
        resetFaceliftAndEyes();
        // The tone level is saved as 0 before setBeautyLevel(0), which also saves 0 for the
        // current camera.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_tone_level", 0).apply();
        setBeautyLevel(0);
        beautyButton.setImageResource(2131166072);
        resetEffectsButton.setVisibility(4);
        downloadEffectAdapter.clearSelection();
        curveManager.resetSelection();
        blurManager.clearSelection();
        lutManager.clearSelection();
        flashController.clearSelection();
        beautyManager.clearSelection();
    }

    public final boolean isPanelHideScheduled() {
        return panelHideState == 1;
    }

    public final void cancelPanelHide() {
        if (isPanelHideScheduled()) {
            if (panelHideTask != null) {
                panelHideTask.cancel();
                panelHideTask = null;
            }
            panelHideState = 0;
        }
    }

    static Map<String, Integer> getFlashIconMap() {
        // A new map is built on every call, so callers may change it freely.
        Map<String, Integer> map = new HashMap<>();
        map.put("flash_on", 2131165619);
        map.put("flash_auto", 2131165617);
        map.put("flash_off", 2131165618);
        map.put("flash_torch", 2131165627);
        return map;
    }

    // Maps a "width height" size string to an aspect name.
    public static String getAspectName(String size) {
        String[] parts = size.split(" ");
        // A string without a space, or an empty one, falls back to "4x3".
        if (parts.length < 2) {
            return "4x3";
        }
        // Non-numeric parts make Integer.valueOf throw NumberFormatException. A height of 0 does
        // not throw, because the division is in double; the ratio becomes infinite and the result
        // is "fs".
        int width = Integer.valueOf(parts[0]);
        int height = Integer.valueOf(parts[1]);
        double widthValue = width;
        double heightValue = height;
        double ratio = widthValue / heightValue;
        // 1.3333333730697632 is 4/3 rounded to float and widened back to double. The tolerance is
        // 0.05, so "1440 1080" (1.333) gives "4x3" and "1920 1080" (1.778) gives "fs". A portrait
        // size such as "1080 1440" (0.75) also gives "fs".
        return Math.abs(ratio - 1.0) < 0.05 ? "1x1" : Math.abs(ratio - 1.3333333730697632) < 0.05 ? "4x3" : "fs";
    }

    /**
     * Null gives "fs". Any unrecognised name takes the last branch (640x480) and so gives "4x3".
     * UHD and FHD give "fs", "video_size_1_1" gives "1x1" (1440x1440), and HD gives "fs".
     */
    public static String getVideoAspectName(String videoSize) {
        if (videoSize != null) {
            boolean equals = videoSize.equals("video_size_uhd");
            int height = 1440;
            int width;
            if (equals) {
                height = 2160;
                width = 3840;
            } else if (videoSize.equals("video_size_fhd")) {
                height = 1080;
                width = 1920;
            } else if (videoSize.equals("video_size_1_1")) {
                width = 1440;
            } else if (videoSize.equals("video_size_hd")) {
                height = 720;
                width = 1280;
            } else {
                videoSize.equals("video_size_vga");
                width = 640;
                height = 480;
            }
            double widthValue = width;
            double heightValue = height;
            double ratio = widthValue / heightValue;
            return Math.abs(ratio - 1.0) < 0.05 ? "1x1" : Math.abs(ratio - 1.3333333730697632) < 0.05 ? "4x3" : "fs";
        }
        return "fs";
    }

    /**
     * False when the timer button is absent.
     */
    public final boolean isTimerSelected() {
        if (timerButton == null) {
            return false;
        }
        return timerButton.isSelected();
    }

    /**
     * With no sticker view there are no stickers.
     */
    public final boolean hasStickers() {
        if (stickerView != null) {
            return stickerView.getBank().size() != 0;
        }
        return false;
    }

    /**
     * No existing task is cancelled here; showCaptureThumbnail cancels first. Calling this
     * directly while a hide is pending overwrites the field and leaves the older task able to
     * fire.
     */
    private void scheduleThumbnailHide() {
        thumbnailHideState = 1;
        final class ThumbnailHideTask extends TimerTask {
            @Override
            public final void run() {
                MainCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The UI must be touched on the main thread, while Timer runs tasks on its
                        // own thread; the null check skips a hide that was cancelled after firing.
                        if (MainCameraActivity.this.thumbnailHideTask != null) {
                            Animation animation = AnimationUtils.loadAnimation(MainCameraActivity.this, R.anim.slide_out_down);
                            MainCameraActivity.this.thumbnailFlash.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    MainCameraActivity.this.thumbnailFlash.setVisibility(4);
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {}

                                @Override
                                public final void onAnimationStart(Animation animation) {}
                            });
                        }
                    }
                });
            }
        }
        thumbnailTimer.schedule(thumbnailHideTask = new ThumbnailHideTask(), 3000L);
    }

    public final void cancelThumbnailHide() {
        if (isThumbnailHideScheduled()) {
            if (thumbnailHideTask != null) {
                thumbnailHideTask.cancel();
                thumbnailHideTask = null;
            }
            thumbnailHideState = 0;
        }
    }

    public final boolean isThumbnailHideScheduled() {
        return thumbnailHideState == 1;
    }

    private void showCaptureThumbnail() {
        // The flash thumbnail is shown only in video mode, only after a capture or save, and only
        // when review is off. isBusy (a video's save, videoSaved) is consumed here, so it shows
        // once per save.
        if (isVideoMode && (isLocked || isBusy)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)) {
            isBusy = false;
            thumbnailFlash.setVisibility(0);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
            thumbnailFlash.startAnimation(animation);
            if (isThumbnailHideScheduled()) {
                cancelThumbnailHide();
            }
            scheduleThumbnailHide();
        }
    }

    public final boolean useCamera2() {
        // Camera2 is used only on API 21+ with the preference set and the config reporting
        // support.
        return Build.VERSION.SDK_INT >= 21 && camera2Preferred && cameraConfig.camera2Supported;
    }

    /**
     * The top bar is hidden while the exposure controls show; after the delay they hide again.
     */
    private void showExposureControls(long delay) {
        if (topBar != null) {
            topBar.setVisibility(4);
        }
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(0);
            exposureMinIcon.setVisibility(0);
            exposureMaxIcon.setVisibility(0);
        }
        if (exposureLockButton != null) {
            exposureLockButton.setVisibility(0);
        }
        exposureHideState = 1;
        final class ExposureHideTask extends TimerTask {
            @Override
            public final void run() {
                MainCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.exposureHideTask != null) {
                            MainCameraActivity.this.resetExposureTimerState();
                            if (MainCameraActivity.this.exposureSeekBar != null) {
                                MainCameraActivity.this.exposureSeekBar.setVisibility(4);
                                MainCameraActivity.this.exposureMinIcon.setVisibility(4);
                                MainCameraActivity.this.exposureMaxIcon.setVisibility(4);
                            }
                            if (MainCameraActivity.this.exposureLockButton != null) {
                                MainCameraActivity.this.exposureLockButton.setVisibility(4);
                            }
                            // The top bar comes back only outside video mode and while the flash
                            // button is not selected.
                            if (MainCameraActivity.this.topBar != null && !MainCameraActivity.this.isVideoMode
                                    && !MainCameraActivity.this.flashButton.isSelected()) {
                                MainCameraActivity.this.topBar.setVisibility(0);
                            }
                        }
                    }
                });
            }
        }
        exposureTimer.schedule(exposureHideTask = new ExposureHideTask(), delay);
    }

    public final boolean isExposureHideScheduled() {
        return exposureHideState == 1;
    }

    /**
     * This acts only while a hide is pending. It hides the controls at once but does not restore
     * the top bar, unlike the timed path.
     */
    public final void hideExposureControls() {
        if (isExposureHideScheduled()) {
            if (exposureHideTask != null) {
                exposureHideTask.cancel();
                exposureHideTask = null;
            }
            exposureHideState = 0;
            exposureSeekBar.setVisibility(4);
            exposureMinIcon.setVisibility(4);
            exposureMaxIcon.setVisibility(4);
            exposureLockButton.isSelected();
            exposureLockButton.setVisibility(4);
        }
    }

    public final boolean isHintHideScheduled() {
        return hintHideState == 1;
    }

    /**
     * java.util.Timer rejects a TimerTask that was already scheduled or cancelled by throwing
     * IllegalStateException, so every call needs a fresh task. Any pending hint hide is cancelled
     * first, so only one stays live.
     */
    public final void scheduleHintHide(TimerTask task) {
        if (isHintHideScheduled()) {
            cancelHintHide();
        }
        hintHideState = 1;
        Timer timer = this.hintTimer;
        this.hintHideTask = task;
        timer.schedule(task, 3000L);
    }

    public final void cancelHintHide() {
        if (isHintHideScheduled()) {
            if (hintHideTask != null) {
                hintHideTask.cancel();
                hintHideTask = null;
            }
            hintHideState = 0;
        }
    }

    /** The pins kept in filter_table (type and favourite names), read by onCreate for onStart to put back in the strip. */
    ArrayList<String> filterTypeNames = new ArrayList<>(), filterFavoriteNames = new ArrayList<>();

    /** Reads filter_table's rows in the order they were pinned. */
    final void readPinnedFilters() {
        try {
            Cursor cursor = FilterDbHelper.getInstance(this).getReadableDatabase().query("filter_table", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                filterTypeNames.add(cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name")));
                filterFavoriteNames.add(cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name")));
            }
            cursor.close();
        } catch (Exception ignored) {
        }
    }
    /** Fades out the message text of showMessage. */
    ObjectAnimator rotateAnimator;
    /** End listeners of the shutter's move up (settings open) and back down. */
    final Animator.AnimatorListener showListener = new MainCameraActivity$141(this), hideListener = new MainCameraActivity$143(this);

    /** The sticker sheet's last opened tab is the glasses tab (6, the glasses list curveManager; 5 is the frames). */
    final boolean isGlassesTabActive() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("sticker_tab_click_index", 1) == 6;
    }

    /** The sticker sheet shows the glasses list. */
    final boolean isGlassesPreviewActive() {
        return panelContainer != null && panelContainer.getVisibility() == View.VISIBLE
                && panelContainer.getAdapter() == curveManager;
    }

    final void closeEffectPanel() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((RelativeLayout) findViewById(2131231307)).setVisibility(4);
        modePanelLayout.setVisibility(8);
        orientationHelper.reset();
        beautyButton.setVisibility(0);
        filterButton.setVisibility(0);
        effectButton.setVisibility(0);
        // Closing the panel on the front camera resets the flash to off and reapplies the stored
        // front beauty level (default 3).
        if (glRender != null && glRender.frontCamera) {
            frontFlashButton.setClickable(true);
            frontFlashButton.setImageResource(2131165618);
            frontFlashMode = "front_flash_off";
        }
        resetEffectTabs();
        if (glRender != null && glRender.frontCamera) {
            setBeautyLevel(defaultSharedPreferences.getInt("preference_front_beauty_level", 3));
        }
    }

    public final boolean isEffectPanelVisible() {
        return ((RelativeLayout) findViewById(2131231307)).getVisibility() == 0;
    }

    public final void resetEffectTabs() {
        resetArEffectTab();
        resetEffectTab();
        deselectTab1();
        deselectTab2();
        deselectTab3();
        deselectTab4();
        hintText.setVisibility(4);
        hintIcon.setVisibility(4);
        hintMask.setVisibility(4);
    }

    // The mode strip's switch (MainCameraActivity$84 to $86) reads these.
    /** The preview frame that message 2 of mainHandler blurs behind the mode switch. */
    Bitmap lastFrame;
    /** Set while the saved flash and exposure are still to be put back after a switch. */
    boolean pendingReset;
    /** The pro options panel is slid down, showing autoPanel. */
    boolean optionsVisible;
    View autoPanel;
    /** Shown in modes 0 to 3 (view 2131231072), hidden in modes 4 and 5. */
    View flashIndicator;
    /** Shown only in mode 2. */
    View modeOptionButton;

    /** A swipe on the mode strip starts the switch as a tap does. */
    static void handleShutterTap(MainCameraActivity activity) {
        activity.getBurstImages();
    }

    /**
     * A tap on the mode strip starts the switch: the shown frame is read after the next frame on
     * the GL thread, turned upright (GL rows run bottom-up), then blurred (message 2).
     */
    final void getBurstImages() {
        glRender.postRunnable(new Runnable() {
            @Override
            public void run() {
                glRender.prepareSnapshot();
                lastFrame = glRender.flipVertical(glRender.readSnapshot());
                mainHandler.sendEmptyMessage(2);
            }
        });
    }

    static void toggleBeauty(MainCameraActivity activity) {
        activity.beautyMode = !activity.beautyMode;
    }

    public final void resetArEffectTab() {
        arEffectTab.setSelected(false);
        arEffectTabIcon.setImageResource(2131165656);
        arEffectList.setVisibility(4);
        arEffectTabLabel.setTextColor(getResources().getColor(R.color.camera_text_normal));
    }

    /** The hint under the bottom bar that MainCameraActivity$128 shows again once the panels close. */
    View bottomBarHint;

    // The names the handlers $87-$143 and the listener classes call (tier2b).

    /** The timer button ($99) cycles the timer. */
    static void access$36600(MainCameraActivity activity) {
        cycleTimer(activity);
    }

    /** The filter button ($101) hides these while its panel is open; the close button ($104) shows them again. */
    View focusBar, videoControls, previewOverlay, videoPanel, videoHint;

    /** The camera start and switch ($134) end by letting the layout listener relayout; the preview is ready. */
    static void setLayoutReady(MainCameraActivity activity) {
        activity.layoutReady = true;
        activity.isPreviewReady = true;
    }

    /** The more menu (view 2131231357) that openMoreMenu shows; MenuToggleListener toggles it. */
    FrameLayout menuPanel;

    /** The effect panel (SceneClickListener) fades the preview in instead of sliding its bar up. */
    boolean fadeTransition;

    /** The beauty button ($98) hides these while the beauty pages show. */
    View cameraControls, leftControls, rightControls, topShade, bottomShade;
    /** Set while the rear beauty level (mode 10001) is still to be applied when the beauty pages open. */
    boolean pendingCameraSwitch;

    /** Shown again when the HDR bracket's flash ($143) ends. */
    View thumbViewA, thumbViewB;

    /**
     * The top buttons the filter button ($101) took away come back: the compare button while a look
     * is applied, the flash button on the back camera, as their other writers have them.
     */
    final void showTopButtons() {
        findViewById(R.id.settings_button).setVisibility(filterApplied || beautyActive || captureQueued ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.flash_button).setVisibility(glRender != null && glRender.frontCamera ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.photo_share_button).setVisibility(View.VISIBLE);
    }

    public final void resetEffectTab() {
        filterTab.setSelected(false);
        effectTabIcon.setImageResource(2131165784);
        filterList2.setVisibility(4);
        effectTabLabel.setTextColor(getResources().getColor(R.color.camera_text_normal));
    }

    // Members the handlers $9, $29-$33, $75, $79, $81 and $82 call, joined here.

    /** The start thread ($9) unpacks the bundled effects once both effect lists exist. */
    static void access$38700(MainCameraActivity activity) {
        com.drarivio.ios.main.glasses.resources.EffectApplier.copyAssets(activity);
    }

    /** The pro strip scrolls on by one button the first time white balance or brightness opens. */
    boolean isScrollLocked, isBrightnessScrollLocked;

    static void access$12000(MainCameraActivity activity) {
        activity.isScrollLocked = true;
    }

    static void access$13300(MainCameraActivity activity) {
        activity.isBrightnessScrollLocked = true;
    }

    /** The pro panel's bars (views 2131231546 and 2131231166), which $81 and $82 slide back up. */
    View topPanel, bottomPanel;

    /** The beauty pager's four tabs (skin, tone, facelift, big eyes), as the tab handlers ($29 to $33)
     *  select them; updateTabs hands them on to the flags the option rows read. */
    boolean tabPhoto = true, tabVideo, tabPortrait, tabMore;

    final void updateTabs() {
        blurPanel.setSelected(tabPhoto);
        effectTab.setSelected(tabVideo);
        stickerSheet.setSelected(tabPortrait);
        dimensionTab.setSelected(tabMore);
        beautyLevelSet = tabPhoto;
        busyFlag = tabVideo;
        faceliftSelected = tabPortrait;
        bigEyesSelected = tabMore;
        refreshBeautyTabs();
    }

	boolean isOneOneDone = true;

	public boolean isFaceDetect;
	boolean isRatioOneOneOn;
    boolean isRatioFourThreeOn = true;
	boolean isRatioSquareOn;
	public double levelAngle;
	public static float displayDensity;

	public final void deselectTab2() {
		gridPanel.setSelected(false);
		gridButton.setImageResource(2131165540);
		gridRecycler.setVisibility(View.INVISIBLE);
		portraitLabel.setTextColor(getResources().getColor(R.color.camera_text_normal));
	}

	public final void deselectTab1() {
		shutterSoundOptionLayout.setSelected(false);
		tab1Icon.setImageResource(2131165909);
		effectRecyclerView.setVisibility(View.INVISIBLE);
		filterLabel.setTextColor(getResources().getColor(R.color.camera_text_normal));
	}

	/**
	 * Unlike the other tabs, this one hides both the seek bar and the colour options.
	 */
	public final void deselectTab3() {
		exposurePanel.setSelected(false);
		exposureButton.setImageResource(2131165594);
		bubbleSeekBar.setVisibility(View.INVISIBLE);
		colorOptionLayout.setVisibility(View.INVISIBLE);
		nightLabel.setTextColor(getResources().getColor(R.color.camera_text_normal));
	}

	public final void deselectTab4() {
		hdrOptionLayout.setSelected(false);
		straightenButton.setImageResource(2131165623);
		exposureRecycler.setVisibility(View.INVISIBLE);
		filterLabel2.setTextColor(getResources().getColor(R.color.camera_text_normal));
	}

	/**
	 * Checks whether a service with the given class name is running.
	 *
	 * @param context       context
	 * @param serviceName   the class name of the service
	 * @return              true if the service is running
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		try {
			ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityMgr
				.getRunningServices(1000);
			if (serviceList.size() <= 0) {
				return false;
			}
			for (int i = 0; i < serviceList.size(); i++) {
				// The service's class name must match serviceName exactly. A null serviceName
				// never matches.
				if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
					isRunning = true;
					break;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return isRunning;
	}

	/**
	 * colorItems must hold at least seven entries. Indexes 1, 5 and 6 are read by these checks.
	 */
	public final boolean isHdrEnabled() {
		// Check if HDR mode is active
		return colorItems.get(1).equals("hdr_on");
	}

	public final boolean isVignetteEnabled() {
		return colorItems.get(5).equals("vignette_on");
	}

	/**
	 * Whether the tilt-shift function is turned on
	 */
	public final boolean isTiltShiftEnabled() {
		return colorItems.get(6).equals("tilt_shift_on");
	}

	/**
	 * Whether the line tilt-shift function is turned on
	 */
	public final boolean isTiltLineShiftEnabled() {
		// Index 6 holds a single tilt state, so this and isTiltShiftEnabled are never both true.
		return colorItems.get(6).equals("tilt_line_shift");
	}

	/**
	 * @return whether the indicator is at index 4
	 */
	public static boolean isIndicatorModeFour() {
		return (IndicatorState.getCurrentIndex() == 4);
	}

	/**
	 * Hides the collage indicator bar, turns the collage off, resets the collage
	 * buttons and notifies the main handler.
	 */
	public final void hideCollageIndicator() {
		// The collage is reset only when it is currently shown, so calling this twice does no
		// extra work.
		if (collageVisible) {
			collageIndicator.setVisibility(View.GONE);
			collageVisible = false;
			glController.setCollageFlag(0);
			if (filterButton2 != null) {
				filterButton2.setVisibility(View.INVISIBLE);
			}
			Fragment fragment = getFragmentManager().findFragmentById(2131231079);
			if (fragment != null) {
				View view = fragment.getView();
				if (view != null) {
					// All seven buttons must exist in the fragment view. This block is outside the
					// try below, so a missing one throws to the caller.
					ImageButton b1 = view.findViewById(2131231132);
					ImageButton b2 = view.findViewById(2131231112);
					ImageButton b3 = view.findViewById(2131231114);
					ImageButton b4 = view.findViewById(2131231115);
					ImageButton b5 = view.findViewById(2131231113);
					ImageButton b6 = view.findViewById(2131231116);
					ImageButton b7 = view.findViewById(2131231117);
					b1.setImageResource(2131165352);
					b2.setImageResource(2131165339);
					b3.setImageResource(2131165343);
					b4.setImageResource(2131165345);
					b5.setImageResource(2131165341);
					b6.setImageResource(2131165347);
					b7.setImageResource(2131165349);
				}
			}
		}
		// Message 1 is sent on every call, even when the indicator was already hidden. Failures
		// here, such as a null handler, are ignored.
		try {
			Message msg = Message.obtain();
			msg.what = 1;
			mainHandler.sendMessage(msg);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Adapts the preview and the bars around it to the given aspect ratio
	 */
	private void applyPreviewRatio(String ratio) {
		// When IndicatorState.autoNotify is set, nothing is resized and no flags change.
		if (IndicatorState.autoNotify) {
			return;
		}
		View topBar = findViewById(2131231247);
		View topBar2 = findViewById(2131231248);
		View bottomBar2 = findViewById(2131231166);
		View btn_layout_bg = findViewById(2131231111);
		View parent = findViewById(android.support.constraint.R.id.parent);
		View btn_layout = findViewById(2131231546);
		// Heights are read now and captured by the listeners. They are 0 if this runs before the
		// first layout pass.
		int btn_layout_height = btn_layout.getHeight();
		int screenWidth = ScreenUtil.getScreenWidth();
		int screenHeight = ScreenUtil.getScreenHeight();
		RelativeLayout.LayoutParams previewLayout = (RelativeLayout.LayoutParams)
			previewContainer
				.getLayoutParams();
		RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams)
			topBar
				.getLayoutParams();
		RelativeLayout.LayoutParams previewParams2 = (RelativeLayout.LayoutParams)
			topBar2
				.getLayoutParams();
		bottomBar2.getLayoutParams();
		// A null ratio throws a NullPointerException from the string switch.
		switch (ratio) {
			case "1x1":
				// A zero-length animation from the bar's height to 0 leaves its translationY at 0
				// as soon as it starts. This undoes any offset left by an earlier slide.
				ObjectAnimator animation2=ObjectAnimator.ofFloat(btn_layout, "translationY", new float[] { btn_layout.getHeight(), 0.0f });
				animation2.setDuration(0);
				animation2.start();
				btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
				topBar.setVisibility(View.VISIBLE);
				topBar2.setVisibility(View.VISIBLE);
				// The flag pairs record which layout was applied last, so that only the transition
				// away from it is animated. Each branch clears the pair it used.
				if (isOneOneDone || isBottomVisible){
					// animatorSet8 is a field that is reused on every call. The listener added
					// below is never removed, so every listener added by an earlier call also runs
					// on each end or cancel. Cancelling a running set fires onAnimationCancel and
					// then onAnimationEnd, so both callbacks apply the same layout.
					animatorSet8.cancel();
					// The top bar starts one of its own heights above its place and the lower bar
					// one height below. Both slide to 0 in 100 ms.
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { -topBar.getHeight(), 0.0f });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { topBar2.getHeight(), 0.0f });
					animatorSet8.setDuration(100L);
					animatorSet8.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							// The four copies of this test must agree. It asks whether twice the
							// sum of btn_layout_bg's height and half the parent's height fits in
							// the space left under a 4:3 preview and the button bar. Example with
							// a width of 1080, a height of 2340 and a bar of 150: 2340 − 1440 −
							// 150 = 750. If it fits, the square preview sits under the bar;
							// otherwise it starts higher.
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								// This centres a square inside the 4:3 area. For a width of 1080
								// the 4:3 height is 1440, so the offset is (1440 − 1080) / 2 =
								// 180, and with a 150 bar the top margin is 330.
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							// The top bar fills the gap between the button bar and the square. For
							// the example above that is 330 − 150 = 180.
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							// The lower bar runs from the bottom of the square to the screen
							// bottom. In the example it starts at 330 + 1080 = 1410 and is 2340 −
							// 1410 = 930 tall.
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}
					});
					animatorSet8.play(animation).with(animation3);
					animatorSet8.start();
					isOneOneDone = false;
					isBottomVisible = false;
				}
				else if (isFaceDetect || isRatioSquareOn){
					// Coming from full screen, the top bar also has to travel past the button bar,
					// so its start offset adds that height.
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { -(topBar.getHeight() + btn_layout_height), 0.0f });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] {topBar2.getHeight(), 0.0f });
					animatorSet7.setDuration(100L);
					animatorSet7.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							if ((btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2 < screenHeight - (screenWidth * 4) / 3 - btn_layout_height) {
								previewLayout.topMargin = btn_layout_height + ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							} else {
								previewLayout.topMargin = ((screenWidth * 4) / 3 - screenWidth) / 2;
								previewLayout.height = screenWidth;
							}
							previewParams.topMargin = btn_layout.getHeight();
							previewParams.height = previewLayout.topMargin - previewParams.topMargin;
							previewParams2.topMargin = previewLayout.topMargin + screenWidth;
							previewParams2.height = ScreenUtil.getScreenHeight() - previewParams2.topMargin;
						}
					});
					animatorSet7.play(animation).with(animation3);
					animatorSet7.start();
					isFaceDetect = false;
					isRatioSquareOn = false;
				}

				// Setting this makes a later "4x3" or full-screen call take the branch that slides
				// the bars away.
				isRatioFourThreeOn = true;
				break;
			case "4x3":
				ObjectAnimator animation6=ObjectAnimator.ofFloat(btn_layout, "translationY", new float[] { btn_layout.getHeight(), 0.0f });
				animation6.setDuration(0);
				animation6.start();
				if (isFaceDetect || isRatioSquareOn) {
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					int newviewHeight = (btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2;
					// For a width of 1080 the 4:3 height is 1080 × 4 / 3 = 1440, using integer
					// division.
					int previewHeight = (screenWidth * 4) / 3;
					if (newviewHeight < screenHeight - previewHeight - btn_layout_height) {
						previewLayout.topMargin = btn_layout_height;
						previewLayout.height = previewHeight;
						bottomBar2.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
						btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
					} else {
						// When the preview does not fit below the button bar, it starts at the
						// top, and the button bar takes the other colour over it.
						previewLayout.topMargin = 0;
						previewLayout.height = previewHeight;
						btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_translucent));
						bottomBar2.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
					}

					isFaceDetect = false;
					isRatioSquareOn = false;
				}else if (isRatioFourThreeOn || isRatioOneOneOn){
					int newviewHeight = (btn_layout_bg.getHeight() + parent.getHeight() / 2) * 2;
					int previewHeight = (screenWidth * 4) / 3;
					if (newviewHeight < screenHeight - previewHeight - btn_layout_height) {
						previewLayout.topMargin = btn_layout_height;
						previewLayout.height = previewHeight;
						bottomBar2.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
						btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
					} else {
						previewLayout.topMargin = 0;
						previewLayout.height = previewHeight;
						btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_translucent));
						bottomBar2.setBackgroundColor(getResources().getColor(R.color.camera_bar_black));
					}
					animatorSet6.cancel();
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { 0.0f, -topBar.getHeight() });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { 0.0f, topBar2.getHeight() });
					// With a duration of 0 the bars are hidden at once. Going through the listener
					// still sets them to GONE at the end.
					animatorSet6.setDuration(0L);
					animatorSet6.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
						}
					});
					animatorSet6.play(animation).with(animation3);
					animatorSet6.start();
					isRatioFourThreeOn = false;
					isRatioOneOneOn = false;
				}
				// This marks 4:3 as the last layout, so a following "1x1" or full-screen call
				// takes its first branch.
				isOneOneDone = true;
				break;
			default:
				// Any ratio other than "1x1" and "4x3" is treated as full screen.
				previewLayout.topMargin = 0;
				if (ScreenUtil.hasNavigationBar(MyApplication.getInstance())) {
					if (ScreenUtil.navigationBarHidden) {
						previewLayout.height = screenHeight;
						// The colour call is made only on API 21 and above.
						if (Build.VERSION.SDK_INT >= 21) {
							com.blankj.utilcode.util.c.a(this, getResources().getColor(R.color.camera_bar_black));
						}
					} else {
						// When a navigation bar is present and shown, the preview is made taller
						// than the screen height by the value c.b() returns.
						previewLayout.height = screenHeight + com.blankj.utilcode.util.c.b();
					}
				} else {
					previewLayout.height = screenHeight;
				}
				if (isOneOneDone || isBottomVisible){
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_translucent));
					bottomBar2.setBackgroundColor(542724685);

					isOneOneDone = false;
					isBottomVisible = false;
				}
				else if (isRatioFourThreeOn || isRatioOneOneOn){
					animatorSet5.cancel();
					ObjectAnimator animation=ObjectAnimator.ofFloat(topBar, "translationY", new float[] { 0.0f, -topBar.getHeight() });
					ObjectAnimator animation3=ObjectAnimator.ofFloat(topBar2, "translationY", new float[] { 0.0f, topBar2.getHeight() });
					animatorSet5.setDuration(100L);
					animatorSet5.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation4) {
							super.onAnimationEnd(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
							btn_layout.setBackgroundColor(getResources()
								.getColor(R.color.camera_bar_translucent));
							bottomBar2.setBackgroundColor(542724685);
						}

						@Override
						public void onAnimationCancel(Animator animation4) {
							super.onAnimationCancel(animation4);
							topBar.setVisibility(View.GONE);
							topBar2.setVisibility(View.GONE);
							btn_layout.setBackgroundColor(getResources()
								.getColor(R.color.camera_bar_translucent));
							bottomBar2.setBackgroundColor(542724685);
						}
					});
					animatorSet5.play(animation).with(animation3);
					animatorSet5.start();
					isRatioFourThreeOn = false;
					isRatioOneOneOn = false;
				}
				else if (isFaceDetect || isRatioSquareOn) {
					topBar.setVisibility(View.GONE);
					topBar2.setVisibility(View.GONE);
					btn_layout.setBackgroundColor(getResources().getColor(R.color.camera_bar_translucent));
					bottomBar2.setBackgroundColor(542724685);
					isFaceDetect = true;
					isRatioSquareOn = false;
				}

				isFaceDetect = true;
				break;
		}
	}

	/**
	 * Switches the preview to the given collage layout and shows the collage indicator.
	 */
	public final void setCollageLayout(String layoutName) {
		try {
			if (MyApplication.frameEffectSelected) {
				// The broadcast is sent before the collage is set up, and only while scene effects
				// are on.
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
			}
			if (isHdrEnabled()) {
				updateHdrIndicator();
			}
			// collageVisible is set before the switch, so each known layout name passes its number
			// to both controllers: 1x2 → 1, 2x1 → 2, 2x2 → 3, 1x3 → 4, 3x1 → 5, 3x3 → 6.
			collageVisible = true;
			// An unknown name changes neither controller, but the indicator is still shown. A null
			// name throws here, and the catch skips everything after it.
			switch (layoutName) {
				case "1x2":
					if (collageVisible) {
						glController.setCollageFlag(1);
					}
					collageController.setCollageType(1);
					break;
				case "2x1":
					if (collageVisible) {
						glController.setCollageFlag(2);
					}
					collageController.setCollageType(2);
					break;
				case "2x2":
					if (collageVisible) {
						glController.setCollageFlag(3);
					}
					collageController.setCollageType(3);
					break;
				case "1x3":
					if (collageVisible) {
						glController.setCollageFlag(4);
					}
					collageController.setCollageType(4);
					break;
				case "3x1":
					if (collageVisible) {
						glController.setCollageFlag(5);
					}
					collageController.setCollageType(5);
					break;
				case "3x3":
					if (collageVisible) {
						glController.setCollageFlag(6);
					}
					collageController.setCollageType(6);
					break;
			}
			collageIndicator.setVisibility(View.VISIBLE);
			if (flashButton2 != null) {
				flashButton2.setImageResource(2131165620);
				flashButton2.setClickable(false);
				// The button stays unclickable for 700 ms. The handler is bound to the calling
				// thread's looper, so this must run on a thread that has one. The null check is
				// repeated because the field may be cleared before the delay ends.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						if (flashButton2 != null) {
							flashButton2.setClickable(true);
						}
					}
				}, 700L);
			}

		} catch (Exception ignore) {

		}
	}
    /**
     * Runs on the Timer thread. It forwards message 273 to idleHandler so the work runs on that
     * handler's thread. It does nothing while the handler is null.
     */
    final class FxMessageTask extends TimerTask {
        private FxMessageTask() {
        }

        FxMessageTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            if (idleHandler != null) {
                idleHandler.sendEmptyMessage(273);
            }
        }
    }

	/**
	 * Refreshes the display of the shutter button, flash, timer and other controls
	 * according to the current indicator mode.
	 */
	public final void updateCameraControls() {
		// Mode 1 only changes the toggle's image and does not re-enable it. Every other mode
		// re-enables the toggle and the preview image.
		if (IndicatorState.getCurrentIndex() == 1) {
			if (flashToggleButton != null) {
				flashToggleButton.setImageResource(2131166091);
			}
		} else {
			if (flashToggleButton != null) {
				flashToggleButton.setEnabled(true);
			}
			if (previewImage != null) {
				previewImage.setEnabled(true);
			}
		}

		// The controls below are set the same way in every mode. Each is null-checked because it
		// may not be bound.
		if (exposureButton2 != null) {
			exposureButton2.setVisibility(View.VISIBLE);
		}
		if (shutterButton != null) {
			shutterButton.setVisibility(View.GONE);
		}
		if (flashButton != null) {
			flashButton.setVisibility(View.VISIBLE);
		}
		if(timerButton != null){
			timerButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids form four groups of six, mapping to levels 1 to 5 and then 0. Each level is
		// saved before it is logged, and ids not listed are ignored.
		switch (v.getId()) {
			case android.support.compat.R.id.end:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case android.support.compat.R.id.end_padder:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case com.melbetor.camera.ios.icamera.R.id.error_activity_image:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case com.melbetor.camera.ios.icamera.R.id.expand_activities_button:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case android.support.v7.appcompat.R.id.expanded_menu:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case com.melbetor.camera.ios.icamera.R.id.fill:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231015:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231016:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231017:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231018:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231019:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231020:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231432:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231433:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231434:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231435:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231436:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231437:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
			case 2131231534:
				this.saveBeautyLevel(1);
				logBeautyLevel(1);
				break;
			case 2131231535:
				this.saveBeautyLevel(2);
				logBeautyLevel(2);
				break;
			case 2131231536:
				this.saveBeautyLevel(3);
				logBeautyLevel(3);
				break;
			case 2131231537:
				this.saveBeautyLevel(4);
				logBeautyLevel(4);
				break;
			case 2131231538:
				this.saveBeautyLevel(5);
				logBeautyLevel(5);
				break;
			case 2131231539:
				this.saveBeautyLevel(0);
				logBeautyLevel(0);
				break;
		}
	}

    private ThumbnailAdapter beautyFilter;

    CameraParamHelper paramHelper;

    SceneAdapter beautyParams;

    CameraStateHelper stateHelper;

    int pendingEffectValue;

    SummerEffectAdapter summerAdapter;

    EffectAdapter2 extraEffectAdapter;

    private TextView brightnessText;

    private TextView contrastText;

    private ImageView beautyIcon2;

    private ImageView contrastIcon;

    private ImageView faceliftTabIcon;

    private ImageView bigEyesTabIcon;

    private View brightnessItem;

    private View contrastItem;

    private View disableViewThree;

    private View bigEyesIndicator;

    private TextView beautyLabel;

    private TextView sharpnessText;

    private TextView faceliftTabLabel;

    private TextView bigEyesTabLabel;

    private FrameLayout effectContainer;

    private FrameLayout frameContainer;

    private FrameLayout faceliftLevel0Bg;

    private FrameLayout beautyContainer;

    private ImageView pageOneIcon;

    private ImageView eyeIcon;

    private ImageView faceliftIcon;

    private ImageView bigEyesIcon;

    private TextView pageOneText1;

    private TextView eyeText;

    private TextView noseText;

    private TextView lipText;

    private TextView faceText;

    private TextView chinText;

    private TextView faceliftLevel2Label;

    private TextView cheekText;

    private TextView faceliftLevel4Label;

    private TextView faceliftLevel5Label;

    private TextView bigEyesLevel1Label;

    private TextView bigEyesLevel2Label;

    private TextView bigEyesLevel3Label;

    private TextView bigEyesLevel4Label;

    private TextView bigEyesLevel5Label;

    private TextView pageTwoText1;

    private TextView hipText;

    private TextView legText;

    /**
     * The last picked LUT, frame and effect, kept so they can be reapplied once facelift and big
     * eyes are both back to 0. The apply methods keep them as lastEffectConfig, currentFile and
     * defaultPreset, which applyBeautyLevels reads.
     */
    EffectModel.BeautyItem lutFilter = null;

    EffectModel.EffectEntry resourceFile = null;

    EffectModel.BeautyItem effectConfig = null;

    /**
     * Resets all four beauty tabs to their unselected icon and white label, then highlights the
     * first tab whose flag is set, in the order skin, tone, facelift, big eyes. The stored level
     * of that tab is re-saved so the option row and the renderer match it. The defaults here
     * (front 3, rear 0, others 0) must match those in applyBeautyLevels.
     */
    final void refreshBeautyTabs() {
        this.beautyIcon2.setImageResource(2131165504);
        this.contrastIcon.setImageResource(2131165507);
        this.faceliftTabIcon.setImageResource(2131165496);
        this.bigEyesTabIcon.setImageResource(2131165494);
        this.beautyLabel.setTextColor(Color.WHITE);
        this.sharpnessText.setTextColor(Color.WHITE);
        this.faceliftTabLabel.setTextColor(Color.WHITE);
        this.bigEyesTabLabel.setTextColor(Color.WHITE);
        int value = 0;
        // With glRender null the skin tab keeps value 0, and saveBeautyLevel then writes no skin
        // preference.
        if (this.beautyLevelSet) {
            this.beautyIcon2.setImageResource(2131165505);
            this.beautyLabel.setTextColor(getResources().getColor(R.color.camera_text_selected));
            if (this.glRender != null) {
                if (this.glRender.frontCamera) {
                    value = PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("preference_front_beauty_level", 3);
                } else {
                    value = PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("preference_rear_beauty_level", 0);
                }
            }
        } else if (this.busyFlag) {
            this.contrastIcon.setImageResource(2131165508);
            this.sharpnessText.setTextColor(getResources().getColor(R.color.camera_text_selected));
            value = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (this.faceliftSelected) {
            this.faceliftTabIcon.setImageResource(2131165497);
            this.faceliftTabLabel.setTextColor(getResources().getColor(R.color.camera_text_selected));
            value = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (this.bigEyesSelected) {
            this.bigEyesTabIcon.setImageResource(2131165495);
            this.bigEyesTabLabel.setTextColor(getResources().getColor(R.color.camera_text_selected));
            value = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        }
        this.saveBeautyLevel(value);
    }

    /**
     * Marks option value 0..5 as selected on the page of the active tab: every option is first
     * reset to the unselected background and white text, then the one matching value is
     * highlighted. Value 0 highlights the container and swaps the page icon instead of a label.
     * Any value outside 0..5 leaves every option unselected.
     */
    private void setFilterIndex(int value) {
        if (this.beautyLevelSet) {
            this.pageOneIcon.setImageResource(2131165498);
            this.effectContainer.setBackgroundResource(2131165286);
            this.pageOneText1.setBackgroundResource(2131165286);
            this.eyeText.setBackgroundResource(2131165286);
            this.noseText.setBackgroundResource(2131165286);
            this.lipText.setBackgroundResource(2131165286);
            this.faceText.setBackgroundResource(2131165286);
            this.pageOneText1.setTextColor(Color.WHITE);
            this.eyeText.setTextColor(Color.WHITE);
            this.noseText.setTextColor(Color.WHITE);
            this.lipText.setTextColor(Color.WHITE);
            this.faceText.setTextColor(Color.WHITE);
            switch (value) {
                case 0:
                    this.effectContainer.setBackgroundResource(2131165287);
                    this.pageOneIcon.setImageResource(2131165499);
                    break;
                case 1:
                    this.pageOneText1.setBackgroundResource(2131165287);
                    this.pageOneText1.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 2:
                    this.eyeText.setBackgroundResource(2131165287);
                    this.eyeText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 3:
                    this.noseText.setBackgroundResource(2131165287);
                    this.noseText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 4:
                    this.lipText.setBackgroundResource(2131165287);
                    this.lipText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 5:
                    this.faceText.setBackgroundResource(2131165287);
                    this.faceText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
            }
        } else if (this.busyFlag) {
            this.eyeIcon.setImageResource(2131165498);
            this.frameContainer.setBackgroundResource(2131165286);
            this.pageTwoText1.setBackgroundResource(2131165286);
            this.hipText.setBackgroundResource(2131165286);
            this.legText.setBackgroundResource(2131165286);
            this.brightnessText.setBackgroundResource(2131165286);
            this.contrastText.setBackgroundResource(2131165286);
            this.pageTwoText1.setTextColor(Color.WHITE);
            this.hipText.setTextColor(Color.WHITE);
            this.legText.setTextColor(Color.WHITE);
            this.brightnessText.setTextColor(Color.WHITE);
            this.contrastText.setTextColor(Color.WHITE);
            switch (value) {
                case 0:
                    this.frameContainer.setBackgroundResource(2131165287);
                    this.eyeIcon.setImageResource(2131165499);
                    break;
                case 1:
                    this.pageTwoText1.setBackgroundResource(2131165287);
                    this.pageTwoText1.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 2:
                    this.hipText.setBackgroundResource(2131165287);
                    this.hipText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 3:
                    this.legText.setBackgroundResource(2131165287);
                    this.legText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 4:
                    this.brightnessText.setBackgroundResource(2131165287);
                    this.brightnessText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 5:
                    this.contrastText.setBackgroundResource(2131165287);
                    this.contrastText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
            }
        } else if (this.faceliftSelected) {
            this.faceliftIcon.setImageResource(2131165498);
            this.faceliftLevel0Bg.setBackgroundResource(2131165286);
            this.chinText.setBackgroundResource(2131165286);
            this.faceliftLevel2Label.setBackgroundResource(2131165286);
            this.cheekText.setBackgroundResource(2131165286);
            this.faceliftLevel4Label.setBackgroundResource(2131165286);
            this.faceliftLevel5Label.setBackgroundResource(2131165286);
            this.chinText.setTextColor(Color.WHITE);
            this.faceliftLevel2Label.setTextColor(Color.WHITE);
            this.cheekText.setTextColor(Color.WHITE);
            this.faceliftLevel4Label.setTextColor(Color.WHITE);
            this.faceliftLevel5Label.setTextColor(Color.WHITE);
            switch (value) {
                case 0:
                    this.faceliftLevel0Bg.setBackgroundResource(2131165287);
                    this.faceliftIcon.setImageResource(2131165499);
                    break;
                case 1:
                    this.chinText.setBackgroundResource(2131165287);
                    this.chinText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 2:
                    this.faceliftLevel2Label.setBackgroundResource(2131165287);
                    this.faceliftLevel2Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 3:
                    this.cheekText.setBackgroundResource(2131165287);
                    this.cheekText.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 4:
                    this.faceliftLevel4Label.setBackgroundResource(2131165287);
                    this.faceliftLevel4Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 5:
                    this.faceliftLevel5Label.setBackgroundResource(2131165287);
                    this.faceliftLevel5Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
            }
        } else if (this.bigEyesSelected) {
            this.bigEyesIcon.setImageResource(2131165498);
            this.beautyContainer.setBackgroundResource(2131165286);
            this.bigEyesLevel1Label.setBackgroundResource(2131165286);
            this.bigEyesLevel2Label.setBackgroundResource(2131165286);
            this.bigEyesLevel3Label.setBackgroundResource(2131165286);
            this.bigEyesLevel4Label.setBackgroundResource(2131165286);
            this.bigEyesLevel5Label.setBackgroundResource(2131165286);
            this.bigEyesLevel1Label.setTextColor(Color.WHITE);
            this.bigEyesLevel2Label.setTextColor(Color.WHITE);
            this.bigEyesLevel3Label.setTextColor(Color.WHITE);
            this.bigEyesLevel4Label.setTextColor(Color.WHITE);
            this.bigEyesLevel5Label.setTextColor(Color.WHITE);
            switch (value) {
                case 0:
                    this.beautyContainer.setBackgroundResource(2131165287);
                    this.bigEyesIcon.setImageResource(2131165499);
                    break;
                case 1:
                    this.bigEyesLevel1Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel1Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 2:
                    this.bigEyesLevel2Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel2Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 3:
                    this.bigEyesLevel3Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel3Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 4:
                    this.bigEyesLevel4Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel4Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
                case 5:
                    this.bigEyesLevel5Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel5Label.setTextColor(getResources().getColor(R.color.camera_text_selected));
                    break;
            }
        }
    }

    /**
     * The order matters: the row is redrawn, the level is written, then applyBeautyLevels reads
     * all four levels back from preferences. Writing after that call would make it apply the old
     * level.
     */
    private void saveBeautyLevel(int value) {
        this.setFilterIndex(value);
        // Only the flag of the active tab decides the key, so the same value goes to a different
        // preference depending on which tab is shown.
        if (this.beautyLevelSet) {
            if (this.glRender != null) {
                if (this.glRender.frontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("preference_front_beauty_level", value).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("preference_rear_beauty_level", value).apply();
                }
            }
        } else if (this.busyFlag) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("preference_beauty_tone_level", value).apply();
        } else if (this.faceliftSelected) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("preference_beauty_facelift_level", value).apply();
        } else if (this.bigEyesSelected) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("preference_beauty_bigeyes_level", value).apply();
        }
        this.applyBeautyLevels();
    }

    /**
     * Reads the four stored levels and pushes them into the renderer and the indicators. A level
     * of 0 means that adjustment is off.
     */
    private void applyBeautyLevels() {
        int skinLevel = 0;
        if (this.glRender != null) {
            if (this.glRender.frontCamera) {
                skinLevel = PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("preference_front_beauty_level", 3);
            } else {
                skinLevel = PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("preference_rear_beauty_level", 0);
            }
        }
        int toneLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        int faceliftLevel = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("preference_beauty_facelift_level", 0);
        int bigEyesLevel = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("preference_beauty_bigeyes_level", 0);
        // The settings button is hidden only when no filter, queued effect or skin beauty is
        // active. The tone branch below may show it again.
        if (skinLevel == 0) {
            this.beautyActive = false;
            if (!this.filterApplied && !this.captureQueued) {
                this.settingsButton.setVisibility(View.INVISIBLE);
            }
            this.beautyLevel = 0;
        } else {
            this.beautyActive = true;
            this.settingsButton.setVisibility(View.VISIBLE);
            this.updateHdrIndicator();
            this.beautyLevel = skinLevel;
        }
        this.glRender.setBeautyLevel(this, skinLevel);
        // Facelift and big eyes share one combined effect with any picked filter. While both are
        // 0, the last remembered filter is reapplied, in the order LUT, frame, effect.
        if (faceliftLevel == 0 && bigEyesLevel == 0) {
            if (this.lastEffectConfig != null) {
                this.applyFilterStyle(this.lastEffectConfig);
                this.captureQueued = true;
            } else if (this.currentFile != null) {
                this.applyFilterFrame(this.currentFile);
                this.captureQueued = true;
            } else if (this.defaultPreset != null) {
                this.applyFilterEffect(EffectModel.beautyEffects.get(0));
                this.captureQueued = false;
                this.defaultPreset = null;
            }
            if (!this.filterApplied && !this.beautyActive) {
                this.settingsButton.setVisibility(View.INVISIBLE);
            }
            if (this.captureQueued) {
                this.settingsButton.setVisibility(View.VISIBLE);
            }
        } else {
            // A nonzero facelift or big-eyes level takes over: the combined effect is applied and
            // every filter list loses its selection.
            this.captureQueued = true;
            this.settingsButton.setVisibility(View.VISIBLE);
            // If no entry has the built id, entry 0 is applied. For example, big eyes 2 and
            // facelift 3 look for "eyes2face3".
            int effectIndex = 0;
            // effect ids combine the big-eyes and facelift levels
            String effectId = "eyes" + bigEyesLevel + "face" + faceliftLevel;
            // The loop does not stop at a match, so if ids repeat the last matching entry wins.
            for (int i = 0; i < EffectModel.beautyEffects.size(); i++) {
                if (EffectModel.beautyEffects.get(i).id.equals(effectId)) {
                    effectIndex = i;
                }
            }
            this.applyFilterEffect(EffectModel.beautyEffects.get(effectIndex));
            this.beautyFilter.clearSelection();
            this.lutManager.clearSelection();
            this.curveManager.resetSelection();
            this.beautyManager.clearSelection();
            this.cameraManager.clearSelection();
            this.flashController.clearSelection();
            this.blurManager.clearSelection();
            this.downloadEffectAdapter.clearSelection();
            this.beautyButton2.setImageResource(2131166089);
            MyApplication.filterSelected = false;
        }
        // This relies on captureQueued and beautyActive already being set above for this call.
        if (toneLevel == 0) {
            if (!this.filterApplied && !this.captureQueued && !this.beautyActive) {
                this.settingsButton.setVisibility(View.INVISIBLE);
            }
            this.pendingEffectValue = 0;
        } else {
            this.settingsButton.setVisibility(View.VISIBLE);
            // HDR goes off, as with a skin level: its bracket keeps no looks.
            this.updateHdrIndicator();
            this.pendingEffectValue = toneLevel;
        }
        this.glRender.setToneLevel(toneLevel);
        // The beauty button shows its active icon when any of the four levels is nonzero.
        if (skinLevel == 0 && toneLevel == 0 && faceliftLevel == 0 && bigEyesLevel == 0) {
            this.beautyButton.setImageResource(2131166072);
        } else {
            this.beautyButton.setImageResource(2131166073);
        }
        // Each indicator is shown exactly when its own level is nonzero.
        if (skinLevel == 0) {
            this.brightnessItem.setVisibility(View.INVISIBLE);
        } else {
            this.brightnessItem.setVisibility(View.VISIBLE);
        }
        if (toneLevel == 0) {
            this.contrastItem.setVisibility(View.INVISIBLE);
        } else {
            this.contrastItem.setVisibility(View.VISIBLE);
        }
        if (faceliftLevel == 0) {
            this.disableViewThree.setVisibility(View.INVISIBLE);
        } else {
            this.disableViewThree.setVisibility(View.VISIBLE);
        }
        if (bigEyesLevel == 0) {
            this.bigEyesIndicator.setVisibility(View.INVISIBLE);
        } else {
            this.bigEyesIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clears the stored levels. The renderer and indicators change on the next
     * applyBeautyLevels call.
     */
    private void resetFaceliftAndEyes() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level", 0)
                .apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level", 0)
                .apply();
    }

    private void logBeautyLevel(int level) {
        if (this.beautyLevelSet) {
            String.valueOf(level);
        } else if (this.busyFlag) {
            String.valueOf(level);
        } else if (this.faceliftSelected) {
            String.valueOf(level);
        } else if (this.bigEyesSelected) {
            String.valueOf(level);
        }
    }

    /**
     * Hides the collage background view. The collage indicator is shown again only while
     * collageVisible is set.
     */
    public void clickCollageBg(View v) {
        findViewById(2131231352).setVisibility(View.GONE);
        if (this.collageVisible) {
            this.collageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks camera "0" for its hardware level. The result is true only when it reports FULL. It
     * returns false below Lollipop and on any exception or Error, such as a missing camera or an
     * absent key.
     */
    final boolean supportsFullHardwareLevel() {
        boolean hasFullHardwareSupport = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CameraManager cameraManager = (CameraManager) getSystemService("camera");
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("0");
                hasFullHardwareSupport =
                        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue()
                                == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
            } catch (Exception | Error e) {
            }
        }
        return hasFullHardwareSupport;
    }

    public static float screenScaleX;
    public static float screenScaleY;
    RecyclerView categoryRecycler;
    private StaggeredGridLayoutManager filterLayoutManager, effectLayoutManager, frameLayoutManager;
    private LinearLayoutManager categoryLayoutManager;
    private LinearLayout blurPanel, stickerSheet, dimensionTab;
    CustomViewPager pageViewPager;
    String currentFilterName;
    private View pageOneView;
    private View pageTwoView;
    private View exposureItem;
    private View highlightItem;

    /**
     * This takes the same steps as HideTipTask. The null check on hintHideTask also happens on the UI
     * thread, so a tip cleared in between is left alone.
     */
    final class DismissTipTask extends TimerTask {
        private DismissTipTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintHideTask != null) {
                        cancelHintHide();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * This builds the four beauty pages, the tab strip and every effect list with its listener.
     * Listeners read fields that are assigned later in this method, so they must only fire after
     * it returns.
     */
    private void initViews() {
        bottomContainer = (FrameLayout) findViewById(2131231354);
        filterOverlay = (FrameLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.btn_next2);
        pageViewPager = (CustomViewPager) findViewById(com.melbetor.camera.ios.icamera.R.id.btn_rate);
        blurPanel = (LinearLayout) findViewById(2131231440);
        effectTab = (LinearLayout) findViewById(2131231531);
        stickerSheet = (LinearLayout) findViewById(2131231010);
        dimensionTab = (LinearLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.dimensions);
        pageOneView = View.inflate(MainCameraActivity.this, 2131361955, null);
        pageTwoView = View.inflate(MainCameraActivity.this, 2131361963, null);
        exposureItem = View.inflate(this, 2131361873, null);
        highlightItem = View.inflate(MainCameraActivity.this, R.layout.beauty_big_eyes_levels, null);
        effectContainer = (FrameLayout) pageOneView.findViewById(2131231437);
        pageOneIcon = (ImageView) pageOneView.findViewById(2131231438);
        pageOneText1 = (TextView) pageOneView.findViewById(2131231432);
        eyeText = (TextView) pageOneView.findViewById(2131231433);
        noseText = (TextView) pageOneView.findViewById(2131231434);
        lipText = (TextView) pageOneView.findViewById(2131231435);
        faceText = (TextView) pageOneView.findViewById(2131231436);
        frameContainer = (FrameLayout) pageTwoView.findViewById(2131231539);
        eyeIcon = (ImageView) pageTwoView.findViewById(2131231540);
        pageTwoText1 = (TextView) pageTwoView.findViewById(2131231534);
        hipText = (TextView) pageTwoView.findViewById(2131231535);
        legText = (TextView) pageTwoView.findViewById(2131231536);
        brightnessText = (TextView) pageTwoView.findViewById(2131231537);
        contrastText = (TextView) pageTwoView.findViewById(2131231538);
        faceliftLevel0Bg = (FrameLayout) exposureItem.findViewById(2131231020);
        faceliftIcon = (ImageView) exposureItem.findViewById(2131231021);
        chinText = (TextView) exposureItem.findViewById(2131231015);
        faceliftLevel2Label = (TextView) exposureItem.findViewById(2131231016);
        cheekText = (TextView) exposureItem.findViewById(2131231017);
        faceliftLevel4Label = (TextView) exposureItem.findViewById(2131231018);
        faceliftLevel5Label = (TextView) exposureItem.findViewById(2131231019);
        beautyContainer = (FrameLayout) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.fill);
        bigEyesIcon = (ImageView) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.fill_horizontal);
        bigEyesLevel1Label = (TextView) highlightItem.findViewById(android.support.compat.R.id.end);
        bigEyesLevel2Label = (TextView) highlightItem.findViewById(android.support.compat.R.id.end_padder);
        bigEyesLevel3Label = (TextView) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.error_activity_image);
        bigEyesLevel4Label = (TextView) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.expand_activities_button);
        bigEyesLevel5Label = (TextView) highlightItem.findViewById(android.support.v7.appcompat.R.id.expanded_menu);
        beautyIcon2 = (ImageView) findViewById(2131231441);
        contrastIcon = (ImageView) findViewById(2131231532);
        faceliftTabIcon = (ImageView) findViewById(2131231011);
        bigEyesTabIcon = (ImageView) findViewById(com.melbetor.camera.ios.icamera.R.id.direct);
        beautyLabel = (TextView) findViewById(2131231443);
        sharpnessText = (TextView) findViewById(2131231542);
        faceliftTabLabel = (TextView) findViewById(2131231013);
        bigEyesTabLabel = (TextView) findViewById(com.melbetor.camera.ios.icamera.R.id.edit_query);
        brightnessItem = findViewById(2131231442);
        contrastItem = findViewById(2131231541);
        bigEyesIndicator = findViewById(2131231012);
        disableViewThree = findViewById(com.melbetor.camera.ios.icamera.R.id.disableHome);
        // The order here defines the page indices 0 to 3 used by the tab clicks and
        // onPageSelected. Reordering this list means updating both.
        pageViews.add(pageOneView);
        pageViews.add(pageTwoView);
        pageViews.add(exposureItem);
        pageViews.add(highlightItem);
        pageViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        blurPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setSelected(true);
                effectTab.setSelected(false);
                stickerSheet.setSelected(false);
                dimensionTab.setSelected(false);
                pageViewPager.setCurrentItem(0);
            }
        });
        effectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setSelected(false);
                effectTab.setSelected(true);
                stickerSheet.setSelected(false);
                dimensionTab.setSelected(false);
                pageViewPager.setCurrentItem(1);
            }
        });
        stickerSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setSelected(false);
                effectTab.setSelected(false);
                stickerSheet.setSelected(true);
                dimensionTab.setSelected(false);
                pageViewPager.setCurrentItem(2);
            }
        });
        dimensionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setSelected(false);
                effectTab.setSelected(false);
                stickerSheet.setSelected(false);
                dimensionTab.setSelected(true);
                pageViewPager.setCurrentItem(3);
            }
        });
        pageViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // This mirrors the tab selection for swipes, so the tabs stay in step whether the
                // page changed by tap or by swipe.
                switch (arg0) {
                    case 0:
                        blurPanel.setSelected(true);
                        effectTab.setSelected(false);
                        stickerSheet.setSelected(false);
                        dimensionTab.setSelected(false);
                        break;
                    case 1:
                        blurPanel.setSelected(false);
                        effectTab.setSelected(true);
                        stickerSheet.setSelected(false);
                        dimensionTab.setSelected(false);
                        break;
                    case 2:
                        blurPanel.setSelected(false);
                        effectTab.setSelected(false);
                        stickerSheet.setSelected(true);
                        dimensionTab.setSelected(false);
                        break;
                    case 3:
                        blurPanel.setSelected(false);
                        effectTab.setSelected(false);
                        stickerSheet.setSelected(false);
                        dimensionTab.setSelected(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pageViewPager.setOnPageChangeListener(new MainCameraActivity$33(this));
        // The tab handlers ($29 to $32) also set the flags the option rows read (updateTabs).
        blurPanel.setOnClickListener(new MainCameraActivity$29(this));
        effectTab.setOnClickListener(new MainCameraActivity$30(this));
        stickerSheet.setOnClickListener(new MainCameraActivity$31(this));
        dimensionTab.setOnClickListener(new MainCameraActivity$32(this));
        effectContainer.setOnClickListener(this);
        pageOneText1.setOnClickListener(this);
        eyeText.setOnClickListener(this);
        noseText.setOnClickListener(this);
        lipText.setOnClickListener(this);
        faceText.setOnClickListener(this);
        frameContainer.setOnClickListener(this);
        pageTwoText1.setOnClickListener(this);
        hipText.setOnClickListener(this);
        legText.setOnClickListener(this);
        brightnessText.setOnClickListener(this);
        contrastText.setOnClickListener(this);
        faceliftLevel0Bg.setOnClickListener(this);
        chinText.setOnClickListener(this);
        faceliftLevel2Label.setOnClickListener(this);
        cheekText.setOnClickListener(this);
        faceliftLevel4Label.setOnClickListener(this);
        faceliftLevel5Label.setOnClickListener(this);
        beautyContainer.setOnClickListener(this);
        bigEyesLevel1Label.setOnClickListener(this);
        bigEyesLevel2Label.setOnClickListener(this);
        bigEyesLevel3Label.setOnClickListener(this);
        bigEyesLevel4Label.setOnClickListener(this);
        bigEyesLevel5Label.setOnClickListener(this);

        //滤镜
        filterScrollTop = (FrameLayout) findViewById(2131231095);
        filterScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterList is assigned a few lines below. This listener reads it only when
                // clicked, after initViews has returned.
                filterList.scrollToPosition(0);
            }
        });
        filterList = (RecyclerView) findViewById(2131231045);
        filterList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        filterList.setLayoutManager(gridLayoutManager);
        List<FilterType> localFilterTypes = new ArrayList<FilterType>();
        int localExtraItems = 95;
        FilterType.values();
        // This takes the first 95 constants in declaration order. FilterType must declare at least
        // 95, or values()[localIndex] throws ArrayIndexOutOfBoundsException. Each values() call
        // returns a fresh array copy.
        for (int localIndex = 0; localIndex < localExtraItems; localIndex++) {
            localFilterTypes.add(FilterType.values()[localIndex]);
        }
        cameraController = new FilterAdapter(this, localFilterTypes);
        filterList.setAdapter(cameraController);
        filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView listView, int offsetX, int offsetY) {
                try {
                    int threshold = 5;
                    // A horizontal move of more than 5 px in one callback clears
                    // showFirstItemLayout. Later scrolls do nothing until the flag is set true
                    // again, and any exception is swallowed so scrolling never crashes the screen.
                    if (Math.abs(offsetX) > threshold && cameraController.showFirstItemLayout) {
                        cameraController.showFirstItemLayout = false;
                        cameraController.notifyDataSetChanged();
                    }
                } catch (Exception txt) {
                }
            }
        });
        cameraController.setOnFilterChangeListener(new FilterAdapter.FilterChangeListener() {
            @Override
            public void onFilterSelected(final int position, final FilterType filter) {
                // The store entry is not a filter. It opens the store and returns before
                // analytics, the message and any renderer change.
                if (filter == FilterType.STORE) {
                    // 跳转到商店
                    jumpStore();
                    return;
                }
                if (FilterHelper.getFilterName(filter).equals("Oslo")) {
                    MainCameraActivity activity = MainCameraActivity.this;
                }
                Analytics.logEvent(MainCameraActivity.this, "main_click_filters_para", FilterHelper.getFilterName(filter));
                showMessage(FilterHelper.getFilterName(filter));
                // Filters with parameters are set by name plus type and remembered in
                // currentFilterName and currentFilterType. Other filters are set by type alone,
                // and both fields are cleared.
                if (FilterHelper.hasParameter(filter)) {
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        // The adapter index is the list position minus 95 and minus the number of
                        // selected filter names. For example, position 100 with 2 selected names
                        // gives index 3, and with none it gives 5. The result must be a valid
                        // index into the adapter's names.
                        // getFilterName takes the selected names off itself.
                        glRender.setFilter(cameraController.getFilterName(position - 95), filter);
                        currentFilterName = cameraController.getFilterName(position - 95);
                        currentFilterType = filter;
                    } else {
                        glRender.setFilter(cameraController.getFilterName(position - 95), filter);
                        currentFilterName = cameraController.getFilterName(position - 95);
                        currentFilterType = filter;
                    }
                } else {
                    glRender.setFilterType(filter);
                    currentFilterName = null;
                    currentFilterType = null;
                }
                // NONE hides the filter panel and swaps the button icon. The settings button stays
                // visible only while an effect or beauty is still active.
                if (filter.equals(FilterType.NONE)) {
                    filterApplied = false;
                    if (!captureQueued && !beautyActive) {
                        settingsButton.setVisibility(View.INVISIBLE);
                    }
                    filterPanel.setVisibility(View.INVISIBLE);

                    captureLayout.setVisibility(View.INVISIBLE);

                    filterButton.setImageResource(2131166077);
                    currentFilterName = null;
                    currentFilterType = null;
                } else {
                    filterApplied = true;
                    filterPanel.setVisibility(View.VISIBLE);

                    captureLayout.setVisibility(View.INVISIBLE);

                    filterButton.setImageResource(2131166078);
                    settingsButton.setVisibility(View.VISIBLE);
                    // The indicator is refreshed after the settings button is shown, the same
                    // order every effect listener below follows.
                    updateHdrIndicator();
                }
            }

            @Override
            public void onPositionChanged(int position) {
                ScrollHelper.scrollToPosition(filterList, position);
            }
        });
        optionsScroll = (ScrollView) findViewById(2131230998);
        bottomRecycler = (RecyclerView) findViewById(2131230996);
        bottomRecycler.setHasFixedSize(true);
        boolean horizontal = false;
        // Both effect grids use 5 spans.
        filterLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return horizontal;
            }
        };
        bottomRecycler.setLayoutManager(filterLayoutManager);
        beautyFilter = new ThumbnailAdapter(this, EffectModel.effects);
        bottomRecycler.setAdapter(beautyFilter);
        beautyFilter.setOnEffectChangeListener(new ThumbnailAdapter.OnThumbChangeListener() {
            @Override
            public void onThumbChanged(final EffectModel.EffectItem thumb) {
                // A second tap on the same local effect resets effects instead of reapplying. The
                // settings button is hidden, then shown again if a filter or beauty still needs
                // it.
                if (lastEffectConfig != null && lastEffectConfig.equals(thumb)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_local_effect_para", String.valueOf(EffectModel.effects.indexOf(thumb)));
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.VISIBLE);
                    beautyButton2.setImageResource(2131166090);
                    updateHdrIndicator();
                    disableTiltShift();

                    // The first entry in EffectModel.effects skips onCustomEffectSelected; every
                    // other local effect calls it.
                    if (!thumb.equals(EffectModel.effects.get(0))) {
                        onCustomEffectSelected();
                    }

                    resetFaceliftAndEyes();
                    applyFilterStyle(thumb);

                    // Every other effect list is cleared so that at most one item is highlighted
                    // across all lists. Each listener below clears every list but its own.
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    // Local, online and glasses effects clear the frame flag, and scene and frame
                    // effects set it. The new and summer lists leave it unchanged, so its value
                    // there depends on the previous effect.
                    MyApplication.frameEffectSelected = false;
                    if (thumb.id.equals("10012_2")) {
                        MainCameraActivity activity = MainCameraActivity.this;
                    }
                }
            }
        });
        effectRecycler = (RecyclerView) findViewById(2131231271);
        effectRecycler.setHasFixedSize(true);
        boolean horizontal1 = false;
        effectLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return horizontal1;
            }
        };
        effectRecycler.setLayoutManager(effectLayoutManager);
        lutManager = new CameraParamHelper(this);
        effectRecycler.setAdapter(lutManager);
        lutManager.setOnEffectChangeListener(new CameraParamHelper.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModel.EffectEntry file) {
                // Repeat taps are detected by id, not by object identity, so a different entry
                // object with the same id still counts as a repeat.
                if (currentFile != null && currentFile.id.equals(file.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_online_effect_para", file.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(file);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                    MyApplication.frameEffectSelected = false;
                }
            }
        });
        curveManager = new GlassesAdapter(this);
        curveManager.setOnEffectChangeListener(new GlassesAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModel.EffectEntry file) {
                if (currentFile != null && currentFile.id.equals(file.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_glasses_effect_para", file.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(file);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                    MyApplication.frameEffectSelected = false;
                }
            }
        });
        beautyManager = new SceneAdapter(this);
        beautyManager.setOnEffectChangeListener(new SceneAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectSelected(EffectModel.EffectEntry file) {
                // A null entry resets all effects and restores the item sizes. If tilt-shift or
                // blur is still on, position 0 is kept selected; otherwise nothing in the scene
                // list is selected.
                if (file == null) {
                    resetEffects();
                    applyBeautyLevels();
                    updateHdrIndicator();
                    captureLayout.setVisibility(View.INVISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (!isTiltShiftEnabled() && !isTiltLineShiftEnabled()) {
                        beautyManager.clearSelection();
                    } else {
                        beautyManager.selectPosition(0);
                    }
                    showFocusFlash();
                } else if (currentFile != null && currentFile.id.equals(file.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_scenes_effect_para", file.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(file);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    cameraSettings.notifyDataSetChanged();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                    // Only the scene and frame lists set the frame flag unconditionally.
                    MyApplication.frameEffectSelected = true;
                }
            }
        });
        flashController = new CameraStateHelper(this);
        flashController.setOnEffectChangeListener(new CameraStateHelper.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModel.EffectEntry file) {
                if (currentFile != null && currentFile.id.equals(file.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_frame_effect_para", file.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(file);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                    MyApplication.frameEffectSelected = true;
                }
            }
        });
        cameraManager = new EffectAdapter(this);
        cameraManager.setOnEffectChangeListener(new EffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectSelected(EffectModel.EffectEntry entry) {
                if (currentFile != null && currentFile.id.equals(entry.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_new_effect_para", entry.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(entry);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    blurManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                }
            }
        });
        blurManager = new SummerEffectAdapter(this);
        blurManager.setOnEffectChangeListener(new SummerEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModel.EffectEntry entry) {
                if (currentFile != null && currentFile.id.equals(entry.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_summer_effect_para", entry.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(entry);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    downloadEffectAdapter.clearSelection();
                    resetFaceliftAndEyes();
                }
            }
        });
        downloadEffectAdapter = new EffectAdapter2(this, effectFileNames);
        downloadEffectAdapter.setOnEffectChangeListener(new EffectAdapter2.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModel.EffectEntry entry) {
                if (currentFile != null && currentFile.id.equals(entry.id)) {
                    //重复点击，重置
                    resetEffects();
                    captureLayout.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (filterApplied || beautyActive) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_download_effect_para", entry.id);
                    hideHeightAndItemSize();
                    changeRange();
                    captureLayout.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    applyFilterFrame(entry);
                    settingsButton.setVisibility(View.VISIBLE);
                    updateHdrIndicator();
                    disableTiltShift();
                    beautyButton2.setImageResource(2131166090);
                    beautyFilter.clearSelection();
                    lutManager.clearSelection();
                    curveManager.resetSelection();
                    beautyManager.clearSelection();
                    flashController.clearSelection();
                    cameraManager.clearSelection();
                    blurManager.clearSelection();
                    resetFaceliftAndEyes();
                    // Download entries set the frame flag only when the id contains "scenes" or
                    // "frame". Otherwise the flag keeps whatever value the previous effect left.
                    if (entry.id.contains("scenes") || entry.id.contains("frame")) {
                        MyApplication.frameEffectSelected = true;
                    }
                }
            }
        });
        effectList = (RecyclerView) findViewById(2131231473);
        effectList.setHasFixedSize(true);
        frameLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        ArrayList<String> watermarkPaths = new ArrayList<>();
        // Asset paths are relative to the assets root. File.separator is "/" on Android, which is
        // what AssetManager expects.
        String watermarkDir = "stickers" + File.separator + "watermark";
        String[] watermarkNames = null;
        try {
            // An IOException leaves watermarkPaths empty, so the stamp grid shows no items instead
            // of failing setup.
            watermarkNames = getAssets().list(watermarkDir);
            for (String watermarkName : watermarkNames) {
                watermarkPaths.add(watermarkDir + File.separator + watermarkName);
            }
        } catch (IOException e) {
        }
        gestureHelper = new GestureHelper(this, watermarkPaths);
        // Stamp mode starts on, so the sticker grid first shows the watermark assets.
        gestureHelper.stampMode = true;
        effectList.setAdapter(gestureHelper);
        effectList.setLayoutManager(frameLayoutManager);
        gestureHelper.setOnItemClickListener(new GestureHelper.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // stampMode selects the source: either bundled watermark assets addressed by path,
                // or files in the sticker category last opened from the tab strip.
                if (gestureHelper.stampMode) {
                    Analytics.logEvent(MainCameraActivity.this, "main_click_stamp_effect_para", String.valueOf(position));
                    StickerView targetView = (StickerView) findViewById(2131231482);
                    targetView.setVisibility(View.VISIBLE);
                    AssetManager am = getAssets();
                    Bitmap bitmap = null;
                    try {
                        // watermarkPaths is indexed by adapter position, in the order the asset
                        // list returned them. A failed open or decode leaves bitmap null, and
                        // nothing is added.
                        InputStream is = am.open(watermarkPaths.get(position));
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException ioe) {
                    }
                    if (bitmap != null) {
                        targetView.addSticker(bitmap);
                    }
                } else {
                    // The event name depends on pendingDownload. When emojiAdapter is null, no
                    // event is logged but the sticker is still added.
                    if (emojiAdapter != null) {
                        if (emojiAdapter.emojiTabSelected) {
                            Analytics.logEvent(MainCameraActivity.this, "main_click_emoji_effect_para", String.valueOf(position));
                        } else {
                            Analytics.logEvent(MainCameraActivity.this, "main_click_heart_effect_para", String.valueOf(position));
                        }
                    }
                    StickerView targetView = (StickerView) findViewById(2131231482);
                    targetView.setVisibility(View.VISIBLE);
                    ArrayList<String> gridStickers = gestureHelper.stampPaths;
                    // Positions past the end of the current path list are ignored. This covers a
                    // tap arriving after a tab change cleared the list.
                    if (gridStickers.size() > 0 && gridStickers.size() > position) {
                        String path = gridStickers.get(position);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            targetView.addSticker(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onClear() {
                stickerView.clearStickers();
            }
        });
        categoryRecycler = (RecyclerView) findViewById(2131231479);
        categoryRecycler.setHasFixedSize(true);
        emojiAdapter = new StickerTabAdapter(this);
        categoryLayoutManager = new LinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new StickerTabAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String path) {
                // This clears the list on every tab tap, including tabs that never refill it.
                // gestureHelper may still hold this very list as stampPaths from an earlier
                // sticker tab.
                downloadedPaths.clear();
                if (position == 0) {
                    // The list is rebuilt from scratch on each tap. Index 0 is always the "delete"
                    // entry, so downloaded files start at index 1.
                    effectFileNames.clear();
                    effectFileNames.add("delete");
                    // If the download directory is missing or is not a directory, the grid shows
                    // only the "delete" entry plus placeholders.
                    File downloadDir = new File(StoragePaths.getOnlineEffectPath());
                    if (downloadDir.exists() && downloadDir.isDirectory()) {
                        File[] files = downloadDir.listFiles();
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                effectFileNames.add(files[i].getName());
                            }
                        }
                    }
                    // pad the grid with empty cells up to 20 items
                    if (effectFileNames.size() < 20) {
                        // With 4 downloaded files the list holds 5 entries, so 15 "null"
                        // placeholders are added. At 20 or more entries nothing is added, and the
                        // list can grow past 20.
                        int missing = 20 - effectFileNames.size();
                        for (int i = 0; i < missing; i++) {
                            effectFileNames.add("null");
                        }
                    }
                    downloadEffectAdapter.setEffectNames(effectFileNames);
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    // effectRecycler is shared, and each tab swaps in its own adapter. The scroll
                    // and grid visibilities are set separately for each tab.
                    effectRecycler.setAdapter(downloadEffectAdapter);
                    if (captureQueued) {
                        try {
                            for (int i = 0; i < effectFileNames.size(); i++) {
                                if (currentFile != null && effectFileNames.get(i).contains(currentFile.id)) {
                                    // Matching is by substring and the first hit wins, so the
                                    // current id also matches any longer file name that contains
                                    // it.
                                    downloadEffectAdapter.setSelectedPosition(i);
                                    // Returning here skips the gestureHelper.resetSelection call
                                    // at the end of this method, so the reselected download entry
                                    // keeps its highlight. Every early return in the branches
                                    // below does the same.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (position == 1) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    // Position 1 is the only tab that shows bottomRecycler alongside
                    // effectRecycler.
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(lutManager);
                } else if (position == 2) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(cameraManager);
                    // Data is pushed only when every parallel list has reached the expected count.
                    // While any list is short, the adapter keeps what it showed before and no
                    // reselection is attempted.
                    if (OnlineEffectData.newEffectUrls.size() == OnlineEffectData.newEffectCount
                            && OnlineEffectData.newEffectThumbs.size() == OnlineEffectData.newEffectCount
                            && OnlineEffectData.newEffectTitles.size() == OnlineEffectData.newEffectCount
                            && OnlineEffectData.newEffectExtras.size() == OnlineEffectData.newEffectCount) {
                        cameraManager.loadEffects(OnlineEffectData.newEffectUrls, OnlineEffectData.newEffectThumbs,
                                OnlineEffectData.newEffectTitles, OnlineEffectData.newEffectExtras);
                        // With an effect on, the first entry whose file name contains
                        // currentFile's id is reselected. Any exception during the search is
                        // ignored and leaves nothing selected.
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.newEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.newEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        cameraManager.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 3) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(blurManager);
                    if (OnlineEffectData.summerEffectUrls.size() == OnlineEffectData.summerEffectCount
                            && OnlineEffectData.summerEffectThumbs.size() == OnlineEffectData.summerEffectCount) {
                        blurManager.setUrls(OnlineEffectData.summerEffectUrls, OnlineEffectData.summerEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.summerEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.summerEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        blurManager.setSelectedIndex(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 4) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(beautyManager);
                    if (OnlineEffectData.sceneEffectUrls.size() == OnlineEffectData.sceneEffectCount
                            && OnlineEffectData.sceneEffectThumbs.size() == OnlineEffectData.sceneEffectCount) {
                        beautyManager.setUrls(OnlineEffectData.sceneEffectUrls, OnlineEffectData.sceneEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.sceneEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.sceneEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        // the scene list starts with an extra item before the downloaded scenes
                                        beautyManager.selectPosition(i + 1);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 5) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(flashController);
                    if (OnlineEffectData.frameEffectUrls.size() == OnlineEffectData.frameEffectCount
                            && OnlineEffectData.frameEffectThumbs.size() == OnlineEffectData.frameEffectCount) {
                        flashController.setData(OnlineEffectData.frameEffectUrls, OnlineEffectData.frameEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.frameEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.frameEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        flashController.selectPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 6) {
                    optionsScroll.setVisibility(View.VISIBLE);
                    bottomRecycler.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    effectList.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    effectRecycler.setAdapter(curveManager);
                    if (OnlineEffectData.glassesEffectUrls.size() == OnlineEffectData.glassesEffectCount
                            && OnlineEffectData.glassesEffectThumbs.size() == OnlineEffectData.glassesEffectCount) {
                        curveManager.setGlassesNames(OnlineEffectData.glassesEffectUrls, OnlineEffectData.glassesEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.glassesEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.glassesEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        curveManager.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 7) {
                    // Position 7 switches the grid back to the bundled watermark assets, which
                    // were listed once during setup.
                    gestureHelper.stampMode = true;
                    gestureHelper.notifyDataSetChanged();
                    effectList.setVisibility(View.VISIBLE);
                    optionsScroll.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                } else {
                    // Every position from 8 up is treated as a downloaded sticker category whose
                    // files live in the directory named by path. A missing or non-directory path
                    // leaves the grid empty.
                    effectList.setVisibility(View.VISIBLE);
                    optionsScroll.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    currentDir = new File(path);
                    if (currentDir != null && currentDir.exists() && currentDir.isDirectory()) {
                        File[] files = currentDir.listFiles();
                        if (files.length > 0) {
                            for (File stickerFile : files) {
                                String absolutePath = stickerFile.getAbsolutePath();
                                downloadedPaths.add(absolutePath);
                            }
                        }
                    }
                    // The adapter now holds the same list object as downloadedPaths, which the
                    // next tab tap clears before anything else. stampPaths must be replaced or
                    // refilled before the adapter is refreshed again.
                    gestureHelper.stampMode = false;
                    gestureHelper.stampPaths = downloadedPaths;
                    gestureHelper.notifyDataSetChanged();
                }
                // This runs after every branch except the early returns that reselected the
                // current effect.
                gestureHelper.resetSelection();
            }
        });
    }
    private Timer idleTimer;
    private int countdownTicks;
    private double lightLevel;
    private boolean isOrientationLocked;
    private double lastAngle;

    FilterType currentFilter2 = FilterType.NONE;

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
                        // The strip drops the pinned rows too, so the pack indexes below are its own
                        // (as the all_download_successful receiver does).
                        cameraController.updateFilterList();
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

                    cameraController.setSelectedPosition(-1);
                    cameraController.setSelectedPosition(position);
                    cameraController.notifyDataSetChanged();
                    filterList.scrollToPosition(position);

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
                            new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(2131492955)
                                    .setPositiveButton(android.R.string.ok, new PermissionConfirmListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionCancelListener(activity)).setCancelable(false).create()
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
                            new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(2131493120)
                                    .setPositiveButton(android.R.string.ok, new PermissionConfirmListener())
                                    .setNegativeButton(android.R.string.cancel, new MicPermissionCancelListener()).setCancelable(false).create().show();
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
    public final void resetProgress() {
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
            // before levelAngle and lastTiltAngle are touched.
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
            levelAngle = lastAngle;
            lastTiltAngle = levelAngle;

            // Subtracts the offset from cameraController2, so that field must be set before sensor
            // events arrive. lastTiltAngle keeps the uncorrected 0-360 value, while levelAngle
            // holds the corrected one. Example: 350 with an offset of 10 gives 340, which wraps to
            // -20.
            double correctedAngle = levelAngle - cameraController2.rotationOffset;
            levelAngle = correctedAngle;

            // One add or subtract of 360 brings the result into [-180, 180] only while the
            // difference is within one extra turn of that range.
            if (correctedAngle < -180.0) {
                levelAngle = correctedAngle + 360.0;
            } else if (correctedAngle > 180.0) {
                levelAngle = correctedAngle - 360.0;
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
            File file = new File(ActivityGuard.resolveDirectory(activity.orientationHelper.getSaveLocation()).getAbsolutePath());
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
        activity.glRender.postRunnable(new PreloadTask(activity));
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
        if (!activity.hdrEnabled && activity.isDualCameraSupported() && IndicatorState.getCurrentIndex() != 4) {
            if (activity.colorItems.get(1).equals("hdr_off")) {
                // Effects that cannot run alongside HDR are switched off before colorItems[1]
                // becomes "hdr_on". Vignette, tilt shift, noise reduction, color temperature, the
                // effects, the filter, beauty, the effect value and settings mode are reset in that order.
                activity.hideAuxiliaryButtons();
                if (activity.isVignetteOn()) {
                    activity.closeVignette();
                }
                if (activity.isCircleTiltShiftOn() && IndicatorState.getCurrentIndex() != 4) {
                    activity.closeTiltShift();
                }
                if (activity.isLineTiltShiftOn() && IndicatorState.getCurrentIndex() != 4) {
                    activity.closeTiltShift();
                }
                if (activity.gyroEnabled) {
                    activity.closeNoiseReduction();
                }
                if (isIndicatorModeFour() && IndicatorState.getCurrentIndex() != 4) {
                    activity.closeColorTemperature();
                }
                activity.resetEffects();
                if (activity.filterApplied) {
                    activity.clearFilter();
                }
                if (activity.beautyActive) {
                    activity.setBeautyLevel(0);
                }
                if (activity.pendingEffectValue != 0) {
                    activity.glRender.setToneLevel(0);
                    activity.pendingEffectValue = 0;
                }
                if (activity.inSettingsMode) {
                    activity.exitSettingsMode();
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // The HDR tip dialog is shown only on first use
                if (preferences.getBoolean("preference_first_use_hdr", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(2131493077));
                    builder.setMessage(activity.getResources().getString(2131493075));
                    builder.setPositiveButton(activity.getResources().getString(2131493076), null);
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new MainCameraActivity$129(activity, dialog));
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
                activity.cameraSettings.notifyDataSetChanged();
                return;
            }
            activity.updateHdrIndicator();
            return;
        }
        // Reached when HDR is unsupported or already enabled. The toast appears only outside mode
        // 4 and while hdrEnabled is false.
        if (IndicatorState.getCurrentIndex() != 4 && !activity.hdrEnabled) {
            try {
                ToastUtil.make(activity, activity.getResources().getString(2131493161)).show();
            } catch (Exception e) {
            }
            if (activity.glController != null) {
                String info = Build.VERSION.SDK_INT + "," + activity.dualCameraSupported + ","
                        + activity.supportsFullHardwareLevel();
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
        activity.cameraSettings.notifyDataSetChanged();
    }

    static void toggleTouchShot(MainCameraActivity activity) {
        // Any value other than "touch_off" switches to "touch_off".
        if (activity.colorItems.get(3).equals("touch_off")) {
            activity.colorItems.set(3, "touch_on");
        } else {
            activity.colorItems.set(3, "touch_off");
        }
        activity.cameraSettings.notifyDataSetChanged();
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
        activity.cameraSettings.notifyDataSetChanged();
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
            activity.cameraSettings.notifyDataSetChanged();
            activity.resetPanelState();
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
            activity.glController.showFocusRing(false);
            if (isIndicatorModeFour()) {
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
            activity.glController.showLineFocusRing(true);
            activity.resetPanelState();
            activity.hideFilterPanel();
            activity.captureLayout.setVisibility(View.INVISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
            activity.settingsButton.setVisibility(View.INVISIBLE);
        } else {
            activity.closeTiltShift();
            // After tilt shift closes, the beauty view is refreshed only while its state is 0.
            if (activity.beautyManager != null && activity.beautyManager.selectedPosition == 0) {
                activity.beautyManager.clearSelection();
            }
        }
        activity.cameraSettings.notifyDataSetChanged();
    }

    static void toggleNoiseReduction(MainCameraActivity activity) {
        if (activity.colorItems.get(7).equals("reduction_off")) {
            activity.openNoiseReduction();
        } else {
            activity.closeNoiseReduction();
        }
        activity.cameraSettings.notifyDataSetChanged();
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
                    if (MainCameraActivity.this.hintHideTask != null) {
                        MainCameraActivity.hintHideTimer(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Timer callbacks run off the UI thread, so hiding the hint is posted to the UI thread. It
     * acts only while hideHintTimer is still set.
     */
    final class HideLabelRetryTask extends TimerTask {

        private HideLabelRetryTask() {

        }

        HideLabelRetryTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (hintHideTask != null) {
                                    cancelHintTask(MainCameraActivity.this);
                                    hintText.setVisibility(View.INVISIBLE);
                                }
                            }
            });

        }
    };
    boolean stickerSearchMode;
    public boolean isVideoMode = false;
    public boolean zoomSliderShown = false;
    public boolean beautyMode;

    int activeSubPanel;
    int filterColorIndex;

    /* Shown while night scene is on */
    LinearLayout nightSceneBar;
    public ImageButton videoModeButton;

    /* ISO values collected from the camera for the night scene */
    ArrayList<String> effectNames = new ArrayList<>();

    boolean isRequesting;
    boolean beautyTabMode;
    boolean filterSettingsMode;
    boolean nightSceneAvailable = true;

    /* Shows the controls that belong to the current capture mode */
    /** A mode switch (and a camera switch) starts by closing the popups and refreshing the controls. */
    static void beginModeSwitch(MainCameraActivity activity) {
        // Leaving PRO (its flag is still set in this first stage) closes its panel and brings back
        // what its pass ($15) hid, and the mode strip that the panel's opening (SceneClickListener) hid.
        if (activity.isMode6 && IndicatorState.getCurrentIndex() != 5) {
            activity.closeEffectPanel();
            activity.indicatorView.setVisibility(View.VISIBLE);
        }
        activity.hidePopupPanels();
        activity.updateCameraControls();
    }

    /** The collage picker, in photo mode: it opens over the preview with its layout buttons. */
    static void updateViewsForMode(MainCameraActivity activity) {
        beginModeSwitch(activity);
        // Changes anything only in photo mode with mode 2. Otherwise, after the shared panel and
        // top-bar updates, nothing else is touched.
        if (!activity.isVideoMode && IndicatorState.getCurrentIndex() == 2) {
            if (activity.exposureButton != null && activity.exposureButton.isSelected()) {
                activity.closeExposurePanel();
            }
            activity.findViewById(2131231352).setVisibility(View.VISIBLE);
            if (activity.collageVisible) {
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
        activity.cameraSettings.notifyDataSetChanged();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(MainCameraActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true);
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
        activity.cameraSettings.notifyDataSetChanged();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // This is called after apply so it sees the new value, because SharedPreferences updates
        // memory before the write reaches disk.
        activity.updateZoomLayouts();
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
                    activity.glController.cameraManager.restartPreview();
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
                    activity.glController.cameraManager.restartPreview();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(2131231566)).setText(activity.getResources().getString(2131493133));
                activity.nightSceneBar.setVisibility(View.VISIBLE);
            }
            activity.cameraSettings.notifyDataSetChanged();
        }
    }

    /* Hidden only in modes 4 and 5 while the front camera is active */
    static void updateIndicatorVisibility(MainCameraActivity activity) {
        // Any exception, for example glRender not yet set, leaves the indicator's visibility
        // unchanged.
        try {
            if (IndicatorState.getCurrentIndex() != 4 && IndicatorState.getCurrentIndex() != 5) {
                activity.findViewById(2131231072).setVisibility(View.VISIBLE);
                return;
            }
            if (activity.glRender.frontCamera) {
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
        if (!activity.beautyMode && !activity.isEffectPanelVisible() && !activity.isSettingsShown()) {
            activity.resetPanelState();
        }
        activity.updateZoomLayouts();
        if (activity.isVideoMode) {
            activity.isVideoMode = false;
            activity.hdrEnabled = false;
            // Leaving video stops an active recording first, then rebuilds the preview layout.
            if (activity.isRecordingVideo) {
                activity.glRender.takePicture();
                activity.updateZoomLayouts();
            }
            activity.isRecordingVideo = false;
            if (aspectRatio > 1.8) {
                activity.takePhotoButton.setImageResource(2131165850);
            } else {
                activity.takePhotoButton.setImageResource(2131165845);
            }
            // The floating button always uses the standard image, whatever the aspect ratio.
            activity.floatingCameraButton.setImageResource(2131165845);
            if (activity.glRender.frontCamera) {
                activity.flashButton2.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton2.setVisibility(View.VISIBLE);
            }
            // In photo mode HDR shows off or unavailable depending on device support. Collage is
            // reset to off.
            if (activity.isDualCameraSupported()) {
                activity.colorItems.set(1, "hdr_off");
            } else {
                activity.colorItems.set(1, "hdr_useless");
            }
            activity.colorItems.set(8, "collage_off");
            activity.cameraSettings.notifyDataSetChanged();
            activity.videoModeButton.setVisibility(View.GONE);
            return;
        }
        activity.isVideoMode = true;
        // hdrEnabled is the video-mode flag the shutter, pause and HDR code read.
        activity.hdrEnabled = true;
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
            activity.flashButton2.setVisibility(View.INVISIBLE);
        }
        activity.colorItems.set(1, "hdr_useless");
        activity.colorItems.set(8, "collage_useless");
        activity.cameraSettings.notifyDataSetChanged();
        activity.videoModeButton.setVisibility(View.VISIBLE);
        activity.updateVideoSizeIcons();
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
                activity.hideSettings();
                if (activity.glController != null) {
                    activity.glController.cameraManager.restartPreview();
                    activity.updateZoomLayouts();
                }
            } else {
                // Delay is 1900 minus elapsed. At 500 ms elapsed it waits 1400 ms. Past 10 s the
                // delay is negative, and Handler treats that as zero. new Handler() binds to the
                // calling thread's looper.
                new Handler()
                        .postDelayed(new MainCameraActivity$62(activity),
                        1900L - (System.currentTimeMillis() - activity.lastCaptureTime));
            }
        } else {
            // timeoutHandler must be non-null here. Message 275 is cancelled so it does not fire
            // after the reset.
            activity.timeoutHandler.removeMessages(275);
            activity.resetShutterState();
            activity.hideSettings();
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
        activity.setPreviewRatio(getVideoAspectName(activity.glRender.frontCamera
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
        if (activity.isSeekBarVisible()) {
            activity.hideControls();
        }
        if (activity.zoomSliderShown) {
            activity.hideZoomSlider();
        }
        // filterButton must be non-null. Its selected state is what marks the filter panel as
        // open.
        if (activity.filterButton.isSelected()) {
            activity.closeFilterPanel();
        }
        if (activity.isTimerSelected()) {
            activity.hideTimerMenu();
        }
        activity.beautyTabMode = false;
        activity.filterSettingsMode = false;
        // Runs 100 ms later on the decor view, after the panels above have started closing.
        activity.getWindow().getDecorView().postDelayed(new MainCameraActivity$128(activity), 100L);
    }

    static String getSavedVideoSize(MainCameraActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // This must stay in step with the defaults in applySavedVideoSize, or the shown size and
        // the applied size diverge.
        return getVideoAspectName(activity.glRender.frontCamera
                ? MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : MyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : MyApplication.getTotalMemoryMb() > 1024L && MyApplication.getTotalMemoryMb() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd"));
    }

    public static float sharedFactor;
    boolean isConfigRatioOneOne;
    boolean isConfigRatioFull;
    public boolean isRatioFullOn;
    boolean isMode1;
    boolean isMode2;
    boolean isMode3;
    boolean isMode4;
    boolean isConfigRatioFourThree = true;

    /**
     * Switches the preview between the "1x1", "4x3" and full-screen ratios,
     * moving the masking bars and resizing the preview container.
     */
    static void applyAspectRatio(MainCameraActivity activity, String ratio) {
        // Nothing is changed until !IndicatorState.autoNotify is set, so a call made earlier has
        // no effect and is not replayed.
        if (!IndicatorState.autoNotify) {
            View topMask = activity.findViewById(2131231247);
            View bottomMask = activity.findViewById(2131231248);
            View bottomPanel = activity.findViewById(2131231166);
            View shutterArea = activity.findViewById(2131231111);
            View parentView = activity.findViewById(android.support.constraint.R.id.parent);
            View topBar = activity.findViewById(2131231546);
            int topBarHeight = topBar.getHeight();
            int screenWidth = ScreenUtil.getScreenWidth();
            int screenHeight = ScreenUtil.getScreenHeight();
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
            RelativeLayout.LayoutParams bottomMaskParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
            bottomPanel.getLayoutParams();
            // These sets are cancelled before any ratio branch runs, so that a pending animation
            // cannot move views after the new layout has been applied.
            activity.animatorSet8.cancel();
            activity.animatorSet7.cancel();
            activity.animatorSet6.cancel();
            activity.animatorSet5.cancel();
            if (ratio.equals("1x1")) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                bottomPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                topMask.setVisibility(View.VISIBLE);
                bottomMask.setVisibility(View.VISIBLE);
                // The "On" flag and the "Config" flag of a ratio are checked together. The 4x3
                // pair starts out true, so the first switch to 1x1 takes the else branch. If
                // neither 4x3 nor full is set, no mask animation runs, but 1x1 is still marked on.
                if (!activity.isRatioFourThreeOn && !activity.isConfigRatioFourThree) {
                    if (activity.isRatioFullOn || activity.isConfigRatioFull) {
                        activity.animatorSet3.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{-(topMask.getHeight() + topBarHeight), 0.0F});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{bottomMask.getHeight(), 0.0F});
                        activity.animatorSet3.setDuration(50L);
                        activity.animatorSet3.addListener(new MainCameraActivity$23(activity, shutterArea, parentView,
                                screenHeight, screenWidth, topBarHeight, previewParams, topMaskParams, topBar,
                                bottomMaskParams));
                        activity.animatorSet3.play(topAnimator).with(bottomAnimator);
                        activity.animatorSet3.start();
                        // Each transition clears both flags of the ratio it leaves. Only the "On"
                        // flag of the target is set afterwards; the "Config" flags are only ever
                        // cleared here.
                        activity.isRatioFullOn = false;
                        activity.isConfigRatioFull = false;
                    }
                } else {
                    activity.animatorSet4.cancel();
                    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{-topMask.getHeight(), 0.0F});
                    ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{bottomMask.getHeight(), 0.0F});
                    activity.animatorSet4.setDuration(50L);
                    activity.animatorSet4.addListener(new MainCameraActivity$25(activity, shutterArea, parentView,
                            screenHeight, screenWidth, topBarHeight, previewParams, topMaskParams, topBar,
                            bottomMaskParams));
                    activity.animatorSet4.play(topAnimator).with(bottomAnimator);
                    activity.animatorSet4.start();
                    activity.isRatioFourThreeOn = false;
                    activity.isConfigRatioFourThree = false;
                }
                activity.isRatioOneOneOn = true;
                return;
            }
            if (ratio.equals("4x3")) {
                // A zero-length animation snaps the top bar from an offset of its own height back
                // to 0 without visible motion.
                ObjectAnimator animator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                if (!activity.isRatioFullOn && !activity.isConfigRatioFull) {
                    if (activity.isRatioOneOneOn || activity.isConfigRatioOneOne) {
                        // The preview is only pinned below the top bar when twice the shutter area
                        // plus half the parent fits under it, e.g. shutter 200 and parent 300 give
                        // (200 + 150) * 2 = 700, which fits when the screen is 2340 high, the
                        // preview 1440 and the top bar 120, since 2340 - 1440 - 120 = 780.
                        int controlsHeight = (shutterArea.getHeight() + parentView.getHeight() / 2) * 2;
                        // Multiplying before dividing keeps integer precision; a 1080 wide screen
                        // gives 1440, while 1081 gives 1441 after truncation.
                        int previewHeight = screenWidth * 4 / 3;
                        if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                            previewParams.topMargin = topBarHeight;
                            previewParams.height = previewHeight;
                            bottomPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_translucent));
                            bottomPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                        }
                        activity.animatorSet2.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        // A zero duration means the masks are moved off at once; the listener
                        // still receives the end callback.
                        activity.animatorSet2.setDuration(0L);
                        activity.animatorSet2.addListener(new MainCameraActivity$26(activity, topMask, bottomMask));
                        activity.animatorSet2.play(topAnimator).with(bottomAnimator);
                        activity.animatorSet2.start();
                        activity.isRatioOneOneOn = false;
                        activity.isConfigRatioOneOne = false;
                    }
                } else {
                    // Coming from full screen or from no set ratio, the masks are hidden directly
                    // instead of being animated away.
                    topMask.setVisibility(View.GONE);
                    bottomMask.setVisibility(View.GONE);
                    int controlsHeight = (shutterArea.getHeight() + parentView.getHeight() / 2) * 2;
                    int previewHeight = screenWidth * 4 / 3;
                    if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                        previewParams.topMargin = topBarHeight;
                        previewParams.height = previewHeight;
                        bottomPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_translucent));
                        bottomPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_black));
                    }
                    activity.isRatioFullOn = false;
                    activity.isConfigRatioFull = false;
                }
                activity.isRatioFourThreeOn = true;
                return;
            }
            // Any ratio other than "1x1" or "4x3" is treated as full screen.
            previewParams.topMargin = 0;
            if (ScreenUtil.hasNavigationBar((Context) MyApplication.getInstance())) {
                if (ScreenUtil.navigationBarVisible) {
                    previewParams.height = screenHeight;
                    // This call only runs on API 21 and above.
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(activity,
                                activity.getResources().getColor(R.color.camera_bar_black));
                    }
                } else {
                    // When a navigation bar exists but is hidden, the preview is made taller than
                    // screenHeight by the value of c.b().
                    previewParams.height = screenHeight + com.blankj.utilcode.util.c.b();
                }
            } else {
                previewParams.height = screenHeight;
            }
            // When no ratio flag is set at all, only the preview height changes here, and full
            // screen is marked on below.
            if (!activity.isRatioFourThreeOn && !activity.isConfigRatioFourThree) {
                if (!activity.isRatioOneOneOn && !activity.isConfigRatioOneOne) {
                    if (activity.isRatioFullOn || activity.isConfigRatioFull) {
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_translucent));
                        bottomPanel.setBackgroundColor(542724685);
                        activity.isRatioFullOn = true;
                        activity.isConfigRatioFull = false;
                    }
                } else {
                    activity.animatorSet1.cancel();
                    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{0.0F, -topMask.getHeight()});
                    ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{0.0F, bottomMask.getHeight()});
                    activity.animatorSet1.setDuration(50L);
                    activity.animatorSet1.addListener(new MainCameraActivity$27(activity, topMask, bottomMask, topBar,
                            bottomPanel));
                    activity.animatorSet1.play(topAnimator).with(bottomAnimator);
                    activity.animatorSet1.start();
                    activity.isRatioOneOneOn = false;
                    activity.isConfigRatioOneOne = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.camera_bar_translucent));
                bottomPanel.setBackgroundColor(542724685);
                activity.isRatioFourThreeOn = false;
                activity.isConfigRatioFourThree = false;
            }
            // Reached by every full-screen path, so full screen is marked on even when none of the
            // branches above matched.
            activity.isRatioFullOn = true;
        }
    }

    static void selectMode1(MainCameraActivity activity) {
        // Each selectMode method leaves exactly one of the six mode flags true.
        activity.isMode1 = true;
        activity.isMode2 = false;
        activity.isMode3 = false;
        activity.isMode4 = false;
        activity.isMode5 = false;
        activity.isMode6 = false;
    }

    static void selectMode2(MainCameraActivity activity) {
        activity.isMode1 = false;
        activity.isMode2 = true;
        activity.isMode3 = false;
        activity.isMode4 = false;
        activity.isMode5 = false;
        activity.isMode6 = false;
    }

    static void selectMode3(MainCameraActivity activity) {
        activity.isMode1 = false;
        activity.isMode2 = false;
        activity.isMode3 = true;
        activity.isMode4 = false;
        activity.isMode5 = false;
        activity.isMode6 = false;
    }

    static void selectMode4(MainCameraActivity activity) {
        activity.isMode1 = false;
        activity.isMode2 = false;
        activity.isMode3 = false;
        activity.isMode4 = true;
        activity.isMode5 = false;
        activity.isMode6 = false;
    }

    static void selectMode5(MainCameraActivity activity) {
        activity.isMode1 = false;
        activity.isMode2 = false;
        activity.isMode3 = false;
        activity.isMode4 = false;
        activity.isMode5 = true;
        activity.isMode6 = false;
    }

    static void selectMode6(MainCameraActivity activity) {
        activity.isMode1 = false;
        activity.isMode2 = false;
        activity.isMode3 = false;
        activity.isMode4 = false;
        activity.isMode5 = false;
        activity.isMode6 = true;
    }

    /**
     * Advances the self-timer 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds and stores the new value.
     */
    static void cycleTimer(MainCameraActivity activity) {
        // The timer value is stored as a string, so the cycle compares strings, not numbers.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String current = defaultSharedPreferences.getString("preference_timer", "0");
        String next;
        switch (current) {
            case "0":
                next = "3";
                activity.timerButton.setImageResource(2131165858);
                break;
            case "3":
                next = "5";
                activity.timerButton.setImageResource(2131165859);
                break;
            case "5":
                next = "10";
                activity.timerButton.setImageResource(2131165856);
                break;
            case "10":
                next = "15";
                activity.timerButton.setImageResource(2131165857);
                break;
            case "15":
                next = "0";
                activity.timerButton.setImageResource(2131165860);
                break;
            // An unknown stored value falls back to "0" and restarts the cycle.
            default:
                next = "0";
                activity.timerButton.setImageResource(2131165860);
                break;
        }
        // Switching the timer off also stops a countdown that is already running.
        if (next.equals("0") && activity.isFlashTimerActive()) {
            activity.cancelFlashTimer();
        }
        editor.putString("preference_timer", next);
        // apply() writes to disk asynchronously; the new value can be read back from the
        // preferences at once.
        editor.apply();
        String eventName = "main_click_timer_" + next + "s";
    }

    static void showFilterPanel(MainCameraActivity activity) {
        activity.effectRecycler.setVisibility(View.VISIBLE);
        activity.filterList.setVisibility(View.VISIBLE);
        // The adapter is set again on every call, so the list is rebuilt from lutManager each time
        // the panel opens.
        activity.effectRecycler.setAdapter(activity.lutManager);
        activity.bottomRecycler.setVisibility(View.INVISIBLE);
        activity.findViewById(2131231000).setVisibility(View.VISIBLE);
        activity.findViewById(2131230994).setVisibility(View.VISIBLE);
        // Refreshed before the selection is updated, so that the selection marks the current
        // state.
        activity.cameraController2.updateLayout();
        showStickerTab(activity);
    }
    StickerAdapter stickerAdapter;
    StickerTabAdapter stickerTabAdapter;
    SummerEffectAdapter summerEffectAdapter;
    EffectAdapter stickerPackAdapter;
    SceneAdapter sceneAdapter;
    EffectAdapter2 localStickerAdapter;
    RecyclerView imgContainer;
    RecyclerView vidContainer;
    RecyclerView panelContainer;
    RecyclerView detailContainer;
    RecyclerView segContainer;
    File stickerDir;

    /**
     * Mode 5's second stage: the PRO pass ($15) fills the option lists from the open camera. Its
     * names stand for what closeEffectPanel undoes on leaving: the orientation reset, the effect
     * button that shows the effect's picture, the front flash button.
     */
    static void showOverlayControls(MainCameraActivity activity) {
        activity.uiHandler.post(new MainCameraActivity$15(activity));
    }

    ActivityGuard shutterEffect;
    final SceneClickListener sceneClickListener = new SceneClickListener(this);
    ImageButton thumbnailView;
    ImageButton flashToggle;

    /** Each entry starts with no option list open, as closeEffectPanel leaves them. */
    final void setupViews() {
        resetEffectTabs();
    }

    /** The front flash's LED goes off, as its own off step ($109) takes it. */
    final void disableFlash() {
        hideManualControls();
        frontFlashMode = "front_flash_off";
    }

    final void selectPage(int page) {
        pageViewPager.setCurrentItem(page);
    }

    static void showStickerTab(MainCameraActivity activity) {
        try {
            // Defaults to tab 1 when no tab has been stored. A value outside 0 to 9 changes no
            // panel and only triggers the refresh at the end.
            int tab = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.emojiAdapter.selectTab(tab);
            activity.downloadedPaths.clear();
            // One counter is shared by all branches; it starts at 0 in each because only one
            // branch runs per call.
            int i = 0;
            if (tab == 0) {
                activity.effectFileNames.clear();
                // The first cell is the delete button; "null" cells pad the grid to 20 items
                activity.effectFileNames.add("delete");
                File dir = new File(StoragePaths.getOnlineEffectPath());
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length > 0) {
                        for (int j = 0; j < files.length; j++) {
                            activity.effectFileNames.add(files[j].getName());
                        }
                    }
                }
                // Pads the grid to at least 20 cells. For example, 5 local files give 6 entries,
                // so 14 "null" cells are added. With 19 or more files nothing is added and the
                // list can grow past 20.
                if (activity.effectFileNames.size() < 20) {
                    int missing = 20 - activity.effectFileNames.size();
                    for (int j = 0; j < missing; j++) {
                        activity.effectFileNames.add("null");
                    }
                }
                // effectFileNames is cleared and rebuilt on every visit to tab 0, so the adapter
                // always receives the full padded list.
                activity.downloadEffectAdapter.setEffectNames(activity.effectFileNames);
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.downloadEffectAdapter);
                if (activity.captureQueued) {
                    try {
                        for (; i < activity.effectFileNames.size(); i++) {
                            if (activity.currentFile != null
                                    && activity.effectFileNames.get(i).contains(activity.currentFile.id)) {
                                // The index maps directly because "delete" sits at position 0 of
                                // the same list that the adapter shows. The match is a substring
                                // test, so the first file whose name contains currentFile.name
                                // wins.
                                activity.downloadEffectAdapter.setSelectedPosition(i);
                                // Returning on a match skips the emojiAdapter.refresh() at the end
                                // of the method, so refresh runs only when no selection is
                                // restored or captureQueued is false.
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (tab == 1) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.lutManager);
            } else if (tab == 2) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.cameraManager);
                // Data is pushed only when all four pack lists have reached packCount. Until then
                // the adapter is attached but keeps whatever data it held before.
                if (OnlineEffectData.newEffectUrls.size() == OnlineEffectData.newEffectCount
                        && OnlineEffectData.newEffectThumbs.size() == OnlineEffectData.newEffectCount
                        && OnlineEffectData.newEffectTitles.size() == OnlineEffectData.newEffectCount
                        && OnlineEffectData.newEffectExtras.size() == OnlineEffectData.newEffectCount) {
                    activity.cameraManager.loadEffects(OnlineEffectData.newEffectUrls, OnlineEffectData.newEffectThumbs,
                            OnlineEffectData.newEffectTitles, OnlineEffectData.newEffectExtras);
                    if (activity.captureQueued) {
                        try {
                            for (; i < OnlineEffectData.newEffectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(OnlineEffectData.newEffectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.id)) {
                                    activity.cameraManager.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 3) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.blurManager);
                if (OnlineEffectData.summerEffectUrls.size() == OnlineEffectData.summerEffectCount
                        && OnlineEffectData.summerEffectThumbs.size() == OnlineEffectData.summerEffectCount) {
                    activity.blurManager.setUrls(OnlineEffectData.summerEffectUrls, OnlineEffectData.summerEffectThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < OnlineEffectData.summerEffectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(OnlineEffectData.summerEffectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.id)) {
                                    activity.blurManager.setSelectedIndex(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 4) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.beautyManager);
                if (OnlineEffectData.sceneEffectUrls.size() == OnlineEffectData.sceneEffectCount
                        && OnlineEffectData.sceneEffectThumbs.size() == OnlineEffectData.sceneEffectCount) {
                    activity.beautyManager.setUrls(OnlineEffectData.sceneEffectUrls, OnlineEffectData.sceneEffectThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < OnlineEffectData.sceneEffectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(OnlineEffectData.sceneEffectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.id)) {
                                    // The effect adapter's position is one ahead of the URL index,
                                    // so URL 0 is selected as position 1. The other catalog tabs
                                    // pass i unchanged.
                                    activity.beautyManager.selectPosition(i + 1);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 5) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.flashController);
                if (OnlineEffectData.frameEffectUrls.size() == OnlineEffectData.frameEffectCount
                        && OnlineEffectData.frameEffectThumbs.size() == OnlineEffectData.frameEffectCount) {
                    activity.flashController.setData(OnlineEffectData.frameEffectUrls, OnlineEffectData.frameEffectThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < OnlineEffectData.frameEffectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(OnlineEffectData.frameEffectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.id)) {
                                    activity.flashController.selectPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 6) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.bottomRecycler.setVisibility(View.GONE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler.setAdapter(activity.curveManager);
                if (OnlineEffectData.glassesEffectUrls.size() == OnlineEffectData.glassesEffectCount
                        && OnlineEffectData.glassesEffectThumbs.size() == OnlineEffectData.glassesEffectCount) {
                    activity.curveManager.setGlassesNames(OnlineEffectData.glassesEffectUrls, OnlineEffectData.glassesEffectThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < OnlineEffectData.glassesEffectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(OnlineEffectData.glassesEffectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.id)) {
                                    activity.curveManager.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 7) {
                // Tab 7 shows the adapter's built-in items, so the downloaded list filled by tabs
                // 8 and 9 is left untouched.
                activity.gestureHelper.stampMode = true;
                activity.gestureHelper.notifyDataSetChanged();
                activity.effectList.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.bottomRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
            } else if (tab == 8) {
                activity.effectList.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.bottomRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
                // Tabs 8 and 9 differ only in the subfolder they list. If the folder is missing,
                // the adapter gets the empty list that was cleared above.
                activity.stickerDir = new File(StoragePaths.getStickerPath() + File.separator + "emojis");
                if (activity.stickerDir != null && activity.stickerDir.exists() && activity.stickerDir.isDirectory()) {
                    File[] files = activity.stickerDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.downloadedPaths.add(absolutePath);
                        }
                    }
                }
                activity.gestureHelper.stampMode = false;
                // The adapter now holds this same list object, not a copy, so the clear() at the
                // top of showStickerTab empties the adapter's items too until they are refilled
                // here.
                activity.gestureHelper.stampPaths = activity.downloadedPaths;
                activity.gestureHelper.notifyDataSetChanged();
            } else if (tab == 9) {
                activity.effectList.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.bottomRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
                activity.stickerDir = new File(StoragePaths.getStickerPath() + File.separator + "other");
                if (activity.stickerDir != null && activity.stickerDir.exists() && activity.stickerDir.isDirectory()) {
                    File[] files = activity.stickerDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.downloadedPaths.add(absolutePath);
                        }
                    }
                }
                activity.gestureHelper.stampMode = false;
                // Same shared list as tab 8: the adapter's items are the activity's
                // downloadedPaths, so any later clear() or add() changes what the grid shows.
                activity.gestureHelper.stampPaths = activity.downloadedPaths;
                activity.gestureHelper.notifyDataSetChanged();
            }
            activity.gestureHelper.refresh();
        } catch (Exception ignored) {
        }
    }

    static void onCameraSwitch(MainCameraActivity activity, int cameraIndex) {
        // While CameraState reports busy, the whole switch is skipped, including the preview-ready
        // reset.
        if (!CameraState.isBusy(MyApplication.appContext)) {
            // Preview readiness is reset before the switch starts, so code that waits for it
            // treats the preview as not ready until the switch completes.
            activity.isPreviewReady = false;
            if (activity.isStickerPanelVisible()) {
                activity.hideStickerPanel();
            }
            activity.closeMenus();
            if (activity.exposureButton.isSelected()) {
                activity.hideExposureControls();
            }
            if (activity.effectButton.isSelected()) {
                activity.closeEffectPanel();
            }
            // isFrontCamera is read before switchCamera() below, so it reflects the camera in use
            // before the switch.
            if (activity.glRender.frontCamera) {
                // This is an identity test against the first filter entry, so an equal but
                // separate FilterEntry does not match.
                if (activity.lastEffectConfig != null && activity.lastEffectConfig == EffectModel.effects.get(0)) {
                    activity.pendingEffect = activity.lastEffectConfig;
                    activity.applyFilterStyle(new EffectModel.EffectItem("none", -1, "none", "passthrough"));
                }
                // Every switch taken from the front camera turns the front flash preference off.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.pendingEffect != null) {
                activity.applyFilterStyle(activity.pendingEffect);
            }
            activity.refreshControls();
            activity.updateFlashUi();
            if (activity.isCountdownActive()) {
                activity.stopCountdown();
            }
            // Only mode 5 touches the overlay. Its alpha follows optionsVisible, and the unfold
            // button is hidden when the overlay is shown.
            if (IndicatorState.getCurrentIndex() == 5) {
                if (!activity.optionsVisible) {
                    activity.findViewById(2131231307).setAlpha(0.0F);
                } else {
                    activity.findViewById(2131231307).setAlpha(1.0F);
                    if (activity.autoPanel != null) {
                        activity.autoPanel.setVisibility(View.GONE);
                    }
                }
            }
            // This runs last so that panels, menus, the countdown and the filter are already
            // settled before the camera switch starts. cameraIndex reaches the renderer only
            // through the callback.
            activity.glRender.switchCamera(new MainCameraActivity$134(activity, cameraIndex));
            // The new camera is open: its flash button shows. A camera without flash has already
            // sent is_not_support_flash, whose receiver runs after this and shows the front flash instead.
            updateFlashButtons(activity);
        }
    }

    static void restoreExposure(MainCameraActivity activity) {
        CameraPreview.CameraCapabilities range = activity.glController.cameraManager.getCapabilities();
        // restoreState runs once per pending reset; the flag is cleared right after.
        if (activity.pendingReset) {
            applySavedFlashAndExposure(activity);
            activity.pendingReset = false;
        }
        if (activity.isCountdownActive()) {
            activity.stopCountdown();
        }
        // The exposure controls hide after 2000 ms. This is scheduled before the seek bar is
        // updated.
        activity.hideExposureDelayed(2000L);
        if (range != null) {
            // The default is half the range width. For example, with min -12 and max 12 it is (12
            // - -12) / 2 = 12. When the range is null the bar keeps its current progress.
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.maxExposure - range.minExposure) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    static void showExposureControls(MainCameraActivity activity) {
        CameraPreview.CameraCapabilities range = activity.glController.cameraManager.getCapabilities();
        if (range != null) {
            SeekBar bar = activity.exposureSeekBar;
            // Progress is offset by -minExposure so that the lowest exposure maps to 0. For
            // example, with min -12 and max 12 the bar is set to 12 + ceil(12 / 2.0) = 18.
            int offset = -range.minExposure;
            double max = range.maxExposure;
            bar.setProgress(offset + (int) Math.ceil(max / 2.0));
            // Opening the controls always resets the stored front exposure to 0, whatever value
            // was saved before.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", 0).apply();
        } else {
            // A missing range only shows a message; the exposure controls below are still made
            // visible.
            try {
                ToastUtil.makeText(activity, activity.getResources().getString(2131493025)).show();
            } catch (Exception ignored) {
            }
        }
        // The front flash button (filterToggleButton) shows the LED on, and the bar below the
        // shutter gives way to the exposure bar; hideManualControls undoes both.
        activity.filterToggleButton.setSelected(true);
        activity.filterToggleButton.setImageResource(2131165660);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.effectButton.setVisibility(View.INVISIBLE);
        activity.exposureMinIcon.setVisibility(View.VISIBLE);
        activity.exposureMaxIcon.setVisibility(View.VISIBLE);
        activity.bottomBarLayout.setVisibility(View.INVISIBLE);
    }

    static void updateResolutionOptions(MainCameraActivity activity) {
        // Only modes 0 and 1 change these options. In any other mode both layouts keep their
        // current visibility.
        if (IndicatorState.getCurrentIndex() == 1 || IndicatorState.getCurrentIndex() == 0) {
            // The front camera never offers 4K recording, and only the square 1440 option depends
            // on the stored capability flag.
            if (activity.glRender.frontCamera) {
                activity.centerControls.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.isoPanelLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.isoPanelLayout.setVisibility(View.GONE);
                return;
            }
            // Both capability flags default to false, so these options stay hidden until the flags
            // have been stored.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.centerControls.setVisibility(View.VISIBLE);
            } else {
                activity.centerControls.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.isoPanelLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.isoPanelLayout.setVisibility(View.GONE);
        }
    }

    static void openMoreMenu(MainCameraActivity activity) {
        // The collage indicator is hidden while the more menu is open.
        if (activity.collageVisible) {
            activity.collageIndicator.setVisibility(View.GONE);
        }
        if (activity.inSettingsMode) {
            activity.exitSettingsMode();
        }
        // Index 11 of the settings list holds the night mode state
        if (activity.cameraSettings.get(11).equals("night_on")) {
            // Night options are only hidden here; this method never makes them visible again.
            activity.bottomBar2.setVisibility(View.GONE);
        }
        ((FrameLayout) activity.findViewById(2131231357)).setVisibility(View.VISIBLE);
        activity.moreButton.setSelected(true);
        activity.moreButton.setImageResource(2131165668);
    }
    public static float previewScale;
    public static float dimAlpha;
    /**
     * This is static, so one count is shared by every instance.
     */
    static int productionEnterCount;
    boolean flashLocked;
    ImageButton frontFlashButton;
    int filterStrength;
    ArrayList<String> productImagePaths = new ArrayList<>();
    TimerTask fadeTimerTask;
    private Timer sleepTimer;
    public ActivityGuard storageHelper;
    /**
     * NONE is what restoreEffects applies if no passthrough effect ran before it.
     */
    FilterType savedFilterType = FilterType.NONE;
    EffectItem selectedEffectItem = null;
    EffectEntry selectedEffectEntry = null;
    BeautyItem selectedBeautyItem = null;
    EffectItem overrideEffectItem = null;
    public boolean effectActive = false;
    /**
     * A value of 0 means the review flip has not run yet.
     */
    long lastRotateTime = 0L;
    /**
     * applyPassthroughEffect caps this at 5.
     */
    int maxFaceCount = 1;

    // Collects photos and videos from the app's save folder and opens them, or the empty product screen.
    static void openProductGallery(MainCameraActivity activity) {
        // These two calls run before the fast-click check, so they happen even when the tap is
        // ignored.
        activity.cancelDownloads();
        activity.stopCountdown();
        try {
            // Returning here also skips the inSettingsMode cleanup at the end.
            if (FastClickUtil.isFastClick(MyApplication.lastClickTime)) {
                return;
            }
            activity.productImagePaths.clear();
            ArrayList<Image> images = new ArrayList<>();
            String path = ActivityGuard.resolveDirectory(activity.orientationHelper.getSaveLocation()).getPath();
            // This is the last path segment: "/sdcard/Pictures/Shots" gives "Shots".
            String folderName = path.substring(path.lastIndexOf(File.separator) + 1);
            // Matching is by bucket display name only, so a folder with the same name elsewhere
            // also matches.
            Cursor imageCursor = activity.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"},
                    "bucket_display_name =?", new String[]{folderName}, "date_added");
            // A null cursor is treated the same as no matching photos.
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String data = imageCursor.getString(imageCursor.getColumnIndex("_data"));
                    long dateAdded = imageCursor.getLong(imageCursor.getColumnIndex("date_added"));
                    images.add(new Image(data, dateAdded, null, 0L));
                }
                imageCursor.close();
            }
            Cursor videoCursor = activity.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"},
                    "bucket_display_name =?", new String[]{folderName}, "date_added");
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    String data = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                    long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex("date_added"));
                    images.add(new Image(data, dateAdded, null, 0L));
                }
                videoCursor.close();
            }
            // Photos and videos are sorted together using the Image instance as comparator, so
            // that comparator alone decides how they interleave.
            Collections.sort(images, new Image());
            for (Image image : images) {
                String imagePath = image.path;
                // Null paths are skipped. The check is a substring test, so any path containing
                // the folder name passes.
                if (imagePath != null && imagePath.contains(folderName)) {
                    activity.productImagePaths.add(imagePath);
                }
            }
            // With at least one path, the viewer opens at position 0. With none, the empty product
            // screen opens.
            if (activity.productImagePaths != null && activity.productImagePaths.size() > 0) {
                try {
                    // The counter is static, so it is shared by every instance. The value is
                    // written with apply(), which does not wait for the write to finish.
                    productionEnterCount++;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putInt("enter_production_activity_count", productionEnterCount).apply();
                    // The path list travels through ImageListHolder. Only the start position,
                    // source tag and folder name go in the intent.
                    ImageListHolder.setImages(activity.productImagePaths);
                    Intent intent = new Intent(activity, ShowProductImageActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folderName);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
                }
            } else {
                try {
                    Intent intent = new Intent(activity, ImageProductActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
                }
            }
        } catch (SQLiteException e) {
            try {
                Intent intent = new Intent(activity, ImageProductActivity.class);
                intent.setFlags(67108864);
                intent.setFlags(268435456);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception ex) {
                ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, ImageProductActivity.class);
                intent.setFlags(67108864);
                intent.setFlags(268435456);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception ex) {
                ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
            }
        }
        // This runs after every branch above, but not after the fast-click return.
        if (activity.inSettingsMode) {
            if (activity.fadeTimerTask != null) {
                activity.fadeTimerTask.cancel();
                activity.fadeTimerTask = null;
            }
            if (activity.previewImage != null) {
                activity.previewImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Remembers the current filter and switches rendering to a plain passthrough effect.
    static void applyPassthroughEffect(MainCameraActivity activity) {
        // The filter type is saved before it is set to NONE; in the other order restoreEffects
        // would read back NONE.
        activity.savedFilterType = activity.glRender.filterType;
        activity.glRender.setFilterType(FilterType.NONE);
        // Only the renderer is zeroed here; beautyLevel and filterStrength keep their values so
        // restoreEffects can apply them again.
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setToneLevel(0);
        EffectItem passthrough = new EffectItem("none", -1, "none", "passthrough");
        CameraHub hub = createFilterRenderer(passthrough.type, StoragePaths.getLocalEffectPath() + "/" + passthrough.resourceName);
        hub.setStateListener(activity);
        // Without a faceHelper, currentFilter keeps its previous hub and the hub built above is
        // not stored.
        if (activity.faceHelper != null) {
            activity.currentFilter = hub;
            activity.currentFilter.setConfig(activity.cameraSession.getConfig());
            activity.faceHelper.setFilter(activity.currentFilter);
        }
        // This is an upper cap only. For example, 8 becomes 5, and values of 5 or less pass
        // through unchanged.
        if (activity.cameraId > 5) {
            activity.cameraId = 5;
        }
        if (activity.faceHelper != null && activity.faceHelper.renderer != null) {
            activity.faceHelper.renderer.setDetectorLevel(activity.cameraId);
        }
        activity.effectActive = false;
        activity.showHint(activity.getResources().getString(2131493164));
    }

    // Puts back the filter, effect and levels that were active before the passthrough effect.
    static void restoreEffects(MainCameraActivity activity) {
        TextView view = (TextView) activity.findViewById(2131231429);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // A named filter wins over the saved type, and only when both its name and its type are
        // non-null.
        if (activity.currentFilterName != null && activity.currentFilterType != null) {
            activity.glRender.setFilter(activity.currentFilterName, activity.currentFilterType);
        } else {
            activity.glRender.setFilterType(activity.savedFilterType);
        }
        // Only one of these is applied, in this order: overrideEffectItem, selectedEffectItem,
        // selectedEffectEntry, selectedBeautyItem. The override is considered only while
        // selectedEffectItem is set.
        if (activity.lastEffectConfig != null) {
            if (activity.activeProfile != null) {
                activity.applyFilterStyle(activity.activeProfile);
                activity.effectActive = true;
            } else {
                activity.applyFilterStyle(activity.lastEffectConfig);
                activity.effectActive = true;
            }
        } else if (activity.currentFile != null) {
            activity.applyFilterFrame(activity.currentFile);
            activity.effectActive = true;
        } else if (activity.defaultPreset != null) {
            activity.applyFilterEffect(activity.defaultPreset);
            activity.effectActive = true;
        } else {
            activity.effectActive = false;
        }
        // A zero level is skipped, which leaves the 0 set by applyPassthroughEffect.
        if (activity.beautyLevel != 0) {
            activity.glRender.setBeautyLevel(activity, activity.beautyLevel);
        }
        if (activity.pendingEffectValue != 0) {
            activity.glRender.setToneLevel(activity.pendingEffectValue);
        }
    }

    // Shows the bitmap and a blurred mirrored copy on the two faces of a flip card and rotates it.
    static void playReviewFlipAnimation(MainCameraActivity activity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The negative x scale mirrors the bitmap, and 0.1 shrinks each side to a tenth. For
        // example, 1080x1920 becomes 108x192, so the blur works on a hundredth of the pixels.
        matrix.postScale(-0.1F, 0.1F);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Bitmap blurredBitmap = BlurUtils.blur(MyApplication.getAppContext(), scaledBitmap, 10, 0.5F);
        activity.reviewBackgroundView.setImageBitmap(bitmap);
        activity.blurImageView.setImageBitmap(blurredBitmap);
        // The distance grows with screen density; density 3 gives 30000. A large distance keeps
        // the 3D flip from looking stretched toward the viewer.
        float cameraDistance = activity.getResources().getDisplayMetrics().density * 10000.0F;
        activity.cameraOverlay.setCameraDistance(cameraDistance);
        FlipAnimator.Builder flipBuilder = new FlipAnimator.Builder(activity.cameraOverlay);
        flipBuilder.frontViewId = com.intuit.sdp.R.id.give_us_a_review_landmine_main_layout;
        flipBuilder.backViewId = com.intuit.sdp.R.id.give_us_a_review_landmine_text_1;
        flipBuilder.direction = 2;
        // Distance and count limits exclude each other; rotationDistance must still be -1 here
        // because a count is set next.
        if (flipBuilder.rotationDistance != -1.0F) {
            throw new IllegalArgumentException("You cannot specify both distance and count for rotation limitation.");
        }
        flipBuilder.rotationCount = 1.0F;
        // Only directions 0, 1 and 2 are accepted; any other value ends in the exception below.
        if (flipBuilder.direction != -1) {
            int direction = flipBuilder.direction;
            if (direction == 1 || direction == 2 || direction == 0) {
                FlipAnimator animator = new FlipAnimator(flipBuilder);
                animator.reversed = false;
                // Only the first call, while lastRotateTime is still 0, snaps the card to 180
                // degrees first. Every call then jumps to 0 and turns to 180 over 500 ms.
                if (activity.lastRotateTime == 0L) {
                    animator.rotate(180.0F, 0);
                }
                animator.rotate(0.0F, 0);
                activity.lastRotateTime = System.currentTimeMillis();
                animator.rotate(180.0F, 500);
                return;
            }
        }
        throw new IllegalArgumentException("You must specify a direction!");
    }

    /**
     * Shows the flash button of the camera in use: the rear flash (flashButton2) or the front
     * flash. A null glRender takes the front-camera branch.
     */
    static void updateFlashButtons(MainCameraActivity activity) {
        try {
            if (activity.glRender != null && !activity.glRender.frontCamera) {
                if (activity.flashButton2 != null) {
                    activity.flashButton2.setClickable(true);
                    activity.flashButton2.setVisibility(View.VISIBLE);
                }
                if (activity.frontFlashButton != null) {
                    activity.frontFlashButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (activity.flashButton2 != null) {
                    activity.flashButton2.setClickable(false);
                    activity.flashButton2.setVisibility(View.INVISIBLE);
                }
                if (activity.frontFlashButton != null) {
                    activity.frontFlashButton.setSelected(false);
                    activity.frontFlashButton.setVisibility(View.VISIBLE);
                    // When front flash is unsupported, the button stays visible but cannot be
                    // clicked.
                    if (!activity.glController.flashSupported) {
                        activity.frontFlashButton.setClickable(false);
                        activity.frontFlashButton.setImageResource(2131165620);
                    } else {
                        activity.frontFlashButton.setClickable(true);
                        activity.frontFlashButton.setImageResource(2131165618);
                        // Each call on a front camera with flash support resets the mode to off.
                        activity.frontFlashMode = "front_flash_off";
                    }
                }
            }
            // A lock disables the rear button even while the front camera is active, and
            // refreshFlashButton is not called.
            if (activity.flashLocked) {
                if (activity.flashButton2 != null) {
                    activity.flashButton2.setImageResource(2131165620);
                    activity.flashButton2.setClickable(false);
                    return;
                }
            } else {
                activity.refreshFlashButton();
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Configures the bubble seek bar from the preview controller's exposure range.
    static void setupZoomSeekBar(MainCameraActivity activity) {
        int minZoom = activity.glController.previewWidth;
        int maxZoom = activity.glController.previewHeight;
        // Exposure steps are scaled to values. For example, steps -6 to 6 with a step of 0.5 give a
        // bar from -3.0 to 3.0 with 12 sections.
        float minValue = minZoom * activity.glController.pinchStep;
        float maxValue = maxZoom * activity.glController.pinchStep;
        int zoomRange = maxZoom - minZoom;
        BubbleConfigBuilder configBuilder = activity.bubbleSeekBar.getConfigBuilder();
        configBuilder.min = minValue;
        configBuilder.progress = minValue;
        configBuilder.max = maxValue;
        // This overwrites the minValue set two lines up, so the bar starts at 0.0 even when
        // minValue is above zero.
        configBuilder.progress = 0.0F;
        configBuilder.floatType = true;
        // There is one section per exposure step. With equal min and max steps, the count is 0.
        configBuilder.sectionCount = zoomRange;
        configBuilder.showSectionText = true;
        configBuilder.sectionTextPosition = 2;
        configBuilder.autoAdjustSectionMark = true;
        BubbleSeekBar bar = configBuilder.bubbleSeekBar;
        bar.min = configBuilder.min;
        bar.max = configBuilder.max;
        bar.progress = configBuilder.progress;
        bar.floatType = configBuilder.floatType;
        bar.trackSize = configBuilder.trackSize;
        bar.secondTrackSize = configBuilder.secondTrackSize;
        bar.thumbRadius = configBuilder.thumbRadius;
        bar.thumbRadiusOnDragging = configBuilder.thumbRadiusOnDragging;
        bar.trackColor = configBuilder.trackColor;
        bar.secondTrackColor = configBuilder.secondTrackColor;
        bar.thumbColor = configBuilder.thumbColor;
        bar.sectionCount = configBuilder.sectionCount;
        bar.showSectionMark = configBuilder.showSectionMark;
        bar.autoAdjustSectionMark = configBuilder.autoAdjustSectionMark;
        bar.showSectionText = configBuilder.showSectionText;
        bar.sectionTextSize = configBuilder.sectionTextSize;
        bar.sectionTextColor = configBuilder.sectionTextColor;
        bar.sectionTextPosition = configBuilder.sectionTextPosition;
        bar.sectionTextInterval = configBuilder.sectionTextInterval;
        bar.showThumbText = configBuilder.showThumbText;
        bar.thumbTextSize = configBuilder.thumbTextSize;
        bar.thumbTextColor = configBuilder.thumbTextColor;
        bar.showProgressInFloat = configBuilder.showProgressInFloat;
        // A negative animDuration falls back to 200 ms.
        if (configBuilder.animDuration < 0L) {
            bar.animDuration = 200L;
        } else {
            bar.animDuration = configBuilder.animDuration;
        }
        bar.touchToSeek = configBuilder.touchToSeek;
        bar.seekStepSection = configBuilder.seekStepSection;
        bar.seekBySection = configBuilder.seekBySection;
        bar.bubbleColor = configBuilder.bubbleColor;
        bar.bubbleTextSize = configBuilder.bubbleTextSize;
        bar.bubbleTextColor = configBuilder.bubbleTextColor;
        bar.alwaysShowBubble = configBuilder.alwaysShowBubble;
        bar.alwaysShowBubbleDelay = configBuilder.alwaysShowBubbleDelay;
        bar.hideBubble = configBuilder.hideBubble;
        bar.rtl = configBuilder.rtl;
        // This runs only after every field has been copied, because both calls read the copied
        // values.
        bar.initConfigByPriority();
        bar.calculateBubbleRadius();
        if (bar.progressListener != null) {
            BubbleSeekBar.OnProgressChangedListener listener = bar.progressListener;
            bar.getProgress();
            listener.onProgressChanged(bar.getProgressFloat());
            bar.getProgress();
            bar.getProgressFloat();
        }
        // The bar drops its builder reference once the values are applied.
        bar.configBuilder = null;
        bar.requestLayout();
        // The section labels and the brightness listener are set after the config is applied. The
        // one-off notification above therefore reaches the listener that was there before, not the
        // new brightness listener (MainCameraActivity$17).
        activity.bubbleSeekBar.setCustomSectionTextArray(new MainCameraActivity$16(activity, zoomRange, minZoom));
        activity.bubbleSeekBar.setOnProgressChangedListener(new MainCameraActivity$17(activity, zoomRange, minZoom));
    }

    static void showDelayedTip(MainCameraActivity activity) {
        TextView view = (TextView) activity.findViewById(2131231549);
        // Posting through the view runs the tip on the UI thread after 500 ms.
        view.postDelayed(new MainCameraActivity$28(activity, view), 500L);
    }

    // Restores the saved flash mode and exposure of the active camera.
    static void applySavedFlashAndExposure(MainCameraActivity activity) {
        if (activity.glRender != null) {
            if (activity.glRender.frontCamera) {
                // The exposure is read for every mode but used only for front_led_on.
                int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("front_camera_exposure", 0);
                activity.frontFlashMode = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("preference_front_flash", "front_flash_off");
                // Only front_flash_on sets the app-wide flag. An unknown mode changes nothing
                // beyond frontFlashMode.
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    MyApplication.frontFlashEnabled = false;
                    activity.frontFlashButton.setImageResource(2131165618);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    MyApplication.frontFlashEnabled = true;
                    activity.frontFlashButton.setImageResource(2131165619);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    MyApplication.frontFlashEnabled = false;
                    activity.frontFlashButton.setImageResource(2131165660);
                    new Handler().postDelayed(new MainCameraActivity$4(activity, exposure), 200L);
                }
                return;
            }
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            // The rear branch leaves the flash alone and applies exposure 200 ms later on this
            // thread's looper.
            new Handler().postDelayed(new MainCameraActivity$5(activity, exposure), 200L);
        }
    }

    // Picks the preview ratio that matches the saved video size of the active camera.
    static void applyVideoSizeRatio(MainCameraActivity activity) {
        // In any mode other than 0 and 1, the preview ratio is left unchanged.
        if (IndicatorState.getCurrentIndex() == 1 || IndicatorState.getCurrentIndex() == 0) {
            try {
                if (activity.glRender.frontCamera) {
                    String videoSize;
                    // The front default is vga at a total memory of 1024 or less, and hd above
                    // that.
                    if (MyApplication.getTotalMemory() <= 1024L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
                                .getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
                                .getString("front_camera_video_size", "video_size_hd");
                    }
                    // uhd, fhd and hd map to "fs", 1_1 to "1x1" and vga to "4x3". Any other stored
                    // value leaves the ratio unchanged.
                    if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                            && !videoSize.equals("video_size_hd")) {
                        if (videoSize.equals("video_size_1_1")) {
                            activity.setPreviewRatio("1x1");
                            return;
                        }
                        if (videoSize.equals("video_size_vga")) {
                            activity.setPreviewRatio("4x3");
                        }
                        return;
                    }
                    activity.setPreviewRatio("fs");
                    return;
                }
                String videoSize;
                // The rear default is vga up to 1024, hd up to 2048 and fhd above that.
                if (MyApplication.getTotalMemory() <= 1024L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (MyApplication.getTotalMemory() > 1024L && MyApplication.getTotalMemory() <= 2048L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                        && !videoSize.equals("video_size_hd")) {
                    if (videoSize.equals("video_size_1_1")) {
                        activity.setPreviewRatio("1x1");
                        return;
                    }
                    if (videoSize.equals("video_size_vga")) {
                        activity.setPreviewRatio("4x3");
                    }
                    return;
                }
                activity.setPreviewRatio("fs");
                return;
            } catch (Exception e) {
                activity.setPreviewRatio("fs");
                return;
            }
        }
    }

    static void cancelSleepTimer(MainCameraActivity activity) {
        // When sleep mode is off, the timer and lastActivityTime are left untouched.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            if (activity.idleHandler != null) {
                // This drops idle messages that IdleMessageTask has already posted but that have
                // not been handled yet.
                activity.idleHandler.removeMessages(273);
            }
            activity.lastActivityTime = System.currentTimeMillis();
        }
    }

    static void scheduleFlashRestore(MainCameraActivity activity) {
        try {
            // The restore is scheduled only when applyFlashMode reports true. Exceptions are
            // ignored.
            if (activity.glController != null && activity.glController.isFlashModeSupported(activity.flashMode)) {
                new Handler().postDelayed(new MainCameraActivity$6(activity), 700L);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }
    public AnimatorSet showAnimatorSet;
    private Timer progressTimer;
    private TimerTask flashTimerTask;
    private TimerTask hideHintTimer;
    private MessageTimerTask progressTask;
    private FxMessageTask sleepTask;


    static void applySettingsFromPreferences(MainCameraActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default keeps the prefix form that the substring below relies on. For example,
        // "preference_grid_none" becomes "grid_none".
        String grid = preferences.getString("preference_grid", "preference_grid_none");
        String sound = preferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        // Items 2 and 4 are overwritten, so a non-empty list is expected to hold at least five
        // entries.
        if (activity.colorItems != null && activity.colorItems.size() > 0) {
            // strip the "preference_" prefix from the grid value
            activity.colorItems.set(2, grid.substring(11, grid.length()));
            activity.colorItems.set(4, sound);
            // The zoom lens is a setting of the settings screen too.
            activity.colorItems.set(10, preferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on" : "zoom_lens_off");
            activity.cameraSettings.notifyDataSetChanged();
        }
        String timer = preferences.getString("preference_timer", "0");
        // A stored value outside 0, 3, 5, 10 and 15 leaves the timer icon unchanged.
        switch (timer) {
            case "0":
                activity.timerButton.setImageResource(2131165860);
                break;
            case "3":
                activity.timerButton.setImageResource(2131165858);
                break;
            case "5":
                activity.timerButton.setImageResource(2131165859);
                break;
            case "10":
                activity.timerButton.setImageResource(2131165856);
                break;
            case "15":
                activity.timerButton.setImageResource(2131165857);
                break;
            default:
                break;
        }
    }

    static void startSleepTimer(MainCameraActivity activity) {
        // The task is scheduled only while sleep mode is on. It first fires after 1 s and then
        // every 30 s. The idle reference time restarts now.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer == null) {
                activity.sleepTimer = new Timer();
            }
            // The old task is cancelled before replacing it, so only one task keeps posting to
            // idleHandler. The Timer itself is reused.
            if (activity.sleepTask != null) {
                activity.sleepTask.cancel();
            }
            if (activity.sleepTimer != null) {
                activity.sleepTask = activity.new FxMessageTask((byte) 0);
                activity.sleepTimer.schedule(activity.sleepTask, 1000L, 30000L);
            }
            activity.lastActivityTime = System.currentTimeMillis();
        }
    }

    /**
     * The preview is stopped and restarted with the current cameraId. Any exception is swallowed,
     * and a missing faceHelper or renderer returns quietly.
     */
    static void restartRenderer(MainCameraActivity activity) {
        try {
            if (activity.faceHelper == null) {
                return;
            }
            GLRender render = activity.faceHelper.renderer;
            if (render == null) {
                return;
            }
            render.stopDetector();
            render.setDetectorLevel(activity.cameraId);
        } catch (Exception e) {
        }
    }

    static void resetThumbnail(MainCameraActivity activity) {
        ImageView thumbnail = (ImageView) activity.findViewById(android.support.constraint.R.id.parent);
        // Padding is captured before the image is replaced and then reapplied, so the thumbnail
        // keeps its insets.
        int paddingBottom = thumbnail.getPaddingBottom();
        int paddingTop = thumbnail.getPaddingTop();
        int paddingRight = thumbnail.getPaddingRight();
        int paddingLeft = thumbnail.getPaddingLeft();
        thumbnail.setImageBitmap(null);
        thumbnail.setImageResource(2131165642);
        thumbnail.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        activity.isLocked = false;
    }

    /**
     * Each animator is cancelled and then nulled. A second call finds nothing left to cancel.
     */
    static void cancelAnimators(MainCameraActivity activity) {
        if (activity.flashAnimator != null) {
            activity.flashAnimator.cancel();
            activity.flashAnimator = null;
        }
        if (activity.focusAnimator != null) {
            activity.focusAnimator.cancel();
            activity.focusAnimator = null;
        }
        if (activity.showAnimatorSet != null) {
            activity.showAnimatorSet.cancel();
            activity.showAnimatorSet = null;
        }
    }

    /**
     * The float is widened to double before rounding, so values not exact in binary can round
     * down. For example, 2.25f becomes 2.3, but 1.05f becomes 1.0499999523… and rounds to 1.0.
     */
    static float roundToOneDecimal(float value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    static void openFilterShop(MainCameraActivity activity) {
        // Request code 3 identifies this launch when its result comes back.
        activity.startActivityForResult(new Intent(activity, FilterShopActivity.class), 3);
        activity.overridePendingTransition(R.anim.activity_in, 2130771988);
    }

    static void handleQueuedCapture(MainCameraActivity activity) {
        // Action 10004 runs only while an effect is on. The flag is not cleared here.
        if (activity.captureQueued) {
            activity.applyBeautyForMode(10004);
        }
    }

    static void advanceProgress(MainCameraActivity activity) {
        // Each call adds one tick. The count is never reset here, so it keeps growing across calls
        // until reset elsewhere.
        activity.countdownTicks++;
        if (activity.recordProgressBar != null) {
            activity.recordProgressBar.setProgress(activity.countdownTicks);
        }
    }

    static void postMessage(final MainCameraActivity activity, final String message) {
        // exitPending is checked when the message is posted, not when it runs 150 ms later. A
        // message posted just before exit is flagged still shows.
        if (!activity.exitPending) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showMessage(message);
                }
            }, 150L);
        }
    }

    static void startProgressTimer(MainCameraActivity activity) {
        if (activity.progressTimer == null) {
            activity.progressTimer = new Timer();
        }
        if (activity.progressTask != null) {
            activity.progressTask.cancel();
        }
        if (activity.progressTimer != null) {
            activity.progressTask = activity.new MessageTimerTask((byte) 0);
            // First tick after 500 ms, then every 100 ms. Any earlier task is cancelled first so
            // ticks are not doubled.
            activity.progressTimer.schedule(activity.progressTask, 500L, 100L);
        }
    }

    /**
     * Always false.
     */
    public static boolean isOptionEnabled() {
        return false;
    }

    /** The pro mode (strip index 5): the camera opens with the scene, white balance, colour, ISO and focus saved from the pro strip. */
    public boolean isManualMode() {
        return IndicatorState.getCurrentIndex() == 5;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Turns taps and horizontal drags on the indicator strip into mode changes.
     */
    final class IndicatorGestureListener implements GestureDetector.OnGestureListener {
        private boolean swipeHandled = false;
        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Cleared on every new touch so the next drag may change mode again.
            swipeHandled = false;
            if (exposureButton2.isSelected()) {
                resetPanelState();
            }
            hideNightPanel();
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            indicatorView.getIndicatorScroller().setIsClickEnable(false);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int indicatorCount = indicatorScroller.getChildCount();
            // Slot 2 is the current item's position. A tap that lands on no child also leaves 2
            // here. No branch below acts on slot 2, so such a tap changes nothing.
            int selectedIndex = 2;
            for (int index = 0; index < indicatorCount; index++) {
                View indicatorView = indicatorScroller.getChildAt(index);
                final int left = indicatorView.getLeft();
                final int top = indicatorView.getTop();
                final int right = indicatorView.getRight();
                final int bottom = indicatorView.getBottom();
                if (new Rect(left, top, right, bottom).contains(Math.round(x), Math.round(y))) {
                    selectedIndex = index;
                    break;
                }
            }
            // Each branch selects current index + (slot − 2), and only for results within 0..5.
            // For example, current 3 with slot 0 selects 1. Current 5 with slot 3 would give 6, so
            // it has no branch.
            if (IndicatorState.getCurrentIndex() == 0) {
                if (selectedIndex == 3) {
                    MainCameraActivity.this.indicatorView.selectIndex(1);
                } else if (selectedIndex == 4) {
                    MainCameraActivity.this.indicatorView.selectIndex(2);
                } else if (selectedIndex == 5) {
                    MainCameraActivity.this.indicatorView.selectIndex(3);
                }
            } else if (IndicatorState.getCurrentIndex() == 1) {
                if (selectedIndex == 1) {
                    MainCameraActivity.this.indicatorView.selectIndex(0);
                } else if (selectedIndex == 3) {
                    MainCameraActivity.this.indicatorView.selectIndex(2);
                } else if (selectedIndex == 4) {
                    MainCameraActivity.this.indicatorView.selectIndex(3);
                } else if (selectedIndex == 5) {
                    MainCameraActivity.this.indicatorView.selectIndex(4);
                }
            } else if (IndicatorState.getCurrentIndex() == 2) {
                if (selectedIndex == 0) {
                    MainCameraActivity.this.indicatorView.selectIndex(0);
                } else if (selectedIndex == 1) {
                    MainCameraActivity.this.indicatorView.selectIndex(1);
                } else if (selectedIndex == 3) {
                    MainCameraActivity.this.indicatorView.selectIndex(3);
                } else if (selectedIndex == 4) {
                    MainCameraActivity.this.indicatorView.selectIndex(4);
                } else if (selectedIndex == 5) {
                    MainCameraActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getCurrentIndex() == 3) {
                if (selectedIndex == 0) {
                    MainCameraActivity.this.indicatorView.selectIndex(1);
                } else if (selectedIndex == 1) {
                    MainCameraActivity.this.indicatorView.selectIndex(2);
                } else if (selectedIndex == 3) {
                    MainCameraActivity.this.indicatorView.selectIndex(4);
                } else if (selectedIndex == 4) {
                    MainCameraActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getCurrentIndex() == 4) {
                if (selectedIndex == 0) {
                    MainCameraActivity.this.indicatorView.selectIndex(2);
                } else if (selectedIndex == 1) {
                    MainCameraActivity.this.indicatorView.selectIndex(3);
                } else if (selectedIndex == 3) {
                    MainCameraActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getCurrentIndex() == 5) {
                if (selectedIndex == 0) {
                    MainCameraActivity.this.indicatorView.selectIndex(3);
                } else if (selectedIndex == 1) {
                    MainCameraActivity.this.indicatorView.selectIndex(4);
                }
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            double angle;
            float deltaX;
            if (swipeHandled) {
                return false;
            }
            indicatorView.getIndicatorScroller().setIsClickEnable(false);
            long currentTimestamp = System.currentTimeMillis();
            // Angle of the drag from horizontal, in degrees. For example, dx 100 and dy 50 give
            // atan(0.5), about 26.6°. A purely vertical drag gives 90°. A drag with no movement
            // yields NaN, which fails both comparisons below, so it is ignored.
            angle = Math.atan(Math.abs(motionEvent1.getY() - motionEvent.getY()) / Math.abs(motionEvent1.getX() - motionEvent.getX())) * 180.0 / Math.PI;
            deltaX = motionEvent1.getX() - motionEvent.getX();
            // A drag of at least 40 px to the right, within 40° of horizontal, moves to the
            // previous mode. The mirror branch below moves to the next mode. swipeHandled then
            // blocks further scroll callbacks until the next onDown, so one gesture changes the
            // mode at most once.
            if (deltaX >= 40 && angle <= 40) {
                swipeHandled = true;
                // Timing since the last change picks the scroll style. From 200 to 1000 ms the
                // scroll is non-animated and isPhotoTaken is set. Over 1000 ms the scroll is
                // animated and isPhotoTaken is cleared. Under 200 ms nothing happens and
                // lastUpdateTime is left alone.
                if (currentTimestamp - IndicatorState.lastUpdateTime >= 200 && currentTimestamp - IndicatorState.lastUpdateTime <= 1000) {
                    if (IndicatorState.getCurrentIndex() > 0 && !inSettingsMode) {
                        isPhotoTaken = true;
                        handleShutterTap(MainCameraActivity.this);
                        MainCameraActivity.this.indicatorView.scrollToPrevious(false);
                        MainCameraActivity activity = MainCameraActivity.this;
                    }
                    // The timestamp is refreshed even when the change was refused at index 0 or in
                    // settings mode, so a refused swipe still restarts the timing window.
                    IndicatorState.lastUpdateTime = System.currentTimeMillis();
                } else if (currentTimestamp - IndicatorState.lastUpdateTime > 1000) {
                    if (IndicatorState.getCurrentIndex() > 0 && !inSettingsMode) {
                        isPhotoTaken = false;
                        handleShutterTap(MainCameraActivity.this);
                        MainCameraActivity.this.indicatorView.scrollToPrevious(true);
                    }
                    IndicatorState.lastUpdateTime = System.currentTimeMillis();
                }
            } else if (deltaX <= -40 && angle <= 40) {
                swipeHandled = true;
                if (currentTimestamp - IndicatorState.lastUpdateTime >= 200 && currentTimestamp - IndicatorState.lastUpdateTime <= 1000) {
                    // Mode indices run from 0 to 5, so 5 is the last one that can advance no
                    // further.
                    if (IndicatorState.getCurrentIndex() < 5 && !inSettingsMode) {
                        isPhotoTaken = true;
                        handleShutterTap(MainCameraActivity.this);
                        MainCameraActivity.this.indicatorView.scrollToNext(false);
                        MainCameraActivity activity = MainCameraActivity.this;
                    }
                    IndicatorState.lastUpdateTime = System.currentTimeMillis();
                } else if (currentTimestamp - IndicatorState.lastUpdateTime > 1000) {
                    if (IndicatorState.getCurrentIndex() < 5 && !inSettingsMode) {
                        isPhotoTaken = false;
                        handleShutterTap(MainCameraActivity.this);
                        MainCameraActivity.this.indicatorView.scrollToNext(true);
                    }
                    IndicatorState.lastUpdateTime = System.currentTimeMillis();
                }
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public final void onShowPress(MotionEvent motionEvent) {
        }
    }

    // The names the slices and the listener classes call the members above by.

    private final Timer focusTimer = new Timer();

    final boolean isFlashTimerActive() {
        return flashTimerState == 1;
    }

    /** Stops a running self-timer countdown before it fires the shutter. */
    final void cancelFlashTimer() {
        if (isFlashTimerActive()) {
            if (flashTimerTask != null) {
                flashTimerTask.cancel();
                flashTimerTask = null;
            }
            flashTimerState = 0;
            hideCountdown();
        }
    }

    static void access$6100(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    static void cancelHintTimer(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    final void cancelHintTimer() {
        cancelHintHide();
    }

    static void hintHideTimer(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    final void cancelControlsTimer() {
        cancelHintHide();
    }

    TimerAdapter timerAdapter;

    final void takePhoto() {
        startVideoRecording();
    }

    final void jumpStore() {
        openFilterShop(this);
    }

    static float formatZoom(float value) {
        return roundToOneDecimal(value);
    }

    final boolean isHdrOn() {
        return isHdrEnabled();
    }

    final boolean isVignetteOn() {
        return isVignetteEnabled();
    }

    final boolean isCircleTiltShiftOn() {
        return isTiltShiftEnabled();
    }

    final boolean isLineTiltShiftOn() {
        return isTiltLineShiftEnabled();
    }

    final boolean isLineTiltShiftEnabled() {
        return isTiltLineShiftEnabled();
    }

    final boolean isDualCameraSupported() {
        return dualCameraSupported;
    }

    final void closeVignette() {
        disableVignette();
    }

    final void openTiltShift() {
        enableTiltShift();
    }

    final void closeTiltShift() {
        disableTiltShift();
    }

    final void openNoiseReduction() {
        enableNoiseReduction();
    }

    final void closeNoiseReduction() {
        disableNoiseReduction();
    }

    final void closeColorTemperature() {
        hideColorTemperature();
    }

    final void closeExposurePanel() {
        hideExposureControls();
    }

    final void hideExposurePanel() {
        hideExposureControls();
    }

    final void hideExposureDelayed(long delay) {
        showExposureControls(delay);
    }

    final void closeFilterPanel() {
        hideFilterPanel();
    }

    final boolean isSettingsShown() {
        return inSettingsMode;
    }

    final void exitSettingsMode() {
        hideFilterPanel2();
    }

    final boolean isStickerPanelVisible() {
        return isEffectPanelVisible();
    }

    final void hideStickerPanel() {
        closeEffectPanel();
    }

    /** Takes the AR effect off; its callers keep or reset the filter and beauty themselves. */
    final void resetEffects() {
        clearEffects();
    }

    final void setPreviewRatio(String ratio) {
        applyAspectRatio(this, ratio);
    }

    final void sendCameraApiInfo() {
        Analytics.logEvent(this, "support_camera_api", "cameras_" + android.hardware.Camera.getNumberOfCameras());
    }

    final void setupCamera() {
        updateCameraControls();
    }

    final void applyBeautyLevelForMode(int mode) {
        applyBeautyForMode(mode);
    }

    final void updateFlashUi() {
        updateFlashIcon();
    }

    final void refreshFlashButton() {
        updateFlashIcon();
    }

    /** Mode 4's resume: food mode keeps its own flash (updateFlashIcon skips it), put back on the reopened camera. */
    static void updateFlashForCurrentMode(MainCameraActivity activity) {
        scheduleFlashRestore(activity);
    }

    final void resetShutterState() {
        resetCaptureState();
    }

    final void refreshControls() {
        updateCameraControls();
    }

    static void refreshControls(MainCameraActivity activity) {
        activity.updateCameraControls();
    }

    final void hideZoomSlider() {
        hideControls();
    }

    final void showHint(String message) {
        showMessage(message);
    }

    final boolean isCollageActive() {
        return collageVisible;
    }

    final void exitCollage() {
        hideCollageIndicator();
    }

    // The settings grid (MainCameraActivity$35) calls item N's toggle as access$342N00.

    static void access$34200(MainCameraActivity activity) {
        toggleHdr(activity);
    }

    static void access$34300(MainCameraActivity activity) {
        toggleGrid(activity);
    }

    static void access$34400(MainCameraActivity activity) {
        toggleTouchShot(activity);
    }

    static void access$34500(MainCameraActivity activity) {
        toggleShutterSound(activity);
    }

    static void access$34600(MainCameraActivity activity) {
        toggleVignette(activity);
    }

    static void access$34700(MainCameraActivity activity) {
        toggleTiltShift(activity);
    }

    static void access$34800(MainCameraActivity activity) {
        toggleNoiseReduction(activity);
    }

    /**
     * Opens the collage picker; its buttons and its background (clickCollageBg) close it again.
     * Outside mode 2 the cell reads "collage_useless" and opens nothing.
     */
    static void access$34900(MainCameraActivity activity) {
        if (activity.colorItems.get(8).endsWith("_useless")) {
            return;
        }
        updateViewsForMode(activity);
    }

    static void access$35000(MainCameraActivity activity) {
        toggleStraighten(activity);
    }

    static void access$35100(MainCameraActivity activity) {
        toggleZoomLens(activity);
    }

    static void access$35200(MainCameraActivity activity) {
        toggleNightScene(activity);
    }

    static void resetHintState(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    static void hideHintPanel(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    static void cancelHintTask(MainCameraActivity activity) {
        activity.cancelHintHide();
    }

    final void resetHintTimerState() {
        cancelHintHide();
    }

    /** Ends a pending exposure hide; the caller hides the controls itself. */
    final void resetExposureTimerState() {
        if (exposureHideTask != null) {
            exposureHideTask.cancel();
            exposureHideTask = null;
        }
        exposureHideState = 0;
    }

    final void onPanelHideTimeout() {
        cancelPanelHide();
    }

    final boolean isFadeHintActive() {
        return isExposureHideScheduled();
    }

    final void cancelFadeHint() {
        hideExposureControls();
    }

    final void showFadeHint() {
        showExposureControls(2000L);
    }

    final void scheduleFadeHint() {
        showExposureControls(2000L);
    }

    final boolean isControlsTimerActive() {
        return controlsTimerState == 1;
    }

    final void clearFocusAnimator() {
        focusAnimator = null;
    }

    final void AcquireReleaser() {
        startSleepTimer(this);
    }

    final void stopSleepTimer() {
        cancelSleepTimer(this);
    }

    final void openPictureReview(String path) {
        showReview(path);
    }

    /** Ends a clip (mode 0), as its 11 s limit does: the clip flag, its ring and timer, then the recording. */
    final void endClip() {
        MyApplication.timerEnabled = false;
        AReleaser();
        stopIdleTimer();
        resetProgress();
        if (glController != null) {
            glController.stopRecording();
            enableFilterButton();
        }
    }

    /** A saved clip (message 275) opens in the video review ($61), which times it from lastSensorTime. */
    final void onRecordFinished(String path) {
        // A clip ended by leaving the app opens its review on return, not from the background.
        if (paused) {
            pausedClip = path;
            pausedClipLength = System.currentTimeMillis() - lastSensorTime;
            return;
        }
        runOnUiThread(new MainCameraActivity$61(this, path));
    }

    /** The clip that ended while the app was away, reviewed on return. */
    String pausedClip;
    /** Its length at the stop; the review times it from lastSensorTime. */
    long pausedClipLength;

    /** Checks the recording length (message 274) every 100 ms until stopIdleTimer. */
    final void startRecordTimer() {
        if (idleTimer == null) {
            idleTimer = new Timer();
        }
        idleTimer.schedule(new RecordTimeoutTask(), 100L);
    }

    /** Each 100 ms check of a clip moves its progress ring on one step (advanceProgress) and schedules the next. */
    final void restartRecordTimer() {
        advanceProgress(this);
        startRecordTimer();
    }

    final void cancelCountdown() {
        cancelFlashTimer();
    }

    final void resetUi() {
        cancelControlsTimer();
    }

    final void dismissPanels() {
        closeOpenPanels(this);
    }

    final void hideHint() {
        cancelHintHide();
        if (hintText != null) {
            hintText.setVisibility(View.INVISIBLE);
        }
    }

    static void resetTimer() {
        if (instance != null) {
            instance.stopIdleTimer();
        }
    }

    static void stopVideoUi(MainCameraActivity activity) {
        activity.resetProgress();
    }

    /** Takes the next picture of a burst while the shutter is held in photo mode. */
    final Runnable nextShotRunnable = new Runnable() {
        @Override
        public void run() {
            if (continuousShooting && takePhotoButton.isHolding()) {
                takePhoto();
            } else {
                // The finger is up: the burst ended with the shot before this one.
                continuousShooting = false;
            }
        }
    };

    final boolean isCountdownActive() {
        return isFlashTimerActive();
    }

    final void stopCountdown() {
        cancelFlashTimer();
    }

    final void closeOtherPanels() {
        closeOpenPanels(this);
    }

    final void closeMenus() {
        closeOpenPanels(this);
    }

    final void hidePopupPanels() {
        closeOpenPanels(this);
    }

    final void hideAllPanels() {
        closeOpenPanels(this);
    }

    /**
     * Called as a put-off stop of a short clip begins. The runnable that calls it stops the
     * recording itself, so a stop here would end it twice and open its review twice.
     */
    static void onDelayedRecordingStop() {
    }

    /** Ends the long-press state once a recording is over. */
    final void AReleaser() {
        isCountingDown = false;
    }

    final void showDefaultThumbnail() {
        resetThumbnail(this);
    }

    final void setCaptureAnimating(boolean animating) {
        isAnimating = animating;
    }

    // The names the engine (GLRender, CameraPreviewController, CameraPreview) calls.

    final boolean isRingMode() {
        return isTiltShiftEnabled();
    }

    final boolean isLineMode() {
        return isTiltLineShiftEnabled();
    }

    final boolean isRecording() {
        return isRecordingVideo;
    }

    final boolean isFilterApplied() {
        return isFilterApplied;
    }

    // The names the $N handlers and listener classes read and call (the member on the right of
    // each is the one that is set or written).

    /** The camera settings grid's list, colorItems. */
    List<String> settingStates, overlayStates, settingValues, sceneOptions;
    /** glController. */
    CameraPreviewController previewController;
    /** timerHandler, on the main looper. */
    Handler uiHandler;
    /** Keys for FastClickUtil: the edit-panel and hint taps, the settings launch. */
    final Object clickRecord = new Object(), tapGuard = new Object();

    public final void stopRecording() {
        stopVideoRecording();
    }

    final void hideColorTemp() {
        hideColorTemperature();
    }

    /** Closes the more menu that openMoreMenu opened; the taps elsewhere call it while it is open. */
    final void closeMenu() {
        menuPanel.setVisibility(View.GONE);
        moreButton.setSelected(false);
        moreButton.setImageResource(com.melbetor.camera.ios.icamera.R.drawable.camera_button);
        showCollageAndNightBars();
    }

    final void hideOverlays() {
        closeOpenPanels(this);
    }

    final void hidePopups() {
        closeOpenPanels(this);
    }

    final void hideAllPopups() {
        closeOpenPanels(this);
    }

    /** A touch restarts the sleep timer, except during a recording, which stops it until it ends (stop_sleep_timer). */
    final void resetIdleTimer() {
        if (!isRecordingVideo) {
            startSleepTimer(this);
        }
    }

    final void resumeIdleTimer() {
        resetIdleTimer();
    }

    final boolean isCountdownRunning() {
        return isCountdownActive();
    }

    final boolean isTimerCountingDown() {
        return isCountdownActive();
    }

    final boolean isSettingsOpen() {
        return isSettingsShown();
    }

    final void hideSettings() {
        exitSettingsMode();
    }

    final void closeSettings() {
        exitSettingsMode();
    }

    /** After a video size is picked, the preview takes its ratio. */
    static void access$33900(MainCameraActivity activity) {
        applyVideoSizeRatio(activity);
    }

    /** The scene button with night on turns night off first. */
    static void handleNightOn(MainCameraActivity activity) {
        toggleNightScene(activity);
    }

    /** The option lists ($63 to $80) restart the 3 s hint hide with one of the hide tasks. */
    final void a(TimerTask task) {
        scheduleHintHide(task);
    }

    final class SceneOption extends HideHintTask {
        SceneOption(byte unused) {
        }
    }

    final class WhiteBalanceOption extends HideCrLabelRetryTask {
        WhiteBalanceOption(byte unused) {
        }
    }

    final class ColorOption extends HideTipTask {
        ColorOption(byte unused) {
        }
    }

    final class IsoOption extends ClearHintTask {
        IsoOption(byte unused) {
        }
    }

    final class FocusOption extends HideBannerTask {
        FocusOption(byte unused) {
        }
    }

    final class BrightnessOption extends HideOverlayTask {
        BrightnessOption(byte unused) {
        }
    }

    // The second part's calls that no written member stands for (written from their callers).
    /** The more menu's button; openMoreMenu selects it. */
    ImageButton moreButton;

    /** A picked effect replaces the face-lift and big-eyes presets: their indicators hide. */
    final void hideHeightAndItemSize() {
        disableViewThree.setVisibility(View.INVISIBLE);
        bigEyesIndicator.setVisibility(View.INVISIBLE);
    }

    /** The face-lift or big-eyes option row shown marks level 0, which the picked effect leaves. */
    final void changeRange() {
        if (faceliftSelected || bigEyesSelected) {
            setFilterIndex(0);
        }
    }

    /** Every local effect but the first follows a face, so face detection starts. */
    final void onCustomEffectSelected() {
        glRender.startDetector();
    }

    final void hideTimerMenu() {
        timerButton.setSelected(false);
    }
}
