package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The self-timer delays. */
public class TimerAdapter extends OptionAdapter {
    public TimerAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
