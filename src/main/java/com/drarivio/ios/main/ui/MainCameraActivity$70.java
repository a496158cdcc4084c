/*
 * Handles a pick in the ISO list. The entry from flashList is saved under preference_iso, logged,
 * shown capitalized in effectLabel and hintText, and the camera parameters are reapplied so the
 * new ISO is used.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;

import com.drarivio.ios.main.ui.adapter.FlashAdapter;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.FormatUtils;

    final class MainCameraActivity$70 implements FlashAdapter.OnItemClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences.Editor val$a;

        MainCameraActivity$70(MainCameraActivity activity, SharedPreferences.Editor editor) {
            this$0 = activity;
            val$a = editor;
        }

        /**
         * Only position is read, as an index into flashList; name is ignored. apply() writes
         * through the shared editor asynchronously.
         */
        @Override
        public final void onItemClick(int position, String name) {
            String value = (String) this$0.flashList.get(position);

            val$a.putString("preference_iso", value);
            val$a.apply();

            Analytics.logEvent(this$0, "pro_click_iso_para", value);
            value = FormatUtils.capitalizeWords(value);
            this$0.effectLabel.setText(value);
            this$0.hintText.setText(value);
            this$0.a(this$0.new IsoOption((byte) 0));
            this$0.glController.cameraManager.applyParameters();
        }
    }
