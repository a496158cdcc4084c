package com.drarivio.ios.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glasses.camera.render.hub.CameraHub;
import com.drarivio.ios.main.glasses.camera.session.CameraSession;
import com.drarivio.ios.main.glasses.resources.ResourceLocator;
import com.drarivio.ios.main.glasses.resources.BeautyItem;
import com.drarivio.ios.main.glasses.resources.EffectEntry;
import com.drarivio.ios.main.glasses.resources.EffectItem;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.ui.face.FaceHelper;
import com.drarivio.ios.main.ui.mode.CameraModeController;
import com.drarivio.ios.main.ui.seekbar.BubbleConfigBuilder;
import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;
import com.drarivio.ios.main.util.BlurUtils;
import com.drarivio.ios.main.util.ClickUtils;
import com.drarivio.ios.main.util.StorageHelper;
import com.image.singleselector.ImageProductActivity;
import com.image.singleselector.ShowProductImageActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.SelectedImages;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera screen activity. The static helpers take the activity as their first argument and work on
 * its fields.
 */
public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, CameraHub.CameraStateListener {

    public static float screenDensity;
    public static float previewScale;
    public static float dimAlpha;
    /**
     * This is static, so one count is shared by every instance.
     */
    static int productionEnterCount;
    public GLRender glRender;
    public long lastCaptureTime;
    public boolean isBusy;
    public boolean isLocked;
    public View overlayView;
    SeekBar zoomSeekBar;
    ImageView exposureHighIcon;
    ImageView beautyIcon;
    public CameraModeController cameraSettings;
    boolean flashLocked;
    public double lastTouchX;
    private TextView titleText;
    protected CameraSession cameraSession;
    protected CameraHub currentFilter;
    ImageButton flashButton;
    ImageButton frontFlashButton;
    int beautyLevel;
    int filterStrength;
    ArrayList<String> productImagePaths;
    TimerTask fadeTimerTask;
    FrameLayout cameraOverlay;
    ImageView reviewBackgroundView;
    ImageView blurImageView;
    long lastActivityTime;
    private Timer sleepTimer;
    BubbleSeekBar bubbleSeekBar;
    FaceHelper faceHelper;
    String currentFilterName;
    FilterType currentFilterType;
    public CameraPreviewController glController;
    public ImageButton shutterButton;
    public ImageView previewImage;
    ImageButton switchCameraButton;
    public GLRootView glRootView;
    public MainCameraLayout cameraController2;
    public FrameLayout previewContainer;
    public StorageHelper storageHelper;
    /**
     * NONE is what restoreEffects applies if no passthrough effect ran before it.
     */
    FilterType savedFilterType = FilterType.NONE;
    EffectItem selectedEffectItem = null;
    EffectEntry selectedEffectEntry = null;
    BeautyItem selectedBeautyItem = null;
    EffectItem overrideEffectItem = null;
    String flashMode = "flash_off";
    String frontFlashMode = "front_flash_off";
    public boolean hdrEnabled = false;
    public boolean isRecordingVideo = false;
    public boolean inSettingsMode = false;
    public boolean effectActive = false;
    /**
     * A value of 0 means the review flip has not run yet.
     */
    long lastRotateTime = 0L;
    /**
     * applyPassthroughEffect caps this at 5.
     */
    int maxFaceCount = 1;

    /**
     * This runs on the Timer thread and only posts message 274; the handler does the real work. A
     * null handler makes the tick a no-op.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * This posts message 273 from the Timer thread, and cancelSleepTimer removes that same
     * message.
     */
    final class IdleMessageTask extends TimerTask {
        private IdleMessageTask() {
        }

        @Override
        public final void run() {
            if (idleHandler != null) {
                idleHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Each page is a prebuilt view, and the view itself serves as the page key, so
     * isViewFromObject compares identity. Pages are looked up by index, so the list must match
     * getCount while pages are attached.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(views.get(i));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Timer tasks run off the UI thread, so the view changes are posted with runOnUiThread. If
     * hideHintTimer is null by then, nothing is hidden.
     */
    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        clearHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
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
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        clearHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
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
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        clearHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ClearHintTask extends TimerTask {
        private ClearHintTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        clearHintState(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The shutter tap fires only if flashTimerTask is still non-null when the UI thread runs it,
     * so nulling that field cancels the capture.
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

    // Collects photos and videos from the app's save folder and opens them, or the empty product screen.
    static void openProductGallery(MainCameraActivity activity) {
        // These two calls run before the fast-click check, so they happen even when the tap is
        // ignored.
        activity.onLeavingCamera();
        activity.clearPendingActions();
        try {
            // Returning here also skips the inSettingsMode cleanup at the end.
            if (ClickUtils.isFastClick(MyApplication.lastClickTime)) {
                return;
            }
            activity.productImagePaths.clear();
            ArrayList<Image> images = new ArrayList<>();
            String path = StorageHelper.getSaveDirectory(activity.storageHelper.getStorageType()).getPath();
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
                    // The path list travels through SelectedImages. Only the start position,
                    // source tag and folder name go in the intent.
                    SelectedImages.setImages(activity.productImagePaths);
                    Intent intent = new Intent(activity, ShowProductImageActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folderName);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(2130771982, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
                }
            } else {
                try {
                    Intent intent = new Intent(activity, ImageProductActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(2130771982, 0);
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
                activity.overridePendingTransition(2130771982, 0);
            } catch (Exception ex) {
                ToastUtil.makeText(activity, "Internal error, please reopen the app").show();
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, ImageProductActivity.class);
                intent.setFlags(67108864);
                intent.setFlags(268435456);
                activity.startActivity(intent);
                activity.overridePendingTransition(2130771982, 0);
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
        activity.savedFilterType = activity.glRender.currentFilterType;
        activity.glRender.setFilter(FilterType.NONE);
        // Only the renderer is zeroed here; beautyLevel and filterStrength keep their values so
        // restoreEffects can apply them again.
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setFilterStrength(0);
        EffectItem passthrough = new EffectItem("none", -1, "none", "passthrough");
        CameraHub hub = createEffectHub(passthrough.effectType, ResourceLocator.getRootPath() + "/" + passthrough.shaderName);
        hub.setStateListener(activity);
        // Without a faceHelper, currentFilter keeps its previous hub and the hub built above is
        // not stored.
        if (activity.faceHelper != null) {
            activity.currentFilter = hub;
            activity.currentFilter.setConfig(activity.cameraSession.getConfig());
            activity.faceHelper.setEffectHub(activity.currentFilter);
        }
        // This is an upper cap only. For example, 8 becomes 5, and values of 5 or less pass
        // through unchanged.
        if (activity.maxFaceCount > 5) {
            activity.maxFaceCount = 5;
        }
        if (activity.faceHelper != null && activity.faceHelper.faceTracker != null) {
            activity.faceHelper.faceTracker.setMaxFaces(activity.maxFaceCount);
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
            activity.glRender.setNamedFilter(activity.currentFilterName, activity.currentFilterType);
        } else {
            activity.glRender.setFilter(activity.savedFilterType);
        }
        // Only one of these is applied, in this order: overrideEffectItem, selectedEffectItem,
        // selectedEffectEntry, selectedBeautyItem. The override is considered only while
        // selectedEffectItem is set.
        if (activity.selectedEffectItem != null) {
            if (activity.overrideEffectItem != null) {
                activity.applyEffectItem(activity.overrideEffectItem);
                activity.effectActive = true;
            } else {
                activity.applyEffectItem(activity.selectedEffectItem);
                activity.effectActive = true;
            }
        } else if (activity.selectedEffectEntry != null) {
            activity.applyEffectEntry(activity.selectedEffectEntry);
            activity.effectActive = true;
        } else if (activity.selectedBeautyItem != null) {
            activity.applyBeautyItem(activity.selectedBeautyItem);
            activity.effectActive = true;
        } else {
            activity.effectActive = false;
        }
        // A zero level is skipped, which leaves the 0 set by applyPassthroughEffect.
        if (activity.beautyLevel != 0) {
            activity.glRender.setBeautyLevel(activity, activity.beautyLevel);
        }
        if (activity.filterStrength != 0) {
            activity.glRender.setFilterStrength(activity.filterStrength);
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
     * A null glRender takes the front-camera branch.
     */
    static void updateFlashButtons(MainCameraActivity activity) {
        try {
            if (activity.glRender != null && !activity.glRender.isFrontCamera) {
                if (activity.flashButton != null) {
                    activity.flashButton.setClickable(true);
                    activity.flashButton.setVisibility(View.VISIBLE);
                }
                if (activity.frontFlashButton != null) {
                    activity.frontFlashButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (activity.flashButton != null) {
                    activity.flashButton.setClickable(false);
                    activity.flashButton.setVisibility(View.INVISIBLE);
                }
                if (activity.frontFlashButton != null) {
                    activity.frontFlashButton.setSelected(false);
                    activity.frontFlashButton.setVisibility(View.VISIBLE);
                    // When front flash is unsupported, the button stays visible but cannot be
                    // clicked.
                    if (activity.isFrontFlashUnsupported()) {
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
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(2131165620);
                    activity.flashButton.setClickable(false);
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

    // Configures the zoom bubble seek bar from the preview controller's zoom range.
    static void setupZoomSeekBar(MainCameraActivity activity) {
        int minZoom = activity.glController.minZoomLevel;
        int maxZoom = activity.glController.maxZoomLevel;
        // Zoom levels are scaled to ratios. For example, levels 10 to 40 with a step of 0.1 give a
        // bar from 1.0 to 4.0 with 30 sections.
        float minValue = minZoom * activity.glController.zoomRatioStep;
        float maxValue = maxZoom * activity.glController.zoomRatioStep;
        int zoomRange = maxZoom - minZoom;
        BubbleConfigBuilder configBuilder = activity.bubbleSeekBar.getConfigBuilder();
        configBuilder.min = minValue;
        configBuilder.progress = minValue;
        configBuilder.max = maxValue;
        // This overwrites the minValue set two lines up, so the bar starts at 0.0 even when
        // minValue is above zero.
        configBuilder.progress = 0.0F;
        configBuilder.floatType = true;
        // There is one section per zoom level. With equal min and max levels, the count is 0.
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
        // The section labels and the zoom listener are set after the config is applied. The
        // one-off notification above therefore reaches the listener that was there before, not the
        // new ZoomProgressListener.
        activity.bubbleSeekBar.setCustomSectionTextArray(new ZoomSectionTextArray(activity, zoomRange, minZoom));
        activity.bubbleSeekBar.setOnProgressChangedListener(new ZoomProgressListener(activity, zoomRange, minZoom));
    }

    static void showDelayedTip(MainCameraActivity activity) {
        TextView view = (TextView) activity.findViewById(2131231549);
        // Posting through the view runs the tip on the UI thread after 500 ms.
        view.postDelayed(new DelayedTextRunnable(activity, view), 500L);
    }

    // Restores the saved flash mode and exposure of the active camera.
    static void applySavedFlashAndExposure(MainCameraActivity activity) {
        if (activity.glRender != null) {
            if (activity.glRender.isFrontCamera) {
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
                    new Handler().postDelayed(new FrontExposureRunnable(activity, exposure), 200L);
                }
                return;
            }
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            // The rear branch leaves the flash alone and applies exposure 200 ms later on this
            // thread's looper.
            new Handler().postDelayed(new RearExposureRunnable(activity, exposure), 200L);
        }
    }

    // Picks the preview ratio that matches the saved video size of the active camera.
    static void applyVideoSizeRatio(MainCameraActivity activity) {
        // In any mode other than 0 and 1, the preview ratio is left unchanged.
        if (ModeIndicator.getCurrentMode() == 1 || ModeIndicator.getCurrentMode() == 0) {
            try {
                if (activity.glRender.isFrontCamera) {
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
            if (activity.glController != null && activity.glController.applyFlashMode(activity.flashMode)) {
                new Handler().postDelayed(new FlashRestoreRunnable(activity), 700L);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }
}
