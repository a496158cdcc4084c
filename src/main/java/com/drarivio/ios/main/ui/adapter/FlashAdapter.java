/*
 * Adds nothing of its own: it behaves exactly as IsoAdapter, with the same ISO labels.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The pro panel's ISO row, as onCreate names IsoAdapter ($70 is its listener). */
public class FlashAdapter extends IsoAdapter {
    public FlashAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
