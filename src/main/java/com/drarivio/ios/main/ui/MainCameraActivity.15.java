package com.drarivio.ios.main.ui;

import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import com.base.common.file.FileNameUtil;
import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.camera.CameraController;
import com.drarivio.ios.main.glasses.EffectAdapter;
import com.drarivio.ios.main.glasses.GlassesAdapter;
import com.drarivio.ios.main.glasses.LocalStickerAdapter;
import com.drarivio.ios.main.glasses.SceneAdapter;
import com.drarivio.ios.main.ui.StickerAdapter;
import com.drarivio.ios.main.glasses.StickerPackAdapter;
import com.drarivio.ios.main.glasses.SummerEffectAdapter;
import com.drarivio.ios.main.glasses.hub.core.api.CameraHub;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.ResourcePaths;
import com.drarivio.ios.main.glessential.GLRootView;
import com.drarivio.ios.main.indicator.ModeIndicator;
import com.drarivio.ios.main.util.CameraState;
import com.drarivio.ios.main.util.StickerCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It reacts to sensors, clicks, touches and CameraHub state, and drives the
 * sticker panels, exposure bar, resolution options and the more menu.
 */
public class MainCameraActivity extends AppCompatActivity implements
        SensorEventListener,
        View.OnClickListener,
        View.OnTouchListener,
        CameraHub.CameraStateListener {

    EmojiAdapter emojiAdapter;
    StickerAdapter stickerAdapter;
    StickerTabAdapter stickerTabAdapter;
    SummerEffectAdapter summerEffectAdapter;
    EffectAdapter effectAdapter;
    GlassesAdapter glassesAdapter;
    StickerPackAdapter stickerPackAdapter;
    SceneAdapter sceneAdapter;
    LocalStickerAdapter localStickerAdapter;
    ArrayList<String> downloadedPaths = new ArrayList<>();
    EffectModel.EffectEntry currentFile = null;
    public ImageButton shutterButton;
    ImageButton switchCameraButton;
    ScrollView optionsScroll;
    RecyclerView imgContainer;
    RecyclerView vidContainer;
    RecyclerView panelContainer;
    RecyclerView detailContainer;
    RecyclerView segContainer;
    File stickerDir;
    public MainCameraLayout cameraController2;
    public boolean captureQueued = false;
    public GLRootView glRootView;
    ArrayList<String> effectFileNames = new ArrayList<>();

    /**
     * Runs on the Timer thread and hands the hint hiding to the UI thread, since views may only be
     * touched there. All the hide tasks below share this body.
     */
    final class ClearHintTask extends TimerTask {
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
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {}

        HideBannerTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class HideHintRetryTask extends TimerTask {
        private HideHintRetryTask() {}

        HideHintRetryTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class HideOverlayTask extends TimerTask {
        private HideOverlayTask() {}

        HideOverlayTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class FxMessageTask extends TimerTask {
        private FxMessageTask() {}

        FxMessageTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // Handler.sendEmptyMessage may be called from the Timer thread; the message is
            // delivered on the handler's own looper. The null check stops sending once the handler
            // has been cleared.
            if (MainCameraActivity.this.idleHandler != null) {
                MainCameraActivity.this.idleHandler.sendEmptyMessage(0x111);
            }
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        HideTipTask(byte marker) {
            this();
        }

        @Override
        public final void run() {

            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (MainCameraActivity.this.hideHintTimer != null) {

                            hideHintPanel(MainCameraActivity.this);

                            MainCameraActivity.this.hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        }
    }

    final class MessageTimerTask extends TimerTask {
        private MessageTimerTask() {}

        MessageTimerTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // Same pattern as FxMessageTask: nothing is sent once timeoutHandler has been cleared.
            if (MainCameraActivity.this.timeoutHandler != null) {
                MainCameraActivity.this.timeoutHandler.sendEmptyMessage(0x112);
            }
        }
    }

    final class ScheduledRefreshTask extends TimerTask {
        @Override
        public final void run() {
            MainCameraActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // The shutter tap fires only while flashTimerTask is still set, so
                        // clearing that field cancels a tap that is already posted.
                        if (MainCameraActivity.this.flashTimerTask != null) {
                            handleShutterTap();
                        }
                    }
                });
        }
    }

    /**
     * Pages are pre-built views. The list must keep its order while the pager is attached, because
     * destroyItem removes the view by position.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    static void showStickerTab(MainCameraActivity activity) {
        try {
            // Defaults to tab 1 when no tab has been stored. A value outside 0 to 9 changes no
            // panel and only triggers the refresh at the end.
            int tab = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.stickerTabAdapter.setSelectedTab(tab);
            activity.downloadedPaths.clear();
            // One counter is shared by all branches; it starts at 0 in each because only one
            // branch runs per call.
            int i = 0;
            if (tab == 0) {
                activity.effectFileNames.clear();
                // The first cell is the delete button; "null" cells pad the grid to 20 items
                activity.effectFileNames.add("delete");
                File dir = new File(ResourcePaths.getLocalStickerDir());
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
                activity.localStickerAdapter.setData(activity.effectFileNames);
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.localStickerAdapter);
                if (activity.captureQueued) {
                    try {
                        for (; i < activity.effectFileNames.size(); i++) {
                            if (activity.currentFile != null
                                    && activity.effectFileNames.get(i).contains(activity.currentFile.name)) {
                                // The index maps directly because "delete" sits at position 0 of
                                // the same list that the adapter shows. The match is a substring
                                // test, so the first file whose name contains currentFile.name
                                // wins.
                                activity.localStickerAdapter.setSelection(i);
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
                activity.vidContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.stickerAdapter);
            } else if (tab == 2) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.stickerPackAdapter);
                // Data is pushed only when all four pack lists have reached packCount. Until then
                // the adapter is attached but keeps whatever data it held before.
                if (StickerCatalog.packUrls.size() == StickerCatalog.packCount
                        && StickerCatalog.packThumbs.size() == StickerCatalog.packCount
                        && StickerCatalog.packTitles.size() == StickerCatalog.packCount
                        && StickerCatalog.packLinks.size() == StickerCatalog.packCount) {
                    activity.stickerPackAdapter.setData(StickerCatalog.packUrls, StickerCatalog.packThumbs,
                            StickerCatalog.packTitles, StickerCatalog.packLinks);
                    if (activity.captureQueued) {
                        try {
                            for (; i < StickerCatalog.packUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(StickerCatalog.packUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.name)) {
                                    activity.stickerPackAdapter.setSelection(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 3) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.sceneAdapter);
                if (StickerCatalog.sceneUrls.size() == StickerCatalog.sceneCount
                        && StickerCatalog.sceneThumbs.size() == StickerCatalog.sceneCount) {
                    activity.sceneAdapter.setData(StickerCatalog.sceneUrls, StickerCatalog.sceneThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < StickerCatalog.sceneUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(StickerCatalog.sceneUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.name)) {
                                    activity.sceneAdapter.setSelection(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 4) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.effectAdapter);
                if (StickerCatalog.effectUrls.size() == StickerCatalog.effectCount
                        && StickerCatalog.effectThumbs.size() == StickerCatalog.effectCount) {
                    activity.effectAdapter.setData(StickerCatalog.effectUrls, StickerCatalog.effectThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < StickerCatalog.effectUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(StickerCatalog.effectUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.name)) {
                                    // The effect adapter's position is one ahead of the URL index,
                                    // so URL 0 is selected as position 1. The other catalog tabs
                                    // pass i unchanged.
                                    activity.effectAdapter.setSelection(i + 1);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 5) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.glassesAdapter);
                if (StickerCatalog.glassesUrls.size() == StickerCatalog.glassesCount
                        && StickerCatalog.glassesThumbs.size() == StickerCatalog.glassesCount) {
                    activity.glassesAdapter.setData(StickerCatalog.glassesUrls, StickerCatalog.glassesThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < StickerCatalog.glassesUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(StickerCatalog.glassesUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.name)) {
                                    activity.glassesAdapter.setSelection(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 6) {
                activity.optionsScroll.setVisibility(View.VISIBLE);
                activity.vidContainer.setVisibility(View.GONE);
                activity.panelContainer.setVisibility(View.VISIBLE);
                activity.imgContainer.setVisibility(View.INVISIBLE);
                activity.detailContainer.setVisibility(View.INVISIBLE);
                activity.segContainer.setVisibility(View.VISIBLE);
                activity.panelContainer.setAdapter(activity.summerEffectAdapter);
                if (StickerCatalog.summerUrls.size() == StickerCatalog.summerCount
                        && StickerCatalog.summerThumbs.size() == StickerCatalog.summerCount) {
                    activity.summerEffectAdapter.setData(StickerCatalog.summerUrls, StickerCatalog.summerThumbs);
                    if (activity.captureQueued) {
                        try {
                            for (; i < StickerCatalog.summerUrls.size(); i++) {
                                String name = FileNameUtil.getFileName(StickerCatalog.summerUrls.get(i));
                                if (name != null && activity.currentFile != null
                                        && name.contains(activity.currentFile.name)) {
                                    activity.summerEffectAdapter.setSelection(i);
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
                activity.emojiAdapter.usesBuiltInItems = true;
                activity.emojiAdapter.dataObserver.notifyChanged();
                activity.detailContainer.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.vidContainer.setVisibility(View.INVISIBLE);
                activity.panelContainer.setVisibility(View.INVISIBLE);
            } else if (tab == 8) {
                activity.detailContainer.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.vidContainer.setVisibility(View.INVISIBLE);
                activity.panelContainer.setVisibility(View.INVISIBLE);
                // Tabs 8 and 9 differ only in the subfolder they list. If the folder is missing,
                // the adapter gets the empty list that was cleared above.
                activity.stickerDir = new File(ResourcePaths.getStickerDir() + File.separator + "emojis");
                if (activity.stickerDir != null && activity.stickerDir.exists() && activity.stickerDir.isDirectory()) {
                    File[] files = activity.stickerDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.downloadedPaths.add(absolutePath);
                        }
                    }
                }
                activity.emojiAdapter.usesBuiltInItems = false;
                // The adapter now holds this same list object, not a copy, so the clear() at the
                // top of showStickerTab empties the adapter's items too until they are refilled
                // here.
                activity.emojiAdapter.items = activity.downloadedPaths;
                activity.emojiAdapter.dataObserver.notifyChanged();
            } else if (tab == 9) {
                activity.detailContainer.setVisibility(View.VISIBLE);
                activity.optionsScroll.setVisibility(View.INVISIBLE);
                activity.vidContainer.setVisibility(View.INVISIBLE);
                activity.panelContainer.setVisibility(View.INVISIBLE);
                activity.stickerDir = new File(ResourcePaths.getStickerDir() + File.separator + "other");
                if (activity.stickerDir != null && activity.stickerDir.exists() && activity.stickerDir.isDirectory()) {
                    File[] files = activity.stickerDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.downloadedPaths.add(absolutePath);
                        }
                    }
                }
                activity.emojiAdapter.usesBuiltInItems = false;
                // Same shared list as tab 8: the adapter's items are the activity's
                // downloadedPaths, so any later clear() or add() changes what the grid shows.
                activity.emojiAdapter.items = activity.downloadedPaths;
                activity.emojiAdapter.dataObserver.notifyChanged();
            }
            activity.emojiAdapter.refresh();
        } catch (Exception ignored) {
        }
    }

    static void onCameraSwitch(MainCameraActivity activity, int cameraIndex) {
        // While CameraState reports busy, the whole switch is skipped, including the preview-ready
        // reset.
        if (!CameraState.isBusy(MyApplication.appContext)) {
            // Preview readiness is reset before the switch starts, so code that waits for it
            // treats the preview as not ready until the switch completes.
            isPreviewReady = false;
            if (activity.isStickerPanelVisible()) {
                activity.hideStickerPanel();
            }
            activity.closeMenus();
            if (activity.exposureButton.isSelected()) {
                activity.hideExposureControls();
            }
            if (activity.effectToggleButton.isSelected()) {
                activity.closeEffectPanel();
            }
            // isFrontCamera is read before switchCamera() below, so it reflects the camera in use
            // before the switch.
            if (activity.glRender.isFrontCamera) {
                // This is an identity test against the first filter entry, so an equal but
                // separate FilterEntry does not match.
                if (activity.currentFilter != null && activity.currentFilter == EffectModel.filterList.get(0)) {
                    activity.savedFilter = activity.currentFilter;
                    activity.applyFilter(new EffectModel.FilterEntry("none", -1, "none", "passthrough"));
                }
                // Every switch taken from the front camera turns the front flash preference off.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.savedFilter != null) {
                activity.applyFilter(activity.savedFilter);
            }
            activity.refreshControls();
            activity.updateFlashUi();
            if (activity.isCountdownActive()) {
                activity.stopCountdown();
            }
            // Only mode 5 touches the overlay. Its alpha follows showModeOverlay, and the extra
            // overlay image is hidden when the overlay is shown.
            if (ModeIndicator.getMode() == 5) {
                if (!activity.showModeOverlay) {
                    activity.findViewById(2131231307).setAlpha(0.0F);
                } else {
                    activity.findViewById(2131231307).setAlpha(1.0F);
                    if (activity.modeOverlayImage != null) {
                        activity.modeOverlayImage.setVisibility(View.GONE);
                    }
                }
            }
            // This runs last so that panels, menus, the countdown and the filter are already
            // settled before the camera switch starts. cameraIndex reaches the renderer only
            // through the callback.
            activity.glRender.switchCamera(new CameraSwitchCallback(activity, cameraIndex));
        }
    }

    static void restoreExposure(MainCameraActivity activity) {
        CameraController.ExposureRange range = activity.cameraHolder.controller.getExposureRange();
        // restoreState runs once per pending reset; the flag is cleared right after.
        if (activity.pendingReset) {
            activity.restoreState();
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
        CameraController.ExposureRange range = activity.cameraHolder.controller.getExposureRange();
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
        activity.exposureButton.setSelected(true);
        activity.exposureButton.setImageResource(2131165660);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.effectToggleButton.setVisibility(View.INVISIBLE);
        activity.exposureMinIcon.setVisibility(View.VISIBLE);
        activity.exposureMaxIcon.setVisibility(View.VISIBLE);
        activity.topControlsLayout.setVisibility(View.INVISIBLE);
    }

    static void updateResolutionOptions(MainCameraActivity activity) {
        // Only modes 0 and 1 change these options. In any other mode both layouts keep their
        // current visibility.
        if (ModeIndicator.getMode() == 1 || ModeIndicator.getMode() == 0) {
            // The front camera never offers 4K recording, and only the square 1440 option depends
            // on the stored capability flag.
            if (activity.glRender.isFrontCamera) {
                activity.record4kLayout.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.square1440Layout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.square1440Layout.setVisibility(View.GONE);
                return;
            }
            // Both capability flags default to false, so these options stay hidden until the flags
            // have been stored.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.record4kLayout.setVisibility(View.VISIBLE);
            } else {
                activity.record4kLayout.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.square1440Layout.setVisibility(View.VISIBLE);
                return;
            }
            activity.square1440Layout.setVisibility(View.GONE);
        }
    }

    static void openMoreMenu(MainCameraActivity activity) {
        // The collage indicator is hidden while the more menu is open.
        if (activity.isCollageMode) {
            activity.collageIndicator.setVisibility(View.GONE);
        }
        if (activity.isMenuExpanded) {
            activity.collapseMenu();
        }
        // Index 11 of the settings list holds the night mode state
        if (activity.cameraSettings.get(11).equals("night_on")) {
            // Night options are only hidden here; this method never makes them visible again.
            activity.nightOptionsLayout.setVisibility(View.GONE);
        }
        ((FrameLayout) activity.findViewById(2131231357)).setVisibility(View.VISIBLE);
        activity.moreButton.setSelected(true);
        activity.moreButton.setImageResource(2131165668);
    }

    /**
     * This field is static, so its value is shared by every instance of the activity and lasts as
     * long as the process.
     */
    public static float brightnessLevel = 0.0f;

}
