package com.drarivio.ios.main.ui;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.feature.app.context.AppContext;
import com.drarivio.ios.main.feature.camera.hub.api.CameraHub;
import com.drarivio.ios.main.feature.camera.hub.api.CameraStateAdapter;
import com.drarivio.ios.main.feature.camera.hub.impl.CameraHubImpl;
import com.drarivio.ios.main.feature.camera.session.CameraSession;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.IndicatorScroller;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.indicator.IndicatorView;
import com.drarivio.ios.main.indicator.ScrollerView;
import com.drarivio.ios.main.loading.RotateLoading;
import com.drarivio.ios.main.sticker.StickerView;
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
import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;
import com.drarivio.ios.main.util.ScreenUtil;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener,View.OnClickListener,
        View.OnTouchListener,CameraHub.CameraStateListener {

    /**
     * Screen height divided by width, written once in onCreate and readable from anywhere through
     * the class.
     */
    public static float aspectRatio;
    public static float brightnessLevel;
    public static float exposureLevel;
    public static MainCameraActivity instance;
    /**
     * Stays at 20 MB until free space is measured, and returns to 20 MB if the measurement fails.
     */
    public static long availableStorageMb = 20L;
    public GLRender glRender;
    public View overlayView;
    SeekBar zoomSeekBar;
    ImageView beautyIcon;
    ImageView exposureHighIcon;
    public CameraModeController cameraSettings;
    String currentRatio;
    public ImageButton flashButton;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton filterButton2;
    ImageButton beautyButton2;
    TextView countdownText;
    StickerView stickerView;
    private TextView titleText;
    RelativeLayout topBar;
    private LinearLayout bottomBar;
    protected CameraSession cameraSession;
    protected CameraHub currentFilter;
    private FrameLayout bottomContainer;
    TakePhotoButton takePhotoButton;
    ImageButton flashButton2;
    ImageButton filterToggleButton;
    ImageButton beautyButton3;
    LinearLayout bottomBar2;
    FrameLayout filterPanel;
    FrameLayout captureLayout;
    ImageButton settingsButton;
    ImageButton galleryButton;
    boolean dualCameraSupported;
    ImageButton filterTabIcon;
    ImageButton tab1Icon;
    ImageButton gridButton;
    ImageButton flashModeButton;
    ImageButton exposureButton;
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
    List<String> colorItems;
    ShutterHelper collageController;
    CollageIndicatorView collageIndicator;
    FrameLayout cameraOverlay;
    ImageView reviewBackgroundView;
    ImageView blurImageView;
    TextView collageCancelText;
    CircleProgressBar recordProgressBar;
    CoolMarqueeTextView filterLabel2;
    RecyclerView filterList2;
    List<String> filterItemList;
    RatioAdapter filterAdapter;
    RecyclerView effectRecyclerView;
    List<String> effectItemList;
    TimerAdapter effectAdapter;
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
    View hintView;
    LinearLayout bottomControls;
    LinearLayout centerControls;
    private LinearLayout focusPanelLayout;
    private LinearLayout sideControls;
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
    FrameLayout gridContainer;
    private FrameLayout blurOverlay;
    LinearLayout loadingLayout;
    RotateLoading loadingView;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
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
    public CameraPreviewController glController;
    public ImageButton flashToggleButton;
    public ImageButton shutterButton;
    public ImageButton exposureButton2;
    ImageButton beautyButton4;
    public ImageView previewImage;
    public ImageButton timerButton;
    ImageButton switchCameraButton;
    public GLRootView glRootView;
    public OrientationManager orientationManager;
    public FrameLayout previewContainer;
    private boolean layoutReady = false;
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
            if (MainCameraActivity.this.sleepTimerHandler != null) {
                MainCameraActivity.this.sleepTimerHandler.sendEmptyMessage(274);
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
                setContentView(com.melbetor.camera.ios.icamera.R.layout.rate_dialog_layout);
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                setContentView(com.intuit.sdp.R.layout.sdp_example);
            } else {
                // Full screen and the SDK setup apply only to screens with a ratio of 1.9 or less.
                // Full screen is set before the content view is attached.
                ScreenUtil.setFullScreen(this);
                setContentView(android.suport.v4.R.layout.notification_template_part_time);
                iCamera2Controller.initSDK(this,"full_main","viewspl");
            }
        } catch (Exception e) {
            ToastUtil.makeText(this, "Initialization failed, please re-enter").show();
            finish();
        }
        instance = this;
        EffectModel.initEffects();
        EffectModel.initBeautyEffects();
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        // All three layouts chosen above must define this id and every other id looked up below,
        // because the lookups run whichever layout was inflated.
        previewContainer = (FrameLayout) findViewById(2131231289);
        // Built with the application context, not the activity.
        glRootView = new GLRootView(MyApplication.getInstance());
        previewContainer.addView(glRootView.getView());

        currentRatio = com.blankj.utilcode.util.b.a();

        glRootView.setOnSpreadHeightListener(new CircleRelativeLayout.OnSpreadHeightListener() {
            @Override
            public void orientationChange(float heightPercent) {
            }
        });

        stickerView = (StickerView) findViewById(2131231482);
        stickerView.setOnDeleteSticker(new StickerView.OnDeleteStickerListener() {
            @Override
            public void editSticker() {
            }

            @Override
            public void deleteSticker(boolean isDeleteBeauty) {
            }
        });

        // glRender comes from this controller, so the controller must exist before FaceHelper is
        // built below.
        glController = new CameraPreviewController(this, glRootView);
        glRender = glController.renderer;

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
        collageController = new ShutterHelper(this, collageIndicator);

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

        cameraThread = new HandlerThread("handlerThread");
        cameraThread.start();

        // Despite its name, this handler runs its messages on cameraThread's looper, not on the UI
        // thread. The thread must be started before getLooper() so a looper exists.
        mainHandler = new Handler(cameraThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
            }
        };

        indicatorLayout = (RelativeLayout) this.findViewById(2131231166);
        indicatorView = (IndicatorView) findViewById(2131231167);
        indicatorScroller =(IndicatorScroller) findViewById(com.melbetor.camera.ios.icamera.R.id.native_ad_layout_1);
        // This lookup searches only inside indicatorView's own subtree.
        indicatorView.scroller = (IndicatorScroller) indicatorView.findViewById(com.melbetor.camera.ios.icamera.R.id.native_ad_layout_1);
        indicatorView.firstLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231424);
        indicatorView.secondLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231579);
        indicatorView.thirdLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231283);
        indicatorView.fourthLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231455);
        indicatorView.fifthLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231245);
        indicatorView.sixthLabel = (CoolMarqueeTextView) indicatorView.findViewById(2131231077);
        // All six labels send clicks to indicatorView itself, so it must implement
        // View.OnClickListener.
        indicatorView.firstLabel.setOnClickListener(indicatorView);
        indicatorView.secondLabel.setOnClickListener(indicatorView);
        indicatorView.thirdLabel.setOnClickListener(indicatorView);
        indicatorView.fourthLabel.setOnClickListener(indicatorView);
        indicatorView.fifthLabel.setOnClickListener(indicatorView);
        indicatorView.sixthLabel.setOnClickListener(indicatorView);
        indicatorLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new IndicatorGestureListener());

        // Defaults to index 2 when nothing is stored.
        indicatorSelectIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 2);

        // The shared indicator state always starts at 2. The stored index is kept only in
        // indicatorSelectIndex.
        IndicatorState.setCurrentIndex(2);

        indicatorView.setOnScrollerViewStausChange(new IndicatorView.IndicatorStausListener() {
            @Override
            public void onStausChange(int status, int index) {
            }
        });

        indicatorScroller.setOnScrollerViewStausChange(new ScrollerView.ScrollerStatusListener() {
            @Override
            public void onStausChange(int state) {
            }
        });

        bottomBar = (LinearLayout) findViewById(2131231546);

        if (bottomBar != null) {
            // Returning false leaves the touch unconsumed, so the view's own handling and its
            // parents still receive it. The same holds for the other touch listeners here that
            // return false.
            bottomBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        topBar = (RelativeLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.homeAsUp);
        topBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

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
        hdLabel = (TextView) findViewById(2131231591);
        isoValueText = (TextView) findViewById(2131231603);

        bottomControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        centerControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        focusPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        sideControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        isoPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        extraControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        collageCancelText = (TextView) findViewById(2131231439);
        collageCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        beautyButton = (ImageButton) findViewById(2131231111);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        timerButton = (ImageButton) findViewById(2131231136);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        filterButton = (ImageButton) findViewById(2131231122);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        switchCameraButton = (ImageButton) findViewById(2131231119);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        filterButton2 = (ImageButton) findViewById(2131231110);
        filterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        beautyButton2 = (ImageButton) findViewById(2131231135);
        beautyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        flashToggleButton = (ImageButton) findViewById(2131231491);
        flashToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        glController.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
        System.currentTimeMillis();
        glController.gestureListener = new GestureDetector.SimpleOnGestureListener() {
        };

        flashButton2 = (ImageButton) findViewById(2131231123);
        flashButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        filterToggleButton = (ImageButton) findViewById(2131231126);
        filterToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shutterButton = (ImageButton) findViewById(2131231128);
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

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
            }
        });

        exposureButton2 = (ImageButton) findViewById(2131231127);
        exposureButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        bottomBar2 = (LinearLayout) findViewById(com.melbetor.camera.ios.icamera.R.id.native_cta);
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

        previewImage = (ImageView) findViewById(android.suport.constraint.R.id.parent);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        filterPanel = (FrameLayout) findViewById(2131231346);
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        captureLayout = (FrameLayout) findViewById(2131231347);
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        settingsButton = (ImageButton) findViewById(2131231120);
        settingsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        galleryButton = (ImageButton) findViewById(2131231129);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        floatingCameraButton = (CoolFloatingCameraButton) findViewById(2131231074);
        floatingCameraButton.setOnFloatingCBClickListener(new CoolFloatingCameraButton.FloatingCBClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        beautyButton4 = (ImageButton) findViewById(2131231008);
        beautyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Taller screens (ratio above 1.9) wait 300 ms before the runnable runs, others 100 ms.
        // Posting on topBar runs it on the UI thread.
        long delayMillis = aspectRatio > 1.9 ? 300L : 100L;

        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delayMillis);

        bottomBarLayout = (RelativeLayout) findViewById(2131231625);
        leftBarLayout = (LinearLayout) findViewById(2131231340);
        brightnessBar = (LinearLayout) findViewById(2131231088);
        levelIcon = (ImageView) findViewById(2131231339);
        flipIconView = (ImageView) findViewById(2131231087);

        levelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        flipIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initCameraDefaults();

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

        currentFilter = new CameraHubImpl();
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
        faceHelper.controller.configure(glController.cameraManager.previewSize, glRender.frontCamera, false);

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
        effectLayoutManager2 = new StaggeredGridLayoutManager(3);
        colorRecycler.setLayoutManager(effectLayoutManager2);

        colorRecycler.setAdapter(cameraSettings);

        cameraSettings.setOnItemClickListener(new CameraModeController.OnCameraSettingItemOnclickListener() {
            @Override
            public void onItemClick(int position, String name) {
            }
        });

        zoomSeekBar = (SeekBar) findViewById(2131231386);
        beautyIcon = (ImageView) findViewById(2131231009);
        exposureHighIcon = (ImageView) findViewById(2131231007);

        vignetteSeekBar =  (SeekBar) findViewById(2131231388);
        // The vignette range is 0 to 10, starting at the midpoint 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) findViewById(2131231385);
        // The color temperature range is 0 to 100, starting at the midpoint 50.
        colorTemperatureSeekBar.setMax(100);
        colorTemperatureSeekBar.setProgress(50);
        colorTemperatureSeekBar.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnSeekBarProgressChangedListener() {
            @Override
            public void onProgressChange(int progress) {
            }
        });

        hintIcon = (ImageView) findViewById(2131231310);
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

        final SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Edits made through this editor persist only after apply() or commit().
        final SharedPreferences.Editor editor = settingsPreferences.edit();

        filterList2 = (RecyclerView) findViewById(2131231374);
        filterItemList = new ArrayList<>();
        filterAdapter = new RatioAdapter(this, filterItemList);
        filterLayoutManager2 = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        filterList2.setAdapter(filterAdapter);
        filterList2.setLayoutManager(filterLayoutManager2);
        filterAdapter.setOnItemClickListener(new RatioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
            }
        });
        filterList2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        effectRecyclerView = (RecyclerView) findViewById(2131231375);
        effectItemList = new ArrayList<>();
        effectAdapter = new TimerAdapter(this, effectItemList);
        effectLayoutManager3 = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        effectRecyclerView.setAdapter(effectAdapter);
        effectRecyclerView.setLayoutManager(effectLayoutManager3);
        effectAdapter.setOnItemClickListener(new TimerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
            }
        });
        effectRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        gridRecycler = (RecyclerView) findViewById(2131231370);
        gridList = new ArrayList<>();
        gridAdapter = new GridAdapter(this, gridList);
        flashLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        gridRecycler.setAdapter(gridAdapter);
        gridRecycler.setLayoutManager(flashLayoutManager);
        gridAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
            }
        });
        gridRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        flashRecycler = (RecyclerView) findViewById(2131231372);
        flashList = new ArrayList<>();
        flashAdapter = new FlashAdapter(this, flashList);
        exposureLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        flashRecycler.setAdapter(flashAdapter);
        flashRecycler.setLayoutManager(exposureLayoutManager);
        flashAdapter.setOnItemClickListener(new FlashAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String flashResetNameText) {
            }
        });
        flashRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        bubbleSeekBar = (BubbleSeekBar) findViewById(com.melbetor.camera.ios.icamera.R.id.imageview3);

        exposureRecycler = (RecyclerView) findViewById(2131231371);
        exposureList = new ArrayList<>();
        exposureAdapter = new ExposureAdapter(this, exposureList);
        ratioLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        exposureRecycler.setAdapter(exposureAdapter);
        exposureRecycler.setLayoutManager(ratioLayoutManager);
        exposureAdapter.setOnItemClickListener(new ExposureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String exposureResetNameText) {
            }
        });
        exposureRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shutterSoundOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gridPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        flashPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        exposurePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hdrOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        effectPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        blurOverlay = (FrameLayout) findViewById(2131231619);
        loadingLayout = (LinearLayout) findViewById(2131231102);
        loadingView = (RotateLoading) findViewById(2131231101);

        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A Handler made here uses the main looper, so the runnable runs on the UI thread after
        // 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500L);

        orientationManager = new OrientationManager(this);
        // An OrientationEventListener reports nothing until enable() is called on it.
        orientationListener = new OrientationEventListener(MyApplication.getInstance()) {
            @Override
            public final void onOrientationChanged(int orientation) {
                OrientationManager manager = MainCameraActivity.this.orientationManager;
                // ORIENTATION_UNKNOWN is reported when the device lies flat. It is ignored, so the
                // last snapped orientation stays in effect.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // The difference wraps around the circle. For example, 350 against 0 gives a
                    // raw diff of 350, which counts as 360 - 350 = 10 degrees.
                    int diff = Math.abs(orientation - manager.orientation);
                    // Only react once the device has turned more than 60 degrees away
                    if ((diff > 180 ? 360 - diff : diff) > 60) {
                        // Snaps to the nearest multiple of 90 and wraps 360 to 0. For example, 130
                        // gives (175 / 90) * 90 = 90, and 350 gives (395 / 90) * 90 % 360 = 0.
                        int rounded = (orientation + 45) / 90 * 90 % 360;
                        if (rounded != manager.orientation) {
                            manager.orientation = rounded;
                            manager.updateRotation();
                            // Each snapped orientation is stored, so the last one survives a
                            // restart.
                            PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit()
                                    .putInt("camera_orientation", manager.orientation).apply();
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
                onContentViewReady();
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
                        MainCameraActivity.this.orientationManager.relayout();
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
}
