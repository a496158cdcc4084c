/*
 * Handles a pick in the color list. The entry from gridList is saved under preference_color. A
 * stored value of none is renamed standard for logging and display. The camera parameters are then
 * reapplied.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.ui.adapter.GridAdapter;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.FormatUtils;

    final class MainCameraActivity$68 implements GridAdapter.OnItemClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences.Editor val$a;

        MainCameraActivity$68(MainCameraActivity activity, SharedPreferences.Editor editor) {
            this$0 = activity;
            val$a = editor;
        }

        @Override
        public final void onItemClick(int position, String name) {
            String value = (String) this$0.gridList.get(position);

            val$a.putString("preference_color", value);
            val$a.apply();

            // The rename happens after the save, so preferences keep none while the analytics
            // event and both labels see standard. For example, picking none logs standard.
            if (value.equals("none")) {
                value = "standard";
            }

            Analytics.logEvent(this$0, "pro_click_color_para", value);
            value = FormatUtils.capitalizeWords(value);
            this$0.portraitLabel.setText(value);
            // Unlike the other list handlers, this one hides hintText before updating its text.
            this$0.hintText.setVisibility(View.INVISIBLE);
            this$0.hintText.setText(value);
            this$0.a(this$0.new ColorOption((byte) 0));
            this$0.glController.cameraManager.applyParameters();
        }
    }
