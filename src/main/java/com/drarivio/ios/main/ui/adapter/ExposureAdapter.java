package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The exposure compensation steps. */
public class ExposureAdapter extends OptionAdapter {
    public ExposureAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
