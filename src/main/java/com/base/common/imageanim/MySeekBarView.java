/*
 * SeekBar that hides the three-method platform callback behind a one-method listener that receives
 * only the new progress.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar that reports each new value to one listener. */
public class MySeekBarView extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(int value);
    }

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // Replaces any change listener set earlier, as a SeekBar keeps just one; listener must not
        // be null once progress moves.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls from code are reported too.
                listener.onProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
