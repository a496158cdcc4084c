/*
 * A SeekBar that is its own change listener and forwards every progress value, whether from a drag
 * or from setProgress, to one OnSeekBarProgressChangedListener; the fromUser flag is dropped.
 * ColorTemperatureListener lets an implementer write only onTemperatureChanged, because its
 * default onProgressChange calls it.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The colour temperature slider; it hands each position, picked or restored, to its listener. */
public class ColorTemperatureSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnSeekBarProgressChangedListener progressChangedListener;

    public interface OnSeekBarProgressChangedListener {
        void onProgressChange(int progress);
    }

    /** The listener that turns a position into a colour temperature. */
    public interface ColorTemperatureListener extends OnSeekBarProgressChangedListener {
        void onTemperatureChanged(int progress);

        @Override
        default void onProgressChange(int progress) {
            onTemperatureChanged(progress);
        }
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the bar registers itself here, a later setOnSeekBarChangeListener call from
        // outside would replace it and stop the forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setOnProgressChangedListener(OnSeekBarProgressChangedListener listener) {
        progressChangedListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progressChangedListener != null) {
            progressChangedListener.onProgressChange(progress);
        }
    }

    /**
     * Touch start and stop are ignored; only value changes are forwarded.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
