/*
 * Handles a pick in the white-balance list the same way as the scene list. The entry from
 * effectItemList is saved under preference_white_balance, logged, shown capitalized in filterLabel
 * and hintText, and the camera parameters are reapplied.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;

import com.drarivio.ios.main.ui.adapter.TimerAdapter;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.FormatUtils;

    final class MainCameraActivity$65 implements TimerAdapter.OnItemClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences.Editor val$a;

        MainCameraActivity$65(MainCameraActivity activity, SharedPreferences.Editor editor) {
            this$0 = activity;
            val$a = editor;
        }

        /**
         * Only position is used, as an index into effectItemList; name is ignored. apply() commits
         * through the shared editor without blocking.
         */
        @Override
        public final void onItemClick(int position, String name) {
            String value = (String) this$0.effectItemList.get(position);

            val$a.putString("preference_white_balance", value);
            val$a.apply();

            Analytics.logEvent(this$0, "pro_click_wb_para", value);
            value = FormatUtils.capitalizeWords(value);
            this$0.filterLabel.setText(value);
            this$0.hintText.setText(value);
            this$0.a(this$0.new WhiteBalanceOption((byte) 0));
            this$0.glController.cameraManager.applyParameters();
        }
    }
