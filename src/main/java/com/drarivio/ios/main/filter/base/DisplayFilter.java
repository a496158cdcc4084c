/*
 * Adds nothing to PassThroughFilter: a distinct type that draws exactly as that class does.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;

/**
 * Draws a frame unchanged for display.
 */
public class DisplayFilter extends PassThroughFilter {
    public DisplayFilter(Context context) {
        super(context);
    }
}
