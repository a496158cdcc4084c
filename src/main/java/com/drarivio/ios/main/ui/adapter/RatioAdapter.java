package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The aspect ratios of the preview. */
public class RatioAdapter extends OptionAdapter {
    public RatioAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
