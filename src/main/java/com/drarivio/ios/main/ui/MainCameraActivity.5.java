package com.drarivio.ios.main.ui;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.drarivio.ios.main.db.FilterDbHelper;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.camera.engine.api.CameraHub;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.drarivio.ios.main.util.ScreenUtil;
import com.melbetor.camera.ios.icamera.R;
import com.lzy.okgo.OkGo;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Activity hosting the GL camera preview. It also listens to sensors, clicks, touches and
 * CameraHub callbacks.
 */
public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.Callback {
    /**
     * Static screen aspect ratio; positionZoomSeek picks its offset band from it.
     */
    public static float aspectRatio;
    /**
     * Cleared at the end of every onPause, before the deferred cleanup runs.
     */
    public static boolean isCapturing;
    public static boolean isGridShown;
    public CameraPreviewController glController;
    public GLRender glRender;
    public ImageButton shutterButton;
    public ImageButton exposureButton2;
    ImageButton beautyButton4;
    public boolean isLocked;
    public boolean isBusy;
    public GLRootView glRootView;
    public FrameLayout previewContainer;
    public MainCameraLayout cameraController2;
    public View overlayView;
    RecyclerView bottomRecycler;
    FrameLayout captureLayout;
    RecyclerView filterList;
    public boolean hdrEnabled = false;
    public boolean isRecordingVideo = false;
    public boolean inSettingsMode = false;
    SeekBar zoomSeekBar;
    boolean collageVisible;
    private SensorManager sensorManager;
    private OrientationEventListener orientationListener;
    CameraStateHelper flashController;
    GlassesAdapter curveManager;
    EffectAdapter cameraManager;
    SceneAdapter beautyManager;
    SummerEffectAdapter blurManager;
    StickerTabAdapter emojiAdapter;
    CameraParamHelper cameraParams;
    public boolean captureQueued = false;

    /**
     * Pager adapter over a fixed list of prebuilt views. Each page is the list's view at that
     * position, added and removed as is, never inflated.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is why isViewFromObject compares by
            // identity.
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.views.get(position));
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Works only because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }

    /**
     * Pausing has two parts. The static flags are cleared at once, and the heavy release work runs
     * 200 ms later on the decor view's queue.
     */
    @Override
    public void onPause() {
        super.onPause();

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
                // Camera resources are released first, before the GL view and panels are torn
                // down.
                MainCameraActivity.this.releaseCameraResources();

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
                        if (renderer.cameraSession.active) {
                            renderer.cameraSession.stop();
                            renderer.cameraSession.release();
                        }
                    }

                    if (controller.canvasView != null) {
                        CoolCanvasView canvasView = controller.canvasView;
                        // Drops the pending invalidate task so the canvas does not keep redrawing
                        // while paused.
                        canvasView.handler.removeCallbacks(canvasView.invalidateTask);
                    }
                }

                // Each overlay is hidden only when it is currently shown.
                if (MainCameraActivity.this.isZoomBarShown()) {
                    MainCameraActivity.this.hideZoomBar();
                }

                if (MainCameraActivity.this.isSplitBarShown()) {
                    MainCameraActivity.this.hideSplitBar();
                }

                if (MainCameraActivity.this.isTimerOverlayShown()) {
                    MainCameraActivity.this.hideTimerOverlay();
                }

                if (MainCameraActivity.this.beautyButton4 != null && MainCameraActivity.this.beautyButton4.isSelected()) {
                    MainCameraActivity.this.hideBeautyPanel();
                }

                if (MainCameraActivity.this.exposureButton2 != null && MainCameraActivity.this.exposureButton2.isSelected()) {
                    MainCameraActivity.this.hideExposurePanel();
                }

                MainCameraActivity.this.closeOpenPanels();
                // Recording is stopped only when both hdrEnabled and isRecordingVideo are true.
                if (MainCameraActivity.this.hdrEnabled && MainCameraActivity.this.isRecordingVideo) {
                    MainCameraActivity.this.stopVideoRecording();
                }

                // Cancel unfinished downloads and clear their "downloading" markers.
                int index = 0;
                if (MainCameraActivity.this.cameraParams != null) {
                    CameraParamHelper params = MainCameraActivity.this.cameraParams;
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

                    params.adapter.a();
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

                    glasses.adapter.a();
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

                    if (scenes.progressDialog != null && scenes.progressDialog.isShowing()) {
                        scenes.progressDialog.dismiss();
                    }

                    scenes.adapter.a();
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

                    frames.adapter.a();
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

                    effects.adapter.a();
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

                    if (summer.progressDialog != null && summer.progressDialog.isShowing()) {
                        summer.progressDialog.dismiss();
                    }

                    summer.adapter.a();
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

                    stickers.adapter.a();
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
                MainCameraActivity.this.afterPauseCleanup();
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
     * Runs on a Timer thread and only sends message 273. A null idleHandler means nothing is sent.
     */
    final class IdleMessageTask extends TimerTask {
        private IdleMessageTask() {
        }

        @Override
        public final void run() {
            if (MainCameraActivity.this.idleHandler != null) {
                MainCameraActivity.this.idleHandler.sendEmptyMessage(273);
            }

        }
    }

    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {
        }

        @Override
        public final void run() {
            // Sends 274 to timeoutHandler from the Timer thread, skipping the send when the
            // handler is null.
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }

        }
    }

    /**
     * The hide tasks below are identical: each hops to the UI thread, because Timer threads must
     * not touch views.
     */
    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null hideHintTimer means the timer was already cancelled, so a late run
                    // leaves the hint as it is.
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    final class HideHintRetryTask extends TimerTask {
        private HideHintRetryTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.cancelControlsTimer();
                        // 4 is View.INVISIBLE, the same as in the sibling tasks.
                        MainCameraActivity.this.hintText.setVisibility(4);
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

}
