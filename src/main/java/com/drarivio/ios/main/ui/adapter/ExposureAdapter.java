/*
 * Adds nothing of its own: it behaves exactly as FocusAdapter, with the same focus mode labels.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The pro panel's focus row, as onCreate names FocusAdapter ($72 is its listener). */
public class ExposureAdapter extends FocusAdapter {
    public ExposureAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
