/*
 * Registers the white balance names. label turns warm-fluorescent into Warm fluorescent, and
 * values not registered still get that fallback.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The white balance modes. */
public class WhiteBalanceAdapter extends OptionAdapter {
    public interface WhiteBalanceListener extends OptionListener {
    }

    public WhiteBalanceAdapter(Context context, List<String> items) {
        super(context, items, "auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade");
    }
}
