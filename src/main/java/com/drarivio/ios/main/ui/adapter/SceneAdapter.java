/*
 * Registers the scene mode names. label turns night-portrait into Night portrait and steadyphoto
 * into Steadyphoto.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The scene modes; a pick goes to OptionListener.onItemSelected. */
public class SceneAdapter extends OptionAdapter {
    public SceneAdapter(Context context, List<String> items) {
        super(context, items, "auto", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "barcode", "hdr");
    }
}
