/*
 * Adds no behaviour to LinearLayout; it has only the constructor that layout inflation uses.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bar shown above the shutter while a collage is being taken. */
public class CollageIndicatorView extends LinearLayout {
    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
