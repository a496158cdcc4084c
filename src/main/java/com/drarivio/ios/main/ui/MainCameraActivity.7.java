package com.drarivio.ios.main.ui;
import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.base.common.rate.RateCounter;
import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.effect.data.AssetStrings;
import com.drarivio.ios.main.glasses.resources.BeautyItem;
import com.drarivio.ios.main.glasses.resources.EffectEntry;
import com.drarivio.ios.main.glasses.resources.EffectItem;
import com.drarivio.ios.main.effect.render.filter.base.CameraHub;
import com.drarivio.ios.main.effect.render.filter.base.EmptyEffect;
import com.drarivio.ios.main.effect.render.filter.base.ParamsParser;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;
import com.drarivio.ios.main.effect.render.filter.group.CubeFilter;
import com.drarivio.ios.main.effect.render.filter.group.CubeParams;
import com.drarivio.ios.main.effect.render.filter.group.PlainCameraHub;
import com.drarivio.ios.main.effect.render.filter.lut.LutFilter;
import com.drarivio.ios.main.effect.render.filter.lut.LutParams;
import com.drarivio.ios.main.effect.render.filter.shader.NoneFilter;
import com.drarivio.ios.main.effect.render.filter.shader.PassFilter;
import com.drarivio.ios.main.effect.render.filter.shader.ShaderFilter;
import com.drarivio.ios.main.effect.render.filter.shader.ShaderParams;
import com.drarivio.ios.main.effect.render.filter.tone.ToneFilter;
import com.drarivio.ios.main.effect.render.filter.tone.ToneParams;
import com.drarivio.ios.main.effect.render.sensor.CameraSession;
import com.drarivio.ios.main.effect.util.holder.GlobalEffects;
import com.drarivio.ios.main.effect.util.io.StreamUtils;
import com.drarivio.ios.main.glessential.GLController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.IndicatorScroller;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.face.FaceHelper;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.ScreenUtil;
import com.melbetor.camera.ios.icamera.R;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {

    /**
     * Static fields shared across instances; onDestroy resets them all to zero or false.
     */
    public static float screenAspectRatio;
    public static float lastPosX;
    public static float brightnessLevel;
    public static float lastPosY;
    public static float displayScale;
    public static boolean collageMode;
    public static MainCameraActivity instance;
    public boolean isReady;
    boolean isPanelOpen;
    private int countdownSeconds;
    private TextView titleText;
    protected CameraSession cameraSession;
    protected CameraHub currentFilter;
    RecyclerView filterList;
    RecyclerView effectList;
    TakePhotoButton takePhotoButton;
    FrameLayout previewContainer;
    int layoutMode;
    private AudioManager audioManager;
    View hintView;
    LinearLayout bottomControls;
    boolean isLoading;
    private SensorManager sensorManager;
    FaceHelper faceHelper;
    private ToastUtil baseHelper;
    Handler mainHandler;
    Handler timerHandler;
    AnimatorSet animatorSet1;
    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;
    public GLController glController;
    public ImageButton filterButton;
    public GLRootView glRootView;
    EffectItem lastEffectConfig = null;
    EffectEntry currentFile = null;
    BeautyItem defaultPreset = null;
    EffectItem activeProfile = null;
    public boolean inSettingsMode = false;
    /**
     * Accumulators for the volume-key zoom steps. Both return to 0.0 in onDestroy.
     */
    private double brightnessValue = 0.0;
    private double contrastValue = 0.0;
    /**
     * Message 0 reposts countdownTask on this same handler; other what values are ignored. The
     * handler binds to the looper of the thread that constructs the activity.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    countdownHandler.post(countdownTask);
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
    boolean exitPending = false;
    boolean beautyLevelSet = true;
    boolean busyFlag = false;
    boolean faceliftSelected = false;
    boolean bigEyesSelected = false;

    /**
     * Runs on a Timer thread and sends message 274 only while timeoutHandler is set. Clearing that
     * field stops further ticks from being delivered.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {}

        @Override
        public final void run() {
            if (null != timeoutHandler) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Each page is one of the given views, used as its own key, so isViewFromObject compares by
     * identity. A view must have no parent when instantiateItem adds it.
     */
    final class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = views.get(position);
            container.removeView(view);
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View container, Object object) {
            return container == object;
        }
    }

    /**
     * A TimerTask runs off the UI thread, so the view change is posted with runOnUiThread. The
     * check inside skips the update if hideHintTimer was cleared before the post ran.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null != hideHintTimer) {
                        updateHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fires handleShutterTap on the UI thread, but only while flashTimerTask is still set when the
     * posted runnable runs.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (null != flashTimerTask) {
                        handleShutterTap();
                    }
                }
            });
        }
    }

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
            if (render.cameraSession != null && render.cameraSession.running) {
                render.cameraSession.stop();
            }
            glController.resetCameraParams();

            CameraPreview controller = glController.cameraManager;
            if (controller != null) {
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
                FocusRingView focusRingView = glController.focusIndicatorView;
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
            if (cameraSession.listening) {
                cameraSession.listening = false;
                cameraSession.orientationSensor.disable();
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
                    currentRenderer.detector.release();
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
    private void applyStickerConfiguration(EffectItem effectItem) {
        if (!effectItem.name.equals("none")) {
            lastEffectConfig = effectItem;
        }
        currentFile = null;
        defaultPreset = null;
        CameraHub currentFilter1 = createFilterRenderer(effectItem.type, AssetStrings.getPresetPath() + "/" + effectItem.resourcePath);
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
    private void applyBeautyPresetConfiguration(BeautyItem beautyItem) {
        defaultPreset = beautyItem;
        lastEffectConfig = null;
        currentFile = null;
        activeProfile = null;
        CameraHub currentFilter1 = createFilterRenderer(beautyItem.type, AssetStrings.getPresetPath() + "/" + beautyItem.resourcePath);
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

    private void applyOnlineEffectBundle(EffectEntry effectEntry) {
        MainCameraActivity.this.currentFile = effectEntry;
        lastEffectConfig = null;
        defaultPreset = null;
        MainCameraActivity.this.activeProfile = null;
        // Online bundles are read from the video path, not the preset path used for stickers and
        // beauty presets.
        CameraHub currentFilter1 = createFilterRenderer(effectEntry.type, AssetStrings.getVideoPath() + "/" + effectEntry.resourcePath);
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
        CameraHub rc = new PlainCameraHub();
        rc.addFilter(new EmptyEffect());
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
                final ShaderParams params5 = ParamsParser.parseShaderParams(StreamUtils.readText(new FileInputStream(file5)));
                final File file6 = new File(assets, "glsl");
                final String readText5 = StreamUtils.readText(new FileInputStream(file6));
                params5.shaderSource = readText5;
                rc.addFilter(new ShaderFilter(assets, params5));
            } else if (i == 3) {
                final File file7 = new File(assets, "params.txt");
                final CubeParams params6 = ParamsParser.parseCube(assets, StreamUtils.readText(new FileInputStream(file7)));
                // Type 3 replaces the whole group with a CubeFilter, so the EmptyEffect added at
                // the top is dropped. One EmptyEffect is then added to the new group. If parseCube
                // throws first, rc is still the plain group.
                rc = new CubeFilter(assets, params6);
                rc.addFilter(new EmptyEffect());
            } else if (i == 4) {
                final File file8 = new File(assets, "params.txt");
                final ToneParams params7 = ParamsParser.parseTone(StreamUtils.readText(new FileInputStream(file8)));
                rc.addFilter(new ToneFilter(assets, params7));
            } else if (i == 5) {
                rc.addFilter(new PassFilter());
            } else if (i == 6) {
                rc.addFilter(new NoneFilter());
            }
        } catch (IOException | JSONException e) {
            return rc;
        }
        return rc;
    }

    @Override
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
                    if (IndicatorState.getCurrentIndex() == 2 && collageMode) {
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
                    if (MyApplication.recording || MyApplication.capturing) {
                        MyApplication.recording = false;
                        MyApplication.capturing = false;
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
                    stopRemoveTimer();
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
                    if (screenAspectRatio > 1.9) {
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
}
