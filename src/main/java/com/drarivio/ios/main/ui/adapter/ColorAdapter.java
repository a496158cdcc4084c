/*
 * Registers the colour effect names this row labels. Values outside this set still show through
 * OptionAdapter's label fallback.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The colour effects. */
public class ColorAdapter extends OptionAdapter {
    public interface ColorListener extends OptionListener {
    }

    public ColorAdapter(Context context, List<String> items) {
        super(context, items, "none", "mono", "negative", "solarize", "sepia", "posterize", "whiteboard", "blackboard", "aqua");
    }
}
