/*
 * Adds nothing of its own: it behaves exactly as ColorAdapter, with the same colour effect labels.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The pro panel's colour row, as onCreate names ColorAdapter ($68 is its listener). */
public class GridAdapter extends ColorAdapter {
    public GridAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
