/*
 * Handles a pick in the focus-mode list. The entry from exposureList is staged under
 * preference_focus_mode and passed to the preview controller unless the controller is busy. The
 * entry is then shortened for logging and shown in filterLabel2 and hintText.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;

import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.ui.adapter.ExposureAdapter;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.FormatUtils;

    final class MainCameraActivity$72 implements ExposureAdapter.OnItemClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences.Editor val$a;

        MainCameraActivity$72(MainCameraActivity activity, SharedPreferences.Editor editor) {
            this$0 = activity;
            val$a = editor;
        }

        @Override
        public final void onItemClick(int index, String name) {
            String value = (String) this$0.exposureList.get(index);

            // The edit is only staged here. apply() runs at the very end, after the labels are
            // updated.
            val$a.putString("preference_focus_mode", value);

            CameraPreviewController c = this$0.glController;
            // A busyState of 2 skips the focus change, but the preference is still saved and the
            // labels still update.
            if (c.busyState != 2) {
                c.setFocusModeByName(value, false, true);
            }

            // strip the "focus_mode_" prefix
            value = value.substring(11, value.length());
            // Every entry must be at least 11 characters long, or substring throws. For
            // focus_mode_auto, substring(11) leaves auto, and that is what gets logged.
            Analytics.logEvent(this$0, "pro_click_focus_para", value);
            value = FormatUtils.capitalizeWords(value);

            this$0.filterLabel2.setText(value);
            this$0.hintText.setText(value);
            this$0.a(this$0.new FocusOption((byte) 0));
            val$a.apply();
        }
    }
