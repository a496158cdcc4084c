package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.drarivio.ios.main.util.FormatUtils;

import java.util.List;

/**
 * Post-setup pass that builds views, resets panels and fills the settings lists from preferences
 * and camera-supported options.
 */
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
        this.activity.confirmBar.setVisibility(View.INVISIBLE);
        this.activity.thumbnailView.setVisibility(View.INVISIBLE);
        this.activity.filterIcon.setVisibility(View.GONE);
        this.activity.zoomBar.setVisibility(View.INVISIBLE);
        // The front camera has no torch, so flash is turned off if on, and the toggle is made
        // unclickable.
        if (this.activity.glRender != null && this.activity.glRender.frontCamera) {
            if (this.activity.flashToggle.isSelected()) {
                this.activity.disableFlash();
            }
            this.activity.flashToggle.setClickable(false);
            this.activity.flashToggle.setImageResource(R.drawable.icamera_nav_torch_off);
        }
        defaultValue = sharedPreferences.getString("preference_scene", "auto");
        String whitebalance = sharedPreferences.getString("preference_white_balance", "auto");
        String color = sharedPreferences.getString("preference_color", "none");
        String iso = sharedPreferences.getString("preference_iso", "auto");
        String focusMode = sharedPreferences.getString("preference_focus_mode", "focus_mode_auto");
        this.activity.sceneText.setText(FormatUtils.capitalizeWords(defaultValue));
        this.activity.whiteBalanceText.setText(FormatUtils.capitalizeWords(whitebalance));
        TextView textView = this.activity.colorText;
        // "none" is shown to the user as "standard".
        if (color.equals("none")) {
            defaultValue = "standard";
        } else {
            defaultValue = color;
        }
        textView.setText(FormatUtils.capitalizeWords(defaultValue));
        this.activity.isoText.setText(FormatUtils.capitalizeWords(iso));
        this.activity.zeroText.setText("0");
        TextView textView2 = this.activity.focusText;
        // strips the 11-character "focus_mode_" prefix
        substring = focusMode.substring(11, focusMode.length());
        textView2.setText(FormatUtils.capitalizeWords(substring));
        try {
            // Only the white-balance block is null-guarded and wrapped in try. Any exception here
            // hides the row.
            if (this.activity.previewController != null) {
                List<String> options = this.activity.previewController.whiteBalanceOptions;
                if (options != null) {
                    // Lists are filled only while empty, so a repeated run does not duplicate
                    // entries.
                    if (this.activity.whiteBalanceItems.size() == 0) {
                        for (String option : options) {
                            this.activity.whiteBalanceItems.add(option);
                        }
                        this.activity.whiteBalanceAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.activity.whiteBalanceRow.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            this.activity.whiteBalanceRow.setVisibility(View.GONE);
        }
        if (this.activity.previewController.flashOptions != null) {
            if (this.activity.flashItems.size() == 0) {
                for (String option : this.activity.previewController.flashOptions) {
                    // Only options the adapter has an entry for are listed. Unknown camera values
                    // are dropped.
                    if (this.activity.flashAdapter.options.containsKey(option)) {
                        this.activity.flashItems.add(option);
                    }
                }
                this.activity.flashAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.flashRow.setVisibility(View.GONE);
        }
        if (this.activity.previewController.colorOptions != null) {
            if (this.activity.colorItems.size() == 0) {
                for (String option : this.activity.previewController.colorOptions) {
                    if (this.activity.colorAdapter.options.containsKey(option)) {
                        this.activity.colorItems.add(option);
                    }
                }
                this.activity.colorAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.colorRow.setVisibility(View.GONE);
        }
        if (this.activity.previewController.antibandingOptions != null) {
            if (this.activity.antibandingItems.size() == 0) {
                for (String option : this.activity.previewController.antibandingOptions) {
                    if (this.activity.antibandingAdapter.options.containsKey(option)) {
                        this.activity.antibandingItems.add(option);
                    }
                }
                this.activity.antibandingAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.antibandingRow.setVisibility(View.GONE);
        }
        if (this.activity.glRender != null) {
            if (this.activity.glRender.frontCamera) {
                this.activity.flashButton.setVisibility(View.GONE);
            } else {
                this.activity.flashButton.setVisibility(View.VISIBLE);
            }
        }
        MainCameraActivity.updateSidebarVisibility(this.activity);
        if (this.activity.previewController.focusOptions != null && this.activity.focusItems.size() == 0) {
            for (String option : this.activity.previewController.focusOptions) {
                if (this.activity.focusAdapter.options.containsKey(option)) {
                    this.activity.focusItems.add(option);
                }
            }
            this.activity.focusAdapter.notifyDataSetChanged();
        }
        this.activity.selectPage(0);
        // Ready is set only after all lists are populated and the first page is selected.
        this.activity.ready = true;
        if (this.activity.isCollageActive()) {
            this.activity.stickerView.refresh();
        }
    }
}
