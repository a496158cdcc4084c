/*
 * Seek-bar listener that turns the bar position into a vignette strength. It creates a fresh
 * vignette filter with that strength and swaps it into the render chain. The touch-tracking
 * callbacks do nothing.
 */
package com.drarivio.ios.main.ui;

import android.widget.SeekBar;

import com.drarivio.ios.main.filter.cool.VignetteFilter;
import com.drarivio.ios.main.filter.helper.FilterFactory;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.glessential.GLRender;

    final class MainCameraActivity$83 implements SeekBar.OnSeekBarChangeListener {
        final MainCameraActivity this$0;

        MainCameraActivity$83(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            GLRender render = this$0.glRender;

            // Strength is (progress + 1) / 10, so progress 0 gives 0.1 and progress 9 gives 1.0.
            // The +1 keeps the strength above zero at the start of the bar.
            float value = ((float) (progress + 1)) / 10.0f;
            VignetteFilter f = (VignetteFilter) FilterFactory.create(FilterType.VIGNETTE_FILTER);
            f.strength = value;
            // The renderer keeps the value even when no slot in the chain is replaced.
            render.vignetteStrength = value;
            // progress is reused as the slot index of vignetteGroup in filterTags. When the group
            // is absent, indexOf returns -1 and the chain is left unchanged.
            progress = render.filterTags.indexOf(render.vignetteGroup);
            if (progress != -1) {
                render.filterChain.setFilter(f, progress);
            }
        }

        public final void onStartTrackingTouch(SeekBar seekBar) {}

        public final void onStopTrackingTouch(SeekBar seekBar) {}
    }
