package com.drarivio.ios.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.device.camera.hub.CameraHub;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.DisplayUtil;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * camera主页面对应的ui代码
 */
public class MainCameraActivity extends AppCompatActivity
implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {

    public static float sharedFactor;
    CameraParamHelper lutManager;
    RecyclerView bottomRecycler;
    RecyclerView effectRecycler;
    RecyclerView filterList;
    LinearLayout bottomBar2;
    boolean isConfigRatioOneOne;
    boolean isConfigRatioFull;
    boolean isRatioOneOneOn;
    boolean isRatioFullOn;
    boolean isMode1;
    boolean isMode2;
    boolean isMode3;
    boolean isMode4;
    boolean isMode5;
    boolean isMode6;
    AnimatorSet animatorSet1;
    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;
    public ImageButton timerButton;
    public CameraController cameraController2;
    public FrameLayout previewContainer;
    public boolean isRecordingVideo = false;
    public boolean inSettingsMode = false;
    boolean isConfigRatioFourThree = true;
    boolean isRatioFourThreeOn = true;

    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {}

        MessageTimerTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            // This runs on the Timer thread, so work is handed to timeoutHandler by message
            // instead of touching views here. Nothing is sent if the handler is null.
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            // The list is held, not copied; after changing it the adapter must be told through
            // notifyDataSetChanged.
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity.
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at the same position it was added from, so positions must not shift
            // while pages are attached.
            container.removeView(this.views.get(position));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View arg1, Object arg2) {
            return arg1 == arg2;
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        HideTipTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            // Views may only be changed on the UI thread, so the hint is hidden through
            // runOnUiThread.
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked again when the Runnable runs, so if hideHintTimer was cleared in the
                    // meantime the hint stays as it is.
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.clearHint(MainCameraActivity.this);
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked on the UI thread when the Runnable runs; if flashTimerTask was
                    // cleared after this task was queued, the shutter is not triggered.
                    if (MainCameraActivity.this.flashTimerTask != null) {
                        MainCameraActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Switches the preview between the "1x1", "4x3" and full-screen ratios,
     * moving the masking bars and resizing the preview container.
     */
    static void applyAspectRatio(MainCameraActivity activity, String ratio) {
        // Nothing is changed until IndicatorState.initialized is set, so a call made earlier has
        // no effect and is not replayed.
        if (IndicatorState.initialized) {
            View topMask = activity.findViewById(2131231247);
            View bottomMask = activity.findViewById(2131231248);
            View bottomPanel = activity.findViewById(2131231166);
            View shutterArea = activity.findViewById(2131231111);
            View parentView = activity.findViewById(android.suport.constraint.R.id.parent);
            View topBar = activity.findViewById(2131231546);
            int topBarHeight = topBar.getHeight();
            int screenWidth = DisplayUtil.getScreenWidth();
            int screenHeight = DisplayUtil.getScreenHeight();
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
                topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                bottomPanel.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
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
                        activity.animatorSet3.addListener(new OneOneFromFullListener(activity, shutterArea, parentView,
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
                    activity.animatorSet4.addListener(new OneOneFromFourThreeListener(activity, shutterArea, parentView,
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
                            bottomPanel.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                            topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
                            bottomPanel.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                        }
                        activity.animatorSet2.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        // A zero duration means the masks are moved off at once; the listener
                        // still receives the end callback.
                        activity.animatorSet2.setDuration(0L);
                        activity.animatorSet2.addListener(new FourThreeFromOneOneListener(activity, topMask, bottomMask));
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
                        bottomPanel.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
                        bottomPanel.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
                    }
                    activity.isRatioFullOn = false;
                    activity.isConfigRatioFull = false;
                }
                activity.isRatioFourThreeOn = true;
                return;
            }
            // Any ratio other than "1x1" or "4x3" is treated as full screen.
            previewParams.topMargin = 0;
            if (DisplayUtil.hasNavigationBar((Context) MyApplication.getInstance())) {
                if (DisplayUtil.isNavigationBarVisible) {
                    previewParams.height = screenHeight;
                    // This call only runs on API 21 and above.
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(activity,
                                activity.getResources().getColor(com.intuit.sdp.R.dimen._290sdp));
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
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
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
                    activity.animatorSet1.addListener(new FullFromOneOneListener(activity, topMask, bottomMask, topBar,
                            bottomPanel));
                    activity.animatorSet1.play(topAnimator).with(bottomAnimator);
                    activity.animatorSet1.start();
                    activity.isRatioOneOneOn = false;
                    activity.isConfigRatioOneOne = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._345sdp));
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
        activity.filterList.setAdapter(activity.lutManager);
        activity.bottomRecycler.setVisibility(View.INVISIBLE);
        activity.findViewById(2131231000).setVisibility(View.VISIBLE);
        activity.findViewById(2131230994).setVisibility(View.VISIBLE);
        // Refreshed before the selection is updated, so that the selection marks the current
        // state.
        activity.cameraController2.refresh();
        activity.refreshFilterSelection();
    }
}
