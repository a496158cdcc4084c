package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The flash modes the camera offers. */
public class FlashAdapter extends OptionAdapter {
    public FlashAdapter(Context context, List<String> items) {
        super(context, items, "off", "auto", "on", "torch", "red-eye");
    }
}
