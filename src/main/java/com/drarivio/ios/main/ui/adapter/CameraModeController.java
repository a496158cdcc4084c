/*
 * Reuses OptionAdapter's cells and tap handling, then overwrites each label and colour from the
 * entry's state suffix, so the base class's selection highlight never shows here. "hdr_off" shows
 * as "Hdr" in white. An entry ending in "_on", or in no known suffix, turns gold, one ending in
 * "_none" counts as off, and one ending in "_useless" turns grey.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

/**
 * The grid of camera settings (HDR, grid, touch shot, shutter sound, vignette, tilt-shift, noise
 * reduction, collage, straighten, zoom lens, night): each entry is a name with its state, such as
 * "hdr_off"; an entry that is on shows highlighted, one that this mode can't use ("_useless")
 * grey.
 */
public class CameraModeController extends OptionAdapter {
    public interface OnCameraSettingItemOnclickListener extends OnItemClickListener {
    }

    public CameraModeController(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        String value = items.get(position);
        boolean off = value.endsWith("_off") || value.endsWith("_none");
        // "_useless": the setting can't be used in this mode.
        boolean useless = value.endsWith("_useless");
        holder.text.setText(label(value.replaceAll("_(on|off|none|useless)$", "")));
        holder.text.setTextColor(useless ? Color.GRAY : off ? Color.WHITE : Color.rgb(255, 200, 0));
    }
}
