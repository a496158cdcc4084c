/*
 * Handles a pick in the scene list. The chosen entry is saved under preference_scene, logged,
 * shown capitalized in modeLabel and hintText, and the camera parameters are then reapplied so the
 * new scene takes effect.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;

import com.drarivio.ios.main.ui.adapter.RatioAdapter;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.Analytics;

    final class MainCameraActivity$63 implements RatioAdapter.OnItemClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences.Editor val$a;

        MainCameraActivity$63(MainCameraActivity activity, SharedPreferences.Editor editor) {
            this$0 = activity;
            val$a = editor;
        }

        /**
         * Only position is read, as an index into filterItemList; the name argument is ignored.
         * The editor comes from the activity, and apply() writes the key without blocking.
         */
        @Override
        public final void onItemClick(int position, String name) {
            String value = (String) this$0.filterItemList.get(position);

            val$a.putString("preference_scene", value);
            val$a.apply();

            // The event logs the stored value, before capitalizeWords reshapes it for display.
            Analytics.logEvent(this$0, "pro_click_scn_para", value);
            value = FormatUtils.capitalizeWords(value);
            this$0.modeLabel.setText(value);
            this$0.hintText.setText(value);
            this$0.a(this$0.new SceneOption((byte) 0));
            this$0.glController.cameraManager.applyParameters();
        }
    }
