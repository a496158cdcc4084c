/*
 * Registers the focus mode names. label strips the focus_mode_ prefix, so
 * focus_mode_continuous_picture shows as Continuous picture.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The focus modes. */
public class FocusAdapter extends OptionAdapter {
    public interface FocusListener extends OptionListener {
    }

    public FocusAdapter(Context context, List<String> items) {
        super(context, items, "focus_mode_auto", "focus_mode_infinity", "focus_mode_macro", "focus_mode_fixed", "focus_mode_edof", "focus_mode_continuous_picture", "focus_mode_continuous_video");
    }
}
