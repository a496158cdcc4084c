package com.drarivio.ios.main.ui;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.EffectAdapter2;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.ThumbnailAdapter;
import com.drarivio.ios.main.glasses.camera.core.state.CameraHub;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import java.util.ArrayList;
import java.util.TimerTask;

public class MainCameraActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {

    public GLRender glRender;

    boolean collageVisible;

    CoolFloatingCameraButton floatingCameraButton;

    ImageButton filterButton;

    ImageButton beautyButton;

    ImageButton filterButton2;

    ImageButton beautyButton2;

    private ThumbnailAdapter beautyFilter;

    CameraParamHelper paramHelper;

    GlassesAdapter glassesAdapter;

    SceneAdapter beautyParams;

    EffectAdapter cameraParams;

    CameraStateHelper stateHelper;

    ScrollView optionsScroll;

    ImageButton settingsButton;

    int beautyLevel;

    int pendingEffectValue;

    SummerEffectAdapter summerAdapter;

    EffectAdapter2 extraEffectAdapter;

    CollageIndicatorView collageIndicator;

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

    public GLRootView glRootView;

    /**
     * The last picked LUT, frame and effect, kept so they can be reapplied once facelift and big
     * eyes are both back to 0.
     */
    EffectModel.BeautyItem lutFilter = null;

    EffectModel.EffectEntry resourceFile = null;

    EffectModel.BeautyEffect effectConfig = null;

    public boolean captureQueued = false;

    boolean filterApplied = false;

    boolean beautyActive = false;

    /**
     * Tab flags: the first set one in the order skin, tone, facelift, big eyes chooses the active
     * tab. The skin tab starts selected.
     */
    boolean beautyLevelSet = true;

    boolean busyFlag = false;

    boolean faceliftSelected = false;

    boolean bigEyesSelected = false;

    /**
     * Runs on the timer thread. It only posts message 274 to timeoutHandler, so the handling
     * happens on that handler's thread. It does nothing if the handler is already null.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {
        }

        MessageTimerTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(274);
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
     * Views may only be touched on the UI thread, hence runOnUiThread. hideHintTimer is checked
     * when the task runs, so nulling it first turns an already scheduled run into a no-op.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        HideTipTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.hideHintTimer != null) {
                        MainCameraActivity.this.clearHintState();
                        MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Like HideTipTask: the tap is simulated on the UI thread and only while flashTimerTask is
     * still non-null.
     */
    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MainCameraActivity.this.flashTimerTask != null) {
                        MainCameraActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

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
            this.beautyLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
            this.sharpnessText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
            value = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (this.faceliftSelected) {
            this.faceliftTabIcon.setImageResource(2131165497);
            this.faceliftTabLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
            value = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (this.bigEyesSelected) {
            this.bigEyesTabIcon.setImageResource(2131165495);
            this.bigEyesTabLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
                    this.pageOneText1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 2:
                    this.eyeText.setBackgroundResource(2131165287);
                    this.eyeText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 3:
                    this.noseText.setBackgroundResource(2131165287);
                    this.noseText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 4:
                    this.lipText.setBackgroundResource(2131165287);
                    this.lipText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 5:
                    this.faceText.setBackgroundResource(2131165287);
                    this.faceText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
                    this.pageTwoText1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 2:
                    this.hipText.setBackgroundResource(2131165287);
                    this.hipText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 3:
                    this.legText.setBackgroundResource(2131165287);
                    this.legText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 4:
                    this.brightnessText.setBackgroundResource(2131165287);
                    this.brightnessText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 5:
                    this.contrastText.setBackgroundResource(2131165287);
                    this.contrastText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
                    this.chinText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 2:
                    this.faceliftLevel2Label.setBackgroundResource(2131165287);
                    this.faceliftLevel2Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 3:
                    this.cheekText.setBackgroundResource(2131165287);
                    this.cheekText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 4:
                    this.faceliftLevel4Label.setBackgroundResource(2131165287);
                    this.faceliftLevel4Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 5:
                    this.faceliftLevel5Label.setBackgroundResource(2131165287);
                    this.faceliftLevel5Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
                    this.bigEyesLevel1Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 2:
                    this.bigEyesLevel2Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel2Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 3:
                    this.bigEyesLevel3Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel3Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 4:
                    this.bigEyesLevel4Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel4Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
                    break;
                case 5:
                    this.bigEyesLevel5Label.setBackgroundResource(2131165287);
                    this.bigEyesLevel5Label.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._292sdp));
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
            if (this.lutFilter != null) {
                this.applyFilterStyle(this.lutFilter);
                this.captureQueued = true;
            } else if (this.resourceFile != null) {
                this.applyFilterFrame(this.resourceFile);
                this.captureQueued = true;
            } else if (this.effectConfig != null) {
                this.applyFilterEffect(EffectModel.beautyEffects.get(0));
                this.captureQueued = false;
                this.effectConfig = null;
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
            this.paramHelper.clearSelection();
            this.glassesAdapter.resetSelection();
            this.beautyParams.clearSelection();
            this.cameraParams.clearSelection();
            this.stateHelper.clearSelection();
            this.summerAdapter.clearSelection();
            this.extraEffectAdapter.clearSelection();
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
}
