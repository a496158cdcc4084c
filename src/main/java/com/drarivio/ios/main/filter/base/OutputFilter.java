/*
 * Final stage of the chain; it adds nothing to PassThroughFilter, so its matrix can still move the
 * picture's coordinates.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;

/**
 * Draws the finished frame unchanged into the current target (the screen or the recorder).
 */
public class OutputFilter extends PassThroughFilter {
    public OutputFilter(Context context) {
        super(context);
    }
}
