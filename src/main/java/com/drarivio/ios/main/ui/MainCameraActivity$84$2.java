/*
 * Runnable that applies the side effects of a mode change once per notification. It reads and
 * clears IndicatorState.autoNotify, rewrites the collage and night entries of overlayStates for
 * the current index, and refreshes cameraSettings. It then schedules the two follow-up runnables.
 * Nothing happens when autoNotify is false.
 */
package com.drarivio.ios.main.ui;

import android.app.Fragment;
import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;

    final class MainCameraActivity$84$2 implements Runnable {
        final MainCameraActivity$84 this$1;
        MainCameraActivity$84$2(MainCameraActivity$84 this$1) {
            this.this$1 = this$1;
        }

        public final void run() {
            // The flag is cleared first, so running this again before the next notification does
            // nothing.
            if (IndicatorState.autoNotify) {
                IndicatorState.autoNotify = false;
                // Slot 8 becomes collage_off in index 2 and collage_useless elsewhere. Outside
                // index 2, a view inside the fragment is also clicked, with null checks on both
                // the fragment and its view.
                if (IndicatorState.getCurrentIndex() == 2) {
                    this.this$1.this$0.overlayStates.set(8, "collage_off");
                    this.this$1.this$0.cameraSettings.notifyDataSetChanged();
                } else {
                    this.this$1.this$0.overlayStates.set(8, "collage_useless");
                    this.this$1.this$0.cameraSettings.notifyDataSetChanged();
                    Fragment fragment = this.this$1.this$0.getFragmentManager().findFragmentById(2131231079);
                    if (fragment != null) {
                        View fragmentView = fragment.getView();
                        if (fragmentView != null) {
                            fragmentView.findViewById(2131231132).performClick();
                        }
                    }
                }
                // In index 5, night is marked night_useless and nightSceneAvailable is cleared. If
                // night was on, access$35200 runs first, before the entry is overwritten.
                if (IndicatorState.getCurrentIndex() == 5) {
                    if (((String) this.this$1.this$0.overlayStates.get(11)).equals("night_on")) {
                        MainCameraActivity.access$35200(this.this$1.this$0);
                    }
                    this.this$1.this$0.overlayStates.set(11, "night_useless");
                    this.this$1.this$0.cameraSettings.notifyDataSetChanged();
                    this.this$1.this$0.nightSceneAvailable = false;
                } else {
                    // At any other index, a night_on entry is kept as is and any other entry
                    // becomes night_off. Either way, night is marked available.
                    if (!((String) this.this$1.this$0.overlayStates.get(11)).equals("night_on")) {
                        this.this$1.this$0.overlayStates.set(11, "night_off");
                        this.this$1.this$0.cameraSettings.notifyDataSetChanged();
                    }
                    this.this$1.this$0.nightSceneAvailable = true;
                }
                // applyDefaultBeauty runs for every index except 4.
                if (IndicatorState.getCurrentIndex() != 4) {
                    this.this$1.this$0.applyDefaultBeauty();
                }
                // The delays reverse the posting order. The 50 ms runnable that hides loading runs
                // before the 100 ms one that restores the controls.
                this.this$1.this$0.uiHandler.postDelayed(new MainCameraActivity$84$2$1(this), 100);
                this.this$1.this$0.uiHandler.postDelayed(new MainCameraActivity$84$2$2(this), 50);
            }
        }
    }
