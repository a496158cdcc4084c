package com.drarivio.ios.main.ui;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.IndicatorScroller;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.indicator.IndicatorView;
import com.drarivio.ios.main.ui.face.FaceHelper;
import com.drarivio.ios.main.ui.module.CircleProgressBar;
import com.drarivio.ios.main.ui.settings.CameraModeController;
import com.drarivio.ios.main.util.ActivityGuard;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener,
        CameraHub.CameraStateListener {

    public AnimatorSet flashAnimator;
    public AnimatorSet showAnimatorSet;
    private AnimatorSet focusAnimator;


    public ActivityGuard orientationHelper;
    List<String> colorItems;
    public boolean isLocked;
    public boolean inSettingsMode = false;
    public boolean captureQueued = false;
    private Timer progressTimer;
    private Timer sleepTimer;
    public ImageButton shutterButton;
    public CameraModeController cameraSettings;
    public ImageButton timerButton;
    ImageButton flashButton2;
    public ImageButton exposureButton2;
    public FrameLayout previewContainer;
    IndicatorView indicatorView;
    RecyclerView filterList;
    IndicatorScroller indicatorScroller;
    RecyclerView bottomRecycler;
    int cameraId = 1;
    CircleProgressBar recordProgressBar;
    long lastActivityTime;
    private TimerTask flashTimerTask;
    private TimerTask hideHintTimer;
    private MessageTimerTask progressTask;
    private FxMessageTask sleepTask;
    private int countdownTicks;
    TextView hintText;
    boolean isPhotoTaken;
    boolean exitPending = false;
    public static float previewScale;
    FaceHelper faceHelper;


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
            activity.cameraSettings.settingsAdapter.refresh();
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
            GLRender render = activity.faceHelper.glRender;
            if (render == null) {
                return;
            }
            render.stopPreview();
            render.startPreview(activity.cameraId);
        } catch (Exception e) {
        }
    }

    static void resetThumbnail(MainCameraActivity activity) {
        ImageView thumbnail = (ImageView) activity.findViewById(android.suport.constraint.R.id.parent);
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
        activity.overridePendingTransition(2130771982, 2130771988);
    }

    static void handleQueuedCapture(MainCameraActivity activity) {
        // Action 10004 runs only while a capture is queued. The flag is not cleared here.
        if (activity.captureQueued) {
            activity.performAction(10004);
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
    static boolean isOptionEnabled() {
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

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

    /**
     * Runs on the Timer thread and forwards message 274 to timeoutHandler. It does nothing while
     * the handler is null.
     */
    final class MessageTimerTask extends TimerTask {

        private MessageTimerTask() {
        }

        MessageTimerTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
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
                                if (hideHintTimer != null) {
                                    cancelHintTask(MainCameraActivity.this);
                                    hintText.setVisibility(View.INVISIBLE);
                                }
                            }
            });

        }
    }

    /**
     * Same behaviour as HideLabelRetryTask.
     */
    final class HideOverlayTask extends TimerTask {

        private HideOverlayTask() {

        }

        HideOverlayTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        cancelHintTask(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * onRefreshTick runs on the UI thread, and only while flashTimerTask is set.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (flashTimerTask != null) {
                        onRefreshTick();
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideLabelRetryTask.
     */
    final class HideTipTask extends TimerTask {

        private HideTipTask() {
        }

        HideTipTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        cancelHintTask(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Same behaviour as HideLabelRetryTask.
     */
    final class HideHintTask extends TimerTask {

        private HideHintTask() {
        }

        HideHintTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        cancelHintTask(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideLabelRetryTask.
     */
    final class ClearHintTask extends TimerTask {
        private ClearHintTask() {
        }

        ClearHintTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        cancelHintTask(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The pages are the caller's own View instances, added and removed as they are. Each view may
     * belong to only one parent at a time.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            final View view = views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object object) {
            viewGroup.removeView(views.get(i));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * 隐藏提示标签
     */
    final class HideBannerTask extends TimerTask {
        /**
         * Same behaviour as HideLabelRetryTask.
         */
        private HideBannerTask() {

        }

        HideBannerTask(byte byte0) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (hideHintTimer != null) {
                        cancelHintTask(MainCameraActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }
}
