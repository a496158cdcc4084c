/*
 * Adds nothing of its own: it behaves exactly as WhiteBalanceAdapter, with the same white balance
 * labels.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The pro panel's white balance row, as onCreate names WhiteBalanceAdapter ($65 is its listener). */
public class TimerAdapter extends WhiteBalanceAdapter {
    public TimerAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
