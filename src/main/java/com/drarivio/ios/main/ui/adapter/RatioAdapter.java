/*
 * Adds nothing of its own: it behaves exactly as SceneAdapter, with the same scene labels.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The pro panel's scene row, as onCreate names SceneAdapter ($63 is its listener). */
public class RatioAdapter extends SceneAdapter {
    public RatioAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
