package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The grid overlays. */
public class GridAdapter extends OptionAdapter {
    public GridAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
