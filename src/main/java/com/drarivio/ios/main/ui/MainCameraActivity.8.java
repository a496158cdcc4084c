package com.drarivio.ios.main.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.drarivio.ios.main.effect.ArEffectAdapter;
import com.drarivio.ios.main.effect.BackgroundAdapter;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.effect.FrameAdapter;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.effect.HatAdapter;
import com.drarivio.ios.main.effect.MakeupAdapter;
import com.drarivio.ios.main.effect.MaskAdapter;
import com.drarivio.ios.main.effect.download.remote.loader.ResourceLoader;
import com.drarivio.ios.main.effect.resource.model.ArEffect;
import com.drarivio.ios.main.effect.resource.model.MakeupEffect;
import com.drarivio.ios.main.effect.resource.model.ShaderEffect;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glessential.CameraConfig;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.panel.SettingsPanel;
import com.drarivio.ios.main.util.MediaFinder;
import com.image.singleselector.view.CustomViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, ResourceLoader.Callback {
    public static float screenDensity;
    public static float previewScaleX;
    public static float previewScaleY;
    public GLRender glRender;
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
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton effectButton;
    StickerView stickerView;
    RelativeLayout bottomLayout;
    private ValueAnimator thumbnailPulseAnimator;
    FilterPanel filterPanel;
    private EffectAdapter effectAdapter;
    ArEffectAdapter arEffectAdapter;
    MakeupAdapter makeupAdapter;
    GlassesAdapter glassesAdapter;
    HatAdapter hatAdapter;
    MaskAdapter maskAdapter;
    ScrollView settingsScrollView;
    ImageButton flashButton;
    LinearLayout modePanelLayout;
    ImageButton resetEffectsButton;
    int beautyLevel;
    boolean camera2Preferred;
    ImageButton effectTabIcon;
    ImageButton arEffectTabIcon;
    LinearLayout effectTab;
    LinearLayout arEffectTab;
    CoolMarqueeTextView effectTabLabel;
    CoolMarqueeTextView arEffectTabLabel;
    FrameAdapter frameAdapter;
    BackgroundAdapter backgroundAdapter;
    private TimerTask panelHideTask;
    TimerTask thumbnailHideTask;
    RecyclerView effectList;
    RecyclerView arEffectList;
    TextView hintText;
    ImageView hintIcon;
    View hintMask;
    private TimerTask exposureHideTask;
    private TimerTask hintHideTask;
    private FrameLayout frontFlashOverlay;
    RelativeLayout topBar;
    CustomViewPager beautyPager;
    String filterName;
    FilterType selectedFilterType;
    private ImageView smoothIcon;
    private TextView smoothLabel;
    public CameraConfig cameraConfig;
    public ImageButton timerButton;
    ImageButton exposureLockButton;
    public ImageView thumbnailFlash;
    ImageButton switchCameraButton;
    public GLRootView glRootView;
    public OrientationHelper orientationHelper;
    public FrameLayout previewContainer;
    public MediaFinder mediaFinder;
    FilterType currentFilterType = FilterType.NONE;
    ShaderEffect currentEffect = null;
    MakeupEffect currentMakeupEffect = null;
    ArEffect currentArEffect = null;
    ShaderEffect pendingEffect = null;
    String frontFlashMode = "front_flash_off";
    public boolean paused = false;
    public boolean recording = false;
    public boolean videoMode = false;
    boolean beautyAvailable = true;
    public boolean effectApplied = false;
    boolean filterApplied = false;
    boolean beautyApplied = false;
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

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        /**
         * Each page is a fixed view from the list. A view can have only one parent, so the list
         * must not hold the same view twice, and it must not change without notifying the pager.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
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
            return view == object;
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
                MainCameraActivity.this.onThumbnailTaskFinished();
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
        if (glRender != null && glRender.isFrontCamera && MyApplication.frontFlashEnabled) {
            frontFlashOverlay.setVisibility(8);
            setWindowBrightness(getSavedBrightness());
        }
        ImageView view = (ImageView) findViewById(android.suport.constraint.R.id.parent);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Center-crop to a square before handing it to the image utility.
        view.setImageBitmap(com.blankj.utilcode.util.g.a(height > width
                ? Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width)
                : Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height)));
        // This runs before pictureTaken is cleared because showCaptureThumbnail reads it.
        showCaptureThumbnail();
        pictureTaken = false;
        // The next burst shot is queued through shotHandler. It waits 100 ms when a watermark,
        // stickers, beauty, filter or effect is active, and 350 ms otherwise.
        if (continuousShooting) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_watermark", false)
                    || hasStickers() || beautyApplied || filterApplied || effectApplied) {
                shotHandler.sendEmptyMessageDelayed(0, 100L);
                return;
            }
            shotHandler.sendEmptyMessageDelayed(0, 350L);
        }
    }

    public final void showReview(String path) {
        // Review opens only for a single shot that is still marked as taken, when review is
        // enabled by preference or request and the third-party-photo flag is off. Once
        // setThumbnail clears pictureTaken, no review opens.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false) || reviewRequested)
                && !continuousShooting && pictureTaken && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("deal_with_third_party_camera_photo", false)) {
            int rotation = orientationHelper.rotation;
            Intent intent = new Intent(this, CameraShowPictureActivity.class);
            intent.putExtra("saved_image_file", path);
            intent.putExtra("saved_image_rotation", rotation);
            intent.setFlags(67108864);
            startActivity(intent);
            overridePendingTransition(2130771982, 0);
        }
    }

    public final void setThumbnailLoading(boolean loading) {
        // This may be called from any thread; the view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageView view = (ImageView) MainCameraActivity.this.findViewById(android.suport.constraint.R.id.parent);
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
        if (ModeIndicator.getCurrentMode() == 4) {
            applyBeautyForMode(10005);
            if (resetEffectsButton != null) {
                resetEffectsButton.setVisibility(4);
                return;
            }
        } else if (glRender != null) {
            if (!glRender.isFrontCamera) {
                beautyAvailable = true;
                // The rear camera keeps its stored level only while no effect or filter is active;
                // otherwise beauty drops to 0.
                if (!effectApplied && !filterApplied) {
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
                if (glRender != null && glRender.isFrontCamera) {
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
            if (!filterApplied && !effectApplied && resetEffectsButton != null) {
                resetEffectsButton.setVisibility(4);
            }
            this.beautyLevel = 0;
            if (smoothSelected) {
                smoothIcon.setImageResource(2131165505);
                smoothLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
            } else {
                smoothIcon.setImageResource(2131165504);
                smoothLabel.setTextColor(-1);
            }
        } else {
            beautyApplied = true;
            if (beautyButton != null) {
                beautyButton.setImageResource(2131166073);
            }
            if (resetEffectsButton != null) {
                resetEffectsButton.setVisibility(0);
            }
            refreshBeautyViews();
            this.beautyLevel = level;
            if (smoothSelected) {
                smoothIcon.setImageResource(2131165505);
                smoothLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
            }
        }
        updateBeautyTabs();
        beautyPager.setCurrentItem(0);
        // The level is saved under the key for the current camera. Without a renderer it is
        // neither applied nor saved.
        if (glRender != null) {
            glRender.setBeautyLevel(this, level);
            if (glRender.isFrontCamera) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level", level)
                        .apply();
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level", level)
                    .apply();
        }
    }

    public final void clearFilter() {
        FilterPanel filterPanel = this.filterPanel;
        // This dereferences filterPanel, its adapter, glRender and filterButton without checks, so
        // it must only run after they are set up.
        filterPanel.selectedIndex = 1;
        filterPanel.filterAdapter.refresh();
        glRender.setFilter(FilterType.NONE);
        filterApplied = false;
        filterButton.setImageResource(2131166077);
        filterName = null;
        selectedFilterType = null;
    }

    public final void clearEffects() {
        effectAdapter.clearSelection();
        arEffectAdapter.clearSelection();
        makeupAdapter.clearSelection();
        glassesAdapter.clearSelection();
        hatAdapter.clearSelection();
        maskAdapter.clearSelection();
        frameAdapter.clearSelection();
        backgroundAdapter.clearSelection();
        // The passthrough effect is pushed before the flags are cleared, so the renderer stops
        // drawing the old shader before the state says none.
        applyEffect(new ShaderEffect("none", -1, "none", "passthrough"));
        effectApplied = false;
        effectButton.setImageResource(2131166089);
        if (currentEffect != null) {
            currentEffect = null;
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
            glassesAdapter.selectItem(0);
        }
    }

    final void resetAllEffects() {
        // The effect and filter are cleared only when flagged; the clear methods assume their
        // views exist.
        if (effectApplied) {
            clearEffects();
        }
        if (filterApplied) {
            clearFilter();
        }
        resetBeautyTone();
        // The tone level is saved as 0 before setBeautyLevel(0), which also saves 0 for the
        // current camera.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_tone_level", 0).apply();
        setBeautyLevel(0);
        beautyButton.setImageResource(2131166072);
        resetEffectsButton.setVisibility(4);
        makeupAdapter.clearSelection();
        glassesAdapter.clearSelection();
        hatAdapter.clearSelection();
        maskAdapter.clearSelection();
        frameAdapter.clearSelection();
        backgroundAdapter.clearSelection();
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
                            Animation animation = AnimationUtils.loadAnimation(MainCameraActivity.this, 2130771995);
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
        // when review is off. videoSaved is consumed here, so it shows once per save.
        if (videoMode && (pictureTaken || videoSaved)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)) {
            videoSaved = false;
            thumbnailFlash.setVisibility(0);
            Animation animation = AnimationUtils.loadAnimation(this, 2130771996);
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
            exposureLockButton.setVisibility(4);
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
                            if (MainCameraActivity.this.topBar != null && !MainCameraActivity.this.videoMode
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
        if (glRender != null && glRender.isFrontCamera) {
            flashButton.setClickable(true);
            flashButton.setImageResource(2131165618);
            frontFlashMode = "front_flash_off";
        }
        resetEffectTabs();
        if (glRender != null && glRender.isFrontCamera) {
            setBeautyLevel(defaultSharedPreferences.getInt("preference_front_beauty_level", 3));
        }
    }

    public final boolean isEffectPanelVisible() {
        return ((RelativeLayout) findViewById(2131231307)).getVisibility() == 0;
    }

    public final void resetEffectTabs() {
        resetArEffectTab();
        resetEffectTab();
        resetMakeupTab();
        resetGlassesTab();
        resetHatTab();
        resetMaskTab();
        hintText.setVisibility(4);
        hintIcon.setVisibility(4);
        hintMask.setVisibility(4);
    }

    public final void resetArEffectTab() {
        arEffectTab.setSelected(false);
        arEffectTabIcon.setImageResource(2131165656);
        arEffectList.setVisibility(4);
        arEffectTabLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
    }

    public final void resetEffectTab() {
        effectTab.setSelected(false);
        effectTabIcon.setImageResource(2131165784);
        effectList.setVisibility(4);
        effectTabLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._354sdp));
    }
}
