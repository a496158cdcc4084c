/*
 * Prepares the camera settings screen once the preview is up. It resets and hides several
 * controls, then shows the stored scene, white balance, color, ISO and focus-mode preferences in
 * their labels. It fills the option lists from the modes the preview controller reports. Each list
 * is filled only while empty, so a repeat run adds no duplicates. All lists except white balance
 * keep only modes their adapter has a key for. A null source hides that list's panel or tab,
 * except for focus modes, which hide nothing.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.drarivio.ios.main.util.FormatUtils;
import com.melbetor.camera.ios.icamera.R;

import java.util.List;

final class MainCameraActivity$15 implements Runnable {
    final MainCameraActivity activity;

    MainCameraActivity$15(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String defaultValue;
        String substring;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.activity.setupViews();
        this.activity.settingsPanel.setVisibility(View.GONE);
        this.activity.shutterEffect.reset();
        this.activity.settingsButton.setVisibility(View.INVISIBLE);
        this.activity.thumbnailView.setVisibility(View.INVISIBLE);
        this.activity.filterButton.setVisibility(View.GONE);
        this.activity.zoomSeekBar.setVisibility(View.INVISIBLE);
        // With the front camera, flash is switched off if it is on, and the toggle is made
        // unclickable with the torch-off icon. Nothing here re-enables it for the rear camera.
        if (this.activity.glRender != null && this.activity.glRender.frontCamera) {
            if (this.activity.flashToggle.isSelected()) {
                this.activity.disableFlash();
            }
            this.activity.flashToggle.setClickable(false);
            this.activity.flashToggle.setImageResource(R.drawable.icamera_nav_torch_off);
        }
        // The defaults apply when a preference was never stored.
        defaultValue = sharedPreferences.getString("preference_scene", "auto");
        String whitebalance = sharedPreferences.getString("preference_white_balance", "auto");
        String color = sharedPreferences.getString("preference_color", "none");
        String iso = sharedPreferences.getString("preference_iso", "auto");
        String focusMode = sharedPreferences.getString("preference_focus_mode", "focus_mode_auto");
        this.activity.modeLabel.setText(FormatUtils.capitalizeWords(defaultValue));
        this.activity.filterLabel.setText(FormatUtils.capitalizeWords(whitebalance));
        TextView textView = this.activity.portraitLabel;
        // A color of "none" is shown as "standard"; any other value goes to capitalizeWords as
        // stored.
        if (color.equals("none")) {
            defaultValue = "standard";
        } else {
            defaultValue = color;
        }
        textView.setText(FormatUtils.capitalizeWords(defaultValue));
        this.activity.effectLabel.setText(FormatUtils.capitalizeWords(iso));
        // The night label starts at "0" here; the exposure seek bar listener rewrites it with each
        // step it applies.
        this.activity.nightLabel.setText("0");
        TextView textView2 = this.activity.filterLabel2;
        // strips the 11-character "focus_mode_" prefix
        substring = focusMode.substring(11, focusMode.length());
        // The substring above requires the stored focus mode to keep its 11-character prefix, so
        // "focus_mode_auto" leaves "auto". A value shorter than 11 characters makes substring
        // throw before any list is filled.
        textView2.setText(FormatUtils.capitalizeWords(substring));
        // A failure while reading the white-balance modes is caught and handled like a missing
        // list, hiding the same option layout.
        try {
            if (this.activity.previewController != null) {
                List<String> options = this.activity.previewController.whiteBalanceModes;
                if (options != null) {
                    // The list is filled only while empty, so running this again keeps one copy of
                    // each mode. Unlike the lists below, every white-balance mode is added with no
                    // adapter key check.
                    if (this.activity.effectItemList.size() == 0) {
                        for (String option : options) {
                            this.activity.effectItemList.add(option);
                        }
                        this.activity.timerAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.activity.shutterSoundOptionLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            this.activity.shutterSoundOptionLayout.setVisibility(View.GONE);
        }
        // From here previewController is read without a null check, so the earlier guard does not
        // cover these blocks.
        if (this.activity.previewController.supportedSceneModes != null) {
            if (this.activity.filterItemList.size() == 0) {
                for (String option : this.activity.previewController.supportedSceneModes) {
                    // Scene modes are kept only if filterAdapter.options has a key for them.
                    // Example: reported modes [auto, night, party] with keys only for auto and
                    // night give two items.
                    if (this.activity.filterAdapter.options.containsKey(option)) {
                        this.activity.filterItemList.add(option);
                    }
                }
                this.activity.filterAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.filterTab.setVisibility(View.GONE);
        }
        if (this.activity.previewController.colorEffects != null) {
            if (this.activity.gridList.size() == 0) {
                for (String option : this.activity.previewController.colorEffects) {
                    if (this.activity.gridAdapter.options.containsKey(option)) {
                        this.activity.gridList.add(option);
                    }
                }
                this.activity.gridAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.gridPanel.setVisibility(View.GONE);
        }
        if (this.activity.previewController.supportedIsoValues != null) {
            if (this.activity.flashList.size() == 0) {
                for (String option : this.activity.previewController.supportedIsoValues) {
                    if (this.activity.flashAdapter.options.containsKey(option)) {
                        this.activity.flashList.add(option);
                    }
                }
                this.activity.flashAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.flashPanel.setVisibility(View.GONE);
        }
        // Flash button visibility follows the camera facing, and the step is skipped when glRender
        // is null.
        if (this.activity.glRender != null) {
            if (this.activity.glRender.frontCamera) {
                this.activity.flashButton.setVisibility(View.GONE);
            } else {
                this.activity.flashButton.setVisibility(View.VISIBLE);
            }
        }
        MainCameraActivity.updateIndicatorVisibility(this.activity);
        // Focus modes fill the exposure list under the same empty-list and key rules, but a null
        // source hides nothing.
        if (this.activity.previewController.focusModes != null && this.activity.exposureList.size() == 0) {
            for (String option : this.activity.previewController.focusModes) {
                if (this.activity.exposureAdapter.options.containsKey(option)) {
                    this.activity.exposureList.add(option);
                }
            }
            this.activity.exposureAdapter.notifyDataSetChanged();
        }
        // isReady is set only after every label and list above has been filled.
        this.activity.selectPage(0);
        this.activity.isReady = true;
        if (this.activity.isCollageActive()) {
            this.activity.stickerView.refresh();
        }
    }
}
