package com.drarivio.ios.main.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.base.common.file.FileNameUtil;
import com.base.common.helper.ScrollHelper;
import com.drarivio.ios.main.glasses.CameraParamHelper;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.EffectAdapter2;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.ThumbnailAdapter;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.data.EffectStorage;
import com.drarivio.ios.main.glasses.detect.core.camera.CameraHub;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.ui.adapter.CameraModeController;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.OnlineEffectData;
import com.image.singleselector.view.CustomViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * This is the main camera screen. All effect lists share one selection: picking an item in any
 * list clears the others, and tapping the selected item again resets effects. currentFile and
 * lastEffectConfig start null, which the listeners treat as nothing selected.
 */
public class MainCameraActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraHub.CameraStateListener {

    public static float screenScaleX;
    public static float screenScaleY;
    public GLRender glRender;
    public CameraModeController cameraSettings;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton beautyButton2;
    StickerView stickerView;
    FilterAdapter cameraController;
    private ThumbnailAdapter beautyFilter;
    GestureHelper gestureHelper;
    CameraParamHelper lutManager;
    StickerTabAdapter emojiAdapter;
    GlassesAdapter curveManager;
    SceneAdapter beautyManager;
    CameraStateHelper flashController;
    EffectAdapter cameraManager;
    private FrameLayout bottomContainer;
    RecyclerView filterList, bottomRecycler, effectRecycler, effectList, categoryRecycler;
    ScrollView optionsScroll;
    FrameLayout filterPanel;
    FrameLayout captureLayout;
    ImageButton settingsButton;
    File currentDir;
    SummerEffectAdapter blurManager;
    EffectAdapter2 downloadEffectAdapter;
    private StaggeredGridLayoutManager filterLayoutManager, effectLayoutManager, frameLayoutManager;
    private LinearLayoutManager categoryLayoutManager;
    private FrameLayout filterScrollTop;
    FrameLayout filterOverlay;
    private LinearLayout blurPanel, effectTab, stickerSheet, dimensionTab;
    CustomViewPager pageViewPager;
    String currentFilterName;
    FilterType currentFilterType;
    private TextView brightnessText;
    private TextView contrastText;
    private ImageView beautyIcon2;
    private ImageView contrastIcon;
    private ImageView faceliftTabIcon;
    private ImageView bigEyesTabIcon;
    private View brightnessItem;
    private View contrastItem;
    private View bigEyesIndicator;
    private View disableViewThree;
    private TextView beautyLabel;
    private TextView sharpnessText;
    private TextView faceliftTabLabel;
    private TextView bigEyesTabLabel;
    private View pageOneView;
    private View pageTwoView;
    private View exposureItem;
    private View highlightItem;
    private FrameLayout effectContainer;
    private FrameLayout frameContainer;
    private FrameLayout faceliftLevel0Bg;
    private FrameLayout beautyContainer;
    private ImageView pageOneIcon;
    private ImageView eyeIcon;
    private ImageView faceliftIcon;
    private ImageView bigEyesIcon;
    private TextView pageOneText1, eyeText, noseText, lipText, faceText, chinText;
    private TextView faceliftLevel2Label;
    private TextView cheekText;
    private TextView faceliftLevel4Label;
    private TextView faceliftLevel5Label;
    private TextView bigEyesLevel1Label;
    private TextView bigEyesLevel2Label;
    private TextView bigEyesLevel3Label;
    private TextView bigEyesLevel4Label;
    private TextView bigEyesLevel5Label;
    private TextView pageTwoText1, hipText, legText;
    public ImageButton shutterButton;
    ImageButton switchCameraButton;
    public GLRootView glRootView;
    public MainCameraLayout cameraController2;
    EffectModel.EffectItem lastEffectConfig = null;
    EffectModel.EffectEntry currentFile = null;
    public boolean hdrEnabled = false;
    public boolean captureQueued = false;
    boolean filterApplied = false;
    boolean beautyActive = false;
    ArrayList<String> downloadedPaths = new ArrayList<>();
    ArrayList<String> effectFileNames = new ArrayList<>();
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * This runs on the Timer thread, so it only posts message 0x112 to timeoutHandler instead of
     * touching views. It does nothing if the handler is null.
     */
    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(0x112);
            }
        }
    }

    /**
     * This runs on the Timer thread and only posts message 0x111 to idleHandler, which keeps it
     * apart from the 0x112 timeout message. It does nothing if the handler is null.
     */
    final class FxMessageTask extends TimerTask {
        private FxMessageTask() {
        }

        @Override
        public final void run() {
            if (idleHandler != null) {
                idleHandler.sendEmptyMessage(0x111);
            }
        }
    }

    /**
     * Pages are the prebuilt views in list order. They are added and removed here, never inflated,
     * so a view must have no parent when instantiateItem adds it. isViewFromObject compares
     * identity because instantiateItem returns the view itself.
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

    /**
     * This hops to the UI thread before hiding the tip, since views may only be changed there.
     * tipHolder is checked at that moment, not when the timer fired.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (tipHolder != null) {
                        hideTip();
                        tipView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * This takes the same steps as HideTipTask. The null check on tipHolder also happens on the UI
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
                    if (tipHolder != null) {
                        hideTip();
                        tipView.setVisibility(View.INVISIBLE);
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
        highlightItem = View.inflate(MainCameraActivity.this, android.suport.v4.R.layout.notification_template_media_custom, null);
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
        bigEyesLevel1Label = (TextView) highlightItem.findViewById(android.suport.coreui.R.id.end);
        bigEyesLevel2Label = (TextView) highlightItem.findViewById(android.suport.v4.R.id.end_padder);
        bigEyesLevel3Label = (TextView) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.error_activity_image);
        bigEyesLevel4Label = (TextView) highlightItem.findViewById(com.melbetor.camera.ios.icamera.R.id.expand_activities_button);
        bigEyesLevel5Label = (TextView) highlightItem.findViewById(android.suport.v7.appcompat.R.id.expanded_menu);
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
                filterList.a(0);
            }
        });
        filterList = (RecyclerView) findViewById(2131231045);
        filterList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager();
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
                        cameraController.a.a();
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
                        glRender.setFilter(cameraController.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size()), filter);
                        currentFilterName = cameraController.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size());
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
                // visible only while a queued capture or beauty is still active.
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
        filterLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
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
        effectLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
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
                    setAllItemHeightAndItemSize();
                    updateHdrIndicator();
                    captureLayout.setVisibility(View.INVISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    settingsButton.setVisibility(View.INVISIBLE);
                    if (!isTiltShiftEnabled() && !isBlurEnabled()) {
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
                    cameraSettings.a.a();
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
        frameLayoutManager = new StaggeredGridLayoutManager(5);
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
                        if (emojiAdapter.pendingDownload) {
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
        categoryLayoutManager = new LinearLayoutManager();
        categoryLayoutManager.a(0);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new StickerTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String path) {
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
                    File downloadDir = new File(EffectStorage.getDownloadDir());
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
                    downloadEffectAdapter.setData(effectFileNames);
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
                                    downloadEffectAdapter.selectPosition(i);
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
                        cameraManager.setData(OnlineEffectData.newEffectUrls, OnlineEffectData.newEffectThumbs,
                                OnlineEffectData.newEffectTitles, OnlineEffectData.newEffectExtras);
                        // With a capture queued, the first entry whose file name contains
                        // currentFile's id is reselected. Any exception during the search is
                        // ignored and leaves nothing selected.
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.newEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.newEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        cameraManager.selectPosition(i);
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
                        blurManager.setData(OnlineEffectData.summerEffectUrls, OnlineEffectData.summerEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.summerEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.summerEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        blurManager.selectPosition(i);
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
                        beautyManager.setData(OnlineEffectData.sceneEffectUrls, OnlineEffectData.sceneEffectThumbs);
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
                        curveManager.setData(OnlineEffectData.glassesEffectUrls, OnlineEffectData.glassesEffectThumbs);
                        if (captureQueued) {
                            try {
                                for (int i = 0; i < OnlineEffectData.glassesEffectUrls.size(); i++) {
                                    String fileName = FileNameUtil.getFileName(OnlineEffectData.glassesEffectUrls.get(i));
                                    if (fileName != null && currentFile != null && fileName.contains(currentFile.id)) {
                                        curveManager.selectPosition(i);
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
                    gestureHelper.a.a();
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
                    gestureHelper.a.a();
                }
                // This runs after every branch except the early returns that reselected the
                // current effect.
                gestureHelper.resetSelection();
            }
        });
    }
}
